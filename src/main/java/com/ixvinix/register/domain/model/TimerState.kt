package com.ixvinix.register.domain.model

/** The one-time-password resend countdown; null when no countdown runs. */
data class TimerState(
    val secondsRemaining: Int? = null
)
