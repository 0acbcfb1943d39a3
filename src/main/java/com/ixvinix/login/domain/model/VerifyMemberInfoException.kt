/*
 * Carries the rejected member-verification auth code together with its messages.
 */
package com.ixvinix.login.domain.model

data class VerifyMemberInfoException(
    val code: Int?,
    val showMessage: String?,
    override val message: String?,
): Exception()
