/*
 * Starts a cache clean whenever the system reports that this app's own package was added, replaced
 * or removed. onReceive compares the package named in the broadcast with the receiving context's
 * package and ignores every other app. For a match with one of the three actions it runs a
 * ClearCacheTask, passing itself as the ClearCacheCallback that hears the start, the end or an
 * error code.
 */
package com.ixvinix.myVideo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ixvinix.vod.callback.ClearCacheCallback;
import com.ixvinix.vod.task.ClearCacheTask;

/**
 * 升級升版後自動清cache.
 *
 */
public class ClearCacheReceiver extends BroadcastReceiver implements ClearCacheCallback {
    private Context context;
    private IntentFilter intentFilter;

    /**
     * Package broadcasts carry their package as a "package:" URI, so the filter needs this data
     * scheme as well as the three actions to match them.
     */
    private ClearCacheReceiver(final Context context) {
        this.context = context;
        this.intentFilter = new IntentFilter();
        this.intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        this.intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        this.intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        this.intentFilter.addDataScheme("package");
    }

    /**
     * Instantiates a new clear cache receiver.
     */
    public ClearCacheReceiver() {}

    /* (non-Javadoc)
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The context delivered with the broadcast replaces any context stored earlier.
        this.context = context;
        final String targetPackageName = context.getPackageName();
        final String packageName = intent.getDataString();

        // The data string looks like "package:a.b.c"; removing the prefix and trimming leaves
        // "a.b.c" to compare with this app's package, and a broadcast with no data is ignored.
        if (packageName != null && packageName.replace("package:", "").trim()
                .equals(targetPackageName)) {
            final String action = intent.getAction();
            if (action.equals(Intent.ACTION_PACKAGE_ADDED)
                    || action.equals(Intent.ACTION_PACKAGE_REPLACED)
                    || action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
                // The task reports back through this receiver's callback methods; prepare is
                // called before execute, which gets the argument 0.
                final ClearCacheTask clearcache = new ClearCacheTask(context, this);
                clearcache.prepare();
                clearcache.execute(0);
                final String message = "-- ClearCache Type: " + action;
            }

        }
    }

    /* (non-Javadoc)
     * @see com.ixvinix.vod.callback.ClearCacheCallback#onClearCacheStart()
     */
    @Override
    public final void onClearCacheStart() {}

    /* (non-Javadoc)
     * @see com.ixvinix.vod.callback.ClearCacheCallback#onClearCacheDone()
     */
    @Override
    public final void onClearCacheDone() {}

    /* (non-Javadoc)
     * @see com.ixvinix.vod.callback.ClearCacheCallback#onClearCacheError(int)
     */
    @Override
    public final void onClearCacheError(final int error) {
        // The error code is only formatted into a text here.
        final String message = "Clear Cache Error : " + error;
    }
}
