/*
 * Shows a full-screen splash screen with a skip label that counts down for 3.9 seconds, then
 * closes the activity when the countdown ends or the label is tapped. onCreate builds the
 * TimeCount timer and starts it. Each tick rewrites the label, and onFinish and the skip click
 * both go through doSkip, which only calls finish. getPic offers a second path: it asks Apiservice
 * for start-page pictures, shows the first one through showPic and starts the same timer. It also
 * separately uploads the stored user id with the push token.
 */
package com.telbetia.user.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telbetia.R;
import com.telbetia.application.ApiUtil;
import com.telbetia.application.Apiservice;
import com.telbetia.application.MyApplication;
import com.telbetia.architecture.retrofit.ApiResponseBody;
import com.telbetia.architecture.rxjava.ExceptionHandle;
import com.telbetia.model.StartPagePicVO;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.utils.ImageDisplayUtil;
import com.telbetia.utils.MCountDownTimer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {


    private ImageView mImg;
    private String url;
    private TextView mTime;
    private TimeCount mTimeCount;
    private StartCount mStartCount;
    private static final int sleepTime = 5500;
    private boolean isSkip = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        mImg = (ImageView) findViewById(R.id.iv_splash_img);
        mTime = (TextView) findViewById(R.id.tv_skip);
        // Runs 3900 ms with 1000 ms ticks, so the label shows whole seconds counting down from 3.
        mTimeCount = new TimeCount(3900, 1000);

        MyApplication.getInstance().showSplash = false;

        mTime.setVisibility(View.VISIBLE);
        // The countdown is cancelled before doSkip so the timer cannot reach onFinish and call
        // finish a second time.
        mTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTimeCount.cancel();
                doSkip();
            }
        });
        mTimeCount.start();

    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * On API 23 and above READ_PHONE_STATE must be requested at runtime, using request code 123;
     * older versions skip the request.
     */
    public void getPer() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_PHONE_STATE}, 123);
        }
    }


    /**
     * Sends two independent asynchronous requests whose callbacks do not depend on each other. In
     * both outcomes of the picture request the countdown is started, so the splash still closes
     * when no picture arrives.
     */
    private void getPic() {
        Apiservice mApiservice =
                ApiUtil.getInstance().create();
        Map<String, Object> params = new HashMap<>();
        mApiservice.getStartPagePic(params).enqueue(new Callback<ApiResponseBody<List<StartPagePicVO>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<StartPagePicVO>>> call, Response<ApiResponseBody<List<StartPagePicVO>>> response) {
                if (response.isSuccessful()) {
                    // The result list goes straight to showPic, which reads only its first
                    // element.
                    List<StartPagePicVO> bodyPage = response.body().getResult();
                    showPic(bodyPage);
                } else {
                    // A non-2xx reply shows the HTTP status message as a toast instead of a
                    // picture.
                    Toast.makeText(SplashActivity.this, response.raw().message(), Toast.LENGTH_SHORT).show();
                }
                mTime.setVisibility(View.VISIBLE);
                mTimeCount.start();
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<StartPagePicVO>>> call, Throwable t) {
                // On a network or parse failure the throwable goes to ExceptionHandle, and the
                // timer still starts so the screen advances.
                ExceptionHandle.handleException(t).isNetConnected();
                mTimeCount.start();
                mTime.setVisibility(View.VISIBLE);
            }
        });


        // Token upload parameters: the user id saved in preferences and the token held statically
        // on MyApplication. The outcome is only logged.
        Map<String, Object> params1 = new HashMap<>();
        params1.put("userid", PreferencesUtil.getString(SplashActivity.this, PreferencesUtil.USER_ID));
        params1.put("ymToken", MyApplication.UmengToken);
        mApiservice.updatePushToken(params1).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (response.isSuccessful()) {
                    Log.i("login", "Splashactivity::token上传成功！");
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                Log.i("login", "Splashactivity::token上传失败！");

            }
        });

    }

    /**
     * Loads the content of the first item as a network image into mImg; an empty list leaves the
     * image from the layout. Then it attaches the same cancel-and-skip listener as onCreate.
     */
    private void showPic(List<StartPagePicVO> pageVOS) {
        if (pageVOS.size() > 0) {
            ImageDisplayUtil.LoadNetImageWithUrl(mImg, this, pageVOS.get(0).getContent());
        }
        mTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTimeCount.cancel();
                doSkip();
            }
        });
        mTime.setVisibility(View.VISIBLE);
    }

    private void doSkip() {
        finish();
    }

    /**
     * Countdown that drives the skip label and closes the screen when it runs out.
     */
    class TimeCount extends MCountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Guards against the views not being bound yet, in which case the timer does nothing.
            if (mTime == null) {
                return;
            }
            doSkip();
            Log.i("main", "onFinish: 打开一次APP"+System.currentTimeMillis());
        }

        @Override
        public void onTick(long millisUntilFinished) {

            if (mTime == null) {
                return;
            }
            // The remaining time is truncated to whole seconds, for example 2999 ms shows 2
            // seconds. Anything under 1000 ms shows 0 seconds.
            if (millisUntilFinished < 1 * 1000L) {
                mTime.setText("跳过 0秒");
            } else {
                mTime.setText("跳过 " + millisUntilFinished / 1000 + "秒");
            }
        }
    }


    /**
     * Tick and finish are both empty, so running this timer changes nothing on screen.
     */
    class StartCount extends MCountDownTimer {

        public StartCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {

        }
    }


}
