package api;

import com.ixvinix.application.TwmApplication;
import com.ixvinix.utility.VodUtility;
import com.solnonia.ux.UxDaoImpl;
import com.solnonia.ux.domain.UxMenuList;

/**
 * The feature menu of the older summary page: the gateway's top menu for the device type and
 * user, as WelcomePageActivity loads it (UxDaoImpl.getTopMenu).
 */
public class MenuApiClient {
    private static final MenuApiClient instance = new MenuApiClient();

    public static MenuApiClient getInstance() {
        return instance;
    }

    public UxMenuList getMenuList(String deviceType, String userId, String ssoSession) throws Exception {
        String dmsId = VodUtility.getPrefString(TwmApplication.getInstance(), "dmsId");
        return UxDaoImpl.getInstance().getTopMenu(deviceType, userId, dmsId == null ? "" : dmsId, ssoSession);
    }
}
