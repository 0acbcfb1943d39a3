/*
 * Exception holding a nullable code, display text and message, with value-based equality.
 */
package com.ixvinix.register.domain.model

data class BusinessLogicException(
    val code: Int?,
    val showMessage: String?,
    override val message: String?
) : Exception()
