/*
 * Shows a title-less dialog with the fullscreen window flag, built from the dialog_publish_success
 * layout. It is centred at three fifths of the screen width with the popwin animation, and tells
 * an optional listener whenever it is dismissed.
 */
package com.telbetia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.telbetia.R;

public class PublishSuccessDialog extends DialogFragment{

    /**
     * Set through setOnDismiss; while it is null, a dismissal notifies nobody.
     */
    private  onDissmissListener onDissmissListener;

    public interface onDissmissListener {
        void onDismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener runs first, and only then does super.onDismiss do the fragment's own
        // dismissal handling.
        if(onDissmissListener != null){
            onDissmissListener.onDismiss();
        }
        super.onDismiss(dialog);
    }

    public void setOnDismiss(onDissmissListener onDismiss) {
        onDissmissListener = onDismiss;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedinstancestate) {

        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_publish_success);

        Window window = dialog.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams lp = window.getAttributes();
        //此处设置dialog显示的位置为居中
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        window.setBackgroundDrawableResource(R.drawable.dialog_bg);

        // The int math multiplies before it divides, so a 1080 px wide display gives 1080*3/5 =
        // 3240/5 = 648 px. Written as 3/5 first, it would always give 0.
        lp.width = windowManager.getDefaultDisplay().getWidth() * 3 / 5;//设置dialog宽度为屏幕的3/5
        lp.gravity = Gravity.CENTER;
        lp.windowAnimations = R.style.popwin_anim_style;
        window.setAttributes(lp);
        return dialog;
    }

}
