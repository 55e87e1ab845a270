/*
 * Builds every screen as a vertical layout whose first child is a themed title bar. Subclass
 * layouts are inflated under it and text buttons stack at its end. Two hooks decide whether the
 * window keeps its action bar and whether back closes the screen.
 */
package com.qiyukf.nim.uikit.common.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.nim.uikit.common.util.screen.ScreenUtil;
import com.qiyukf.unicorn.R;

/**
 * The base of the SDK's screens: a title bar holding the screen's text buttons, over the content
 * that setContentView puts below it.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    private LinearLayout root;
    private LinearLayout titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, so it comes ahead of
        // super.onCreate and the content calls.
        if (!isActionBarEnabled()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreate(savedInstanceState);
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new LinearLayout(this);
        titleBar.setGravity(Gravity.END);
        titleBar.setMinimumHeight(ScreenUtil.dip2px(48f));
        titleBar.setBackgroundResource(R.color.ysf_theme_color_normal);
        root.addView(titleBar);
        // The super call makes root the real content view; the override below only adds children
        // to root.
        super.setContentView(root);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Requires onCreate to have run, since root is made there; the layout is attached after
        // the title bar.
        getLayoutInflater().inflate(layoutResID, root);
    }

    public void showTitleBar(boolean show) {
        titleBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public TextView addTextButton(int resId) {
        TextView button = new TextView(this);
        button.setText(resId);
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        button.setPadding(ScreenUtil.dip2px(16f), 0, ScreenUtil.dip2px(16f), 0);
        // Each button fills the bar's height, and the bar's END gravity places the buttons at its
        // end in the order added.
        titleBar.addView(button, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        return button;
    }

    @Override
    public void onBackPressed() {
        if (isBackEnabled()) {
            super.onBackPressed();
        }
    }

    /** Whether the back key closes the screen. */
    protected boolean isBackEnabled() {
        return true;
    }

    /** Whether the system action bar shows above the title bar. */
    protected boolean isActionBarEnabled() {
        return false;
    }
}
