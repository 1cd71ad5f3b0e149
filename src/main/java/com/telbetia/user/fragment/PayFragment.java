/*
 * Shows a payment screen for one order and starts either a WeChat or an Alipay payment for it.
 * initView reads the amount, order type and engineer details from the host activity's intent.
 * Tapping the pay view copies those details into static fields on MyApplication, posts them to the
 * server's pay endpoint and hands the returned PayVO to the chosen payment SDK. The Alipay result
 * comes back through mHandler, while a PayFinishEvent received between onCreateView and
 * onDestroyView either closes the activity or re-enables the pay view.
 */
package com.telbetia.user.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alipay.sdk.app.PayTask;
import com.telbetia.R;
import com.telbetia.application.ApiUtil;
import com.telbetia.application.Apiservice;
import com.telbetia.application.MyApplication;
import com.telbetia.architecture.retrofit.ApiException;
import com.telbetia.architecture.retrofit.ApiResponseBody;
import com.telbetia.architecture.rxjava.ExceptionHandle;
import com.telbetia.base.BaseFragment;
import com.telbetia.eventbus.PayFinishEvent;
import com.telbetia.model.PayResult;
import com.telbetia.model.PayVO;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.user.activity.PaySuccessActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayFragment extends BaseFragment {

  @InjectView(R.id.tv_title) TextView mTitle;
  @InjectView(R.id.tv_price) TextView mPrice;
  @InjectView(R.id.ll_wx) LinearLayout mWxll;
  @InjectView(R.id.ll_ali) LinearLayout mAlill;
  @InjectView(R.id.cb_wx) CheckBox mCbWx;
  @InjectView(R.id.cb_ali) CheckBox mCbAli;
  @InjectView(R.id.tv_pay) TextView mPay;
  /**
   * Created in dealResult only when the WeChat box is checked; sendPayRequset needs it on its
   * WeChat branch.
   */
  private IWXAPI mWxApi;

  private double mMoney;
  private String engineerId;
  /**
   * Indexes PayTitle and is sent as the order type; types 3, 4 and 5 add extra fields to the pay
   * request.
   */
  private int payType;
  private String targetId;
  private String purpose;

  /**
   * One title per payType, indexes 0 to 5.
   */
  private String[] PayTitle = { "立即咨询", "专业检车", "故障检测","打赏工程师", "上门服务","预付款" };

  /**
   * Tags the Alipay result message posted from the worker thread to mHandler.
   */
  private static final int SDK_PAY_FLAG = 1001;

  /**
   * 1 selects WeChat and 0 Alipay in sendPayRequset; it starts at WeChat and changes only when an
   * option row is tapped.
   */
  private int mAppType = 1;
  private String mAskName;
  private int isAskAgain;
  private String mAskEngineerHead;

  /**
   * Bound to the looper of the thread that constructs the fragment, so the Alipay result produced
   * on a background thread can start activities and show toasts here.
   */
  private Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case SDK_PAY_FLAG: {
          @SuppressWarnings("unchecked")
          PayResult payResult = new PayResult((Map<String, String>) msg.obj);
          String resultInfo = payResult.getResult();// 同步返回需要验证的信息
          Log.i("Pay", "Pay:" + resultInfo);
          String resultStatus = payResult.getResultStatus();
          // 判断resultStatus 为9000则代表支付成功
          if (resultStatus.equals("9000")) {
            // Either way the host activity finishes, so the pay screen never stays open after an
            // Alipay attempt.
            startActivity(new Intent(getActivity(), PaySuccessActivity.class));
            getActivity().finish();
          } else {
            Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
            getActivity().finish();
          }
          break;
        }
        default:
          break;
      }
    }
  };

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent,
      @Nullable Bundle savedInstanceState) {
    ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_pay, parent, false);
    ButterKnife.inject(this, view);
    // Registered only after the view exists and undone in onDestroyView, so onPayFinish only
    // arrives while the views may be live.
    EventBus.getDefault().register(this);

    return super.onCreateView(inflater, view, savedInstanceState);
  }

  @Override protected void initView(View view) {

    getBaseActivity().setBackNavigationIcon();

    // Every value comes from the extras of the intent that launched the host activity; missing
    // numbers fall back to 0, so an absent type shows the first title and sends type 0.
    Intent intent = getActivity().getIntent();
    mMoney = intent.getDoubleExtra("money", 0.0);
    engineerId = intent.getStringExtra("eg_user_id");
    mAskName = intent.getStringExtra("name");
    isAskAgain = intent.getIntExtra("isAgain", 0);
    mAskEngineerHead = intent.getStringExtra("eg_pic");
    payType = intent.getIntExtra("type", 0);
    // purpose is read only for type 5 and targetId only for type 4; otherwise both stay null and
    // are never sent.
    if (payType==5){
      purpose = intent.getStringExtra("purpose");
    }
    if (payType==4){
      targetId = intent.getStringExtra("targetId");
    }
    // Types above 5 leave the title unchanged, since PayTitle has six entries.
    if (payType<=5) {
      mTitle.setText(PayTitle[payType]);
    }
    // Plain double concatenation, for example 12.5 shows as ¥12.5 and 30 as ¥30.0.
    mPrice.setText("¥"+mMoney);


    // All three clicks go to this fragment's onClick.
    mWxll.setOnClickListener(this);
    mAlill.setOnClickListener(this);
    mPay.setOnClickListener(this);
  }

  @Override public void loadData() {

  }

  @Override public void onDestroyView() {
    EventBus.getDefault().unregister(this);
    ButterKnife.reset(this);
    super.onDestroyView();
  }

  @Override public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {

      // The two rows act as a radio pair: each checks its own box, clears the other and sets
      // mAppType to match.
      case R.id.ll_wx:
        mCbWx.setChecked(true);
        mCbAli.setChecked(false);
        mAppType =1;
        break;
      case R.id.ll_ali:
        mCbWx.setChecked(false);
        mCbAli.setChecked(true);
        mAppType = 0;
        break;
      case R.id.tv_pay:
        // Stays disabled until the request fails or a PayFinishEvent with false arrives, so
        // repeated taps cannot create a second order meanwhile.
        mPay.setClickable(false);
        // PaySuccessFragment reads these static fields later, after this activity has finished.
        MyApplication.mAskType = payType;
        MyApplication.mAskEngineerID = engineerId;
        MyApplication.mAskEngineerName = mAskName;
        MyApplication.mAskEngineerHeadIMG = mAskEngineerHead;
        MyApplication.isAskAgain = isAskAgain;
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> map = new HashMap<>();
        map.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
        map.put("type",payType);
        map.put("eg_user_id",engineerId);
        map.put("money",mMoney);
        if (payType==5){
          map.put("purpose", purpose);
        }
        // Type 3 sends a fixed purpose instead of one taken from the intent.
        if (payType==3){
          map.put("purpose", "打赏");
        }
        if (payType==4){
          map.put("targetId", targetId);
        }
        // pay_type follows the checkbox, whereas the SDK chosen in sendPayRequset follows
        // mAppType; the row clicks keep the two in step.
        if (mCbWx.isChecked()){
          //1微信 0支付宝
          map.put("pay_type",1);
        }else {
          map.put("pay_type",0);
        }
        showProgress(getClass().getSimpleName());
        apiservice.pay(map).enqueue(new Callback<ApiResponseBody<PayVO>>() {
          @Override public void onResponse(Call<ApiResponseBody<PayVO>> call,
              Response<ApiResponseBody<PayVO>> response) {
            // On HTTP success the progress stays up until dealResult dismisses it, and the
            // activity result is set to OK once the order exists, before the payment itself
            // completes.
            if (response.isSuccessful()){
              final PayVO result = response.body().getResult();
              dealResult(result);
              getActivity().setResult(Activity.RESULT_OK);
            }else {
              dismissProgress();
              // mPay may already be null if the view was destroyed while the call ran.
              if (mPay != null) mPay.setClickable(true);
              showTost(response.raw().message(), Toast.LENGTH_LONG);
            }
          }

          @Override public void onFailure(Call<ApiResponseBody<PayVO>> call, Throwable t) {
            dismissProgress();
            if (mPay != null) mPay.setClickable(true);
            // Token errors prompt a login, connection errors prompt the network settings, and
            // anything else shows the exception message.
            ApiException exception = ExceptionHandle.handleException(t);
            if (exception.isTokenInvalid()) {
              showUnLoginSnackbar();
            } else if (exception.isNetConnected()) {
              showSetNetworkSnackbar();
            } else {
              showTost(exception.getMessage(), Toast.LENGTH_SHORT);
            }
          }
        });
        break;
    }
  }

  /**
   * Both branches call sendPayRequset and then dismiss the progress; only the WeChat branch first
   * creates and registers mWxApi.
   */
  private void dealResult(PayVO bean) {
    if (mCbWx.isChecked()){
      mWxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID", false);
      mWxApi.registerApp("YOUR_WX_APP_ID");
      sendPayRequset(bean);
      dismissProgress();
    }else {
      sendPayRequset(bean);
      dismissProgress();
      //支付宝

    }



  }

  /**
   * Builds a WeChat PayReq from the server's signed fields plus a fixed package value, or runs
   * Alipay's payV2 with the server's order string on a new thread and posts the result map to
   * mHandler.
   */
  private void sendPayRequset(final PayVO bean) {

    if(mAppType ==1){
      //微信支付
      PayReq req = new PayReq();
      req.appId           = bean.getAppid();
      req.partnerId       = bean.getPartnerid();
      req.prepayId        = bean.getPrepayid();
      req.nonceStr        = bean.getNoncestr();
      req.timeStamp       = bean.getTimestamp()+"";
      req.packageValue    = "Sign=WXPay";
      req.sign            = bean.getSign();
      mWxApi.sendReq(req);
    }else {
      Runnable payRunnable = new Runnable() {

        @Override
        public void run() {
          // payV2 blocks until the user leaves the Alipay flow, so it must not run on the main
          // thread.
          PayTask alipay = new PayTask(getActivity());
          Map<String, String> result = alipay.payV2(bean.getAlipay(), true);
          Message msg = new Message();
          msg.what = SDK_PAY_FLAG;
          msg.obj = result;
          mHandler.sendMessage(msg);
        }
      };
      // 必须异步调用
      Thread payThread = new Thread(payRunnable);
      payThread.start();
    }
  }

  @Override public void onResume() {
    super.onResume();
  }

  /**
   * Called on the main thread; true, which PaySuccessFragment posts for types above 2, closes the
   * host activity if one is attached, and false makes the pay view tappable again.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onPayFinish(PayFinishEvent event){
    if (event.getType()){
      //移除人工服务支付页
      if (getActivity()!=null){
        getActivity().finish();
      }
    }else {
      //将支付按钮改为可点击
      if (mPay!=null){
        mPay.setClickable(true);
      }
    }
  }
}
