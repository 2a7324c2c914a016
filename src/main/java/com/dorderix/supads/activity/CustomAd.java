package com.dorderix.supads.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.bralazo.ladyscalender.R;

/**
 * Stand-in for the supads custom ad page: ads are an outside service this build does not have, so
 * the page only says there is no ad and has a back button.
 */
public class CustomAd extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.supads_activity_custom_ad);

        findViewById(R.id.supads_custom_ad_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does the same as the system back key and finishes this page.
                onBackPressed();
            }
        });
    }
}
