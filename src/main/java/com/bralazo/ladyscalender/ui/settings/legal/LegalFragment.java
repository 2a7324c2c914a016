/*
 * Shows the legal settings screen, which has four consent checkboxes, linked terms, privacy,
 * analytics and ad texts, and a done button. onCreateView seeds the analytics and targeted-ads
 * boxes from AppSettings. onViewCreated then wires the back action, the done button, the text
 * labels and one ConsentCheckListener per box, so the listeners only see changes made after that
 * seeding. The listener blocks unchecking of the terms and data-processing boxes and reveals the
 * done button when either optional box changes. saveConsent writes each changed choice back to
 * AppSettings, logs it and restarts the app; views come from a per-fragment cache that
 * onDestroyView empties.
 */
package com.bralazo.ladyscalender.ui.settings.legal;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.ResourceIds.ViewIds;
import com.bralazo.ladyscalender.services.AppSettings;
import com.bralazo.ladyscalender.services.analytics.AnalyticsTracker;
import com.bralazo.ladyscalender.services.analytics.Screen;
import com.bralazo.ladyscalender.services.analytics.UserAction;
import com.bralazo.ladyscalender.ui.ActionBarView;
import com.bralazo.ladyscalender.utils.AppUtils;
import com.bralazo.ladyscalender.utils.extensions.AppRestarterKt;
import com.bralazo.ladyscalender.utils.extensions.FragmentNavigator;

import java.util.Arrays;
import java.util.HashMap;
import java.util.regex.Pattern;

public final class LegalFragment extends Fragment {
    /**
     * Maps a view id to the View found for it; stays null until the first findCachedViewById call
     * creates it.
     */
    private HashMap viewCache;
    /**
     * Category passed to trackEvent for the close event and the required-box event.
     */
    private static String eventCategory = "Legal";
    /**
     * Holder with no members of its own; it is built through the public constructor with a null
     * marker.
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Both services are fetched once, when the fragment instance is constructed, and reused for
     * every event and preference read or write.
     */
    private final AnalyticsTracker analyticsLogger = AnalyticsTracker.Factory.getInstance();
    private final AppSettings preferenceStore = AppSettings.Companion.getInstance();

    public static final class Companion {
        private Companion() {
        }

        /**
         * Ignores the marker argument and delegates to the private constructor.
         */
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View fragmentView = inflater.inflate(R.layout.legal_fragment, container, false);
        // The boxes are looked up on the freshly inflated view rather than through
        // findCachedViewById, because getView() still returns null until onCreateView returns, so
        // the cache would yield null here.
        CheckBox analyticsCheckbox = (CheckBox) fragmentView.findViewById(ViewIds.analyticsCheckbox);
        Intrinsics.checkExpressionValueIsNotNull(analyticsCheckbox, "view.analyticsCheckbox");
        // Seeded before any listener is attached, since setupConsentCheckboxes runs later in
        // onViewCreated, so these setChecked calls never reveal the done button.
        analyticsCheckbox.setChecked(this.preferenceStore.isAnalyticsAccepted());
        CheckBox targetedAdsCheckbox = (CheckBox) fragmentView.findViewById(ViewIds.targetedAdsCheckbox);
        Intrinsics.checkExpressionValueIsNotNull(targetedAdsCheckbox, "view.targetedAdsCheckbox");
        targetedAdsCheckbox.setChecked(this.preferenceStore.isTargetedAdsAccepted());
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // From this point getView() returns the root, so cached lookups work.
        ActionBarView actionBar = (ActionBarView) this.findCachedViewById(ViewIds.actionBarView);
        String header = this.getString(R.string.terms_legal);
        Intrinsics.checkExpressionValueIsNotNull(header, "getString(R.string.terms_legal)");
        actionBar.setHeader(header);

        // Function reference to closeFragment(), used as the back button callback
        final class CloseScreenAction extends FunctionReference implements Function0 {
            CloseScreenAction(LegalFragment fragment) {
                // Arity 0 with the fragment as the bound receiver; invokeClose casts that receiver
                // back to LegalFragment.
                super(0, fragment);
            }

            @Override
            public Object invoke() {
                invokeClose();
                // Function0 must return a value, and Unit.INSTANCE stands for no result.
                return Unit.INSTANCE;
            }

            public final void invokeClose() {
                ((LegalFragment) receiver).closeFragment();
            }

            /**
             * These three overrides describe the reference as the no-argument, void closeFragment
             * method of LegalFragment.
             */
            @Override
            public final KDeclarationContainer getOwner() {
                return Reflection.getOrCreateKotlinClass(LegalFragment.class);
            }

            @Override
            public final String getName() {
                return "closeFragment";
            }

            @Override
            public final String getSignature() {
                return "closeFragment()V";
            }
        }

        ((ActionBarView) this.findCachedViewById(ViewIds.actionBarView)).setOnBackButtonPressed(new CloseScreenAction(this));
        ((AppCompatButton) this.findCachedViewById(ViewIds.doneButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                // Saves any changed optional choices and then restarts the app.
                saveConsent();
            }
        });
        this.setupSecondParagraph();
        // The listeners are attached only now, after onCreateView has seeded the optional boxes.
        this.setupConsentCheckboxes();
        this.setupTermsLabel();
        this.setupTargetedAdsLabel();
        this.setupAnalyticsLabel();
        // Runs each time the view is created, so every visit to the screen is recorded under
        // Screen.LEGAL.
        this.analyticsLogger.trackScreen(this.getActivity(), Screen.LEGAL);
    }

    /**
     * Skipped when getActivity() returns null, because LegalTextHelper needs an Activity for its strings and
     * its export and delete actions.
     */
    private final void setupSecondParagraph() {
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            TextView secondParagraph = (TextView) this.findCachedViewById(ViewIds.secondParagraphView);
            Intrinsics.checkExpressionValueIsNotNull(secondParagraph, "secondParagraphView");
            secondParagraph.setText((new LegalTextHelper(activity)).buildSecondParagraph());
            // This second lookup is a cache hit that returns the same TextView.
            secondParagraph = (TextView) this.findCachedViewById(ViewIds.secondParagraphView);
            Intrinsics.checkExpressionValueIsNotNull(secondParagraph, "secondParagraphView");
            // LinkMovementMethod lets tappable spans in the text respond to touches; without it
            // they would only render.
            secondParagraph.setMovementMethod(LinkMovementMethod.getInstance());
        }

    }

    /**
     * Each box gets its own listener instance. The listener decides what to do by comparing the
     * changed button with each cached box, so one class serves all four.
     */
    private final void setupConsentCheckboxes() {
        CheckBox checkbox = (CheckBox) this.findCachedViewById(ViewIds.processingDataCheckbox);
        checkbox.setOnCheckedChangeListener(new ConsentCheckListener());
        checkbox = (CheckBox) this.findCachedViewById(ViewIds.termsCheckbox);
        checkbox.setOnCheckedChangeListener(new ConsentCheckListener());
        checkbox = (CheckBox) this.findCachedViewById(ViewIds.analyticsCheckbox);
        checkbox.setOnCheckedChangeListener(new ConsentCheckListener());
        checkbox = (CheckBox) this.findCachedViewById(ViewIds.targetedAdsCheckbox);
        checkbox.setOnCheckedChangeListener(new ConsentCheckListener());
    }

    private final void setupTermsLabel() {
        String termsAndConditionsLabel = this.getString(R.string.terms_and_conditions);
        Intrinsics.checkExpressionValueIsNotNull(termsAndConditionsLabel, "getString(R.string.terms_and_conditions)");
        String privacyLabel = this.getString(R.string.initial_settings_privacy);
        Intrinsics.checkExpressionValueIsNotNull(privacyLabel, "getString(R.string.initial_settings_privacy)");
        TextView termsLabel = (TextView) this.findCachedViewById(ViewIds.termsLabel);
        Intrinsics.checkExpressionValueIsNotNull(termsLabel, "termsLabel");
        String agreementFormat = this.getString(R.string.initial_settings_agreement);
        Intrinsics.checkExpressionValueIsNotNull(agreementFormat, "getString(R.string.initial_settings_agreement)");
        // The format is filled positionally, with the terms label as the first argument and the
        // privacy label as the second; Arrays.copyOf passes a copy of the array as the varargs.
        Object[] formatArgs = new Object[]{termsAndConditionsLabel, privacyLabel};
        String agreementText = String.format(agreementFormat, Arrays.copyOf(formatArgs, formatArgs.length));
        Intrinsics.checkExpressionValueIsNotNull(agreementText, "java.lang.String.format(format, *args)");
        termsLabel.setText(agreementText);
        termsLabel = (TextView) this.findCachedViewById(ViewIds.termsLabel);
        Intrinsics.checkExpressionValueIsNotNull(termsLabel, "termsLabel");
        termsLabel.setMovementMethod(LinkMovementMethod.getInstance());
        // Linkify makes every match of the label text a link whose URL is the scheme followed by
        // the matched text; for example, a match "Terms" becomes "terms_period:Terms".
        Linkify.addLinks((TextView) this.findCachedViewById(ViewIds.termsLabel), Pattern.compile(termsAndConditionsLabel), "terms_period:");
        // Same step for the privacy label, using its own scheme prefix.
        Linkify.addLinks((TextView) this.findCachedViewById(ViewIds.termsLabel), Pattern.compile(privacyLabel), "privacy_period:");
    }

    /**
     * Skipped when getContext() returns null, because the ad-providers dialog needs a Context.
     */
    private final void setupTargetedAdsLabel() {
        Context context = this.getContext();
        if (context != null) {
            String adsText = this.getString(R.string.legal_ads);
            Intrinsics.checkExpressionValueIsNotNull(adsText, "getString(R.string.legal_ads)");
            String learnMoreText = this.getString(R.string.legal_learn_more);
            Intrinsics.checkExpressionValueIsNotNull(learnMoreText, "getString(R.string.legal_learn_more)");
            // A fresh Spannable over the ads text. makeHighlightClickable receives the plain text,
            // the learn-more substring, this spannable and the action to run, and its result is
            // what gets displayed.
            Spannable stringSpannable = Spannable.Factory.getInstance().newSpannable(adsText);
            // The action keeps the Context checked above, so the ad-providers dialog later opens
            // with a non-null Context.
            Spannable spannableText = AppUtils.INSTANCE.makeHighlightClickable(adsText, learnMoreText, stringSpannable, new OpenAdProvidersAction(context));
            TextView targetedAdsLabel = (TextView) this.findCachedViewById(ViewIds.targetedAdsLabel);
            Intrinsics.checkExpressionValueIsNotNull(targetedAdsLabel, "targetedAdsLabel");
            targetedAdsLabel.setText(spannableText);
            targetedAdsLabel = (TextView) this.findCachedViewById(ViewIds.targetedAdsLabel);
            Intrinsics.checkExpressionValueIsNotNull(targetedAdsLabel, "targetedAdsLabel");
            targetedAdsLabel.setMovementMethod(LinkMovementMethod.getInstance());
        }

    }

    private final void setupAnalyticsLabel() {
        // The same learn-more string as in the ads label; here it is inserted into the analytics
        // format and then linkified.
        String learnMoreText = this.getString(R.string.legal_learn_more);
        Intrinsics.checkExpressionValueIsNotNull(learnMoreText, "getString(R.string.legal_learn_more)");
        TextView analyticsLabel = (TextView) this.findCachedViewById(ViewIds.analyticsLabel);
        Intrinsics.checkExpressionValueIsNotNull(analyticsLabel, "analyticsLabel");
        String analyticsFormat = this.getString(R.string.legal_analytics);
        Intrinsics.checkExpressionValueIsNotNull(analyticsFormat, "getString(R.string.legal_analytics)");
        Object[] formatArgs = new Object[]{learnMoreText};
        String analyticsText = String.format(analyticsFormat, Arrays.copyOf(formatArgs, formatArgs.length));
        Intrinsics.checkExpressionValueIsNotNull(analyticsText, "java.lang.String.format(format, *args)");
        analyticsLabel.setText(analyticsText);
        analyticsLabel = (TextView) this.findCachedViewById(ViewIds.analyticsLabel);
        Intrinsics.checkExpressionValueIsNotNull(analyticsLabel, "analyticsLabel");
        analyticsLabel.setMovementMethod(LinkMovementMethod.getInstance());
        // Uses the same "privacy_period:" scheme as the privacy label in setupTermsLabel, so the
        // learn-more link is built under that scheme too.
        Linkify.addLinks((TextView) this.findCachedViewById(ViewIds.analyticsLabel), Pattern.compile(learnMoreText), "privacy_period:");
    }

    /**
     * Called when the terms or data-processing box is unchecked. The box is forced back to checked
     * and a warning is shown. That re-check invokes the listener again, which ignores it.
     */
    private final void handleRequiredBoxUnchecked(CompoundButton buttonView) {
        // Logged on every uncheck of either required box, before the Context check, so the event
        // is recorded even when the box cannot be reset.
        this.analyticsLogger.trackEvent(eventCategory, UserAction.EDIT, "terms checked", 0L);
        Context context = this.getContext();
        // With no Context the box stays unchecked and no dialog appears.
        if (context != null) {
            buttonView.setChecked(true);
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
            // The close button has a null listener, so tapping it only dismisses the warning.
            builder.setMessage(this.getString(R.string.legal_warning)).setPositiveButton(this.getString(R.string.app_close), null).create().show();
        }

    }

    private final void closeFragment() {
        // Uses an empty label and a value of 0.
        this.analyticsLogger.trackEvent(eventCategory, UserAction.CLOSE, "", 0L);
        FragmentNavigator.close(this);
    }

    private final void saveConsent() {
        // Each optional choice is written only when it differs from the stored value. For example,
        // stored false with the box checked calls setAnalyticsAccepted(true) and logs the label
        // "enabled: true"; an unchanged box logs nothing.
        CheckBox analyticsCheckbox = (CheckBox) this.findCachedViewById(ViewIds.analyticsCheckbox);
        Intrinsics.checkExpressionValueIsNotNull(analyticsCheckbox, "analyticsCheckbox");
        boolean isAnalyticsSelected = analyticsCheckbox.isChecked();
        if (this.preferenceStore.isAnalyticsAccepted() != isAnalyticsSelected) {
            this.preferenceStore.setAnalyticsAccepted(isAnalyticsSelected);
            StringBuilder analyticsLabel = new StringBuilder();
            analyticsLabel.append("enabled: ");
            analyticsLabel.append(isAnalyticsSelected);
            this.analyticsLogger.trackEvent("collect_analytics", UserAction.EDIT, analyticsLabel.toString(), 0L);
        }

        // Same compare-and-write step for targeted ads, logged under "target_ads".
        CheckBox targetedAdsCheckbox = (CheckBox) this.findCachedViewById(ViewIds.targetedAdsCheckbox);
        Intrinsics.checkExpressionValueIsNotNull(targetedAdsCheckbox, "targetedAdsCheckbox");
        boolean isTargetAdsEnabled = targetedAdsCheckbox.isChecked();
        if (isTargetAdsEnabled != this.preferenceStore.isTargetedAdsAccepted()) {
            this.preferenceStore.setTargetedAdsAccepted(isTargetAdsEnabled);
            StringBuilder adsLabel = new StringBuilder();
            adsLabel.append("enabled: ");
            adsLabel.append(isTargetAdsEnabled);
            this.analyticsLogger.trackEvent("target_ads", UserAction.EDIT, adsLabel.toString(), 0L);
        }

        // The restart runs whenever an activity is attached, even if neither choice changed.
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            AppRestarterKt.restartApp(activity);
        }

    }

    /**
     * Called on every change to either optional box. It only sets visibility, so repeated calls
     * just leave the button visible.
     */
    private final void revealDoneButton() {
        AppCompatButton doneButton = (AppCompatButton) this.findCachedViewById(ViewIds.doneButton);
        Intrinsics.checkExpressionValueIsNotNull(doneButton, "doneButton");
        doneButton.setVisibility(View.VISIBLE);
    }

    /**
     * Empties the map but keeps it, and the next lookup refills it.
     */
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * Returns null without caching when getView() has no root view. A null found by findViewById is
     * stored, but it reads back as null, so the next call searches again.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // The int id is boxed to an Integer key for the map.
        View cachedView = (View) this.viewCache.get(id);
        if (cachedView == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }

            cachedView = rootView.findViewById(id);
            this.viewCache.put(id, cachedView);
        }

        return cachedView;
    }

    /**
     * The cache holds views of the current root; clearing it makes later lookups search the root
     * that getView() returns then.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }


    /**
     * A non-static inner class, so it can reach the fragment's view cache and its private
     * handlers.
     */
    private final class ConsentCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The required boxes are matched only when unchecked. Checking one falls through to
            // the later branches, which compare only with the optional boxes, so nothing happens.
            if (!isChecked && Intrinsics.areEqual(buttonView, LegalFragment.this.findCachedViewById(ViewIds.termsCheckbox))) {
                LegalFragment.this.handleRequiredBoxUnchecked(buttonView);
            } else if (!isChecked && Intrinsics.areEqual(buttonView, LegalFragment.this.findCachedViewById(ViewIds.processingDataCheckbox))) {
                LegalFragment.this.handleRequiredBoxUnchecked(buttonView);
            } else if (Intrinsics.areEqual(buttonView, LegalFragment.this.findCachedViewById(ViewIds.targetedAdsCheckbox))) {
                LegalFragment.this.revealDoneButton();
            } else if (Intrinsics.areEqual(buttonView, LegalFragment.this.findCachedViewById(ViewIds.analyticsCheckbox))) {
                LegalFragment.this.revealDoneButton();
            }

        }
    }

    /**
     * Static and holding only a Context, so it keeps no reference to the fragment. It runs when
     * the learn-more text of the ads label is tapped.
     */
    private static final class OpenAdProvidersAction extends Lambda implements Function0 {
        final Context context;

        OpenAdProvidersAction(Context context) {
            super(0);
            this.context = context;
        }

        @Override
        public Object invoke() {
            openAdProviders();
            return Unit.INSTANCE;
        }

        public final void openAdProviders() {
            // A new AdsInfoDialog is built and shown on each tap.
            new AdsInfoDialog(this.context).show();
        }
    }

}
