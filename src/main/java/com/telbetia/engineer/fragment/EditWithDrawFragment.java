/*
 * Lets the user change the withdrawal password by entering the old password once and the new one
 * twice, then sends the change to the server. Each InputView hands its finished entry to a
 * callback that stores it in pwd1, pwd2 or pwd3. The sure button runs setPassWord, which checks
 * those fields and calls doRequest. On a successful HTTP response the fragment opens
 * FindWithDrawSuccessActivity and finishes its host activity, while the eye icons toggle each
 * box's display and the forget link opens ForgetWithDrawActivity.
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
import com.telbetia.engineer.activity.ForgetWithDrawActivity;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.modulebase.common.util.Util;
import com.telbetia.widget.InputView;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditWithDrawFragment extends BaseFragment {
    @InjectView(R.id.iv_first_eye)
    ImageView mFisrtEyeImg;
    @InjectView(R.id.iv_sencond_eye)
    ImageView mSencondEyeImg;
    @InjectView(R.id.iv_third_eye)
    ImageView mThirdEyeImg;
    @InjectView(R.id.input_first)
    InputView mFirstInputView;
    @InjectView(R.id.input_sencond)
    InputView mSencondInputView;
    @InjectView(R.id.input_third)
    InputView mThirdInputView;
    @InjectView(R.id.tv_sure)
    TextView mSure;
    /**
     * Old password, new password and its repeat; each is empty until its InputView reports a
     * finished entry, and the last two are reset to empty on a mismatch.
     */
    private String pwd1 = "";
    private String pwd2 = "";
    private String pwd3 = "";
    @InjectView(R.id.tv_forget)
    TextView mForget;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_edit_withdraw, container, false);
        ButterKnife.inject(this, view);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        getBaseActivity().setBackNavigationIcon();
        // These listeners point at the fragment itself, so taps arrive in onClick below, which
        // dispatches on the view id.
        mFisrtEyeImg.setOnClickListener(this);
        mSencondEyeImg.setOnClickListener(this);
        mThirdEyeImg.setOnClickListener(this);
        mSure.setOnClickListener(this);
        // The password fields are filled only by these callbacks, so setPassWord sees the last
        // value each InputView passed to onInputFinish.
        mFirstInputView.setInputCallBack(new InputView.InputCallBack() {

            @Override
            public void onInputFinish(String result) {
                pwd1 = result;
            }
        });
        mSencondInputView.setInputCallBack(new InputView.InputCallBack() {

            @Override
            public void onInputFinish(String result) {
                pwd2 = result;
            }
        });
        mThirdInputView.setInputCallBack(new InputView.InputCallBack() {

            @Override
            public void onInputFinish(String result) {
                pwd3 = result;
            }
        });
        mForget.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onClick(View view) {
        // BaseFragment's handler runs first, then this fragment's ids; any other id passes through
        // the switch untouched.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_sure:
                setPassWord();
                break;
            case R.id.iv_first_eye:
                // The icon is chosen from the box's current show state before changeShow flips it;
                // the second and third boxes follow the same pattern.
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
            case R.id.iv_third_eye:
                if (mThirdInputView.getShowPassword()) {
                    mThirdEyeImg.setImageResource(R.mipmap.ico_biiyan);
                } else {
                    mThirdEyeImg.setImageResource(R.mipmap.ico_zhengyan);
                }
                mThirdInputView.changeShow();
                break;
            case R.id.tv_forget:
                startActivity(new Intent(getActivity(), ForgetWithDrawActivity.class));
                break;
        }
    }

    /**
     * 设置提现密码
     */
    private void setPassWord() {

        // The old password is checked first, so while it is empty no other message appears,
        // whatever the new entries hold.
        if (Util.isEmpty(pwd1)) {
            showTost("请输入原来的提现密码！", Toast.LENGTH_LONG);
            return;
        }

        // Both new entries must be non-empty before they are compared; if either is empty, the
        // final else shows its toast.
        if (!Util.isEmpty(pwd3) && !Util.isEmpty(pwd2)) {
            boolean equals = pwd3.equals(pwd2);
            if (equals) {
                doRequest(pwd1, pwd2);

            } else {
                showTost("两次设置的密码不一致！", Toast.LENGTH_LONG);
                // Example: pwd1 "123456", pwd2 "111111" and pwd3 "111112" pass the first check but
                // differ, so both new fields become empty, and pressing sure again without
                // re-entering them reaches the incomplete-password toast.
                pwd2 = "";
                pwd3 = "";
                // Clearing is posted to each view's message queue, the second box at once and the
                // third about 200 ms later, rather than done inline.
                mSencondInputView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mSencondInputView.clearResult();
                    }
                }, 0);
                mThirdInputView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mThirdInputView.clearResult();
                    }
                }, 200);
            }
        } else {
            showTost("请完善密码！", Toast.LENGTH_LONG);
        }

    }

    /**
     * 提交数据
     */
    private void doRequest(String oldPwd, String newPwd) {
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> hashMap = new HashMap<>();
        // Sends type 2, both passwords passed through Util.encodeMD5, and the user id read from
        // preferences.
        hashMap.put("type", 2);
        hashMap.put("newPwd", Util.encodeMD5(newPwd));
        hashMap.put("oldPwd", Util.encodeMD5(oldPwd));
        hashMap.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
        // Both callbacks dismiss this progress before doing anything else.
        showProgress(getClass().getSimpleName());
        apiservice.updateNick(hashMap).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                dismissProgress();
                // Only the HTTP status is checked; the response body is not read.
                if (response.isSuccessful()) {
                    // The fragment may be detached by the time the reply arrives; getActivity() is
                    // then null and nothing is started.
                    if (getActivity() == null) {
                        return;
                    }
                    startActivity(new Intent(getActivity(), FindWithDrawSuccessActivity.class));
                    getActivity().finish();
                } else {
                    showTost(response.raw().message(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable throwable) {
                dismissProgress();
                ApiException apiException = ExceptionHandle.handleException(throwable);
                // Same order as the other handlers: an invalid token, then the network case, and
                // otherwise the exception message.
                if (apiException.isTokenInvalid()) {
                    showUnLoginSnackbar();
                } else if (apiException.isNetConnected()) {
                    showSetNetworkSnackbar();
                } else {
                    showTost(apiException.getMessage(), Toast.LENGTH_LONG);
                }
            }
        });
    }
}
