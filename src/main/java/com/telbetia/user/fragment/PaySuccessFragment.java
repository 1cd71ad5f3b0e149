/*
 * Shows the result of a successful payment and lets the user continue. For order types above 2 it
 * only confirms the payment to the engineer named in MyApplication. For other types loadData asks
 * the server for chat details of the engineer stored there, and the button opens a one-to-one chat
 * with that engineer and sends them a command message. It reads the static order details that
 * PayFragment stored before paying, so that fragment must have run first.
 */
package com.telbetia.user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telbetia.R;
import com.telbetia.application.ApiUtil;
import com.telbetia.application.Apiservice;
import com.telbetia.application.MyApplication;
import com.telbetia.architecture.retrofit.ApiException;
import com.telbetia.architecture.retrofit.ApiResponseBody;
import com.telbetia.architecture.rxjava.ExceptionHandle;
import com.telbetia.base.BaseFragment;
import com.telbetia.eventbus.PayFinishEvent;
import com.telbetia.hxsg.BiuEaseHelper;
import com.telbetia.model.HxAccountVO;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.modulebase.common.util.Util;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaySuccessFragment extends BaseFragment {

  private TextView mStarChat;
  /**
   * Null until chatToUser succeeds; for types 0 to 2 the button does nothing while it is null.
   */
  private HxAccountVO bean;
  private TextView tip;

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    ViewGroup v = (ViewGroup) inflater.inflate(R.layout.fragment_pay_success,container,false);
    return super.onCreateView(inflater, v, savedInstanceState);
  }

  @Override protected void initView(View view) {
    mStarChat = (TextView) view.findViewById(R.id.tv_back);
    tip = (TextView) view.findViewById(R.id.tip);
    mStarChat.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Types above 2 post a true PayFinishEvent, which closes the pay activity if its fragment
        // is still registered, and then navigate back.
        if (MyApplication.mAskType>2){
          //人工服务类型
          PayFinishEvent.postEvent(true);
          getBaseActivity().onBackPressed();

        }else if (bean != null) {
          // Opens the chat using the chat id from the server and the engineer name, avatar and id
          // saved by PayFragment.
          BiuEaseHelper.getInstance().beginSingleChat(getActivity(), "", bean.getProjector_hx(),
              MyApplication.mAskEngineerName, MyApplication.mAskEngineerHeadIMG,
              MyApplication.mAskEngineerID, 0, "" + bean.getCid(),
              MyApplication.mAskType);
          //支付成功后通知工程师开始
          EMMessage cmd = EMMessage.createSendMessage(EMMessage.Type.CMD);
          // The message is sent to the same chat id the chat was opened with, just before this
          // activity finishes.
          EMCmdMessageBody cmdBody = new EMCmdMessageBody("开始");
          cmd.setTo(bean.getProjector_hx());
          cmd.addBody(cmdBody);
          EMClient.getInstance().chatManager().sendMessage(cmd);
          getActivity().finish();
        }
      }
    });
  }

  @Override public void loadData() {
    // Types above 2 need no server call: only the tip and the button text change.
    if (MyApplication.mAskType>2){
      tip.setText("向 " + MyApplication.mAskEngineerName+" 付款成功");
      mStarChat.setText("确定");
      return;
    }else {
      visibleLoading();
      Apiservice apiservice = ApiUtil.getInstance().create();
      HashMap<String, Object> map = new HashMap<>();
      // Stops with a toast when the saved user id or engineer id is empty, hiding the loading view
      // first.
      if (Util.isEmpty(PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID))
          || Util.isEmpty(MyApplication.mAskEngineerID) || Util.isEmpty(MyApplication.mAskType+"")){
        inVisibleLoading();
        showTost("缺少参数", Toast.LENGTH_LONG);
        return;
      }
      map.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
      map.put("chat_userid", MyApplication.mAskEngineerID);
      map.put("type", MyApplication.mAskType);
      map.put("is_type", 1);
      apiservice.chatToUser(map).enqueue(new Callback<ApiResponseBody<HxAccountVO>>() {
        @Override public void onResponse(Call<ApiResponseBody<HxAccountVO>> call,
            Response<ApiResponseBody<HxAccountVO>> response) {
          inVisibleLoading();
          if (response.isSuccessful()){
            // Stores the chat details for the button; a failed response leaves bean null, so the
            // button stays inert.
            bean = response.body().getResult();
          }else {
            showTost(response.raw().message(), Toast.LENGTH_LONG);
          }
        }

        @Override public void onFailure(Call<ApiResponseBody<HxAccountVO>> call, Throwable t) {
          inVisibleLoading();
          // Handled the same way as a failed pay request, except that no button needs re-enabling.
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
    }
  }
}
