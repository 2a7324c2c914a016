/*
 * Runs the two-step PIN setup screen. A PIN editor child is shown first, and the PIN must be typed
 * twice and match before a security question child collects a question and answer. Results from
 * both children arrive through their listener interfaces, and the first entry is held in firstPin
 * between the two PIN submissions. Once the answer arrives, the PIN, question and answer are saved
 * to AppSettings, an update event is published and the fragment closes itself; the action bar's
 * back button closes it too. Each step logs an analytics event.
 */
package com.bralazo.ladyscalender.ui.settings.pin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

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

public final class PinSetupFragment extends Fragment implements PinEditorFragment.PinEditorListener, SecurityQuestionFragment.SecurityQuestionsListener {

    public static final Companion Companion = new Companion(null);
    private static final String TAG = PinSetupFragment.class.getSimpleName();
    private AppSettings securityPrefs = AppSettings.Companion.getInstance();
    private HashMap viewCache;
    private AnalyticsTracker analytics = AnalyticsTracker.Factory.getInstance();
    /**
     * Created with the fragment and kept, so its title can change between the first entry and the
     * confirming entry.
     */
    private PinEditorFragment pinEditor = new PinEditorFragment();
    /**
     * Null until the first entry, and reset to null on a mismatch so the next submission starts
     * over.
     */
    private String firstPin;

    @Override
    public void onReady() {
    }

    @Override
    public void onEditorReady() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.pin_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        analytics.trackEvent("setup_pin", UserAction.OPEN, "", 0L);
        // findCachedView works here because getView already returns the inflated layout once
        // onViewCreated runs.
        ActionBarView actionBarView = (ActionBarView) findCachedView(ResourceIds.ViewIds.actionBarView);
        String header = getString(R.string.pin_setup_pin);
        actionBarView.setHeader(header);
        // Function reference to the close action, carrying the metadata read by Kotlin reflection.
        final class CloseReference extends FunctionReference implements Function0 {
            CloseReference(PinSetupFragment fragment) {
                super(0, fragment);
            }

            public final void onClose() {
                PinSetupFragment.requestClose(PinSetupFragment.this);
            }

            @Override
            public Object invoke() {
                onClose();
                return Unit.INSTANCE;
            }

            @Override
            public final KDeclarationContainer getOwner() {
                return Reflection.getOrCreateKotlinClass(PinSetupFragment.class);
            }

            @Override
            public final String getName() {
                return "close";
            }

            @Override
            public final String getSignature() {
                return "close()V";
            }
        }
        ((ActionBarView) findCachedView(ResourceIds.ViewIds.actionBarView)).setOnBackButtonPressed(new CloseReference(this));
        // Both the back button and a saved answer end in navigateBack.
        this.showChildFragment(this.pinEditor);
    }

    @Override
    public void onPinSubmitted(String pin) {

        // Example: entering 1234 stores it and asks for confirmation. Entering 1234 again moves on
        // to the security questions, while entering 1243 clears firstPin, so both entries must be
        // made again.
        if (firstPin == null) {
            this.firstPin = pin;
            pinEditor.setTitle(getString(R.string.pin_confirm_pin));
            analytics.trackEvent("setup_pin_enter", UserAction.COMPLETE, "", 0L);
        } else if (Intrinsics.areEqual(pin, firstPin)) {
            this.showChildFragment(new SecurityQuestionFragment());
            analytics.trackEvent("setup_pin_reenter", UserAction.COMPLETE, "", 0L);
        } else {
            this.firstPin = null;
            pinEditor.setTitle(getString(R.string.pin_enter_pin));
            String notMatched = getString(R.string.pin_not_matched);
            this.showToast(notMatched);
            analytics.trackEvent("setup_pin", UserAction.FAILURE, "not_match", 0L);
        }
    }

    @Override
    public void onAnswerSubmitted(String question, String answer) {

        String toast = getString(R.string.pin_enabled);
        this.showToast(toast);
        // firstPin is set by now because the question fragment is only shown after two matching
        // entries.
        securityPrefs.setPinNumber(firstPin);
        securityPrefs.setSecurityQuestion(question);
        securityPrefs.setSecurityAnswer(answer);
        analytics.trackEvent("security_answer", UserAction.COMPLETE, "", 0L);
        EventBus.INSTANCE.publish(EventNames.INSTANCE.getMenstruationUpdated());
        this.navigateBack();
    }

    private void showChildFragment(Fragment fragment) {

        // replace swaps out whatever child is in pin_container, so the question screen takes the
        // editor's place. commit schedules the change rather than running it at once.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.pin_container, fragment);
        transaction.commit();
    }

    private void showToast(String text) {
        Toast.makeText(this.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onForgotPinClicked() {

    }

    private void navigateBack() {
        // The keyboard is hidden using the current view before the fragment is closed.
        AppUtils.INSTANCE.hideKeyboard(getView(), this.getContext());
        FragmentNavigator.close(this);
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    // Looks views up by id once and keeps them until the view is destroyed.
    public View findCachedView(int viewId) {

        // The map is created lazily and keyed by the boxed view id. With no view yet, null is
        // returned and nothing is stored. A null lookup result is stored, but since it reads back
        // as null it is looked up again next time.
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View cachedView = (View) viewCache.get(viewId);

        if (cachedView == null) {
            View rootView = getView();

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
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache here stops a later view hierarchy from being served views of the
        // destroyed one.
        clearViewCache();
    }

    public static final void requestClose(PinSetupFragment fragment) {
        fragment.navigateBack();
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
