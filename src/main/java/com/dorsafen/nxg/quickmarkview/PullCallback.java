/*
 * Receives the result of a pull-mode blob request. A 200 response body is read into memory and
 * applied through PlaybackState.applyBlob, which redraws and reschedules. An empty body, a read
 * failure, a rejected blob, any other status code or a network failure that was not a cancellation
 * is reported to the error listener. Each path clears the fetcher's requestInProgress flag, which
 * ModeHelper.pause checks.
 */
package com.dorsafen.nxg.quickmarkview;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Class implementing okhttp Callback interface methods.
 */
public final class PullCallback implements Callback {
    public final BlobFetcher fetcher;
    public final QMErrorListener errorListener;
    public final QMMessageListener messageListener;
    public final HelperMode helper;

    /**
     * ModeHelper is passed for both the error listener and the helper. onResponse casts helper
     * back, and the errors that reach this ModeHelper's onError set inError.
     */
    public PullCallback(BlobFetcher fetcher, QMMessageListener messageListener, ModeHelper errorListener, ModeHelper helper) {
        this.fetcher = fetcher;
        this.messageListener = messageListener;
        this.errorListener = errorListener;
        this.helper = helper;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        QMMessageListener listener = messageListener;
        if (listener != null) {
            listener.onMessage("[NS]Request failure with exception:" + e.getMessage());
        }
        // Cleared before the error is reported, so a listener that starts again is not seen as
        // having a request in flight.
        fetcher.requestInProgress = false;
        // A network failure goes to the error listener, which sets inError so that start or
        // updateToken fetch again; no retry is scheduled here. A call that pause cancelled is no
        // failure: resumeTimeline fetches again.
        if (!call.isCanceled()) {
            errorListener.onError(Error.networkError, "network failure: " + e.getMessage());
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        // Only 200 counts as success; any other code, including other 2xx codes, takes the error
        // branch.
        if (response.code() == 200) {
            ResponseBody body = response.body();
            if (body == null) {
                errorListener.onError(Error.invalidServerResponse, "empty server response");
                // This path closes the response and returns early, because the common close at the
                // end is skipped.
                response.close();
                fetcher.requestInProgress = false;
                return;
            }
            InputStream inputStream = body.byteStream();

            byte[] data;
            try {
                // The body is copied in 8192-byte chunks until read returns -1, so its size need
                // not be known in advance.
                byte[] buffer = new byte[8192];
                int bytesRead;
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    output.write(buffer, 0, bytesRead);
                }

                data = output.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
                // A read failure drops any partial data, and the code below reports it as an empty
                // server response.
                data = null;
            }

            if (data != null) {
                QMMessageListener listener = messageListener;
                if (listener != null) {
                    listener.onMessage("[NS] got " + data.length + " bytes");
                }
                ModeHelper h = (ModeHelper) helper;
                try {
                    // The value goes in as skipTimeCheck, so false keeps the validity-time checks
                    // and also saves the blob when a saver is present.
                    boolean forceSaveToDisk = false;
                    h.state.applyBlob(data, forceSaveToDisk);
                } catch (Exception theError) {
                    // The failure is reported through the helper, so inError is set; when the
                    // exception has no message, a fixed text is used.
                    h.onError(Error.pullModeInvalidBlob, theError.getMessage()!= null ? theError.getMessage() : "parsing failed");
                }

            } else {
                errorListener.onError(Error.invalidServerResponse, "empty server response");
            }
        } else {
            // Any status not matched below keeps this generic error, with the code in the reason
            // text; for example, 500 gives "HTTP error 500".
            Error error = Error.httpOtherErrors;
            String errorReason = "HTTP error " + response.code();
            switch(response.code()) {
                case 401:
                    error = Error.httpCltUnauthorized;
                    errorReason = "unauthorized - HTTP error 401";
                    break;
                case 403:
                    error = Error.httpCltForbidden;
                    errorReason = "authentication error - HTTP error 403";
                    break;
                case 400:
                    error = Error.httpCltBadRequest;
                    errorReason = "bad request - HTTP error 400";
                    break;
                default:
                    break;
            }
            errorListener.onError(error, errorReason);
        }
        // The flag is cleared only after the blob has been applied, so pause still sees the
        // request as in progress while the response is being handled.
        response.close();
        fetcher.requestInProgress = false;
    }
}
