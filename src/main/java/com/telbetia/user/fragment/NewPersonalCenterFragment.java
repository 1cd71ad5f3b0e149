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
import android.widget.RelativeLayout;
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
import com.telbetia.engineer.activity.BalanceActivity;
import com.telbetia.eventbus.HasNewEvent;
import com.telbetia.eventbus.PersonalCenterEvent;
import com.telbetia.model.DifferentTypeVO;
import com.telbetia.model.OpenAuthVO;
import com.telbetia.model.UserInfoVO;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.modulebase.common.util.Util;
import com.telbetia.user.activity.AboutUsActivity;
import com.telbetia.user.activity.AuthenticateActivity;
import com.telbetia.user.activity.CollectionActivity;
import com.telbetia.user.activity.ConsumptionRecordActivity;
import com.telbetia.user.activity.MyFollowActivity;
import com.telbetia.user.activity.MyPublishActivity;
import com.telbetia.user.activity.OpinionActivity;
import com.telbetia.user.activity.PersonalInfoActivity;
import com.telbetia.user.activity.ServiceOrderActivity;
import com.telbetia.user.activity.SettingActivity;
import com.telbetia.user.activity.ShareActivity;
import com.telbetia.user.activity.SystemMessageActivity;
import com.telbetia.user.activity.UpdateEngineerInfoActivity;
import com.telbetia.utils.ImageDisplayUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 个人中心
 */
public class NewPersonalCenterFragment extends BaseFragment {


    @InjectView(R.id.ivUser)
    ImageView ivUser;
    @InjectView(R.id.mAuth)
    LinearLayout mAuth;
    @InjectView(R.id.tvUserName)
    TextView tvUserName;
    @InjectView(R.id.tvUserTel)
    TextView tvUserTel;
    @InjectView(R.id.llUserHead)
    LinearLayout llUserHead;
    @InjectView(R.id.tvAuth)
    TextView tvAuth;
    @InjectView(R.id.ivEngineer)
    ImageView ivEngineer;
    @InjectView(R.id.tvEngineerName)
    TextView mEngineerNametv;
    @InjectView(R.id.llEngineerHead)
    LinearLayout llEngineerHead;
    @InjectView(R.id.llAnswerNumber)
    LinearLayout llAnswerNumber;
    @InjectView(R.id.answerNumber)
    TextView answerNumber;
    @InjectView(R.id.tvEngineerTag1)
    TextView mTag1;
    @InjectView(R.id.tvEngineerTag2)
    TextView mTag2;
    @InjectView(R.id.tvFansNumber)
    TextView tvFansNumber;
    @InjectView(R.id.workTime)
    TextView workTime;
    @InjectView(R.id.llWorkTime)
    LinearLayout llWorkTime;
    @InjectView(R.id.rl_personal_money)
    RelativeLayout mEngineerBalance;
    @InjectView(R.id.tv_personal_money)
    TextView mBalance;
    @InjectView(R.id.tvRelease)
    TextView tvRelease;
    @InjectView(R.id.tv_personal_attention)
    TextView mAttention;
    @InjectView(R.id.tv_personal_collection)
    TextView mCollection;
    @InjectView(R.id.tvPersonalMessage)
    LinearLayout tvPersonalMessage;
    @InjectView(R.id.tv_personal_opinion)
    TextView mOpinion;
    @InjectView(R.id.tv_personal_aboutus)
    TextView mAboutUS;
    @InjectView(R.id.tv_personal_setting)
    TextView mSetting;
    @InjectView(R.id.tvInvitation)
    TextView tvInvitation;
    @InjectView(R.id.myOrder)
    RelativeLayout myOrder;
    @InjectView(R.id.bill)
    RelativeLayout bill;
    @InjectView(R.id.messageNumber)
    TextView messageNumber;
    @InjectView(R.id.ivPersonalMessage)
    ImageView ivPersonalMessage;
    @InjectView(R.id.tvPersonalMessageContent)
    TextView tvPersonalMessageContent;


    private UserInfoVO mUserInfo;

    private String authStatus = "";//认证状态

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_personal_center_engineer, container, false);
        ButterKnife.inject(this, view);
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view){
        ivEngineer.setOnClickListener(this);

        tvAuth.setOnClickListener(new View.OnClickListener() {//申请认证
             @Override
             public void onClick(View v) {
                 if (authStatus.equals("0")){
                     showTost("您的申请正在审核中，不能再次申请！",1);
                 }else {
                     startActivity(new Intent(getActivity(), AuthenticateActivity.class));
                 }
             }
         }
        );
        mAttention.setOnClickListener(this);
        mCollection.setOnClickListener(this);
        tvPersonalMessage.setOnClickListener(this);
        mOpinion.setOnClickListener(this);
        mAboutUS.setOnClickListener(this);
        mSetting.setOnClickListener(this);

        //  用户
        llEngineerHead.setOnClickListener(this);
        llUserHead.setOnClickListener(this);

        myOrder.setOnClickListener(this);
        mEngineerBalance.setOnClickListener(this);
        tvRelease.setOnClickListener(this);
        llWorkTime.setOnClickListener(this);
        tvInvitation.setOnClickListener(this);
        bill.setOnClickListener(this);


    }


    public void showEngineer(boolean isEngineer) {
        if (isEngineer) {
            // 工程师
            bill.setVisibility(View.GONE);
            llEngineerHead.setVisibility(View.VISIBLE);
            mEngineerBalance.setVisibility(View.VISIBLE);
            llUserHead.setVisibility(View.GONE);
            llAnswerNumber.setVisibility(View.VISIBLE);
            mAuth.setVisibility(View.GONE);
        } else {
            bill.setVisibility(View.VISIBLE);
            llEngineerHead.setVisibility(View.GONE);
            mEngineerBalance.setVisibility(View.GONE);
            llUserHead.setVisibility(View.VISIBLE);
            llAnswerNumber.setVisibility(View.GONE);
        }
    }

    /**
     * 获取用户数据
     *
     * @param isAuthStatus 是否从申请认证跳转过来的
     */
    private void getUserData(final boolean isAuthStatus) {
        //未登录
        if (MyApplication.userIdIsEmpty(getContext())) {
            return;
        }
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> params = new HashMap<>();
        params.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
        apiservice.getUserInfo(params).enqueue(new Callback<ApiResponseBody<UserInfoVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UserInfoVO>> call, Response<ApiResponseBody<UserInfoVO>> response) {
                if (mAuth == null) {
                    return;
                }
                if (response.isSuccessful() && response.body().getResult() != null) {
                    mUserInfo = response.body().getResult();

                    if (mUserInfo.getHasTixianPwd() == 0) {
                        PreferencesUtil.putBoolean(getActivity(), PreferencesUtil.KEY_HAS_TX_PWD, false);
                    } else
                        PreferencesUtil.putBoolean(getActivity(), PreferencesUtil.KEY_HAS_TX_PWD, true);
                    if (mUserInfo.getIsEngineer() == 1) {
                        PreferencesUtil.putBoolean(getActivity(), PreferencesUtil.KEY_IS_ENGINEER, true);
                        PreferencesUtil.putString(getActivity(), PreferencesUtil.KEY_NAME, "" + mUserInfo.getRealname());
                    } else {
                        PreferencesUtil.putBoolean(getActivity(), PreferencesUtil.KEY_IS_ENGINEER, false);
                        PreferencesUtil.putString(getActivity(), PreferencesUtil.KEY_NAME, "" + mUserInfo.getUsername());
                    }
                    PreferencesUtil.putString(getActivity(), PreferencesUtil.KEY_PHONE, mUserInfo.getPhone());
                    PreferencesUtil.putString(getActivity(), PreferencesUtil.HEAD_IMG, mUserInfo.getUserPic());

                    if (!Util.isEmpty(mUserInfo.getAuthStatus())) {//防止报错
                        authStatus = mUserInfo.getAuthStatus();//获取用户认证状态
                    }

                    setUI(mUserInfo, isAuthStatus);

                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<UserInfoVO>> call, Throwable t) {
                ApiException apiException = ExceptionHandle.handleException(t);
                if (apiException.isTokenInvalid()) {
                } else if (apiException.isNetConnected()) {
                    showSetNetworkSnackbar();
                }
            }
        });
    }

    private void setUI(UserInfoVO mUserInfo,final boolean isAuthStatus) {
        if (mUserInfo.getIsEngineer() == 1) {
            //工程师
            showEngineer(true);
            mBalance.setText(String.valueOf(mUserInfo.getMoney()));
            ImageDisplayUtil.loadCircleHeadImage(getActivity(), ivEngineer, mUserInfo.getUserPic());
            mEngineerNametv.setText(mUserInfo.getRealname());
            //Tag
            if (Util.isEmpty(mUserInfo.getLabel())) {
                mTag1.setVisibility(View.GONE);
                mTag2.setVisibility(View.GONE);
            } else {
                String[] labelTag = mUserInfo.getLabel().split(",");

                if (labelTag.length == 0) {
                    mTag1.setVisibility(View.GONE);
                    mTag2.setVisibility(View.GONE);
                } else if (labelTag.length == 1) {
                    mTag1.setVisibility(View.VISIBLE);
                    mTag2.setVisibility(View.GONE);
                    mTag1.setText(labelTag[0]);
                } else if (labelTag.length == 2) {
                    mTag1.setVisibility(View.VISIBLE);
                    mTag2.setVisibility(View.VISIBLE);
                    mTag1.setText(labelTag[0]);
                    mTag2.setText(labelTag[1]);
                } else if (labelTag.length > 2) {
                    mTag1.setVisibility(View.VISIBLE);
                    mTag2.setVisibility(View.VISIBLE);
                    mTag1.setText(labelTag[0]);
                    mTag2.setText(labelTag[1]);
                }
            }

            tvFansNumber.setText("粉丝：" + mUserInfo.getFollowNum());
            workTime.setText("修改在线时间\n" + ""+mUserInfo.getOnlineTime());
            llAnswerNumber.setVisibility(View.VISIBLE);
            answerNumber.setText(mUserInfo.getAnswerNum() + "条");

        } else {
            //普通用户
            showEngineer(false);
            ImageDisplayUtil.loadCircleHeadImage(getActivity(), ivUser, mUserInfo.getUserPic());
            tvUserName.setText(mUserInfo.getUsername());
            tvUserTel.setText("00000000000");
            if (isAuthStatus){
                if (authStatus.equals("0")){
                    showTost("您的申请正在审核中，不能再次申请！",1);
                }else {
                    startActivity(new Intent(getActivity(), AuthenticateActivity.class));
                }
            }else {
                Apiservice apiservice = ApiUtil.getInstance().create();
                apiservice.isOpenAuth(new HashMap<String, Object>()).enqueue(new Callback<ApiResponseBody<OpenAuthVO>>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody<OpenAuthVO>> call, Response<ApiResponseBody<OpenAuthVO>> response) {
                        if (mAuth == null) {
                            return;
                        }
                        if (response.isSuccessful()){
                            if (response.body().getResult().getIs_show().equals("0")){
                                mAuth.setVisibility(View.GONE);
                            }else {
                                mAuth.setVisibility(View.VISIBLE);
                            }
                        }else {
                            showTost(response.raw().message(),1);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody<OpenAuthVO>> call, Throwable t) {
                        ApiException apiException = ExceptionHandle.handleException(t);
                        if (apiException.isTokenInvalid()) {
                        } else if (apiException.isNetConnected()) {
                            showSetNetworkSnackbar();
                        }
                    }
                });
            }
        }
    }

     @Override
     public void onDestroyView() {
         super.onDestroyView();
         ButterKnife.reset(this);
     }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llUserHead://用户 进入个人信息
            case R.id.ivEngineer://工程师 进入个人信息
                if (mUserInfo == null) {
                    break;
                }
                Intent intent = new Intent(getActivity(), PersonalInfoActivity.class);
                intent.putExtra("name", mUserInfo.getUsername());
                intent.putExtra("head", mUserInfo.getUserPic());
                startActivity(intent);
                break;
            case R.id.rl_personal_money://工程师余额记录
                startActivity(new Intent(getActivity(), BalanceActivity.class));
                break;
            case R.id.tv_personal_attention:
                startActivity(new Intent(getActivity(), MyFollowActivity.class));
                break;
            case R.id.tv_personal_collection:
                startActivity(new Intent(getActivity(), CollectionActivity.class));
                break;
            case R.id.tv_personal_opinion:
                startActivity(new Intent(getActivity(), OpinionActivity.class));
                break;
            case R.id.tv_personal_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.tv_personal_aboutus:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            case R.id.myOrder://服务订单
                startActivity(new Intent(getActivity(), ServiceOrderActivity.class));
                break;
            case R.id.llWorkTime://更改个人信息
                startActivity(new Intent(getActivity(), UpdateEngineerInfoActivity.class));
                break;
            case R.id.bill://用户余额记录
                startActivity(new Intent(getActivity(), ConsumptionRecordActivity.class));

                break;
            case R.id.tvPersonalMessage://系统消息
                startActivity(new Intent(getActivity(), SystemMessageActivity.class));
                break;
            case R.id.tvRelease://我的发布
                startActivity(new Intent(getActivity(), MyPublishActivity.class));
                break;
            case R.id.tvInvitation:
                Intent intent2 = new Intent(getActivity(), ShareActivity.class);
                intent2.putExtra("type", -1);
                startActivity(intent2);
                break;
            case R.id.tvAuth:
                getUserData(true);//申请认证
                break;
            default:
                break;
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(PreferencesUtil.getString(getContext(), PreferencesUtil.USER_ID))) {
            getUserData(false);
            notReadMessageNum();

        }

    }

    private void notReadMessageNum() {
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", PreferencesUtil.getString(getContext(), PreferencesUtil.USER_ID));
        map.put("page", 1);
        apiservice.notReadMessageNum(map).enqueue(new Callback<ApiResponseBody<DifferentTypeVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<DifferentTypeVO>> call, Response<ApiResponseBody<DifferentTypeVO>> response) {
                if (messageNumber == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    DifferentTypeVO bean = response.body().getResult();
                    if (bean != null) {
                        if (bean.getNotReadNum() > 0) {
                            HasNewEvent.postEvent(4);
                            messageNumber.setVisibility(View.VISIBLE);
                            messageNumber.setText(String.valueOf(bean.getNotReadNum()));
                            tvPersonalMessageContent.setText(bean.getContent());
                            if(!TextUtils.isEmpty(bean.getImg())){
                                ivPersonalMessage.setVisibility(View.VISIBLE);
                                ImageDisplayUtil.loadCircleHeadImage(getActivity(),ivPersonalMessage,bean.getImg());
                            }else {
                                ivPersonalMessage.setVisibility(View.GONE);
                            }

                        } else {
                            HasNewEvent.postEvent(3);
                            messageNumber.setVisibility(View.INVISIBLE);
                            tvPersonalMessageContent.setText("");
                            ivPersonalMessage.setVisibility(View.GONE);
                        }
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void personalCenter(PersonalCenterEvent event) {
        if (!TextUtils.isEmpty(PreferencesUtil.getString(getContext(), PreferencesUtil.USER_ID))) {
            getUserData(false);
            notReadMessageNum();
        }
    }


}
