/*
 * Robolectric tests of FileDownloadActivity and the FileDownloader singleton. Each test builds a
 * message whose attachment points at a local file of 20000 seeded random bytes, opens the activity
 * on it and drives it by clicks. message() must run before open() because it sets the saved path
 * that the assertions read. awaitDownload() polls the main looper until the progress panel hides.
 * The shadowed ConnectivityManager decides whether a click downloads at once, shows a toast or
 * asks in a dialog; every test starts on Wi-Fi.
 */
package com.qiyukf.unicorn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qiyukf.nim.uikit.common.b.a.FileDownloader;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.activity.FileDownloadActivity;
import com.qiyukf.unicorn.api.msg.attachment.FileAttachment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class FileDownloadTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The size is fixed so the shown sizes are known: 20000 / 1024 = 19.53, shown as "19.5 KB".
     * The seed 7 in setUp makes the content the same on every run.
     */
    private final byte[] bytes = new byte[20000];
    /**
     * Set by message(). It is the path the activity writes to, and it is checked after each
     * download or stop.
     */
    private File saved;
    private FileDownloadActivity activity;
    private Button button;

    @Before
    public void setUp() {
        ViewsTest.init(null);
        network(ConnectivityManager.TYPE_WIFI);
        new Random(7).nextBytes(bytes);
    }

    /**
     * A negative type leaves no active network, which the activity answers with a toast. Any other
     * type gives a connected network of that type.
     */
    private void network(int type) {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * expire goes straight into the attachment. The tests use 0 for a live file and 1 for one the
     * activity treats as out of date. The source is a file: URI, so the download reads the local
     * copy.
     */
    private IMMessage message(String name, long expire) throws Exception {
        File source = folder.newFile();
        Files.write(source.toPath(), bytes);
        saved = new File(folder.getRoot(), "saved/" + name);
        return new IMMessage(new FileAttachment(name, source.toURI().toString(), saved.getPath(), bytes.length, expire));
    }

    private void open(IMMessage message) {
        // The message travels under the "extra_message" key. setup() drives the activity through
        // create, start and resume, so its views exist afterwards.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileDownloadActivity.class).putExtra("extra_message", message);
        activity = Robolectric.buildActivity(FileDownloadActivity.class, intent).setup().get();
        button = activity.findViewById(R.id.download_btn);
    }

    private int progressVisibility() {
        return activity.findViewById(R.id.ll_download_progress).getVisibility();
    }

    /**
     * Runs at most 500 rounds of 10 ms, about 5 s, and idles the main looper each round so
     * progress posted by the download reaches the views. It does not fail on timeout; the
     * assertions that follow do.
     */
    private void awaitDownload() throws InterruptedException {
        for (int i = 0; i < 500 && progressVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void downloadsWithProgressThenOpensTheFile() throws Exception {
        // Only pdf is registered, so the later aac test shows the type the activity picks when
        // MimeTypeMap has none.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        open(message("report.pdf", 0));
        assertEquals(activity.getString(R.string.ysf_file_download), button.getText().toString());
        assertEquals("File size: 19.5 KB", ((TextView) activity.findViewById(R.id.tv_file_size)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_tips).getVisibility());
        button.performClick();
        assertEquals(View.VISIBLE, progressVisibility());
        awaitDownload();
        // The bar's progress ends at the byte count, 20000, not at a percentage.
        assertEquals(bytes.length, ((ProgressBar) activity.findViewById(R.id.pb_download)).getProgress());
        assertEquals(activity.getString(R.string.ysf_file_open), button.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_tips).getVisibility());
        assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));

        // A second click on the same button now opens the file, with the saved file's URI and the
        // registered MIME type.
        button.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(saved), view.getData());
        assertEquals("application/pdf", view.getType());
    }

    @Test
    public void opensAacWithTheFallbackTypeElseSaysNoAppCan() throws Exception {
        open(message("voice.aac", 0));
        // The file appears at the saved path only after the activity opened, so the click itself
        // must find it and open the file instead of downloading it.
        saved.getParentFile().mkdirs();
        saved.createNewFile();
        button.performClick();
        assertEquals("audio/aac", shadowOf(activity).getNextStartedActivity().getType());
        // From here on, Robolectric starts only activities that some app resolves. Nothing handles
        // the view intent, so the second click ends in the open-failed toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        button.performClick();
        assertEquals(activity.getString(R.string.ysf_file_open_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stopReturnsToTheDownloadButton() throws Exception {
        open(message("report.pdf", 0));
        button.performClick();
        activity.findViewById(R.id.iv_stop_download).performClick();
        // Gives the download thread time to see the stop before the looper runs its posted UI
        // updates.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, progressVisibility());
        assertEquals(activity.getString(R.string.ysf_file_download), button.getText().toString());
        // No partial file is left at the saved path.
        assertFalse(saved.exists());
    }

    @Test
    public void expiredFileNoNetworkAndCostlyNetwork() throws Exception {
        // An expire of 1 gives the out-of-date toast and disables the button.
        open(message("old.pdf", 1));
        button.performClick();
        assertEquals(activity.getString(R.string.ysf_file_out_of_date), ShadowToast.getTextOfLatestToast());
        assertFalse(button.isEnabled());

        // Each open() replaces the activity and the button, so the three cases run in turn on
        // fresh screens under the changed network.
        network(-1);
        open(message("a.pdf", 0));
        button.performClick();
        assertEquals(activity.getString(R.string.ysf_download_network_not_available), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, progressVisibility());

        // On mobile data the click only asks first. The download starts when the dialog's positive
        // button is pressed.
        network(ConnectivityManager.TYPE_MOBILE);
        open(message("b.pdf", 0));
        button.performClick();
        assertEquals(View.GONE, progressVisibility());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        awaitDownload();
        assertTrue(saved.exists());
    }

    @Test
    public void messageWithoutAFileCloses() {
        // A null attachment makes the activity finish during setup with the invalid-file toast.
        open(new IMMessage(null));
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.ysf_file_invalid), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openedMidDownloadShowsTheProgress() throws Exception {
        // The download reads a pipe, so it waits in the middle until the test writes the rest.
        File pipe = new File(folder.getRoot(), "pipe");
        // Needs the mkfifo tool on the PATH; without it the pipe is never made.
        new ProcessBuilder("mkfifo", pipe.getPath()).start().waitFor();
        // Called only to set saved. The message it returns is dropped in favour of one that reads
        // the pipe.
        message("report.pdf", 0);
        IMMessage message = new IMMessage(new FileAttachment("report.pdf", pipe.toURI().toString(), saved.getPath(), bytes.length, 0));
        FileDownloader downloader = FileDownloader.getInstance();
        // The singleton starts the download with no activity open, so the activity opened later
        // must pick up its progress.
        downloader.start(message);
        // Opening the write end of a FIFO blocks until the downloader has opened the read end.
        try (OutputStream out = new FileOutputStream(pipe)) {
            out.write(bytes, 0, 10000);
            out.flush();
            // getProgress is null until the download registers, so it is checked first. 10000
            // bytes read is the halfway point.
            while (downloader.getProgress(message) == null || downloader.getProgress(message).getTransferred() < 10000) {
                Thread.sleep(10);
            }
            open(message);
            assertEquals(View.VISIBLE, progressVisibility());
            assertEquals(View.GONE, button.getVisibility());
            // 10000 / 1024 = 9.77, shown as 9.8 KB beside the 19.5 KB total.
            assertEquals("Downloading… 9.8 KB / 19.5 KB", ((TextView) activity.findViewById(R.id.tv_file_size)).getText().toString());
            // Closing the stream at the end of the try block gives the reader end of file, so the
            // download can finish.
            out.write(bytes, 10000, 10000);
        }
        awaitDownload();
        assertArrayEquals(bytes, Files.readAllBytes(saved.toPath()));
    }
}
