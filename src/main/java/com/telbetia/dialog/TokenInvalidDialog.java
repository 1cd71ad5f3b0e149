/*
 * Shows a dialog from the dialog_token layout with a hint message, and the user can only leave it
 * through its confirm button. A tap on that button dismisses the dialog and then calls the
 * optional onSure callback. The two-argument constructor sets the hint and the callback, while the
 * empty constructor keeps the default hint and no callback.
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
public class TokenInvalidDialog extends DialogFragment implements View.OnClickListener {

    private  onResultCallBack onResultCallBack;
    private  TextView mSure, mHint;
    private String mHintText = "登录失效，请重新登录";

    public TokenInvalidDialog() {
    }

    @SuppressLint("ValidFragment")
    public TokenInvalidDialog(String s,onResultCallBack callBack) {
        super();
        // TextUtils.isEmpty treats null and "" the same way, so either one keeps the default hint.
        mHintText = TextUtils.isEmpty(s) ? this.mHintText : s;
        onResultCallBack = callBack;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedinstancestate) {

        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_token);
        // These two settings turn off cancelling and closing on an outside touch. Together with
        // the key listener below, they leave the confirm button as the only way to close the
        // dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if(keyCode == KeyEvent.KEYCODE_BACK){//监听返回键

                    // Returning true consumes the back key for both its down and up events, so a
                    // back press never reaches the dialog.
                    return true;
                }
                return false;
            }
        });
        mSure =  dialog.findViewById(R.id.tv_sure);
        mHint =  dialog.findViewById(R.id.mHint);
        mSure.setOnClickListener(this);
        mHint.setText(mHintText);

        Window window = dialog.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams lp = window.getAttributes();
        //此处设置dialog显示的位置为居中
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        window.setBackgroundDrawableResource(R.drawable.dialog_bg);

        // This uses the same three-fifths width, so a 720 px display gives 2160/5 = 432 px.
        lp.width = windowManager.getDefaultDisplay().getWidth() * 3/5;//设置dialog宽度为屏幕的3/5
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_sure:
                // The dismissal is requested before onSure runs, so the callback fires with the
                // dialog already on its way out.
                dismiss();
                if (onResultCallBack != null) {
                    onResultCallBack.onSure();
                }
                break;
        }
    }

    public interface onResultCallBack{
        void onSure();
    }
}
