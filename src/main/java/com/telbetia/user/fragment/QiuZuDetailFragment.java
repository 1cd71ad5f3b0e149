/*
 * Shows one detail record fetched by id, and lets the user toggle following it, share it, or text
 * or call its contact. initView reads the record id from the host activity's intent and wires the
 * click listeners. loadData then fetches the record, keeps it in usedMachine for the share menu
 * and contact buttons, and has setUI fill the views. A tap on the follow view goes through
 * doFollow, which requests the opposite of isFollow and flips the flag and icon on success. Views
 * are bound in onCreateView and cleared in onDestroyView, so the async callbacks check for null
 * views.
 */
package com.telbetia.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.telbetia.model.QiuZuDetailVO;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.user.activity.ShareActivity;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QiuZuDetailFragment extends BaseFragment {

    /**
     * Record id taken from the activity intent's "id" extra and sent with both the detail and the
     * follow requests; it is null if the extra is absent.
     */
    private String machineId;

    /**
     * Last loaded record. It stays null until the detail request succeeds, which keeps the share
     * menu and the SMS and call buttons inert until then.
     */
    private QiuZuDetailVO.DataInfoBean usedMachine;
    /**
     * Whether the user follows the record. setUI sets it from is_follow, and each successful
     * follow request flips it.
     */
    private boolean isFollow=false;

    @InjectView(R.id.tv_used_machine_name)
    TextView mTitle;
    @InjectView(R.id.tv_price)
    TextView mPrice;

    @InjectView(R.id.tv_add_time)
    TextView mTime;

    @InjectView(R.id.tv_model)
    TextView mModel;
    @InjectView(R.id.tv_address)
    TextView mAddress;
    @InjectView(R.id.tv_count)
    TextView mCount;
    @InjectView(R.id.tv_work_time)
    TextView mTimeLimit;
    @InjectView(R.id.tv_pay_type)
    TextView mPayType;
    @InjectView(R.id.tv_time_arived)
    TextView mTimeArrived;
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





    /**
     * Copies the record into the bound views. It may only run while the views are injected, since
     * every field is dereferenced.
     */
    private void setUI(QiuZuDetailVO.DataInfoBean dataInfoBean) {
        mTitle.setText(dataInfoBean.getTitle());
        // The price goes through Utils.D2I, and the price unit text is appended with no separator.
        mPrice.setText(Utils.D2I(dataInfoBean.getPrice())+dataInfoBean.getPrice_unit());
        mTime.setText(com.telbetia.JGTool.Utils.getDateAll(dataInfoBean.getAdd_time()));
        mModel.setText(dataInfoBean.getModel());
        // Removes the character 省 from the province name, then joins it to the city name with a
        // single space.
        mAddress.setText(dataInfoBean.getPro_name().replace("省","") + " " + dataInfoBean.getCity_name());
        mCount.setText(dataInfoBean.getNumber() + "台");
        mTimeLimit.setText(dataInfoBean.getTime_limit() + "天");
        mTonnage.setText(String.valueOf(Utils.DtS(dataInfoBean.getTonnage())));
        mLinkName.setText(dataInfoBean.getLink_name());
        mLinkPhone.setText(dataInfoBean.getLink_phone());
        mInfo.setText(dataInfoBean.getInfo());
        mBrand.setText(dataInfoBean.getBrand());
        mTimeArrived.setText(com.telbetia.JGTool.Utils.getDateYMD(dataInfoBean.getEnd_time()));
        // pay_type 0 and 1 each get their own label; any other value, including negatives, gets
        // the third label.
        if(dataInfoBean.getPay_type()==0){
            mPayType.setText("现款");
        }else if(dataInfoBean.getPay_type()==1){
            mPayType.setText("工程结束");
        }else{
            mPayType.setText("协商付款");
        }

        // Only 0 means not followed. Any other is_follow value sets isFollow to true and shows the
        // followed icon and text.
        if(dataInfoBean.getIs_follow()==0){
            isFollow = false;
            mGuanzhu.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.weiguanzhu, 0, 0);
            mGuanzhu.setText("未关注 ");
        }else{
            isFollow = true;
            mGuanzhu.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.yiguanzh, 0, 0);
            mGuanzhu.setText("已关注");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_qiuzu_detail, container, false);
        ButterKnife.inject(this, root);
        // The inflated root is handed to the base class in the container slot, and the base
        // class's return value is what gets shown.
        return super.onCreateView(inflater, root, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        getBaseActivity().setBackNavigationIcon();
        setHasOptionsMenu(true);

        // loadData sends whatever machineId holds, so the id is only there once initView has run.
        machineId = getActivity().getIntent().getStringExtra("id");
        // The fragment itself is the click listener, and onClick dispatches on the view id.
        mCallPhone.setOnClickListener(this);
        mSendSMS.setOnClickListener(this);
        mGuanzhu.setOnClickListener(this);
    }

    /**
     * temp is the requested state: onClick passes 0 when isFollow is true and 1 otherwise. The
     * request also carries the stored user id, type 2 and the record id.
     */
    private void doFollow(int temp){
        Apiservice apiService = ApiUtil.getInstance().create();
        HashMap<String,Object> params = new HashMap<>();
        params.put("userid",PreferencesUtil.getString(getActivity(),PreferencesUtil.USER_ID));
        params.put("type",2);
        params.put("temp",temp);
        params.put("id",machineId);
        showProgress(this.getClass().getSimpleName());
        apiService.follow(params).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                dismissProgress();
                // If the views were reset while the request was in flight, only the flag is
                // flipped, because the icon view is gone.
                if(response.isSuccessful() && mGuanzhu == null){
                    isFollow = !isFollow;
                }else if(response.isSuccessful()){
                    // The icon is chosen from the state before the flip. For example, with
                    // isFollow true the view shows the not-followed icon and text, then isFollow
                    // becomes false, so the view and the flag agree again.
                    if (isFollow) {
                        mGuanzhu.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.weiguanzhu, 0, 0);
                        mGuanzhu.setText("未关注 ");
                    }else{
                        mGuanzhu.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.yiguanzh, 0, 0);
                        mGuanzhu.setText("已关注");
                    }
                    isFollow = !isFollow;
                }else{
                    // An HTTP error response leaves isFollow and the icon unchanged and shows the
                    // raw status message.
                    showTost(response.raw().message(), 1);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                dismissProgress();
                // The failure is mapped to an ApiException and checked in order. An invalid token
                // shows the login snackbar, isNetConnected shows the network-settings snackbar,
                // and any other error shows its message.
                ApiException apiException = ExceptionHandle.handleException(t);
                if(apiException.isTokenInvalid()){
                    showUnLoginSnackbar();
                }else if(apiException.isNetConnected()){
                    showSetNetworkSnackbar();
                }else {
                    showTost(apiException.getMessage(), 0);
                }
            }
        });
    }

    /**
     * Requests the record with type 1. The loading indicator is hidden on every outcome before the
     * response is handled.
     */
    @Override
    public void loadData() {
        visibleLoading();
        Apiservice apiService = ApiUtil.getInstance().create();
        HashMap<String,Object> params = new HashMap<>();
        params.put("userid",PreferencesUtil.getString(getActivity(),PreferencesUtil.USER_ID));
        params.put("id",machineId);
        params.put("type",1);
        apiService.getQiuZuDetail(params).enqueue(new Callback<ApiResponseBody<QiuZuDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<QiuZuDetailVO>> call, Response<ApiResponseBody<QiuZuDetailVO>> response) {
                inVisibleLoading();
                if(response.isSuccessful()){
                    // response.body() and getResult() are dereferenced without checks, so a
                    // successful response must carry a body with a result.
                    usedMachine = response.body().getResult().getDataInfo();
                    // The record is stored even when the views are gone, so the menu and buttons
                    // can still use it; setUI runs only while mTitle is still bound.
                    if (mTitle != null) setUI(usedMachine);
                }else{
                    showTost(response.raw().message(), 1);
                }
            }
            @Override
            public void onFailure(Call<ApiResponseBody<QiuZuDetailVO>> call, Throwable t) {
                inVisibleLoading();
                ApiException apiException = ExceptionHandle.handleException(t);
                if(apiException.isTokenInvalid()){
                    showUnLoginSnackbar();
                }else if(apiException.isNetConnected()){
                    showSetNetworkSnackbar();
                }else {
                    showTost(apiException.getMessage(), 0);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls all injected view fields, which is why the callbacks above check mTitle and
        // mGuanzhu before touching any view.
        ButterKnife.reset(this);
    }

    @Override
    public void onPause() {
        super.onPause();

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.share,menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Any menu item, whatever its id, opens ShareActivity with type 2 and the record id once a
     * record is loaded. Before that, the tap only goes to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (usedMachine == null) return super.onOptionsItemSelected(item);
        Intent intent = new Intent(getActivity(), ShareActivity.class);
        intent.putExtra("type",2);
        intent.putExtra("id",String.valueOf(usedMachine.getId()));
        startActivity(intent);
        return super.onOptionsItemSelected(item);
    }


    /**
     * The SMS and call actions need both a logged-in user, checked by checkIsLogin with a prompt
     * message, and a loaded record. The follow toggle has neither check here.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_guanzhu:
                if(isFollow){
                    doFollow(0);
                }else{
                    doFollow(1);
                }
                break;
            case R.id.ff_sendSMS:
                if(checkIsLogin("登录后可查看更多内容") && usedMachine != null)
                    com.telbetia.JGTool.Utils.sendMessage(getActivity(), usedMachine.getLink_phone());
                break;
            case R.id.ff_callPhone:
                if(checkIsLogin("登录后可查看更多内容") && usedMachine != null)
                    com.telbetia.JGTool.Utils.callPhone(getActivity(), usedMachine.getLink_phone());
                break;
        }
    }

}
