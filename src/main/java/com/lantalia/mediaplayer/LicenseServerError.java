/*
 * Extracts an error code, a message and an ID from an XML license-server error body with a pull
 * parser. parse returns null unless the text shows both an Exception element and an ErrorCode
 * after it.
 */
package com.lantalia.mediaplayer;

import com.lantalia.playready.Guid;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

class LicenseServerError {
    /**
     * Stays -1 if no ErrorCode text parses as an integer.
     */
    private int mCode = -1;
    /**
     * Stays null until ErrorId text is seen, and toString then prints "null".
     */
    private Guid mID;
    private String mMessage = "";

    public LicenseServerError() {
    }

    /**
     * A null argument throws NullPointerException from getBytes, which is not caught. Malformed
     * XML or a read failure returns null instead.
     */
    public static LicenseServerError parse(String error) {
        try {
            ByteArrayInputStream buffer = null;

            buffer = new ByteArrayInputStream(error.getBytes());
            LicenseServerError lserr = new LicenseServerError();
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            // A null encoding lets the parser choose the encoding of the byte stream itself.
            parser.setInput(buffer, null);

            int event = parser.getEventType();
            String tag = "";
            boolean outerCode = false;
            boolean innerCode = false;

            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    // tag is cleared on end tags, so text counts only toward an element that
                    // is still open and has no child opened since.
                    tag = parser.getName();
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                } else if (event == XmlPullParser.TEXT) {
                    if (tag != null) {
                        // Only text directly inside Exception counts. For example, in
                        // "<Exception>\n<ErrorCode>5</ErrorCode></Exception>" the newline sets
                        // outerCode. Without any text between the tags, outerCode stays false and
                        // parse returns null.
                        if (tag.equals("Exception")) {
                            outerCode = true;
                        } else if (tag.equals("ErrorCode")) {
                            // innerCode needs Exception text seen earlier, but mCode is taken from
                            // every ErrorCode, so the last parsable one wins.
                            if (outerCode) {
                                innerCode = true;
                            }
                            // Non-numeric text leaves the previous mCode in place.
                            try {
                                lserr.mCode = Integer.parseInt(parser.getText());
                            } catch(NumberFormatException e) {
                            }
                        } else if (tag.equals("ErrorMsg")) {
                            lserr.mMessage = parser.getText();
                        } else if (tag.equals("ErrorId")) {
                            lserr.mID = new Guid(parser.getText());
                        }
                    }
                }
                event = parser.next();
            }

            // Without both flags the result is null, even when the message or ID were filled in.
            if (outerCode && innerCode) {
                return lserr;
            }
        } catch (XmlPullParserException e) {
            // Ignore
        } catch (IOException e) {
            // Ignore
        }

        return null;
    }

    @Override
    public String toString()
    {
        // The message is bracketed, so an empty message still shows as "[]".
        return "LicenseServerError: code=" + mCode + ", ID=" + mID +
            ", ErrorMsg=[" + mMessage + "]";
    }
}
