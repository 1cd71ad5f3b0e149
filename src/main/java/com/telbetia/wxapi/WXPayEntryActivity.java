/*
 * Receives the outcome of a WeChat Pay request. onCreate and onNewIntent hand the launching intent
 * to the IWXAPI, which calls back onResp. When payment succeeds and MyApplication.mAskType is
 * above 2, the screen becomes a confirmation whose button just closes it. For lower types,
 * loadData asks the server for a chat account and then wires the same button to open that chat.
 * Every successful payment posts PayFinishEvent true, while any other error code posts false and
 * closes the screen. The branches read the ask type and engineer details held statically in
 * MyApplication.
 */
package com.telbetia.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.telbetia.R;
import com.telbetia.application.ApiUtil;
import com.telbetia.application.Apiservice;
import com.telbetia.application.MyApplication;
import com.telbetia.architecture.retrofit.ApiResponseBody;
import com.telbetia.architecture.rxjava.ExceptionHandle;
import com.telbetia.eventbus.PayFinishEvent;
import com.telbetia.hxsg.BiuEaseHelper;
import com.telbetia.model.HxAccountVO;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";

    private IWXAPI api;
    private TextView mStarChat;
    private TextView skip, tip;
    private HxAccountVO bean;
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_pay_success);
        mStarChat = (TextView) this.findViewById(R.id.tv_back);
        tip = (TextView) findViewById(R.id.tip);
        context = this;
        try {
            api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
            // handleIntent reads the WeChat result carried by the intent and dispatches it to
            // onReq or onResp on this handler.
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // setIntent makes later getIntent calls return the newest intent when WeChat
            // relaunches this existing instance.
            setIntent(intent);
            api.handleIntent(intent, this);
        } catch (Exception e) {

        }
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
        // Only pay responses are handled; responses of any other type are ignored.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == 0) {
                // Types above 2 (e.g. 3) need no chat setup. Types 2 and below fetch a chat
                // account first.
                if (MyApplication.mAskType > 2) {
                    tip.setText("向 " + MyApplication.mAskEngineerName + " 付款成功");
                    mStarChat.setText("确定");
                    mStarChat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });

                } else {
                    // The tv_back button gets its chat listener only after this request succeeds.
                    loadData();
                }
                PayFinishEvent.postEvent(true);
            } else if (resp.errCode == -2) {
                PayFinishEvent.postEvent(false);
                finish();
            } else {
                PayFinishEvent.postEvent(false);
                finish();
            }

        }
    }

    private void loadData() {
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> map = new HashMap<>();
        // The current user id comes from preferences; the engineer id and ask type come from the
        // static MyApplication fields.
        map.put("userid", PreferencesUtil.getString(context, PreferencesUtil.USER_ID));
        map.put("chat_userid", MyApplication.mAskEngineerID);
        map.put("type", MyApplication.mAskType);
        map.put("is_type", 1);
        Call<ApiResponseBody<HxAccountVO>> call = apiservice.chatToUser(map);
        call.enqueue(new Callback<ApiResponseBody<HxAccountVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<HxAccountVO>> call, Response<ApiResponseBody<HxAccountVO>> response) {
                // isSuccessful covers only HTTP 2xx. Any other status leaves the button without a
                // listener.
                if (response.isSuccessful()) {

                    bean = response.body().getResult();
                    mStarChat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Disabling the button first stops a second tap from opening another
                            // chat and sending another command before finish runs.
                            mStarChat.setClickable(false);
                            BiuEaseHelper.getInstance().beginSingleChat(WXPayEntryActivity.this, "",
                                    bean.getProjector_hx(), MyApplication.mAskEngineerName, MyApplication.mAskEngineerHeadIMG,
                                    MyApplication.mAskEngineerID, 0, "" + bean.getCid(), MyApplication.mAskType);


                            // 发送开始指令
                            EMMessage cmdMessage = EMMessage.createSendMessage(EMMessage.Type.CMD);
                            EMCmdMessageBody body = new EMCmdMessageBody("开始");

                            // The command goes to the same account the chat was just opened with.
                            cmdMessage.setTo(bean.getProjector_hx());
                            cmdMessage.addBody(body);
                            EMClient.getInstance().chatManager().sendMessage(cmdMessage);

                            finish();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<HxAccountVO>> call, Throwable t) {
                // A network failure only reaches ExceptionHandle, so the screen stays open with
                // the button unwired.
                ExceptionHandle.handleException(t);
            }
        });


    }

    /**
     * Empty because this screen only handles responses from WeChat.
     */
    @Override
    public void onReq(BaseReq req) {
    }

}
