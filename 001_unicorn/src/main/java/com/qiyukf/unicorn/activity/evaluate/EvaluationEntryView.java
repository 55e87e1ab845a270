/*
 * Builds a vertical entry that stacks an icon above a small label, entirely in code. Both
 * constructors run initView, which creates the two child views that every other method uses.
 * setTextSelected toggles the label's selected state, so its color-state-list text color can
 * change with it. playBounceAnimation briefly enlarges the icon, and getText reads the label back
 * as a String.
 */
package com.qiyukf.unicorn.activity.evaluate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.nim.uikit.common.util.screen.ScreenUtil;
import com.qiyukf.unicorn.R;

public class EvaluationEntryView extends LinearLayout {
    private ImageView iconView;
    private TextView textView;

    public EvaluationEntryView(Context context) {
        super(context);
        initView();
    }

    public EvaluationEntryView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    private void initView() {
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(VERTICAL);
        this.iconView = new ImageView(getContext());
        // Both 5 dp paddings go through ScreenUtil.dip2px, so the space above and below the icon
        // is in dp, not raw pixels.
        this.iconView.setPadding(0, ScreenUtil.dip2px(5.0f), 0, ScreenUtil.dip2px(5.0f));
        this.iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(this.iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.textView = new TextView(getContext());
        this.textView.setBackgroundResource(R.drawable.ysf_evaluation_dialog_select_text_bg_selector);
        this.textView.setPadding(ScreenUtil.dip2px(5.0f), ScreenUtil.dip2px(3.0f), ScreenUtil.dip2px(5.0f), ScreenUtil.dip2px(3.0f));
        // A ColorStateList lets the text color follow view state, including the selected flag set
        // by setTextSelected.
        this.textView.setTextColor(getResources().getColorStateList(R.color.ysf_evaluation_dialog_select_text_selector));
        // The single-argument setTextSize takes scaled pixels (sp), so 9 follows the user's
        // font-size setting.
        this.textView.setTextSize(9.0f);
        addView(this.textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public final void setText(String str) {
        this.textView.setText(str);
    }

    public final void setIcon(int resId) {
        this.iconView.setImageResource(resId);
    }

    /** Scales the icon up and back down around its center. */
    public final void playBounceAnimation() {
        this.iconView.clearAnimation();
        // The pivot is at 0.5 relative to self, so the icon grows from its center rather than its
        // top-left corner.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(250);
        scaleAnimation.setFillAfter(true);
        // The set multiplies both scales, so the second starts after the first and undoes it.
        ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.0f, 1.0f / 1.2f, 1.0f, 1.0f / 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation2.setDuration(250);
        scaleAnimation2.setStartOffset(250);
        scaleAnimation2.setFillAfter(true);
        // Passing true makes both scales share the set's interpolator. Combined, they give 1.2 ×
        // (1/1.2) = 1.0 after 500 ms, so the icon ends at its original size.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(scaleAnimation2);
        this.iconView.startAnimation(animationSet);
    }

    public final void setTextSelected(boolean selected) {
        this.textView.setSelected(selected);
    }

    public final String getText() {
        return this.textView.getText().toString();
    }
}
