/*
 * Builds a list of action rows for one video and shows it as a bottom-anchored DialogFragment.
 * showDialog derives the rows from the video's favorite and to-view flags and its like type. It
 * adds a keep-watching removal row when the second canvas shows a PlayRecordPageFragment outside
 * the KeepWatch menu. It replaces any dialog already shown under dialogTag and passes the rows,
 * video and callback to BottomDialog through setData. BottomDialog renders the rows with
 * LikeListAdapter, forwards each click by position to OnLikeItemClick, then dismisses itself.
 */
package com.ixvinix.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixvinix.fragment.PlayRecordPageFragment;
import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.SendLikeUtility;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.VideoContentBrief;

import java.util.ArrayList;

public class BottomLikeDialog {

    public VideoContentBrief content;
    public FragmentActivity activity;
    /**
     * Shared tag that lets showDialog find and remove a previous instance before showing a new
     * one.
     */
    public final String dialogTag = "BOTTOM_DIALOG";
    public ArrayList<LvObj> items;

    /**
     * activity stays null when context is not a FragmentActivity, and showDialog then does
     * nothing.
     */
    public BottomLikeDialog(VideoContentBrief video, Context context) {
        this.content = video;
        if (context instanceof FragmentActivity) {
            this.activity = (FragmentActivity) context;
        }
    }

    /**
     * Returns without showing anything when the activity is missing, finishing, or not reported as
     * running by VodUtility.isActivityRunning.
     */
    public void showDialog(OnLikeItemClick onLikeItemClick) {
        if (activity == null || activity.isFinishing())
            return;
        if (!VodUtility.isActivityRunning(activity, activity.getClass().getName()))
            return;

        // Rows are rebuilt on every call. The first row is always the favorite toggle and the
        // second the to-view toggle, each chosen by comparing its flag to "Y" ignoring case.
        items = new ArrayList<>();
        if ("Y".equalsIgnoreCase(content.getMyFavorite()))
            items.add(new LvObj(activity.getString(R.string.my_dialog_fav_remove), R.mipmap.my_icon_collect_normal));
        else
            items.add(new LvObj(activity.getString(R.string.fav), R.mipmap.my_icon_collect_selected));

        if ("Y".equalsIgnoreCase(content.getToViewList())) {
            items.add(new LvObj(activity.getString(R.string.my_dialog_watch_remove), R.mipmap.dialog_remove_from_list));
        } else {
            items.add(new LvObj(activity.getString(R.string.my_dialog_watch_add), R.mipmap.dialog_add_to_list));
        }

        // Each of "0", "1" and "2" adds exactly two rows, and any other like type adds none.
        // Example: favorite "Y", to-view "N", like type "1" and no canvas page give four rows:
        // remove favorite, add to list, remove support, complaint.
        switch (this.content.getLikeType()) {
            case "0":
                items.add(new LvObj(activity.getString(R.string.share), R.mipmap.icon_share));
                items.add(new LvObj(activity.getString(R.string.complaint), R.mipmap.dialog_complaint));
                break;
            case "1":
                items.add(new LvObj(activity.getString(R.string.complaint_remove_support), R.mipmap.icon_complaint));
                items.add(new LvObj(activity.getString(R.string.complaint), R.mipmap.dialog_complaint));
                break;
            case "2":
                items.add(new LvObj(activity.getString(R.string.share), R.mipmap.icon_share));
                items.add(new LvObj(activity.getString(R.string.complaint_with_support), R.mipmap.icon_complaint_cancel));
                break;
        }
        // Adds one more row only when the active canvas 2 fragment is a PlayRecordPageFragment
        // whose menuType is not KeepWatch, compared ignoring case.
        if (CanvasMgr.getInstance().isCanvas2Active()) {
            Fragment canvasFragment = CanvasMgr.getInstance().getCanvas2Fragment();
            if (canvasFragment instanceof PlayRecordPageFragment) {
                boolean inKeepWatch = "KeepWatch".equalsIgnoreCase(((PlayRecordPageFragment) canvasFragment).menuType);
                if (!inKeepWatch)
                    items.add(new LvObj(activity.getString(R.string.keep_watching_remove), R.mipmap.my_icon_delete_normal));
            }
        }

        // Removing the old dialog and showing the new one happen in one transaction;
        // addToBackStack lets Back pop the dialog.
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment prev = fm.findFragmentByTag(dialogTag);
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // show commits ft; any exception while creating or showing is printed, and no dialog
        // appears.
        try {
            BottomDialog df = BottomDialog.newInstance();
            df.setData(items, content, onLikeItemClick);
            df.show(ft, dialogTag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * List dialog whose data comes only from setData, so setData must run before its view is
     * created.
     */
    public static class BottomDialog extends DialogFragment {
        public ArrayList<LvObj> items;
        public OnLikeItemClick listener;
        public VideoContentBrief content;

        public static BottomDialog newInstance() {
            Bundle args = new Bundle();
            BottomDialog d = new BottomDialog();
            d.setArguments(args);
            return d;
        }

        /**
         * Stores references to the caller's list, video and callback as given.
         */
        public void setData(ArrayList<LvObj> items, VideoContentBrief video, OnLikeItemClick listener) {
            this.items = items;
            this.content = video;
            this.listener = listener;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Drops the window title so only the inflated layout shows.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            final View v = inflater.inflate(R.layout.list_view_like, container, false);
            final ListView lv = v.findViewById(R.id.lv_like);
            final TextView tv = v.findViewById(R.id.dialog_title);
            // With content null, the title stays unset and the list gets no adapter or click
            // listener, so the dialog shows no rows.
            if (content != null) {
                tv.setText(content.getVideoTitle());
                lv.setAdapter(new LikeListAdapter(items, getActivity()));
                lv.setOnItemClickListener((parent, view, position, id) -> onItemClicked(parent, view, position, id));
            }
            SendLikeUtility.slideUpIn(v);
            return v;
        }

        /**
         * Maps the list position to a callback whatever the row's label: 0 primary, 1 secondary, 2
         * toggle favorite with true, 3 toggle favorite with false, 4 remove. Positions past 4, or
         * a null listener, call nothing. The dialog is dismissed after every click.
         */
        public final void onItemClicked(AdapterView parent, View view, int position, long id) {
            if (listener != null) {
                switch (position) {
                    case 0:
                        listener.onPrimaryAction();
                        break;
                    case 1:
                        listener.onSecondaryAction();
                        break;
                    case 2:
                        listener.onToggleFavorite(true);
                        break;
                    case 3:
                        listener.onToggleFavorite(false);
                        break;
                    case 4:
                        listener.onRemoveAction();
                        break;
                }
            }
            try {
                // Allows state loss, so dismissing works even after the host has saved its state;
                // any exception is printed and ignored.
                dismissAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Window attributes are set after super.onStart, when the dialog window exists: anchored
         * to the bottom, full width, with a transparent background so only the layout's own
         * background shows.
         */
        @Override
        public void onStart() {
            super.onStart();
            Window window = getDialog().getWindow();
            if (window != null) {
                WindowManager.LayoutParams p = window.getAttributes();
                p.gravity = Gravity.BOTTOM;
                p.width = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(p);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    /**
     * Renders each LvObj as an icon-and-label row; item ids are simply the positions.
     */
    public static class LikeListAdapter extends BaseAdapter {
        public Context context;
        public LayoutInflater inflater;
        public ArrayList<LvObj> items;

        public LikeListAdapter(ArrayList<LvObj> items, Context context) {
            this.items = items;
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row view when one is given, and inflates a new row only otherwise.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listview_footer_like, parent, false);
            }
            LvObj item = items.get(position);
            ImageView iv = convertView.findViewById(R.id.iv_like);
            TextView tv = convertView.findViewById(R.id.tv_like);
            // The icon is looked up from the row's resource id each time the row is bound.
            Drawable img = context.getResources().getDrawable(item.iconResId);
            iv.setImageDrawable(img);
            tv.setText(item.label);
            return convertView;
        }
    }

    /**
     * Callbacks that BottomDialog invokes by clicked position; onToggleFavorite gets true for
     * position 2 and false for position 3.
     */
    public interface OnLikeItemClick {
        void onPrimaryAction();
        void onToggleFavorite(boolean add);
        void onRemoveAction();
        void onSecondaryAction();
    }

    /**
     * One list row: a display label and a drawable resource id. As a non-static inner class, each
     * instance holds a reference to its BottomLikeDialog.
     */
    public class LvObj {
        public String label;
        public int iconResId;

        public LvObj(String label, int iconResId) {
            this.label = label;
            this.iconResId = iconResId;
        }
    }

}
