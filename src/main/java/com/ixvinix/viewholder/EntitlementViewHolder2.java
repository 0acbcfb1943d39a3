/*
 * Fills a remind panel from a PropertiesData2. It shows the remind text, turning one
 * [link]...[/link] section into a clickable link, and a button whose clicks are logged and then
 * open an action. The link target and the button target are each the first action whose platform
 * is androidPhone. bind stores the context and properties that the two click handlers later read,
 * so it must run before any click.
 */
package com.ixvinix.viewholder;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvinix.custom.TagClickableSpan;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.PropertiesData2;
import com.solnonia.VOD_lib.domain.RemindInfoData2;

import java.util.ArrayList;

public class EntitlementViewHolder2{
    public Context context;
    public View itemView;
    public PropertiesData2 properties;

    public EntitlementViewHolder2(@NonNull View itemView) {
        this.itemView = itemView;
    }


    /**
     * When remindInfo2 is null or not set to show, neither view is touched and both keep whatever
     * state they had.
     */
    public void bind(Context c, PropertiesData2 properties) {
        context = c;
        this.properties = properties;
        RemindInfoData2 remindData = properties.remindInfo2;

        TextView textView = itemView.findViewById(R.id.remindText);
        Button actionButton = itemView.findViewById(R.id.remindButton);

        if (remindData != null && remindData.getShow()) {

            String content = remindData.getRemindText();
            if (!TextUtils.isEmpty(content)) {
                textView.setVisibility(View.VISIBLE);
                // Only the first [link] and the first [/link] are used; if either is missing, the
                // text is shown as plain text.
                int linkStartStart = content.indexOf("[link]");
                int linkEndEnd = content.indexOf("[/link]");
                //將超連結變成可點擊並跳轉的
                if (linkStartStart >= 0 && linkEndEnd >= 0) {
                    // str runs from the opening tag up to the closing one, so for "Tap
                    // [link]here[/link] now" it is "[link]here".
                    String str = content.substring(linkStartStart, linkEndEnd);

                    // Stays empty when no androidPhone action exists, which gives the anchor an
                    // empty href.
                    String androidPhoneLink= "";
                    if (!remindData.getRemindActionList().isEmpty() && remindData.getRemindActionList().size() > 0) {
                        for (RemindInfoData2.ActionList actionList : remindData.getRemindActionList()) {
                            if ("androidPhone".equalsIgnoreCase(actionList.getPlatform())){
                                androidPhoneLink = actionList.getActionBody();
                                break;
                            }
                        }

                    }

                    // str is replaced with the opening of an anchor, and the closing tag with the
                    // label, which is str without its six-character opening tag; the example
                    // becomes Tap <a href="URL">here</a> now before HTML parsing.
                    CharSequence sequence = Html.fromHtml(content.replace(str, "<a href=\"" + androidPhoneLink)
                            .replace("[/link]", "\">" + str.substring(6) + "</a>"));
                    Spanned spanned = (Spannable) sequence;
                    SpannableStringBuilder sQuotations = new SpannableStringBuilder(sequence);
                    URLSpan[] urlSpanList = sQuotations.getSpans(0, sequence.length(), URLSpan.class);
                    // The builder copies the parsed spans. Clearing them and re-adding only
                    // TagClickableSpans over the same ranges, read from the original spanned text,
                    // swaps each URLSpan for one that sends clicks to onLinkClick and carries the
                    // link colour.
                    sQuotations.clearSpans();
                    for (URLSpan urlSpan : urlSpanList) {
                        // toHexString of an opaque ARGB colour yields eight hex digits, giving a
                        // string of the form #aarrggbb.
                        String strColor = "#" + Integer.toHexString(context.getColor(R.color.colorLink));
                        TagClickableSpan clickableSpan = new TagClickableSpan(urlSpan.getURL(),true,strColor,link -> {
                            this.onLinkClick(link);
                        });

                        sQuotations.setSpan(clickableSpan, spanned.getSpanStart(urlSpan), spanned.getSpanEnd(urlSpan),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    textView.setText(sQuotations);
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    textView.setText(content);
                }
            } else {
                // INVISIBLE keeps the text view's space, while the empty-button case uses GONE and
                // frees it.
                textView.setVisibility(View.INVISIBLE);
            }
            //setup button
            if (!TextUtils.isEmpty(remindData.getBtnText())) {
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setText(remindData.getBtnText());
                actionButton.setTag(remindData.getBtnActionList());
                actionButton.setOnClickListener(view -> this.onButtonClick(view));
            } else {
                actionButton.setVisibility(View.GONE);
            }
        }
    }

    public final void onLinkClick(String link) {
        // context is cast to Activity, so bind must have been given an Activity context; clicks
        // that arrive while the activity is finishing are ignored.
        if(((Activity) context).isFinishing()) return;

        VodUtility.openAction(context, link);
    }

    public final void onButtonClick(View view) {
        //do Tracking
        RemindInfoData2 remindInfoData2 = properties.remindInfo2;
        if (remindInfoData2 != null) {
            FirebaseManager.logActionEvent("Click", remindInfoData2.getBtnEventText(), null);
            ArrayList<RemindInfoData2.ActionList> actionLists = properties.remindInfo2.getBtnActionList();
            if (!actionLists.isEmpty()) {
                for (RemindInfoData2.ActionList actionList : actionLists) {
                    if ("androidPhone".equalsIgnoreCase(actionList.getPlatform())) {
                        String url = actionList.getActionBody();
                        //do Action
                        VodUtility.openAction(context, url);
                        break;
                    }
                }
            }
        }
    }

}
