/*
 * Button-like text view whose shape background is recolored to match its enabled and pressed
 * state. At construction, applyStyle sets the theme shape and white text, then takes a color state
 * list from the SDK's UICustomization options or from a default resource. drawableStateChanged
 * then calls updateBackgroundColor on each state change, which writes the chosen color into the
 * GradientDrawable or ShapeDrawable background.
 */
package com.qiyukf.unicorn.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.TextView;

import com.qiyukf.nimlib.log.LogUtil;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.Unicorn;
import com.qiyukf.unicorn.api.UICustomization;

public class StylableTextView extends TextView {

    /**
     * Null means updateBackgroundColor falls back to the three fixed theme colors.
     */
    private ColorStateList buttonColorList;

    public StylableTextView(Context context) {
        super(context);
        applyStyle(context);
    }

    public StylableTextView(Context context, AttributeSet attr) {
        super(context, attr);
        applyStyle(context);
    }

    public StylableTextView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        applyStyle(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public StylableTextView(Context context, AttributeSet attr, int defStyleAttr, int defStyleRes) {
        super(context, attr, defStyleAttr, defStyleRes);
        applyStyle(context);
    }

    private void applyStyle(Context context) {
        // 默认样式
        setBackgroundResource(R.drawable.ysf_theme_button_shape);
        // Its own copy, so recoloring it leaves other buttons with this shape alone.
        getBackground().mutate();
        setTextColor(Color.WHITE);

        UICustomization uiCustomization = Unicorn.getOptions().uiCustomization;
        if (uiCustomization == null) {
            // Without customization, the default state list resource is used and applied
            // immediately.
            buttonColorList = ContextCompat.getColorStateList(context, R.color.ysf_button_color_state_list);
            updateBackgroundColor();
            return;
        }

        try {
            // 背景颜色
            if (uiCustomization.buttonBackgroundColorList > 0) {
                // Only positive ids are loaded. Otherwise buttonColorList stays null and the fixed
                // theme colors apply.
                buttonColorList = ContextCompat.getColorStateList(context, uiCustomization.buttonBackgroundColorList);
                updateBackgroundColor();
            }

            // 文本颜色
            if (uiCustomization.buttonTextColor != 0) {
                setTextColor(uiCustomization.buttonTextColor);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error("STV", "ui customization error: " + e.toString());
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        // Recolors the background on every press, enable or other drawable-state change.
        updateBackgroundColor();
    }

    private void updateBackgroundColor() {
        if (buttonColorList == null) {
            int color;
            // Disabled is checked first, so a view that is both disabled and pressed gets the
            // disabled color.
            if (!isEnabled()) {
                color = getResources().getColor(R.color.ysf_theme_color_disabled);
            } else if (!isPressed()) {
                color = getResources().getColor(R.color.ysf_theme_color_normal);
            } else {
                color = getResources().getColor(R.color.ysf_theme_color_pressed);
            }
            // Other drawable types and a null background are left unchanged; a null background can
            // occur if this runs during the super constructor.
            if (getBackground() instanceof GradientDrawable) {
                ((GradientDrawable) getBackground()).setColor(color);
            } else if (getBackground() instanceof ShapeDrawable) {
                ((ShapeDrawable) getBackground()).getPaint().setColor(color);
            }
        }

        if (buttonColorList != null) {
            // Uses the list's default color when no entry matches the current state set.
            int color = buttonColorList.getColorForState(getDrawableState(), buttonColorList.getDefaultColor());
            if (getBackground() instanceof GradientDrawable) {
                ((GradientDrawable) getBackground()).setColor(color);
            } else if (getBackground() instanceof ShapeDrawable) {
                ((ShapeDrawable) getBackground()).getPaint().setColor(color);
            }
        }
    }
}
