package com.ixvinix.opendoor.extension

import com.solnonia.VOD_lib.domain.GroupWording

/**
 * True only when title, message and button text are all non-null and non-empty.
 */
fun GroupWording.isWordingComplete(): Boolean {
    return !this.title().isNullOrEmpty() && !this.message().isNullOrEmpty()
                && !this.buttonText().isNullOrEmpty()
}

/**
 * True when the group wording names an open-door image to show at the start.
 */
fun GroupWording.hasOpenDoor(): Boolean {
    return !this.openDoorImage.isNullOrEmpty()
}
