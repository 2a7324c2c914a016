package com.dorderix.supads.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.ui.settings.views.WebViewDialog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The supads settings and small helpers the supads screens share. The settings are plain fields
 * that the host app (or a test) may change before the screens run.
 */
public class MISC {
    /** At most this many comment dialogs a day. */
    public static int maxCommentDialogsPerDay = 1;
    /** Chance in [0,1] that a comment dialog shows when it may. */
    public static double commentDialogProbability = 1.0;
    /** The host's level; the launch-time comment dialog and its flag wait for the levels below. */
    public static int currentLevel = 0;
    public static int commentDialogLevel = 1;
    public static int afterCommentDialogLevel = 1;

    /** Picks copyright, slogan and links: noya, niuniu, rain, show, snowy, dots, bird or f2b. */
    public static String brand = "noya";
    public static String versionSuffix = "release";

    /** No ad SDK is built in, so ads and the ad score stay off. */
    public static boolean adsEnabled = false;
    public static boolean adScoreEnabled = false;

    /** A second order of the same amount within this many ms is refused. */
    public static long repeatOrderInterval = 60 * 1000L;

    /** Permission name to what the app uses it for, listed in this order. */
    public static final Map<String, String> permissionDescriptions = new LinkedHashMap<>();
    static {
        // LinkedHashMap keeps insertion order, so these lines fix the order in which permissions
        // are listed.
        permissionDescriptions.put("android.permission.INTERNET", "Sends anonymous usage statistics, only with your consent.");
        permissionDescriptions.put("android.permission.ACCESS_NETWORK_STATE", "Checks whether a network connection is available.");
        permissionDescriptions.put("android.permission.POST_NOTIFICATIONS", "Shows reminders about your cycle.");
    }

    /** Ids and view registered by the host screen. */
    public static int contextId;
    public static int activityId;
    public static View activityView;

    public static int nextViewId() {
        // Ids from generateViewId do not clash with resource ids generated at build time.
        return View.generateViewId();
    }

    public static void initContextId(Activity activity, int id) {
        // The activity is not used; only the id is kept.
        contextId = id;
    }

    public static void initActivityId(Activity activity, int id) {
        // The activity is not used; only the id is kept.
        activityId = id;
    }

    public static void initActivityView(Activity activity, View view) {
        activityView = view;
    }

    public static void openPrivacyPolicy(Activity activity) {
        // Loaded from the app's assets folder, so it opens without a network.
        new WebViewDialog(activity, "file:///android_asset/privacy.html").show();
    }

    public static void openUserAgreement(Activity activity) {
        new WebViewDialog(activity, "file:///android_asset/terms.html").show();
    }

    /** Stand-in: the ad score is an outside ad service that this build does not have. */
    public static void openAdScore(Activity activity) {
        Toast.makeText(activity, R.string.supads_string_service_unavailable, Toast.LENGTH_SHORT).show();
    }

    /** The package's versionName, or def when there is none. */
    public static String getVersionName(Context context, String def) {
        try {
            // Flag 0 asks for no extra package details; only versionName is read.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName can be null when the manifest sets none, and then def is returned.
            return name != null ? name : def;
        } catch (PackageManager.NameNotFoundException e) {
            return def;
        }
    }
}
