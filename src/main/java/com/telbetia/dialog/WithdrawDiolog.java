/*
 * Shows a full-width dialog pinned to the bottom, built from dialog_with_draw, with a PswInputView
 * and a back button. It reports to an optional onResult callback: onCancel when back is tapped,
 * and onSuccess with the entered string when the input view signals completion. Both paths call
 * the callback first and then dismiss the dialog.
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
import com.telbetia.widget.PswInputView;

@SuppressLint("ValidFragment")
public class WithdrawDiolog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "WithdrawDiolog";
    private TextView mBack;
    private PswInputView inputView;
    /**
     * Set by the one-argument constructor. It stays null with the empty constructor, and then both
     * outcomes just close the dialog.
     */
    private onResult result;

    public WithdrawDiolog() {
    }

    @SuppressLint("ValidFragment")
    public WithdrawDiolog(onResult result) {
        super();
        this.result = result;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                if (result != null) {
                    result.onCancel();
                }
                dismiss();
                break;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedinstancestate) {

        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_with_draw);
        mBack = dialog.findViewById(R.id.tv_back);
        mBack.setOnClickListener(this);
        inputView = dialog.findViewById(R.id.inputview);
        // The PswInputView reports finished input through this callback, and doNext passes the
        // text on and closes the dialog.
        inputView.setInputCallBack(new PswInputView.InputCallBack() {
            @Override
            public void onInputFinish(String result) {
                doNext(result);
            }
        });
        Window window = dialog.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams lp = window.getAttributes();
        //此处设置dialog显示的位置为底部
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        window.setBackgroundDrawableResource(R.drawable.dialog_bg);

        // This uses the whole display width with no fraction applied, and BOTTOM gravity anchors
        // the window to the lower edge of the screen.
        lp.width = windowManager.getDefaultDisplay().getWidth();//设置dialog宽度为屏幕宽度
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.popwin_anim_style;
        window.setAttributes(lp);
        return dialog;
    }

    private void doNext(final String result) {
        // The parameter shadows the field, so this.result is needed to reach the callback, while a
        // bare result means the entered string.
        if (this.result != null) {
            this.result.onSuccess(result);
        }
        dismiss();
    }

    public interface onResult {

        void onCancel();

        void onSuccess(String result);
    }
}
