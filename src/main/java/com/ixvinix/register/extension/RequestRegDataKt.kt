/*
 * Extension testing whether cbgFlag is "Y" in any case; Java calls it through RequestRegDataKt.
 */
@file:JvmName("RequestRegDataKt")

package com.ixvinix.register.extension

import com.solnonia.VOD_lib.domain.RequestRegData

fun RequestRegData.isYesFlag(): Boolean {
    // Calling equals on the literal makes a null cbgFlag give false.
    return "Y".equals(cbgFlag, ignoreCase = true)
}
