package com.ixvinix.myVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ActivityReflector;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.ixvinix.application.HostTwmApplication;
import com.ixvinix.manager.CanvasMgr;
import com.ixvinix.utility.VodUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * The personal lists, signed in: watch-later and favourites filled from the detail page (the
 * stand-in keeps the writes), a title deleted from the watch history, and a refund from the
 * purchase history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostTwmApplication.class, qualifiers = "w411dp-h891dp")
public class ListJobsTest {

    private static View page() throws Exception {
        for (int i = 0; i < 15; i++) TwmRun.settle();
        Fragment top = CanvasMgr.getInstance().getCanvas2Fragment();
        return top.requireView();
    }

    private static List<String> text(View view, List<String> out) {
        if (view.isShown() && view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) text(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /** Taps a button of the detail page of Northern Road, then opens the list page. */
    private static List<String> addFromDetailPage(int button, String list) throws Exception {
        Twm twm = TwmRun.signedInHome();
        VodUtility.openAction(twm, "ct:V1014|0");
        View tapped = page().findViewById(button);
        List<String> before = text(tapped, new ArrayList<>());
        tapped.performClick();
        // The stand-in's answer turns the button's label over before the list is opened.
        for (int i = 0; i < 15; i++) TwmRun.settle();
        assertNotEquals(before, text(tapped, new ArrayList<>()));
        VodUtility.openAction(twm, list);
        // The title added last is the list's last row: scroll to it.
        RecyclerView rows = rows(page());
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        return text(page(), new ArrayList<>());
    }

    private static RecyclerView rows(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = rows(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void watchLaterListsTheTitle() throws Exception {
        List<String> shown = addFromDetailPage(R.id.toview_layout, "wl:");
        assertTrue(shown.toString(), shown.contains("Northern Road"));
    }

    @Test
    public void favouritesListTheTitle() throws Exception {
        List<String> shown = addFromDetailPage(R.id.like_layout, "fv:");
        assertTrue(shown.toString(), shown.contains("Northern Road"));
    }

    /** Opens a list page, leaves the app while its titles load, and comes back. */
    private static List<String> leaveWhileLoading(String list) throws Exception {
        Twm twm = TwmRun.signedInHome();
        VodUtility.openAction(twm, list);
        // The main looper runs only until the page is resumed, when it asks for its titles.
        Fragment top = null;
        for (int i = 0; i < 500 && (top == null || !top.isResumed()); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            top = CanvasMgr.getInstance().getCanvas2Fragment();
        }
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(twm);
        TwmRun.settle();
        reflector(ActivityReflector.class, twm).performResume(true, "resume");
        return text(page(), new ArrayList<>());
    }

    @Test
    public void watchLaterLoadsAfterLeavingWhileLoading() throws Exception {
        List<String> shown = leaveWhileLoading("wl:");
        assertTrue(shown.toString(), shown.contains("Harbour Lights"));
    }

    @Test
    public void favouritesLoadAfterLeavingWhileLoading() throws Exception {
        List<String> shown = leaveWhileLoading("fv:");
        assertTrue(shown.toString(), shown.contains("Harbour Lights"));
    }

    @Test
    public void historyLoadsAfterLeavingWhileLoading() throws Exception {
        List<String> shown = leaveWhileLoading("vr:");
        assertTrue(shown.toString(), shown.contains("Harbour Lights"));
    }

    @Test
    public void historyDeletesTheSelectedTitle() throws Exception {
        Twm twm = TwmRun.signedInHome();
        VodUtility.openAction(twm, "vr:");
        assertTrue(text(page(), new ArrayList<>()).contains("Night Train"));
        // Edit, select Night Train (row 3), delete it and confirm.
        twm.findViewById(R.id.menu_label).performClick();
        rows(page()).getChildAt(2).performClick();
        page().findViewById(R.id.action_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        List<String> shown = text(page(), new ArrayList<>());
        assertFalse(shown.toString(), shown.contains("Night Train"));
        assertTrue(shown.toString(), shown.contains("Harbour Lights"));
    }

    /** The purchase history's filter sheet, open while the screen is rebuilt (turned), closes. */
    @Test
    public void filterSheetClosesWhenTheScreenIsRebuilt() throws Exception {
        Twm twm = TwmRun.signedInHome();
        VodUtility.openAction(twm, "buylist:");
        page().findViewById(R.id.tv_filter).performClick();
        TwmRun.settle();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.listView).isShown());
        twm.recreate();
        for (int i = 0; i < 15; i++) TwmRun.settle();
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown.isShowing() && shown.findViewById(R.id.listView) != null);
        }
    }

    @Test
    public void refundIsConfirmedAndSent() throws Exception {
        Twm twm = TwmRun.signedInHome();
        VodUtility.openAction(twm, "buylist:");
        RecyclerView records = page().findViewById(R.id.mail_box_list);
        // Northern Road (row 2) may be returned: its details sheet offers the refund.
        records.getChildAt(1).findViewById(R.id.for_purchase_record_detail_button).performClick();
        for (int i = 0; i < 5; i++) TwmRun.settle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(text(sheet.getWindow().getDecorView(), new ArrayList<>()).contains("30-day rental Northern Road"));
        sheet.findViewById(R.id.sure_button).performClick();
        for (int i = 0; i < 5; i++) TwmRun.settle();
        // The app asks first; the stand-in accepts the return and the page says so.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 15; i++) TwmRun.settle();
        assertEquals(twm.getString(R.string.adapter_for_purchase_record_return_message), ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.isShowing());
    }
}
