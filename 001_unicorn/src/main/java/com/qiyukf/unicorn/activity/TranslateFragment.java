/*
 * Turns one audio message's speech into text and shows it over the current activity. The message
 * is passed as a serializable argument. Once the activity exists, the fragment hides the title bar
 * and soft keyboard and starts transVoiceToText. The shared callback then replaces the spinner and
 * cancel button with either the text or a failure notice. A hidden cancel button marks a finished
 * request: it decides whether a tap on the background closes the fragment and whether onDetach
 * aborts the request. onDetach also restores the title bar.
 */
package com.qiyukf.unicorn.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qiyukf.nim.uikit.common.activity.BaseFragmentActivity;
import com.qiyukf.nim.uikit.common.util.screen.ScreenUtil;
import com.qiyukf.nimlib.sdk.AbortableFuture;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.msg.attachment.AudioAttachment;

public class TranslateFragment extends Fragment {
    private AudioAttachment audioAttachment;
    private IMMessage message;
    private AbortableFuture<String> translateFuture;
    Button cancelButton;
    TextView translatedTextView;
    ProgressBar progressBar;

    public static TranslateFragment newInstance(IMMessage message) {
        TranslateFragment translateFragment = new TranslateFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("msg", message);
        translateFragment.setArguments(bundle);
        return translateFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            message = (IMMessage) getArguments().getSerializable("msg");
            if (message == null) {
                return;
            }
            // The attachment is cast without a check, so the message must carry an
            // AudioAttachment; with no arguments or a null message it stays null.
            audioAttachment = (AudioAttachment) message.getAttachment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ysf_fragment_translate, container, false);
        cancelButton = view.findViewById(R.id.ysf_translate_cancel_button);
        translatedTextView = view.findViewById(R.id.ysf_translated_text);
        progressBar = view.findViewById(R.id.message_item_progress);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            if (getActivity() instanceof BaseFragmentActivity) {
                ((BaseFragmentActivity) getActivity()).showTitleBar(false);
            }
            // peekDecorView returns null when the window's decor has not been created yet; in that
            // case there is no token and the keyboard is left alone.
            View view = getActivity().getWindow().peekDecorView();
            if (view != null) {
                ((InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                        view.getWindowToken(), 0);
            }
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
            if (getView() != null) {
                // While the request is pending the cancel button is visible and a background tap
                // does nothing; after a result it closes the fragment the same way cancel does.
                getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cancelButton.getVisibility() == View.GONE) {
                            getActivity().onBackPressed();
                        }
                    }
                });
            }
        }
        // The request uses the attachment's URL, local path and duration, and its future is kept
        // so onDetach can abort it.
        this.translateFuture = NIMClient.getService(MsgService.class).transVoiceToText(audioAttachment.getUrl(), audioAttachment.getPath(), audioAttachment.getDuration());
        translateFuture.setCallback(this.callback);
    }

    private RequestCallbackWrapper<String> callback = new RequestCallbackWrapper<String>() {

        @Override
        public void onResult(int code, String result, Throwable exception) {
            // Hiding the cancel button here also marks the request as finished for the background
            // tap handler and for onDetach.
            progressBar.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            // 200 is treated as success and the result shown at 22sp. Every other code, including
            // an exception, shows the failure icon and a 15sp message instead.
            if (code == 200) {
                translatedTextView.setTextSize(22f);
                translatedTextView.setText(result);
            } else {
                Drawable failDrawable = ContextCompat.getDrawable(translatedTextView.getContext(), R.drawable.ysf_ic_failed);
                int size = ScreenUtil.dip2px(24f);
                // setCompoundDrawables draws only drawables that have bounds, so the icon is sized
                // to a 24dp square first and padded 6dp from the text.
                failDrawable.setBounds(0, 0, size, size);
                translatedTextView.setCompoundDrawables(failDrawable, null, null, null);
                translatedTextView.setCompoundDrawablePadding(ScreenUtil.dip2px(6f));
                translatedTextView.setText(getString(R.string.ysf_audio_translate_failed));
                translatedTextView.setTextSize(15f);
            }
        }
    };

    @Override
    public void onDetach() {
        // The request is aborted only while still pending, that is while the cancel button is
        // visible; a finished request has nothing to abort.
        if (cancelButton.getVisibility() != View.GONE && translateFuture != null) {
            translateFuture.abort();
        }
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).showTitleBar(true);
        }
        super.onDetach();
    }
}
