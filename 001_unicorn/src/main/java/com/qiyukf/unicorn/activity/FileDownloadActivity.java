/*
 * Shows one file message's attachment and lets the user download, stop or open it from a single
 * screen. The message arrives as a serializable intent extra via start(), and onCreate rejects
 * anything that is not a file attachment before it touches any view. The screen registers itself
 * as the listener of the shared FileDownloader in onCreate and clears it in onDestroy. Between
 * those calls, onProgress, onSuccess and onFail feed updateProgress and updateDownloadState. Those
 * two methods, with setProgressVisible, switch the layout between a download/open button and a
 * progress bar with a stop icon.
 */
package com.qiyukf.unicorn.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qiyukf.nim.uikit.common.activity.BaseFragmentActivity;
import com.qiyukf.nim.uikit.common.b.a.FileDownloader;
import com.qiyukf.nim.uikit.common.b.a.FileIcons;
import com.qiyukf.nim.uikit.common.b.a.FileUtil;
import com.qiyukf.nim.uikit.common.ui.a.ConfirmDialog;
import com.qiyukf.nimlib.l.NetworkUtil;
import com.qiyukf.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.qiyukf.nimlib.sdk.msg.model.AttachmentProgress;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.msg.attachment.FileAttachment;
import com.qiyukf.unicorn.i.ToastUtil;
import com.qiyukf.unicorn.widget.FileNameTextView;

import java.io.File;

/**
 * 文件下载界面
 */
public class FileDownloadActivity extends BaseFragmentActivity implements View.OnClickListener, FileDownloader.Listener {

    /**
     * The message being shown; replaced by the downloader's copy on success or failure so later
     * status and path reads see its updated state.
     */
    private IMMessage message;
    private ImageView fileIcon;
    private FileNameTextView fileNameView;
    private TextView fileSizeView;
    private Button downloadButton;
    private LinearLayout progressLayout;
    private ProgressBar progressBar;
    private ImageView stopDownloadView;
    private TextView tipsView;

    /**
     * Packs the message under "extra_message", the same key onCreate reads back with
     * getSerializableExtra, so the message must be serializable.
     */
    public static void start(Context context, IMMessage message) {
        Intent intent = new Intent();
        intent.putExtra("extra_message", message);
        intent.setClass(context, FileDownloadActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ysf_activity_file_download);

        message = (IMMessage) getIntent().getSerializableExtra("extra_message");
        // A missing message or a non-file attachment ends the screen here, before any view is
        // looked up or the listener is registered; every later method casts the attachment to
        // FileAttachment without checking.
        if (message == null || message.getAttachment() == null
                || !(message.getAttachment() instanceof FileAttachment)) {
            ToastUtil.show(R.string.ysf_file_invalid);
            finish();
            return;
        }
        fileIcon = findViewById(R.id.iv_file_icon);
        fileNameView = findViewById(R.id.tv_file_name);
        fileSizeView = findViewById(R.id.tv_file_size);
        downloadButton = findViewById(R.id.download_btn);
        progressLayout = findViewById(R.id.ll_download_progress);
        progressBar = findViewById(R.id.pb_download);
        stopDownloadView = findViewById(R.id.iv_stop_download);
        tipsView = findViewById(R.id.tv_tips);

        FileAttachment fileAttachment = (FileAttachment) message.getAttachment();
        fileIcon.setImageResource(FileIcons.getIcon(fileAttachment.getDisplayName(), true));
        fileNameView.setFileName(fileAttachment.getDisplayName());

        // The tips line is tied to the downloaded state here and again in updateDownloadState, so
        // it is visible only while the open action is offered.
        tipsView.setVisibility(FileDownloader.isDownloaded(message) ? View.VISIBLE : View.GONE);
        // A download already running when the screen opens, for example one started on an earlier
        // visit, is picked up by showing the bar and the downloader's current progress. That
        // progress may be null, which onProgress ignores and updateProgress turns into the plain
        // size line.
        if (message.getAttachStatus() == AttachStatusEnum.transferring) {
            setProgressVisible(true);
            AttachmentProgress progress = FileDownloader.getInstance().getProgress(message);
            onProgress(progress);
            updateProgress(progress);
        } else {
            // When the file is downloaded, the same button opens the file instead of downloading it,
            // and the tips are shown.
            downloadButton.setText(FileDownloader.isDownloaded(message) ? R.string.ysf_file_open : R.string.ysf_file_download);
            updateProgress(null);
        }
        downloadButton.setOnClickListener(this);
        stopDownloadView.setOnClickListener(this);

        // Registration comes last so no callback reaches the views before they are found and
        // filled in.
        registerObserver(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the listener stops callbacks from touching this activity's views after it is
        // destroyed.
        registerObserver(false);
    }

    @Override
    public void onClick(View v) {
        if (v == downloadButton) {
            if (FileDownloader.isDownloaded(message)) {
                FileAttachment fileAttachment = (FileAttachment) message.getAttachment();
                String displayName = fileAttachment.getDisplayName();
                // Opening asks the system for any app that handles ACTION_VIEW on the local file's
                // Uri with the guessed MIME type.
                File file = new File(fileAttachment.getPath());
                String mimeType;
                // With no display name the type is the empty string. With a name but no extension
                // it stays null, and the intent is sent with that type.
                if (TextUtils.isEmpty(displayName)) {
                    mimeType = "";
                } else {
                    String extension = FileUtil.getExtension(displayName);
                    mimeType = null;
                    if (!TextUtils.isEmpty(extension)) {
                        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    }
                    // fall back for aac when the platform has no mapping for it
                    if (TextUtils.isEmpty(mimeType) && TextUtils.equals(extension, "aac")) {
                        mimeType = "audio/aac";
                    }
                    Log.i("FileUtil", "fileName:" + displayName + " type:" + mimeType);
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(file), mimeType);
                    startActivity(intent);
                } catch (Exception ex) {
                    ToastUtil.show(R.string.ysf_file_open_fail);
                }
            } else {
                // When the file has expired, the button is disabled for the rest of this screen and
                // no download is attempted.
                if (FileDownloader.isExpired(message)) {
                    ToastUtil.show(R.string.ysf_file_out_of_date);
                    downloadButton.setEnabled(false);
                    return;
                }
                if (!NetworkUtil.isConnected(this)) {
                    ToastUtil.show(R.string.ysf_download_network_not_available);
                    return;
                }
                // The download starts directly only off mobile and metered networks. Otherwise the
                // user must confirm in a dialog first, and cancelling does nothing.
                if (!NetworkUtil.isMobile(this) && !NetworkUtil.isMetered(this)) {
                    startDownload();
                    return;
                }
                ConfirmDialog.show(this,
                        getString(R.string.ysf_download_tips_message),
                        getString(R.string.ysf_download_tips_sure),
                        getString(R.string.ysf_cancel), true, new ConfirmDialog.Listener() {
                            @Override
                            public void onDialogNegBtnClick() {

                            }

                            @Override
                            public void onDialogPosBtnClick() {
                                startDownload();
                            }
                        });
            }
        } else if (v == stopDownloadView) {
            // The UI is reset to the download state straight away rather than waiting for a
            // failure callback.
            FileDownloader.getInstance().stop(message);
            updateDownloadState(false);
        }
    }

    @Override
    public void onSuccess(IMMessage msg) {
        // Callbacks for other messages are ignored; isTheSame decides whether the finished message
        // is the one on screen.
        if (message.isTheSame(msg)) {
            message = msg;
            updateDownloadState(true);
        }
    }

    @Override
    public void onFail(IMMessage msg) {
        if (message.isTheSame(msg)) {
            message = msg;
            ToastUtil.show(R.string.ysf_file_download_fail);
            updateDownloadState(false);
        }
    }

    @Override
    public void onProgress(AttachmentProgress progress) {
        if (progress == null) {
            return;
        }
        // Progress is matched by uuid, so updates for other downloads running at the same time are
        // ignored.
        if (TextUtils.equals(message.getUuid(), progress.getUuid())) {
            updateProgress(progress);
        }
    }

    /**
     * The button is hidden and the progress bar shown before the download starts, so the first
     * progress update lands in a visible bar. This method is also called from the confirmation
     * dialog's listener.
     */
    final void startDownload() {
        setProgressVisible(true);
        FileDownloader.getInstance().start(message);
    }

    private void registerObserver(boolean register) {
        FileDownloader.getInstance().setListener(register ? this : null);
    }

    /**
     * While transferring with known progress, the size line shows "transferred / total" and the
     * bar is scaled to raw byte counts. For example 524288 of 2097152 bytes sets max 2097152 and
     * progress 524288, a half-full bar. Otherwise it shows the attachment's full size.
     */
    private void updateProgress(AttachmentProgress progress) {
        if (message.getAttachStatus() == AttachStatusEnum.transferring && progress != null) {
            String transferred = FileUtil.formatSize(progress.getTransferred());
            String total = FileUtil.formatSize(progress.getTotal());
            fileSizeView.setText(getString(R.string.ysf_file_download_progress, transferred, total));
            progressBar.setMax((int) progress.getTotal());
            progressBar.setProgress((int) progress.getTransferred());
        } else {
            FileAttachment fileAttachment = (FileAttachment) message.getAttachment();
            String size = FileUtil.formatSize(fileAttachment.getSize());
            fileSizeView.setText(getString(R.string.ysf_file_download_file_size, size));
        }
    }

    /**
     * Used for success, failure and a user stop. Success leaves the open label and the tips;
     * otherwise the download label comes back and the tips are hidden.
     */
    private void updateDownloadState(boolean success) {
        setProgressVisible(false);
        updateProgress(null);
        downloadButton.setText(success ? R.string.ysf_file_open : R.string.ysf_file_download);
        tipsView.setVisibility(success ? View.VISIBLE : View.GONE);
    }

    /**
     * The button and the progress row are never shown together; one is GONE whenever the other is
     * VISIBLE.
     */
    private void setProgressVisible(boolean visible) {
        downloadButton.setVisibility(visible ? View.GONE : View.VISIBLE);
        progressLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
