package com.ixvinix.delegate;

/**
 * The remove action chosen in the bottom dialog that a long press on a video opens.
 */
public interface LongClickBottomDlgDelegate {
    void onRemoveClick();
}
