package com.ixvinix.manager;

import android.content.Context;
import android.os.Handler;

import com.ixvinix.runnable.AccountNotificationRunnable;
import com.ixvinix.runnable.AccountNotificationSetterRunnable;
import com.ixvinix.runnable.BaseRunnable;
import com.ixvinix.runnable.FragmentState;
import com.ixvinix.runnable.PurchaseReturnsRunnable;
import com.ixvinix.runnable.TWM_mlbNotificationRunnable;
import com.ixvinix.runnable.TWM_mlbNotificationSetterRunnable;
import com.ixvinix.runnable.TWM_mlbTeamListRunnable;
import com.ixvinix.thread.ServiceApi;
import com.solnonia.andromedo.core.model.PreferenceSetting;
import com.solnonia.andromedo.core.model.PurchaseRecord;
import com.solnonia.andromedo.core.model.addon.MlbSettingResponse;
import com.solnonia.sdk.api.data.PurchaseRecordResponse;

/**
 * The requests of the settings page (FondSettingPageFragment), one command a state, each on its
 * own thread; the answer reaches the page's handler with the command's request code (what) and
 * arg1 7. It keeps what the updates send (the preference, the MLB setting), the index of the next
 * record page or of the record to return, and the single records loaded so far.
 */
public class FondManager extends RunnableAbstractManager {

    private static final int PAGE_SIZE = 10;

    private static FondManager instance;

    private FragmentState currentState;
    private int index = 0;
    private boolean forceReload;
    private PreferenceSetting preference;
    private MlbSettingResponse mlbSetting;
    private PurchaseRecordResponse singleRecords;

    public static synchronized FondManager getInstance(Context context) {
        if (instance == null)
            instance = new FondManager(context);
        return instance;
    }

    private FondManager(Context context) {
        super(context);
    }

    /** Runs the command of state; one still running for the same state no longer answers. */
    public void request(FragmentState state, Handler handler) {
        currentState = state;
        execute(state, handler);
    }

    @Override
    public Runnable createRunnable(Object object, Handler handler) {
        switch ((FragmentState) object) {
            case PREFERENCE_SETTING:
                return new AccountNotificationRunnable(handler, context);
            case UPDATE_PREFERENCE:
                return new AccountNotificationSetterRunnable(handler, context, preference);
            case MLB_SETTING:
                return new TWM_mlbNotificationRunnable(handler, context);
            case UPDATE_MLB_SETTING:
                return new TWM_mlbNotificationSetterRunnable(handler, context, mlbSetting);
            case MLB_TEAM_LIST:
                return new TWM_mlbTeamListRunnable(handler, context);
            case BUY_SINGLE_RECORD:
                // A forced reload (set for a return) reads the records again from the first one.
                return createRecordRunnable(handler, forceReload || singleRecords == null ? 0 : index);
            case REFUND_BUY_SINGLE:
                return new PurchaseReturnsRunnable(handler, context, singleRecords.getRecords().get(index).getOrderId());
            default:
                return null;
        }
    }

    /** The page of single purchases from offset, answered (request code 1) with all loaded so far. */
    private Runnable createRecordRunnable(Handler handler, final int offset) {
        return new BaseRunnable(handler, context, 1) {
            @Override
            public void run() {
                PurchaseRecordResponse page = new ServiceApi().purchaseRecord(context, offset, PAGE_SIZE, account, ua, this);
                refreshAccountTimeStamp(page);
                actionPerformed(taskId, 7, 0, keepRecords(offset, page));
            }
        };
    }

    /** The first page replaces the kept records; a later one is added to them. */
    private synchronized PurchaseRecordResponse keepRecords(int offset, PurchaseRecordResponse page) {
        if (offset == 0 || singleRecords == null) {
            singleRecords = page;
            return page;
        }
        if (page == null || page.getRecords() == null)
            return page;
        for (PurchaseRecord record : page.getRecords())
            singleRecords.addRecord(record);
        singleRecords.setTotalCount(page.getTotalCount());
        return singleRecords;
    }

    public FragmentState getCurrentState() {
        return currentState;
    }

    public void setState(FragmentState state) {
        this.currentState = state;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setForceReload(boolean forceReload) {
        this.forceReload = forceReload;
    }

    public void setPreference(PreferenceSetting preference) {
        this.preference = preference;
    }

    public void setMlbSetting(MlbSettingResponse mlbSetting) {
        this.mlbSetting = mlbSetting;
    }

    /** No answer of a running command reaches the page any more, and the next page gets a new manager. */
    public void release() {
        for (FragmentState state : FragmentState.values())
            cancel(state);
        synchronized (FondManager.class) {
            if (instance == this)
                instance = null;
        }
    }
}
