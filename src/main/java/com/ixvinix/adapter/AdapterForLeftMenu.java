/*
 * Builds each row of a side navigation menu from a list of UxMenu entries. getView reuses or
 * inflates the menu_list layout, hides its parts, and for row 0 adds either a guest login button
 * or a member header with a sub-account switcher. Every row then shows one of four forms, chosen
 * by the entry's type and display name: a section header, a divider line, a sub-menu of up to two
 * items, or a plain item. Taps go to the public handler methods, which log through trackClick and
 * open screens through VodUtility or CanvasMgr. Sub-account events go to the OnSubAccountListShow
 * listener, and the shared expanded flag is flipped by the toggle handlers and read again when
 * notifyDataSetChanged rebinds the rows.
 */
package com.ixvinix.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;
import com.ixvinix.application.TwmApplication;
import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.manager.FirebaseManager;
import com.ixvinix.myVideo.R;
import com.ixvinix.myVideo.Twm;
import com.ixvinix.utility.SubAccountUtility;
import com.ixvinix.utility.VodUtility;
import com.solnonia.VOD_lib.domain.MyVideoListCountData;
import com.solnonia.VOD_lib.domain.SubAccountList;
import com.solnonia.ux.domain.UxMenu;

import java.util.ArrayList;
import java.util.List;

public class AdapterForLeftMenu extends BaseAdapter {

    /**
     * Used for inflating views, reading resources and checking login state. getView casts it to
     * Twm when showing list counts, and trackClick casts it to Activity, so those paths need it to
     * be such an activity.
     */
    public final Context context;
    //子帳號服務清單是否展開
    public boolean expanded = false;
    /**
     * Raw list whose elements are cast to UxMenu at each use. A null list gives a count of zero,
     * and setMenuItems replaces it.
     */
    public List menuItems;
    /**
     * Chooses between two sets of margins and backgrounds, referred to in the comments below as
     * the original and new layouts.
     */
    public final boolean useAltLayout;
    /**
     * Receives sub-account choose, manage, add and list-size events. The size callback is invoked
     * without a null check, so this has to be assigned before row 0 is bound for a logged-in user
     * with sub-accounts.
     */
    public OnSubAccountListShow subAccountListener;

    /**
     * Keeps the given references as they are. A later change to the list shows up only after
     * notifyDataSetChanged, for example through setMenuItems.
     */
    public AdapterForLeftMenu(Context context, List menuItems, boolean useAltLayout) {
        this.context = context;
        this.menuItems = menuItems;
        this.useAltLayout = useAltLayout;
    }

    @Override
    public int getCount() {
        if (menuItems == null) {
            return 0;
        }
        return menuItems.size();
    }

    /**
     * Returns the position itself, boxed as an Integer, not the UxMenu. Callers that need the
     * entry must index menuItems directly.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        // ListView may pass in a row last bound at another position, so the reset block below
        // hides most toggled views before any branch runs.
        View myView = convertView;

        if (myView == null) {
            // Inflated without a parent, so the root layout's own layout params are not applied
            // from XML.
            myView = LayoutInflater.from(context).inflate(R.layout.menu_list, null);
        }

        LinearLayout guestLoginLayout = (LinearLayout) myView.findViewById(R.id.linearlayout_guest_login);
        LinearLayout memberLayout = (LinearLayout) myView.findViewById(R.id.linearlayout_member);
        LinearLayout sectionHeaderLayout = (LinearLayout) myView.findViewById(R.id.section_header_layout);
        RelativeLayout menuItemLayout = (RelativeLayout) myView.findViewById(R.id.menu_list_item_layout);
        LinearLayout subMenuLayout = (LinearLayout) myView.findViewById(R.id.list_sub_item_layout);
        LinearLayout lineLayout = (LinearLayout) myView.findViewById(R.id.line_divider);
        TextView btnGuestLogin = (TextView) myView.findViewById(R.id.btn_guest_login);
        TextView txtNickNameTtl = (TextView) myView.findViewById(R.id.nickname_title);
        TextView sectionHeader = (TextView) myView.findViewById(R.id.section_header);
        ImageView badgeItem = (ImageView) myView.findViewById(R.id.menu_item_badge);
        TextView menuItemName = (TextView) myView.findViewById(R.id.menu_item_name);
        TextView txtCount = (TextView) myView.findViewById(R.id.txt_menu_count);
        TextView subItemFirst = (TextView) myView.findViewById(R.id.sub_item_first);
        TextView subItemSecond = (TextView) myView.findViewById(R.id.sub_item_second);
        LinearLayout subAccountDivider = (LinearLayout) myView.findViewById(R.id.linearlayout_seperate_sub_account);
        ImageView next_arrow = (ImageView) myView.findViewById(R.id.ico_sub_account_next_arrow);
        TextView textView_status_sub_account = (TextView) myView.findViewById(R.id.textview_status_sub_account);
        LinearLayout sub_account_list = (LinearLayout) myView.findViewById(R.id.linearlayout_sub_account_list);
        ImageView ico_sub_account_more = (ImageView) myView.findViewById(R.id.ico_sub_account_more);
        TextView txtUserDateValue = (TextView) myView.findViewById(R.id.txt_user_due_date);
        LinearLayout subAccountList = (LinearLayout) myView.findViewById(R.id.linearlayout_list_sub_account);
        final TextView manage_btn = (TextView) myView.findViewById(R.id.manage_text);
        ImageView new_img = (ImageView) myView.findViewById(R.id.new_img);
        TextView subSeperate = (TextView) myView.findViewById(R.id.sub_seperate_text);

        ImageView menuItemArrow = (ImageView) myView.findViewById(R.id.menu_item_arrow);

        //--初始化--
        guestLoginLayout.setVisibility(View.GONE);
        // These resets stop header, badge, count, sub-menu and divider views from leaking between
        // recycled rows. new_img, ico_sub_account_more and menuItemArrow are not in this block and
        // are set only inside their own branches.
        memberLayout.setVisibility(View.GONE);
        sectionHeaderLayout.setVisibility(View.GONE);
        menuItemLayout.setVisibility(View.GONE);
        subMenuLayout.setVisibility(View.GONE);
        btnGuestLogin.setVisibility(View.GONE);
        txtNickNameTtl.setVisibility(View.GONE);
        sectionHeader.setVisibility(View.GONE);
        badgeItem.setVisibility(View.GONE);
        menuItemName.setVisibility(View.GONE);
        txtCount.setVisibility(View.GONE);
        subItemFirst.setVisibility(View.GONE);
        subItemSecond.setVisibility(View.GONE);
        subAccountList.setVisibility(View.GONE);
        subSeperate.setVisibility(View.GONE);
        lineLayout.setVisibility(View.GONE);
        subAccountDivider.setVisibility(View.GONE);


        // True only when the user is logged in, the container exists and it holds at least one
        // sub-account. It selects between the sub-account switcher and the plain nickname header.
        boolean hasSubAccount = false;
        SubAccountList subAccountContainer = SubAccountUtility.Companion.getSubAccountList();
        if (VodUtility.isLoggedIn(context) && subAccountContainer != null && !subAccountContainer.getSubAccounts().isEmpty()) {
            hasSubAccount = true;
        }

        // Row 0 gets the account header on top of its own menu entry. The type branches further
        // down still run for position 0.
        if (position == 0) { //有可能會有member跟非member兩個member

            //--登入與登出切換--
            if (!VodUtility.isLoggedIn(context)) {  //還未登入的狀態
                guestLoginLayout.setVisibility(View.VISIBLE);
                btnGuestLogin.setVisibility(View.VISIBLE);
                // The guest button's handler clears the login flag, logs an event, closes the
                // drawer and starts login on a Twm context.
                btnGuestLogin.setOnClickListener(this::onLogoutClick);
            } else {
                memberLayout.setVisibility(View.VISIBLE);
                if(hasSubAccount){ //有子帳號
                    subAccountList.setVisibility(View.VISIBLE);
                    // The returned list is changed below: the current account is removed and an
                    // ADD placeholder may be appended.
                    ArrayList<SubAccountList.SubAccountInfo> containerSubAccounts = subAccountContainer.copySubAccountsInto(null);
                    // Counts the loop position so the matched current account can be removed by
                    // index. The removal is followed at once by break, so the for-each iterator is
                    // never advanced after the list changes.
                    int duplicateIndex = 0;
                    for (SubAccountList.SubAccountInfo account: containerSubAccounts) {
                        //如果是登入過的帳號則從清單中移除
                        if(SubAccountUtility.Companion.getCurrentAccount().getUid().equalsIgnoreCase(account.getSubAccountUid())){
                            // ====================================================================
                            if(!TextUtils.isEmpty(account.getIconUrl())){
                                Picasso.get()
                                        .load(account.getIconUrl())
                                        .config(Bitmap.Config.RGB_565)
                                        .noFade()
                                        .placeholder(R.drawable.icon_myvideo_avatarboy)
                                        .into(next_arrow);
                            }
                            // ====================================================================
                            textView_status_sub_account.setText(account.getNickname());
                            // The service rows come from the container as a whole, not from the
                            // matched account entry.
                            int serviceSize = subAccountContainer.getSubscrServices().size();

                            if(serviceSize > 0) {

                                // Cleared before rebuilding so repeated binds of row 0 do not
                                // stack duplicate service rows.
                                sub_account_list.removeAllViews();

                                for (int i = 0; i < serviceSize; i++) {
                                    View accountExpireDateView = LayoutInflater.from(context).inflate(R.layout.menu_subaccount_duedate_item, null);
                                    TextView accountExpireDateType = (TextView) accountExpireDateView.findViewById(R.id.sub_account_duetype);
                                    accountExpireDateType.setText(subAccountContainer.getSubscrServices().get(i).getSubscrServiceName());
                                    //右上標誌顯示判定
                                    TextView img_iconlv = (TextView) accountExpireDateView.findViewById(R.id.img_iconlv);
                                    String subscrServiceId = subAccountContainer.getSubscrServices().get(i).getSubscrServiceId();
                                    // The level tag on a service row shows only when its id
                                    // matches luxuryServiceId case-insensitively and blackCardType
                                    // is "1". Otherwise it keeps its visibility from the freshly
                                    // inflated layout.
                                    if (!TextUtils.isEmpty(subscrServiceId) && TwmApplication.propertiesData != null) {
                                        if (subscrServiceId.equalsIgnoreCase(TwmApplication.propertiesData.luxuryServiceId)) {
                                            if ("1".equalsIgnoreCase(TwmApplication.propertiesData.blackCardType )) {
                                                img_iconlv.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                    //========================================================================

                                    sub_account_list.addView(accountExpireDateView);
                                }
                                sub_account_list.setVisibility(View.VISIBLE);

                                //2個以上set就會有點擊事件
                                if (serviceSize > 2){
                                    ico_sub_account_more.setOnClickListener(this::onMoreClick);
                                    sub_account_list.setOnClickListener(this::onListToggleClick);
                                    //=== expand status
                                    if(expanded){
                                        for(int i = 2; i < serviceSize; i++){
                                            sub_account_list.getChildAt(i).setVisibility(View.VISIBLE);
                                        }
                                        // The expanded case swaps the icon to the up arrow but
                                        // leaves its visibility as it was.
                                        ico_sub_account_more.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ico_sub_account_more_up));
                                    }else {
                                        //Collapse
                                        for(int i = 2; i < serviceSize; i++){
                                            sub_account_list.getChildAt(i).setVisibility(View.GONE);
                                        }
                                        ico_sub_account_more.setVisibility(View.VISIBLE);
                                        ico_sub_account_more.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ico_sub_account_more_down));
                                    }
                                }

                            } else {
                                // With no services, both the service list and the more icon are
                                // hidden.
                                sub_account_list.setVisibility(View.GONE);
                                ico_sub_account_more.setVisibility(View.GONE);
                            }
                            // The current account is dropped so the switcher lists only the other
                            // accounts.
                            containerSubAccounts.remove(duplicateIndex);
                            break;
                        }
                        ++duplicateIndex;
                    }
                    // Appends the ADD placeholder when fewer than four entries remain. Example:
                    // three sub-accounts including the current one leave two, and adding ADD makes
                    // three entries.
                    if(containerSubAccounts.size() < 4){ //3個以內
                        SubAccountList.SubAccountInfo addInfo = new SubAccountList.SubAccountInfo();
                        addInfo.setNickname("ADD");
                        containerSubAccounts.add(addInfo);
                    }

                    // Height sent to the listener is entries times 64 plus 30. Example: three
                    // entries give 3 * 64 + 30 = 222.
                    int popupHeight = containerSubAccounts.size()* 64 + 30;
                    subAccountListener.onListSizeChanged(popupHeight);
                    //Add ListView
                    for(int i = 0; i<5; i++){

                        // Assumes subAccountList has at least five children. getChildAt returns
                        // null past the last child.
                        View subAccountItemView = (LinearLayout) subAccountList.getChildAt(i);
                        if(i < containerSubAccounts.size()){
                            subAccountItemView.setVisibility(View.VISIBLE);
                            ImageView icoIocation = (ImageView)subAccountItemView.findViewById(R.id.sub_account_icon);
                            ImageView ico_add = (ImageView)subAccountItemView.findViewById(R.id.ico_sub_account_add);

                            TextView subaccountName = (TextView)subAccountItemView.findViewById(R.id.sub_account_name);
                            View.OnClickListener clickListener = null;
                            SubAccountList.SubAccountInfo account = containerSubAccounts.get(i);
                            // The placeholder is recognised by its nickname alone. It shows the
                            // add icon and calls onAddAccount instead of loading an avatar.
                            if(account.getNickname().equals("ADD")) {
                                subaccountName.setText(R.string.adapter_for_left_menu_subaccount_name);
                                ico_add.setVisibility(View.VISIBLE);
                                icoIocation.setVisibility(View.GONE);
                                clickListener = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if(subAccountListener != null) {
                                            subAccountListener.onAddAccount();
                                        }
                                    }
                                };
                            } else {
                                ico_add.setVisibility(View.GONE);
                                icoIocation.setVisibility(View.VISIBLE);
                                //SetOnClickEvent
                                clickListener = v -> this.onSubAccountSelected(account, v);
                                if(!TextUtils.isEmpty(account.getIconUrl())){
                                    Picasso.get()
                                            .load(account.getIconUrl())
                                            .config(Bitmap.Config.RGB_565)
                                            .noFade()
                                            .placeholder(R.drawable.icon_myvideo_avatarboy)
                                            .into(icoIocation);
                                }
                                subaccountName.setText(account.getNickname());

                            }
                            // Set on every visible slot so a recycled slot never keeps the handler
                            // of the account it showed before.
                            subAccountItemView.setOnClickListener(clickListener);
                        }else {
                            subAccountItemView.setVisibility(View.GONE);
                        }
                    }
                    //設定管理事件
                    manage_btn.setOnClickListener(this::onManageClick);


                    //========================================================================
                    //未查看子帳號項目檢查機制
                    //=========================================================================

                    String iconFlag = TwmApplication.getInstance().subAccountIconAndWording.getHasNewIcon();
                    // The new-item marker shows only for a non-empty flag equal to "Y", ignoring
                    // case. Any other value hides it.
                    if(!TextUtils.isEmpty(iconFlag) && iconFlag.equalsIgnoreCase("Y")) {
                        new_img.setVisibility(View.VISIBLE);
                    } else {
                        new_img.setVisibility(View.GONE);
                    }

                } else {
                    // A member without sub-accounts sees the nickname title instead of the
                    // switcher.
                    txtNickNameTtl.setVisibility(View.VISIBLE);
                    txtNickNameTtl.setText(VodUtility.getNickname(context));
                }

                // Label and click are set independently: the text comes from the name, and the
                // listener is attached only when the URL is non-empty. The handler itself does not
                // read the URL.
                if(subAccountContainer != null && !TextUtils.isEmpty(subAccountContainer.getMcBtnName())) {
                    txtUserDateValue.setText(subAccountContainer.getMcBtnName());
                }

                if(subAccountContainer != null && !TextUtils.isEmpty(subAccountContainer.getMcBtnUrl())) {
                    txtUserDateValue.setOnClickListener(this::onHomeMenuClick);
                }
            }
        }

        //--新增段落設定--
        if (((UxMenu) menuItems.get(position)).getType().equals("1") && !TextUtils.isEmpty(((UxMenu) menuItems.get(position)).getDisplayName())) {

            sectionHeaderLayout.setVisibility(View.VISIBLE);
            sectionHeader.setVisibility(View.VISIBLE);
            sectionHeader.setText(((UxMenu) menuItems.get(position)).getDisplayName());
            subSeperate.setVisibility(View.VISIBLE);
        }

        //--分隔線--
        else if (((UxMenu) menuItems.get(position)).getType().equals("line")) {

            // A "line" entry shows only the divider.
            lineLayout.setVisibility(View.VISIBLE);
        }

        //--判斷UxMenu的item底下是否還有1開頭的子選單(長選單)，即type = 2
        else if (!TextUtils.isEmpty(((UxMenu) menuItems.get(position)).getType()) && ((UxMenu) menuItems.get(position)).getType().equals("2") ) {

            if (((UxMenu) menuItems.get(position)).getMenuList() != null && ((UxMenu) menuItems.get(position)).getMenuList().getMenus() != null && !((UxMenu) menuItems.get(position)).getMenuList().getMenus().isEmpty()) {

                //先將子選單設為ViewGroup以獲的他的LayoutParams
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) subMenuLayout.getLayoutParams();
                // Used to turn dp into pixels as dp * density + 0.5, truncated. Example: 15 dp at
                // density 3 gives 45.5, which becomes 45.
                float dp = context.getResources().getDisplayMetrics().density;

                // 設定子選單與分隔線Margin
                int left = 0, top = 0, right = 0, bottom = 0;
                //是否已登入
                if (!VodUtility.isLoggedIn(context)) {  //還未登入的狀態
                    if (!useAltLayout) {

                        //使用原始layout
                        subAccountDivider.setVisibility(View.VISIBLE);

                        left = (int) (15 * dp + 0.5f);
                        top = (int) (0 * dp + 0.5f);
                        right = (int) (15 * dp + 0.5f);
                        bottom = (int) (24 * dp + 0.5f);
                    }else {

                        //使用新的layout
                        subMenuLayout.setBackgroundColor(context.getResources().getColor(R.color.vod_gray_rebrand200));
                    }
                }else {  //已登入

                    if (!useAltLayout) {

                        //使用原始layout
                        left = (int) (15 * dp + 0.5f);
                        top = (int) (24 * dp + 0.5f);
                        right = (int) (15 * dp + 0.5f);
                        bottom = (int) (8 * dp + 0.5f);
                    }else {

                        //使用新的layout
                        subMenuLayout.setBackgroundColor(context.getResources().getColor(R.color.rebrand_white));
                        subAccountDivider.setVisibility(View.VISIBLE);
                        left = (int) (0 * dp + 0.5f);
                        top = (int) (16 * dp + 0.5f);
                        right = (int) (0 * dp + 0.5f);
                        // The negative bottom margin pulls the next view upward. Example: at
                        // density 2, -16 + 0.5 = -15.5, and the cast truncates toward zero to give
                        // -15.
                        bottom = (int) (-8 * dp + 0.5f);
                    }

                }
                // Changes the existing params object in place, without calling setLayoutParams.
                params.setMargins(left, top, right, bottom);

                subMenuLayout.setVisibility(View.VISIBLE);

                //設定子選單內容
                for (int j = 0; j < ((UxMenu) menuItems.get(position)).getMenuList().getMenus().size(); j++) {

                    //註冊每一個小項目的點按事件
                    String action = ((UxMenu) ((UxMenu) menuItems.get(position)).getMenuList().getMenus().get(j)).getAction();

                    if (j == 0) {
                        subItemFirst.setVisibility(View.VISIBLE);
                        ((UxMenu) ((UxMenu) menuItems.get(position)).getMenuList().getMenus().get(j)).getDisplayName();
                        subItemFirst.setText(((UxMenu) ((UxMenu) menuItems.get(position)).getMenuList().getMenus().get(j)).getDisplayName());
                        subItemFirst.setOnClickListener(v -> this.onFirstSubItemClick(action, v));

                    } else if (j == 1) {
                        subItemSecond.setVisibility(View.VISIBLE);
                        subItemSecond.setText(((UxMenu) ((UxMenu) menuItems.get(position)).getMenuList().getMenus().get(j)).getDisplayName());
                        subItemSecond.setOnClickListener(v -> this.onSecondSubItemClick(action, v));
                    }
                }

                //變更立體選單小項目於原始UX格式排版置於新排版版面
                if (useAltLayout && subItemFirst.getVisibility() != subItemSecond.getVisibility()) {

                    ViewGroup.MarginLayoutParams lpItemName = (ViewGroup.MarginLayoutParams) (subItemFirst.getVisibility() == View.VISIBLE ? subItemFirst.getLayoutParams() : subItemSecond.getLayoutParams());
                    dp = context.getResources().getDisplayMetrics().density;

                    left = (int) (20 * dp + 0.5f);
                    right = (int) (20 * dp + 0.5f);
                    bottom = (int) (24 * dp + 0.5f);
                    lpItemName.setMargins(left, 0, right, bottom);
                }
            }
        }

        //--平面選單--
        else if (!TextUtils.isEmpty(((UxMenu) menuItems.get(position)).getDisplayName())) {

            // The Inbox badge follows the session token: empty or "0" counts as no session. The
            // same check also toggles the profile image on a Twm context.
            if (((UxMenu) menuItems.get(position)).getAction().contains("Inbox")) {
                String memberToken = TwmApplication.getInstance().getSessionToken();
                if (TextUtils.isEmpty(memberToken) || memberToken.equals("0")) {
                    badgeItem.setVisibility(View.GONE);

                    if(context instanceof Twm){
                        ((Twm) context).setProfileImageVisible(false);
                    }

                } else {
                    badgeItem.setVisibility(View.VISIBLE);

                    if(context instanceof Twm){
                        ((Twm) context).setProfileImageVisible(true);
                    }
                }
            } else if (((UxMenu) menuItems.get(position)).getAction().contains("Announcement")) {
                // Logged-out users always see the Announcement badge. Logged-in users see it
                // unless the allAnnouncesRead preference is true.
                if (VodUtility.isLoggedIn(context)) {
                    if (!VodUtility.getPrefBoolean(context, "allAnnouncesRead")) {
                        badgeItem.setVisibility(View.VISIBLE);
                    } else {
                        badgeItem.setVisibility(View.GONE);
                    }
                } else {
                    badgeItem.setVisibility(View.VISIBLE);
                }
            }
            //獲取選單對應的數量，並顯示下
            else if (((UxMenu) menuItems.get(position)).getAction().contains("BuyList") || ((UxMenu) menuItems.get(position)).getAction().contains("wl") || ((UxMenu) menuItems.get(position)).getAction().contains("Favorite")) {

                MyVideoListCountData countData = ((Twm) context).getListCountData();

                if (countData != null) {

                    String listCount = "";

                    if (((UxMenu) menuItems.get(position)).getAction().contains("BuyList")) {
                        listCount = countData.getRentalListCount();
                    } else if (((UxMenu) menuItems.get(position)).getAction().contains("wl")) {
                        listCount = countData.getToViewListCount();
                    } else if (((UxMenu) menuItems.get(position)).getAction().contains("Favorite")) {
                        listCount = countData.getMyFavoriteCount();
                    }

                    // The count badge appears only for a non-empty value other than "0". Otherwise
                    // txtCount stays hidden from the reset.
                    if (!TextUtils.isEmpty(listCount)) {
                        if (!listCount.equals("0")) {
                            //顯示數量
                            txtCount.setVisibility(View.VISIBLE);
                            txtCount.setText(listCount);
                            txtCount.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_counter_vod));
                        }
                    }
                }
            }

            menuItemLayout.setVisibility(View.VISIBLE);
            menuItemName.setVisibility(View.VISIBLE);

            //回歸圖示僅於立體選單輸出
            menuItemArrow.setVisibility(View.GONE);

            String itemName = ((UxMenu) menuItems.get(position)).getDisplayName();
            menuItemName.setText(itemName);

            if (useAltLayout) {

                // A new RelativeLayout params object is built on each bind, so the item name loses
                // any rules or margins set in XML. Entries matching neither name below get zero
                // margins.
                ViewGroup.MarginLayoutParams lpMarginName = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                if (itemName.equalsIgnoreCase(context.getString(R.string.collections))) {

                    if (!VodUtility.isLoggedIn(context)) {
                        // The 28 here is in raw pixels, with no density conversion, unlike the
                        // dp-based margins above.
                        lpMarginName.setMargins(0, 28, 0, 0);
                    }else {
                        lpMarginName.setMargins(0, 0, 0, 0);
                    }
                }
                if (itemName.equalsIgnoreCase(context.getString(R.string.more))) {

                    if (VodUtility.isLoggedIn(context)) {
                        lpMarginName.setMargins(0, 28, 0, 0);
                    }else {
                        lpMarginName.setMargins(0, 0, 0, 0);
                    }
                }

                menuItemName.setLayoutParams(lpMarginName);
            }


            // Captures the row position. The handler re-reads menuItems at tap time, so it uses
            // whatever list is current then.
            menuItemLayout.setOnClickListener(v -> this.onMenuItemClick(position, v));
        }

        return myView;
    }

    /**
     * Bound to the guest login button. The drawer is closed and login started only when the
     * context is a Twm, while the flag change and the event log happen regardless.
     */
    public final void onLogoutClick(View view) {
        VodUtility.loginFlag = false;
        FirebaseManager.logEvent(context.getString(R.string.home_page_guest_login), new Bundle());
        if (context instanceof Twm){
            ((Twm)context).setDrawerOpen(false);
            ((Twm)context).startLogin();
        }
    }

    /**
     * This and onListToggleClick flip the same flag. Either tap rebuilds the rows so row 0 redraws
     * expanded or collapsed.
     */
    public final void onMoreClick(View view) {
        expanded = !expanded;
        notifyDataSetChanged();
    }

    public final void onListToggleClick(View view){
        expanded = !expanded;
        notifyDataSetChanged();
    }

    public final void onSubAccountSelected(SubAccountList.SubAccountInfo childAccount, View v){

        // Choosing the account already in use does nothing. Others are passed to the listener when
        // one is set.
        if(!childAccount.getSubAccountUid().equalsIgnoreCase(SubAccountUtility.Companion.getCurrentAccount().getUid())){
            if(subAccountListener != null){
                subAccountListener.onSubAccountChosen(childAccount);
            }

        }
    }

    public final void onManageClick(View v){
        if(subAccountListener != null){
            subAccountListener.onManageAccount();
        }
    }


    /**
     * Logs the tap and an MCHM action, then opens the settings page through CanvasMgr.
     */
    public final void onHomeMenuClick(View view){
        FirebaseManager.logActionEvent("Click", context.getString(R.string.home_page), null);
        VodUtility.sendActionLog(context,"MCHM","");
        CanvasMgr.getInstance().openSettingsPage(null);
    }

    /**
     * Same steps as onSecondSubItemClick: log first, then open the action string captured when the
     * row was bound.
     */
    public final void onFirstSubItemClick(String action, View view) {
        trackClick(action);
        VodUtility.openAction(context, action);
    }

    public final void onSecondSubItemClick(String action, View view) {
        trackClick(action);
        VodUtility.openAction(context, action);
    }

    public final void onMenuItemClick(int position, View view) {

        String action;
        // Type "4" entries build their action from menuType and iconType joined by a colon. All
        // others use getAction.
        if (!TextUtils.isEmpty(((UxMenu) menuItems.get(position)).getType()) && ((UxMenu) menuItems.get(position)).getType().equals("4")) {
            action = ((UxMenu) menuItems.get(position)).getMenuType() + ":" + ((UxMenu) menuItems.get(position)).getIconType();
        } else {
            action = ((UxMenu) menuItems.get(position)).getAction();
        }

        trackClick(action);

        //判斷action字首是否為ViewRecord
        if (action.toLowerCase().startsWith("ViewRecord:".toLowerCase()) || action.toLowerCase().startsWith("vr:".toLowerCase())) {
            VodUtility.sendActionLog(context,"MCPRMHL","");
            //頁面搜尋Key
            Bundle vvBundle = new Bundle();
            vvBundle.putString("PanelTtile", ((UxMenu) menuItems.get(position)).getDisplayName());
            vvBundle.putString("SasFunCodeKey", "MCPRMH");
            VodUtility.openActionWithBundle(context, action, vvBundle);

        } else if (action.toLowerCase().startsWith("Favorite:".toLowerCase()) || action.toLowerCase().startsWith("fv:".toLowerCase())) {
            //收藏片單
            Bundle vvBundle = new Bundle();
            vvBundle.putString("PanelTtile", ((UxMenu) menuItems.get(position)).getDisplayName());
            // The favorites page is opened through CanvasMgr with only the panel title, without
            // the action log the other two list branches send.
            CanvasMgr.getInstance().openFavoritePage(vvBundle);

        } else if (action.toLowerCase().startsWith("WaitList:".toLowerCase()) || action.toLowerCase().startsWith("wl:".toLowerCase())) {
            //稍後觀看片單
            VodUtility.sendActionLog(context,"MCWLMHL","");
            //頁面搜尋Key
            Bundle waitBundle = new Bundle();
            waitBundle.putString("PanelTtile", ((UxMenu) menuItems.get(position)).getDisplayName());
            waitBundle.putString("SasFunCodeKey", "MCWLMH");
            VodUtility.openActionWithBundle(context, action, waitBundle);
        } else {
            //其他都還是原先邏輯
            VodUtility.openAction(context, action);
        }
    }


    public final void trackClick(String action) {
        // Returns early for an empty action, a null context, or a finishing activity, so nothing
        // is logged then. The first matching prefix wins and unmatched actions log nothing.
        if (TextUtils.isEmpty(action) || context == null || ((Activity) context).isFinishing())
            return;
        if (action.toLowerCase().startsWith("STG".toLowerCase()) || action.toLowerCase().startsWith("sg".toLowerCase())) {
            // The settings label depends on login state, choosing between two string resources.
            if (VodUtility.isLoggedIn(context)) {
                FirebaseManager.logActionEvent("Click", context.getString(R.string.setting), null);
            } else {
                FirebaseManager.logActionEvent("Click", context.getString(R.string.settings), null);
            }
        } else if (action.toLowerCase().startsWith("BuyList:".toLowerCase())) {
            FirebaseManager.logActionEvent("Click", context.getString(R.string.buy_list), null);
        } else if (action.toLowerCase().startsWith("WaitList:".toLowerCase()) || action.toLowerCase().startsWith("wl:".toLowerCase())) {
            FirebaseManager.logActionEvent("Click", context.getString(R.string.wait_list), null);
        } else if (action.toLowerCase().startsWith("Favorite:".toLowerCase()) || action.toLowerCase().startsWith("fv:".toLowerCase())) {
            FirebaseManager.logActionEvent("Click", context.getString(R.string.favorite), null);
        } else if (action.toLowerCase().startsWith("ViewRecord:".toLowerCase()) || action.toLowerCase().startsWith("vr:".toLowerCase())) {
            FirebaseManager.logActionEvent("Click", context.getString(R.string.view_record), null);
        } else if (action.toLowerCase().startsWith("ServiceList:".toLowerCase()) || action.toLowerCase().startsWith("sl:".toLowerCase())) {
            FirebaseManager.logActionEvent("Click", context.getString(R.string.personal_services), null);
        } else if (action.toLowerCase().startsWith("ActAnnounce:".toLowerCase()) || action.toLowerCase().startsWith("dc:".toLowerCase())) {
            //discount_center
            FirebaseManager.logActionEvent("Click", context.getString(R.string.discount_center), null);
        } else if (action.toLowerCase().startsWith("Inbox:".toLowerCase()) || action.toLowerCase().startsWith("ix:".toLowerCase())) {
            //message_box
            FirebaseManager.logActionEvent("Click", context.getString(R.string.message_box), null);
        } else if (action.toLowerCase().startsWith("Announcement:".toLowerCase()) || action.toLowerCase().startsWith("an:".toLowerCase())) {
            //announcement
            FirebaseManager.logActionEvent("Click", context.getString(R.string.announcement), null);
        } else if (action.toLowerCase().startsWith("ServiceCenter:".toLowerCase()) || action.toLowerCase().startsWith("sv:".toLowerCase())) {
            FirebaseManager.logActionEvent("Click", context.getString(R.string.service_center), null);
        } else if (action.startsWith("https://zh-tw.facebook.com/examplepage")) {
            FirebaseManager.logActionEvent("Click", context.getString(R.string.push_notification), null);
        } else if (action.toLowerCase().startsWith("setup:".toLowerCase()) || action.toLowerCase().startsWith("su:".toLowerCase())) {
            FirebaseManager.logActionEvent("Click", context.getString(R.string.internet_setting), null);
        } else if (action.toLowerCase().startsWith("logout:".toLowerCase()) || action.toLowerCase().startsWith("lg:".toLowerCase())) {
            FirebaseManager.logActionEvent("Click", context.getString(R.string.logout), null);
        }
    }

    /**
     * Replaces the list reference and rebinds every visible row.
     */
    public void setMenuItems(List menuItems) {
        this.menuItems = menuItems;
        notifyDataSetChanged();
    }

    /**
     * Implemented by the host. onListSizeChanged receives the height computed in getView as
     * entries * 64 + 30.
     */
    public interface OnSubAccountListShow {
        void onSubAccountChosen(SubAccountList.SubAccountInfo childAccount);
        void onManageAccount();
        void onAddAccount();
        void onListSizeChanged(int size);
    }
}
