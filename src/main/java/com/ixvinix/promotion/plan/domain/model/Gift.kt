/*
 * Holds a gift's id, name, description and thumbnail URL as plain strings.
 */
package com.ixvinix.promotion.plan.domain.model

data class Gift(
    val id: String,
    val name: String,
    val description: String,
    val thumbUrl: String
)
