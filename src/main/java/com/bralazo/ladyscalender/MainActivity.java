/*
 * Hosts the app's single screen container and decides at start which fragment fills it: the
 * initial settings form when setup isn't done, otherwise a PIN check when a PIN is stored, or the
 * home fragment directly. Configured users whose accepted terms version is old also get a terms
 * dialog. The setup and PIN fragments report back through the two listener interfaces, and both
 * callbacks end by placing the same home fragment. Lifecycle hooks feed the session tracker and
 * analytics, restart the activity when the calendar day changes, and send a widget refresh
 * broadcast on stop.
 */
package com.bralazo.ladyscalender;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;

import com.dorderix.supads.activity.StartActivity;
import com.bralazo.ladyscalender.services.AppSettings;
import com.bralazo.ladyscalender.services.LocaleHelper;
import com.bralazo.ladyscalender.services.SessionTracker;
import com.bralazo.ladyscalender.services.analytics.AnalyticsTracker;
import com.bralazo.ladyscalender.services.analytics.UserAction;
import com.bralazo.ladyscalender.ui.MainFragment;
import com.bralazo.ladyscalender.ui.settings.legal.TermsDialog;
import com.bralazo.ladyscalender.ui.settings.length.InitialSettingsFragment;
import com.bralazo.ladyscalender.ui.settings.pin.VerifyPinFragment;
import com.bralazo.ladyscalender.utils.DeepLinkHandler;

import org.joda.time.LocalDate;

public final class MainActivity extends FragmentActivity implements InitialSettingsFragment.SetupListener, VerifyPinFragment.VerifyPinListener {
    private final AnalyticsTracker analytics = AnalyticsTracker.Factory.getInstance();
    /**
     * One instance reused by both showCalendar and onPinVerified, so the same home fragment is
     * placed whichever path reaches it.
     */
    private MainFragment homeFragment = new MainFragment();
    /**
     * Date taken when the activity is constructed, compared in onResume to detect that the day has
     * rolled over while the activity stayed alive.
     */
    private final LocalDate launchDate = new LocalDate();
    private final AppSettings preferences = AppSettings.Companion.getInstance();
    private final SessionTracker sessionTracker = SessionTracker.Companion.getInstance();

    @Override
    protected void onNewIntent(Intent intent) {
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        super.onNewIntent(intent);
        // The data string of each intent delivered to this running activity is passed on;
        // handleDeepLink ignores null and empty strings.
        handleDeepLink(intent.getDataString());
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The theme is set before super.onCreate and setContentView so the inflated layout uses
        // it.
        setTheme(R.style.AppTheme);
        super.onCreate(bundle);
        setContentView(R.layout.main_activity);
        LocaleHelper.holder.getInstance().applyLocale();
        // Below API 23 the light status bar flag doesn't exist, so the bar is painted black to
        // keep the default light icons visible.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Window window = getWindow();
            Intrinsics.checkExpressionValueIsNotNull((Object) window, "window");
            window.setStatusBarColor(Color.BLACK);
        } else {
            Window window2 = getWindow();
            Intrinsics.checkExpressionValueIsNotNull((Object) window2, "window");
            View decorView = window2.getDecorView();
            Intrinsics.checkExpressionValueIsNotNull((Object) decorView, "window.decorView");
            // dark status bar icons
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Start and launch are recorded before the screen is chosen, on every onCreate, including
        // the fresh copy started by the date check in onResume.
        this.sessionTracker.onAppStarted();
        this.preferences.onAppLaunched();
        // Until the initial setup is done it is shown first; configured users get the terms check.
        if (!this.preferences.isSettingsConfigured()) {
            showSettings();
        } else {
            // The terms dialog is independent of the PIN branch, so it can appear on top of the
            // PIN screen.
            showLegalDialog();
            // Any non-null stored PIN routes through VerifyPinFragment; onPinVerified later swaps
            // in the home fragment.
            if (this.preferences.getPinNumber() != null) {
                showPinLock();
            } else {
                showCalendar();
            }
        }
        // Both calls go to the imported library's MainActivity class, not this one; the second
        // gets the id of the banner view in this layout.
        com.dorderix.supads.activity.MainActivity.onMainLaunch(this);
        com.dorderix.supads.activity.MainActivity.setupForVipBanner(this, R.id.vip_banner_main_page);
    }

    private final void handleDeepLink(String str) {
        if (str == null || str.length() == 0) {
            return;
        }
        new DeepLinkHandler(this).handleDeepLink(str);
    }

    @Override
    public void onSetupComplete() {
        showCalendar();
    }

    private final void showSettings() {
        // Uses add rather than replace; the settings fragment stays until onSetupComplete runs
        // showCalendar, whose replace removes it from the container.
        getSupportFragmentManager().beginTransaction().add(R.id.main_container, new InitialSettingsFragment()).commitAllowingStateLoss();
    }

    @Override
    public void onPinVerified() {
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, this.homeFragment, MainFragment.Companion.getTag()).commitAllowingStateLoss();
    }

    private final void showCalendar() {
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, this.homeFragment, MainFragment.Companion.getTag()).commitAllowingStateLoss();
    }

    private final void showPinLock() {
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, new VerifyPinFragment(), VerifyPinFragment.Companion.getTag()).commitAllowingStateLoss();
    }

    private final void showLegalDialog() {
        // The dialog shows only while the stored accepted terms version is below 38, so a stored
        // 37 shows it and 38 or more skips it.
        if (this.preferences.getTermsAcceptedVersion() < 38) {
            new TermsDialog(this).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.sessionTracker.onAppPaused();
        this.analytics.trackEvent("application", UserAction.PAUSE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.analytics.trackEvent("application", UserAction.RESUME);
        // Example: launched at 23:50 and resumed at 00:10 the next day, the dates differ, so the
        // activity finishes and starts a fresh copy whose onCreate rebuilds everything against the
        // new date.
        if (!Intrinsics.areEqual(this.launchDate, new LocalDate())) {
            finish();
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    @Override
    public void onBackPressed() {
        this.analytics.trackEvent("hardware_back", UserAction.CLICK);
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Refreshing on stop lets the home screen widget pick up changes made while the app was
        // visible.
        updateWidgets();
    }

    private final void updateWidgets() {
        Intent intent = new Intent(this, MyWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // Collects the IDs of every placed widget of MyWidgetProvider; AppWidgetProvider turns
        // this update broadcast into an onUpdate call for those IDs.
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), MyWidgetProvider.class)));
        sendBroadcast(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // super then tracks the back key, so its release still reaches onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // StartActivity.onEventExit is called on each back key press, before the default key
            // handling.
            StartActivity.onEventExit(this);
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    @SuppressLint({"MissingSuperCall"})
    protected void onSaveInstanceState(Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(bundle, "outState");
    }
}
