/*
 * Robolectric tests of TranslateFragment shown over a host activity. The fragment asks the
 * MsgService that NIMClient returns to transcribe a voice file, and that service answers on the
 * main looper from a .txt file beside the audio. So each test writes or omits the transcript,
 * shows the fragment, then idles the looper to let the answer arrive. While the fragment is shown,
 * the host's title bar is hidden; closing the fragment brings it back.
 */
package com.qiyukf.unicorn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.qiyukf.nim.uikit.common.activity.BaseFragmentActivity;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.activity.TranslateFragment;
import com.qiyukf.unicorn.api.msg.attachment.AudioAttachment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class TranslateFragmentTest {

    /**
     * A concrete activity the test can build. It carries BaseFragmentActivity's title bar, which
     * the fragment hides.
     */
    public static class Host extends BaseFragmentActivity {
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Host host;
    private TranslateFragment fragment;

    /** Shows the fragment for a voice at a new path, with the given transcript beside it, or none. */
    private TextView show(String transcript) throws Exception {
        // TemporaryFolder refuses to create the same file twice, so show() runs once per test.
        File audio = folder.newFile("voice.aac");
        if (transcript != null) {
            Files.write(new File(audio.getPath() + ".txt").toPath(), transcript.getBytes("UTF-8"));
        }
        host = Robolectric.buildActivity(Host.class).setup().get();
        fragment = TranslateFragment.newInstance(new IMMessage(new AudioAttachment("https://im/voice.aac", audio.getPath(), 3000)));
        // Added on the back stack. assertClosed checks that closing removes it again.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).addToBackStack(null).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        assertEquals(View.GONE, LeaveMessageDetailTest.titleBar(host).getVisibility());
        return fragment.getView().findViewById(R.id.ysf_translated_text);
    }

    private void assertClosed() {
        host.getSupportFragmentManager().executePendingTransactions();
        assertFalse(fragment.isAdded());
        assertEquals(View.VISIBLE, LeaveMessageDetailTest.titleBar(host).getVisibility());
    }

    @Test
    public void showsTheTextThenATapCloses() throws Exception {
        TextView text = show("hello there\n");
        View cancel = fragment.getView().findViewById(R.id.ysf_translate_cancel_button);
        // The answer is still posted, not yet delivered, so this tap leaves the fragment open.
        fragment.getView().performClick();
        assertTrue(fragment.isAdded());
        shadowOf(Looper.getMainLooper()).idle();
        // The service trims the transcript, which drops the trailing newline.
        assertEquals("hello there", text.getText().toString());
        // 22 sp in pixels is 22 times the scaled density.
        assertEquals(22f * text.getResources().getDisplayMetrics().scaledDensity, text.getTextSize(), 0.01f);
        assertEquals(View.GONE, cancel.getVisibility());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.message_item_progress).getVisibility());
        fragment.getView().performClick();
        assertClosed();
    }

    @Test
    public void withoutTextShowsTheFailure() throws Exception {
        TextView text = show(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(host.getString(R.string.ysf_audio_translate_failed), text.getText().toString());
        // A failure also shows a drawable to the left of the text.
        assertNotNull(text.getCompoundDrawables()[0]);
    }

    @Test
    public void cancelAbortsAndCloses() throws Exception {
        TextView text = show("hello");
        fragment.getView().findViewById(R.id.ysf_translate_cancel_button).performClick();
        assertClosed();
        // Abort removed the posted answer, so idling delivers nothing and the text stays empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text.getText().toString());
    }
}
