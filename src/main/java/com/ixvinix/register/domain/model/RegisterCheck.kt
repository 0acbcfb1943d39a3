package com.ixvinix.register.domain.model

/** Result of a register request: whether the account came from CBG. */
data class RegisterCheck(
    val isCBG: Boolean
)
