/*
 * Shows one switch bound to the supads.personalize preference, on by default when nothing is
 * stored, and writes each toggle back through PayUtils at once.
 */
package com.dorderix.supads.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.dorderix.supads.utils.PayUtils;
import com.bralazo.ladyscalender.R;

public class PersonalizeActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.supads_activity_personalize);

        findViewById(R.id.supads_personalize_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        final Activity activity = this;
        // The cast expects a Boolean to be stored; the default of true turns the switch on the
        // first time.
        boolean ads_state = (boolean)PayUtils.getPreference(activity, "supads.personalize",true);
        Switch switch_ads = findViewById(R.id.supads_personalize_switch_ad);
        // setChecked runs before the listener is attached, so restoring the state does not write
        // the preference again.
        switch_ads.setChecked(ads_state);
        switch_ads.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                PayUtils.putPreference(activity, "supads.personalize", isChecked);
            }
        });
    }
}
