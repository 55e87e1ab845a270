/*
 * A ScrollView that guesses whether the soft keyboard opened or closed by comparing each new
 * measured height with its current height, then tells an optional listener. Touch events are
 * consumed without scrolling.
 */
package com.qiyukf.unicorn.widget;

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
     * Last shrink size seen while measuring, e.g. a height going from 1800 to 1000 stores 800.
     */
    private int keyboardHeight;
    private KeyboardListener listener;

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
    public ResizeScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public final void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int newHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        int oldHeight = getHeight();

        // getHeight() still holds the old size because super.onMeasure runs only afterwards;
        // changes no larger than the threshold in either direction notify nothing.
        if (oldHeight - newHeight > ScreenUtil.keyboardHeightThreshold) {
            // 缩小为键盘弹出，记住键盘高度
            keyboardHeight = oldHeight - newHeight;
            dispatchKeyboardState(true);
        } else if (newHeight - oldHeight > ScreenUtil.keyboardHeightThreshold) {
            // 放大为键盘隐藏
            dispatchKeyboardState(false);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void dispatchKeyboardState(boolean shown) {
        // With no listener set, keyboard changes are dropped silently.
        if (listener == null) {
            return;
        }
        if (shown) {
            listener.onKeyboardShown();
        } else {
            listener.onKeyboardHidden();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true without calling super claims every touch, so finger drags never scroll
        // this view.
        return true;
    }

    public interface KeyboardListener {

        void onKeyboardShown();

        void onKeyboardHidden();
    }
}
