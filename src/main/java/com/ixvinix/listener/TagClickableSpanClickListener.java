/*
 * Single callback that receives the id of a clicked tag.
 */
package com.ixvinix.listener;

public interface TagClickableSpanClickListener {
    public void onTagClick(String tagId);

}
