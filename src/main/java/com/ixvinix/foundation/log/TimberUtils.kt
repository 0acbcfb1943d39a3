package com.ixvinix.foundation.log

import timber.log.Timber

object TimberUtils {
    /**
     * A release build logs only through releaseTree, if one is given; any other build through
     * debugTree.
     */
    @JvmStatic
    fun plant(isRelease: Boolean, releaseTree: Timber.Tree?, debugTree: Timber.Tree) {
        if (isRelease) {
            releaseTree?.let { Timber.plant(it) }
        } else {
            Timber.plant(debugTree)
        }
    }
}
