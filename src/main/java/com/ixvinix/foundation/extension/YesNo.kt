package com.ixvinix.foundation.extension

/**
 * Kotlin receivers for the Y/N flags of the backend; the rules are those of BooleanKt.
 */
fun String?.isYes(): Boolean = BooleanKt.isYes(this)

fun Boolean.toYesNo(): String = BooleanKt.toYesNo(this)
