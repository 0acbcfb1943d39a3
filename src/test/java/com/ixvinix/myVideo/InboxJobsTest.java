/*
 * Drives the mailbox, the announcements and a push message from a signed-in home screen. home()
 * starts Twm, either normally or with a given intent, waits until the three tab labels show, and
 * then marks the user as signed in. Pages are opened through actions, and each step settles the
 * app for a number of rounds so requests and fragment changes finish before the next check. find()
 * and tap() look through the window's visible views for an exact text and click the nearest
 * ancestor that handles clicks, as a user's tap would.
 */
package com.ixvinix.myVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import com.google.firebase.messaging.RemoteMessage;
import com.ixvinix.application.HostTwmApplication;
import com.ixvinix.fragment.MailBoxMetaFragment;
import com.ixvinix.fragment.ServiceAnnMetaFragment;
import com.ixvinix.fragment.ServiceAnnPageFragment;
import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.utility.VodUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The mailbox, the announcements and a push message, from the home screen with the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostTwmApplication.class, qualifiers = "w411dp-h891dp")
public class InboxJobsTest {

    /**
     * Tab labels whose appearance shows that the home screen has loaded.
     */
    private static final List<String> HOME = Arrays.asList("Home", "Movies", "Series");

    private static Twm home(Intent intent) throws Exception {
        // A null intent uses the normal launch; otherwise the notification's saved intent is
        // handed to Twm so it acts on it when it starts.
        Twm twm = intent == null ? TwmRun.launch() : Robolectric.buildActivity(Twm.class, intent).setup().get();
        assertTrue(TwmRun.runUntilShown(twm, HOME).containsAll(HOME));
        // The sign-in is stored after home has shown, and the member pages opened later read it.
        VodUtility.setLoginInfo(twm, "0912345678", "", "sso");
        VodUtility.setLoggedIn(twm, true);
        return twm;
    }

    /**
     * Each round is one TwmRun.settle; the tests use 20 rounds after opening a page and 5 after
     * going back.
     */
    private static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            TwmRun.settle();
        }
    }

    private static TextView find(View view, String text) {
        // contentEquals needs the whole text to match, so "Welcome" does not match "Welcome back";
        // hidden subtrees are never searched.
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row that shows the text, as a user would. */
    private static void tap(Twm twm, String text) {
        View view = find(twm.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        // Climbs from the label to the first ancestor with a click listener, such as the row
        // around a title, and stops at the root, whose parent is not a View.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static boolean shows(Twm twm, String text) {
        return find(twm.getWindow().getDecorView(), text) != null;
    }

    @Test
    public void mailboxOpensTheMessage() throws Exception {
        Twm twm = home(null);
        VodUtility.openAction(twm, "ix:");
        settle(20);
        tap(twm, "Welcome");
        settle(20);
        assertEquals(MailBoxMetaFragment.class, CanvasMgr.getInstance().getCanvas2Fragment().getClass());
        assertTrue(shows(twm, "Thanks for joining."));
    }

    @Test
    public void announcementsOpenTheAnnouncement() throws Exception {
        Twm twm = home(null);
        VodUtility.openAction(twm, "an:");
        settle(20);
        tap(twm, "Service maintenance");
        settle(20);
        assertEquals(ServiceAnnMetaFragment.class, CanvasMgr.getInstance().getCanvas2Fragment().getClass());
        assertTrue(shows(twm, "Some features may be unavailable on Sunday between 02:00 and 04:00."));
        // Pops the announcement page so that the list is on top of Canvas2 again.
        CanvasMgr.getInstance().handleBack();   // back to the list, then its second row
        settle(5);
        ((RecyclerView) twm.findViewById(R.id.mail_box_list)).scrollToPosition(1);
        settle(20);
        tap(twm, "New titles added");
        settle(20);
        assertTrue(shows(twm, "Several new films and series are now available."));
        // The first announcement's text is gone, so the second one replaced it rather than opening
        // alongside it.
        assertFalse(shows(twm, "Some features may be unavailable on Sunday between 02:00 and 04:00."));
    }

    @Test
    public void pushMessageOpensItsPage() throws Exception {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The payload maps the key Handset to the action "an:", which the notification's content
        // intent carries to Twm.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm")
                .addData("title", "Notice").addData("message", "See the announcements")
                .addData("payload", "{\"Handset\":\"an:\"}").build());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // Exactly one notification must be posted for the single message.
        assertEquals(1, posted.size());
        Intent opened = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(Twm.class.getName(), opened.getComponent().getClassName());
        // Starting Twm with the saved intent acts as the user tapping the notification; after
        // settling, the announcements list is on top.
        Twm twm = home(opened);
        settle(20);
        assertEquals(ServiceAnnPageFragment.class, CanvasMgr.getInstance().getCanvas2Fragment().getClass());
        assertTrue(shows(twm, "Service maintenance"));
    }
}
