/*
 * Shows one fragment per UxMenu in a container view and keeps a tab strip and the current index in
 * step with it. setMenus stores the list, picks the starting index, fills the strip with display
 * names and shows that menu. Tab clicks and the showMenu variants all end in showMenu, which finds
 * the menu by category ID, builds a new fragment and replaces the container's content under a tag
 * made from the index. pauseFragment and resumeFragment find that fragment again through the same
 * tag and currentIndex.
 */
package com.ixvinix.control;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;

import com.ixvinix.custom.PagerSlidingTabStrip;
import com.ixvinix.fragment.CombinationPageFragment;
import com.ixvinix.fragment.LivePageFragment;
import com.ixvinix.myVideo.Twm;
import com.ixvinix.utility.SubAccountUtility;
import com.ixvinix.utility.VodUtility;
import com.solnonia.ux.domain.UxMenu;

import java.util.ArrayList;
import java.util.List;

public class Canvas1Control
{
    public final FragmentManager fragmentManager;
    /**
     * The id of the container view whose content every showMenu transaction replaces.
     */
    public final int containerId;

    public final PagerSlidingTabStrip tabStrip;

    public final Context context;

    /**
     * Null until setMenus is called; while it is null, every show method returns false or does
     * nothing.
     */
    public List<UxMenu> menus = null;

    /**
     * The index into menus of the last menu shown; findCurrentFragment builds its lookup tag from
     * this value.
     */
    public int currentIndex = 0;

    public void pauseFragment()
    {
        // Only CombinationPageFragment and LivePageFragment are notified; any other fragment, or
        // no fragment under the tag, is ignored.
        Fragment f = findCurrentFragment();
        if (f instanceof CombinationPageFragment)
        {
            ((CombinationPageFragment) f).fragmentPause();
        } else if (f instanceof LivePageFragment)
        {
            ((LivePageFragment) f).deactivateFragment();
        }
    }

    public void resumeFragment()
    {
        Fragment f = findCurrentFragment();
        if (f instanceof CombinationPageFragment)
        {
            ((CombinationPageFragment) f).fragmentResume();
        } else if (f instanceof LivePageFragment) {
            ((LivePageFragment) f).activateFragment();
        }
    }



    public final String categoryTag(int idx)
    {
        // The tag depends only on the index: idx 2 gives canvas1_category_2, whatever menu sits at
        // that position.
        return "canvas1_category_" + idx;
    }


    public Canvas1Control(Context context,
                          PagerSlidingTabStrip tabStrip,
                          FragmentContainerView container) {
        this.context = context;
        // The cast requires the context to be a FragmentActivity; any other context throws
        // ClassCastException here.
        this.fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();

        this.tabStrip = tabStrip;
        this.containerId = container.getId(); // 需要传 containerViewId 对 fragment
    }

    public final Fragment createFragment(UxMenu menu, int idx, Bundle extra)
    {
        Bundle b = new Bundle();
        b.putSerializable("UxMenu", menu);
        b.putInt("categoriesIdx", idx);
        //有差值，填入差值
        if(extra != null &&!extra.isEmpty()){
            b.putBundle("extraBundle", extra);
        }

        // Live channel menus get their own page; everything else is a combination page
        Fragment f;
        // The category ID check ignores case, so ux_live_channel_handset also selects a live page.
        if ("UX_LIVE_CHANNEL_HANDSET".equalsIgnoreCase(menu.getUxCategoryId())) {
            f = new LivePageFragment();
        } else {
            f = new CombinationPageFragment();
        }
        f.setArguments(b);
        return f;
    }

    /**
     * @return the currently selected menu, or null if there is none
     */
    public UxMenu getCurrentMenu() {
        if (this.menus != null && this.currentIndex < this.menus.size()) {
            return this.menus.get(currentIndex);
        }
        return null;
    }

    public Fragment findCurrentFragment()
    {
        // Returns null when no fragment was committed under the current index's tag.
        return fragmentManager.findFragmentByTag(categoryTag(currentIndex));
    }

    /**
     * Drops any back-stack entries left on the activity's fragment manager, so back from the
     * current tab leaves the app instead of returning to an old page.
     */
    public void clearStack()
    {
        // popBackStackImmediate throws once the state is saved, so the stack is left unchanged in
        // that case. A null name with POP_BACK_STACK_INCLUSIVE pops every entry.
        if (!fragmentManager.isStateSaved()) {
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    public final void onTabClicked(int position) {
        // Positions outside the menu list are ignored.
        if (menus != null && position >= 0 && position < menus.size()) {
            showMenu(menus.get(position), null);
        }
    }


    /**
     * @param menus the menus to set
     */
    public void setMenus(List<UxMenu> menus)
    {
        this.menus = menus;
        // The previous index is kept only when the menu state is retained and the account type is
        // not 1. Even then it resets to 0 if it no longer fits; for example, index 3 with a new
        // list of two menus becomes 0.
        if (VodUtility.isMenuStateRetained(this.context) && !"1".equalsIgnoreCase(SubAccountUtility.Companion.getCurrentAccount().getAccountType())) {
            if (menus == null || currentIndex < 0 || currentIndex >= menus.size()) {
                currentIndex = 0;
            }
        } else {
            currentIndex = 0;
        }

        if (tabStrip != null) {
            // A null or empty list leaves the strip's old tabs and listener in place.
            if (menus != null && !menus.isEmpty()) {
                List<String> labels = new ArrayList<>();
                for (UxMenu m : menus) {
                    labels.add(m.getDisplayName());
                }
                tabStrip.setManualTabs(labels);
                tabStrip.setOnManualTabClickListener(position -> onTabClicked(position));
                tabStrip.setCurrentPosition(currentIndex);
            }
        }

        if (this.menus != null && !this.menus.isEmpty()) {
            // With a null or empty list nothing is shown, so the container keeps whatever fragment
            // it had.
            showMenu(menus.get(currentIndex), null);
        }
    }


    /**
     * Uses UX category name as "id" to show the corresponding content via fragment.
     *
     * @param menuController The menu whose UX category ID selects the fragment to show
     */
    public synchronized boolean showMenu(UxMenu menuController, Bundle extra) {

        if (this.context == null || ((Activity)this.context).isFinishing())
            return false;

        if (menuController == null || this.menus == null)
            return false;

        // Runs before the search, so the host's toolbar is reset even when no menu matches.
        prepareTwmActivity();

        // find index
        for (int index = 0; index < this.menus.size(); index++)
        {
            UxMenu m = this.menus.get(index);
            // Matching is by category ID and ignores case; when IDs repeat, the first match wins.
            if (m.getUxCategoryId().equalsIgnoreCase(menuController.getUxCategoryId()))
            {
                this.currentIndex = index;
                if (tabStrip != null) tabStrip.setCurrentPosition(index);
                // A new fragment is built on every call, even for the menu already shown, and
                // replace removes the old one.
                Fragment newFragment = createFragment(m, index, extra);
                String tag = categoryTag(index);

                fragmentManager.beginTransaction()
                        .replace(containerId, newFragment, tag)
                        .commitAllowingStateLoss();
                return true;
            }
        }
        return false;
    }

    /**
     * Finds the first menu whose category ID equals key, ignoring case, and hands it to showMenu.
     * The nested call takes the same lock again, which Java's reentrant monitors allow.
     */
    public synchronized boolean showMenuByKey(String key, Bundle extra) {
        if (this.context == null || ((Activity) this.context).isFinishing()) {
            return false;
        }

        if (TextUtils.isEmpty(key)) {
            return false;
        }

        if (this.menus == null) {
            return false;
        }

        for (int i = 0; i < this.menus.size(); i++) {
            UxMenu m = this.menus.get(i);
            if (key.equalsIgnoreCase(m.getUxCategoryId())) {
                return showMenu(m, extra);
            }
        }
        return false;
    }

    public synchronized boolean showMenuByName(String name, Bundle extra) {
        if (this.context == null || ((Activity) this.context).isFinishing()) {
            return false;
        }

        if (TextUtils.isEmpty(name)) {
            return false;
        }

        if (this.menus == null) {
            return false;
        }

        for (int i = 0; i < this.menus.size(); i++) {
            UxMenu m = this.menus.get(i);
            // Matches on getMainCategory, not on the category ID or display name, and ignores
            // case.
            if (name.equalsIgnoreCase(m.getMainCategory())) {
                return showMenu(m, extra);
            }
        }
        return false;
    }

    public synchronized void showFirstMenu() {
        if (this.context == null || ((Activity) this.context).isFinishing()) {
            return;
        }

        if (this.menus == null || this.menus.isEmpty()) {
            return;
        }

        // prepareTwmActivity runs here and again inside showMenu; the second call repeats the same
        // settings.
        prepareTwmActivity();
        this.currentIndex = 0;

        showMenu(this.menus.get(this.currentIndex), null);
    }

    public void prepareTwmActivity()
    {
        // Acts only when hosted by Twm. Account type "1" gets setToolbarIcons(false, true), every
        // other account gets (true, false).
        if (this.context instanceof Twm)
        {
            Twm act = (Twm) this.context;
            act.showHeaderAndBanner();
            act.setDrawerOpen(false);
            act.setToolbarVisible(true);
            act.setActionText(false, null);
            act.setSubtitle(false, "");
            if ("1".equalsIgnoreCase(SubAccountUtility.Companion.getCurrentAccount().getAccountType())) {
                act.setToolbarIcons(false, true);
            } else {
                act.setToolbarIcons(true, false);
            }
            act.setBackButtonVisible(true);
            act.setDrawerLocked(false);
        }
    }
}
