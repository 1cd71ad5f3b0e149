/*
 * Shows a centred notice with a hint message and a single confirm button, and calls
 * onResultCallBack.onSure when that button is tapped. The constructor keeps the built-in default
 * texts when an argument is null or empty. onCreateDialog writes both texts into the layout,
 * allows dismissal by the back key or an outside touch, and sizes the window. Closing by back or
 * outside touch does not call onSure.
 */
package com.telbetia.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.telbetia.R;

@SuppressLint("ValidFragment")
public class HomeServiceDialog extends DialogFragment implements View.OnClickListener {
    private String mHintText = "登录失效，请重新登录";
    private String commitText = "确定";
    private TextView mHint, mSure;
    private onResultCallBack onResultCallBack;

    public HomeServiceDialog() {
    }

    @SuppressLint("ValidFragment")
    public HomeServiceDialog(String hint, String commit, onResultCallBack onResultCallBack) {
        // TextUtils.isEmpty treats null and "" alike, so either one keeps the default text.
        mHintText = TextUtils.isEmpty(hint) ? mHintText : hint;
        commitText = TextUtils.isEmpty(commit) ? commitText : commit;
        this.onResultCallBack = onResultCallBack;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_home_service);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Returning false consumes no key, so back still reaches the dialog's default handling and
        // cancels it, because setCancelable(true) was set.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });
        mSure = dialog.findViewById(R.id.tv_sure);
        mHint = dialog.findViewById(R.id.mHint);
        mSure.setOnClickListener(this);
        mHint.setText(mHintText);
        mSure.setText(commitText);
        //setting actual Window property
        Window window = dialog.getWindow();
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams lp = window.getAttributes();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        window.setBackgroundDrawableResource(R.drawable.dialog_bg);
        // Four fifths of the display width, e.g. 1080 * 4 / 5 = 864 px.
        lp.width = wm.getDefaultDisplay().getWidth() * 4 / 5;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        return dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sure: {
                // The button dismisses the dialog and then calls onSure only when a callback was
                // given.
                dismiss();
                if (onResultCallBack != null) {
                    onResultCallBack.onSure();
                }
                break;
            }
        }
    }

    public interface onResultCallBack {
        void onSure();
    }
}
