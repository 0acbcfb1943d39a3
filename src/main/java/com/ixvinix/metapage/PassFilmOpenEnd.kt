/*
 * Adds an extension that forwards directly to the model's nextRelatedVideoAsynTask.
 */
package com.ixvinix.metapage

fun MetaPagePlayerModel.showPassFilmOpenEnd() {
    nextRelatedVideoAsynTask()
}
