// Stand-in for the vendor player SDK's TimedText (not served by any registry): the text of one subtitle cue.
package com.lantalia.mediaplayer;

public class TimedText {
    private final String text;

    public TimedText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
