/*
 * Base class for background HTTP tasks that also act as the facade's HttpListener. The constructor
 * captures the account, the device type, the user agent and a new HttpFacadeImpl. A subclass's run
 * calls the facade, passing this, and reports through actionPerformed. A report with arg1 7 stores
 * the result and sets isFinish. stop only suppresses later handler messages; it does not halt the
 * request, and results are still recorded after it.
 */
package com.ixvinix.runnable;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ixvinix.myVideo.R;
import com.ixvinix.utility.VodUtility;
import com.solnonia.andromedo.core.facade.HttpFacade;
import com.solnonia.andromedo.core.facade.impl.HttpFacadeImpl;
import com.solnonia.andromedo.core.listener.HttpListener;
import com.solnonia.andromedo.core.model.Account;
import com.solnonia.andromedo.core.model.ServiceModel;

public abstract class HttpRequestRunnable implements Runnable, HttpListener
{
    protected HttpFacade httpFacade;
    protected Handler handler;
    protected Account account;
    protected Context context;
    protected String deviceType;
    protected String ua;
    /**
     * Used by subclasses as Message.what, so the handler can tell tasks apart.
     */
    protected int taskId;
    /**
     * Set only by actionNewPerformed, for replies that arrive as a String rather than a
     * ServiceModel.
     */
    private String result_new;
    private ServiceModel result;
    /**
     * Read only in the report methods below; it never interrupts the request in progress.
     */
    protected boolean stop = false;
    protected boolean isFinish = false;

    public HttpRequestRunnable(Handler handler, Context context, int taskId)
    {
        this.handler = handler;
        this.context = context;
        this.taskId = taskId;
        // The account and user agent are read once here, so later preference changes do not affect
        // a constructed task.
        this.account = VodUtility.getAccount(context);
        this.deviceType = "Handset";
        if (context.getResources().getBoolean(R.bool.is_tablet_layout)) {
            this.deviceType = "Tablet";
        }
        this.ua = VodUtility.getPrefString(context,"ua");
        this.httpFacade = new HttpFacadeImpl();
    }

    public int getTaskId()
    {
        return this.taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void stop() {
        this.stop = true;
    }

    /** stop() under the name the older player calls it by. */
    public void cancel() {
        stop();
    }

    public boolean isFinish()
    {
        return this.isFinish;
    }

    /**
     * True once finished with a null result or a non-zero error code. For example, a finished
     * result with error code 0 returns false, and an unfinished task returns false whatever its
     * result.
     */
    public boolean isFinishFail()
    {
        return (this.isFinish) && ((this.result == null) || (this.result.getErrorCode() != 0));
    }

    @Override
    public void actionPerformed(int what, int arg1, int arg2, Object obj)
    {
        // arg1 7 marks completion: obj must then be a ServiceModel, or this cast throws.
        if (arg1 == 7) {
            this.result = ((ServiceModel)obj);
            this.isFinish = true;
        }
        // The result is recorded before this check, so isFinish and isFinishFail still hold after
        // stop even though no message is sent.
        if (this.stop) return;

        // The message copies the four arguments unchanged, so the handler sees the same what,
        // arg1, arg2 and obj.
        Message m = Message.obtain(this.handler, what, arg1, arg2, obj);
        this.handler.sendMessage(m);
    }

    public void actionNewPerformed(int what, int arg1, int arg2, Object obj)
    {
        if (arg1 == 7) {
            // Here obj must be a String on completion; result stays untouched, so isFinishFail
            // reads the earlier ServiceModel, if there was one.
            this.result_new = (String) obj;
            this.isFinish = true;
        }
        if (this.stop) return;

        Message m = Message.obtain(this.handler, what, arg1, arg2, obj);
        this.handler.sendMessage(m);
    }

    public void sendBackData(int what, int arg1, int arg2, Object obj, Bundle bundle)
    {
        if (arg1 == 7) {
            this.result = ((ServiceModel)obj);
            this.isFinish = true;
        }
        if (this.stop) return;

        Message m = Message.obtain(this.handler, what, arg1, arg2, obj);
        // The bundle is attached only when it is present, so the receiver may get a message with
        // no data.
        if (bundle != null) m.setData(bundle);
        this.handler.sendMessage(m);
    }
}
