/*
 * Screen for resetting a forgotten password with a phone number and an SMS code. Taps on the
 * send-code label, the submit label and the two eye icons all reach onClick, which dispatches by
 * view id. Sending a code checks the number, calls the sendCode endpoint and, on success, starts a
 * one-minute TimeCount that keeps the send label disabled and shows the seconds left. Submitting
 * checks the inputs in order, posts them to restPad and closes the activity on success.
 */
package com.telbetia.user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telbetia.JGTool.Utils;
import com.telbetia.R;
import com.telbetia.application.ApiUtil;
import com.telbetia.application.Apiservice;
import com.telbetia.architecture.retrofit.ApiException;
import com.telbetia.architecture.retrofit.ApiResponseBody;
import com.telbetia.architecture.rxjava.ExceptionHandle;
import com.telbetia.base.BaseFragment;
import com.telbetia.model.CodeVO;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.modulebase.common.util.Util;
import com.telbetia.utils.MCountDownTimer;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FindPwdFragment extends BaseFragment {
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
     * Countdown shared by two methods: initView creates it and the sendCode success callback
     * starts it.
     */
    private TimeCount time;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false and bound before super runs, so the injected fields are
        // already set when super.onCreateView receives the root.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_find_password, container, false);
        ButterKnife.inject(this, rootView);
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {

        getBaseActivity().setBackNavigationIcon();

        mSendCodeTV.setOnClickListener(this);
        mCommit.setOnClickListener(this);
        mEye.setOnClickListener(this);
        mEye_.setOnClickListener(this);
        // A total of 60000 ms with a 1000 ms interval gives the one-minute resend lock.
        time = new TimeCount(60000, 1000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected views, so anything that runs after the view is gone, such as
        // TimeCount, must check them for null.
        ButterKnife.reset(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commit:
                commit();
                break;
            case R.id.tv_send_code:
                sendCode();
                break;
            case R.id.iv_eye1:
                // The toggle only acts when the trimmed password is non-empty; otherwise the tap
                // is ignored and isHide keeps its value.
                String passWord = mPwdET.getText().toString().trim();

                if (!Util.isEmpty(passWord)) {

                    // isHide starts true, so the first tap switches the field to visible text and
                    // the next tap switches it back to masked input.
                    if (isHide) {
                        mPwdET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        mEye.setImageResource(R.mipmap.ico_zhengyan);
                    } else {
                        //设置为隐藏密码
                        mPwdET.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        mEye.setImageResource(R.mipmap.ico_biiyan);
                    }
                    // Changing the input type moves the cursor, so it is put back at the end; the
                    // index is the trimmed length, which equals the text length only when there is
                    // no surrounding whitespace.
                    mPwdET.setSelection(passWord.length());
                    isHide = !isHide;
                }

                break;

            case R.id.iv_eye2:
                // Same toggle as above for the confirmation field, tracked by its own flag
                // isHide_.
                String passWord2 = mPwdET_.getText().toString().trim();

                if (!Util.isEmpty(passWord2)) {

                    if (isHide_) {
                        mPwdET_.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
//显示密码
                        mEye_.setImageResource(R.mipmap.ico_zhengyan);
                    } else {
//设置为隐藏密码
                        mPwdET_.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        mEye_.setImageResource(R.mipmap.ico_biiyan);
                    }
                    mPwdET_.setSelection(passWord2.length());
                    isHide_ = !isHide_;
                }
                break;
        }
    }

    private void sendCode() {
        String phone = mPhone.getText().toString().trim();
        // Only emptiness is checked here; the format check is in sendCode(String).
        if (Util.isEmpty(phone)) {
            showTost("请输入电话号码", Toast.LENGTH_SHORT);
            return;
        }
        sendCode(phone);

    }

    private void commit() {
        String phone = mPhone.getText().toString().trim();
        String password = mPwdET.getText().toString().trim();
        String password_ = mPwdET_.getText().toString().trim();
        String code = mCodeET.getText().toString().trim();

        // Checks run in a fixed order and stop at the first failure with its own toast: phone,
        // password, confirmation, equality of the two passwords, then code. For example, matching
        // passwords with an empty code fail only the last check.
        if (Util.isEmpty(phone)) {
            showTost("请输入电话号码", Toast.LENGTH_SHORT);
            return;
        }

        if (Util.isEmpty(password)) {
            showTost("请输入密码", Toast.LENGTH_SHORT);
            return;
        }

        if (Util.isEmpty(password_)) {
            showTost("请确认密码", Toast.LENGTH_SHORT);
            return;
        }

        if (!password.equals(password_)) {
            showTost("两次输入的密码不一致", Toast.LENGTH_LONG);
            return;
        }

        if (Util.isEmpty(code)) {
            showTost("请输入验证码", Toast.LENGTH_SHORT);
            return;
        }

        Apiservice service = ApiUtil.getInstance().create();
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("newPwd", password);
        // The user id is read from stored preferences, not from the form.
        params.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
        params.put("code", code);


        // The emoji check runs after the map is built but before any request; the confirmation
        // field is not passed because it already equals password.
        if (!Utils.noContainsEmoji(phone, password, code)) {

            showTost("不支持输入emoji表情符号", Toast.LENGTH_LONG);
            return;
        }

        // The progress indicator is dismissed in both callback paths.
        showProgress(getClass().getSimpleName());
        service.restPad(params).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {

                dismissProgress();

                if (response.isSuccessful()) {
                    showTost("找回成功", Toast.LENGTH_SHORT);
                    // getActivity is null-checked because the response may arrive after the
                    // fragment is detached.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else {
                    showTost(response.raw().message(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                dismissProgress();
                ApiException e = ExceptionHandle.handleException(t);

                // Failures are routed by the ApiException flags: an invalid token shows the login
                // snackbar, isNetConnected shows the network-settings snackbar, and anything else
                // toasts the exception message.
                if (e.isTokenInvalid()) {
                    showUnLoginSnackbar();
                } else if (e.isNetConnected()) {
                    showSetNetworkSnackbar();
                } else {
                    showTost(e.getMessage(), Toast.LENGTH_LONG);
                }
            }
        });


    }


    /**
     * Declared as an inner class so its callbacks can reach mSendCodeTV directly.
     */
    class TimeCount extends MCountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // The timer can outlive the view; after onDestroyView the field is null and the
            // callback returns without doing anything.
            if (mSendCodeTV == null) {
                return;
            }
            mSendCodeTV.setText("发送验证码");
            mSendCodeTV.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示

            if (mSendCodeTV == null) {
                return;
            }

            mSendCodeTV.setClickable(false);
            // Whole seconds come from integer division, so 45300 ms shows 45. Below 1000 ms the
            // label already shows its idle text.
            if (millisUntilFinished < 1000) {
                mSendCodeTV.setText("发送验证码");
            } else {
                mSendCodeTV.setText(millisUntilFinished / 1000 + "秒后重发");
            }
        }
    }

    private void sendCode(String phone) {

        hideSoftKeyboard();
        // Rejects a badly formatted number before any request, after the keyboard has been closed.
        if (!Util.isMobileNO(phone)) {
            showTost("手机号码格式错误", Toast.LENGTH_SHORT);
            return;
        }

        Apiservice mService = ApiUtil.getInstance().create();
        HashMap<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("type", 1);

        showProgress(getClass().getSimpleName());
        mService.sendCode(params).enqueue(new Callback<ApiResponseBody<CodeVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CodeVO>> call, Response<ApiResponseBody<CodeVO>> response) {
                dismissProgress();
                if (response.isSuccessful()) {
                    CodeVO data = response.body().getResult();
                    showTost("验证码已发送", Toast.LENGTH_LONG);
                    // The countdown starts only after the server accepts the request, so a failed
                    // send leaves the label clickable.
                    time.start();

                } else {
                    showTost(response.raw().message(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CodeVO>> call, Throwable t) {
                dismissProgress();
                // Unlike commit, every failure here becomes a toast, with no snackbar routing.
                showTost(ExceptionHandle.handleException(t).getMessage(), Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Both fields start masked, so true means the next tap reveals the text.
     */
    private boolean isHide = true;
    private boolean isHide_ = true;
}
