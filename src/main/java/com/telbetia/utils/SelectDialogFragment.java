/*
 * Shows a bottom-anchored dialog offering take photo, select photo or cancel, and reports the
 * choice through the setResult callback given to the constructor. onCreateDialog builds a
 * title-less Dialog from the layout, makes this fragment the click listener of all three buttons,
 * and sizes the window. onClick calls onTake or onSelect when a callback is set, then dismisses in
 * every case.
 */
package com.telbetia.utils;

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

import com.telbetia.R;

@SuppressLint("ValidFragment")
public class SelectDialogFragment extends DialogFragment implements View.OnClickListener {

    public interface setResult {
        void onTake();

        void onSelect();
    }

    /**
     * Null when the no-arg constructor is used, as when the system recreates the fragment, because
     * the callback is not kept in the arguments; clicks then only dismiss.
     */
    private setResult result;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.take_photo:
                if (result != null) result.onTake();
                dismiss();
                break;
            case R.id.select_photo:
                if (result != null) result.onSelect();
                dismiss();
                break;
            case R.id.cancle:
                dismiss();
                break;
        }
    }

    public SelectDialogFragment() {
    }

    @SuppressLint("ValidFragment")
    public SelectDialogFragment(setResult result) {
        this.result = result;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = new Dialog(getActivity());
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialogfragment_select_img);
        mDialog.findViewById(R.id.take_photo).setOnClickListener(this);
        mDialog.findViewById(R.id.select_photo).setOnClickListener(this);
        mDialog.findViewById(R.id.cancle).setOnClickListener(this);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        WindowManager manager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        window.setBackgroundDrawableResource(R.drawable.dialog_bg);
        // The window width is 90% of the display width, so a 1080-pixel display gives (int)(1080 *
        // 0.9) = 972.
        lp.width = (int) (manager.getDefaultDisplay().getWidth() * 0.9);
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.popwin_anim_style;
        window.setAttributes(lp);
        return mDialog;
    }
}
