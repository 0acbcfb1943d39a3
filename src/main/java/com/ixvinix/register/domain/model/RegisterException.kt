package com.ixvinix.register.domain.model

/**
 * A register or verify request the server refused: its status code, the title shown to the user
 * (the description up to its first "@") and the full description.
 */
class RegisterException(
    val code: Int,
    val title: String,
    override val message: String
) : Exception(message) {
    val showMessage: String
        get() = title
}
