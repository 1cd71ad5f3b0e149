/*
 * Shows a centred two-button confirmation dialog and forwards the user's choice to an optional
 * onResultCallBack. onCreateDialog inflates the layout, wires both buttons to onClick and sizes
 * the window. onClick dismisses first and then calls onCancel or onSure. With the no-argument
 * constructor the callback stays null, so either button just closes the dialog.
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
public class ConfirmEndChatDialog extends DialogFragment implements View.OnClickListener {

    private TextView mCancel;
    private TextView mSure;
    /**
     * Null when the no-argument constructor was used; every use is null-checked.
     */
    private onResultCallBack onResultCallBack;

    public ConfirmEndChatDialog() {
    }

    @SuppressLint("ValidFragment")
    public ConfirmEndChatDialog(onResultCallBack onResultCallBack){
        this.onResultCallBack = onResultCallBack;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm_endchat);
        mCancel =  dialog.findViewById(R.id.tv_cancel);
        mSure =  dialog.findViewById(R.id.tv_sure);
        mCancel.setOnClickListener(this);
        mSure.setOnClickListener(this);
        //setting actual Window property
        Window window = dialog.getWindow();
        // The fullscreen flag keeps the status bar hidden while this window is shown.
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams lp = window.getAttributes();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        window.setBackgroundDrawableResource(R.drawable.dialog_bg);
        // Multiplying before dividing keeps the integer result: 1080 * 3 / 5 = 648 px, whereas 3 /
        // 5 alone would be 0.
        lp.width = wm.getDefaultDisplay().getWidth() * 3 / 5;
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
                // dismiss() runs before the callback, so the dialog is already closing when onSure
                // acts.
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
