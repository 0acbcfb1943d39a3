/*
 * Acquires offline Widevine licenses and reads how long stored ones remain valid by driving a
 * DefaultDrmSessionManager on its own HandlerThread while the calling thread blocks. Each public
 * call posts work to that thread and waits on a SettableFuture. openSession also waits on a
 * ConditionVariable that the DRM listener opens when keys load, are restored or removed, or an
 * error occurs. A call runs in this order: prepare the manager and open a session, wait for keys,
 * check for an error, read the key set ID or remaining duration, release the session, then release
 * the manager through releaseAndWait.
 */
package com.ixvinix.player;

import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Pair;

import androidx.annotation.RequiresApi;
import androidx.media3.common.C;
import androidx.media3.common.DrmInitData;
import androidx.media3.common.Format;
import androidx.media3.common.util.Assertions;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager;
import androidx.media3.exoplayer.drm.DrmSession;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.drm.ExoMediaDrm;
import androidx.media3.exoplayer.drm.HttpMediaDrmCallback;
import androidx.media3.exoplayer.drm.KeysExpiredException;
import androidx.media3.exoplayer.drm.WidevineUtil;
import androidx.media3.exoplayer.source.MediaSource;

import com.google.common.util.concurrent.SettableFuture;

import java.util.Map;
import java.util.concurrent.ExecutionException;

@RequiresApi(18)
@UnstableApi
public class OfflineLicenseHelper2 {
    /**
     * Passed when querying an existing keySetId. openSession requires a non-null drmInitData,
     * while the keys themselves come from the stored license.
     */
    public static final Format DRM_FORMAT =
            new Format.Builder().setDrmInitData(new DrmInitData()).build();
    public final DefaultDrmSessionManager drmSessionManager;
    public final DrmSessionEventListener.EventDispatcher eventDispatcher;
    public final Handler handler;
    public final HandlerThread handlerThread;
    /**
     * Closed before each session is opened and opened by the listener on any of its four events.
     * openSession therefore returns only after the session has either obtained keys or failed.
     */
    public final ConditionVariable keysLoadedCondition;
    public OfflineLicenseHelper2(DefaultDrmSessionManager drmSessionManager, DrmSessionEventListener.EventDispatcher eventDispatcher) {
        this.drmSessionManager = drmSessionManager;
        this.eventDispatcher = eventDispatcher;
        this.handlerThread = new HandlerThread("ExoPlayer:OfflineLicenseHelper2");
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
        this.keysLoadedCondition = new ConditionVariable();
        DrmSessionEventListener listener = new DrmSessionEventListener() {
            @Override
            public void onDrmKeysLoaded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
                OfflineLicenseHelper2.this.keysLoadedCondition.open();
            }

            @Override
            public void onDrmSessionManagerError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, Exception error) {
                OfflineLicenseHelper2.this.keysLoadedCondition.open();
            }

            @Override
            public void onDrmKeysRestored(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
                OfflineLicenseHelper2.this.keysLoadedCondition.open();
            }

            @Override
            public void onDrmKeysRemoved(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
                OfflineLicenseHelper2.this.keysLoadedCondition.open();
            }
        };
        // The listener runs on the helper's own looper, so it fires even while the calling thread
        // is blocked in keysLoadedCondition.block().
        eventDispatcher.addEventListener(new Handler(handlerThread.getLooper()), listener);
    }

    /**
     * When forceDefaultLicenseUrl is true, every key request goes to defaultLicenseServerUri.
     * Otherwise that URI serves only requests that carry no URL. optionalKeyRequestParameters
     * become HTTP headers on key requests, and a null map adds none. Without a mediaDrmProvider,
     * the builder keeps its default Widevine provider.
     */
    public static OfflineLicenseHelper2 create(String defaultLicenseServerUri, boolean forceDefaultLicenseUrl, DataSource.Factory httpDataSourceFactory, Map<String, String> optionalKeyRequestParameters, DrmSessionEventListener.EventDispatcher eventDispatcher, ExoMediaDrm.Provider mediaDrmProvider) {
        HttpMediaDrmCallback callback = new HttpMediaDrmCallback(defaultLicenseServerUri, forceDefaultLicenseUrl, httpDataSourceFactory);
        if (optionalKeyRequestParameters != null) {
            for (Map.Entry<String, String> param : optionalKeyRequestParameters.entrySet()) {
                callback.setKeyRequestProperty(param.getKey(), param.getValue());
            }
        }
        DefaultDrmSessionManager.Builder builder = new DefaultDrmSessionManager.Builder();
        if (mediaDrmProvider != null) {
            builder.setUuidAndExoMediaDrmProvider(C.WIDEVINE_UUID, mediaDrmProvider);
        }
        builder.setMultiSession(true);
        return new OfflineLicenseHelper2(builder.build(callback), eventDispatcher);
    }

    /**
     * licenseMode is a DefaultDrmSessionManager mode (1 for query, 2 for download, as used below),
     * and initData is a keySetId or null. It blocks with no timeout until a listener event
     * arrives. A session in the error state is released and its DrmSessionException thrown.
     * Otherwise the session is returned still acquired and the manager still prepared, so the
     * caller has to release both.
     */
    public final DrmSession openSession(final int licenseMode, final byte[] initData, final Format format) throws DrmSession.DrmSessionException {
        Assertions.checkNotNull(format.drmInitData);
        SettableFuture<DrmSession> sessionFuture = SettableFuture.create();
        // Closing first ensures that a signal left from an earlier session cannot let block() pass
        // before this session reports.
        this.keysLoadedCondition.close();
        this.handler.post(() -> doOpenSession(licenseMode, initData, sessionFuture, format));
        try {
            final DrmSession session = (DrmSession) sessionFuture.get();
            this.keysLoadedCondition.block();
            SettableFuture<DrmSession.DrmSessionException> errorGettingFuture = SettableFuture.create();
            // getError and getState are read on the helper thread, whose looper was passed to
            // setPlayer.
            this.handler.post(() -> checkSessionError(session, errorGettingFuture));
            try {
                DrmSession.DrmSessionException error = (DrmSession.DrmSessionException) errorGettingFuture.get();
                if (error != null) {
                    throw error;
                }
                return session;
            } catch (InterruptedException | ExecutionException e) {
                throw new IllegalStateException(e);
            }
        } catch (ExecutionException | InterruptedException e2) {
            throw new IllegalStateException(e2);
        }
    }

    /**
     * The checked DrmSessionException from openSession is rethrown through sneakyThrow, even
     * though this method declares none. A null key set ID makes checkNotNull throw
     * NullPointerException. The finally block releases the manager whether or not the read
     * succeeded.
     */
    public final byte[] fetchKeySetId(final int licenseMode, final byte[] initData, final Format format) {
        final DrmSession session;
        try {
            session = openSession(licenseMode, initData, format);
        } catch (DrmSession.DrmSessionException e) {
            // 不包裝，原樣拋出 DrmSessionException
            throw sneakyThrow(e);
        }
        SettableFuture<byte[]> keySetIdFuture = SettableFuture.create();
        this.handler.post(() -> doGetKeySetId(keySetIdFuture, session));
        try {
            return (byte[]) Assertions.checkNotNull((byte[]) keySetIdFuture.get());
        } catch (ExecutionException | InterruptedException e) {
            throw new IllegalStateException(e);
        } finally {
            releaseAndWait();
        }
    }

    /**
     * Mode 2 is MODE_DOWNLOAD with no initData, so a new license is requested using the scheme
     * data in format.drmInitData, and its key set ID is returned. synchronized keeps a second call
     * on this helper from sharing the manager and condition variable with one still in progress.
     */
    public synchronized byte[] downloadLicense(final Format format) {
        Assertions.checkArgument(format.drmInitData != null);
        return fetchKeySetId(2, null, format);
    }


    /**
     * Opens the stored license in mode 1 (MODE_QUERY) and returns WidevineUtil's pair of remaining
     * license and playback durations in seconds. Expired keys are reported as (0, 0) instead of an
     * exception. Any other session error is rethrown.
     */
    public Pair<Long, Long> getLicenseDurationRemaining(byte[] keySetId) throws DrmSession.DrmSessionException {
        synchronized (this) {
            Pair<Long, Long> pairCreate;
            Assertions.checkNotNull(keySetId);
            DrmSession session;
            try {
                session = openSession(1, keySetId, DRM_FORMAT);
            } catch (DrmSession.DrmSessionException e1) {
                if (e1.getCause() instanceof KeysExpiredException) {
                    return Pair.create(0L, 0L);
                }
                throw e1;
            }
            SettableFuture<Pair<Long, Long>> future = SettableFuture.create();
            this.handler.post(() -> doGetDurationRemaining(future, session));
            try {
                pairCreate = future.get();
            } catch (ExecutionException | InterruptedException e) {
                throw new IllegalStateException(e);
            } finally {
                releaseAndWait();
            }
            return pairCreate;
        }
    }

    /**
     * Call this last. Work posted after the thread quits never runs, so later calls would wait on
     * futures that are never completed.
     */
    public void release() {
        this.handlerThread.quit();
    }

    /**
     * Runs on the helper thread: binds the manager to this looper, prepares it, sets the mode and
     * initData, then acquires a session for the format. If setMode or acquireSession throws, the
     * manager is released to balance prepare. Every failure is delivered through the future, which
     * openSession turns into IllegalStateException.
     */
    public final void doOpenSession(int licenseMode, byte[] initData, SettableFuture<DrmSession> sessionFuture, Format format) {
        try {
            this.drmSessionManager.setPlayer(Assertions.checkNotNull(Looper.myLooper()), PlayerId.UNSET);
            this.drmSessionManager.prepare();
            try {
                this.drmSessionManager.setMode(licenseMode, initData);
                sessionFuture.set((DrmSession) Assertions.checkNotNull(this.drmSessionManager.acquireSession(this.eventDispatcher, format)));
            } catch (Throwable th) {
                this.drmSessionManager.release();
                throw th;
            }
        } catch (Throwable th2) {
            sessionFuture.setException(th2);
        }
    }

    public final void checkSessionError(DrmSession session, SettableFuture<DrmSession.DrmSessionException> errorGettingFuture) {
        try {
            DrmSession.DrmSessionException error = session.getError();
            // State 1 is DrmSession.STATE_ERROR. Only then are the session and manager released
            // here, so a working session stays open for the caller.
            if (session.getState() == 1) {
                session.release(this.eventDispatcher);
                this.drmSessionManager.release();
            }
            errorGettingFuture.set(error);
        } catch (Throwable th) {
            // On an unexpected failure the session and manager are released too, so nothing stays
            // prepared when the error reaches openSession.
            errorGettingFuture.setException(th);
            session.release(this.eventDispatcher);
            this.drmSessionManager.release();
        }
    }

    /**
     * The session is released in finally whether or not the read succeeds. The manager is released
     * separately by releaseAndWait.
     */
    public final void doGetKeySetId(SettableFuture<byte[]> keySetIdFuture, DrmSession drmSession) {
        try {
            keySetIdFuture.set(drmSession.getOfflineLicenseKeySetId());
        } catch (Throwable th) {
            keySetIdFuture.setException(th);
        } finally {
            drmSession.release(this.eventDispatcher);
        }
    }

    /**
     * WidevineUtil reads the session's key status and returns the seconds left for the license and
     * for playback. A null result fails checkNotNull and reaches the caller as an exception
     * through the future.
     */
    public final void doGetDurationRemaining(SettableFuture<Pair<Long, Long>> durationRemainingFuture, DrmSession drmSession) {
        try {
            Pair<Long, Long> licenseDurationRemainingSec = WidevineUtil.getLicenseDurationRemainingSec(drmSession);
            durationRemainingFuture.set(Assertions.checkNotNull(licenseDurationRemainingSec));
        } catch (Throwable th) {
            durationRemainingFuture.setException(th);
        } finally {
            drmSession.release(this.eventDispatcher);
        }
    }

    /**
     * Undoes the prepare made in doOpenSession. Like the other manager calls, it runs on the
     * helper thread.
     */
    public final void doRelease(SettableFuture<Void> releaseFuture) {
        try {
            this.drmSessionManager.release();
            releaseFuture.set(null);
        } catch (Throwable th) {
            releaseFuture.setException(th);
        }
    }

    /**
     * Blocks until the release has run, so the next openSession starts with the manager fully
     * released.
     */
    public final void releaseAndWait() {
        SettableFuture<Void> future = SettableFuture.create();
        this.handler.post(() -> doRelease(future));
        try {
            future.get();
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * At the call site T is inferred as RuntimeException, so no checked exception has to be
     * declared. Because the cast is erased, the original Throwable is thrown unchanged. The
     * RuntimeException return type only lets callers write "throw sneakyThrow(e)" so the compiler
     * sees the path end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
