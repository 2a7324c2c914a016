/*
 * Builds, in its constructor, a non-cancelable alert asking the user to accept updated terms. It
 * holds buttons that open the bundled terms and privacy pages and the same clickable second policy
 * paragraph the legal screen shows. show() logs an open event and displays the alert, and tapping
 * Accept stores an accepted terms version in AppSettings. The page buttons each open an HTML asset
 * in a WebViewDialog and log an event, and the nested listeners reach the private handlers through
 * the public static bridges.
 */
package com.bralazo.ladyscalender.ui.settings.legal;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.ResourceIds.ViewIds;
import com.bralazo.ladyscalender.services.AppSettings;
import com.bralazo.ladyscalender.services.analytics.AnalyticsTracker;
import com.bralazo.ladyscalender.services.analytics.UserAction;
import com.bralazo.ladyscalender.ui.settings.views.WebViewDialog;

public final class TermsDialog {
    public static final Companion Companion = new Companion(null);
    private final Activity activity;
    /**
     * Refers to the same Activity as activity; it serves as the Context for inflation, the builder
     * and the web views.
     */
    private final Activity dialogContext;
    private final AlertDialog dialog;
    private final AnalyticsTracker analyticsLogger;
    private final AppSettings preferenceStore;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }


    private final void openTermsPage() {
        this.openHtmlPage("file:///android_asset/terms.html");
        this.analyticsLogger.trackEvent("terms", UserAction.OPEN, "", 0L);
    }

    private final void openPrivacyPage() {
        this.openHtmlPage("file:///android_asset/privacy.html");
        this.analyticsLogger.trackEvent("privacy", UserAction.OPEN, "", 0L);
    }

    private final void recordAcceptance() {
        // Stores the fixed value 38, and it runs only from the Accept button.
        this.preferenceStore.setTermsAcceptedVersion(38);
    }

    public final void show() {
        // The open event is logged on every call, before the dialog appears.
        this.analyticsLogger.trackEvent("termaAndPrivacyDialog", UserAction.OPEN, "", 0L);
        this.dialog.show();
    }

    private final void openHtmlPage(String url) {
        WebViewDialog webViewDialog = new WebViewDialog((Context) this.dialogContext, url);
        webViewDialog.show();
    }

    public static final void access$openTermsPage(TermsDialog termsDialog) {
        termsDialog.openTermsPage();
    }

    public static final void access$openPrivacyPage(TermsDialog termsDialog) {
        termsDialog.openPrivacyPage();
    }

    public static final void access$recordAcceptance(TermsDialog termsDialog) {
        termsDialog.recordAcceptance();
    }

    public TermsDialog(Activity activity) {
        super();
        this.activity = activity;
        this.dialogContext = this.activity;
        this.analyticsLogger = AnalyticsTracker.Factory.getInstance();
        this.preferenceStore = AppSettings.Companion.getInstance();
        LayoutInflater inflater = LayoutInflater.from((Context) this.dialogContext);
        // Inflated with a null parent and attachToRoot false, because the view is handed to the
        // dialog through setView instead.
        View view = inflater.inflate(R.layout.terms_and_privacy_dialog, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.dialogContext);
        // setCancelable(false) blocks the back key and outside taps, so Accept is the only way
        // out; AlertDialog dismisses the dialog after running AcceptAndReturnAction.
        builder.setTitle(R.string.terms_update).setPositiveButton(R.string.app_accept, new TermsDialog.AcceptAndReturnAction(this)).setView(view).setCancelable(false);
        AlertDialog createdDialog = builder.create();
        Intrinsics.checkExpressionValueIsNotNull(createdDialog, "AlertDialog.Builder(cont…                .create()");
        this.dialog = createdDialog;
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        // The listeners are bound on the inflated view before the dialog is shown, since that view
        // is already the dialog's content.
        TextView textView = (TextView) view.findViewById(ViewIds.readTermsButton);
        textView.setOnClickListener(new TermsDialog.OpenTermsAction(this));
        textView = (TextView) view.findViewById(ViewIds.readPrivacyButton);
        textView.setOnClickListener(new TermsDialog.OpenPrivacyAction(this));
        textView = (TextView) view.findViewById(ViewIds.secondParagraphView);
        Intrinsics.checkExpressionValueIsNotNull(textView, "view.secondParagraphView");
        // A separate LegalTextHelper on the same activity supplies the export and delete links
        // inside this dialog.
        textView.setText((new LegalTextHelper(activity)).buildSecondParagraph());
        textView = (TextView) view.findViewById(ViewIds.secondParagraphView);
        Intrinsics.checkExpressionValueIsNotNull(textView, "view.secondParagraphView");
        // Lets the tappable spans of the paragraph respond to touches.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private final class OpenTermsAction implements View.OnClickListener {
        final TermsDialog owner;

        @Override
        public void onClick(View clickedView) {
            TermsDialog.access$openTermsPage(this.owner);
        }

        OpenTermsAction(TermsDialog owner) {
            super();
            this.owner = owner;
        }
    }

    private final class OpenPrivacyAction implements View.OnClickListener {
        final TermsDialog owner;

        @Override
        public void onClick(View clickedView) {
            TermsDialog.access$openPrivacyPage(this.owner);
        }

        OpenPrivacyAction(TermsDialog owner) {
            super();
            this.owner = owner;
        }
    }

    /**
     * Only records the acceptance; dismissing is left to the positive button's default behaviour.
     */
    private final class AcceptAndReturnAction implements DialogInterface.OnClickListener {
        final TermsDialog owner;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            TermsDialog.access$recordAcceptance(this.owner);
        }

        AcceptAndReturnAction(TermsDialog owner) {
            super();
            this.owner = owner;
        }
    }

}
