/*
 * The tests call the backend three ways: direct twmGwDaoImpl or CsgGwDaoMgr calls that return
 * parsed results on the test thread; models that report through callbacks, polled by sleeping and
 * idling the main looper until a callback lands; and runnables that reply with a Message to a
 * handler, whose first reply Replies.first returns for the test to check its what code and obj.
 * The Application is LibApplication rather than the host's, so no launcher runs before these
 * calls.
 */
package com.solnonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.Message;

import com.ixvinix.delegate.TWMLoginDelegate;
import com.ixvinix.model.FindInboxUnreadCountModel;
import com.ixvinix.model.LoginModel;
import com.ixvinix.runnable.MemPersonalMsgRunnable;
import com.ixvinix.runnable.myVodFeedBackRunnable;
import com.solnonia.VOD_lib.domain.ChannelV2;
import com.solnonia.VOD_lib.domain.CommonLoginData;
import com.solnonia.VOD_lib.domain.CommonMemberInfo;
import com.solnonia.VOD_lib.domain.FindCBGData;
import com.solnonia.VOD_lib.domain.InboxMessage;
import com.solnonia.VOD_lib.domain.InboxMessageList;
import com.solnonia.VOD_lib.domain.MemberInfo;
import com.solnonia.VOD_lib.domain.PushData;
import com.solnonia.VOD_lib.domain.RegisterActivity;
import com.solnonia.VOD_lib.domain.RegisterActivityList;
import com.solnonia.VOD_lib.domain.SubAccountIconAndWording;
import com.solnonia.VOD_lib.domain.SubAccountUpdate;
import com.solnonia.VOD_lib.domain.msgContent;
import com.solnonia.VOD_lib.domain.msgContentList;
import com.solnonia.VOD_lib.twmGwDaoImpl;
import com.solnonia.andromedo.core.application.LibApplication;
import com.solnonia.csg_lib.CsgGwDaoMgr;
import com.solnonia.csg_lib.domain.ActDevData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The account jobs' backend calls (login, member centre, contact data, feedback, push data, live
 * channel, device registration, sign-up campaigns, the mailbox badge, switching and editing
 * profiles), made as their screens make them, against the backend stand-in; a write is followed
 * by the read that shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LibApplication.class)
public class MemberJobsBackendTest {

    /**
     * The direct backend calls in every test go through this one instance.
     */
    private final twmGwDaoImpl gw = twmGwDaoImpl.getInstance();

    @Test
    public void loginVerifiesTheAccountWithTheServersKeyAndHandsOnTheMember() throws Exception {
        // A bare activity built through setup() is enough context for LoginModel.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<CommonMemberInfo> loaded = new ArrayList<>();
        List<String> failed = new ArrayList<>();
        // Only failures and the loaded member are recorded; the other callbacks are not needed to
        // end the wait.
        LoginModel model = new LoginModel(activity, new TWMLoginDelegate.Login() {
            public void onLoginFailed(String error) { failed.add(String.valueOf(error)); }
            public void onCbgFound(FindCBGData data) { }
            public void onMemberInfoLoaded(CommonMemberInfo member) { loaded.add(member); }
            public void onCredentialsChecked(String email, String pw) { }
            public void onLoginCancelled() { }
            public void onLoginSucceeded(CommonLoginData user) { }
        });
        model.startVerifyMemberInfo("viewer01", "secret");
        // At most 500 rounds of 20 ms, about 10 s, stopping at the first success or failure;
        // idling the main looper runs the callbacks that worker threads post to it.
        for (int i = 0; i < 500 && loaded.isEmpty() && failed.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // String.valueOf turns a null error into "null", so a failure still shows in the
        // comparison with the empty list.
        assertEquals(List.of(), failed);
        assertEquals("U0001", loaded.get(0).uId);
        assertEquals("SESSION0001", loaded.get(0).ssoSession);
    }

    @Test
    public void memberCentreShowsTheMembersName() throws Exception {
        MemberInfo member = gw.findMemberInfoByUid("U0001", "sso", "Y");
        assertEquals("viewer01", member.getUserName());
        assertEquals("1", member.memberType);
    }

    @Test
    public void aChangedContactEmailIsWhatTheContactReadShows() throws Exception {
        // A code of "0" marks the update as accepted; the contact read after it shows the new
        // email.
        assertEquals("0", gw.updateMemberInfo("U0001", "sso", "new@example.com", "", "", "N").getCode());
        assertEquals("new@example.com", gw.findContactInfo("U0001", "sso", "N", "N").email);
    }

    @Test
    public void feedbackSentIsListedWithTheEarlierMessagesAndTheirTotal() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The nanoTime suffix makes this run's message unique, so found matches only the one just
        // sent and not an earlier run's.
        String text = "No sound on episode 3 " + System.nanoTime();
        // As the feedback page builds it: the device's form, dmsId, user agent and model, then the text.
        Message sent = Replies.first(h -> new myVodFeedBackRunnable(app, h, "insert_msg", "U0001", "2", "Handset", 1, "DM0001",
                "", "robolectric", text, "", "", "").run());
        // What 11 is the reply code for an accepted insert_msg.
        assertEquals(11, sent.what);

        Message record = Replies.first(h -> new myVodFeedBackRunnable(app, h, "record", "", "1").run());
        // What 18 is the reply code for the record list; the constructor with fewer arguments asks
        // for the list instead of sending.
        assertEquals(18, record.what);
        // The reported total matches the number of messages returned, so the whole list came back
        // in this one reply.
        assertEquals(((msgContentList) record.obj).messages.size(), ((msgContentList) record.obj).getTotalCount());
        boolean found = false;
        for (Object m : ((msgContentList) record.obj).messages) {
            found |= text.equals(((msgContent) m).getContent());
        }
        assertTrue(found);
        // Index 0 holds a message sent earlier, not this test's message, so the new message is
        // listed alongside earlier ones.
        assertEquals("The picture freezes after the intro.", ((msgContent) ((msgContentList) record.obj).messages.get(0)).getContent());
    }

    @Test
    public void aPushMessageGetsItsTextAndTarget() throws Exception {
        PushData push = gw.getPushData("P001", "480");
        assertEquals("New episode", push.title);
        // The payload maps the device form to an action string in the same ct: form that
        // VodUtility.openAction takes.
        assertEquals("{\"Handset\": \"ct:V1002|\"}", push.payload);
    }

    @Test
    public void livePlayerGetsTheChannel() throws Exception {
        ChannelV2 channel = gw.findChannelV2("CH001", "Handset", "Y", "", "U0001", "sso", "N", "N");
        assertEquals("News 24", channel.getChannelName());
        assertEquals("LS001", channel.getContentSourceId());
    }

    @Test
    public void deviceRegistrationRegistersAndListsTheAccountsDevices() throws Exception {
        // The registry id comes back from the register call; the account query after it lists the
        // devices.
        assertEquals("REG0001", CsgGwDaoMgr.getInstance().registerDevice("U0001", "sso", "Handset", "", "dev-1", "app", "android", "1", null).getRegistryId());
        ActDevData devices = CsgGwDaoMgr.getInstance().queryAccountDevice("U0001", "sso", null);
        // "N" means the account is still under its device limit.
        assertEquals("N", devices.getDeviceLimitReached());
        assertEquals("DEV0001", devices.getDeviceModels().get(0).getDeviceId());
    }

    @Test
    public void signUpCampaignPageShowsTheCampaign() throws Exception {
        RegisterActivityList campaigns = gw.findRegisterActivity("zh", "TW", "Handset", "RA01");
        RegisterActivity campaign = (RegisterActivity) campaigns.registerActivities.get(0);
        assertEquals("Winter sign-up draw", campaign.title);
        assertEquals("Sign up", campaign.btnText);
    }

    @Test
    public void mailboxBadgeCountsTheUnreadMessages() throws Exception {
        List<String> counts = new ArrayList<>();
        // counts::add receives the badge count; the loop below polls for it the same way as the
        // login test, up to about 10 s.
        new FindInboxUnreadCountModel().start(RuntimeEnvironment.getApplication(), counts::add);
        for (int i = 0; i < 500 && counts.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one callback, carrying "1", so the count arrives once.
        assertEquals(List.of("1"), counts);
    }

    @Test
    public void mailboxListsItsPageAndOpensAMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This runnable runs on its own thread, unlike the feedback runnable; what 1 is the list
        // reply, and index 1 is the second message of the page.
        Message page = Replies.first(h -> new Thread(new MemPersonalMsgRunnable(app, h, "1", "15")).start());
        assertEquals(1, page.what);
        assertEquals("IN002", ((InboxMessageList) page.obj).getMessages()[1].getInboxMessageId());

        // Given only a message id, the runnable opens that message and replies with what 2.
        Message opened = Replies.first(h -> new Thread(new MemPersonalMsgRunnable(app, h, "IN002")).start());
        assertEquals(2, opened.what);
        assertEquals("IN002", ((InboxMessage) opened.obj).getInboxMessageId());
    }

    @Test
    public void switchingProfileHandsOnTheNewProfilesSession() throws Exception {
        SubAccountUpdate switched = gw.changeSubAccount("U0001", "sso", "U0002", "dev-1", "token", "android");
        assertEquals("U0002", switched.getNewUid());
        // The new session belongs to the profile switched to, U0002, not to the account that
        // asked.
        assertEquals("SSO-U0002", switched.getNewSSOSession());
        assertEquals("Switched profile.", switched.getWordings().get(0).getWording());
    }

    @Test
    public void profileEditorOffersTheAvatarGroups() throws Exception {
        SubAccountIconAndWording avatars = gw.findIconAndWording();
        assertEquals("Classic", avatars.getIconGroups().get(0).getIconGroupDesc());
        // The first avatar group holds exactly two icons.
        assertEquals(2, avatars.getIconGroups().get(0).getIcons().size());
    }
}
