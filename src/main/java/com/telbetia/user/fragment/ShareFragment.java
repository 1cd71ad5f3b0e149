/*
 * Share screen with four targets, each sending the same title, content, link and logo through
 * UmengShareUtils.socialShare. loadData fills shareVO: type -1 builds fixed invitation text
 * locally, and any other type fetches the content from the server by id and type. Until shareVO is
 * set, taps skip sharing and go only to the base onClick. The four switch cases differ only in the
 * SHARE_MEDIA constant, and their listeners report start, success and error with toasts.
 */
package com.telbetia.user.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telbetia.R;
import com.telbetia.application.ApiUtil;
import com.telbetia.application.Apiservice;
import com.telbetia.architecture.retrofit.ApiException;
import com.telbetia.architecture.retrofit.ApiResponseBody;
import com.telbetia.architecture.rxjava.ExceptionHandle;
import com.telbetia.base.BaseFragment;
import com.telbetia.model.ShareVO;
import com.telbetia.modulebase.common.util.LogUtil;
import com.telbetia.utils.UmengShareUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShareFragment extends BaseFragment {
    /**
     * These four views are looked up manually in initView because this fragment does not use
     * ButterKnife.
     */
    private TextView wxshare;
    private TextView qq;
    private TextView penyouquan;
    private TextView qqzone;

    /**
     * Null until loadData assigns it, either at once for type -1 or when the server responds
     * successfully. onClick checks it before sharing.
     */
    private ShareVO shareVO;

    /**
     * Used only as the link for the locally built type -1 share.
     */
    private String url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.telbetia";
    private String pic = "";

    private ClipData mClipData;
    ClipboardManager mManager;

    /**
     * Read from the intent's "type" extra, defaulting to 0. Only -1 selects local content; every
     * other value, 0 included, triggers a server request.
     */
    private int type;
    /**
     * Overwritten in initView by the intent's "id" extra, which can be null when the extra is
     * missing.
     */
    private String id = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_share, container, false);
        // No injection happens here, so the fragment has no reset step in onDestroyView.
        return super.onCreateView(inflater, viewGroup, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        wxshare = (TextView) view.findViewById(R.id.tv_wx_share);
        wxshare.setOnClickListener(this);
        // type and id must be read in initView before loadData branches on them.
        type = getActivity().getIntent().getIntExtra("type", 0);
        id = getActivity().getIntent().getStringExtra("id");
        qq = (TextView) view.findViewById(R.id.qq);
        qq.setOnClickListener(this);
        penyouquan = (TextView) view.findViewById(R.id.penyouquan);
        penyouquan.setOnClickListener(this);
        qqzone = (TextView) view.findViewById(R.id.qqzone);
        qqzone.setOnClickListener(this);
        getBaseActivity().setBackNavigationIcon();

    }


    @Override
    public void loadData() {
        // The local branch is synchronous, so the share buttons work immediately and no loading
        // indicator is shown.
        if (type == -1) {
            shareVO = new ShareVO();
            shareVO.setTitle("我在这里学到很多知识，邀请您加入挖帮共同进步");
            shareVO.setContent("这里有很多专业人士，有很多二手车辆信息，点击链接进行下载，共同学习相关知识");
            shareVO.setUrl(url);
        } else {
            // The loading indicator is hidden in both callbacks. Until a response arrives, shareVO
            // stays null and taps go only to the base onClick.
            visibleLoading();
            Apiservice service = ApiUtil.getInstance().create();
            HashMap<String, Object> map = new HashMap<>();
            map.put("id", id);
            map.put("type", type);
            service.shareInfo(map).enqueue(new Callback<ApiResponseBody<ShareVO>>() {
                @Override
                public void onResponse(Call<ApiResponseBody<ShareVO>> call, Response<ApiResponseBody<ShareVO>> response) {
                    inVisibleLoading();
                    if (response.isSuccessful()) {
                        // An HTTP success with a null result leaves shareVO null, so sharing stays
                        // disabled.
                        shareVO = response.body().getResult();
                    } else {
                        showTost(response.raw().message(), Toast.LENGTH_LONG);
                    }
                }

                @Override
                public void onFailure(Call<ApiResponseBody<ShareVO>> call, Throwable t) {
                    inVisibleLoading();
                    // The same three-way mapping as the other screens applies: invalid token shows
                    // the login prompt, the isNetConnected case shows the network prompt, and
                    // anything else shows the message.
                    ApiException apiException = ExceptionHandle.handleException(t);
                    if (apiException.isTokenInvalid()) {
                        showUnLoginSnackbar();
                    } else if (apiException.isNetConnected()) {
                        showSetNetworkSnackbar();
                    } else {
                        showTost(apiException.getMessage(), Toast.LENGTH_SHORT);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Taps made before content is available are passed to the base handler and nothing is
        // shared.
        if (shareVO == null) {
            super.onClick(v);
            return;
        }
        switch (v.getId()) {
            case R.id.tv_wx_share:
                // The SHARE_MEDIA.WEIXIN target. onStart and onResult show toasts, onError logs
                // and toasts, and onCancel is silent. The other three cases repeat this listener.
                UmengShareUtils.socialShare(getActivity(), SHARE_MEDIA.WEIXIN, shareVO.getTitle(),
                        shareVO.getContent(), shareVO.getUrl(), shareVO.getLogo(), new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                                Toast.makeText(getActivity(), "开始分享！", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                LogUtil.LogD("分享失败消息");
                                Toast.makeText(getActivity(), "分享失败", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                            }
                        });
                break;
            case R.id.qq:
                // Same share call and listener as above, sent to SHARE_MEDIA.QQ.
                UmengShareUtils.socialShare(getActivity(), SHARE_MEDIA.QQ, shareVO.getTitle(),
                        shareVO.getContent(), shareVO.getUrl(), shareVO.getLogo(), new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                                Toast.makeText(getActivity(), "开始分享！", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                LogUtil.LogD("分享失败消息");
                                Toast.makeText(getActivity(), "分享失败", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                            }
                        });
                break;
            case R.id.penyouquan:
                // Same share call and listener, sent to SHARE_MEDIA.WEIXIN_CIRCLE.
                UmengShareUtils.socialShare(getActivity(), SHARE_MEDIA.WEIXIN_CIRCLE, shareVO.getTitle(),
                        shareVO.getContent(), shareVO.getUrl(), shareVO.getLogo(), new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                                Toast.makeText(getActivity(), "开始分享！", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                LogUtil.LogD("分享失败消息");
                                Toast.makeText(getActivity(), "分享失败", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                            }
                        });
                break;
            case R.id.qqzone:
                // Same share call and listener, sent to SHARE_MEDIA.QZONE.
                UmengShareUtils.socialShare(getActivity(), SHARE_MEDIA.QZONE, shareVO.getTitle(),
                        shareVO.getContent(), shareVO.getUrl(), shareVO.getLogo(), new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {
                                Toast.makeText(getActivity(), "开始分享！", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                Toast.makeText(getActivity(), "分享成功", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                LogUtil.LogD("分享失败消息");
                                Toast.makeText(getActivity(), "分享失败", Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {
                            }
                        });
                break;
        }
        // The base handler also runs after a share is dispatched, so it sees every tap whether or
        // not shareVO is set.
        super.onClick(v);
    }
}
