/*
 * Shows one question with its answer and lets a logged-in user like or unlike that answer.
 * loadData fetches the question by the id that initView takes from the activity intent, stores the
 * result in mQuestionDetailVO and passes it to setUI. setUI fills in the asker part and then
 * either the answer part or a no-answer note. dealZan reads the stored result and the zan flag to
 * request the opposite like state, and on success it flips the icon and the count. Views are bound
 * in onCreateView and released in onDestroyView, so the like callback checks mLike before touching
 * it.
 */
package com.telbetia.user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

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

import java.util.Date;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AskDetialFragment extends BaseFragment {

    @InjectView(R.id.iv_head_ask)
    ImageView mQuestionHead;
    @InjectView(R.id.tv_ask_name)
    TextView mAskName;
    @InjectView(R.id.tv_ask_time)
    TextView mAskTime;
    @InjectView(R.id.tv_question)
    TextView mQuestion;



    @InjectView(R.id.iv_answer_head)
    ImageView mAnswerHead;
    @InjectView(R.id.tv_answer_name)
    TextView mAnswerName;
    @InjectView(R.id.tv_answer_tag1)
    TextView mAnswerTag1;
    @InjectView(R.id.tv_answer_tag2)
    TextView mAnswerTag2;

    @InjectView(R.id.tv_answer)
    TextView mAnswer;
    @InjectView(R.id.tv_no_answer)
    TextView mNoAnswer;

    @InjectView(R.id.tv_read_number)
    TextView mReadNumber;

    @InjectView(R.id.tv_zan)
    TextView mLike;

    @InjectView(R.id.ll_has_answer)
    LinearLayout mHasAnswerUI;
    @InjectView(R.id.item)
    LinearLayout mSkipToDetail;
    @InjectView(R.id.ll_has_answer_display)
    LinearLayout mDisplay;

    /**
     * Last question detail returned by the server. dealZan uses its answer id and its original
     * like state, so loadData must have set it before a like is sent.
     */
    private QuestionDetailVO mQuestionDetailVO;
    private String mQuestionId;
    /**
     * Current like state of the answer as shown, 1 for liked and 0 for not. setUI seeds it from
     * the server, and it flips after each successful like request.
     */
    private int zan=0;
    private int number=0;

    private void setUI(final QuestionDetailVO bean){

        // A response that arrives while the fragment is not visible is dropped here, before any
        // view or the like state is touched.
        if (!isVisible()) return;

        zan = bean.getIs_like();
        number = bean.getLikeNumber();

        //问题内容
        ImageDisplayUtil.loadCircleHeadImage(getActivity(), mQuestionHead, bean.getQUserPic());
        mAskName.setText(bean.getQUersName());
        // The server time is parsed in a dotted format with seconds and shown again as a
        // dash-separated date only.
        Date date = Util.StrToDate(bean.getAddTime(),"yyyy.MM.dd HH:mm:ss");
        mAskTime.setText(Util.DateToStr(date,"yyyy-MM-dd"));
        mQuestion.setText((bean.getQContent()));

        // Only isAnswer equal to 1 counts as answered; any other value shows the no-answer text
        // and hides both answer blocks.
        if (bean.getIsAnswer() ==1){
            //已回答
            mHasAnswerUI.setVisibility(View.VISIBLE);
            mNoAnswer.setVisibility(View.GONE);

            mDisplay.setVisibility(View.VISIBLE);
            ImageDisplayUtil.loadCircleHeadImage(getActivity(),mAnswerHead,bean.getAUserPic());
            mAnswerName.setText(bean.getaRealName());

            mReadNumber.setText(String.valueOf(bean.getViewNumber()));
            mLike.setText(String.valueOf(bean.getLikeNumber()));

            // The click handler captures this bean, so tapping the row passes the answerer's user
            // id, as a string, to SkipToEngineerDetail.
            mSkipToDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    SkipToEngineerDetail(getActivity(),String.valueOf(bean.getaUserId()));
                }
            });

            if (bean.getIs_like()==1){
                mLike.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zan_1,0,0,0);
            }else {
                mLike.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zan_2,0,0,0);
            }

            mAnswer.setText("答："+bean.getAContent());


            // Labels are comma separated and at most two are shown. "a,b,c" splits into three
            // parts and the default case shows a and b. An empty label still splits into one empty
            // string, which case 1 hides. Case 0 only happens when the text is nothing but commas,
            // because split drops trailing empty strings.
            String[] tags = bean.getALabel().split(",");
            switch (tags.length){

                case 0:
                    mAnswerTag1.setVisibility(View.GONE);
                    mAnswerTag2.setVisibility(View.GONE);
                    break;

                case 1:
                    mAnswerTag1.setText(tags[0]);
                    mAnswerTag2.setVisibility(View.GONE);

                    if (Util.isEmpty(tags[0])){
                        mAnswerTag1.setVisibility(View.GONE);
                    }else {
                        mAnswerTag1.setVisibility(View.VISIBLE);
                    }

                    break;
                case 2:

                    mAnswerTag1.setVisibility(View.VISIBLE);
                    mAnswerTag1.setText(tags[0]);

                    mAnswerTag2.setVisibility(View.VISIBLE);
                    mAnswerTag2.setText(tags[1]);

                    break;

                default:

                    mAnswerTag1.setVisibility(View.VISIBLE);
                    mAnswerTag1.setText(tags[0]);


                    mAnswerTag2.setVisibility(View.VISIBLE);
                    mAnswerTag2.setText(tags[1]);


                    break;
            }

        }else {
            mHasAnswerUI.setVisibility(View.GONE);
            mNoAnswer.setVisibility(View.VISIBLE);

            mDisplay.setVisibility(View.GONE);


        }


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The views are bound from the inflated layout, and that layout, not the container, is
        // then passed to the base class.
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.fragment_ask_detail,container,false);
        ButterKnife.inject(this,v);

        return super.onCreateView(inflater, v, savedInstanceState);
    }

    @Override
    protected void initView(View v) {

        getBaseActivity().setBackNavigationIcon();

        // loadData sends this value as the id parameter.
        mQuestionId = getActivity().getIntent().getStringExtra("id");


        mLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dealZan();
            }
        });
    }

    private void dealZan() {

        // A missing stored user id counts as logged out, so no request is made.
        if (Util.isEmpty(PreferencesUtil.getString(getActivity(),PreferencesUtil.USER_ID))){
            showTost("未登录，不能点赞！请先登录",1);
            return;
        }

        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String,Object> map = new HashMap<>();

        // temp carries the requested state, the opposite of zan: 0 becomes 1 to like, and 1
        // becomes 0 to unlike. type is always 1, and id is the answer id from the stored detail.
        if (zan == 0){
            map.put("temp",1);
        }else {
            map.put("temp",0);
        }
        map.put("type",1);
        map.put("id",mQuestionDetailVO.getAId());
        map.put("userid",PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));

        showProgress(getClass().getSimpleName());
        apiservice.doLike(map).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                dismissProgress();
                if (response.isSuccessful()){

                    // ButterKnife.reset in onDestroyView nulls the views, so a response that
                    // arrives after the view is gone stops here.
                    if (mLike == null) return;

                    // The count is worked out from the server's original count and like state, not
                    // from the text on screen. With 5 likes and is_like 0, liking shows 6 and
                    // unliking again shows 5. With is_like 1, unliking shows 4 and liking again
                    // shows 5.
                    if (zan==0){
                        zan = 1;
                        mLike.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zan_1,0,0,0);

                        if (mQuestionDetailVO.getIs_like()==0){
                            mLike.setText(String.valueOf(mQuestionDetailVO.getLikeNumber() + 1));
                        }else {
                            mLike.setText(String.valueOf(mQuestionDetailVO.getLikeNumber()));
                        }

                    }else {
                        zan = 0;
                        mLike.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.zan_2,0,0,0);
                        if (mQuestionDetailVO.getIs_like() == 1 ) {
                            mLike.setText(String.valueOf(mQuestionDetailVO.getLikeNumber() - 1));
                        }else {
                            mLike.setText(String.valueOf(mQuestionDetailVO.getLikeNumber()));

                        }

                    }

                }else {

                    // On an HTTP error, the status message of the raw response is shown and zan
                    // stays unchanged.
                    showTost(response.raw().message(),0);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable e) {
                dismissProgress();

                // The failure is mapped once and then checked in order. An invalid token asks the
                // user to log in, and when isNetConnected is true the network settings prompt is
                // shown. Only if neither applies is the mapped message shown.
                ApiException apiException = ExceptionHandle.handleException(e);

                if (apiException.isTokenInvalid()){
                    showUnLoginSnackbar();
                    return;
                }

                if (apiException.isNetConnected()){
                    showSetNetworkSnackbar();
                    return;
                }

                showTost(apiException.getMessage(),1);


            }
        });
    }

    @Override
    public void loadData() {
        // The loading view covers the request, and the no-data view is shown only when the request
        // fails.
        visibleLoading();
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> map = new HashMap<>();

        map.put("id", mQuestionId);
        // userid is added only when a user is stored, so a viewer who is not logged in fetches
        // without it.
        if (!Util.isEmpty(PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID))) {
            map.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
        }

        apiservice.getQuestionInfo(map).enqueue(new Callback<ApiResponseBody<QuestionDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<QuestionDetailVO>> call, Response<ApiResponseBody<QuestionDetailVO>> response) {
                inVisibleLoading();
                if (response.isSuccessful()) {

                    // The result is kept even when setUI returns early for a hidden fragment, so a
                    // later like still has the answer id.
                    mQuestionDetailVO = response.body().getResult();

                    setUI(mQuestionDetailVO);

                } else {

                    showTost(response.raw().message(), 0);

                }

            }

            @Override
            public void onFailure(Call<ApiResponseBody<QuestionDetailVO>> call, Throwable e) {
                inVisibleLoading();
                visibleNoData();

                ApiException apiException = ExceptionHandle.handleException(e);

                if (apiException.isTokenInvalid()) {
                    showUnLoginSnackbar();
                    return;
                }

                if (apiException.isNetConnected()) {
                    showSetNetworkSnackbar();
                    return;
                }

                showTost(apiException.getMessage(), 1);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views after the base teardown; from here on the view fields are null.
        ButterKnife.reset(this);
    }
}
