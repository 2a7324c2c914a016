package com.dorderix.supads.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bralazo.ladyscalender.R;

/**
 * Feedback form: contact and message. Sending is a stand-in, as the feedback upload is an outside
 * service this build does not have: a filled form is reported as not sent.
 */
public class FeedbackActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.supads_activity_feedback);

        findViewById(R.id.supads_feedback_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        final EditText content = findViewById(R.id.supads_feedback_et_content);
        findViewById(R.id.supads_feedback_btn_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text that is only whitespace counts as empty. The contact field is not checked.
                if (content.getText().toString().trim().isEmpty()) {
                    Toast.makeText(FeedbackActivity.this, R.string.supads_string_feedback_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Stand-in upload: there is no feedback service to send to.
                Toast.makeText(FeedbackActivity.this, R.string.supads_string_feedback_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
