/*
 * Builds an alert dialog once, in the constructor. It inflates one provider row per entry of the
 * providers string array into a container, and show only displays that prebuilt dialog. Because
 * the rows are fixed at construction, a changed array needs a new instance. An empty array leaves
 * the container without rows.
 */
package com.bralazo.ladyscalender.ui.settings.legal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bralazo.ladyscalender.R;
import com.bralazo.ladyscalender.ResourceIds;

/**
 * "Learn more" dialog of the targeted-ads consent: lists the ad providers the app works with.
 */
public final class AdsInfoDialog {
    private final AlertDialog dialog;

    public AdsInfoDialog(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.ads_info_dialog, null, false);
        LinearLayout container = (LinearLayout) view.findViewById(ResourceIds.ViewIds.adsProvidersContainer);
        for (String provider : context.getResources().getStringArray(R.array.legal_ads_providers)) {
            // The container is passed as parent so the row gets its layout params, but the row is
            // not attached there. It is added explicitly below.
            View row = inflater.inflate(R.layout.ads_provider_item, container, false);
            ((TextView) row.findViewById(ResourceIds.ViewIds.adsProviderName)).setText(provider);
            container.addView(row);
        }
        this.dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.legal_learn_more)
                .setView(view)
                .setPositiveButton(R.string.app_close, null)
                .create();
    }

    public final void show() {
        this.dialog.show();
    }
}
