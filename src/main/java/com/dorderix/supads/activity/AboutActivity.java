package com.dorderix.supads.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dorderix.supads.utils.MISC;
import com.dorderix.supads.utils.PayUtils;
import com.bralazo.ladyscalender.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class AboutActivity extends Activity {
    // this activity, set in onCreate and used by the callbacks below
    public Activity mActivity;

    /**
     * Inflates the layout before any findViewById, starts the account refresh and config fetch,
     * then fills in texts and wires each row's click listener.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.supads_activity_about);

        // The callback recomputes VIP visibility and applies it to three views through
        // runOnUiThread, so the view changes run on the UI thread whichever thread calls back.
        PayUtils.refreshAccount(this, true, new Runnable() {
            @Override
            public void run() {
                // Hidden by default; the VIP entry, the account-manager row and its separator
                // appear only when isVipEnabled returns true.
                int vis = View.GONE;
                if (PayUtils.isVipEnabled(getActivity(AboutActivity.this))) {
                    vis = View.VISIBLE;
                }
                // vis is reassigned, so it is not effectively final; only this final copy may be
                // captured by the inner Runnable.
                final int visibility = vis;
                getActivity(AboutActivity.this).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getActivity(AboutActivity.this).findViewById(R.id.supads_about_vip_open).setVisibility(visibility);
                        getActivity(AboutActivity.this).findViewById(R.id.supads_about_accmng).setVisibility(visibility);
                        getActivity(AboutActivity.this).findViewById(R.id.supads_about_accmng_separator).setVisibility(visibility);
                    }
                });

            }
        });

        String copyright = "";
        String slogan = "";

        String year = new SimpleDateFormat("yyyy", Locale.getDefault()).format(new Date(System.currentTimeMillis()));

        switch (MISC.brand) {
            case "noya":
                copyright = String.format(getResources().getString(R.string.supads_string_noya_copyright), year);
                slogan = getString(R.string.supads_string_noya_slogan);
                ((TextView) findViewById(R.id.supads_tv_copyright)).setText(copyright);
                break;
            case "niuniu":
                copyright = String.format(getResources().getString(R.string.supads_string_niuniu_copyright), year);
                slogan = getString(R.string.supads_string_niuniu_slogan);
                ((TextView) findViewById(R.id.supads_tv_copyright)).setText(copyright);
                break;
            case "rain":
                copyright = String.format(getResources().getString(R.string.supads_string_rain_copyright), year);
                slogan = getString(R.string.supads_string_rain_slogan);
                ((TextView) findViewById(R.id.supads_tv_copyright)).setText(copyright);
                break;
            case "show":
                copyright = String.format(getResources().getString(R.string.supads_string_show_copyright), year);
                slogan = getString(R.string.supads_string_show_slogan);
                ((TextView) findViewById(R.id.supads_tv_copyright)).setText(copyright);
                break;
            case "snowy":
                copyright = String.format(getResources().getString(R.string.supads_string_snowy_copyright), year);
                slogan = getString(R.string.supads_string_snowy_slogan);
                ((TextView) findViewById(R.id.supads_tv_copyright)).setText(copyright);
                break;
            case "dots":
                copyright = String.format(getResources().getString(R.string.supads_string_dots_copyright), year);
                slogan = getString(R.string.supads_string_dots_slogan);
                ((TextView) findViewById(R.id.supads_tv_copyright)).setText(copyright);
                break;
            case "bird":
                copyright = String.format(getResources().getString(R.string.supads_string_bird_copyright), year);
                slogan = getString(R.string.supads_string_bird_slogan);
                ((TextView) findViewById(R.id.supads_tv_copyright)).setText(copyright);
                break;
            case "f2b":
                copyright = String.format(getResources().getString(R.string.supads_string_f2b_copyright), year);
                slogan = getString(R.string.supads_string_f2b_slogan);
                ((TextView) findViewById(R.id.supads_tv_copyright)).setText(copyright);
                break;
        }

        // A non-empty number cached by an earlier fetch replaces the brand slogan; the default ""
        // means none has been stored.
        String beianNo = PayUtils.getPref(this,"application_beian_no", "");
         if(!beianNo.isEmpty()) {
             slogan = beianNo;
         }
        TextView tvSlogan = findViewById(R.id.supads_tv_slogan);
        tvSlogan.setText(slogan);
        // Underline and blue mark the slogan as a link; tapping it asks before opening the beian
        // site.
        tvSlogan.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvSlogan.setTextColor(Color.BLUE);
        tvSlogan.setOnClickListener((View view) -> {
            showBeianDialog(view);
        });

        // When the fetch delivers a config, applyBeianNo stores and shows a newer number, so the
        // slogan can change after the screen is visible.
        PayUtils.fetchAppConfig(this, p -> applyBeianNo(tvSlogan, p));

        // The ad-score row and its separator appear only when ads and ad scoring are both enabled;
        // otherwise both are gone.
        if (MISC.adsEnabled && MISC.adScoreEnabled) {
            findViewById(R.id.supads_about_adscore).setVisibility(View.VISIBLE);
            findViewById(R.id.supads_about_separator).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.supads_about_adscore).setVisibility(View.GONE);
            findViewById(R.id.supads_about_separator).setVisibility(View.GONE);
        }
        /**
         * 获得当前activity的句柄
         */
        mActivity = AboutActivity.this;

        findViewById(R.id.supads_about_btn_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                AboutActivity.this.onBackPressed();
            }
        });

        findViewById(R.id.supads_about_feedback).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                AboutActivity.this.startActivity(new Intent(getActivity(AboutActivity.this), FeedbackActivity.class));
            }
        });

        findViewById(R.id.supads_about_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rating goes through the market confirm dialog rather than opening the store
                // directly.
                showRateDialog(getActivity(AboutActivity.this));
            }
        });

        findViewById(R.id.supads_about_pp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MISC.openPrivacyPolicy(AboutActivity.getActivity(AboutActivity.this));
            }
        });

        findViewById(R.id.supads_about_ua).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MISC.openUserAgreement(AboutActivity.getActivity(AboutActivity.this));
            }
        });

        findViewById(R.id.supads_about_adscore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MISC.openAdScore(AboutActivity.this);
            }
        });

        findViewById(R.id.supads_about_permission).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                AboutActivity.this.startActivity(new Intent(getActivity(AboutActivity.this), PermissionDescribe.class));
            }
        });

        ((TextView) findViewById(R.id.supads_tv_version)).setText("V"+MISC.getVersionName(this, "")+"-"+MISC.versionSuffix);

        findViewById(R.id.supads_about_vip_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AboutActivity.this.startActivity(new Intent(getActivity(AboutActivity.this), AccountActivity.class));
            }
        });

        findViewById(R.id.supads_about_personalize).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                AboutActivity.this.startActivity(new Intent(getActivity(AboutActivity.this), PersonalizeActivity.class));
            }
        });

        findViewById(R.id.supads_about_accmng).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                AboutActivity.this.startActivity(new Intent(getActivity(AboutActivity.this), AccountManagerActivity.class));
            }
        });

        findViewById(R.id.supads_about_user_collect).setOnClickListener((View v) ->{
            showUserCollectDialog(v);
        });

        findViewById(R.id.supads_about_sdk_collect).setOnClickListener((View v) ->{
            showSdkCollectDialog(v);
        });
    }

    /**
     * Returns the mActivity field, which stays null until onCreate assigns it.
     */
    public static Activity getActivity(AboutActivity obj) {
        return obj.mActivity;
    }

    /**
     * Only dismisses the dialog; cancelCommentDialog reaches it by delegation.
     */
    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Dismisses before launching, so the dialog is closed even when no browser takes the intent.
     * ActivityNotFoundException is caught and reported as a short toast on mActivity.
     */
    private void openSdkCollectUrl(String url, DialogInterface dialog, int which){
        dialog.dismiss();

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse( url ));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mActivity, "打开浏览器失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same flow as openSdkCollectUrl, used for the personal-information collection list.
     */
    private void openUserCollectUrl(String url, DialogInterface dialog, int which){
        dialog.dismiss();

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse( url ));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mActivity, "打开浏览器失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Negative-button handler for the SDK list dialog; it only dismisses.
     */
    public static void cancelSdkCollectDialog(DialogInterface dialog, int which){
        dialog.dismiss();
    }

    /**
     * Negative-button handler for the personal-information list dialog; it only dismisses.
     */
    public static void cancelCollectDialog(DialogInterface dialog, int which){
        dialog.dismiss();
    }

    /**
     * Negative-button handler for the beian dialog; it only dismisses.
     */
    public static void cancelBeianDialog(DialogInterface dialog, int which){
        dialog.dismiss();
    }

    /**
     * Does nothing for a null config or for a missing or empty application_beian_no key. A
     * non-empty value is saved under the same pref key that onCreate reads, then set on the slogan
     * through runOnUiThread, so the view is touched only on the UI thread.
     */
    private void applyBeianNo(TextView tvSlogan, JSONObject config){
        if(config != null){
            String beianNo = config.optString("application_beian_no", "");
            if(!beianNo.isEmpty()) {
                PayUtils.putPref(mActivity, "application_beian_no", beianNo);
                mActivity.runOnUiThread(()->{
                    tvSlogan.setText(beianNo);
                });
            }
        }

    }

    /**
     * Static helper that sets a TextView's text.
     */
    public static void setText(TextView tv, String text) {
        tv.setText(text);
    }

    /**
     * An unmatched brand leaves the URL empty; the dialog still offers to open it, and no browser takes it.
     */
    private void showSdkCollectDialog(View v){
        // Maps the brand to its third-party SDK collection list; "niuniu" and "snowy" have no case
        // here.
        String ppUrl = "";
        switch (MISC.brand){
            case "noya":
                ppUrl = "https://brand-d.example/pp/third_collect_list.html";
                break;
            case "show":
                ppUrl = "https://brand-f.example/pp/third_collect_list.html";
                break;
            case "rain":
                ppUrl = "https://brand-e.example/pp/third_collect_list.html";
                break;
            case "dots":
                ppUrl = "https://brand-c.example/pp/third_collect_list.html";
                break;
            case "bird":
                ppUrl = "https://brand-b.example/pp/third_collect_list.html";
                break;
            case "f2b":
                ppUrl = "https://brand-a.example/third_collect_list.html";
                break;
        }
        // Final copy for the lambda, since ppUrl is reassigned in the switch.
        final String url = ppUrl;

        // Cancelable, so a back press closes it without opening anything; confirm hands the URL to
        // openSdkCollectUrl.
        new AlertDialog.Builder(mActivity).setMessage("是否同意浏览器打开第三方SDK个人信息收集清单").setCancelable(true)
                .setNegativeButton("取消", (dialog, which) -> {cancelSdkCollectDialog(dialog, which);}).setPositiveButton("确定", (dialog, which) -> {
                    openSdkCollectUrl(url, dialog, which);
                }).show();
    }

    /**
     * Returns true when at least one installed activity resolves an ACTION_VIEW intent for the
     * URI.
     */
    public static boolean canHandleIntent(Activity activity, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (activity.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Finds the running process whose pid equals this one and returns its name, or "" if none
     * matches. The default process is named after the package, and openMarket uses that name as
     * the app id.
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : am.getRunningAppProcesses()) {
            if (processInfo.pid == pid) {
                return processInfo.processName;
            }
        }
        return "";
    }

    /**
     * Dismisses first, then builds a market details URI whose id is the process name, so a process
     * named com.example.app gives id com.example.app. The intent starts only if some app can
     * handle the URI; otherwise a toast reports the failure.
     */
    public static void openMarket(Activity activity, DialogInterface dialog, int which) {
        dialog.dismiss();

        Uri uri = Uri.parse(String.format("market://details?id=%s", getProcessName(activity)));
        if (canHandleIntent(activity, uri)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, "打开应用市场失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same as showSdkCollectDialog but for the personal-information list, and built on this, which
     * equals mActivity after onCreate. Unmatched brands, including "niuniu" and "snowy", leave the
     * URL empty.
     */
    private void showUserCollectDialog(View v){
        String ppUrl = "";
        switch (MISC.brand){
            case "noya":
                ppUrl = "https://brand-d.example/pp/collect_list.html";
                break;
            case "show":
                ppUrl = "https://brand-f.example/pp/collect_list.html";
                break;
            case "rain":
                ppUrl = "https://brand-e.example/pp/collect_list.html";
                break;
            case "dots":
                ppUrl = "https://brand-c.example/pp/collect_list.html";
                break;
            case "bird":
                ppUrl = "https://brand-b.example/pp/collect_list.html";
                break;
            case "f2b":
                ppUrl = "https://brand-a.example/collect_list.html";
                break;
        }
        // Final copy for capture by the positive-button lambda.
        final String url = ppUrl;

        new AlertDialog.Builder(this).setMessage("是否同意浏览器打开个人信息收集清单").setCancelable(true)
                .setNegativeButton("取消", (dialog, which) -> {cancelCollectDialog(dialog, which);}).setPositiveButton("确定", (dialog, which) -> {
                    openUserCollectUrl(url, dialog, which);
                }).show();
    }

    /**
     * Static, so the caller passes the activity the dialog is built on; confirm calls openMarket
     * and cancel only dismisses.
     */
    public static void showRateDialog(Activity activity) {
        new AlertDialog.Builder(activity).setMessage("是否同意打开应用市场").setCancelable(true)
                .setNegativeButton("取消", AboutActivity::cancelCommentDialog).setPositiveButton("确定", (dialog, which) -> {openMarket(activity, dialog, which);}).show();
    }

    /**
     * Confirm step before leaving the app for the beian site.
     */
    private void showBeianDialog(View v){
        new AlertDialog.Builder(mActivity).setMessage("是否同意浏览器打开备案网站").setCancelable(true)
                .setNegativeButton("取消", (dialog, which) -> {cancelBeianDialog(dialog, which);}).setPositiveButton("确定", (dialog, which) -> {
                    openBeianSite(dialog, which);
                }).show();
    }

    /**
     * Dismisses, then starts a view intent for the fixed beian site through mActivity.
     */
    private void openBeianSite(DialogInterface dialog, int which){
        dialog.dismiss();

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://beian.miit.gov.cn/" ));
        mActivity.startActivity(intent);
    }

    /**
     * Delegates to dismissDialog, so the rating dialog's cancel only dismisses.
     */
    public static void cancelCommentDialog(DialogInterface dialog, int which){
        dismissDialog(dialog, which);
    }
}
