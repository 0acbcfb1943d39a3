/*
 * Stand-in for StreamInfo (obfuscated package com.a) of an old Conviva streaming monitor, which
 * no package registry serves: bit rate, CDN and resource of a stream.
 */
package com.a;

public class StreamInfo {
    public final int bitrateKbps;
    public final String cdnName;
    public final String resource;

    public StreamInfo(int bitrateKbps, String cdnName, String resource) {
        this.bitrateKbps = bitrateKbps;
        this.cdnName = cdnName;
        this.resource = resource;
    }
}
