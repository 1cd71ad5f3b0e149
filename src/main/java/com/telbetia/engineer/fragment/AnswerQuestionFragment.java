/*
 * Lets the user answer one question. initView reads the question id from the host activity's
 * intent and wires the commit button; loadData fetches that question's details and setUI shows the
 * asker's avatar, name, date and text. upAnswer checks the typed answer, posts it with the user id
 * and an engineer flag, and finishes the activity on success. Both requests use mQuestionId, so
 * initView has to run before loadData or a click.
 */
package com.telbetia.engineer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.telbetia.model.QuestionDetailVO;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.modulebase.common.util.Util;
import com.telbetia.utils.ImageDisplayUtil;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 *  回答问题页面
 */

public class AnswerQuestionFragment extends BaseFragment {

    /**
     * Question id from the intent extra "id"; it stays 0 when the extra is absent.
     */
    private int mQuestionId;

    /**
     * These views are filled by ButterKnife.inject in onCreateView through the generated injector.
     */
    @InjectView(R.id.iv_head_ask)
    ImageView mQuestionHead;
    @InjectView(R.id.tv_ask_name)
    TextView mAskName;
    @InjectView(R.id.tv_ask_time)
    TextView mAskTime;
    @InjectView(R.id.tv_question)
    TextView mQuestion;
    @InjectView(R.id.et_answer)
    EditText mAnser;
    @InjectView(R.id.tv_commit)
    TextView mCommit;

    /**
     * Holds the last loaded details; it is only passed on to setUI.
     */
    private QuestionDetailVO mQuestionDetailVO;

    /**
     * The avatar is loaded as a circle, and the add time is formatted to a year-month-day date.
     */
    private void setUI(QuestionDetailVO item){
        ImageDisplayUtil.loadCircleHeadImage(getActivity(),mQuestionHead,item.getQUserPic());
        mAskName.setText(item.getQUersName());
        mAskTime.setText(Utils.getDateYMD(item.getAddTime()));
        mQuestion.setText(item.getQContent());
     }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_answer_question, container, false);
        ButterKnife.inject(this, rootView);
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        getBaseActivity().setBackNavigationIcon();

        Intent data=getActivity().getIntent();
        // getIntExtra returns 0 if the intent has no "id" extra.
        mQuestionId=data.getIntExtra("id",0);

        mCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upAnswer();
            }
        });
    }


    /**
     * Checks run in order (empty, over 500 characters, emoji); each failure shows a toast and
     * returns before any request.
     */
    private void upAnswer(){
        String content=mAnser.getText().toString().trim();
        if(Util.isEmpty(content)){
            showTost("请输入您的答案",1);
            return;
        }
        // Length counts characters after trimming, e.g. 501 characters shows the toast with the
        // count 501 and sends nothing.
        if(content.length()>500){
            showTost("请将答案控制在500字内，当前字数："+content.length(),1);
            return;
        }
        if(!Utils.noContainsEmoji(content)){
            showTost("不支持输入emoji表情",1);
            return;
        }
        Apiservice apiservice= ApiUtil.getInstance().create();
        HashMap map=new HashMap();
        map.put("userid",PreferencesUtil.getString(getActivity(),PreferencesUtil.USER_ID));
        map.put("id",mQuestionId);
        map.put("content",content);
        // The progress dialog is shown before the request and dismissed at the start of both
        // callbacks.
        showProgress(this.getClass().getSimpleName());
        // isProjector is sent as the string "1" when the stored engineer flag is true, otherwise
        // "0".
        if(PreferencesUtil.getBoolean(getActivity(),PreferencesUtil.KEY_IS_ENGINEER)){
            map.put("isProjector","1");
        }else{
            map.put("isProjector","0");
        }

        apiservice.projecterSubProblem(map).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                dismissProgress();
                if(response.isSuccessful()){
                    // The reply can arrive after the fragment has left its activity; returning
                    // here avoids calling finish on null.
                    if (getActivity() == null) {
                        return;
                    }
                    showTost("提交成功",0);
                    getActivity().finish();
                }else{
                    // HTTP error status: shows the raw status message and keeps the page open so
                    // the answer can be resent.
                    showTost(response.raw().message(),1);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable e) {
                dismissProgress();

                // Same ordering as the load path: invalid token, then no network, then the
                // exception message.
                ApiException apiException = ExceptionHandle.handleException(e);
                if (apiException.isTokenInvalid()) {
                    showUnLoginSnackbar();
                } else if (apiException.isNetConnected()) {// 无网访问
                    showSetNetworkSnackbar();
                } else {
                    showTost(apiException.getMessage(), 0);
                }

            }
        });

    }

    @Override
    public void loadData() {
        visibleLoading();

        Apiservice apiservice= ApiUtil.getInstance().create();
        HashMap map=new HashMap();
        // Only the question id is sent; no user id is needed to read the details.
        map.put("id",mQuestionId);
        apiservice.getQuestionInfo(map).enqueue(new Callback<ApiResponseBody<QuestionDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<QuestionDetailVO>> call, Response<ApiResponseBody<QuestionDetailVO>> response) {
                inVisibleLoading();
                if(response.isSuccessful()){
                    // A successful reply is taken to hold a non-null body and result, which setUI
                    // reads field by field.
                    mQuestionDetailVO=response.body().getResult();
                    setUI(mQuestionDetailVO);
                }else{
                    showTost(response.raw().message(),0);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<QuestionDetailVO>> call, Throwable e) {
                inVisibleLoading();

                ApiException apiException = ExceptionHandle.handleException(e);
                if (apiException.isTokenInvalid()) {
                    showUnLoginSnackbar();
                } else if (apiException.isNetConnected()) {// 无网访问
                    showSetNetworkSnackbar();
                } else {
                    showTost(apiException.getMessage(), 1);
                }

            }
        });
    }

}
