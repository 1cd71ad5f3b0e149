/*
 * Runs a phone-binding form for the user whose id arrives in the hosting activity's intent. The
 * send-code button checks the phone number, posts a code request and, on success, starts a
 * 60-second countdown that keeps the button unclickable. The commit button checks phone, password,
 * confirmation and code, then posts bindPhone. On success it writes the returned profile into
 * preferences, opens MainActivity and finishes the host activity. Two eye icons switch each
 * password field between masked and plain text, each with its own flag.
 */
package com.telbetia.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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

public class RegisterNowFragment extends BaseFragment {
    @InjectView(R.id.iv_eye1)
    ImageView mEye;
    @InjectView(R.id.iv_eye2)
    ImageView mEye_;
    @InjectView(R.id.tv_send_code)
    TextView mSendCodeTV;
    @InjectView(R.id.et_phone)
    EditText mPhone;
    @InjectView(R.id.et_pwd)
    EditText mPwdET;
    @InjectView(R.id.et_pwd_)
    EditText mPwdET_;
    @InjectView(R.id.et_code)
    EditText mCodeET;
    @InjectView(R.id.tv_commit)
    TextView mCommit;

    /**
     * True while the field is masked. It flips only when a toggle actually changes the input type.
     */
    private boolean isHide = true;//眼睛默认关闭    密码
    private boolean isHideConfirm = true;//眼睛默认关闭  确认密码
    private TimeCount time;//计时器
    /**
     * Comes from the "userid" intent extra, or null when the extra is absent. It is sent unchanged
     * in the bindPhone parameters.
     */
    private String userid;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Fields are injected into the inflated layout here, before super.onCreateView receives
        // rootView in the container position, so they are set before anything reads them.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_find_password, container, false);
        ButterKnife.inject(this,rootView);
        return  super.onCreateView(inflater, rootView, savedInstanceState);

    }

    /**
     * Registers the fragment as click listener on the four interactive views. onClick then tells
     * them apart by id.
     */
    @Override
    protected void initView(View view) {
        getBaseActivity().setBackNavigationIcon();

        userid = getActivity().getIntent().getStringExtra("userid");

        mSendCodeTV.setOnClickListener(this);
        mCommit.setOnClickListener(this);

        //添加监听事件
        mEye.setOnClickListener(this);
        mEye_.setOnClickListener(this);

        // 1000*60 gives 60000 ms in total, with a tick every 1000 ms.
        time = new TimeCount(1000*60, 1000);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onClick(View v) {
        // A click from any view other than the four registered ids falls through the switch and
        // does nothing.
        switch (v.getId()){
            case R.id.tv_send_code://获取验证码
                sendCode();
                break;

            case R.id.tv_commit://提交
                commit();
                break;

            case R.id.iv_eye1://改变密码可见性
                // The toggle acts only when the trimmed text is non-empty. An empty field leaves
                // the flag and icon untouched.
                String pwd =  mPwdET.getText().toString().trim();
                if(!Util.isEmpty(pwd)){
                    if(isHide){
                        mPwdET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        mEye.setImageResource(R.mipmap.ico_zhengyan);
                    }else{
                        mPwdET.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        mEye.setImageResource(R.mipmap.ico_biiyan);
                    }
                    // Changing the input type resets the cursor, so it is placed at the trimmed
                    // length. For "abc " that is 3, which is before the trailing space.
                    mPwdET.setSelection(pwd.length());
                    isHide = !isHide;
                }
                break;

            // Same toggle for the confirmation field. It reuses the pwd variable but keeps its own
            // isHideConfirm flag.
            case R.id.iv_eye2://改变确认密码可见性
                pwd =  mPwdET_.getText().toString().trim();
                if(!Util.isEmpty(pwd)){
                    if(isHideConfirm){
                        mPwdET_.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        mEye_.setImageResource(R.mipmap.ico_zhengyan);
                    }else{
                        mPwdET_.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        mEye_.setImageResource(R.mipmap.ico_biiyan);
                    }
                    mPwdET_.setSelection(pwd.length());
                    isHideConfirm = !isHideConfirm;
                }
                break;

        }
    }

    /*
    * 发送验证码
    * */
    private void sendCode() {

        String phone = mPhone.getText().toString().trim();

        // Only emptiness is checked here. The mobile-number format check happens in the overload
        // after the keyboard is hidden.
        if(Util.isEmpty(phone)){
            showTost("请输入电话号码",0);
            return;
        }

        sendCode(phone);
    }

    /*
     * 确认 注册
     * */
    private void commit() {

        String phone = mPhone.getText().toString().trim();
        String pwd = mPwdET.getText().toString().trim();
        String pwdConfirm = mPwdET_.getText().toString().trim();
        String Code = mCodeET.getText().toString().trim();

        // Checks run in this order: phone, password, confirmation, match, code. The first failure
        // shows a toast and returns, so a mismatch is reported even when the code is also empty.
        if(Util.isEmpty(phone)){
            showTost("请输入电话号码",0);
            return;
        }

        if(Util.isEmpty(pwd)){
            showTost("请输入密码",0);
            return;
        }

        if(Util.isEmpty(pwdConfirm)){
            showTost("请确认密码",0);
            return;
        }

        // Both values are trimmed first, so "abc " and "abc" count as equal.
        if(!pwd.equals(pwdConfirm)){
            showTost("两次输入的密码不一致",1);
            return;
        }

        if(Util.isEmpty(Code)){
            showTost("请输入验证码",0);
            return;
        }

        Apiservice mApiservice  = ApiUtil.getInstance().create();
        HashMap<String, Object> params = new HashMap<>();
        params.put("is_existence",1);
        params.put("phone",phone);
        params.put("password",pwd);
        params.put("code",Code);
        params.put("userid",userid);

        // Every callback path below calls dismissProgress first, so the indicator ends whatever
        // the outcome.
        showProgress(getClass().getSimpleName());
        mApiservice.bindPhone(params).enqueue(new Callback<ApiResponseBody<RegisterVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<RegisterVo>> call, Response<ApiResponseBody<RegisterVo>> response) {
                dismissProgress();
                if (response.isSuccessful()) {
                    // Preferences and navigation all need the activity as context. If the fragment
                    // has already detached, the result is dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    RegisterVo vo = response.body().getResult();
                    PreferencesUtil.putString(getActivity(),PreferencesUtil.USER_ID,vo.getId());
                    PreferencesUtil.putInt(getActivity(),PreferencesUtil.IS_SHOW_AUTH_DOOR,vo.getIsShow());
                    // A value of 1 stores the engineer flag, the huanxin id and the real name. Any
                    // other value stores false and the username. Because of the "" + prefix, a
                    // null name is stored as the text "null".
                    if (vo.getIsEngineer() == 1) {  //则为 工程师
                        PreferencesUtil.putBoolean(getActivity(), PreferencesUtil.KEY_IS_ENGINEER, true);
                        PreferencesUtil.putString(getActivity(), PreferencesUtil.KEY_HX_ID, vo.getHuanxinId());
                        PreferencesUtil.putString(getActivity(), PreferencesUtil.KEY_NAME, "" + vo.getRealname());
                    } else {
                        PreferencesUtil.putBoolean(getActivity(), PreferencesUtil.KEY_IS_ENGINEER, false);
                        PreferencesUtil.putString(getActivity(), PreferencesUtil.KEY_NAME, "" + vo.getUsername());
                    }
                    PreferencesUtil.putString(getActivity(), PreferencesUtil.HEAD_IMG, vo.getUserPic());

                    PreferencesUtil.putString(getActivity(), PreferencesUtil.KEY_PASSWORD, vo.getPassword());

                    PreferencesUtil.putString(getActivity(), PreferencesUtil.KEY_PHONE, vo.getPhone());

                    // The host activity is finished after MainActivity starts, so Back does not
                    // return to this form.
                    startActivity(new Intent(getActivity(), MainActivity.class));
                    getActivity().finish();

                } else {
                    // For a non-2xx status the HTTP reason phrase is shown and USER_ID is reset to
                    // an empty string.
                    showTost(response.raw().message(), 0);
                    PreferencesUtil.putString(getActivity(),PreferencesUtil.USER_ID,"");
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<RegisterVo>> call, Throwable t) {
                dismissProgress();
                // ExceptionHandle turns the throwable into an ApiException. An invalid token shows
                // the login snackbar and clears USER_ID. A network condition offers network
                // settings. Anything else shows the message.
                ApiException e = ExceptionHandle.handleException(t);
                if(e.isTokenInvalid()){
                    showUnLoginSnackbar();
                    PreferencesUtil.putString(getActivity(),PreferencesUtil.USER_ID,"");
                }else if(e.isNetConnected()){
                    showSetNetworkSnackbar();
                }else{
                    showTost(e.getMessage(), 0);
                }
            }
        });
    }

    /*
    * 发送验证码
    * */
    private void sendCode(String phone) {
        // The keyboard is hidden before validation, so it is hidden even when the format check
        // rejects the number.
        hideSoftKeyboard();

        if(!Util.isMobileNO(phone)){
            showTost("手机号码格式错误",0);
            return;
        }

        Apiservice mApiservice  = ApiUtil.getInstance().create();
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("type", 0);

        showProgress(getClass().getSimpleName());
        mApiservice.sendCode(params).enqueue(new Callback<ApiResponseBody<CodeVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CodeVO>> call, Response<ApiResponseBody<CodeVO>> response) {
                dismissProgress();
                if (response.isSuccessful()) {
                    CodeVO vo = response.body().getResult();
                    showTost("验证码已发送", 1);
                    //开始计时
                    time.start();
                } else {
                    showTost(response.raw().message(), 0);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CodeVO>> call, Throwable t) {
                dismissProgress();
                ApiException e = ExceptionHandle.handleException(t);
                showTost(e.getMessage(), 0);
            }
        });
    }

    /**
     * 通过接口 上传推送token
     * */
    private void upToken() {
        Apiservice mApiservice  = ApiUtil.getInstance().create();
        HashMap<String, Object> params = new HashMap<>();
        params.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
        params.put("ymToken", MyApplication.UmengToken);

        mApiservice.updatePushToken(params).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {

                if (response.isSuccessful()) {
                    Log.i("login", "token上传成功！");

                    startActivity(new Intent(getActivity(), MainActivity.class));
                    getActivity().finish();

                } else {
                    showTost(response.raw().message(), 0);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                Log.i("login", "token上传失败！");
            }
        });
    }

    /**
     * 定义一个倒计时的内部类
     */
    class TimeCount extends MCountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            if (mSendCodeTV == null)
                return;
            mSendCodeTV.setText("发送验证码");
            // Restores the label and re-enables clicks once the full period has elapsed.
            mSendCodeTV.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mSendCodeTV == null)
                return;
            mSendCodeTV.setClickable(false);
            // Integer division truncates. 45300 ms shows as 45 seconds, and anything under 1000 ms
            // shows the send label instead of 0.
            if (millisUntilFinished < 1000) {
                mSendCodeTV.setText("发送验证码");
            } else {
                mSendCodeTV.setText(millisUntilFinished / 1000 + "秒后重发");
            }
        }
    }

    @Override
    public void loadData() {

    }


}
