package com.telbetia.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.telbetia.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class UmengShareUtils {

    /**
     * Shares url as a web card with title and description to the given platform; the listener
     * receives the outcome.
     */
    public static void socialShare(Activity context, SHARE_MEDIA platform, String title, String content, String url, String thumImagUrl, UMShareListener umShareListener) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);//标题
        web.setDescription(content);//描述
        // A null or empty thumbnail URL falls back to the app logo; only the thumbnail differs
        // between branches.
        if (TextUtils.isEmpty(thumImagUrl)) {
            web.setThumb(new UMImage(context, R.mipmap.logo));  //缩略图
            new ShareAction(context).setPlatform(platform)//传入平台
                    .setCallback(umShareListener)//回调监听器
                    .withMedia(web)
                    .share();
        } else {
            web.setThumb(new UMImage(context, thumImagUrl));  //缩略图
            new ShareAction(context).setPlatform(platform)//传入平台
                    .setCallback(umShareListener)//回调监听器
                    .withMedia(web)
                    .share();
        }

    }

}
