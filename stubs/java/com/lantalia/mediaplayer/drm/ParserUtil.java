// Stand-in for the vendor player SDK's drm ParserUtil (not served by any registry): reads one element's text from an XML payload.
package com.lantalia.mediaplayer.drm;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public final class ParserUtil {
    private ParserUtil() {
    }

    /** The text of the first element named name (any namespace), or null when there is none. */
    public static String getOneElementText(byte[] payload, String name) throws XmlPullParserException, IOException {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setInput(new ByteArrayInputStream(payload), null);
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && name.equals(parser.getName())) {
                return parser.nextText();
            }
        }
        return null;
    }
}
