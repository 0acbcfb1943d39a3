/*
 * Fills a row of buttons, one per sub-category of a menu. Tapping a button logs an action and
 * fetches that category's menu on a worker thread. The worker hands the result to a static
 * Handler, which opens the search page with it. Each new request cancels the previous worker and
 * clears queued messages, so normally only the latest tap opens a page.
 */
package com.ixvinix.viewholder;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Space;

import com.ixvinix.alert.VodAlert;
import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.myVideo.R;
import com.ixvinix.utility.VodUtility;
import com.solnonia.ux.UxDaoImpl;
import com.solnonia.ux.domain.Category;
import com.solnonia.ux.domain.CategoryMenu;
import com.solnonia.ux.domain.UxFreePanel;
import com.solnonia.ux.domain.UxMenu;

import java.lang.ref.WeakReference;
import java.util.List;

public class MonthlyCategoryViewHolder {

    public Context context;
    public View rootView;
    public UxMenu menu;

    public LinearLayout categoryContainer;

    public FindMainCategoryMenu3Handler menuHandler = new FindMainCategoryMenu3Handler(this);
    public FindMainCategoryMenu3Thread menuThread;

    /**
     * The container is looked up once. bindCategories reuses it on every rebind.
     */
    public MonthlyCategoryViewHolder(View rootView) {
        this.rootView = rootView;
        categoryContainer = (LinearLayout) rootView.findViewById(R.id.category_container);
    }

    public void bindCategories(Context context, final UxFreePanel panel, final UxMenu menu, final String uxCategoryId) {
        this.context = context;
        this.menu = menu;

        // Clears earlier buttons so rebinding the same holder does not duplicate them.
        categoryContainer.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(this.context);
        List<Category> categories = this.menu.getSubCategoryList().getCategories();
        for (int i = 0; i < categories.size(); i++) {
            final Category c = categories.get(i);
            View v = inflater.inflate(R.layout.monthly_category_view_holder, categoryContainer, false);

            // The first item's leading spacer is hidden, so there is no gap before the first
            // button.
            if (i == 0) {
                ((Space) v.findViewById(R.id.monthly_category_view)).setVisibility(View.GONE);
            }

            Button button = (Button) v.findViewById(R.id.button);
            button.setText(c.getCategoryName());
            // The Category travels in the tag, and the listener reads it back from the clicked
            // view.
            button.setTag(c);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context must be an Activity. Taps are ignored once it is finishing.
                    if (MonthlyCategoryViewHolder.this.context != null && !((Activity) MonthlyCategoryViewHolder.this.context).isFinishing()) {
                        final Category category = (Category) v.getTag();
                        // The menu's store service id is passed as the thread's menuId.
                        requestMenu(category.getCategoryCode(), menu.getStoreServiceId());
                        VodUtility.sendActionLog(MonthlyCategoryViewHolder.this.context, "PNLCLK", "uxCategoryId=" + uxCategoryId + "&uxPanelId=" + panel.getUxPanelId() + "&CategoryID=" + category.getCategoryCode());
                    }
                }
            });
            categoryContainer.addView(v);
        }
    }

    /**
     * Without a network, a dialog is shown and no thread starts.
     */
    public final void requestMenu(String categoryCode, String storeServiceId) {
        if (!VodUtility.isNetworkAvailable(context)) {
            VodAlert.getInstance().showNetworkErrorDialog(context, true);
            return;
        }

        cancelMenuRequest();
        menuThread = new FindMainCategoryMenu3Thread(categoryCode, storeServiceId);
        menuThread.start();
    }

    /**
     * Marks the current worker as cancelled and drops any message it already queued.
     */
    public final void cancelMenuRequest() {
        if (menuThread != null)
            menuThread.cancelled = true;
        menuHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Holds the view holder weakly, so a queued message does not keep it reachable. If it has been
     * collected, the message is ignored.
     */
    public static class FindMainCategoryMenu3Handler extends Handler {
        public final WeakReference holderRef;

        public FindMainCategoryMenu3Handler(MonthlyCategoryViewHolder holder) {
            this.holderRef = new WeakReference(holder);
        }

        @Override
        public void handleMessage(Message msg) {
            MonthlyCategoryViewHolder holder = (MonthlyCategoryViewHolder) this.holderRef.get();
            // Only code 5000 acts. Failure messages are consumed with no visible result.
            if (holder != null && msg.what == 5000) {
                CategoryMenu categoryMenu = (CategoryMenu) msg.obj;
                Bundle args = new Bundle();
                args.putSerializable("menu_data", categoryMenu);
                args.putString("filterSellType", holder.menu.getFilterSellType());
                CanvasMgr.getInstance().openSearchPage(args);
            }
            super.handleMessage(msg);
        }
    }


    public class FindMainCategoryMenu3Thread extends Thread {
        public String categoryId;
        public String menuId;
        public boolean cancelled = false;

        public FindMainCategoryMenu3Thread(String categoryId, String menuId) {
            this.categoryId = categoryId;
            this.menuId = menuId;
        }

        @Override
        public void run() {
            Message msg = new Message();
            // Stays 5001 unless a non-null menu arrives for a request not yet cancelled.
            msg.what = 5001;
            try {
                // A missing dmsId is sent as an empty string.
                String dmsId = VodUtility.getPrefString(rootView.getContext(), "dmsId");
                if (TextUtils.isEmpty(dmsId)) {
                    dmsId = "";
                }
                // Device type comes from the is_tablet_layout resource, so it follows the layout
                // configuration in use.
                String type = rootView.getContext().getResources().getBoolean(R.bool.is_tablet_layout) ? "Tablet" : "Handset";
                CategoryMenu cm = UxDaoImpl.getInstance().getCategoryMenu(this.categoryId, type, dmsId, menuId);
                // Checked after the blocking call, so a superseded request does not attach its
                // result.
                if (!this.cancelled) {
                    if (cm != null) {
                        msg.what = 5000;
                        msg.obj = cm;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                msg.obj = e.getMessage();
            }
            if (!cancelled)
                menuHandler.sendMessage(msg);

        }
    }
}
