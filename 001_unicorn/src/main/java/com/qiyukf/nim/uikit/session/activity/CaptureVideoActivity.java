/*
 * Acts as an invisible relay: it launches the system video capture intent, copies the recording
 * from the returned content Uri into the caller's folder, then finishes with that copy as its
 * result.
 */
package com.qiyukf.nim.uikit.session.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.qiyukf.basesdk.b.a.c.FileIOUtil;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.i.ToastUtil;

import java.io.File;
import java.io.IOException;

/**
 * Records a video with the device's camera app and keeps it in the folder given as <time>.mp4. Its
 * result is RESULT_OK with the video's file Uri as data; a cancelled recording gives no data.
 */
public class CaptureVideoActivity extends Activity {

    public static void start(Fragment fragment, String dirPath, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), CaptureVideoActivity.class).putExtra("dir_path", dirPath);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped after a recreation, so a restored relay does not launch a second capture.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            File video = new File(getIntent().getStringExtra("dir_path"), System.currentTimeMillis() + ".mp4");
            // The folder may not exist yet; the copy's own outcome, not mkdirs, decides the
            // result.
            video.getParentFile().mkdirs();
            try {
                FileIOUtil.copyFile(getContentResolver().openInputStream(data.getData()), video.getPath());
                setResult(RESULT_OK, new Intent().setData(Uri.fromFile(video)));
            } catch (IOException e) {
                // The result stays unset here, so the caller sees RESULT_CANCELED, just as it does
                // when the recording is cancelled.
                ToastUtil.show(R.string.ysf_video_exception);
            }
        }
        finish();
    }
}
