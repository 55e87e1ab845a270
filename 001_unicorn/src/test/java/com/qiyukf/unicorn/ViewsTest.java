/*
 * Robolectric tests of small custom views and helpers. They cover the evaluation entry's selected
 * state and bounce, StylableTextView's colours from the theme or from the app's UICustomization,
 * the keyboard reports of two ResizeScrollView classes, WorkOrderAction's font colour and
 * SampleActivity. Unicorn's options are process-wide state, so init() resets them before each
 * colour check; the other test classes call it too. resize() drives both scroll views through the
 * same layout and measure steps.
 */
package com.qiyukf.unicorn;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qiyukf.nim.uikit.common.util.screen.ScreenUtil;
import com.qiyukf.unicorn.activity.evaluate.EvaluationEntryView;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.UnicornOptions;
import com.qiyukf.unicorn.api.customization.action.WorkOrderAction;
import com.qiyukf.unicorn.mediaselect.SampleActivity;
import com.qiyukf.unicorn.ui.ResizeScrollView;
import com.qiyukf.unicorn.ui.StylableTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void evaluationEntrySwitchesLabelBackgroundAndColourTogether() {
        EvaluationEntryView view = new EvaluationEntryView(context);
        view.setText("good");
        // Child 1 is the label whose colour and background flip; child 0 is the view that bounces.
        TextView label = (TextView) view.getChildAt(1);
        view.setTextSelected(true);
        assertEquals(Color.WHITE, label.getCurrentTextColor());
        // The label's background is a state drawable, and getCurrent() gives the shape for the
        // present state.
        assertEquals(color(R.color.ysf_theme_color_normal), ((GradientDrawable) label.getBackground().getCurrent()).getColor().getDefaultColor());
        view.setTextSelected(false);
        assertEquals(0xff666666, label.getCurrentTextColor());
        assertEquals(0xffe6e6e6, ((GradientDrawable) label.getBackground().getCurrent()).getColor().getDefaultColor());
        view.playBounceAnimation();
        Animation bounce = view.getChildAt(0).getAnimation();
        bounce.initialize(10, 10, 10, 10);
        bounce.setStartTime(0);
        Transformation end = new Transformation();
        // At 500 ms the bounce is over and leaves no scale or offset behind.
        bounce.getTransformation(500, end);
        assertTrue(end.getMatrix().isIdentity());
        assertEquals("good", view.getText());
    }

    @Test
    public void stylableTextViewUsesThemeColours() {
        // Resets any customization left by an earlier test, since StylableTextView reads it when
        // it is built.
        init(null);
        StylableTextView button = new StylableTextView(context);
        assertEquals(Color.WHITE, button.getCurrentTextColor());
        assertEquals(color(R.color.ysf_theme_color_normal), background(button));
        button.setEnabled(false);
        assertEquals(color(R.color.ysf_theme_color_disabled), background(button));
    }

    @Test
    public void stylableTextViewTakesTheAppsColourListAndTextColour() {
        UICustomization custom = new UICustomization();
        // With a colour list, the list's states decide the background: grey by default and white
        // when selected.
        custom.buttonBackgroundColorList = R.color.ysf_evaluation_dialog_select_text_selector;
        custom.buttonTextColor = Color.RED;
        init(custom);
        StylableTextView button = new StylableTextView(context);
        assertEquals(Color.RED, button.getCurrentTextColor());
        assertEquals(0xff666666, background(button));
        button.setSelected(true);
        assertEquals(Color.WHITE, background(button));
    }

    @Test
    public void stylableTextViewWithoutAColourListPicksThemeColourPerState() {
        // A customization without a colour list falls back to the theme colours for normal,
        // pressed and disabled.
        init(new UICustomization());
        StylableTextView button = new StylableTextView(context);
        assertEquals(Color.WHITE, button.getCurrentTextColor());
        assertEquals(color(R.color.ysf_theme_color_normal), background(button));
        button.setPressed(true);
        assertEquals(color(R.color.ysf_theme_color_pressed), background(button));
        button.setEnabled(false);
        assertEquals(color(R.color.ysf_theme_color_disabled), background(button));
    }

    @Test
    public void uiResizeScrollViewReportsKeyboard() {
        ResizeScrollView view = new ResizeScrollView(context);
        StringBuilder events = new StringBuilder();
        view.listener = new ResizeScrollView.KeyboardListener() {
            public void onKeyboardShown() { events.append("shown "); }
            public void onKeyboardHidden() { events.append("hidden "); }
        };
        assertEquals("shown hidden ", resize(view, events));
    }

    @Test
    public void widgetResizeScrollViewReportsKeyboard() {
        com.qiyukf.unicorn.widget.ResizeScrollView view = new com.qiyukf.unicorn.widget.ResizeScrollView(context);
        StringBuilder events = new StringBuilder();
        view.setListener(new com.qiyukf.unicorn.widget.ResizeScrollView.KeyboardListener() {
            public void onKeyboardShown() { events.append("shown "); }
            public void onKeyboardHidden() { events.append("hidden "); }
        });
        assertEquals("shown hidden ", resize(view, events));
    }

    @Test
    public void workOrderActionFallsBackToTheBaseColour() {
        WorkOrderAction action = new WorkOrderAction(0, "order");
        // With no colour set, the action reports Color.DKGRAY.
        assertEquals(Color.DKGRAY, action.getActionFontColor());
        action.setActionFontColor(Color.BLUE);
        assertEquals(Color.BLUE, action.getActionFontColor());
    }

    @Test
    public void sampleActivityOpens() {
        Activity activity = Robolectric.buildActivity(SampleActivity.class).setup().get();
        assertFalse(activity.isFinishing());
    }

    /** Lays the view out at 1000 pixels, then shrinks and grows it by the threshold and by more. */
    private static String resize(ScrollView view, StringBuilder events) {
        // A height change counts only when it exceeds this threshold.
        int threshold = ScreenUtil.keyboardHeightThreshold;
        view.layout(0, 0, 100, 1000);
        // Shrinking by exactly the threshold reports nothing.
        measure(view, 1000 - threshold);
        assertEquals("", events.toString());
        // Shrinking by threshold + 1, from 1000 to 999 - threshold, reports the keyboard as shown.
        measure(view, 999 - threshold);
        // Lays the view out at the new height so the next measure is compared against it.
        view.layout(0, 0, 100, 999 - threshold);
        // Growing back to 1000 is threshold + 1 again and reports the keyboard as hidden.
        measure(view, 1000);
        // A move event must still be consumed after the keyboard reports.
        assertTrue(view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 0, 0)));
        return events.toString();
    }

    private static void measure(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }

    /**
     * A null customization gives the defaults.
     */
    static void init(UICustomization customization) {
        UnicornOptions options = new UnicornOptions();
        options.uiCustomization = customization;
        Unicorn.init(RuntimeEnvironment.getApplication(), options);
    }

    private int color(int id) {
        return context.getColor(id);
    }

    /**
     * Reads the single colour the GradientDrawable holds. The state checks therefore pass only if
     * the view gives the drawable a new colour whenever its state changes.
     */
    private static int background(View view) {
        return ((GradientDrawable) view.getBackground()).getColor().getDefaultColor();
    }
}
