/*
 * Clickable text span that hands its tag text to a listener and draws itself with an optional
 * underline and colour.
 */
package com.ixvinix.custom;

import android.graphics.Color;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.ixvinix.listener.TagClickableSpanClickListener;

/**
 * 點擊標籤的超連結
 *
 */
public class TagClickableSpan extends ClickableSpan {

    public TagClickableSpanClickListener listener;
    public String text;
    public boolean underlined;
    public String colorHex;

    public TagClickableSpan(final String text, final boolean underlined, final String colorHex,
                            final TagClickableSpanClickListener listener) {
        this.text = text;
        this.underlined = underlined;
        this.colorHex = colorHex;
        this.listener = listener;
    }

    /**
     * Without a listener a click does nothing. After the callback, the selection collapses to
     * position 0; the widget must be a TextView whose text is Spannable.
     */
    @Override
    public void onClick(final View widget) {
        if (listener != null) {
            listener.onTagClick(text);
            Selection.setSelection((Spannable) ((TextView) widget).getText(), 0);
        }
    }

    /**
     * An empty or null colorHex keeps the default link colour; a value Color.parseColor cannot
     * read throws each time the span is drawn.
     */
    @Override
    public void updateDrawState(final TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(underlined);
        if (!TextUtils.isEmpty(colorHex)) {
            ds.setColor(Color.parseColor(colorHex));
        }
    }
}
