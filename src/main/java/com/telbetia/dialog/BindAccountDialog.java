/*
 * Centered dialog with two buttons, built in onCreateDialog from dialog_bind_account. Each button
 * dismisses the dialog and then calls one method of the optional onResultCallBack: tv_cancel calls
 * onBind and tv_sure calls onRegister.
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
public class BindAccountDialog extends DialogFragment implements View.OnClickListener {

    private TextView mCancel;
    private onResultCallBack onResultCallBack;
    private TextView mSure;

    /**
     * No-argument constructor for the fragment framework. A dialog created this way has no
     * callback, so its buttons only dismiss.
     */
    public BindAccountDialog() {
    }

    @SuppressLint("ValidFragment")
    public BindAccountDialog(onResultCallBack onResultCallBack) {
        this.onResultCallBack = onResultCallBack;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_bind_account);
        mCancel = dialog.findViewById(R.id.tv_cancel);
        mSure = dialog.findViewById(R.id.tv_sure);

        mCancel.setOnClickListener(this);
        mSure.setOnClickListener(this);
        Window window = dialog.getWindow();
        // Makes the dialog window full screen.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams lp = window.getAttributes();
        // getActivity() must be non-null here, so the dialog has to be attached to an activity
        // before it is created.
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        window.setBackgroundDrawableResource(R.drawable.dialog_bg);
        // Width is four fifths of the display width. Multiplying first keeps precision, so a
        // 1080-pixel display gives 1080 * 4 / 5 = 864.
        lp.width = windowManager.getDefaultDisplay().getWidth() * 4 / 5;
        lp.gravity = Gravity.CENTER;
        lp.windowAnimations = R.style.popwin_anim_style;
        window.setAttributes(lp);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                // dismiss runs before the callback, so the callback runs with the dialog already
                // closing.
                dismiss();
                if (onResultCallBack != null) {
                    onResultCallBack.onBind();
                }
                break;

            case R.id.tv_sure:
                dismiss();
                if (onResultCallBack != null) {
                    onResultCallBack.onRegister();
                }
                break;
            default:
                break;
        }
    }

    public interface onResultCallBack {
        void onBind();
        void onRegister();
    }
}
