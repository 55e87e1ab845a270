/*
 * Turns a captured or picked video into a file under the SDK's video storage and hands it to a
 * VideoMessageHelperListener. It also opens the capture screen or a local media picker that is
 * gated on storage permissions. Capture results are moved into storage under a .mp4 name, while
 * picked files are copied and keep their own extension. Both result methods call the listener only
 * when the file step succeeds and a listener is given. A failed move is silent, while a failed
 * copy shows a toast. All methods are static and share no state.
 */
package com.qiyukf.unicorn.api.helper;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.qiyukf.basesdk.b.a.c.FileIOUtil;
import com.qiyukf.basesdk.c.PermissionRequest;
import com.qiyukf.basesdk.c.c.FileNameUtil;
import com.qiyukf.unicorn.i.ToastUtil;
import com.qiyukf.nim.uikit.common.b.a.FileUtil;
import com.qiyukf.nim.uikit.session.activity.CaptureVideoActivity;
import com.qiyukf.nimlib.j.c.StorageType;
import com.qiyukf.nimlib.j.c.StorageUtil;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.mediaselect.a_2;
import com.qiyukf.unicorn.mediaselect.b_2;
import com.qiyukf.unicorn.mediaselect.c.c;

import java.io.File;
import java.util.List;

public class UnicornVideoMsgHelper {

    /**
     * Receives the stored video file and the display name, which is the base name derived from the
     * source path.
     */
    public interface VideoMessageHelperListener {
        void onVideoPicked(File file, String displayName);
    }

    /**
     * 将从小视频拍摄中拍摄视频返回的路径，生成视频消息
     *
     * @param fileSrc      被拍摄的视频路径
     * @param videoMsgLsn  生成视频消息的回调，传回视频消息内容
     */
    public static void onCaptureVideoResult(String fileSrc, VideoMessageHelperListener videoMsgLsn) {
        // 生成目标视频文件
        String cameraVideoDisplayName = FileNameUtil.getBaseName(fileSrc);
        // The .mp4 suffix is forced regardless of the source's extension; for example, if
        // getBaseName returns clip, the target is clip.mp4 in the video write path.
        String cameraVideoPath = StorageUtil.getWritePath(cameraVideoDisplayName + ".mp4", StorageType.TYPE_VIDEO);
        // On a false result the method returns without calling the listener or showing any
        // message.
        if (FileIOUtil.moveFile(fileSrc, cameraVideoPath)) {
            // 发视频消息
            if (videoMsgLsn != null) {
                videoMsgLsn.onVideoPicked(new File(cameraVideoPath), cameraVideoDisplayName);
            }
        }
    }

    /**
     * 将从文件中选择的视频返回的路径，生成视频消息
     *
     * @param fileSrc      被选择的视频路径
     * @param videoMsgLsn  生成视频消息的回调，传回视频消息内容
     */
    public static void onSelectLocalVideoResult(String fileSrc, VideoMessageHelperListener videoMsgLsn) {
        // 生成目标视频文件
        String videoDisplayName = FileNameUtil.getBaseName(fileSrc);
        // Keeps the source extension, so a picked movie.3gp is written as movie.3gp in the video
        // write path, given that getBaseName yields movie.
        String videoPath = StorageUtil.getWritePath(videoDisplayName + "." + FileUtil.getExtension(fileSrc), StorageType.TYPE_VIDEO);
        // Only -1 is treated as failure; any other return value is taken as success, and the
        // listener receives the copied file.
        if (FileIOUtil.copyFile(fileSrc, videoPath) == -1L) {
            ToastUtil.show(R.string.ysf_video_exception);

        } else {
            // 发视频消息
            if (videoMsgLsn != null) {
                videoMsgLsn.onVideoPicked(new File(videoPath), videoDisplayName);
            }
        }
    }

    public static void goVideoActivity(final Fragment fragment, String dirPath, final int requestCode) {
        // No permission check happens here, unlike the album path; the fragment, directory and
        // request code go to CaptureVideoActivity.start unchanged.
        CaptureVideoActivity.start(fragment, dirPath, requestCode);
    }

    /**
     * 选择本地视频发送消息
     */
    public static void goVideoAlbumActivity(final Fragment fragment, final int requestCode) {
        // Requests both read and write external storage permissions; the picker is built only from
        // onGranted, and onDenied just shows a toast.
        PermissionRequest.with(fragment).permissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE").listener(new PermissionRequest.Listener() {
            @Override
            public void onGranted() {
                // The chained configuration takes the fragment, a grid item size read from
                // ysf_grid_expected_size and two listeners that only log; requestCode is passed to
                // the last call in the chain.
                a_2.a(fragment)
                        .a(b_2.c())
                        .a()
                        .a(1)
                        .a(new com.qiyukf.unicorn.mediaselect.b.a.a())
                        .b(fragment.getResources().getDimensionPixelSize(R.dimen.ysf_grid_expected_size))
                        .d()
                        .e()
                        .a(new com.qiyukf.unicorn.mediaselect.a.a.a())
                        .a(new c() {
                            @Override
                            public void onSelected(@NonNull List<Uri> mUriList, @NonNull
                                                           List<String> mPathList) {
                                // Only logs the selected paths; this callback does not pass the
                                // selection to any VideoMessageHelperListener.
                                Log.e("onSelected","onSelected: pathList=" + mPathList);
                            }
                        })
                        .c()
                        .b()
                        .a(new com.qiyukf.unicorn.mediaselect.c.a() {
                            @Override
                            public void onCheck(boolean isChecked) {
                                Log.e("isChecked","onCheck: isChecked=" + isChecked);
                            }
                        }).c(requestCode);
            }

            @Override
            public void onDenied() {
                ToastUtil.show(R.string.ysf_no_permission_photo);
            }
        }).request();
    }
}
