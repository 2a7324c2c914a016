package com.dorderix.supads.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorderix.supads.utils.PayUtils;
import com.bralazo.ladyscalender.R;

/**
 * Stand-in for the supads account management page: accounts are an outside service this build
 * does not have. It shows the signed-in id (none), and log out forgets the stored profile.
 */
public class AccountManagerActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.supads_activity_account_manager);

        findViewById(R.id.supads_accmng_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        final Activity activity = this;
        // The default is an empty string, so a missing profile reads as not signed in.
        String accountId = (String) PayUtils.getPreference(activity, "supads.profile", "");
        TextView tvId = findViewById(R.id.supads_accmng_tv_id);
        tvId.setText(accountId.isEmpty() ? getString(R.string.supads_string_not_logged_in)
                : String.format(getString(R.string.supads_string_id_is), accountId));

        findViewById(R.id.supads_accmng_btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writing null forgets the profile, so both account pages then show not signed in.
                PayUtils.putPreference(activity, "supads.profile", null);
                // Finishing returns to the previous page, which reads the profile again only when
                // it is recreated.
                finish();
            }
        });
    }
}
