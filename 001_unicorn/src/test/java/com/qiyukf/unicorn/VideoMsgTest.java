/*
 * Robolectric tests of UnicornVideoMsgHelper. The result handlers move or copy a chosen video into
 * the app's unicorn/video folder and report it to a listener. The entry points start the capture
 * screen or the media picker for a Caller fragment. A test starts a screen, builds the started
 * activity from the recorded intent and drives it; answer() then carries the result back so the
 * Caller sees the request code and data. The Media provider serves the picker's query from rows
 * the test sets.
 */
package com.qiyukf.unicorn;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;
import android.widget.GridView;

import com.qiyukf.nim.uikit.session.activity.CaptureVideoActivity;
import com.qiyukf.unicorn.api.helper.UnicornVideoMsgHelper;
import com.qiyukf.unicorn.mediaselect.MediaSelectActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoMsgTest {

    /**
     * Records the last result returned to this fragment. The helper starts its screens from a
     * fragment, so results arrive here.
     */
    public static class Caller extends Fragment {
        int requestCode;
        Intent data;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.data = data;
        }
    }

    /** The device's media store, holding the rows that a test gives it. */
    public static class Media extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself. Every query returns these rows
         * whatever its URI, projection or selection, and returns null until a test sets them.
         */
        static MatrixCursor rows;

        /**
         * Writes and type lookups do nothing; only query matters to the picker.
         */
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return rows; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<String> picked = new ArrayList<>();
    /**
     * Records each reported video as "name file"; the name comes without its extension.
     */
    private final UnicornVideoMsgHelper.VideoMessageHelperListener listener = (file, name) -> picked.add(name + " " + file);
    private FragmentActivity host;
    private Caller caller;

    @Before
    public void setUp() {
        // Initializes Unicorn with default options before any helper call.
        ViewsTest.init(null);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        caller = new Caller();
        // commitNow attaches the headless fragment at once, so it can start activities straight
        // away.
        host.getSupportFragmentManager().beginTransaction().add(caller, null).commitNow();
    }

    private File video(String name) throws Exception {
        File file = folder.newFile(name);
        // Each file holds its own name, so reading a copy shows which source it came from.
        Files.write(file.toPath(), name.getBytes());
        return file;
    }

    private static File stored(String name) {
        // The destination the helpers write to, under the app's files directory.
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "unicorn/video/" + name);
    }

    /** Hands a screen's result back to the caller, as Android does. */
    private void answer(ShadowActivity.IntentForResult request, Activity screen) {
        // Robolectric does not deliver results by itself. receiveResult matches the request by its
        // intent and passes the screen's code and data to the fragment that asked.
        shadowOf(host).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void capturedVideoIsMovedAsMp4() throws Exception {
        File source = video("clip.3gp");
        // A capture is moved, not copied: the .3gp source is gone, and its bytes sit under an .mp4
        // name.
        UnicornVideoMsgHelper.onCaptureVideoResult(source.getPath(), listener);
        assertEquals(asList("clip " + stored("clip.mp4")), picked);
        assertFalse(source.exists());
        assertEquals("clip.3gp", new String(Files.readAllBytes(stored("clip.mp4").toPath())));
    }

    @Test
    public void localVideoIsCopiedKeepingItsExtensionElseAMessage() throws Exception {
        File source = video("movie.mkv");
        // A picked local file is copied, so the source stays and the copy keeps its extension.
        UnicornVideoMsgHelper.onSelectLocalVideoResult(source.getPath(), listener);
        assertEquals(asList("movie " + stored("movie.mkv")), picked);
        assertEquals("movie.mkv", new String(Files.readAllBytes(stored("movie.mkv").toPath())));
        assertTrue(source.exists());

        // A missing file reaches no listener, so the list keeps one entry, and the video error
        // toast is shown.
        UnicornVideoMsgHelper.onSelectLocalVideoResult(new File(folder.getRoot(), "gone.mp4").getPath(), listener);
        assertEquals(1, picked.size());
        assertEquals(host.getString(R.string.ysf_video_exception), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void captureScreenRecordsIntoTheFolderForTheRequestCode() throws Exception {
        // This local shadows the field, hence this.folder. The folder is not created beforehand.
        File folder = new File(this.folder.getRoot(), "captured");
        UnicornVideoMsgHelper.goVideoActivity(caller, folder.getPath(), 5);
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        CaptureVideoActivity capture = Robolectric.buildActivity(CaptureVideoActivity.class, request.intent).setup().get();
        // The capture screen itself asks a camera app through ACTION_VIDEO_CAPTURE.
        Intent camera = shadowOf(capture).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        // The camera's answer points at a file outside the requested folder; the assertions below
        // show the recording ends up inside it.
        shadowOf(capture).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video("camera.mp4"))));
        assertTrue(capture.isFinishing());
        answer(request, capture);
        // The caller receives the same request code it passed to goVideoActivity.
        assertEquals(5, caller.requestCode);
        File recorded = new File(caller.data.getData().getPath());
        assertEquals(folder, recorded.getParentFile());
        assertEquals("camera.mp4", new String(Files.readAllBytes(recorded.toPath())));
    }

    @Test
    public void deniedStoragePermissionShowsAMessage() {
        UnicornVideoMsgHelper.goVideoAlbumActivity(caller, 7);
        ShadowActivity.PermissionsRequest request = shadowOf(host).getLastRequestedPermission();
        // Both storage permissions are asked for in one request, in this order.
        assertEquals(asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), asList(request.requestedPermissions));
        // Granting one permission and denying the other counts as a denial.
        host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(host.getString(R.string.ysf_no_permission_photo), ShadowToast.getTextOfLatestToast());
        // The only activity started is the permission request itself. Nothing follows it, so the
        // picker never opens.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(host).getNextStartedActivity().getAction());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void grantedPickerReturnsTheChosenVideo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File clip = video("clip.mp4");
        // The columns are _id and _data. Row 4 points at a zero-length file and row 3 at the real
        // clip.
        Media.rows = new MatrixCursor(new String[]{"_id", "_data"});
        Media.rows.addRow(new Object[]{4, folder.newFile("empty.mp4").getPath()});
        Media.rows.addRow(new Object[]{3, clip.getPath()});
        // Registered under the media store's authority so the picker's queries reach Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);

        UnicornVideoMsgHelper.goVideoAlbumActivity(caller, 7);
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        MediaSelectActivity picker = Robolectric.buildActivity(MediaSelectActivity.class, request.intent).setup().get();
        GridView grid = picker.findViewById(R.id.ysf_media_grid);
        // The empty file is left out of the grid, so one item remains: the clip with id 3.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(host.getResources().getDimensionPixelSize(R.dimen.ysf_grid_expected_size), grid.getRequestedColumnWidth());
        grid.performItemClick(null, 0, 0);
        ((CheckBox) picker.findViewById(R.id.ysf_media_check)).setChecked(true);
        picker.findViewById(R.id.ysf_media_confirm).performClick();
        answer(request, picker);

        assertEquals(7, caller.requestCode);
        // The result carries the content URI built from row 3's id and, separately, the file path.
        assertEquals(asList(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 3)),
                caller.data.getParcelableArrayListExtra("extra_result_selection"));
        assertEquals(asList(clip.getPath()), caller.data.getStringArrayListExtra("extra_result_selection_path"));
        // The picker logs its selection and its check state under these tags; the test reads the
        // first entry of each.
        assertEquals("onSelected: pathList=[" + clip + "]", ShadowLog.getLogsForTag("onSelected").get(0).msg);
        assertEquals("onCheck: isChecked=true", ShadowLog.getLogsForTag("isChecked").get(0).msg);
    }
}
