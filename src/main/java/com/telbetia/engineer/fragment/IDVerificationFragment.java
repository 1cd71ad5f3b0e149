/*
 * Checks an ID card number together with an SMS code before opening SetWithDrawPwdActivity with
 * flag 2. Both clickable views use this fragment as their listener, and onClick routes by view id.
 * "Send" requests a code for the stored phone. "Next" validates the two trimmed inputs and posts
 * them, with the user id and type 3, through updateNick. loadData is empty, so no code goes out
 * until the user taps send. After each successful send, a 60-second TimeCount locks the send view
 * and releases it when it ends.
 */
package com.telbetia.engineer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.telbetia.architecture.retrofit.ApiException;
import com.telbetia.architecture.retrofit.ApiResponseBody;
import com.telbetia.architecture.rxjava.ExceptionHandle;
import com.telbetia.base.BaseFragment;
import com.telbetia.engineer.activity.SetWithDrawPwdActivity;
import com.telbetia.model.CodeVO;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.modulebase.common.util.Util;
import com.telbetia.utils.MCountDownTimer;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IDVerificationFragment extends BaseFragment {


    @InjectView(R.id.et_varification_id)
    EditText mIDCardEt;
    @InjectView(R.id.et_varification_code)
    EditText mCodeEt;
    @InjectView(R.id.tv_varification_send_code)
    TextView mSendCodeTv;
    @InjectView(R.id.tv_varification_send_next)
    TextView mNextTv;

    /**
     * Built once in initView; each successful sendCode restarts it.
     */
    private TimeCount timeCount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Fields are injected before the group reaches BaseFragment.onCreateView, so they are set
        // before the base class works with the view.
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_id_varification, container,false);
        ButterKnife.inject(this,viewGroup);
        return super.onCreateView(inflater, viewGroup, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        getBaseActivity().setBackNavigationIcon();
        // Passing this works because the fragment itself is a View.OnClickListener; onClick below
        // tells the two views apart by id.
        mSendCodeTv.setOnClickListener(this);
        mNextTv.setOnClickListener(this);
        timeCount = new TimeCount(60 * 1000, 1000);
    }

    /**
     * Left empty, so opening the screen sends nothing. The user has to tap send to request a code.
     */
    @Override
    public void loadData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_varification_send_code:
                sendCode();
                break;
            case R.id.tv_varification_send_next:
                // Both inputs are trimmed here, so a card number padded with spaces is checked and
                // sent without them.
                doNext(mIDCardEt.getText().toString().trim(),mCodeEt.getText().toString().trim());
                break;
        }
    }

    /**
     * Validation runs in a fixed order: card empty, card format via Util.doAuthentication, then
     * code empty. The first failing check shows its toast and stops, so an empty card is never
     * reported as a bad format.
     */
    private void doNext(String id_card, String code) {
        if(Util.isEmpty(id_card)){
            showTost("请输入身份证号码！",Toast.LENGTH_SHORT);
            return;
        }
        if(!Util.doAuthentication(id_card)){
            showTost("请输入合法的身份证格式！",Toast.LENGTH_SHORT);
            return;
        }
        if(Util.isEmpty(code)){
            showTost("请输入验证码!",Toast.LENGTH_SHORT);
            return;
        }
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String,Object> map = new HashMap<>();
        map.put("userid",PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
        map.put("type",3);
        // cardNo is the one field this request adds to the body the SMS-only screen sends.
        map.put("cardNo",id_card);
        map.put("code",code);
        showProgress(this.getClass().getSimpleName());
        apiservice.updateNick(map).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                dismissProgress();
                if(response.isSuccessful()){
                    // Guards against a reply that arrives after the fragment has been detached,
                    // when there is no activity to start from or finish.
                    if (getActivity() == null) {
                        return;
                    }
                    Intent intent = new Intent(getActivity(), SetWithDrawPwdActivity.class);
                    // Flag 2 identifies the ID-card path to SetWithDrawPwdActivity.
                    intent.putExtra("flag",2);
                    startActivity(intent);
                    getActivity().finish();
                }else{
                    showTost(response.raw().message(),Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                dismissProgress();
                // An invalid token shows the login prompt, a connectivity problem shows the
                // network prompt, and any other error shows its message in a toast.
                ApiException apiException = ExceptionHandle.handleException(t);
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

    /**
     * Requests a code for the phone stored in preferences with type 1, the same request the
     * SMS-only screen makes.
     */
    private void sendCode() {
        hideSoftKeyboard();
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String,Object> map = new HashMap<>();
        map.put("phone", PreferencesUtil.getString(getActivity(), PreferencesUtil.KEY_PHONE));
        map.put("type",1);
        showProgress(this.getClass().getSimpleName());
        apiservice.sendCode(map).enqueue(new Callback<ApiResponseBody<CodeVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CodeVO>> call, Response<ApiResponseBody<CodeVO>> response) {
                dismissProgress();
                if (response.isSuccessful()) {
                    CodeVO code = response.body().getResult();
                    showTost("验证码已发送",Toast.LENGTH_LONG);
                    // The countdown starts only after the server accepts the send, so a failed
                    // send leaves the view clickable for a retry.
                    timeCount.start();
                } else {
                    showTost(response.raw().message(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CodeVO>> call, Throwable t) {
                dismissProgress();
                ApiException apiException = ExceptionHandle.handleException(t);
                showTost(apiException.getMessage(),Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Being an inner class, it reads the fragment's live mSendCodeTv field, which is null after
     * onDestroyView.
     */
    class TimeCount extends MCountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (null==mSendCodeTv) return;
            mSendCodeTv.setText("发送验证码");
            mSendCodeTv.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (null==mSendCodeTv) return;
            mSendCodeTv.setClickable(false);
            // Shows whole seconds by integer division, for example 42,900 ms gives 42, and keeps
            // the view unclickable until onFinish.
            mSendCodeTv.setText(millisUntilFinished / 1000 + "秒后重发");
        }
    }

}
