/*
 * Checks a PIN typed by the user against the stored one and, on a match, calls onPinVerified on
 * the host activity, which onAttach requires to implement VerifyPinListener. Two child fragments,
 * the PIN editor and the security question screen, are created once and swapped into pin_container
 * by showChildFragment. The action bar with its back button is shown only on the question screen.
 * A wrong PIN reveals the forgot-PIN option, which leads to the question screen. A correct answer
 * shows the stored PIN in a dialog and switches back to the editor. Children report through the
 * listener callbacks implemented here, and view lookups go through a cache that onDestroyView
 * clears.
 */
package com.bralazo.ladyscalender.ui.settings.pin;

import android.content.Context;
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
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.ResourceIds;
import com.bralazo.ladyscalender.services.AppSettings;
import com.bralazo.ladyscalender.services.analytics.AnalyticsTracker;
import com.bralazo.ladyscalender.services.analytics.Screen;
import com.bralazo.ladyscalender.services.analytics.UserAction;
import com.bralazo.ladyscalender.ui.ActionBarView;
import com.bralazo.ladyscalender.utils.AppUtils;

import java.util.Arrays;
import java.util.HashMap;

public final class VerifyPinFragment extends Fragment
    implements PinEditorFragment.PinEditorListener, SecurityQuestionFragment.SecurityQuestionsListener {
    public static final Companion Companion = new Companion(null);
    /**
     * Source of the stored PIN, security question and answer; each check reads it at submit time.
     */
    private  AppSettings pinStore;
    /**
     * Created in the constructor and passed to every later replace, so switching screens reuses
     * these same child instances instead of creating new ones.
     */
    private PinEditorFragment pinEntryFragment;
    private AnalyticsTracker analytics;
    private SecurityQuestionFragment securityQuestionFragment;
    /**
     * Null until onAttach assigns the host activity, which is why onPinSubmitted checks it before
     * calling.
     */
    private VerifyPinListener listener;
    /**
     * Maps boxed view ids to views; findCachedView creates it on first use, and it is emptied when
     * the view is destroyed.
     */
    private HashMap viewCache;

    private static final String TAG = VerifyPinFragment.class.getSimpleName();

    public VerifyPinFragment() {
        pinStore = AppSettings.Companion.getInstance();
        analytics = AnalyticsTracker.Factory.getInstance();
        pinEntryFragment = new PinEditorFragment();
        securityQuestionFragment = new SecurityQuestionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.pin_fragment, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");

        ActionBarView actionBar = (ActionBarView)findCachedView(ResourceIds.ViewIds.actionBarView);
        // Back on the question screen returns to the PIN editor; Unit.INSTANCE is the return value
        // Function0 requires.
        actionBar.setOnBackButtonPressed(new Function0() {
            @Override
            public Object invoke() {
                VerifyPinFragment.this.goBack();
                return Unit.INSTANCE;
            }
        });
        // The editor is shown first, so the bar starts hidden and appears only when the forgot-PIN
        // flow opens the question screen.
        this.hideActionBar();
        this.showChildFragment(this.pinEntryFragment);
        this.analytics.trackScreen(this.getActivity(), Screen.VERIFY_PIN);
    }


    @Override
    public void onEditorReady() {
        // Each time the editor reports ready, its PIN entry is reset.
        this.pinEntryFragment.resetPin();
    }

    @Override
    public void onPinSubmitted(String pin) {
        Intrinsics.checkParameterIsNotNull(pin, "pin");
        VerifyPinListener pinListener;
        // areEqual is null-safe: with a stored PIN of "1234", only a submission of "1234" passes,
        // and a null stored PIN never matches the non-null pin checked above.
        if (Intrinsics.areEqual(pin, this.pinStore.getPinNumber())) {
            // The keyboard is hidden before the host is notified, so it does not stay over
            // whatever the activity shows next.
            AppUtils.INSTANCE.hideKeyboard(this.getView(), this.getContext());
            this.analytics.trackEvent("verify_pin", UserAction.SUCCESS, "", 0L);
            pinListener = this.listener;
            if (pinListener != null) {
                pinListener.onPinVerified();
            }
        } else {
            String errorMessage = this.getString(R.string.pin_incorrect_pin);
            Intrinsics.checkExpressionValueIsNotNull(errorMessage, "getString(R.string.pin_incorrect_pin)");
            this.showToast(errorMessage);
            this.analytics.trackEvent("verify_pin", UserAction.FAILURE, "", 0L);
            // A failure leaves the editor on screen, now offering the forgot-PIN link and titled
            // pin_enter_pin again.
            this.pinEntryFragment.showForgotPin();
            PinEditorFragment editor = this.pinEntryFragment;
            String title = this.getString(R.string.pin_enter_pin);
            Intrinsics.checkExpressionValueIsNotNull(title, "getString(R.string.pin_enter_pin)");
            editor.setTitle(title);
        }

    }

    @Override
    public void onForgotPinClicked() {
        this.analytics.trackEvent("forgot_pin", UserAction.OPEN, "", 0L);
        // Swaps to the question screen and shows the bar with its back button and header; goBack
        // undoes exactly these steps.
        this.showChildFragment(this.securityQuestionFragment);
        this.showActionBar();
        ActionBarView actionBar = (ActionBarView)this.findCachedView(ResourceIds.ViewIds.actionBarView);
        String header = this.getString(R.string.pin_security_question);
        Intrinsics.checkExpressionValueIsNotNull(header, "getString(R.string.pin_security_question)");
        actionBar.setHeader(header);

    }

    /**
     * Replaces the fragment in pin_container, then commits. Repeated switches between the two
     * children go through this same path each time.
     */
    private final void showChildFragment(Fragment fragment) {
        FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
        Intrinsics.checkExpressionValueIsNotNull(transaction, "childFragmentManager.beginTransaction()");
        // replace removes whichever child is in pin_container, so only one of the two is hosted at
        // a time.
        transaction.replace(R.id.pin_container, fragment);
        // commit() runs asynchronously and throws IllegalStateException if called after the host
        // has saved its state.
        transaction.commit();
    }

    private final void showToast(String message) {
        Context context = this.getContext();
        // A null context here, after detach, is passed straight to makeText.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    private final void goBack() {
        this.showChildFragment(this.pinEntryFragment);
        AppUtils.INSTANCE.hideKeyboard(this.getView(), this.getContext());
        this.hideActionBar();
    }

    private final void hideActionBar() {
        ActionBarView actionBar = (ActionBarView)this.findCachedView(ResourceIds.ViewIds.actionBarView);
        Intrinsics.checkExpressionValueIsNotNull(actionBar, "actionBarView");
        // GONE rather than INVISIBLE, so the bar also gives up its layout space.
        actionBar.setVisibility(View.GONE);
    }

    private final void showActionBar() {
        ActionBarView actionBar = (ActionBarView)this.findCachedView(ResourceIds.ViewIds.actionBarView);
        Intrinsics.checkExpressionValueIsNotNull(actionBar, "actionBarView");
        actionBar.setVisibility(View.VISIBLE);
    }


    @Override
    public void onReady() {
        // The question screen is cleared on each ready callback and then filled with the stored
        // question; when none is stored, it stays in its reset state.
        this.securityQuestionFragment.reset();
        String question = this.pinStore.getSecurityQuestion();
        if (question != null) {
            this.securityQuestionFragment.setQuestion(question);
        }

    }

    @Override
    public void onAnswerSubmitted(String question, String answer) {
        Intrinsics.checkParameterIsNotNull(question, "question");
        Intrinsics.checkParameterIsNotNull(answer, "answer");
        Context context = this.getContext();
        // A detached fragment has no context, and the submission is then ignored with no toast and
        // no event.
        if (context != null) {
            Intrinsics.checkExpressionValueIsNotNull(context, "context?: return");
            // The comparison ignores case: a stored answer "Paris" accepts "paris", and a null
            // stored answer matches nothing.
            if (StringsKt.equals(this.pinStore.getSecurityAnswer(), answer, true)) {
                AppUtils.INSTANCE.hideKeyboard(this.getView(), context);
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                String format = this.getString(R.string.pin_your_pin_is);
                Intrinsics.checkExpressionValueIsNotNull(format, "getString(R.string.pin_your_pin_is)");
                Object[] args = {this.pinStore.getPinNumber()};
                // The stored PIN fills the pin_your_pin_is format using the default locale; copyOf
                // only copies the one-element argument array.
                String message = String.format(format, Arrays.copyOf(args, args.length));
                Intrinsics.checkExpressionValueIsNotNull(message, "java.lang.String.format(format, *args)");
                // A null listener on the OK button just closes the dialog; the screen switch below
                // happens at once, not after the dialog closes.
                builder.setMessage(message).setPositiveButton(this.getString(R.string.app_ok), null).create().show();
                this.showChildFragment(this.pinEntryFragment);
                this.hideActionBar();
                this.analytics.trackEvent("pin_restore", UserAction.COMPLETE, "", 0L);
            } else {
                String errorMessage = this.getString(R.string.pin_incorrect_answer);
                Intrinsics.checkExpressionValueIsNotNull(errorMessage, "getString(R.string.pin_incorrect_answer)");
                this.showToast(errorMessage);
                // A wrong answer keeps the question screen on display, clears only the answer
                // field and logs a failure.
                this.securityQuestionFragment.clearAnswer();
                this.analytics.trackEvent("pin_restore", UserAction.FAILURE, "", 0L);
            }
        }

    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        // Fails fast at attach time so onPinVerified always has a receiver. Note the check uses
        // getActivity(), not the passed context.
        if (!(getActivity() instanceof VerifyPinListener)) {
            throw new IllegalStateException(getActivity() + "  must implement VerifyPinListener");
        }
        listener = (VerifyPinListener) getActivity();
    }

    public void clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    /**
     * Returns the cached view for viewId, or looks it up in the current root and caches it;
     * returns null without caching while there is no view. A lookup that finds nothing stores
     * null, and since a null entry reads as a miss, the next call searches again.
     */
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cachedView = (View)this.viewCache.get(viewId);
        if (cachedView == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }

            View foundView = rootView.findViewById(viewId);
            this.viewCache.put(viewId, foundView);
            cachedView = foundView;
        }

        return cachedView;
    }

    @Override
    public void onDestroyView() {
       super.onDestroyView();
        // Dropping cached views here keeps a later view from being served views of the destroyed
        // hierarchy.
        this.clearFindViewByIdCache();
    }

    /**
     * Returns the simple class name, "VerifyPinFragment".
     */
    public static final String getTAG() {
        return TAG;
    }

    public interface VerifyPinListener {
        void onPinVerified();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final String getTag() {
            return VerifyPinFragment.getTAG();
        }

    }


}
