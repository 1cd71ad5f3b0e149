/*
 * Shows the signed-in user's personal centre and routes taps on its entries to other screens. Each
 * onResume calls loadData, which fetches the user's info, caches several fields in PreferencesUtil
 * and hands the result to setUI. setUI switches between the engineer and the normal header via
 * showEngineer, and for non-engineers it makes a second request to decide whether the auth entry
 * is visible. Both responses arrive asynchronously, so their callbacks first check mAuth, which
 * ButterKnife.reset nulls in onDestroyView, and stop if the view is gone. onClick reads mUserInfo
 * and authStatus, the state left by the last successful load.
 */
package com.telbetia.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.telbetia.engineer.activity.BalanceActivity;
import com.telbetia.model.OpenAuthVO;
import com.telbetia.model.UserInfoVO;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.modulebase.common.util.Util;
import com.telbetia.user.activity.AboutUsActivity;
import com.telbetia.user.activity.AuthenticateActivity;
import com.telbetia.user.activity.CollectionActivity;
import com.telbetia.user.activity.MessageCenterActivity;
import com.telbetia.user.activity.MyFollowActivity;
import com.telbetia.user.activity.OpinionActivity;
import com.telbetia.user.activity.PersonalInfoActivity;
import com.telbetia.user.activity.ServiceOrderActivity;
import com.telbetia.user.activity.SettingActivity;
import com.telbetia.utils.ImageDisplayUtil;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PersnolCenterFragment extends BaseFragment {

    @InjectView(R.id.iv_head)
    ImageView mHeadIMG;
    @InjectView(R.id.tv_info)
    TextView mInfo;
    @InjectView(R.id.tv_auth)
    TextView mAuth;
    @InjectView(R.id.iv_engineer)
    ImageView mEngineerHeadImg;
    @InjectView(R.id.tv_engineer_name)
    TextView mEngineerNametv;
    @InjectView(R.id.tv_personal_attention)
    TextView mAttention;
    @InjectView(R.id.tv_personal_collection)
    TextView mCollection;
    @InjectView(R.id.tv_personal_message)
    TextView mMessage;
    @InjectView(R.id.tv_personal_opinion)
    TextView mOpinion;
    @InjectView(R.id.tv_personal_aboutus)
    TextView mAboutUS;
    @InjectView(R.id.tv_personal_setting)
    TextView mSetting;
    @InjectView(R.id.tv_personal_money)
    TextView mBalance;
    @InjectView(R.id.tv_personal_phone)
    TextView mPhone;
    @InjectView(R.id.rl_personal_money)
    RelativeLayout mEngineerBalance;
    @InjectView(R.id.rl_personal_phone)
    RelativeLayout mEngineerPhone;
    @InjectView(R.id.ll_head_engineer)
    LinearLayout mEngineerHead;
    @InjectView(R.id.ll_head_normal)
    LinearLayout mNormalHead;
    @InjectView(R.id.tv_engineer_tag1)
    TextView mTag1;
    @InjectView(R.id.tv_engineer_tag2)
    TextView mTag2;
    @InjectView(R.id.tv_fenshu1)
    TextView mFenshu1;
    @InjectView(R.id.tv_fenshu2)
    TextView mFenshu2;
    @InjectView(R.id.tv_fenshu3)
    TextView mFenshu3;
    @InjectView(R.id.myOrder)
    TextView myOrder;

    /**
     * Result of the last successful user-info response. It is null until the first one arrives,
     * which is why the header click checks it before opening the personal info screen.
     */
    private UserInfoVO mUserInfo;
    /**
     * Starts empty, so the auth entry opens the authentication screen until a load reports status
     * "0". It is only overwritten when the server's value, turned into text, is non-empty.
     */
    private String authStatus = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Binding happens right after inflation, so every annotated field is set before the root
        // is passed to BaseFragment.onCreateView, whose result becomes the fragment's view.
        ViewGroup rootV = (ViewGroup) inflater.inflate(R.layout.fragment_personal_center, container, false);
        ButterKnife.inject(this, rootV);

        return super.onCreateView(inflater, rootV, savedInstanceState);
    }

    @Override
    protected void initView(View v) {

        // The fragment itself handles every click, and onClick tells the sources apart by id. The
        // engineer picture, name, tags, scores and phone rows get no listener, so tapping them
        // does nothing.
        mHeadIMG.setOnClickListener(this);
        mAuth.setOnClickListener(this);
        mAttention.setOnClickListener(this);
        mCollection.setOnClickListener(this);
        mMessage.setOnClickListener(this);
        mOpinion.setOnClickListener(this);
        mAboutUS.setOnClickListener(this);
        mSetting.setOnClickListener(this);
        mBalance.setOnClickListener(this);
        mEngineerHead.setOnClickListener(this);
        mNormalHead.setOnClickListener(this);
        myOrder.setOnClickListener(this);

    }

    /**
     * Exactly one header is visible at a time. Engineers see the engineer header plus the balance
     * and phone rows; others see only the normal header.
     */
    public void showEngineer(boolean isEngineer){

        if (isEngineer){

            mEngineerHead.setVisibility(View.VISIBLE);
            mEngineerBalance.setVisibility(View.VISIBLE);
            mEngineerPhone.setVisibility(View.VISIBLE);
            mNormalHead.setVisibility(View.GONE);

        }else{

            mEngineerHead.setVisibility(View.GONE);
            mEngineerBalance.setVisibility(View.GONE);
            mEngineerPhone.setVisibility(View.GONE);
            mNormalHead.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void loadData() {
        // 如果userid为空 用户没有登录
        if (MyApplication.userIdIsEmpty(getContext())){
            // No request is made, and the views keep whatever the layout or a previous load put in
            // them.
            return;
        }

        Apiservice userService= ApiUtil.getInstance().create();

        HashMap<String,Object> param=new HashMap<>();

        // The server is queried with the stored user id as the single parameter.
        param.put("userid", PreferencesUtil.getString(getActivity(),PreferencesUtil.USER_ID));

        userService.getUserInfo(param).enqueue(new Callback<ApiResponseBody<UserInfoVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UserInfoVO>> call, Response<ApiResponseBody<UserInfoVO>> response) {
                // The request can finish after onDestroyView, when reset has already nulled mAuth
                // and the other view fields. The callback exits here so it never writes to views
                // that no longer exist.
                if (mAuth == null) {
                    return;
                }

                // A non-2xx response is ignored: no preference is written and the UI is left
                // unchanged.
                if(response.isSuccessful()){

                    mUserInfo = response.body().getResult();

                    // 0 stores false under KEY_HAS_TX_PWD; any other value stores true.
                    if(mUserInfo.getHasTixianPwd()==0){
                        PreferencesUtil.putBoolean(getActivity(),PreferencesUtil.KEY_HAS_TX_PWD,false);
                    }else{
                        PreferencesUtil.putBoolean(getActivity(),PreferencesUtil.KEY_HAS_TX_PWD,true);
                    }

                    // Only 1 marks an engineer; 0, 2 or any other value takes the normal branch,
                    // both here and in setUI. Engineers are cached under their real name, and
                    // everyone else under their user name.
                    if(mUserInfo.getIsEngineer() == 1){

                        PreferencesUtil.putBoolean(getActivity(),PreferencesUtil.KEY_IS_ENGINEER,true);
                        PreferencesUtil.putString(getActivity(),PreferencesUtil.KEY_NAME,""+mUserInfo.getRealname());

                    }else{
                        PreferencesUtil.putBoolean(getActivity(),PreferencesUtil.KEY_IS_ENGINEER,false);
                        PreferencesUtil.putString(getActivity(),PreferencesUtil.KEY_NAME,""+mUserInfo.getUsername());

                    }

                    PreferencesUtil.putString(getActivity(),PreferencesUtil.KEY_PHONE,mUserInfo.getPhone());
                    PreferencesUtil.putString(getActivity(),PreferencesUtil.HEAD_IMG,mUserInfo.getUserPic());


                    if(!Util.isEmpty(""+mUserInfo.getAuthStatus())) {
                        authStatus = mUserInfo.getAuthStatus();
                    }

                    setUI(mUserInfo);

                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<UserInfoVO>> call, Throwable t) {
                // The snackbar appears only when isTokenInvalid is false and isNetConnected is
                // true. Every other failure is silent here.
                ApiException apiException=ExceptionHandle.handleException(t);
                if(!apiException.isTokenInvalid()&&apiException.isNetConnected()){
                    showSetNetworkSnackbar();
                }
            }
        });
    }

    /**
     * The engineer flag is read from mUserInfo while the displayed fields come from vo. The only
     * call passes mUserInfo, so both are the same object.
     */
    private void setUI(UserInfoVO vo) {

        if(mUserInfo.getIsEngineer() == 1){

            showEngineer(true);

            mBalance.setText(String.valueOf(vo.getMoney()));

            mPhone.setText("13000000000");

            ImageDisplayUtil.loadCircleHeadImage(getActivity(), mEngineerHeadImg, vo.getUserPic());

            mEngineerNametv.setText(vo.getUsername());

            // 标签以逗号分隔，最多显示前两个
            if(!Util.isEmpty(vo.getLabel())){

                // For a label "a,b,c", split gives three parts and only a and b are shown. For
                // ",," Java's split drops trailing empty strings and returns zero parts, so the
                // length-0 case can occur even though the label is non-empty.
                String[] tags = vo.getLabel().split(",");


                if(tags.length==0){
                    mTag1.setVisibility(View.GONE);
                    mTag2.setVisibility(View.GONE);
                }else if(tags.length==1){
                    mTag1.setVisibility(View.VISIBLE);
                    mTag2.setVisibility(View.GONE);
                    mTag1.setText(tags[0]);
                }else if(tags.length==2){
                    mTag1.setVisibility(View.VISIBLE);
                    mTag2.setVisibility(View.VISIBLE);
                    mTag1.setText(tags[0]);
                    mTag2.setText(tags[1]);
                }else if(tags.length>2){
                    mTag1.setVisibility(View.VISIBLE);
                    mTag2.setVisibility(View.VISIBLE);
                    mTag1.setText(tags[0]);
                    mTag2.setText(tags[1]);
                }

            }else{
                mTag1.setVisibility(View.GONE);
                mTag2.setVisibility(View.GONE);
            }

            mFenshu1.setText(String.valueOf(vo.getAttitude()));
            mFenshu2.setText(String.valueOf(vo.getQuality()));
            mFenshu3.setText(String.valueOf(vo.getSpeed()));

        }else{

            showEngineer(false);

            ImageDisplayUtil.loadCircleHeadImage(getActivity(), mHeadIMG, vo.getUserPic());

            mInfo.setText(vo.getUsername()+"    "+vo.getPhone());

            // The server decides the auth entry's visibility on every load, and the request
            // carries an empty parameter map. Engineers never make this request, so for them mAuth
            // keeps whatever visibility it last had.
            ApiUtil.getInstance().create().isOpenAuth(new HashMap<String,Object>()).enqueue(new Callback<ApiResponseBody<OpenAuthVO>>() {
                @Override
                public void onResponse(Call<ApiResponseBody<OpenAuthVO>> call, Response<ApiResponseBody<OpenAuthVO>> response) {
                    if (mAuth == null) {
                        return;
                    }
                    if(response.isSuccessful()){
                        // Only the exact string "0" hides the entry; any other is_show value shows
                        // it.
                        if(response.body().getResult().getIs_show().equals("0")){
                            mAuth.setVisibility(View.GONE);
                        }else{
                            mAuth.setVisibility(View.VISIBLE);
                        }
                    }else{
                        // An unsuccessful HTTP reply shows its status message, such as "Not Found"
                        // for a 404, as a long toast.
                        showTost(response.raw().message(),Toast.LENGTH_LONG);
                    }
                }

                @Override
                public void onFailure(Call<ApiResponseBody<OpenAuthVO>> call, Throwable t) {
                    ApiException apiException=ExceptionHandle.handleException(t);
                    if(!apiException.isTokenInvalid()&&apiException.isNetConnected()){
                        showSetNetworkSnackbar();
                    }
                }
            });
        }

    }

    @Override
    public void onDestroyView() {
        // Resetting after super nulls every bound field. The mAuth checks in pending network
        // callbacks rely on this.
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.ll_head_normal:
            case R.id.ll_head_engineer:
                // Both headers open the same screen, using name and picture from the last
                // successful load; before one, the tap does nothing.
                if (mUserInfo == null) {
                    break;
                }
                Intent intent = new Intent(getActivity(), PersonalInfoActivity.class);
                intent.putExtra("name",mUserInfo.getUsername());
                intent.putExtra("head",mUserInfo.getUserPic());
                startActivity(intent);
                break;

            case R.id.tv_auth:

                // Status "0" blocks a new application: it shows a long toast and returns. The
                // initial empty value and every other status open the authentication screen.
                if("0".equals(authStatus)){
                    showTost("您的申请正在审核中，不能再次申请！",Toast.LENGTH_LONG);
                    return;
                }

                startActivity(new Intent(getActivity(), AuthenticateActivity.class));

                break;

            case R.id.tv_personal_money:

                startActivity(new Intent(getActivity(), BalanceActivity.class));

                break;

            case R.id.tv_personal_attention:

                startActivity(new Intent(getActivity(), MyFollowActivity.class));

                break;

            case R.id.tv_personal_collection:

                startActivity(new Intent(getActivity(), CollectionActivity.class));

                break;

            case R.id.tv_personal_message:

                startActivity(new Intent(getActivity(), MessageCenterActivity.class));

                break;

            case R.id.tv_personal_opinion:

                startActivity(new Intent(getActivity(), OpinionActivity.class));

                break;

            case R.id.tv_personal_aboutus:

                startActivity(new Intent(getActivity(), AboutUsActivity.class));

                break;

            case R.id.tv_personal_setting:

                startActivity(new Intent(getActivity(), SettingActivity.class));

                break;

            case R.id.myOrder:
                startActivity(new Intent(getActivity(),ServiceOrderActivity.class));

                break;
        }

    }

    @Override
    public void onResume() {

        // Reloading on each resume refreshes the header after the user returns from any screen
        // opened in onClick. The cost is one request per resume, or two for non-engineers.
        super.onResume();

        loadData();
    }
}
