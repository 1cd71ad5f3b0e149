package com.telbetia.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.telbetia.eventbus.HasNewEvent;
import com.telbetia.hxsg.BiuEaseHelper;
import com.telbetia.model.DifferentTypeVO;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.user.activity.ConsultationActivity;
import com.telbetia.user.activity.QuestionActivity;
import com.telbetia.utils.ImageDisplayUtil;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConsultNewFragment extends BaseFragment {

    @InjectView(R.id.questionAndAnswer)
    LinearLayout questionAndAnswer;
    @InjectView(R.id.consultation)
    LinearLayout consultation;
    @InjectView(R.id.questionAndAnswerMessageNumber)
    TextView questionAndAnswerMessageNumber;
    @InjectView(R.id.ivQuestionAndAnswer)
    ImageView ivQuestionAndAnswer;
    @InjectView(R.id.tvQuestionAndAnswer)
    TextView tvQuestionAndAnswer;
    @InjectView(R.id.consultationMessageNumber)
    TextView consultationMessageNumber;
    private boolean readAll = false;
    private EMConnectionListener connectionListener;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_consult_new, container, false);
        ButterKnife.inject(this, view);
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        questionAndAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), QuestionActivity.class));
                if (readAll) {
                    changeToRead();
                }
            }
        });

        consultation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ConsultationActivity.class));
            }
        });
        if (!MyApplication.userIdIsEmpty(getContext())) {
            connectionListener = new EMConnectionListener() {
                @Override
                public void onConnected() {

                }

                @Override
                public void onDisconnected(int error) {

                }
            };
            EMClient.getInstance().addConnectionListener(connectionListener);
        }
    }

    public void doDisconnected(int errorCode) {
        // 207、206：账号被移除或者登录其他设备，不做处理
        if (errorCode != 207 && errorCode != 206) {
            if (errorCode == 305) {
                BiuEaseHelper.loginOut();
            } else {
                BiuEaseHelper.reset();
            }
        }
    }

    @Override
    public void loadData() {
        //获取是否新消息的请求
        if (!TextUtils.isEmpty(PreferencesUtil.getString(getContext(), PreferencesUtil.USER_ID))) {
            if (PreferencesUtil.getBoolean(getActivity(),PreferencesUtil.KEY_IS_ENGINEER)){
                differentType();
            }
        }
    }


    private void differentType() {

        Apiservice apiservice = ApiUtil.getInstance().create();
        final HashMap<String, Object> map = new HashMap<>();
        map.put("userId", PreferencesUtil.getString(getContext(), PreferencesUtil.USER_ID));
        map.put("page", 1);
        apiservice.differentType(map).enqueue(new Callback<ApiResponseBody<DifferentTypeVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<DifferentTypeVO>> call, Response<ApiResponseBody<DifferentTypeVO>> response) {
                if (response.isSuccessful()) {
                    DifferentTypeVO differentTypeVO = response.body().getResult();
                    if (differentTypeVO == null) {
                        return;
                    }
                    if (differentTypeVO.getIsNotReadNum() > 0) {
                        readAll = true;
                        questionAndAnswerMessageNumber.setText(String.valueOf(differentTypeVO.getIsNotReadNum()));
                        ImageDisplayUtil.loadCircleHeadImage(getActivity(), ivQuestionAndAnswer, differentTypeVO.getUserPic());
                        tvQuestionAndAnswer.setText(differentTypeVO.getUserName());
                        questionAndAnswerMessageNumber.setVisibility(View.VISIBLE);
                        ivQuestionAndAnswer.setVisibility(View.VISIBLE);
                    }else{
                        readAll = false;
                        tvQuestionAndAnswer.setText("");
                        questionAndAnswerMessageNumber.setVisibility(View.INVISIBLE);
                        ivQuestionAndAnswer.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<DifferentTypeVO>> call, Throwable t) {
                ApiException apiException = ExceptionHandle.handleException(t);
                if (apiException.isTokenInvalid()) {
                    showUnLoginSnackbar();
                } else if (apiException.isNetConnected()) {
                    showSetNetworkSnackbar();
                } else {
                    showTost(apiException.getMessage(), 0);
                }
            }
        });
    }

    //免费问批量已读
    private void changeToRead() {
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", PreferencesUtil.getString(getContext(), PreferencesUtil.USER_ID));
        map.put("page", 1);
        apiservice.changeToRead(map).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                dismissProgress();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                dismissProgress();
                ApiException apiException = ExceptionHandle.handleException(t);

                if (apiException.isTokenInvalid()) {
                    showUnLoginSnackbar();
                } else if (apiException.isNetConnected()) {
                    showSetNetworkSnackbar();
                } else {
                    showTost(apiException.getMessage(), 0);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (connectionListener != null) {
            EMClient.getInstance().removeConnectionListener(connectionListener);
            connectionListener = null;
        }
        EventBus.getDefault().unregister(this);
        ButterKnife.reset(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hasNewMsg(HasNewEvent event) {
        //5没有新消息
        if (event.getType() == 5) {
            consultationMessageNumber.setVisibility(View.GONE);
        } else if (event.getType() == 6) {
            //6有新消息
            consultationMessageNumber.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }
}
