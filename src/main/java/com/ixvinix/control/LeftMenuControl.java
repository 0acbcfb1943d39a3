/*
 * Builds and drives a navigation drawer's menu list. loadMenus flattens a two-level menu tree into
 * one list for an adapter, and the header methods inflate, fill, show or remove a header row above
 * that list. The ListView must be given through setListView before loadMenus or any header method
 * runs, since they use it without a null check. The adapter is created on the first non-empty load
 * and reused afterwards. Header clicks log an analytics event and open a deep link built from the
 * tagged entry, and adapter sub-account callbacks are forwarded to the optional
 * OnSubAccountAction.
 */
package com.ixvinix.control;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ixvinix.adapter.AdapterForLeftMenu;
import com.ixvinix.application.TwmApplication;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.myVideo.Twm;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.RegisterActivityEntry;
import com.solnonia.VOD_lib.domain.SubAccountList;
import com.solnonia.ux.domain.UxMenu;
import com.solnonia.ux.domain.UxMenuList;

import java.util.ArrayList;
import java.util.List;

public class LeftMenuControl {

    public final Context context;
    public ListView listView;

    /**
     * Raw list in display order holding top-level menus, their child channels and synthetic "line"
     * separators; it is shared with the adapter and with the application through setChannelList.
     */
    public List menus;
    public AdapterForLeftMenu adapter = null;
    public final boolean showHeader;
    /**
     * Optional receiver for sub-account events; while it is null, the adapter's callbacks are
     * dropped.
     */
    public OnSubAccountAction subAccountAction;
    /**
     * Header row currently owned by the list, or null before one is inflated; nothing sets it back
     * to null, so once created, toggleHeader only removes it and bindHeaderEntry reuses it without
     * adding it again.
     */
    public RelativeLayout headerLayout;

    public interface OnSubAccountAction {
        void onSubAccountSelected(SubAccountList.SubAccountInfo subAccountInfo);
        void onSubAccountListShown();
        void onSubAccountListHidden();
    }

    /**
     * showHeader is fixed for the lifetime of the control; it decides whether toggleHeader
     * inflates a header, which background bindHeaderEntry picks, and the adapter's header mode.
     */
    public LeftMenuControl(Context context, boolean showHeader) {
        this.context = context;
        this.showHeader = showHeader;
    }

    /**
     * A null list is ignored and the earlier one kept; every accepted list triggers toggleHeader,
     * which adds or removes the header.
     */
    public void setListView(ListView listView) {
        if(listView == null)
            return;
        this.listView = listView;
        toggleHeader();
    }

    /**
     * The clicked view's tag must be a RegisterActivityEntry, as bindHeaderEntry sets it; actyId
     * "42" opens "ra:42", while an empty or null actyId opens "ra:main". Premium users are logged
     * under a separate event name.
     */
    public final void onEntryClick(View view) {
        if (((Activity) context).isFinishing()) {
            return;
        }
        if(VodUtility.isPremiumUser(context)){
            FirebaseManager.logActionEvent("Click", context.getString(R.string.event_left_menu_control_2), null);
        } else {
            FirebaseManager.logActionEvent("Click", context.getString(R.string.event_left_menu_control), null);
        }
        RegisterActivityEntry entry = (RegisterActivityEntry) view.getTag();
        String deeplink = !TextUtils.isEmpty(entry.actyId) ? "ra:" + entry.actyId: "ra:main";
        VodUtility.openDeepLink(context, deeplink);
    }

    /**
     * Same logging and deep-link rules as onEntryClick; this handler is wired to the premium block
     * instead of the hot block.
     */
    public final void onAltEntryClick(View view) {
        if (((Activity) context).isFinishing()) {
            return;
        }
        if(VodUtility.isPremiumUser(context)){
            FirebaseManager.logActionEvent("Click", context.getString(R.string.event_left_menu_control_2), null);
        } else {
            FirebaseManager.logActionEvent("Click", context.getString(R.string.event_left_menu_control), null);
        }
        RegisterActivityEntry entry = (RegisterActivityEntry) view.getTag();
        String deeplink = !TextUtils.isEmpty(entry.actyId) ? "ra:" + entry.actyId : "ra:main";
        VodUtility.openDeepLink(context, deeplink);
    }


    /**
     * Needs an adapter, which exists only after a loadMenus call with a non-empty list.
     */
    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Detaches the header but keeps the headerLayout reference, so it is not inflated again later.
     */
    public void removeHeader() {
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }
        if (headerLayout != null) {
            listView.removeHeaderView(headerLayout);
        }
    }

    /**
     * A null or empty list leaves the previous menus, adapter and application channel list
     * untouched. Example: menus A (children a1, a2) and B (empty display name, child b1) flatten
     * to A, a1, a2, B, line, b1. A separator goes only before the first child of a menu that is
     * not first, has an empty display name and has at least one child.
     */
    public void loadMenus(UxMenuList list) {

        if (list != null && list.getMenus() != null && list.getMenus().size() > 0) {
            // A new list is built on each call, so the adapter and the application both receive a
            // fresh object rather than a mutated one.
            menus = new ArrayList();
            for (int i = 0; i < list.getMenus().size(); i++) {
                UxMenu uxMenu = (UxMenu) list.getMenus().get(i);

                // level 1 : menu
                menus.add(uxMenu);

                if (uxMenu.getMenuList() != null && uxMenu.getMenuList().getMenus() != null) {
                    for (int j = 0; j < uxMenu.getMenuList().getMenus().size(); j++) {
                        // add a separator line before an untitled menu's items
                        if (i != 0) {
                            if (j == 0) {
                                if (TextUtils.isEmpty(uxMenu.getDisplayName())) {
                                    UxMenu lineMenu = new UxMenu();
                                    lineMenu.setType("line");
                                    menus.add(lineMenu);
                                }
                            }
                        }
                        // level 2 : channel
                        menus.add((UxMenu) uxMenu.getMenuList().getMenus().get(j));
                    }
                }
            }
            // The first load creates the adapter and attaches it to the list; later loads only
            // replace its items.
            if (adapter == null) {
                adapter = new AdapterForLeftMenu(context, menus, showHeader);
                // Each callback forwards to subAccountAction when one is set: a chosen sub-account
                // goes to onSubAccountSelected, manage-account to onSubAccountListShown, and
                // add-account to onSubAccountListHidden.
                adapter.subAccountListener = new AdapterForLeftMenu.OnSubAccountListShow() {
                    @Override
                    public void onSubAccountChosen(SubAccountList.SubAccountInfo subAccountInfo) {
                        if (subAccountAction != null) {
                            subAccountAction.onSubAccountSelected(subAccountInfo);
                        }
                    }

                    @Override
                    public void onManageAccount() {
                        if (subAccountAction != null) {
                            subAccountAction.onSubAccountListShown();
                        }
                    }

                    @Override
                    public void onAddAccount() {
                        if (subAccountAction != null) {
                            subAccountAction.onSubAccountListHidden();
                        }
                    }

                    @Override
                    public void onListSizeChanged(int dps) {

                        // The size arrives in dp and is scaled by display density, e.g. 280 dp at
                        // density 2.0 becomes 560 px. The list's layout params are cast to
                        // DrawerLayout.LayoutParams, so the list must sit directly in a
                        // DrawerLayout. A MATCH_PARENT or WRAP_CONTENT width is negative, so any
                        // positive size replaces it.
                        DisplayMetrics metrics = new DisplayMetrics();
                        if (LeftMenuControl.getContext(LeftMenuControl.this) instanceof Activity) {
                            ((Activity) LeftMenuControl.getContext(LeftMenuControl.this)).getWindowManager().
                                    getDefaultDisplay().getMetrics(metrics);
                            int px = (int) (dps * metrics.density);
                            DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) LeftMenuControl.getListView(LeftMenuControl.this).getLayoutParams();
                            // only ever widen the drawer to fit the list
                            if (px > params.width) {
                                params.width = px;
                            }
                            LeftMenuControl.getListView(LeftMenuControl.this).setLayoutParams(params);
                        }
                    }
                };
                listView.setAdapter(adapter);
            } else {
                adapter.setMenuItems(menus);
            }
            // The application-wide channel list gets the flattened list, separators included.
            TwmApplication.getInstance().setChannelList(menus);
        }
    }

    /**
     * Static accessors used by the anonymous adapter listener to reach this control's list and
     * context.
     */
    public static ListView getListView(LeftMenuControl control) {
        return control.listView;
    }

    public static Context getContext(LeftMenuControl control) {
        return control.context;
    }

    /**
     * When a header already exists, each call only removes it. Otherwise a header is inflated and
     * added only when showHeader is true, so the first call with showHeader true adds it and later
     * calls remove it.
     */
    public void toggleHeader() {
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }

        if (headerLayout != null) {
            listView.removeHeaderView(headerLayout);
            return;
        }

        if (showHeader) {
            final View header = LayoutInflater.from(context).inflate(R.layout.left_menu_control_header, listView, false);
            headerLayout = (RelativeLayout) header.findViewById(R.id.drawer_updown);
            listView.addHeaderView(headerLayout);
            headerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.left_menu_control_color));

            // Measured width is 0 if the list has not been measured yet, so MATCH_PARENT is used instead.
            int listViewWidth = listView.getMeasuredWidth();
            listViewWidth = listViewWidth <= 0 ? RelativeLayout.LayoutParams.MATCH_PARENT : listViewWidth;

            // Stretches the inner row to the list's measured width, or to match parent before
            // measurement, and makes it visible.
            LinearLayout view = (LinearLayout) headerLayout.findViewById(R.id.view);
            if (view != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                layoutParams.width = listViewWidth;
                view.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * A null entry detaches any existing header. Otherwise it makes sure a header exists, colours
     * it, sizes and tags both the hot and premium blocks with the entry, and shows one of them.
     * With showHeader true the background is always the default colour; with it false, premium
     * users get colour 3 and others colour 2.
     */
    public void bindHeaderEntry(final RegisterActivityEntry entry) {

        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }

        if (entry == null) {
            if (headerLayout != null) {
                listView.removeHeaderView(headerLayout);
            }
            return;
        }

        if (headerLayout == null) {
            listView.removeHeaderView(null);
            final View header = LayoutInflater.from(context).inflate(R.layout.left_menu_control_header, null);
            headerLayout = (RelativeLayout) header.findViewById(R.id.drawer_updown);
            listView.addHeaderView(headerLayout);
        }

        if (VodUtility.isPremiumUser(context)) {
            if (!showHeader) {
                headerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.left_menu_control_color_3));
            } else {
                headerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.left_menu_control_color));
            }
        } else {
            if (!showHeader) {
                headerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.left_menu_control_color_2));
            } else {
                headerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.left_menu_control_color));
            }
        }

        // Uses the laid-out width, which is 0 before the first layout; in that case MATCH_PARENT
        // is used.
        int listViewWidth = listView.getWidth();
        listViewWidth = listViewWidth <= 0 ? RelativeLayout.LayoutParams.MATCH_PARENT : listViewWidth;

        ConstraintLayout hot_block = (ConstraintLayout) headerLayout.findViewById(R.id.hot_block);
        ViewGroup.LayoutParams layoutParams = hot_block.getLayoutParams();
        layoutParams.width = listViewWidth;
        hot_block.setTag(entry);
        hot_block.setOnClickListener(v -> {
            onEntryClick(v);
        });

        TextView hot_title = (TextView) hot_block.findViewById(R.id.hot_title);
        hot_title.setText(entry.title);

        ConstraintLayout premium = (ConstraintLayout) headerLayout.findViewById(R.id.premium_block);
        ViewGroup.LayoutParams anotherLayoutParams = premium.getLayoutParams();
        anotherLayoutParams.width = listViewWidth;
        premium.setTag(entry);
        premium.setOnClickListener(v -> {
            onAltEntryClick(v);
        });

        TextView premium_title = (TextView) premium.findViewById(R.id.premium_title);
        premium_title.setText(entry.title);
        FrameLayout alt_hot_corner1 = (FrameLayout) premium.findViewById(R.id.premium_corner1);
        alt_hot_corner1.setClipToOutline(true);

        // Matching ignores case, so "y" also selects the premium block; any other value, null
        // included, shows the hot block.
        if ("Y".equalsIgnoreCase(entry.blackCardLimited)) {
            hot_block.setVisibility(View.GONE);
            premium.setVisibility(View.VISIBLE);
        } else {
            hot_block.setVisibility(View.VISIBLE);
            premium.setVisibility(View.GONE);
        }

        // Redraws the adapter's rows after the header content changes, if menus have been loaded.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A null, empty or "0" id counts as signed out: the profile image is hidden and "0" is stored
     * as the session token. Any other id shows the image and is stored as is.
     */
    public void setAccountId(String accountId) {
        if (!TextUtils.isEmpty(accountId) && !accountId.equals("0")) {

            if (context instanceof Twm) {
                Twm twm = (Twm) context;
                twm.setProfileImageVisible(true);
            }
        } else {

            if (context instanceof Twm) {
                Twm twm = (Twm) context;
                twm.setProfileImageVisible(false);
            }
            accountId = "0";
        }
        TwmApplication.getInstance().setSessionToken(accountId);
        // menus is non-empty only after a loadMenus call that also created the adapter, so the
        // adapter is there whenever the items are reapplied.
        if (menus != null && !menus.isEmpty()) {
            adapter.setMenuItems(menus);
        }
    }

}
