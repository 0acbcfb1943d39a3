/*
 * Shows feedback tickets in an expandable list in which each group is one msgContent item and has
 * exactly one child. The group row shows reply status, message type, ticket id and creation time.
 * The child row shows the question and, once the ticket is answered, the reply and its time. Items
 * come as a raw List and are cast to msgContent on every access, and setInflater must be called
 * before any row is built, because both view methods inflate with it.
 */
package com.ixvinix.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvinix.foundation.extension.ContextKt;
import com.ixvinix.myVideo.R;
import com.solnonia.VOD_lib.domain.msgContent;

import java.util.List;

public class AdapterForFeedBackExpandable extends BaseExpandableListAdapter {
    /**
     * Raw list; every element must be a msgContent, or the casts in the view methods throw
     * ClassCastException.
     */
    public List items;
    public Context ctx;
    public LayoutInflater inflater;

    public AdapterForFeedBackExpandable(Context ctx, List items) {
        this.items = items;
        this.ctx = ctx;
    }

    /**
     * Replaces the whole list and refreshes; the lock covers only calls to this method.
     */
    public synchronized void setItems(List items){
        this.items = items;
        notifyDataSetChanged();
    }

    public void setInflater(LayoutInflater infl) {
        this.inflater = infl;
    }

    @Override
    public int getGroupCount() {
        // One group per item, so an empty list shows no rows.
        return items.size();
    }

    @Override
    public Object getGroup(int i) {
        // Group and child objects and ids are not used: null and 0 are returned, and hasStableIds
        // returns false.
        return null;
    }

    @Override
    public long getGroupId(int i) {
        return 0;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        // A recycled group view is reused; otherwise a new one is inflated with the inflater from
        // setInflater and no parent.
        if (view == null) {
            view = inflater.inflate(R.layout.dialog_ticket_status, null);
        }
        TextView status = (TextView) view.findViewById(R.id.status);
        TextView msgType = (TextView) view.findViewById(R.id.msgType);
        TextView ticketId = (TextView) view.findViewById(R.id.ticketId);
        TextView time = (TextView) view.findViewById(R.id.time);
        ImageView indicator = (ImageView) view.findViewById(R.id.indicator);

        // replyStatus must not be null; "0" is shown as waiting, and any other value as done.
        if (((msgContent) items.get(i)).getReplyStatus().equals("0")) {
            status.setText(R.string.query_feedback_wait);
            status.setBackgroundResource(R.drawable.tag_bg_query);
        } else {
            status.setText(R.string.query_feedback_done);
            status.setBackgroundResource(R.drawable.tag_bg_solve);
        }

        if (((msgContent) items.get(i)).getMsgTypeName() != null) {
            msgType.setText(((msgContent) items.get(i)).getMsgTypeName());
        } else {
            msgType.setText("");
        }

        // The ticket id is shown after a localized label and a space.
        if (((msgContent) items.get(i)).getTtmsId() != null)
            ticketId.setText(ctx.getString(R.string.feedback_qry_ticketid) + " " + ((msgContent) items.get(i)).getTtmsId());
        else
            ticketId.setText("");

        if (((msgContent) items.get(i)).getCreateTime() != null)
            time.setText(((msgContent) items.get(i)).getCreateTime());
        else
            time.setText("");

        // b is the expanded flag. An expanded header hides the time, which the child row also
        // shows; a collapsed header shows it only when the device is not a tablet.
        if (b) {
            indicator.setImageResource(R.drawable.icon_arrow_down_s);
            // INVISIBLE keeps the view's space, so the header layout does not shift.
            time.setVisibility(View.INVISIBLE);
        } else {
            indicator.setImageResource(R.drawable.icon_arrow_right_s);
            if(ContextKt.isTablet(ctx)) {
                time.setVisibility(View.INVISIBLE);
            } else {
                time.setVisibility(View.VISIBLE);
            }
        }

        return view;
    }

    @Override
    public int getChildrenCount(int i) {
        // Each ticket has exactly one detail row.
        return 1;
    }

    @Override
    public Object getChild(int i, int i2) {
        return null;
    }

    @Override
    public long getChildId(int i, int i2) {
        return 0;
    }


    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getChildView(int i, int i2, boolean b, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.dialog_ticket_detailcontent, null);
        }

        //for question
        TextView question = (TextView) view.findViewById(R.id.question);
        question.setText(((msgContent) items.get(i)).getContent());

        //for answer
        TextView replyContent = (TextView) view.findViewById(R.id.replyContent);
        TextView time = (TextView) view.findViewById(R.id.time);
        TextView replyTime = (TextView) view.findViewById(R.id.replyTime);
        LinearLayout replyLayout = (LinearLayout) view.findViewById(R.id.replyLayout);

        if (((msgContent) items.get(i)).getCreateTime() != null)
            time.setText(((msgContent) items.get(i)).getCreateTime());

        // An unanswered ticket hides the whole reply section; an answered one fills in reply text
        // and time, leaving either blank when it is missing.
        if (((msgContent) items.get(i)).getReplyStatus().equals("0")) {
            replyLayout.setVisibility(View.GONE);
        } else {
            replyLayout.setVisibility(View.VISIBLE);

            if (((msgContent) items.get(i)).getReplyContent() != null) {
                replyContent.setText(((msgContent) items.get(i)).getReplyContent());
            } else {
                replyContent.setText("");
            }

            if (((msgContent) items.get(i)).getReplyTime() != null) {
                replyTime.setText(((msgContent) items.get(i)).getReplyTime());
            } else {
                replyTime.setText("");
            }
        }

        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i2) {
        // Detail rows cannot be selected.
        return false;
    }

    @Override
    public void notifyDataSetChanged() {
        try {
            super.notifyDataSetChanged();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // Retries on the main looper after 500 ms; the retry goes through this override, so it
            // can reschedule again.
            new Handler(Looper.getMainLooper()).postDelayed(this::notifyDataSetChanged, 500);
        }
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    @Override
    public void onGroupCollapsed(int groupPosition){
        super.onGroupCollapsed(groupPosition);
    }
}
