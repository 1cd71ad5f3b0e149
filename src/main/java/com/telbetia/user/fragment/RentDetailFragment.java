/*
 * Shows one rental machine's details, loads them from the API, and lets a logged-in user call or
 * text the contact or switch the follow flag. onCreateView inflates and binds the views; initView
 * wires the custom toolbar, scroll fade and click handlers and reads the machine id from the
 * activity intent; loadData fetches the record and setUI fills every field. usedMachine stays null
 * until the fetch succeeds, and the share, call and SMS actions do nothing before then. isFollow
 * mirrors the server flag and is flipped locally after each successful follow request.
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
import android.widget.FrameLayout;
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
import com.telbetia.model.RentDetialVO;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.user.activity.ShareActivity;
import com.telbetia.widget.UseMachinDetailBanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Views are bound by ButterKnife through RentDetailFragment$$ViewInjector; the base fragment
 * supplies progress, toast, snackbar and login-check helpers.
 */
public class RentDetailFragment extends BaseFragment {
    @InjectView(R.id.banner)
    UseMachinDetailBanner mBanner;
    @InjectView(R.id.tv_used_machine_name)
    TextView mTitle;
    @InjectView(R.id.tvPrice)
    TextView mPrice;
    @InjectView(R.id.tv_time)
    TextView mTime;
    @InjectView(R.id.tv_model)
    TextView mModel;
    @InjectView(R.id.tv_address)
    TextView mAddress;
    @InjectView(R.id.tv_made_date)
    TextView mMadeDate;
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
    @InjectView(R.id.ff_sendSMS)
    FrameLayout mSendSMS;
    @InjectView(R.id.ff_callPhone)
    FrameLayout mCallPhone;
    @InjectView(R.id.tv_guanzhu)
    TextView mGuanzhu;
    @InjectView(R.id.tv_view_number)
    TextView mViewNumber;
    @InjectView(R.id.tv_type)
    TextView mMachinType;
    @InjectView(R.id.myToolbar)
    LinearLayout myToolbar;
    @InjectView(R.id.myBack)
    TextView myBack;
    @InjectView(R.id.myToolbarTitle)
    TextView myToolbarTitle;
    @InjectView(R.id.myToolbarShare)
    TextView myToolbarShare;
    @InjectView(R.id.scrollView)
    NestedScrollView scrollView;
    @InjectView(R.id.ivGZ)
    ImageView ivGZ;
    @InjectView(R.id.llGuanZ)
    LinearLayout llGuanZ;
    private String priceUnit = "元/小时";
    /**
     * Read from the activity intent extra "id" in initView and sent as "id" in both the detail and
     * follow requests.
     */
    private String machineId;
    /**
     * Null until loadData succeeds; the share, call and SMS handlers use it as the sign that data
     * has loaded.
     */
    private RentDetialVO.DataInfoBean usedMachine;
    /**
     * Set from getIs_follow() in setUI and toggled after each successful follow call; onClick
     * reads it to pick the temp value to send.
     */
    private boolean isFollow=false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without attaching, then bound before super runs, so the injected
        // fields are populated by the time the base class uses the view.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_rent_detail, container, false);
        ButterKnife.inject(this, rootView);
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }


    @Override
    protected void initView(View rootView) {
        // The activity toolbar is hidden because this screen draws its own toolbar over the
        // banner.
        getBaseActivity().getToolbar().setVisibility(View.GONE);
        myBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBaseActivity().onBackPressed();
            }
        });
        myToolbarShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before details have loaded there is no id to share, so the tap is ignored.
                if (usedMachine == null) return;
                Intent intent = new Intent(getActivity(), ShareActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("id",String.valueOf(usedMachine.getId())  );
                startActivity(intent);
            }
        });
        // The title starts invisible and only appears once the banner has scrolled away, as
        // handled below.
        myToolbarTitle.setAlpha(0);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Switches at the banner height: with a 600 px banner, scrollY 599 keeps the
                // toolbar transparent with no title, and scrollY 600 makes it opaque blue (alpha
                // 255, RGB 51,153,254) and shows the title.
                if (scrollY >=mBanner.getHeight()){
                    myToolbar.setBackgroundColor(Color.argb( 255, 51, 153, 254));
                    myToolbarTitle.setAlpha(1);
                }else {
                    myToolbar.setBackgroundColor(Color.argb( 0, 51, 153, 254));
                    myToolbarTitle.setAlpha(0);

                }

            }
        });
        // machineId comes from the hosting activity's intent, so this fragment depends on the
        // activity having been started with an "id" extra.
        machineId=getActivity().getIntent().getStringExtra("id");
        // The fragment itself handles these clicks; see onClick for the login and loaded-data
        // guards.
        mCallPhone.setOnClickListener(this);
        mSendSMS.setOnClickListener(this);
        llGuanZ.setOnClickListener(this);
    }

    /**
     * Sends the follow request with temp chosen by onClick: 0 when isFollow is true, 1 when it is
     * false. Example: isFollow false, tap, temp 1 is sent, and on success the icon and label
     * switch to the followed state and isFollow becomes true.
     */
    private void doFollow(final int temp)
    {
        // Without a login nothing is sent and isFollow is left unchanged.
        if (!checkIsLogin("登录后可体验更多内容"))
        {
            return;
        }

        Apiservice apiservice= ApiUtil.getInstance().create();
        HashMap<String,Object> map=new HashMap<>();
        map.put("userid", PreferencesUtil.getString(getActivity(),PreferencesUtil.USER_ID));
        map.put("type",1);
        map.put("temp",temp);
        map.put("id",machineId);
        // The progress shown here is dismissed first in both callbacks, even when the view is
        // already gone.
        showProgress(getClass().getSimpleName());
        apiservice.follow(map).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                dismissProgress();
                // A response that arrives after onDestroyView finds ivGZ nulled by
                // ButterKnife.reset and is dropped.
                if (ivGZ == null) return;
                if (response.isSuccessful())
                {
                    // The new state is derived by flipping isFollow, not from temp or the response
                    // body, so it relies on isFollow matching what was sent.
                    if (isFollow){
                        ivGZ.setImageResource(R.mipmap.weiguanzhu);
                        mGuanzhu.setText("未关注 ");
                    }else {
                        ivGZ.setImageResource(R.mipmap.yiguanzh);
                        mGuanzhu.setText("已关注");
                    }
                    isFollow=!isFollow;

                }else {
                    // On an unsuccessful HTTP status the follow state is not changed and the raw
                    // status message is shown.
                    showTost(response.raw().message(),1);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                dismissProgress();
                // Failures map to three outcomes: a token problem prompts login, a connection
                // problem offers network settings, and anything else shows the exception message.
                ApiException apiException=ExceptionHandle.handleException(t);
                if (apiException.isTokenInvalid())
                {
                    showUnLoginSnackbar();
                }else if (apiException.isNetConnected())
                {
                    showSetNetworkSnackbar();
                }else {
                    showTost(apiException.getMessage(),0);
                }
            }
        });
    }

    /**
     * Fetches the detail for machineId with type 0 and the stored user id, then hands the data
     * block to setUI.
     */
    @Override
    public void loadData() {
        Apiservice apiservice= ApiUtil.getInstance().create();
        HashMap<String,Object> map=new HashMap<>();
        map.put("userid", PreferencesUtil.getString(getActivity(),PreferencesUtil.USER_ID));
        map.put("id",machineId);
        map.put("type",0);
        apiservice.getRentDetail(map).enqueue(new Callback<ApiResponseBody<RentDetialVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<RentDetialVO>> call, Response<ApiResponseBody<RentDetialVO>> response) {
                // mTitle is nulled by reset after the view is destroyed, so late responses stop
                // here without touching the UI.
                if (mTitle == null) return;
                if (response.isSuccessful()) {
                    // usedMachine is stored before setUI so the share, call and SMS handlers
                    // become active once the screen is filled.
                    usedMachine =response.body().getResult().getDataInfo();
                    setUI(usedMachine);
                } else {
                    showTost(response.raw().message(),1);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<RentDetialVO>> call, Throwable t) {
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
     * Copies each bean field into its view and sets isFollow, the follow icon and the label from
     * getIs_follow().
     */
    private void setUI(RentDetialVO.DataInfoBean bean) {
        mTitle.setText(bean.getTitle());
        myToolbarTitle.setText(bean.getTitle());
        mPrice.setText(String.valueOf( Utils.D2I(bean.getPrice())   ) );
        mTime.setText(Utils.getDateAll(bean.getAdd_time()));
        mModel.setText(bean.getModel());
        // replace removes every occurrence of 省 from getPro_name() and of 市 from getCity_name(),
        // not just a trailing one, and joins the two with a space.
        mAddress.setText(bean.getPro_name().replace("省", "") +" "+bean.getCity_name().replace("市",""));
        mMadeDate.setText(Utils.getDateYear(bean.getProduction_date()));
        mTonnage.setText(String.valueOf( Utils.DtS(bean.getTonnage())));
        mLinkName.setText(bean.getLink_name());
        mLinkPhone.setText(bean.getLink_phone());
        mInfo.setText(bean.getInfo());
        mBrand.setText(bean.getBrand());
        mViewNumber.setText(String.valueOf( bean.getView_number()));
        mMachinType.setText(bean.getTypeName());
        // A state of 0 gets one label; any other value gets the other.
        if (bean.getState() == 0) {
            mState.setText("待租");
        } else {
            mState.setText("忙碌");
        }
        //处理banner
        String[] pics = bean.getBanner_pic().split(",");
        // The comma-separated banner_pic string becomes the banner's list: "a.jpg,b.jpg" gives two
        // entries, and a trailing comma adds no empty entry because split drops trailing empties.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < pics.length; i++) {
            list.add(pics[i]);
        }
        mBanner.loadBannerData(list);
        // 0 means not followed; any other value counts as followed, and isFollow is set to match
        // so the next click sends the opposite temp.
        if (bean.getIs_follow()==0)
        {
            isFollow=false;
            ivGZ.setImageResource(R.mipmap.weiguanzhu);
            mGuanzhu.setText("未关注 ");
        }else {
            isFollow=true;
            ivGZ.setImageResource(R.mipmap.yiguanzh);
            mGuanzhu.setText("已关注");
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super nulls every injected view, which the network callbacks check
        // before updating the UI.
        ButterKnife.reset(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The banner is paused and resumed with the fragment's lifecycle.
        mBanner.onBannerPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mBanner.onBannerResume();
    }

    @Override
    public void onClick(View view) {
        // super.onClick runs first for any shared handling, then this fragment's ids are handled.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ff_callPhone:
                // Calling or texting needs both a login and loaded data; without them the tap does
                // nothing, and checkIsLogin receives the prompt text.
                if (checkIsLogin("登录后可查看更多内容") && usedMachine != null) {
                    Utils.callPhone(getActivity(), usedMachine.getLink_phone());
                }
                break;
            case R.id.ff_sendSMS:
                if (checkIsLogin("登录后可查看更多内容") && usedMachine != null) {
                    Utils.sendMessage(getActivity(), usedMachine.getLink_phone());
                }
                break;
            // The temp value sent is the opposite of the current state: 0 when followed, 1 when
            // not.
            case  R.id.llGuanZ:
                if(isFollow)
                    doFollow(0);
                else
                    doFollow(1);
                break;
            default:
                break;
        }
    }
}
