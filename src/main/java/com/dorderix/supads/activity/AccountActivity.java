package com.dorderix.supads.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorderix.supads.utils.PayUtils;
import com.bralazo.ladyscalender.R;

/**
 * Stand-in for the supads "my account / VIP" page: account and VIP are outside services this
 * build does not have. It shows the signed-in id (none) and "not a VIP member" unless
 * PayUtils.isVipUser says otherwise; "open VIP" goes through MainActivity.popupVipDialog, which
 * asks for sign-in first.
 */
public class AccountActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.supads_activity_account);

        findViewById(R.id.supads_account_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Kept final so the click listeners below can use it.
        final Activity activity = this;
        // The default is an empty string, so a missing profile reads as not signed in.
        String accountId = (String) PayUtils.getPreference(activity, "supads.profile", "");
        TextView tvId = findViewById(R.id.supads_account_tv_id);
        tvId.setText(accountId.isEmpty() ? getString(R.string.supads_string_not_logged_in)
                : String.format(getString(R.string.supads_string_id_is), accountId));
        TextView tvVip = findViewById(R.id.supads_account_tv_vip);
        // Set only in onCreate, so a VIP change while this page is open shows only after it is
        // recreated.
        tvVip.setText(PayUtils.isVipUser(activity) ? R.string.supads_string_my_vip : R.string.supads_string_no_vip);

        findViewById(R.id.supads_account_btn_open_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.popupVipDialog(activity);
            }
        });
    }
}
