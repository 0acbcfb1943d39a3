/*
 * Mutable holder of the chosen audio and subtitle track indexes, both starting at 0.
 */
package com.ixvinix.control

data class MultiSettingControl(
    var audioIdx:Int = 0 ,
    var subTitleIdx:Int = 0
)
