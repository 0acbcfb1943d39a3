package com.ixvinix.register.domain.model

/** The register form as typed so far. */
data class RegisterState(
    val account: String = "",
    val password: String = "",
    val checkPassword: String = "",
    val agree: Boolean = false
)
