package com.ixvinix.delegate;

import com.solnonia.ux.domain.UxMenuList;

/**
 * The side menu that FindUxSideMenuModel loaded, or the message of its failure.
 */
public interface FindUxSideMenuDelegate {
    void onFindUxSideMenuComplete(UxMenuList menuList);
    void onFindUxSideMenuError(String message);
}
