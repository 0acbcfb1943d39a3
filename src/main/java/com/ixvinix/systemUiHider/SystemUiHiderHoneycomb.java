/*
 * Builds the show and hide flag sets for View.setSystemUiVisibility once, in the constructor, from
 * the option bits, then applies them in hide() and show(). setup() registers a system visibility
 * listener. Its callback compares the reported bits against stateFlags, passes the result to
 * visibilityListener and stores it in visibleState, which isVisible() returns. Call setup() before
 * relying on isVisible(), since hide() and show() never change visibleState themselves.
 */
package com.ixvinix.systemUiHider;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SystemUiHiderHoneycomb extends SystemUiHiderBase {
    
    public SystemUiHiderHoneycomb(Activity activity, View view, int flags) {
        super(activity, view, flags);
        setShowFlags(View.SYSTEM_UI_FLAG_VISIBLE);
        setHideFlags(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        stateFlags = View.SYSTEM_UI_FLAG_LOW_PROFILE;
        
        // Fullscreen requested
        if ((this.flags & 2) != 0) {
        	setShowFlags(getShowFlags() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        	setHideFlags(getHideFlags() | View.SYSTEM_UI_FLAG_FULLSCREEN | 
        			View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        
        // Hiding the navigation bar requested
        if ((this.flags & 6) != 0) {
            setShowFlags(getShowFlags() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            setHideFlags(getHideFlags() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            stateFlags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }

        // Sticky immersive mode is added last, and only to the hide set, whatever the option bits.
        setHideFlags(getHideFlags() | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
    
    /**
     * Starts true and changes only in the system visibility callback.
     */
    public boolean visibleState = true;
    
    public View.OnSystemUiVisibilityChangeListener uiVisibilityListener = new View.OnSystemUiVisibilityChangeListener() {
        // Detect when the navigation bar is hidden via flags, then propagate visibility
        // change events to any listeners.
        @Override
    	public void onSystemUiVisibilityChange(int vis) {
    		int flags = stateFlags;
            // The bars count as hidden only when every stateFlags bit is present in vis. For
            // example, with stateFlags LOW_PROFILE|HIDE_NAVIGATION, a vis holding just LOW_PROFILE
            // counts as shown, and the show flags are reapplied.
            if ((vis & flags) != flags) {
            	if (view != null) {
            		view.setSystemUiVisibility(getShowFlags());
            	}
                visibilityListener.onVisibilityChanged(true);
                visibleState = true;
            } else {
                visibilityListener.onVisibilityChanged(false);
                visibleState = false;
            }
        }
    };
    
	@Override
	public boolean isVisible() {
		return visibleState;
	}

	@Override
	public void hide() {
		if (view != null) {
			// When the view already holds exactly the hide flags, it is first switched to the show
			// flags, so the final call is a real change rather than a repeat of the current value.
			if (view.getSystemUiVisibility() == getHideFlags()) {
				view.setSystemUiVisibility(getShowFlags());
			}
			view.setSystemUiVisibility(getHideFlags());
		}
	}

    @Override
    public void setup() {
    	if (view != null) {
        	view.setOnSystemUiVisibilityChangeListener(uiVisibilityListener);
        }
    }
    
    @Override
    public void show() {
    	if (view != null) {
			// Mirror of hide(): it passes through the hide flags first when the show flags are
			// already set.
			if (view.getSystemUiVisibility() == getShowFlags()) {
				view.setSystemUiVisibility(getHideFlags());
			}
			view.setSystemUiVisibility(getShowFlags());
        }
    }

	public int showFlags;
	public int hideFlags;
	/**
	 * Bits that must all be reported set before the bars count as hidden.
	 */
	public int stateFlags;

	/**
	 * @return the showFlags
	 */
	public final int getShowFlags() {
		return showFlags;
	}
	/**
	 * @param showFlags the showFlags to set
	 */
	public final void setShowFlags(int showFlags) {
		this.showFlags = showFlags;
	}
	/**
	 * @return the hideFlags
	 */
	public final int getHideFlags() {
		return hideFlags;
	}
	/**
	 * @param hideFlags the hideFlags to set
	 */
	public final void setHideFlags(int hideFlags) {
		this.hideFlags = hideFlags;
	}
}
