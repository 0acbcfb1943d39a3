/*
 * Declares the data-access contract for UX content: category menus, category panel lists, and the
 * top, side, sub and last-view menus. Each call takes a device type and, for most calls, a user id
 * and SSO token, and returns a parsed domain object.
 */
package com.solnonia.ux;

import com.solnonia.MLB_lib.domain.returnException;
import com.solnonia.ux.domain.CategoryMenu;
import com.solnonia.ux.domain.UxMenuList;
import com.solnonia.ux.domain.UxPanelList;
import com.solnonia.ux.domain.UxSubMenuList;

import java.io.IOException;

import org.json.JSONException;

public abstract class UxDao {
    /**
     * The only method declaring returnException and IOException; the others declare only
     * JSONException.
     */
    public abstract CategoryMenu getCategoryMenu(String mainCategoryId, String devType, String dmsId, String storeServiceId) throws returnException, IOException, JSONException;
    
    public abstract UxPanelList getCategoryPanels(String uxCategoryId,String startIndex,String count,String devType,String uId,String withPrivatePanel,String luxuryService,String ssoToken,boolean supportMultiSeason, String valueService, String withIndividualized) throws JSONException;
    /**
     * Same parameters and result type as getCategoryPanels; UxDaoImpl differs only in how it forms
     * the request URL.
     */
    public abstract UxPanelList getCategoryPanelsDirect(String uxCategoryId,String startIndex,String count,String devType,String uId,String withPrivatePanel,String luxuryService,String ssoToken,boolean supportMultiSeason, String valueService, String withIndividualized) throws JSONException;
    
    public abstract UxPanelList getLastViewPanel(String devType,String uId,String ssoToken) throws JSONException;
    public abstract UxMenuList getSideMenu(String devType,String uId,String ssoToken) throws JSONException;
    public abstract UxSubMenuList getSubMenu(String devType,String uId,String ssoToken) throws JSONException;
    public abstract UxMenuList getTopMenu(String devType,String uId,String dmsId,String ssoToken) throws JSONException;
}
