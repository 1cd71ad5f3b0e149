/*
 * Shows a centred confirmation dialog with a message supplied by the caller and forwards the
 * choice to an optional onResultCallBack. The constructor stores the message in title.
 * onCreateDialog puts it into the tv_content view and wires both buttons. onClick dismisses before
 * calling onCancel or onSure. With the no-argument constructor, both the message and the callback
 * stay null.
 */
package com.telbetia.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telbetia.R;

@SuppressLint("ValidFragment")
public class ConfirmPublishDialog extends DialogFragment implements View.OnClickListener {

    private TextView mCancel;
    private TextView mSure;
    private TextView mTitle;
    private onResultCallBack onResultCallBack;
    /**
     * Message text rather than a heading; it is shown in the tv_content view.
     */
    private String title;

    public ConfirmPublishDialog() {
    }

    @SuppressLint("ValidFragment")
    public ConfirmPublishDialog(onResultCallBack onResultCallBack,String content){
        this.title=content;
        this.onResultCallBack = onResultCallBack;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm_publish);
        mCancel =  dialog.findViewById(R.id.tv_cancel);
        mSure =  dialog.findViewById(R.id.tv_sure);
        mTitle = dialog.findViewById(R.id.tv_content);
        // A null title, as after the no-argument constructor, leaves the message view empty.
        mTitle.setText(title);
        mCancel.setOnClickListener(this);
        mSure.setOnClickListener(this);
        //setting actual Window property
        Window window = dialog.getWindow();
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams lp = window.getAttributes();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        window.setBackgroundDrawableResource(R.drawable.dialog_bg);
        // Width is three quarters of the display, e.g. 1080 * 3 / 4 = 810 px; multiplying first
        // keeps 3 / 4 from becoming integer 0.
        lp.width = wm.getDefaultDisplay().getWidth() * 3 / 4;
        lp.gravity = Gravity.CENTER;
        lp.windowAnimations = R.style.popwin_anim_style;
        window.setAttributes(lp);
        return dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel: {
                dismiss();
                if (onResultCallBack != null) {
                    onResultCallBack.onCancel();
                }
                break;
            }
            case R.id.tv_sure: {
                // The dialog closes before the callback, and a null callback makes the tap a plain
                // dismiss.
                dismiss();
                if (onResultCallBack != null) {
                    onResultCallBack.onSure();
                }
                break;
            }
        }
    }

    public interface onResultCallBack {
        void onCancel();

        void onSure();
    }
}
