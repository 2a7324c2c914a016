/*
 * Lists each permission in MISC.permissionDescriptions as a numbered entry showing the short
 * permission name and its description, below a header. The entries are built in code and added to
 * an existing LinearLayout, which is made visible once filled. The back button just calls
 * onBackPressed.
 */
package com.dorderix.supads.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderix.supads.utils.MISC;
import com.bralazo.ladyscalender.R;

public class PermissionDescribe extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.supads_activity_permission_describe);
        findViewById(R.id.supads_permission_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        TextView header = findViewById(R.id.supads_permission_tv_header);

        // The two-character prefix gets colour 0, which is fully transparent, so it works as an
        // invisible indent before the header text.
        SpannableStringBuilder ssb = new SpannableStringBuilder("缩进"+getString(R.string.supads_string_permission_header));
        ssb.setSpan(new ForegroundColorSpan(0), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        header.setText(ssb);

        float density = getResources().getDisplayMetrics().density;
        // Converts dp to px: at density 3.0, px10 is 30, px12 is 36 and px20 is 60; the cast
        // truncates.
        int px10 = (int)(density*10), px12 = (int)(density*12),px20=(int)(20*density);

        LinearLayout perm_desc = findViewById(R.id.supads_permission_ll_desc);

        int i = 1;
        // Numbering follows the map's key iteration order.
        for (String perm:MISC.permissionDescriptions.keySet()) {
            String desc = MISC.permissionDescriptions.get(perm);
            // Only the text after the last dot is shown: android.permission.CAMERA becomes CAMERA.
            // A name with no dot is shown whole, because lastIndexOf returns -1.
            int dotIndex = perm.lastIndexOf(".");
            String perm_text = i + ": " + perm.substring(dotIndex+1);

            LinearLayout ll = new LinearLayout(this);
            TextView textView = new TextView(this);
            textView.setText(perm_text);

            LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lparam.leftMargin = px12;

            TextView description = new TextView(this);
            description.setText(desc);

            ll.setPadding(px20, px10, px20, px10);
            ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            ll.setOrientation(LinearLayout.VERTICAL);
            ll.addView(textView);
            ll.addView(description, lparam);
            perm_desc.addView(ll);

            i++;
        }
        perm_desc.setVisibility(View.VISIBLE);
    }
}
