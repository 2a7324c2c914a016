package com.bralazo.ladyscalender.ui.settings.pin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.f.a.d;
import androidx.f.a.o;

import b.f.a.a_2;
import b.f.b.g;
import b.f.b.i;
import b.f.b.j;
import b.f.b.p;
import b.r;

import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.ResourceIds;
import com.bralazo.ladyscalender.services.AppSettings;
import com.bralazo.ladyscalender.services.analytics.AnalyticsTracker;
import com.bralazo.ladyscalender.services.analytics.UserAction;
import com.bralazo.ladyscalender.services.events.EventBus;
import com.bralazo.ladyscalender.services.events.EventNames;
import com.bralazo.ladyscalender.ui.ActionBarView;
import com.bralazo.ladyscalender.utils.AppUtils;
import com.bralazo.ladyscalender.utils.extensions.FragmentNavigator;

import java.util.HashMap;

/**
 * Two-step PIN setup. The PIN is entered twice in the same editor, then a security question is
 * answered. The PIN, question and answer are stored only after both steps.
 */
public final class PinSetupFragment extends d implements PinEditorFragment.PinEditorListener, SecurityQuestionFragment.SecurityQuestionsListener {

    public static final Companion Companion = new Companion(null);
    private static final String TAG = PinSetupFragment.class.getSimpleName();
    private AppSettings securityPrefs = AppSettings.Companion.getInstance();
    private HashMap viewCache;
    private AnalyticsTracker analytics = AnalyticsTracker.Companion.getInstance();
    private PinEditorFragment pinView = new PinEditorFragment();
    /**
     * Holds the first entry while waiting for confirmation. A null value means the next submitted
     * PIN counts as a first entry.
     */
    private String firstPin;

    @Override
    public void onReady() {
    }

    @Override
    public void onEditorReady() {
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View pinFragment = inflater.inflate(R.layout.pin_fragment, container, false);
        return pinFragment;
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {

        AnalyticsTracker.trackEvent(analytics, "setup_pin", UserAction.OPEN, null, 0L, 12, null);
        ActionBarView actionBarView = (ActionBarView) findCachedView(ResourceIds.ViewIds.actionBarView);
        String header = a(R.string.pin_setup_pin);
        actionBarView.setHeader(header);
        // Function reference to the close action, carrying the metadata read by Kotlin reflection.
        final class CloseReference extends i implements a_2 {
            CloseReference(PinSetupFragment fragment) {
                super(0, fragment);
            }

            public final void onClose() {
                PinSetupFragment.requestClose(PinSetupFragment.this);
            }

            @Override
            public Object a_() {
                onClose();
                return r.a;
            }

            @Override
            public final b.h.c a() {
                return p.a(PinSetupFragment.class);
            }

            @Override
            public final String b() {
                return "close";
            }

            @Override
            public final String c() {
                return "close()V";
            }
        }
        ((ActionBarView) findCachedView(ResourceIds.ViewIds.actionBarView)).setOnBackButtonPressed((a_2) new CloseReference(this));
        // Every step of the flow is shown in the same pin_container, starting with the PIN editor.
        this.showChildFragment((d) this.pinView);
    }

    @Override
    public void onPinSubmitted(String pin) {

        String _firstPin = firstPin;

        // First entry: keep it and ask for the same PIN again in the same editor.
        if (_firstPin == null) {
            this.firstPin = pin;
            PinEditorFragment _pinView = pinView;
            String _confirmTxt = a(R.string.pin_confirm_pin);
            _pinView.setTitle(_confirmTxt);
            AnalyticsTracker.trackEvent(analytics, "setup_pin_enter", UserAction.COMPLETE, null, 0L, 12, null);
        } else if (j.a((Object) pin, (Object) _firstPin)) {
            this.showChildFragment((d) (new SecurityQuestionFragment()));
            AnalyticsTracker.trackEvent(analytics, "setup_pin_reenter", UserAction.COMPLETE, null, 0L, 12, null);
        } else {
            // Mismatch: discard the first entry, so the user starts over from the first step
            // rather than retrying only the confirmation.
            this.firstPin = null;
            PinEditorFragment editorFragment = pinView;
            String txtEnterPin = a(R.string.pin_enter_pin);
            editorFragment.setTitle(txtEnterPin);
            String notMatched = a(R.string.pin_not_matched);
            this.showToast(notMatched);
            AnalyticsTracker.trackEvent(analytics, "setup_pin", UserAction.FAILURE, "not_match", 0L, 8, null);
        }
    }

    /**
     * Reached only after the PIN was confirmed, since SecurityQuestionFragment is shown only on a
     * match, so firstPin holds the confirmed PIN here.
     */
    @Override
    public void onAnswerSubmitted(String question, String answer) {

        String toast = a(R.string.pin_enabled);
        this.showToast(toast);
        securityPrefs.setPinNumber(firstPin);
        securityPrefs.setSecurityQuestion(question);
        securityPrefs.setSecurityAnswer(answer);
        AnalyticsTracker.trackEvent(analytics, "security_answer", UserAction.COMPLETE, null, 0L, 12, null);
        // Listeners are notified only after all three values are stored.
        EventBus.INSTANCE.publish(EventNames.INSTANCE.getMenstruationUpdated());
        this.navigateBack();
    }

    /**
     * Shows the given step inside pin_container; both steps use this one container.
     */
    private void showChildFragment(d fragment) {

        o transaction = p().a();
        transaction.a(R.id.pin_container, (d) fragment);
        transaction.d();
    }

    private void showToast(String text) {
        Toast.makeText(this.k(), (CharSequence) text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onForgotPinClicked() {

    }

    private void navigateBack() {
        // The keyboard is hidden before leaving, so it does not stay open after this screen
        // closes.
        AppUtils.INSTANCE.hideKeyboard(v(), this.k());
        FragmentNavigator.navigateBack(this);
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    // Looks views up by id once and keeps them until the view is destroyed.
    public View findCachedView(int viewId) {

        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View cachedView = (View) viewCache.get(viewId);

        if (cachedView == null) {
            View rootView = v();

            // With no root view, nothing is cached and null is returned.
            if (rootView != null) {
                cachedView = rootView.findViewById(viewId);
                viewCache.put(viewId, cachedView);

            } else {
                cachedView = null;
            }
        }
        return cachedView;
    }

    @Override
    public void f() {
        // Cached views are dropped here, so lookups on a newly created view never return views
        // from an earlier one.
        super.f();
        clearViewCache();
    }

    /**
     * Static bridge called by the action bar's back-button reference.
     */
    public static final void requestClose(PinSetupFragment fragment) {
        fragment.navigateBack();
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(g marker) {
            this();
        }
    }

}
