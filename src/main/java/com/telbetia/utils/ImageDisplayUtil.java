/*
 * Static helpers that start asynchronous image loads into an ImageView, so each call returns
 * before the image appears. Most methods set their own placeholder, error image, decode size,
 * thumbnail pass and fade-in. Callers pass a Context, the target view and a URL; one method builds
 * the URL from a file id instead. The circular variants decode to a Bitmap and set it on the view
 * through a custom target that wraps it in a circular RoundedBitmapDrawable.
 */
package com.telbetia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Log;
import android.widget.ImageView;

import com.telbetia.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class ImageDisplayUtil {
    public static final String IMG_SOURCE = "source";
    public static final String IMG_THUMBNAIL = "thumbnail";
    public static final String IMG_COMPRESS = "compress";

    public static final int DISPLAY_PERSONAL_HEADER = 0;

    public static final int DISPLAY_HEADER = 1;

    public static final int DISPLAY_ROUND_IMAGE = 2;

    public static final int DISPLAY_SMALL_IMAGE = 3;

    public static final int DISPLAY_COMMON_IMAGE = 4;

    public static final int DISPLAY_BIG_IMAGE = 5;

    /**
     * Plain load with no placeholder, error image, resizing or exception handling, so the loader's
     * defaults apply.
     */
    public static void displayImage(Context cxt, String url, ImageView iv) {
        Glide.with(cxt).load(url).into(iv);
    }

    /**
     * 加载网络图片
     */
    public static void LoadNetImage(ImageView img, Context context, String uri) {
        try {
            // Requests a 240x240 decode and skips the disk cache, so the same URL is fetched again
            // rather than read from disk. default_item shows while loading and on failure, and
            // exceptions raised while building the request are caught and dropped.
            Glide.with(context).load(uri).placeholder(R.mipmap.default_item).crossFade().override(240, 240).
                    error(R.mipmap.default_item).diskCacheStrategy(DiskCacheStrategy.NONE).into(img);
        } catch (Exception e) {

        }

    }

    public static void LoadASKIMG(ImageView iv, Context cxt, String url) {
        try {
            // Uses a smaller 120x120 decode, and thumbnail(0.1f) first shows a tenth-size version
            // of the same image until the full one is ready. No error image is set here.
            Glide.with(cxt).load(url).crossFade().placeholder(R.mipmap.default_item).override(120, 120)
                    .thumbnail(0.1f).into(iv);
        } catch (Exception e) {

        }
    }

    /**
     * @param iv  在xx控件上显示网络图片
     * @param cxt 上下文引用
     * @param url 图片的网络地址
     */
    public static void LoadNetImageWithUrl(ImageView iv, Context cxt, String url) {
        try {
            // Full-size load that uses default_item both as the placeholder and as the failure
            // image.
            Glide.with(cxt).load(url).crossFade().placeholder(R.mipmap.default_item).error(R.mipmap.default_item).into(iv);
        } catch (Exception e) {

        }

    }

    /**
     * @param iv  在xx控件上显示横幅网络图片
     * @param cxt 上下文引用
     * @param url 图片的网络地址
     */
    public static void LoadLongNetImage(ImageView iv, Context cxt, String url) {
        try {
            // Same request as LoadNetImageWithUrl, but uses the wide default_banner image for
            // banner-shaped views.
            Glide.with(cxt).load(url).crossFade().placeholder(R.mipmap.default_banner).error(R.mipmap.default_banner).into(iv);
        } catch (Exception e) {

        }

    }


    public static void LoadNetThumbnailImage(ImageView img, Context context, String uri, float thumbnailSize) {
        try {
            // The caller picks the thumbnail fraction, so 0.25f shows a quarter-size preview
            // first; ic_launcher covers both loading and failure.
            Glide.with(context).load(uri).placeholder
                    (R.mipmap.ic_launcher).crossFade().error(R.mipmap.ic_launcher).thumbnail(thumbnailSize).into(img);
        } catch (Exception e) {

        }
    }


    /**
     * This method has no try/catch, so exceptions thrown while setting up the request reach the
     * caller.
     */
    public static void LoadCircleImg(final Context context, String url, final ImageView imageView) {
            Glide.with(context)
                    .load(url)
                    .asBitmap()//强制转为bitmap
                    .centerCrop()
                    .placeholder(R.mipmap.default_head)//头像默认图片
                    .thumbnail(0.1F)
                    .into(new BitmapImageViewTarget(imageView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // asBitmap makes the target receive a Bitmap, which is wrapped in a
                            // RoundedBitmapDrawable and set circular, so the view shows the
                            // center-cropped image clipped to a circle.
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            imageView.setImageDrawable(circularBitmapDrawable);
                        }
                    });
    }

    /**
     * Same circular avatar load as LoadCircleImg, but without the tenth-size thumbnail pass.
     */
    public static void LoadCircleImgOnlocal(final Context context, String url, final ImageView imageView) {
        Glide.with(context)
                .load(url)
                .asBitmap()//强制转为bitmap
                .centerCrop()
                .placeholder(R.mipmap.default_head)//头像默认图片
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }


    /**
     * 按文件id从服务器加载图片
     *
     * @param fileId 文件id
     */
    public static void LoadNetTransformatImage(ImageView img, Context context, String fileId) {
        try {
            // The file id is appended as-is, without URL encoding, to a fixed download endpoint as
            // its id query parameter.
            Glide.with(context)
                    .load("https://app.example/files/downloadFile.do?id=" + fileId)
                    .placeholder(R.mipmap.ic_launcher)
                    .crossFade()
                    .error(R.mipmap.ic_launcher)
                    .into(img);
        } catch (Exception e) {

        }
    }

    public static void loadCircleHeadImage(final Context context, final ImageView imageView, String url) {
        try {
            Glide.with(context)
                    .load(url)
                    .asBitmap()
                    .centerCrop()
                    .thumbnail(0.1f)
                    .placeholder(R.mipmap.default_head)
                    .error(R.mipmap.default_head)
                    .into(new BitmapImageViewTarget(imageView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            imageView.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        } catch (Exception e) {
            // Only this method logs a caught setup exception; the other guarded loads ignore it.
            Log.e("imageDisplay", e.toString());

        }

    }

    /**
     * 加载商品显示图片
     */
    public static void LoadDisImage(Context context, ImageView img, String url) {
        try {
            // Product image load: a tenth-size preview first, then the full image fading in, with
            // default_item as both placeholder and error image.
            Glide.with(context).load(url).thumbnail(0.1f).placeholder(R.mipmap.default_item).crossFade()
                    .error(R.mipmap.default_item).into(img);
        } catch (Exception e) {

        }
    }


}
