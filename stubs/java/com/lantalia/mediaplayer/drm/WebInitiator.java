// Stand-in for the vendor player SDK's PlayReady WebInitiator (not served by any registry): downloads a web initiator and reads its LicenseAcquisition entries.
package com.lantalia.mediaplayer.drm;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class WebInitiator {

    /** One LicenseAcquisition entry: its licence server URL (LA_URL) and its CustomData. */
    public static class LicenseAcquisition {
        public String laUrl;
        public String customData;
    }

    private final List<LicenseAcquisition> licenseAcquisitions = new ArrayList<LicenseAcquisition>();

    public static WebInitiator download(String url) throws IOException, XmlPullParserException {
        WebInitiator initiator = new WebInitiator();
        InputStream in = new URL(url).openStream();
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(in, null);
            LicenseAcquisition current = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("LicenseAcquisition".equals(parser.getName())) {
                    current = new LicenseAcquisition();
                    initiator.licenseAcquisitions.add(current);
                } else if (current != null && "LA_URL".equals(parser.getName())) {
                    current.laUrl = parser.nextText();
                } else if (current != null && "CustomData".equals(parser.getName())) {
                    current.customData = parser.nextText();
                }
            }
        } finally {
            in.close();
        }
        return initiator;
    }

    /** The entry at index, or null when there are fewer. */
    public LicenseAcquisition getLicenseAcquisition(int index) {
        return index < licenseAcquisitions.size() ? licenseAcquisitions.get(index) : null;
    }
}
