/*
 * Builds one pager page per menu entry after appending an extra menu to the end of the given list.
 * All fragments are created up front in the constructor and kept in a list whose order matches the
 * menu list, so getItem, getCount and getPageTitle all use the same positions.
 */
package com.ixvinix.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixvinix.fragment.CombinationPageFragment;
import com.ixvinix.fragment.LivePageFragment;
import com.ixvinix.myVideo.R;
import com.solnonia.ux.domain.UxMenu;

import java.util.ArrayList;
import java.util.List;

/*
 * 直播、主頁Adapter
 * */
public class Canvas1Adapter extends FragmentStatePagerAdapter {
    public List<UxMenu> menus;
    public List<Fragment> fragments;

    /**
     * The menus list is kept by reference and extended in place, so the caller's list also gains
     * the extra entry.
     */
    public Canvas1Adapter(Context context, @NonNull FragmentManager fm, List<UxMenu> menus) {
        super(fm);
        this.menus = menus;
        fragments = new ArrayList<>();

        String myFakeCategoryId = context.getResources().getString(R.string.ux_my_category_id);
        UxMenu myUxMenu = new UxMenu();
        myUxMenu.setUxCategoryId(myFakeCategoryId);
        myUxMenu.setDisplayName(myFakeCategoryId);
        // Adding at menus.size() always makes the extra entry the last page; with three incoming
        // menus it becomes index 3.
        this.menus.add(menus.size(), myUxMenu);

        for (int i = 0; i < this.menus.size(); i++) {
            UxMenu menu = this.menus.get(i);

            Bundle bundle = new Bundle();
            bundle.putSerializable("UxMenu", menu);
            bundle.putInt("categoriesIdx", i);

            Fragment f;
            // Only the live-channel category id, compared ignoring case, gets a LivePageFragment;
            // every other menu, including the appended one, gets a CombinationPageFragment.
            if ("UX_LIVE_CHANNEL_HANDSET".equalsIgnoreCase(menu.getUxCategoryId())) {
                f = new LivePageFragment();
            } else {
                f = new CombinationPageFragment();
            }

            f.setArguments(bundle);

            fragments.add( f);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The count comes from menus, which matches the fragment list only while neither list
        // changes after construction.
        return menus == null ? 0 : menus.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return menus != null && position < menus.size() ? menus.get(position).getDisplayName() : "";
    }



    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public void notifyDataSetChanged() {
        // An IllegalStateException raised during the refresh is printed and not rethrown.
        try {
            super.notifyDataSetChanged();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }


}
