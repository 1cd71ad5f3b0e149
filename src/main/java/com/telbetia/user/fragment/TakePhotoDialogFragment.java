/*
 * A bottom-anchored dialog lets the user take one photo with the camera or pick several from the
 * gallery through the TakePhoto library, then passes the resulting images to a callback.
 * onCreateDialog builds the temporary capture file Uri and the TakePhoto instance, and the click
 * handler uses both, so the dialog must exist before any click. The gallery pick count is limit
 * minus MyConstant.limit. Every result path (success, failure or cancel) dismisses the dialog
 * first.
 */
package com.telbetia.user.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.telbetia.MyConstant;
import com.telbetia.R;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoFragment;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class TakePhotoDialogFragment extends TakePhotoFragment implements View.OnClickListener {

    /**
     * Both are assigned in onCreateDialog and read by onClick.
     */
    private TakePhoto takePhoto;
    private Uri imageUri;
    private File mFile;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.take_photo:
                // When limit equals MyConstant.limit, only a toast is shown and the dialog stays
                // open. Otherwise capture takes a single photo, whatever the remaining count.
                if (limit - MyConstant.limit == 0) {
                    Toast.makeText(getActivity(), "选则图片达到上限", Toast.LENGTH_LONG).show();
                } else {
                    CropOptions options = new CropOptions.Builder().setAspectX(10).setAspectY(16).setWithOwnCrop(true).create();
                    // From API 23 the camera permission is granted at run time. Without it, the
                    // code requests it with request code 1 and starts no capture, so the user must
                    // tap again after granting.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String[] permissions = {Manifest.permission.CAMERA};
                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) ==
                                PackageManager.PERMISSION_GRANTED) {
                            takePhoto.onPickFromCapture(imageUri);
                        } else {
                            ActivityCompat.requestPermissions(getActivity(), permissions, 1);
                        }
                    } else {
                        takePhoto.onPickFromCapture(imageUri);
                    }
                }
                break;
            case R.id.select_photo:
                // Unlike the capture branch, reaching the limit here also closes the dialog.
                if (limit - MyConstant.limit == 0) {
                    Toast.makeText(getActivity(), "选则图片达到上限", Toast.LENGTH_LONG).show();
                    dismiss();
                } else {
                    // For example, a limit of 9 with MyConstant.limit at 3 lets the gallery return
                    // up to 6 images.
                    takePhoto.onPickMultiple(limit - MyConstant.limit);
                }
                break;
            case R.id.cancle:
                dismiss();
                break;
        }
    }

    /**
     * Implemented by the caller and invoked from takeSuccess with the chosen or captured images.
     */
    public interface setResult {
        void setResult(ArrayList<TImage> images);
    }

    /**
     * Stays null when the fragment is built with the no-argument constructor, as on recreation. In
     * that case takeSuccess drops the images.
     */
    private setResult mResult;

    private int limit;

    public TakePhotoDialogFragment() {
    }

    /**
     * The callback is kept only in a field; the limit is also kept in the saved state.
     */
    @SuppressLint("ValidFragment")
    public TakePhotoDialogFragment(setResult result, int limit) {
        this.mResult = result;
        this.limit = limit;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to the current field value if the key is absent.
        if (savedInstanceState != null) {
            limit = savedInstanceState.getInt("limit", limit);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("limit", limit);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The millisecond timestamp gives each dialog creation a new file name under a temp folder
        // on external storage. The folder is created when missing.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        imageUri = Uri.fromFile(file);
        takePhoto = getTakePhoto();
        CompressConfig config = new CompressConfig.Builder().create();
        takePhoto.onEnableCompress(config, false);

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogfragment_select_img);

        dialog.findViewById(R.id.take_photo).setOnClickListener(this);
        dialog.findViewById(R.id.select_photo).setOnClickListener(this);
        dialog.findViewById(R.id.cancle).setOnClickListener(this);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        window.setBackgroundDrawableResource(R.drawable.dialog_bg);
        // Uses 90 percent of the display width, so a 1080-pixel-wide screen gives 972.
        windowParams.width = (int) (windowManager.getDefaultDisplay().getWidth() * 0.9);
        windowParams.gravity = Gravity.BOTTOM;//显示在底部
        windowParams.windowAnimations = R.style.popwin_anim_style;
        window.setAttributes(windowParams);
        return dialog;
    }

    @Override
    public void takeCancel() {
        // Closes the dialog before the superclass handles the cancellation.
        dismiss();
        super.takeCancel();
    }

    @Override
    public void takeSuccess(TResult result) {
        dismiss();
        ArrayList<TImage> images = result.getImages();
        // The image list reaches the caller only when a callback was supplied through the
        // two-argument constructor.
        if (mResult != null) {
            mResult.setResult(images);
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        dismiss();
        // Closes the dialog, then lets the superclass handle the failure message.
        super.takeFail(result, msg);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only delegates to the superclass. A grant here does not start a capture by itself.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
