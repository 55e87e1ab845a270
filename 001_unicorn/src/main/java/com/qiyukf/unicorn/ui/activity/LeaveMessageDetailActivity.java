/*
 * Shows a leave-message text passed in the launching intent under "leave_message", with tappable
 * links and a close button; without that extra the screen closes at once.
 */
package com.qiyukf.unicorn.ui.activity;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.qiyukf.nim.uikit.common.activity.BaseFragmentActivity;
import com.qiyukf.unicorn.R;

public class LeaveMessageDetailActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ysf_activity_leave_message_detail);

        String content = getIntent().getStringExtra("leave_message");
        // Without the extra there is nothing to show, so the activity finishes before any view is
        // looked up.
        if (content == null) {
            finish();
            return;
        }

        TextView tvLeaveMessage = findViewById(R.id.ysf_leave_message_text);
        // Needed so link spans in the text respond to taps.
        tvLeaveMessage.setMovementMethod(LinkMovementMethod.getInstance());
        tvLeaveMessage.setText(content);
        addTextButton(R.string.ysf_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                LeaveMessageDetailActivity.this.finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so every close, including the close button and the missing-extra
        // path, slides out with the popup animation.
        overridePendingTransition(0, R.anim.ysf_anim_popup_out);
    }

    @Override
    protected final boolean isBackEnabled() {
        return true;
    }

    @Override
    protected final boolean isActionBarEnabled() {
        return false;
    }

}
