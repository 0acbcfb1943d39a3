// Stand-in for the vendor player SDK's ParcelWrapper (not served by any registry): an android.os.Parcel as the SDK hands it to its callers.
package com.lantalia.mediaplayer;

import android.os.Parcel;

public class ParcelWrapper {
    private final Parcel parcel;

    public ParcelWrapper(Parcel parcel) {
        this.parcel = parcel;
    }

    public void setDataPosition(int position) {
        parcel.setDataPosition(position);
    }

    public String readString() {
        return parcel.readString();
    }
}
