// Stand-in for TakePhoto's fragment, as a support DialogFragment: starts the gallery or camera intent and hands the picture file paths to takeSuccess/takeFail/takeCancel.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.widget.Toast;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public abstract class TakePhotoFragment extends DialogFragment implements TakePhoto.TakeResultListener {
    private static final int REQUEST_PICK = 1101;
    private static final int REQUEST_CAPTURE = 1102;

    private TakePhoto takePhoto;
    private Uri captureUri;
    private int pickLimit;

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhoto() {
                @Override
                public void onPickMultiple(int limit) {
                    pickLimit = limit;
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                    start(intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit > 1), REQUEST_PICK);
                }

                @Override
                public void onPickMultipleWithCrop(int limit, CropOptions options) {
                    // The crop options are dropped here and in onPickFromCaptureWithCrop, so the
                    // pictures come back whole, unlike TakePhoto, which crops them before
                    // takeSuccess.
                    onPickMultiple(limit);
                }

                @Override
                public void onPickFromCapture(Uri outPutUri) {
                    captureUri = outPutUri;
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
                    start(intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_CAPTURE);
                }

                @Override
                public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
                    onPickFromCapture(outPutUri);
                }

                @Override
                public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
                    // pictures are handed back uncompressed
                }
            };
        }
        return takePhoto;
    }

    private void start(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            // no camera or gallery app, or a file: Uri the platform refuses to hand to another app
            takeFail(new TResult(new ArrayList<TImage>()), "无法打开相机或相册");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK && requestCode != REQUEST_CAPTURE) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            takeCancel();
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        if (requestCode == REQUEST_CAPTURE) {
            uris.add(captureUri);
        } else if (data != null && data.getClipData() != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; i < clip.getItemCount() && i < pickLimit; i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<TImage> images = new ArrayList<>();
        try {
            for (Uri uri : uris) {
                images.add(new TImage(toFile(uri)));
            }
        } catch (IOException e) {
            takeFail(new TResult(images), "图片读取失败");
            return;
        }
        if (images.isEmpty()) {
            takeFail(new TResult(images), "没有选择图片");
        } else {
            takeSuccess(new TResult(images));
        }
    }

    /** A file: Uri's own path; any other Uri is copied into the cache folder first. */
    private String toFile(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            if (!new File(uri.getPath()).isFile()) {
                throw new IOException("no picture at " + uri);
            }
            return uri.getPath();
        }
        File file = File.createTempFile("takephoto", ".jpg", getActivity().getCacheDir());
        InputStream in = getActivity().getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot read " + uri);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        return file.getPath();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void takeCancel() {
        // nothing was picked, nothing to undo
    }
}
