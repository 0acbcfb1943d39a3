package com.ixvinix.delegate;

/**
 * The number of unread inbox messages that FindInboxUnreadCountModel counted, as text ("0" when
 * none).
 */
public interface FindInboxUnreadCountDelegate {
    void onFindInboxUnreadCountComplete(String unreadCount);
}
