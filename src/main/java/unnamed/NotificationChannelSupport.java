package unnamed;

public abstract class NotificationChannelSupport {

    /**
     * Called before the notification channel API is used, like the NoOp helpers beside it: the
     * platform needs no set-up for NotificationChannel, so the body is empty.
     */
    public static void ensureInitialized() {
    }
}
