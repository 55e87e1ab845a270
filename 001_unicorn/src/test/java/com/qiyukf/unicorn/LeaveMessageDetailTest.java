/*
 * Robolectric tests of LeaveMessageDetailActivity, which takes its text from the "leave_message"
 * extra. With text, it shows the text with tappable links under its own title bar. Without text,
 * it finishes at once. Either way, closing uses the popup-out exit animation. titleBar() is shared
 * with TranslateFragmentTest.
 */
package com.qiyukf.unicorn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qiyukf.unicorn.ui.activity.LeaveMessageDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LeaveMessageDetailTest {

    private LeaveMessageDetailActivity open(String text) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaveMessageDetailActivity.class);
        // A null text leaves the extra out entirely rather than putting a null value.
        if (text != null) {
            intent.putExtra("leave_message", text);
        }
        return Robolectric.buildActivity(LeaveMessageDetailActivity.class, intent).setup().get();
    }

    /** The title bar is the first child of the screen's root, below the window's content frame. */
    static ViewGroup titleBar(android.app.Activity activity) {
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return (ViewGroup) root.getChildAt(0);
    }

    @Test
    public void showsTextWithLinksAndClosesWithPopupOut() {
        LeaveMessageDetailActivity activity = open("Mail us at https://example.com today");
        TextView text = activity.findViewById(R.id.ysf_leave_message_text);
        assertEquals("Mail us at https://example.com today", text.getText().toString());
        // Link detection must turn the URL alone into a URLSpan, without the word that follows it.
        assertEquals("https://example.com", ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class)[0].getURL());
        assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
        // There is no action bar, so the close control sits in the activity's own title bar as its
        // first child.
        assertNull(activity.getActionBar());

        TextView close = (TextView) titleBar(activity).getChildAt(0);
        assertEquals(activity.getString(R.string.ysf_close), close.getText().toString());
        assertTrue(close.isShown());
        assertFalse(activity.isFinishing());
        // Closing must both finish the activity and set the exit animation, which Robolectric
        // records as the pending transition.
        close.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.ysf_anim_popup_out, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void withoutTextItClosesAtOnce() {
        LeaveMessageDetailActivity activity = open(null);
        // Without text the activity finishes during setup itself.
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.ysf_anim_popup_out, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }
}
