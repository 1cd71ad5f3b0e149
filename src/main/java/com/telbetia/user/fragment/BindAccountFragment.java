/*
 * Binds a phone number to the account whose id arrives as the "userid" extra of the host
 * activity's intent. The user types a phone number and asks for an SMS code; sendCode checks the
 * format, posts the number, and on success starts a 60-second countdown that locks the send
 * button. The commit button checks that both fields are filled, then onBind posts phone, code and
 * userid. On success it writes the returned profile to preferences and opens MainActivity,
 * finishing the host. View fields live only between onCreateView and onDestroyView, so the
 * countdown checks them for null.
 */
package com.telbetia.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telbetia.R;
import com.telbetia.application.ApiUtil;
import com.telbetia.application.Apiservice;
import com.telbetia.application.MyApplication;
import com.telbetia.architecture.retrofit.ApiException;
import com.telbetia.architecture.retrofit.ApiResponseBody;
import com.telbetia.architecture.rxjava.ExceptionHandle;
import com.telbetia.base.BaseFragment;
import com.telbetia.model.CodeVO;
import com.telbetia.model.RegisterVo;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.modulebase.common.util.Util;
import com.telbetia.user.activity.MainActivity;
import com.telbetia.utils.MCountDownTimer;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BindAccountFragment extends BaseFragment {

    /**
     * Read once in initView from the host activity's intent and sent unchanged with the bind
     * request; it is null if the extra is absent.
     */
    private String userid;
    /**
     * The four view fields are set by ButterKnife.inject in onCreateView and nulled by
     * ButterKnife.reset in onDestroyView.
     */
    @InjectView(R.id.et_phone)
    EditText mPhone;
    @InjectView(R.id.et_code)
    EditText mCode;
    @InjectView(R.id.tv_send_code)
    TextView mSendCode;
    @InjectView(R.id.tv_commit)
    TextView mCommit;
    //验证码计时器
    private TimeCount mTimeCount;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout is handed to BaseFragment.onCreateView in the container argument,
        // and that call's return becomes this fragment's view.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_bind_account, container, false);
        // Injection runs before the base class gets the view, so the fields are already set by
        // then.
        ButterKnife.inject(this, view);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the views are released here; a countdown still running keeps firing, which is why
        // TimeCount tolerates a null mSendCode.
        ButterKnife.reset(this);
    }

    @Override
    protected void initView(View view) {

        getBaseActivity().setBackNavigationIcon();
        userid = getActivity().getIntent().getStringExtra("userid");
        mSendCode.setOnClickListener(this);
        mCommit.setOnClickListener(this);
        // The countdown lasts 60000 ms with a tick every 1000 ms; it is created here but started
        // only after a code has been sent successfully.
        mTimeCount = new TimeCount(60000,1000);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_send_code:
                // Trimming makes input made only of spaces count as empty; the phone number's
                // format is checked later, inside sendCode.
                String phone=mPhone.getText().toString().trim();
                if (Util.isEmpty(phone)){
                    showTost("请输入手机号码",Toast.LENGTH_LONG);
                    return;
                }
                sendCode(phone);
                break;
            // Commit checks only that both fields are non-empty. It does not check the phone
            // format or whether a code was ever requested.
            case R.id.tv_commit:
                if (Util.isEmpty(mPhone.getText().toString().trim())){
                    showTost("请输入手机号码",Toast.LENGTH_LONG);
                    return;
                }
                if (Util.isEmpty(mCode.getText().toString().trim())){
                    showTost("请输入验证码",Toast.LENGTH_LONG);
                    return;
                }
                onBind();
                break;
        }
    }

    /**
     * Reads both fields again rather than reusing the values validated in onClick; is_existence is
     * always sent as 0.
     */
    private void onBind() {
        String phone=mPhone.getText().toString().trim();
        String code=mCode.getText().toString().trim();
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String,Object> map =new HashMap<>();
        map.put("is_existence",0);
        map.put("phone",phone);
        map.put("code",code);
        map.put("userid",userid);
        // Every branch of both callbacks calls dismissProgress first, so the dialog shown here is
        // always closed.
        showProgress(getClass().getSimpleName());
        Call<ApiResponseBody<RegisterVo>> call = apiservice.bindPhone(map);
        call.enqueue(new Callback<ApiResponseBody<RegisterVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<RegisterVo>> call, Response<ApiResponseBody<RegisterVo>> response) {
                dismissProgress();
                // isSuccessful only means an HTTP 2xx status; the body and its result are then
                // used without a null check.
                if (response.isSuccessful()) {
                    // If the fragment was detached while the request was in flight, getActivity is
                    // null and the response is dropped before any preferences are written.
                    if (getActivity() == null) {
                        return;
                    }
                    showTost("绑定成功",Toast.LENGTH_SHORT);
                    RegisterVo result = response.body().getResult();
                    PreferencesUtil.putString(getActivity(), PreferencesUtil.USER_ID, result.getId());
                    // An isEngineer value of 1 stores the engineer flag, the chat id and the real
                    // name; any other value stores the username as the name. Appending "" stores a
                    // null name as the text "null".
                    if (result.getIsEngineer() == 1) {
                        PreferencesUtil.putBoolean(getActivity(), PreferencesUtil.KEY_IS_ENGINEER, true);
                        PreferencesUtil.putString(getActivity(), PreferencesUtil.KEY_HX_ID, result.getHuanxinId());
                        PreferencesUtil.putString(getActivity(), PreferencesUtil.KEY_NAME, result.getRealname()+"");
                    } else {
                        PreferencesUtil.putBoolean(getActivity(), PreferencesUtil.KEY_IS_ENGINEER, false);
                        PreferencesUtil.putString(getActivity(), PreferencesUtil.KEY_NAME, result.getUsername()+"");
                    }
                    PreferencesUtil.putString(getActivity(), PreferencesUtil.HEAD_IMG, result.getUserPic());
                    PreferencesUtil.putString(getActivity(), PreferencesUtil.KEY_PASSWORD, result.getPassword());
                    PreferencesUtil.putString(getActivity(),PreferencesUtil.KEY_PHONE,result.getPhone());
                    // The host activity is finished after MainActivity starts, so Back does not
                    // lead back to the bind screen.
                    startActivity(new Intent(getActivity(), MainActivity.class));
                    getActivity().finish();
                } else {
                    showTost(response.raw().message(),Toast.LENGTH_SHORT);
                    // On a non-2xx status the server's reason phrase is shown and the stored user
                    // id is cleared.
                    PreferencesUtil.putString(getActivity(), PreferencesUtil.USER_ID, "");
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<RegisterVo>> call, Throwable throwable) {
                dismissProgress();
                // ExceptionHandle turns the throwable into an ApiException, and the branches are
                // tried in order. An invalid token clears the user id and offers login; otherwise,
                // when isNetConnected is true, the network-settings snackbar appears; anything
                // else shows the message.
                ApiException apiException = ExceptionHandle.handleException(throwable);
                if (apiException.isTokenInvalid()) {
                    PreferencesUtil.putString(getActivity(), PreferencesUtil.USER_ID, "");
                    showUnLoginSnackbar();
                } else if (apiException.isNetConnected()) {
                    showSetNetworkSnackbar();
                } else {
                    showTost(apiException.getMessage(),Toast.LENGTH_SHORT);
                }

            }
        });
    }

    /**
     * 获取短信验证码
     */
    private void sendCode(String phone) {
        // The keyboard is hidden before the format check, so it closes even when the number is
        // rejected.
        hideSoftKeyboard();
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> map = new HashMap<>();
        // A badly formatted number stops here, before any request or progress dialog.
        if (!Util.isMobileNO(phone)) {
            showTost("手机号码格式错误",Toast.LENGTH_SHORT);
            return;
        }
        map.put("phone", phone);
        map.put("type",1);
        Call<ApiResponseBody<CodeVO>> call = apiservice.sendCode(map);
        // The progress dialog appears once the call is built and is closed by whichever callback
        // runs.
        showProgress(getClass().getSimpleName());
        call.enqueue(new Callback<ApiResponseBody<CodeVO>>() {

            @Override
            public void onResponse(Call<ApiResponseBody<CodeVO>> call, Response<ApiResponseBody<CodeVO>> response) {
                dismissProgress();
                if (response.isSuccessful()) {
                    CodeVO result = response.body().getResult();
                    // The countdown starts only on an HTTP success; an error status or a failure
                    // leaves the button usable, so the user can retry at once.
                    showTost("验证码已发送",Toast.LENGTH_LONG);
                    //开始计时
                    mTimeCount.start();
                } else {
                    showTost(response.raw().message(),Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CodeVO>> call, Throwable throwable) {
                dismissProgress();
                ApiException apiException = ExceptionHandle.handleException(throwable);
                showTost(apiException.getMessage(),Toast.LENGTH_SHORT);
            }
        });
    }


    /**
     * Drives the send-code button during the countdown. Each tick disables it and shows the whole
     * seconds left, and the finish callback restores the label and clickability.
     */
    class TimeCount extends MCountDownTimer {
        public TimeCount(long modeMillisInFuture, long countDownInterval) {
            super(modeMillisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//计时结束
            // The view may already have been reset by onDestroyView when the timer fires, so the
            // update is skipped.
            if (mSendCode == null)return;
            mSendCode.setText("获取验证码");
            mSendCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时中
            if (mSendCode == null)return;
            mSendCode.setClickable(false);
            // Integer division truncates: 59400 ms left gives 59, so the label shows "59秒后重发"
            // (resend in 59 seconds).
            mSendCode.setText(millisUntilFinished / 1000 + "秒后重发");
        }
    }

    /**
     * Posts the stored user id and MyApplication.UmengToken to updatePushToken. On success it
     * opens MainActivity and finishes the host; a non-2xx status shows the reason phrase, and a
     * failure is only logged.
     */
    private void upToken() {
        Apiservice apiservice= ApiUtil.getInstance().create();
        HashMap<String,Object> map = new HashMap<>();
        map.put("userid",PreferencesUtil.getString(getActivity(),PreferencesUtil.USER_ID));
        map.put("ymToken", MyApplication.UmengToken);
        Call<ApiResponseBody> updatePushToken = apiservice.updatePushToken(map);
        updatePushToken.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (response.isSuccessful()){
                    // A detached fragment has no activity to start from or finish, so the success
                    // path stops here.
                    if (getActivity() == null) {
                        return;
                    }
                    Log.i("login", "token上传成功！");
                    startActivity(new Intent(getActivity(), MainActivity.class));
                    getActivity().finish();
                }else {
                    showTost(response.raw().message(),Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                Log.i("login", "token上传失败！");
            }
        });
    }
}
