/*
 * Shows the text of a single message, chosen from extras on the host activity's intent. initView
 * reads id, content and type (default 0) and must run before loadData. In loadData, type 1 fetches
 * the user record keyed by id and turns its authentication status into text, and type 2 shows the
 * passed content directly. Any other type leaves the text view as laid out.
 */
package com.telbetia.user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telbetia.R;
import com.telbetia.application.ApiUtil;
import com.telbetia.application.Apiservice;
import com.telbetia.architecture.retrofit.ApiException;
import com.telbetia.architecture.retrofit.ApiResponseBody;
import com.telbetia.architecture.rxjava.ExceptionHandle;
import com.telbetia.base.BaseFragment;
import com.telbetia.model.UserInfoVO;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * desc： 具体消息推送某一条消息
 */
public class SystemPushFragment extends BaseFragment {
    /**
     * 推送ID
     */
    private String mID;
    /**
     * 内容
     */
    private TextView mContentTv;
    /**
     * Content extra, used only when type is 2.
     */
    private String mContent;

    /**
     * Selects the mode: 1 means fetch by id, 2 means show content, and 0 (the default when no
     * extra is given) means nothing is shown.
     */
    private int type;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_sys_push, container, false);
        return super.onCreateView(inflater, root, bundle);
    }

    @Override
    protected void initView(View view) {
        getBaseActivity().setBackNavigationIcon();
        // Extras come from the host activity's intent and must be non-null, or the reads below
        // throw.
        Bundle bundle = getActivity().getIntent().getExtras();
        mID = bundle.getString("id");
        mContentTv = (TextView) view.findViewById(R.id.tv_content);
        mContent = bundle.getString("content");
        type = bundle.getInt("type", 0);
    }

    @Override
    public void loadData() {
        if (type == 1) {
            visibleLoading();
            Apiservice apiservice = ApiUtil.getInstance().create();
            HashMap<String, Object> map = new HashMap<>();
            // The id extra is sent as the userid of the user record being fetched.
            map.put("userid", mID);
            apiservice.getUserInfo(map).enqueue(new Callback<ApiResponseBody<UserInfoVO>>() {
                @Override
                public void onResponse(Call<ApiResponseBody<UserInfoVO>> call, Response<ApiResponseBody<UserInfoVO>> response) {
                    inVisibleLoading();
                    if (response.isSuccessful()) {
                        UserInfoVO mUserInfoVO = response.body().getResult();
                        // getAuthStatus must be non-null. Statuses other than "1" and "2" leave
                        // the text unchanged.
                        if (mUserInfoVO.getAuthStatus().equals("1")) {//认证成功
                            mContentTv.setText("认证成功！");
                        } else if (mUserInfoVO.getAuthStatus().equals("2")) {//认证未通过:
                            mContentTv.setText("认证未通过：" + mUserInfoVO.getReason());
                        }
                    } else {
                        showTost(response.raw().message(), 0);
                    }
                }

                @Override
                public void onFailure(Call<ApiResponseBody<UserInfoVO>> call, Throwable t) {
                    inVisibleLoading();
                    // On failure, the loading state is replaced by the no-data state before the
                    // toast.
                    visibleNoData();
                    ApiException e = ExceptionHandle.handleException(t);
                    showTost(e.getMessage(), 0);
                }
            });
        } else if (type == 2) {
            // The content extra must be present; the same word replacement as in the message list
            // is applied.
            mContentTv.setText(mContent.replace("剪工","挖帮"));
        }
    }

}
