/*
 * Detects the soft keyboard showing or hiding by comparing each new measured height with the
 * current laid-out height, and reports the change to an optional KeyboardListener. onMeasure makes
 * the decision and notifyKeyboardState dispatches it, while every touch event is consumed.
 */
package com.qiyukf.unicorn.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.qiyukf.nim.uikit.common.util.screen.ScreenUtil;

public class ResizeScrollView extends ScrollView {

    /**
     * Optional. While it is null, onMeasure still runs its checks but notifications are dropped.
     */
    public KeyboardListener listener;

    private int keyboardHeight;

    public interface KeyboardListener {

        void onKeyboardShown();

        void onKeyboardHidden();
    }

    public ResizeScrollView(Context context) {
        super(context);
    }

    public ResizeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ResizeScrollView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int newHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        // getHeight() is 0 before the first layout, so a first measure taller than the threshold
        // reports the keyboard as hidden.
        int oldHeight = getHeight();

        // A height change beyond the threshold means the soft keyboard was shown or hidden
        if (oldHeight > newHeight + ScreenUtil.keyboardHeightThreshold) {
            // Example: old 1800 and new 1000 give keyboardHeight 800, provided the threshold is
            // below 800.
            keyboardHeight = oldHeight - newHeight;
            notifyKeyboardState(true);
        } else if (oldHeight + ScreenUtil.keyboardHeightThreshold < newHeight){
            notifyKeyboardState(false);
        }

        // Runs after detection with the unchanged specs, so measuring itself is not altered.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void notifyKeyboardState(boolean isKeyboardShow) {
        if (listener == null) {
            return;
        }

        if (isKeyboardShow) {
            listener.onKeyboardShown();
        } else {
            listener.onKeyboardHidden();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Consumes every touch and skips ScrollView's own touch handling, so drags do not scroll
        // this view.
        return true;
    }
}
