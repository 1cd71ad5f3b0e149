/*
 * Shows one used-machine listing: it reads the listing id from the host activity's intent, fetches
 * the detail with getTwoHard, and fills the injected views in setUI. It lets a logged-in user call
 * or text the contact, toggle a follow through the follow endpoint, and open a share screen. A
 * custom toolbar fades in once the content has scrolled past the banner. Three fields carry state
 * between these paths: machineId (set in initView, read by both requests), usedMachine (null until
 * a load succeeds, guarding share, call and SMS) and isFollow (which decides the next follow
 * request).
 */
package com.telbetia.user.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.telbetia.model.UsedMachineDetailVO;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.modulebase.common.util.Util;
import com.telbetia.user.activity.ShareActivity;
import com.telbetia.widget.UseMachinDetailBanner;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UsedMachineDetailFragment extends BaseFragment {
    @InjectView(R.id.banner)
    UseMachinDetailBanner mBanner;
    @InjectView(R.id.tv_used_machine_name)
    TextView mTitle;
    @InjectView(R.id.tv_price)
    TextView mPrice;
    @InjectView(R.id.tv_time)
    TextView mTime;
    @InjectView(R.id.tv_model)
    TextView mModel;
    @InjectView(R.id.tv_address)
    TextView mAddress;
    @InjectView(R.id.tv_made_date)
    TextView mMadeDate;
    @InjectView(R.id.tv_work_hour)
    TextView mWorkHour;
    @InjectView(R.id.tv_state)
    TextView mState;
    @InjectView(R.id.tv_link_name)
    TextView mLinkName;
    @InjectView(R.id.tv_link_phone)
    TextView mLinkPhone;
    @InjectView(R.id.tv_info)
    TextView mInfo;
    @InjectView(R.id.tv_tonnage)
    TextView mTonnage;
    @InjectView(R.id.tv_brand)
    TextView mBrand;
    @InjectView(R.id.tv_sendSMS)
    TextView mSendSMS;
    @InjectView(R.id.tv_callPhone)
    TextView mCallPhone;
    @InjectView(R.id.tv_guanzhu)
    TextView mGuanzhu;

    @InjectView(R.id.myToolbar)
    LinearLayout myToolbar;//标题栏
    @InjectView(R.id.myBack)
    TextView myBack;//返回键
    @InjectView(R.id.myToolbarTitle)
    TextView myToolbarTitle;//标题
    @InjectView(R.id.myToolbarShare)
    TextView myToolbarShare;//分享
    @InjectView(R.id.scrollView)
    NestedScrollView scrollView;
    @InjectView(R.id.tvNumber)
    TextView tvNumber;
    /**
     * Stays null until a load returns a non-null result. Share, call and SMS do nothing while it
     * is null.
     */
    private UsedMachineDetailVO usedMachine;
    /**
     * Read from the host activity's "id" extra in initView. loadData and doFollow both send it, so
     * initView must run before either request.
     */
    private String machineId;
    @InjectView(R.id.llGuanZ)
    LinearLayout llGuanZ;
    @InjectView(R.id.ivGZ)
    ImageView ivGZ;
    /**
     * Mirrors the server's follow state. setUI sets it from is_follow, a successful follow
     * response flips it, and onClick reads it to choose temp.
     */
    private boolean isFollow = false;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // attachToRoot is false because the fragment framework attaches the returned view itself.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_used_machine_detail, container, false);

        // Fills the @InjectView fields before any of them is used; onDestroyView undoes this.
        ButterKnife.inject(this, rootView);

        // The inflated root goes to BaseFragment's onCreateView in its container argument, and
        // that call decides which view is returned.
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View view) {

        // The layout has its own myToolbar, so the host activity's toolbar is hidden.
        getBaseActivity().getToolbar().setVisibility(View.GONE);
        myBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBaseActivity().onBackPressed();
            }
        });
        myToolbarShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//type 0为二手
                // A tap before the detail has loaded is ignored. The shared id comes from the
                // loaded object, not from machineId.
                if (usedMachine == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), ShareActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("id",usedMachine.getId());
                startActivity(intent);

            }
        });
        // The title starts invisible; the scroll listener below sets its alpha.
        myToolbarTitle.setAlpha(0);
        machineId = getActivity().getIntent().getStringExtra("id");
        // These three views use the fragment's own onClick, which switches on the view id.
        mCallPhone.setOnClickListener(this);
        mSendSMS.setOnClickListener(this);
        llGuanZ.setOnClickListener(this);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // For example, with a 600 px banner, scrollY 599 keeps the bar's blue (51,153,254)
                // at alpha 0 and hides the title, while 600 or more makes both opaque.
                if (scrollY >= mBanner.getHeight()) {//滑过轮播图后显示标题栏
                    myToolbar.setBackgroundColor(Color.argb(255, 51, 153, 254));
                    myToolbarTitle.setAlpha(1);
                } else {
                    myToolbar.setBackgroundColor(Color.argb(0, 51, 153, 254));
                    myToolbarTitle.setAlpha(0);
                }
            }
        });

    }

    /**
     * onClick sends temp 1 to follow and 0 to unfollow. Nothing is sent unless checkIsLogin
     * passes. Only the HTTP status is checked, not the response body.
     */
    private void doFollow(int temp) {
        if (checkIsLogin("登录后可体验更多内容")) {
            Apiservice apiservice = ApiUtil.getInstance().create();
            HashMap<String, Object> map = new HashMap<>();
            map.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
            map.put("type", 0);
            map.put("temp", temp);
            map.put("id", machineId);
            showProgress(getClass().getSimpleName());
            apiservice.follow(map).enqueue(new Callback<ApiResponseBody>() {
                @Override
                public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                    dismissProgress();
                    // The view may have been reset while the request was pending, so a late
                    // response changes nothing.
                    if (mGuanzhu == null) {
                        return;
                    }
                    if (response.isSuccessful()) {
                        // For example, with isFollow true the tap sent temp 0; on success the
                        // label becomes 未关注 and isFollow turns false.
                        if (isFollow) {
                            mGuanzhu.setText("未关注");
                            ivGZ.setImageResource(R.mipmap.weiguanzhu);
                        } else {
                            mGuanzhu.setText("已关注");
                            ivGZ.setImageResource(R.mipmap.yiguanzh);
                        }
                        isFollow = !isFollow;
                    } else {
                        // A non-2xx status shows the HTTP reason phrase.
                        showTost(response.raw().message(), 1);
                    }
                }

                @Override
                public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                    dismissProgress();
                    // An invalid token is checked first, then the network state; any other failure
                    // shows the exception's message.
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
    }

    /**
     * Sends userid and machineId, keeps the result in usedMachine and renders it. A null result
     * shows 加载失败.
     */
    @Override
    public void loadData() {

        visibleLoading();
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> map = new HashMap<>();
        map.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
        map.put("id", machineId);
        apiservice.getTwoHard(map).enqueue(new Callback<ApiResponseBody<UsedMachineDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UsedMachineDetailVO>> call, Response<ApiResponseBody<UsedMachineDetailVO>> response) {
                inVisibleLoading();
                // Same guard as in doFollow: a response that arrives after onDestroyView is
                // dropped before any view is touched.
                if (mTitle == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    usedMachine = response.body().getResult();
                    if (usedMachine != null) {
                        setUI(usedMachine);
                    } else {
                        showTost("加载失败", 1);
                    }
                } else {
                    showTost(response.raw().message(), 1);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<UsedMachineDetailVO>> call, Throwable t) {
                inVisibleLoading();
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

    /**
     * Calls replace and split directly on pro_name, city_name and banner_pic, so those values are
     * expected to be non-null. add_time must match the pattern "yyyy.MM.dd HH:mm:ss".
     */
    private void setUI(UsedMachineDetailVO usedMachineDetailVO) {
        mTitle.setText(usedMachineDetailVO.getTitle());
        myToolbarTitle.setText(usedMachineDetailVO.getTitle());
        DecimalFormat decimalFormat=new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
        // For example, 12.5 shows as "12.50" and 3 as "3.00".
        mPrice.setText(decimalFormat.format(usedMachineDetailVO.getPrice()));
        String time = Utils.getAskTime(Util.StrToDate(usedMachineDetailVO.getAdd_time(), "yyyy.MM.dd HH:mm:ss"));
        mTime.setText(time);
        mModel.setText(usedMachineDetailVO.getModel());
        // replace removes every occurrence, so "广东省" and "深圳市" become "广东 深圳".
        mAddress.setText(usedMachineDetailVO.getPro_name().replace("省", "") + " " + usedMachineDetailVO.getCity_name().replace("市", ""));
        mMadeDate.setText(Utils.getDateYear(usedMachineDetailVO.getProduction_date()));
        mWorkHour.setText(Utils.D2I(usedMachineDetailVO.getWorking_hours()) + "小时");
        mTonnage.setText(String.valueOf(Utils.DtS(usedMachineDetailVO.getTonnage())));
        mLinkName.setText(usedMachineDetailVO.getLink_name());
        mLinkPhone.setText(usedMachineDetailVO.getLink_phone());
        mInfo.setText(usedMachineDetailVO.getInfo());
        mBrand.setText(usedMachineDetailVO.getBrand());
        tvNumber.setText( usedMachineDetailVO.getViewNum());
        // State 0 shows 待售; any other value shows 已售.
        if (usedMachineDetailVO.getState() == 0) {
            mState.setText("待售");
        } else {
            mState.setText("已售");
        }
        // banner_pic holds comma-separated entries, one banner page each. String.split drops
        // trailing empty strings, so "a.jpg,b.jpg," yields two entries.
        String[] pictures = usedMachineDetailVO.getBanner_pic().split(",");
        List<String> pics = new ArrayList<>();
        for (int i = 0; i < pictures.length; i++) {
            pics.add(pictures[i]);
        }
        mBanner.loadBannerData(pics);
        //显示当前关注状态
        if (usedMachineDetailVO.getIs_follow() == 0) {
            // is_follow 0 means not followed; any other value means followed. This sets the
            // starting point for the toggle in onClick.
            isFollow = false;
            mGuanzhu.setText("未关注");
            ivGZ.setImageResource(R.mipmap.weiguanzhu);
        } else {
            isFollow = true;
            mGuanzhu.setText("已关注");
            ivGZ.setImageResource(R.mipmap.yiguanzh);
        }

    }

    @Override
    public void onClick(View v) {
        // BaseFragment's handler runs first, then the id-specific action.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_callPhone:
                // Both the login check and a loaded detail are required; the number comes from
                // link_phone.
                if (checkIsLogin("登录后可查看更多内容") && usedMachine != null) {
                    Utils.callPhone(getActivity(), usedMachine.getLink_phone());
                }
                break;
            case R.id.tv_sendSMS:
                if (checkIsLogin("登录后可查看更多内容") && usedMachine != null) {
                    Utils.sendMessage(getActivity(), usedMachine.getLink_phone());
                }
                break;
            case R.id.llGuanZ:
                // Requests the opposite of the current state: isFollow true sends 0, false sends
                // 1.
                if (isFollow) {
                    doFollow(0);
                } else {
                    doFollow(1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected views, which the pending request callbacks check before touching any
        // view.
        ButterKnife.reset(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the banner along with the fragment; onResume resumes it.
        mBanner.onBannerPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mBanner.onBannerResume();
    }
}
