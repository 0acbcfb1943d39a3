// Stand-in for the OSMP player SDK's init parameters (not served by any registry).
package com.telvinex.OSMPPlayer;

import android.content.Context;

public class VOOSMPInitParam {
    private String libraryPath;
    private Context context;

    public String getLibraryPath() {
        return libraryPath;
    }

    public void setLibraryPath(String libraryPath) {
        this.libraryPath = libraryPath;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
