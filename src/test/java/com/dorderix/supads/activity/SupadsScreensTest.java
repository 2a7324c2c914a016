/*
 * Runs the supads screens and dialogs under Robolectric and reads their effects from shadows:
 * started intents, the latest dialog or toast, and log lines. Several tests change static switches
 * in MISC and PayUtils and restore them in finally blocks, since statics outlive a single test.
 * Preferences written through PayUtils hold the timestamps and counters that the comment-dialog
 * and repeat-order rules read. The unqualified MainActivity is this package's test screen; the
 * fully qualified one is the host app.
 */
package com.dorderix.supads.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bralazo.ladyscalender.MainActivityTest;
import com.bralazo.ladyscalender.R;
import com.dorderix.supads.utils.MISC;
import com.dorderix.supads.utils.PayUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The supads About screen, comment dialog, VIP/payment stand-ins and test screen. */
@RunWith(RobolectricTestRunner.class)
public class SupadsScreensTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks id and returns the class name of the activity it started. */
    private static String opens(Activity activity, int id) {
        // getNextStartedActivity also takes the intent off the queue, so a later call sees only
        // newer starts.
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static boolean commentShown(Activity activity) {
        // True only when showCommentDialog put up a new dialog; an unchanged latest dialog means
        // the rules refused.
        Dialog before = ShadowDialog.getLatestDialog();
        MainActivity.showCommentDialog(activity, false);
        return ShadowDialog.getLatestDialog() != before;
    }

    private static String pay(Activity activity, int price) {
        PaymentDialog.getInstance().show(activity, "Year VIP", price, "p1");
        // Opens the payment dialog, taps pay, confirms the alert that follows and returns the
        // toast the attempt ended with.
        PaymentDialog.getInstance().dialog.findViewById(R.id.supads_payment_btn_pay).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aboutScreenShowsTheBrandAndEachRowWorks() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        idle();
        String year = new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date());
        assertEquals("Copyright © " + year + " Noya. All rights reserved.", ((TextView) about.findViewById(R.id.supads_tv_copyright)).getText().toString());
        assertEquals("V1.0.41-release", ((TextView) about.findViewById(R.id.supads_tv_version)).getText().toString());
        for (int hidden : new int[]{R.id.supads_about_vip_open, R.id.supads_about_accmng, R.id.supads_about_adscore}) {
            assertEquals(View.GONE, about.findViewById(hidden).getVisibility());
        }
        assertEquals(FeedbackActivity.class.getName(), opens(about, R.id.supads_about_feedback));
        assertEquals(PersonalizeActivity.class.getName(), opens(about, R.id.supads_about_personalize));
        assertEquals(PermissionDescribe.class.getName(), opens(about, R.id.supads_about_permission));
        // The privacy row opens a dialog in place rather than an activity.
        about.findViewById(R.id.supads_about_pp).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        about.findViewById(R.id.supads_about_user_collect).performClick();
        // The collect rows ask for confirmation first; only the positive button starts the browser
        // intent.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("https://brand-d.example/pp/collect_list.html", shadowOf(about).getNextStartedActivity().getDataString());
        // niuniu and snowy have no collect lists: the empty link has no handler
        MISC.brand = "niuniu";
        // With checkActivities on, starting an intent that nothing resolves throws, and the screen
        // answers with its failure toast.
        shadowOf(about.getApplication()).checkActivities(true);
        for (int collect : new int[]{R.id.supads_about_sdk_collect, R.id.supads_about_user_collect}) {
            about.findViewById(collect).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals("打开浏览器失败", ShadowToast.getTextOfLatestToast());
        }
        // MISC.brand is static, so it is set back before the remaining steps and later tests.
        MISC.brand = "noya";
        about.findViewById(R.id.supads_about_btn_back).performClick();
        assertTrue(about.isFinishing());

        PermissionDescribe permissions = Robolectric.buildActivity(PermissionDescribe.class).setup().get();
        // The permission screen lists three entries.
        assertEquals(3, ((LinearLayout) permissions.findViewById(R.id.supads_permission_ll_desc)).getChildCount());
        PersonalizeActivity personalize = Robolectric.buildActivity(PersonalizeActivity.class).setup().get();
        Switch ads = personalize.findViewById(R.id.supads_personalize_switch_ad);
        assertTrue(ads.isChecked());
        ads.performClick();
        // Turning the switch off stores false under supads.personalize, whose default is true.
        assertEquals(false, PayUtils.getPreference(personalize, "supads.personalize", true));
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.supads_feedback_et_content)).setText("Nice app");
        feedback.findViewById(R.id.supads_feedback_btn_commit).performClick();
        // Submitting feedback ends in the failure toast in this setup.
        assertEquals("Feedback could not be sent.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backInTheHostShowsTheCommentDialogThenExits() {
        MainActivityTest.configured();
        ActivityController<com.bralazo.ladyscalender.MainActivity> controller = MainActivityTest.launch();
        Activity host = controller.get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press shows the comment dialog instead of leaving.
        host.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        Dialog comment = CommentDialog.getInstance().dialog;
        assertTrue(comment.isShowing());
        comment.findViewById(R.id.supads_comment_btn_refuse).performClick();
        // Refusing shows a toast and keeps the host open.
        assertEquals("请再次点击回退键退出", ShadowToast.getTextOfLatestToast());
        assertFalse(host.isFinishing());
        // Clearing the log ensures the analytics line checked below comes from this key sequence.
        ShadowLog.clear();
        host.dispatchKeyEvent(back);
        assertTrue(host.isFinishing());
        host.dispatchKeyEvent(KeyEvent.changeAction(back, KeyEvent.ACTION_UP));
        // The analytics line, with its trailing space, is checked only after both the down and up
        // halves of the press have been dispatched.
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.equals("hardware_back_click ")));
        controller.pause().stop().destroy();
    }

    @Test
    public void commentDialogLevelDailyCapThrottleAndProbability() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MainActivity.onMainLaunch(activity);
        // At the default level, a launch shows no dialog.
        assertTrue(ShadowDialog.getLatestDialog() == null);
        MISC.currentLevel = 1;
        MISC.maxCommentDialogsPerDay = 2;
        try {
            // At level 1 the launch shows the comment dialog and sets the after-dialog flag.
            MainActivity.onMainLaunch(activity);
            assertSame(CommentDialog.getInstance().dialog, ShadowDialog.getLatestDialog());
            assertEquals(true, PayUtils.getPreference(activity, "supads.after_comment_dialog", false));
            // A dialog just shown blocks the next one. Moving last_dialog 6000 ms back lifts that
            // block and leaves only the probability: 0 refuses, 1 shows.
            assertFalse(commentShown(activity));
            PayUtils.putPreference(activity, "supads.last_dialog", System.currentTimeMillis() - 6000);
            MISC.commentDialogProbability = 0;
            assertFalse(commentShown(activity));
            MISC.commentDialogProbability = 1;
            assertTrue(commentShown(activity));
            PayUtils.putPreference(activity, "supads.last_dialog", System.currentTimeMillis() - 6000);
            // That was the second dialog today, reaching the cap of 2, so it is refused even with
            // the time block lifted. A count stored under an earlier day no longer counts, and the
            // dialog shows again.
            assertFalse(commentShown(activity));
            PayUtils.putPreference(activity, "supads.comment_dialog_count", "2000-01-01-2");
            assertTrue(commentShown(activity));
        } finally {
            // Static switches are restored even when an assertion fails.
            MISC.currentLevel = 0;
            MISC.maxCommentDialogsPerDay = 1;
            MISC.commentDialogProbability = 1;
        }
    }

    @Test
    public void vipEntriesLeadToSignInAndPaymentStandIns() {
        MainActivityTest.configured();
        ActivityController<com.bralazo.ladyscalender.MainActivity> controller = MainActivityTest.launch();
        // With payment and VIP off, the host hides both VIP entry points.
        assertEquals(View.GONE, controller.get().findViewById(R.id.vip_banner_main_page).getVisibility());
        assertEquals(View.GONE, controller.get().findViewById(R.id.vip_icon_main_page).getVisibility());
        controller.pause().stop().destroy();

        // Both static flags are turned on for this block and turned off again in finally.
        PayUtils.paymentEnabled = PayUtils.vipEnabled = true;
        try {
            MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
            Intent account = new Intent(screen, AccountActivity.class);
            // The banner and the GIF on the test screen both lead to the account page.
            assertEquals(AccountActivity.class.getName(), opens(screen, R.id.supads_main_test_banner));
            assertEquals(AccountActivity.class.getName(), opens(screen, R.id.supads_main_test_gif));
            AccountActivity page = Robolectric.buildActivity(AccountActivity.class, account).setup().get();
            assertEquals("Not signed in", ((TextView) page.findViewById(R.id.supads_account_tv_id)).getText().toString());
            assertEquals("Not a VIP member", ((TextView) page.findViewById(R.id.supads_account_tv_vip)).getText().toString());
            // Without a sign-in, opening VIP shows the login dialog together with a toast.
            page.findViewById(R.id.supads_account_btn_open_vip).performClick();
            assertTrue(LoginDialog.getInstance().dialog.isShowing());
            assertEquals("请先登录账号", ShadowToast.getTextOfLatestToast());
        } finally {
            PayUtils.paymentEnabled = PayUtils.vipEnabled = false;
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PaymentDialog.getInstance().show(activity, "Year VIP", 1905, "p1");
        // The price is given in hundredths: 1905 shows as 19.05.
        assertEquals("Year VIP\nPrice: 19.05 yuan", ((TextView) PaymentDialog.getInstance().dialog.findViewById(R.id.supads_payment_tv_detail_and_amount)).getText().toString());
        PaymentRenewalDialog.getInstance().show(activity, "2030-01-01", () -> { });
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        PaymentSucceedDialog.getInstance().show(activity);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(PaymentDialog.registerWxApi(activity, "wx123"));
        // A second registration with the same id returns the instance kept in the static
        // PaymentDialog.wxApi.
        assertSame(PaymentDialog.wxApi, PaymentDialog.registerWxApi(activity, "wx123"));
    }

    @Test
    public void repeatOrderOfTheSameAmountIsRefusedWithinTheInterval() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The first order of 1905 ends in the not-available toast; the same amount right after is
        // refused with the repeat-order toast.
        assertEquals("This service is not available.", pay(activity, 1905));
        assertEquals("频繁支付同一订单，请稍后再试", pay(activity, 1905));
        // A different amount passes and becomes the stored last order, kept as time#amount.
        assertEquals("This service is not available.", pay(activity, 2900));
        assertTrue(((String) PayUtils.getPreference(activity, "supads.last_order", "")).endsWith("#2900"));
        // Backdating that order by repeatOrderInterval plus 1000 ms puts it outside the interval,
        // so 2900 is accepted again.
        PayUtils.putPreference(activity, "supads.last_order", (System.currentTimeMillis() - MISC.repeatOrderInterval - 1000) + "#2900");
        assertEquals("This service is not available.", pay(activity, 2900));
    }

    @Test
    public void testScreenButtonsAndAboutIcon() {
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(root instanceof RelativeLayout);
        // The last child of the content root acts as the about icon: clicking it starts
        // AboutActivity.
        root.getChildAt(root.getChildCount() - 1).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), opens(screen, R.id.supads_main_btn_about));
        assertEquals(AccountActivity.class.getName(), opens(screen, R.id.supads_main_btn_my_vip));
        assertEquals(CustomAd.class.getName(), opens(screen, R.id.supads_main_btn_custom_ad));
        // The test GIF is hidden on a plain launch.
        assertEquals(View.GONE, screen.findViewById(R.id.supads_main_test_gif).getVisibility());
        screen.findViewById(R.id.supads_main_btn_popup_vip).performClick();
        assertTrue(LoginDialog.getInstance().dialog.isShowing());
        screen.findViewById(R.id.supads_main_btn_comment).performClick();
        assertTrue(CommentDialog.getInstance().dialog.isShowing());
    }
}
