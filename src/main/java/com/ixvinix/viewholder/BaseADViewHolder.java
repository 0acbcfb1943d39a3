/*
 * Shared base for the banner holders. It holds the auto-play timer and the two delegates, and its
 * constructor calls bindViews. Because that call runs before subclass field initializers, fields
 * assigned in bindViews must have no initializers.
 */
package com.ixvinix.viewholder;

import android.view.View;

import com.ixvinix.callback.BannerCallback;
import com.ixvinix.delegate.CombinationAdapterDelegate;
import com.ixvinix.delegate.CombinationPageFragmentDelegate;

import java.util.Timer;

public abstract class BaseADViewHolder implements BannerCallback
{
    /**
     * Null while auto-play is stopped, and a subclass replaces it whenever it starts auto-play.
     */
    public Timer timer;
    public CombinationPageFragmentDelegate pageFragmentDelegate = null;
    public CombinationAdapterDelegate adapterDelegate = null;

    public BaseADViewHolder(View itemView) {
        bindViews(itemView);
    }

    public void setAdapterDelegate(CombinationAdapterDelegate adapterDelegate) {
        this.adapterDelegate = adapterDelegate;
    }

    public void setPageFragmentDelegate(CombinationPageFragmentDelegate pageFragmentDelegate) {
        this.pageFragmentDelegate = pageFragmentDelegate;
    }

    public abstract void bindViews(View itemView);
}
