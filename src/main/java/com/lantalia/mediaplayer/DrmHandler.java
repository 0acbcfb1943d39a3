/*
 * Abstract contract that a DRM handler fills in: it supplies key request parameters and a tag, and
 * performs key and provisioning requests for MediaDrm.
 */
package com.lantalia.mediaplayer;

import android.media.MediaDrm;
import android.media.MediaDrmException;

import java.io.IOException;
import java.util.HashMap;

abstract class DrmHandler
{
    public abstract void fillKeyRequestParameters(int drmType, HashMap<String, String> optionalParameters);
    public abstract String getTag();
    public abstract byte[] requestKey(MediaDrm.KeyRequest request) throws IOException, MediaDrmException;
    public abstract byte[] doProvisioning(MediaDrm.ProvisionRequest request) throws IOException;
}
