/*
 * Wraps a raw WRM header and answers questions about it by decoding the UTF-16LE XML it carries.
 * getElementData extracts that XML through extractXml on first use, caches it when extraction
 * succeeds, and then scans it with a pull parser for a named element. getSilentUrl prefers an
 * explicitly supplied URL and otherwise falls back to the LA_URL element. getData returns the
 * header bytes as given, and getScheme reports the PlayReady scheme.
 */
package com.lantalia.playready;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PlayReadyProtectionData extends ProtectionData {
    private byte[] mWrmHeader;
    private String mSilentUrl = null;
    private String mHeaderXml;

    public PlayReadyProtectionData(byte[] wrmHeader) {
        mWrmHeader = wrmHeader;
    }

    public PlayReadyProtectionData(byte[] wrmHeader, String silentUrl, String customData) {
        mWrmHeader = wrmHeader;
        // An empty URL is treated like null, so getSilentUrl falls back to the header.
        if (silentUrl != null && silentUrl.length() > 0) {
            mSilentUrl = silentUrl;
        }

        setCustomData(customData);
    }

    /**
     * Reads size bytes starting at offset as an unsigned little-endian number; e.g. bytes 0x34
     * 0x12 give 0x1234.
     */
    private static int byteArrayToIntLE(byte[] b, int offset, int size) {
        int val = 0;
        int len = 0;
        while (size > 0) {
            val += (b[offset] & 0xff) << (len++ * 8);
            ++offset;
            --size;
        }
        return val;
    }

    /**
     * Extracts the UTF-16LE XML data from a WRM header.
     *
     * @param b WRMHEADER
     * @return Extracted XML data, or null if b is shorter than 6 bytes
     * @throws IllegalArgumentException if b has unknown value
     */
    private String extractXml(byte[] b) throws IllegalArgumentException {
        int offset = 0;

        if (b.length < 6)
            return null;

        // LITTLE_ENDIAN, 4 bytes, total length
        int totalLen = byteArrayToIntLE(b, offset, 4);
        offset += 4;
        // Only a declared length larger than the array is rejected; a smaller one is accepted.
        if (totalLen > b.length) {
            throw new IllegalArgumentException("the header is too short: " + totalLen + " vs " + b.length);
        }

        // LITTLE_ENDIAN, 2 bytes, flags
        int flag = byteArrayToIntLE(b, offset, 2);
        if (flag <= 0) {
            throw new IllegalArgumentException("couldn't find the XML data");
        }
        offset += 2;

        // LITTLE_ENDIAN, 2 bytes, type (unused)
        byteArrayToIntLE(b, offset, 2);
        offset += 2;

        // LITTLE_ENDIAN, 2 bytes, length
        int xmlLen = byteArrayToIntLE(b, offset, 2);
        // After the four header fields, offset is 10, which is where the XML bytes begin.
        offset += 2;

        try {
            // xmlLen counts bytes, and UTF-16LE uses 2 bytes per character, so e.g. xmlLen 20
            // yields 10 characters.
            String xml = new String(b, offset, xmlLen, "UTF-16LE");
            return xml;
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String getElementData(String key) {
        // Extraction failures are swallowed, leaving mHeaderXml null, so this call returns null
        // and the next call tries again.
        if (mHeaderXml == null) {
            try {
                mHeaderXml = extractXml(mWrmHeader);
            } catch (Exception e) {
                // do nothing
            }
        }
        if (mHeaderXml == null) {
            return null;
        }

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();

            parser.setInput(new StringReader(mHeaderXml));
            int eventType = parser.getEventType();
            // Text from every occurrence of the element, including text inside its nested
            // children, is concatenated. Returning null rather than "" marks an element that never
            // appeared.
            String result = "";
            boolean readFlag = false;
            boolean foundElement = false;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_TAG:
                    if (parser.getName().equals(key)) {
                        readFlag = true;
                        foundElement = true;
                    }
                    break;
                case XmlPullParser.TEXT:
                    if (readFlag) {
                        result += parser.getText();
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if (parser.getName().equals(key)) {
                        readFlag = false;
                    }
                    break;
                }

                eventType = parser.next();
            }

            return foundElement ? result : null;

        } catch (XmlPullParserException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getSilentUrl() {
        if (mSilentUrl != null) {
            return mSilentUrl;
        } else {
            return getElementData("LA_URL");
        }
    }

    @Override
    public String getScheme() {
        return ProtectionData.SCHEME_PLAYREADY;
    }

    @Override
    public byte[] getData() {
        return mWrmHeader;
    }
}
