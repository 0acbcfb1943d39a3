package o2;

/** The outcome of a y2.CallbackRequest: the request went through, or failed with its error code. */
public interface RequestCallback {
    void onSuccess();

    void onError(String errorCode);
}
