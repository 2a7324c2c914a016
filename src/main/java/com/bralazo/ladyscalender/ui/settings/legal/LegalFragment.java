package com.bralazo.ladyscalender.ui.settings.legal;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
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
import androidx.f.a.d;
import androidx.f.a.e;

import b.f.a.a_2;
import b.f.b.g;
import b.f.b.i;
import b.f.b.j;
import b.f.b.k;
import b.f.b.p;
import b.r;

import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.ResourceIds.ViewIds;
import com.bralazo.ladyscalender.services.AppSettings;
import com.bralazo.ladyscalender.services.analytics.AnalyticsTracker;
import com.bralazo.ladyscalender.services.analytics.Screen;
import com.bralazo.ladyscalender.services.analytics.UserAction;
import com.bralazo.ladyscalender.ui.ActionBarView;
import com.bralazo.ladyscalender.utils.AppUtils;
import com.bralazo.ladyscalender.utils.extensions.AppRestarter;
import com.bralazo.ladyscalender.utils.extensions.FragmentNavigator;

import java.util.Arrays;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * Consent screen. The terms and data-processing boxes cannot stay unchecked. The analytics and
 * targeted-ads choices are stored only when Done is pressed, and pressing Done always restarts the
 * app.
 */
public final class LegalFragment extends d {
    private HashMap _$_findViewCache;
    /**
     * Used as the event category for this screen's own analytics events, such as the close and
     * terms-checked events.
     */
    private static String title = "Legal";
    public static final Companion Companion = new Companion(null);
    private final AnalyticsTracker analyticsLogger = AnalyticsTracker.Companion.getInstance();
    private final AppSettings preferenceStore = AppSettings.Companion.getInstance();

    public static final class Companion {
        private Companion() {
        }

        public Companion(g constructorMarker) {
            this();
        }
    }

    /**
     * The two optional boxes are set from stored settings here, before setupConsentCheckboxes
     * attaches its listeners, so restoring them never reveals the Done button.
     */
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View fragmentView = inflater.inflate(R.layout.legal_fragment, container, false);
        CheckBox analyticsCheckbox = (CheckBox) fragmentView.findViewById(ViewIds.analyticsCheckbox);
        j.a((Object) analyticsCheckbox, "view.analyticsCheckbox");
        analyticsCheckbox.setChecked(this.preferenceStore.isAnalyticsEnabled());
        CheckBox targetedAdsCheckbox = (CheckBox) fragmentView.findViewById(ViewIds.targetedAdsCheckbox);
        j.a((Object) targetedAdsCheckbox, "view.targetedAdsCheckbox");
        targetedAdsCheckbox.setChecked(this.preferenceStore.isTargetedAdsEnabled());
        return fragmentView;
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        ActionBarView actionBar = (ActionBarView) this.findCachedViewById(ViewIds.actionBarView);
        String header = this.a(R.string.terms_legal);
        j.a((Object) header, "getString(R.string.terms_legal)");
        actionBar.setHeader(header);

        // Function reference to closeFragment(), used as the back button callback
        final class CloseScreenAction extends i implements a_2 {
            CloseScreenAction(LegalFragment fragment) {
                super(0, fragment);
            }

            @Override
            public Object a_() {
                invoke();
                return r.a;
            }

            public final void invoke() {
                ((LegalFragment) b_5).closeFragment();
            }

            @Override
            public final b.h.c a() {
                return p.a(LegalFragment.class);
            }

            @Override
            public final String b() {
                return "closeFragment";
            }

            @Override
            public final String c() {
                return "closeFragment()V";
            }
        }

        ((ActionBarView) this.findCachedViewById(ViewIds.actionBarView)).setOnBackButtonPressed((a_2) (new CloseScreenAction(this)));
        ((AppCompatButton) this.findCachedViewById(ViewIds.doneButton)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                saveConsent();
            }
        }));
        this.setupSecondParagraph();
        // Must run after the view-creation step has set the checkbox states; otherwise those
        // initial values would count as user changes.
        this.setupConsentCheckboxes();
        this.setupTermsLabel();
        this.setupTargetedAdsLabel();
        this.setupAnalyticsLabel();
        this.analyticsLogger.trackScreen((Activity) this.m(), Screen.LEGAL);
    }

    /**
     * Skipped when m() returns null, because LegalTextHelper needs an Activity for its strings and
     * its export and delete actions.
     */
    private final void setupSecondParagraph() {
        e it = this.m();
        if (it != null) {
            TextView secondParagraph = (TextView) this.findCachedViewById(ViewIds.secondParagraphView);
            j.a((Object) secondParagraph, "secondParagraphView");
            secondParagraph.setText((CharSequence) (new LegalTextHelper((Activity) it)).buildSecondParagraph());
            secondParagraph = (TextView) this.findCachedViewById(ViewIds.secondParagraphView);
            j.a((Object) secondParagraph, "secondParagraphView");
            secondParagraph.setMovementMethod(LinkMovementMethod.getInstance());
        }

    }

    /**
     * Every box gets its own listener instance, but all of them route through the same identity
     * checks in ConsentCheckListener.
     */
    private final void setupConsentCheckboxes() {
        CheckBox checkbox = (CheckBox) this.findCachedViewById(ViewIds.processingDataCheckbox);
        checkbox.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) (new ConsentCheckListener()));
        checkbox = (CheckBox) this.findCachedViewById(ViewIds.termsCheckbox);
        checkbox.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) (new ConsentCheckListener()));
        checkbox = (CheckBox) this.findCachedViewById(ViewIds.analyticsCheckbox);
        checkbox.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) (new ConsentCheckListener()));
        checkbox = (CheckBox) this.findCachedViewById(ViewIds.targetedAdsCheckbox);
        checkbox.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) (new ConsentCheckListener()));
    }

    private final void setupTermsLabel() {
        String termsAndConditionsLabel = this.a(R.string.terms_and_conditions);
        j.a((Object) termsAndConditionsLabel, "getString(R.string.terms_and_conditions)");
        String privacyLabel = this.a(R.string.initial_settings_privacy);
        j.a((Object) privacyLabel, "getString(R.string.initial_settings_privacy)");
        TextView termsLabel = (TextView) this.findCachedViewById(ViewIds.termsLabel);
        j.a((Object) termsLabel, "termsLabel");
        b.f.b.r stringCompanion = b.f.b.r.a;
        String agreementFormat = this.a(R.string.initial_settings_agreement);
        j.a((Object) agreementFormat, "getString(R.string.initial_settings_agreement)");
        Object[] formatArgs = new Object[]{termsAndConditionsLabel, privacyLabel};
        String agreementText = String.format(agreementFormat, Arrays.copyOf(formatArgs, formatArgs.length));
        j.a((Object) agreementText, "java.lang.String.format(format, *args)");
        termsLabel.setText((CharSequence) agreementText);
        termsLabel = (TextView) this.findCachedViewById(ViewIds.termsLabel);
        j.a((Object) termsLabel, "termsLabel");
        termsLabel.setMovementMethod(LinkMovementMethod.getInstance());
        // Pattern.compile treats the translated label as a regular expression, so label text
        // containing characters such as "(" or "." would match differently or fail to compile.
        Linkify.addLinks((TextView) this.findCachedViewById(ViewIds.termsLabel), Pattern.compile(termsAndConditionsLabel), "terms_period:");
        Linkify.addLinks((TextView) this.findCachedViewById(ViewIds.termsLabel), Pattern.compile(privacyLabel), "privacy_period:");
    }

    /**
     * Skipped when k() returns null, because the ad-providers dialog needs a Context.
     */
    private final void setupTargetedAdsLabel() {
        Context context = this.k();
        if (context != null) {
            String adsText = this.a(R.string.legal_ads);
            j.a((Object) adsText, "getString(R.string.legal_ads)");
            String learnMoreText = this.a(R.string.legal_learn_more);
            j.a((Object) learnMoreText, "getString(R.string.legal_learn_more)");
            Spannable stringSpannable = Spannable.Factory.getInstance().newSpannable((CharSequence) adsText);
            // Only the learn-more phrase inside adsText becomes clickable, and it opens
            // AdsInfoDialog.
            Spannable spannableText = AppUtils.INSTANCE.makeHighlightClickable(adsText, learnMoreText, stringSpannable, (a_2) (new OpenAdProvidersAction(context)));
            TextView targetedAdsLabel = (TextView) this.findCachedViewById(ViewIds.targetedAdsLabel);
            j.a((Object) targetedAdsLabel, "targetedAdsLabel");
            targetedAdsLabel.setText((CharSequence) spannableText);
            targetedAdsLabel = (TextView) this.findCachedViewById(ViewIds.targetedAdsLabel);
            j.a((Object) targetedAdsLabel, "targetedAdsLabel");
            targetedAdsLabel.setMovementMethod(LinkMovementMethod.getInstance());
        }

    }

    private final void setupAnalyticsLabel() {
        String learnMoreText = this.a(R.string.legal_learn_more);
        j.a((Object) learnMoreText, "getString(R.string.legal_learn_more)");
        TextView analyticsLabel = (TextView) this.findCachedViewById(ViewIds.analyticsLabel);
        j.a((Object) analyticsLabel, "analyticsLabel");
        b.f.b.r stringCompanion = b.f.b.r.a;
        String analyticsFormat = this.a(R.string.legal_analytics);
        j.a((Object) analyticsFormat, "getString(R.string.legal_analytics)");
        Object[] formatArgs = new Object[]{learnMoreText};
        String analyticsText = String.format(analyticsFormat, Arrays.copyOf(formatArgs, formatArgs.length));
        j.a((Object) analyticsText, "java.lang.String.format(format, *args)");
        analyticsLabel.setText((CharSequence) analyticsText);
        analyticsLabel = (TextView) this.findCachedViewById(ViewIds.analyticsLabel);
        j.a((Object) analyticsLabel, "analyticsLabel");
        analyticsLabel.setMovementMethod(LinkMovementMethod.getInstance());
        // Uses the same "privacy_period:" scheme as the privacy link in termsLabel, so both links
        // are handled the same way.
        Linkify.addLinks((TextView) this.findCachedViewById(ViewIds.analyticsLabel), Pattern.compile(learnMoreText), "privacy_period:");
    }

    /**
     * Called on any change to the terms or data-processing box. The box is forced back to checked
     * and a warning is shown. Moving it from unchecked to checked here invokes the listener again.
     */
    private final void handleTermsChecked(CompoundButton buttonView) {
        // Logged before the context check, so the event is recorded even when no dialog can be
        // shown.
        AnalyticsTracker.trackEvent$default(this.analyticsLogger, title, UserAction.EDIT, "terms checked", 0L, 8, null);
        Context context = this.k();
        if (context != null) {
            buttonView.setChecked(true);
            androidx.appcompat.app.b_2.a_2 builder = new androidx.appcompat.app.b_2.a_2(context);
            builder.b((CharSequence) this.a(R.string.legal_warning)).a((CharSequence) this.a(R.string.app_close), (DialogInterface.OnClickListener) null).b().show();
        }

    }

    private final void closeFragment() {
        AnalyticsTracker.trackEvent$default(this.analyticsLogger, title, UserAction.CLOSE, (String) null, 0L, 12, null);
        FragmentNavigator.closeFragment((d) this);
    }

    /**
     * Each setting is written and logged only when the box differs from the stored value. For
     * example, if analytics is already on and the box is checked, nothing is written for it.
     */
    private final void saveConsent() {
        CheckBox analyticsCheckbox = (CheckBox) this.findCachedViewById(ViewIds.analyticsCheckbox);
        j.a((Object) analyticsCheckbox, "analyticsCheckbox");
        boolean isAnalyticsSelected = analyticsCheckbox.isChecked();
        if (this.preferenceStore.isAnalyticsEnabled() != isAnalyticsSelected) {
            this.preferenceStore.setAnalyticsEnabled(isAnalyticsSelected);
            StringBuilder analyticsLabel = new StringBuilder();
            analyticsLabel.append("enabled: ");
            analyticsLabel.append(isAnalyticsSelected);
            AnalyticsTracker.trackEvent$default(this.analyticsLogger, "collect_analytics", UserAction.EDIT, analyticsLabel.toString(), 0L, 8, null);
        }

        CheckBox targetedAdsCheckbox = (CheckBox) this.findCachedViewById(ViewIds.targetedAdsCheckbox);
        j.a((Object) targetedAdsCheckbox, "targetedAdsCheckbox");
        boolean isTargetAdsEnabled = targetedAdsCheckbox.isChecked();
        if (isTargetAdsEnabled != this.preferenceStore.isTargetedAdsEnabled()) {
            this.preferenceStore.setTargetedAdsEnabled(isTargetAdsEnabled);
            StringBuilder adsLabel = new StringBuilder();
            adsLabel.append("enabled: ");
            adsLabel.append(isTargetAdsEnabled);
            AnalyticsTracker.trackEvent$default(this.analyticsLogger, "target_ads", UserAction.EDIT, adsLabel.toString(), 0L, 8, null);
        }

        // Runs after both settings are stored, so the restarted app starts with the new choices.
        // The restart happens even when nothing changed.
        e it = this.m();
        if (it != null) {
            AppRestarter.restartAppWithAlarm((Activity) it);
        }

    }

    /**
     * Called only from the optional-box listener, so Done keeps its layout visibility until one of
     * those boxes changes.
     */
    private final void revealDoneButton() {
        AppCompatButton doneButton = (AppCompatButton) this.findCachedViewById(ViewIds.doneButton);
        j.a((Object) doneButton, "doneButton");
        doneButton.setVisibility(View.VISIBLE);
    }

    public void clearViewCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    /**
     * Returns null without caching when v() has no root view. A null found by findViewById is
     * stored, but it reads back as null, so the next call searches again.
     */
    public View findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View cachedView = (View) this._$_findViewCache.get(id);
        if (cachedView == null) {
            View rootView = this.v();
            if (rootView == null) {
                return null;
            }

            cachedView = rootView.findViewById(id);
            this._$_findViewCache.put(id, cachedView);
        }

        return cachedView;
    }

    /**
     * The cache holds views of the current root; clearing it makes later lookups search the root
     * that v() returns then.
     */
    @Override
    public void f() {
        super.f();
        this.clearViewCache();
    }


    /**
     * Identifies the changed box by comparing it with the cached views, so this depends on
     * findCachedViewById returning the same instances the listeners were attached to.
     */
    private final class ConsentCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (j.a(buttonView, (CheckBox) LegalFragment.this.findCachedViewById(ViewIds.termsCheckbox))) {
                LegalFragment.this.handleTermsChecked(buttonView);
            } else if (j.a(buttonView, (CheckBox) LegalFragment.this.findCachedViewById(ViewIds.processingDataCheckbox))) {
                LegalFragment.this.handleTermsChecked(buttonView);
            } else if (j.a(buttonView, (CheckBox) LegalFragment.this.findCachedViewById(ViewIds.targetedAdsCheckbox))) {
                LegalFragment.this.revealDoneButton();
            } else if (j.a(buttonView, (CheckBox) LegalFragment.this.findCachedViewById(ViewIds.analyticsCheckbox))) {
                LegalFragment.this.revealDoneButton();
            }

        }
    }

    /**
     * Static and holding only a Context, so the clickable span does not keep a reference to the
     * fragment.
     */
    private static final class OpenAdProvidersAction extends k implements a_2 {
        final Context context;

        OpenAdProvidersAction(Context context) {
            super(0);
            this.context = context;
        }

        @Override
        public Object a_() {
            invoke();
            return r.a;
        }

        public final void invoke() {
            new AdsInfoDialog(this.context).show();
        }
    }

}
