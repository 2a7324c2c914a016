package com.bralazo.ladyscalender.ui.settings.legal;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.ResourceIds;

import java.util.regex.Pattern;

/**
 * Agreement row of the first-run setup: the agreement check box and a label whose terms and
 * privacy words open the documents (same link schemes as the legal screen).
 */
public final class InitialSettingsTermsView extends LinearLayout {

    public InitialSettingsTermsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.initial_settings_terms_view, this, true);
        String terms = context.getString(R.string.terms_and_conditions);
        String privacy = context.getString(R.string.initial_settings_privacy);
        TextView label = (TextView) this.findViewById(ResourceIds.ViewIds.agreementText);
        // Both words are placed in the label first, so the patterns below can find them in its
        // text.
        label.setText(String.format(context.getString(R.string.initial_settings_agreement), terms, privacy));
        // Without LinkMovementMethod the links would be styled but would not respond to taps.
        label.setMovementMethod(LinkMovementMethod.getInstance());
        // Pattern.quote matches the word literally, so regex characters in a translation do not
        // matter. Linkify prefixes the scheme to the matched text to build the link.
        Linkify.addLinks(label, Pattern.compile(Pattern.quote(terms)), "terms_period:");
        Linkify.addLinks(label, Pattern.compile(Pattern.quote(privacy)), "privacy_period:");
    }

    /**
     * Called when setup is submitted without the box ticked: the label turns red and a message
     * says that the agreement is required.
     */
    public final void onDisagreed() {
        TextView label = (TextView) this.findViewById(ResourceIds.ViewIds.agreementText);
        // The red colour stays; nothing in this class sets it back.
        label.setTextColor(ContextCompat.getColor(this.getContext(), R.color.settings_error));
        Toast.makeText(this.getContext(), R.string.initial_settings_agreement_required, Toast.LENGTH_LONG).show();
    }
}
