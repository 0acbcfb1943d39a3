package account;

import com.ixvinix.application.TwmApplication;
import com.ixvinix.utility.VodUtility;

/**
 * The signed-in account as the older pages ask for it.
 */
public class AccountManager {
    private static final AccountManager instance = new AccountManager();

    public static AccountManager getInstance() {
        return instance;
    }

    /** True once the application runs with a signed-in account, whose calls the pages can make. */
    public boolean isReady() {
        TwmApplication application = TwmApplication.getInstance();
        return application != null && VodUtility.isLoggedIn(application);
    }
}
