/*
 * Collects a new password twice through two InputView widgets and lets each entry be shown or
 * hidden with an eye icon. On confirm, it sends the MD5 hash to the server, then opens
 * FindWithDrawSuccessActivity and finishes the host activity. The flag argument chooses only which
 * pair of title texts appears. pwd1 and pwd2 change only through each widget's finish callback. A
 * mismatch resets both the strings and the widgets.
 */
package com.telbetia.engineer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telbetia.R;
import com.telbetia.application.ApiUtil;
import com.telbetia.application.Apiservice;
import com.telbetia.architecture.retrofit.ApiException;
import com.telbetia.architecture.retrofit.ApiResponseBody;
import com.telbetia.architecture.rxjava.ExceptionHandle;
import com.telbetia.base.BaseFragment;
import com.telbetia.engineer.activity.FindWithDrawSuccessActivity;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.modulebase.common.util.Util;
import com.telbetia.widget.InputView;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 设置提现密码
 */
public class SetWithDrawPwdFragment extends BaseFragment {

    @InjectView(R.id.iv_first_eye)
    ImageView mFisrtEyeImg;
    @InjectView(R.id.iv_sencond_eye)
    ImageView mSencondEyeImg;
    @InjectView(R.id.input_first)
    InputView mFirstInputView;
    @InjectView(R.id.input_sencond)
    InputView mSencondInputView;
    @InjectView(R.id.tv_sure)
    TextView mSure;
    @InjectView(R.id.tv_title1)
    TextView mTitle1;
    @InjectView(R.id.tv_title2)
    TextView mTitle2;
    /**
     * Each stays empty until its InputView reports a finished entry, and the confirm handler
     * refuses to submit while either is empty.
     */
    private String pwd1 = "";
    private String pwd2 = "";
    /**
     * A flag of 1 shows the "new password" titles, and any other value shows the "six-digit"
     * titles.
     */
    private int flag;

    /**
     * The flag travels in the fragment arguments, so it is still readable after the system
     * recreates the fragment.
     */
    public static SetWithDrawPwdFragment newInstance(int flag) {
        SetWithDrawPwdFragment fragment = new SetWithDrawPwdFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("flag", flag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_setpwd, container, false);
        ButterKnife.inject(this, root);
        return super.onCreateView(inflater, root, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        getBaseActivity().setBackNavigationIcon();
        // getInt returns 0 when the key is missing, which selects the else branch.
        flag = getArguments().getInt("flag");
        if (flag == 1) {
            mTitle1.setText("输入新的提现密码");
            mTitle2.setText("确认新的提现密码");
        } else {
            mTitle1.setText("输入六位提现密码");
            mTitle2.setText("确认六位提现密码");
        }
        // The fragment itself is the click listener, so all three views are handled in onClick
        // below.
        mFisrtEyeImg.setOnClickListener(this);
        mSencondEyeImg.setOnClickListener(this);
        mSure.setOnClickListener(this);
        mFirstInputView.setInputCallBack(new InputView.InputCallBack() {
            @Override
            public void onInputFinish(String input) {
                pwd1 = input;
            }
        });
        mSencondInputView.setInputCallBack(new InputView.InputCallBack() {
            @Override
            public void onInputFinish(String input) {
                pwd2 = input;
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void loadData() {

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_first_eye:
                // The icon is chosen from getShowPassword before changeShow is called. A shown
                // entry gets ico_biiyan, and a hidden one gets ico_zhengyan.
                if (mFirstInputView.getShowPassword()) {
                    mFisrtEyeImg.setImageResource(R.mipmap.ico_biiyan);
                } else {
                    mFisrtEyeImg.setImageResource(R.mipmap.ico_zhengyan);
                }
                mFirstInputView.changeShow();
                break;
            case R.id.iv_sencond_eye:
                if (mSencondInputView.getShowPassword()) {
                    mSencondEyeImg.setImageResource(R.mipmap.ico_biiyan);
                } else {
                    mSencondEyeImg.setImageResource(R.mipmap.ico_zhengyan);
                }
                mSencondInputView.changeShow();
                break;
            case R.id.tv_sure:
                // Both entries must be complete before any comparison is made.
                if (Util.isEmpty(pwd1) || Util.isEmpty(pwd2)) {
                    showTost("请完善密码！", 1);
                    return;
                }
                // On a mismatch, both strings are reset at once. Each widget is cleared 100 ms
                // later through a Runnable posted on that view.
                if (!pwd1.equals(pwd2)) {
                    showTost("两次设置的密码不一致！", 1);
                    pwd1 = "";
                    pwd2 = "";
                    mFirstInputView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mFirstInputView.clearResult();
                        }
                    }, 100);
                    mSencondInputView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mSencondInputView.clearResult();
                        }
                    }, 100);
                    return;
                }
                // Only two equal, non-empty entries reach the request.
                setPassWord(pwd1);
                break;
        }
    }

    /**
     * Sends userid from preferences, type 1 and the Util.encodeMD5 hash of pwd, so the plain
     * password never goes into the request map. The progress indicator shown here is dismissed in
     * both callbacks.
     */
    private void setPassWord(String pwd) {
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> map = new HashMap<>();
        map.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
        map.put("type", 1);
        map.put("newPwd", Util.encodeMD5(pwd));
        showProgress(getClass().getSimpleName());
        apiservice.updateNick(map).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                dismissProgress();
                // Success means an HTTP 2xx status; the response body is not inspected.
                if (response.isSuccessful()) {
                    // The fragment may have been detached while the request was in flight, so
                    // navigation is skipped without an activity.
                    if (getActivity() == null) {
                        return;
                    }
                    startActivity(new Intent(getActivity(), FindWithDrawSuccessActivity.class));
                    getActivity().finish();
                } else {
                    // For a non-2xx response, the toast shows the HTTP status message from the raw
                    // response.
                    showTost(response.raw().message(), 1);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                dismissProgress();
                // The throwable becomes an ApiException. An invalid token shows the login
                // snackbar, isNetConnected shows the network-settings snackbar, and anything else
                // shows a long toast with its message.
                ApiException apiResponseException = ExceptionHandle.handleException(t);
                if (apiResponseException.isTokenInvalid()) {
                    showUnLoginSnackbar();
                } else if (apiResponseException.isNetConnected()) {
                    showSetNetworkSnackbar();
                } else {
                    showTost(apiResponseException.getMessage(), Toast.LENGTH_LONG);
                }
            }
        });
    }
}
