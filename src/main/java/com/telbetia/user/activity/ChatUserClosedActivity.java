/*
 * Hosts an EaseChatFragment set up from the launching intent's extras, and adds end-chat, rating
 * and complaint controls for a paid consultation when the intent carries type 0 and a cid. A
 * connection listener is registered in onCreate and removed in onDestroy. It relays chat-server
 * disconnects to the UI thread, where doDisconnected either closes the screen with a message or
 * calls BiuEaseHelper.reset. Ending the chat and submitting a rating each post a map holding the
 * stored user id and the cid through ApiUtil. A failed HTTP status shows the response message, and
 * a transport failure shows the text ExceptionHandle derives.
 */
package com.telbetia.user.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telbetia.R;
import com.telbetia.application.ApiUtil;
import com.telbetia.architecture.retrofit.ApiResponseBody;
import com.telbetia.architecture.rxjava.ExceptionHandle;
import com.telbetia.dialog.ConfirmEndChatDialog;
import com.telbetia.hxsg.BiuEaseHelper;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.modulebase.common.util.Util;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.JGPingJia;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatUserClosedActivity extends AppCompatActivity {
    private EaseChatFragment chatFragment;
    /**
     * Added to EMClient in onCreate and removed in onDestroy, so disconnect events only arrive
     * while the activity exists; onConnected does nothing.
     */
    EMConnectionListener connectionListener = new EMConnectionListener() {
        @Override
        public void onConnected() {

        }

        @Override
        public void onDisconnected(final int error) {
            // Toasts and finish in doDisconnected belong on the UI thread, so the callback is
            // posted there instead of running on the thread the SDK calls it from.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    doDisconnected(error);
                }
            });
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_chat);
        chatFragment = new EaseChatFragment();
        // The fragment reads its chat setup from the same extras this activity was started with.
        chatFragment.setArguments(getIntent().getExtras());
        // The fragment goes into chat_layout_container from the fragment_chat layout set just
        // above, so setContentView has to come first.
        getSupportFragmentManager().beginTransaction().add(R.id.chat_layout_container, chatFragment).commit();
        EMClient.getInstance().addConnectionListener(connectionListener);
        // Voice messages need the microphone; if it is not yet granted, the system prompt is
        // requested with request code 100.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.RECORD_AUDIO},100);
        }
        // Every send callback is empty, so sending text, a picture, a large emoji or voice
        // triggers nothing extra in this activity.
        chatFragment.setOnSendMessageListener(new EaseChatFragment.OnSendMessageListener() {
            @Override
            public void onSendTextMessage(String content) {

            }

            @Override
            public void onSendPicMessage(String imagePath) {

            }

            @Override
            public void onSendBigEmoj(String emojPath) {

            }

            @Override
            public void onSendVoiceMessage(String times) {

            }
        });
        // Called last in onCreate, after setContentView, so the findViewById calls inside it
        // search the content view already in place.
        initConsultation();
    }

    /**
     * A paid consultation seen by the asker (type 0 with a cid): the end button confirms through
     * ConfirmEndChatDialog and calls endChat; then JGPingJia rates the engineer through evaluate.
     * 投诉 opens the complaint form about the engineer.
     */
    private void initConsultation() {
        final String cid = getIntent().getStringExtra("cid");
        // Both conditions must hold to show the controls: a missing type counts as 0, and a cid
        // that Util.isEmpty rejects returns early without touching the end, rating or complaint
        // views.
        if (getIntent().getIntExtra("type", 0) != 0 || Util.isEmpty(cid)) {
            return;
        }
        // Final so the click and network callbacks below can hide this button and reveal the
        // rating widget after the chat ends.
        final TextView endChat = findViewById(R.id.tv_end_chat);
        final JGPingJia pingJia = findViewById(R.id.jg_pingjia);
        endChat.setVisibility(View.VISIBLE);
        View complaint = findViewById(R.id.tv_complaint);
        complaint.setVisibility(View.VISIBLE);
        complaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the chat partner's id, display name and avatar from this activity's own
                // extras, renamed to eg_user_id, name and userpic.
                startActivity(new Intent(ChatUserClosedActivity.this, ComplaintEngineerActivity.class)
                        .putExtra("eg_user_id", getIntent().getStringExtra("toUserId"))
                        .putExtra("name", getIntent().getStringExtra("jg_username"))
                        .putExtra("userpic", getIntent().getStringExtra("headimg")));
            }
        });
        endChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent until the user confirms; onCancel does nothing.
                new ConfirmEndChatDialog(new ConfirmEndChatDialog.onResultCallBack() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onSure() {
                        HashMap<String, Object> map = new HashMap<>();
                        // The user id comes from preferences under USER_ID, not from the intent.
                        map.put("userid", PreferencesUtil.getString(ChatUserClosedActivity.this, PreferencesUtil.USER_ID));
                        map.put("cid", cid);
                        // enqueue runs the call asynchronously, and Retrofit on Android delivers
                        // onResponse and onFailure on the main thread, so the views can be changed
                        // directly.
                        ApiUtil.getInstance().create().endChat(map).enqueue(new Callback<ApiResponseBody>() {
                            @Override
                            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                                // A non-2xx status shows the HTTP reason text and leaves the end
                                // button visible so the user can try again; the body is not
                                // inspected.
                                if (!response.isSuccessful()) {
                                    Toast.makeText(ChatUserClosedActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // Swapping the button for the rating widget is the only sign of
                                // success, so rating becomes possible only once the server has
                                // accepted the end.
                                endChat.setVisibility(View.GONE);
                                pingJia.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                                showError(t);
                            }
                        });
                    }
                }).show(getSupportFragmentManager(), "ConfirmEndChatDialog");
            }
        });
        // The three scores are sent as speed, quality and attitude in that order; for example
        // onCommit(5, 4, 3, "ok") posts speed 5, quality 4, attitude 3 and content ok.
        pingJia.setOnCommitListener(new JGPingJia.onCommit() {
            @Override
            public void onCommit(final int rate, final int servicereply, int safeattitude, final String comment) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("userid", PreferencesUtil.getString(ChatUserClosedActivity.this, PreferencesUtil.USER_ID));
                map.put("cid", cid);
                map.put("speed", rate);
                map.put("quality", servicereply);
                map.put("attitude", safeattitude);
                map.put("content", comment);
                ApiUtil.getInstance().create().evaluate(map).enqueue(new Callback<ApiResponseBody>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                        if (!response.isSuccessful()) {
                            Toast.makeText(ChatUserClosedActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // After a 2xx response the widget is handed back the comment, speed and
                        // quality that were just submitted.
                        pingJia.setPJUser(comment, rate, servicereply, comment);
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                        showError(t);
                    }
                });
            }
        });
    }

    /**
     * Shared by the endChat and evaluate failure callbacks; ExceptionHandle turns the throwable
     * into the message shown in a short toast.
     */
    private void showError(Throwable t) {
        Toast.makeText(this, ExceptionHandle.handleException(t).getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }






    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause so the analytics session for this screen is
        // opened and closed.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        Util.isEmpty(chatFragment.messageResult);
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy pairs with the add in onCreate and stops disconnect
        // callbacks from reaching a destroyed activity.
        EMClient.getInstance().removeConnectionListener(connectionListener);
        super.onDestroy();
    }


    /**
     * On success it loads groups and conversations into the SDK's local store; on error only a log
     * line is written.
     */
    private void signIn(String userName, String pwd) {
        EMClient.getInstance().login(userName, pwd, new EMCallBack() {
            @Override
            public void onSuccess() {
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                Log.i("环信", "登录聊天服务器成功！");
            }

            @Override
            public void onError(int i, String s) {
                Log.i("环信", "登录失败！");
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    /**
     * If no earlier login is remembered, it signs in at once with the phone number stored under
     * KEY_PHONE. Otherwise it logs out first and signs in only from the logout success callback,
     * so a failed logout leaves the session as it was.
     */
    public void reset() {
        if (!EMClient.getInstance().isLoggedInBefore()) {
            signIn(PreferencesUtil.getString(ChatUserClosedActivity.this, PreferencesUtil.KEY_PHONE), "YOUR_CHAT_PASSWORD");
            return;
        }
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                signIn(PreferencesUtil.getString(ChatUserClosedActivity.this, PreferencesUtil.KEY_PHONE), "YOUR_CHAT_PASSWORD");
            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    /**
     * Three codes close the screen with a message: account removed, signed in on another device,
     * or service restricted by the server. Any other code, a plain network drop for example, shows
     * a short chat-server notice and keeps the screen open while BiuEaseHelper.reset runs.
     */
    public void doDisconnected(int error) {
        if (error == EMError.USER_REMOVED) {
            Toast.makeText(this, "帐号已经被移除", Toast.LENGTH_SHORT).show();
            finish();
        } else if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
            Toast.makeText(this, "帐号在其他设备登录", Toast.LENGTH_SHORT).show();
            finish();

        } else {
            if (error == EMError.SERVER_SERVICE_RESTRICTED) {
                Toast.makeText(this, "帐号已经被禁", Toast.LENGTH_SHORT).show();
                finish();

            } else {
                Toast.makeText(this, "聊天服务器...", Toast.LENGTH_SHORT).show();
                BiuEaseHelper.reset();
            }
        }
    }
}
