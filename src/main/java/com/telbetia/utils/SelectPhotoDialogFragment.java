package com.telbetia.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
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
public class SelectPhotoDialogFragment extends TakePhotoFragment implements View.OnClickListener {
    private setResult mResult;
    private TakePhoto takePhoto;
    private Uri imageUri;
    private File mFile;
    private int limit;

    public SelectPhotoDialogFragment() {
    }

    @SuppressLint("ValidFragment")
    public SelectPhotoDialogFragment(setResult setresult, int limit) {
        this.mResult = setresult;
        this.limit = limit;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        // The timestamped name gives each dialog its own capture file under external /temp, whose
        // folder is created if missing.
        final File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(getActivity(), "com.telbetia.fileprovider", file);
        } else {
            imageUri = Uri.fromFile(file);
        }
        takePhoto = getTakePhoto();
        CompressConfig config = new CompressConfig.Builder().create();
        takePhoto.onEnableCompress(config, false);

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogfragment_select_img);
        dialog.findViewById(R.id.take_photo).setOnClickListener(this);
        dialog.findViewById(R.id.select_photo).setOnClickListener(this);
        dialog.findViewById(R.id.cancle).setOnClickListener(this);
        final Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        WindowManager wm = (WindowManager) getActivity().getSystemService(getActivity().WINDOW_SERVICE);
        window.setBackgroundDrawableResource(R.drawable.dialog_bg);
        //设置显示的大小
        wl.width = (int) (wm.getDefaultDisplay().getWidth() * 0.90);
        wl.gravity = Gravity.BOTTOM;
        wl.windowAnimations = R.style.popwin_anim_style;
        window.setAttributes(wl);
        return dialog;
    }


    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeSuccess(TResult result) {
        dismiss();
        ArrayList<TImage> image = result.getImages();
        if (mResult != null) {
            mResult.setResult(image);
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.take_photo) {
            // Capture is blocked only when limit exactly equals MyConstant.limit; after the toast
            // the dialog stays open.
            if (limit - MyConstant.limit == 0) {
                Toast.makeText(getActivity(), "选则图片达到上限", Toast.LENGTH_LONG).show();
            } else {
                CropOptions options = new CropOptions.Builder()
                        .setAspectX(10)
                        .setAspectY(16)
                        .setWithOwnCrop(false).create();
                if (Build.VERSION.SDK_INT >= 23) {
                    String[] permissions = new String[1];
                    permissions[0] = Manifest.permission.CAMERA;
                    int permission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
                    if (permission == PackageManager.PERMISSION_GRANTED) {
                        takePhoto.onPickFromCapture(imageUri);
                    } else {
                        // Without camera permission, only the request (code 1, through the
                        // activity) is sent; capture needs another tap.
                        ActivityCompat.requestPermissions(getActivity(), permissions, 1);
                    }
                } else {
                    takePhoto.onPickFromCapture(imageUri);
                }
            }

        } else if (id == R.id.select_photo) {
            // Unlike capture, hitting the limit here also dismisses the dialog.
            if (limit - MyConstant.limit == 0) {
                Toast.makeText(getActivity(), "选则图片达到上限", Toast.LENGTH_LONG).show();
                dismiss();
            } else {
                // Asks for the remaining count, e.g. limit 5 with MyConstant.limit 2 allows 3
                // images.
                takePhoto.onPickMultiple(limit - MyConstant.limit);
            }

        } else if (id == R.id.cancle) {
            dismiss();
        }
    }

    public interface setResult {
        void setResult(ArrayList<TImage> list);
    }
}
