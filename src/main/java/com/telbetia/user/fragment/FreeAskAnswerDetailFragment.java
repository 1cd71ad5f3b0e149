/*
 * Shows one question with its answers and lets the user like, answer, reply to, reward or delete
 * them through a server API. Each time the fragment resumes, selProbleList fetches the question
 * detail and answer list, fills the header views and hands the answers to the list adapter. Like,
 * answer, reply and delete requests all call selProbleList again on success, so the screen is
 * always redrawn from server data rather than patched locally. The fields toUserId and answerId
 * hold the current reply target: tapping an answer row sets or clears them, and the commit button
 * sends the text as a new answer when toUserId is empty and as a reply otherwise. The field
 * questionTemp, set from each detail response, decides whether a tap on the question's like button
 * adds or removes the like.
 */
package com.telbetia.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telbetia.JGTool.EmojiFilter;
import com.telbetia.JGTool.JGColor;
import com.telbetia.JGTool.Utils;
import com.telbetia.R;
import com.telbetia.application.ApiUtil;
import com.telbetia.application.Apiservice;
import com.telbetia.application.MyApplication;
import com.telbetia.architecture.retrofit.ApiException;
import com.telbetia.architecture.retrofit.ApiResponseBody;
import com.telbetia.architecture.rxjava.ExceptionHandle;
import com.telbetia.base.BaseFragment;
import com.telbetia.model.FreeAskDetailVO;
import com.telbetia.model.FreeAskSearchVO;
import com.telbetia.modulebase.common.adapter.BaseAdapter;
import com.telbetia.modulebase.common.adapter.BaseViewHolder;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.modulebase.common.util.Util;
import com.telbetia.user.activity.EngineerDetailActivity;
import com.telbetia.user.activity.FastPaymentActivity;
import com.telbetia.user.activity.FreeAskCommentActivity;
import com.telbetia.user.activity.PhotoViewActivity;
import com.telbetia.user.activity.ShareActivity;
import com.telbetia.utils.ImageDisplayUtil;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment for one question's detail screen; it relies on BaseFragment for progress, toast,
 * snackbar and login helpers and acts as the click listener for its own views.
 */
public class FreeAskAnswerDetailFragment extends BaseFragment {
    private LinearLayout llQuestionImg;
    private TextView myBack;
    private TextView myToolbarTitle;
    private TextView commit;
    private TextView toUserName;
    private TextView tvAskName;
    private TextView addTime;
    private TextView tvTotalZan;
    private TextView tv_answer;
    private TextView tvNoAnswer;
    private EditText etComment;
    private ImageView tvShare;
    private ImageView tvZan;
    private ImageView ivZan;
    private ImageView ivHead;
    private ImageView ivQuestionImg1;
    private ImageView ivQuestionImg2;
    private ImageView ivQuestionImg3;
    private RecyclerView mRecyclerView;

    /**
     * Answer list adapter; each row is a FreeAskSearchVO.AnswerListBean, replaced as a whole on
     * every successful detail fetch.
     */
    private BaseAdapter mBaseAdapter;
    /**
     * mQuestionId comes from the host activity's intent; toUserId is the author of the answer
     * being replied to, and a non-empty value makes commit send a reply instead of an answer.
     */
    private String mQuestionId,toUserId;
    /**
     * Id of the answer being replied to, sent as "id" by addDiscuss; it is set and cleared
     * together with toUserId when a row is tapped.
     */
    private String answerId;

    /**
     * Like action for the question: "1" when the current user has not liked it yet, "0" when they
     * have, so passing it to dealZan toggles the state; it stays null until the first detail
     * response arrives.
     */
    private String questionTemp;
    /**
     * Image URLs of the question from the last detail response, passed whole to the photo viewer
     * together with the tapped index.
     */
    ArrayList<String> images;
    /**
     * Set just before the photo viewer opens, so the onResume that follows the return skips one
     * reload and keeps the list position.
     */
    private boolean lookImage = false;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        // The layout is inflated without attaching it; attaching is left to the base class.
        View view = inflater.inflate(R.layout.fragment_free_ask_answer_detail, container, false);
        // The inflated layout is handed to BaseFragment.onCreateView as its container argument;
        // which view is returned is decided there.
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        // The host activity's toolbar is hidden because this layout carries its own back button
        // and title views.
        getBaseActivity().getToolbar().setVisibility(View.GONE);
        // Question id used by the detail request, the question like, a new answer and the share
        // screen.
        mQuestionId = getActivity().getIntent().getStringExtra("id");

        myBack = (TextView) view.findViewById(R.id.myBack);
        myToolbarTitle = (TextView) view.findViewById(R.id.myToolbarTitle);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycleHot);
        commit = (TextView) view.findViewById(R.id.commit);
        tvShare = (ImageView) view.findViewById(R.id.tvShare);
        tvZan = (ImageView) view.findViewById(R.id.tvZan);
        etComment = (EditText) view.findViewById(R.id.etComment);
        tvNoAnswer = (TextView) view.findViewById(R.id.tvNoAnswer);
        tvAskName = (TextView) view.findViewById(R.id.tvAskName);
        tvTotalZan = (TextView) view.findViewById(R.id.tvTotalZan);
        addTime = (TextView) view.findViewById(R.id.addTime);
        ivHead = (ImageView) view.findViewById(R.id.iv_head_ask);
        ivZan = (ImageView) view.findViewById(R.id.ivZan);
        toUserName = (TextView) view.findViewById(R.id.toUserName);

        tv_answer = (TextView) view.findViewById(R.id.tv_answer);
        llQuestionImg = (LinearLayout) view.findViewById(R.id.llQuestionImg);
        ivQuestionImg1 = (ImageView) view.findViewById(R.id.ivQuestionImg1);
        ivQuestionImg2 = (ImageView) view.findViewById(R.id.ivQuestionImg2);
        ivQuestionImg3 = (ImageView) view.findViewById(R.id.ivQuestionImg3);
        // Blocks emoji while typing; upAnswer and addDiscuss check the finished text for emoji
        // again before sending.
        etComment.setFilters(new InputFilter[]{new EmojiFilter()});

        myBack.setOnClickListener(this);
        commit.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvZan.setOnClickListener(this);
        ivZan.setOnClickListener(this);
        ivQuestionImg1.setOnClickListener(this);
        ivQuestionImg2.setOnClickListener(this);
        ivQuestionImg3.setOnClickListener(this);
        tv_answer.setOnClickListener(this);
        // Keeps the commit button visible only while the comment box holds text.
        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Length counts raw characters, so text of only spaces shows the button, but the
                // submit methods trim it and reject it as empty.
                if (editable.length() > 0)
                    commit.setVisibility(View.VISIBLE);
                else
                    commit.setVisibility(View.GONE);
            }
        });
        // Vertical list with nested scrolling turned off and a divider in the app background
        // colour between rows.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setNestedScrollingEnabled(false);
        DefaultItemDecoration defaultItemDecoration = new DefaultItemDecoration(JGColor.APP_BACKGROUND);
        mRecyclerView.addItemDecoration(defaultItemDecoration);
        // Every row uses the same item layout; binding and row taps are handled in the callbacks
        // given to each view holder.
        mBaseAdapter = new BaseAdapter(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_free_ask_img0, parent, false), new BaseViewHolder.Callbacks() {

                    @Override
                    public void bind(final BaseViewHolder holder, Object itemData) {
                        LinearLayout answerComment = holder.getView(R.id.llAnswerComment);
                        ImageView zanImage = holder.getView(R.id.ivZan);
                        ImageView headImage = holder.getView(R.id.iv_head_ask);
                        // Only answer beans are bound; any other item type leaves the row as it
                        // was.
                        if (itemData instanceof FreeAskSearchVO.AnswerListBean) {
                                final FreeAskSearchVO.AnswerListBean bean = (FreeAskSearchVO.AnswerListBean) itemData;
                            // The comment area opens the full comment screen for this answer,
                            // passing its id and the bean itself, but only when checkIsLogin
                            // returns true.
                            answerComment.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (checkIsLogin("登录后可查看更多内容")) {
                                        Intent intent = new Intent(getActivity(), FreeAskCommentActivity.class);
                                        intent.putExtra("id", bean.getId());
                                        intent.putExtra("answerBean",bean);
                                        getActivity().startActivity(intent);
                                    }

                                }
                            });
                            ImageDisplayUtil.loadCircleHeadImage(getActivity(), headImage, bean.getUserPic1());
                            // The server time string is parsed with the "yyyy.MM.dd HH:mm:ss"
                            // pattern, then formatted for display by Utils.getAskTime.
                            holder.setText(R.id.addTime, Utils.getAskTime(Util.StrToDate(bean.getAddTime(), "yyyy.MM.dd HH:mm:ss")));
                            holder.setText(R.id.tv_answer, bean.getContent());
                            holder.setText(R.id.tvAskName, bean.getUsername1());
                            holder.setText(R.id.tvZan, bean.getLikeNumber());
                            // An isProjector value of "1" marks an answer sent with the engineer
                            // flag (see upAnswer); only these rows show reward and answer-type
                            // views, a delete button for the author, and a head image that opens
                            // the author's detail screen.
                            if (bean.getIsProjector().equals("1")) {
                                holder.getView(R.id.zan).setBackgroundResource(R.drawable.bg_circle_gray_item);
                                holder.getView(R.id.tvReward).setVisibility(View.VISIBLE);
                                holder.getView(R.id.tvAnswerType).setVisibility(View.VISIBLE);
                                holder.getView(R.id.tvReward).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (checkIsLogin("登录后可查看更多内容")) {
                                            // Rewarding is refused when the answer author id
                                            // equals the stored user id; otherwise the payment
                                            // screen opens in reward mode with the bean as the
                                            // receiver and an empty label.
                                            if (bean.getAuserId().equals(PreferencesUtil.getString(getContext(), PreferencesUtil.USER_ID))) {
                                                showTost("不可以给自己打赏", Toast.LENGTH_LONG);
                                            } else {
                                                Intent intent = new Intent(getActivity(), FastPaymentActivity.class);
                                                intent.putExtra("isReward", true);
                                                intent.putExtra("receivables", bean);
                                                intent.putExtra("label","");
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                });
                                // Delete is offered only on answers whose author id matches the
                                // stored user id; rows not marked with isProjector "1" hide delete
                                // even for the user's own answers.
                                String userId = PreferencesUtil.getString(getContext(), PreferencesUtil.USER_ID);
                                if (bean.getAuserId().equals(userId)) {
                                    holder.getView(R.id.delete).setVisibility(View.VISIBLE);
                                    holder.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Deletes this answer by id; a successful delete
                                            // reloads the whole detail.
                                            delAnswerOrDiscusss(bean.getId());
                                        }
                                    });
                                } else {
                                    holder.getView(R.id.delete).setVisibility(View.GONE);
                                }
                                headImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (checkIsLogin("登录后可查看更多内容")) {
                                            Intent intent = new Intent(getActivity(), EngineerDetailActivity.class);
                                            intent.putExtra("id", bean.getAuserId());
                                            startActivity(intent);
                                        }

                                    }
                                });
                            } else {
                                // Resets every view the projector branch may have set on a reused
                                // holder, including removing the head click listener and making
                                // the head image not clickable.
                                holder.getView(R.id.zan).setBackgroundResource(R.color.white);
                                holder.getView(R.id.tvReward).setVisibility(View.GONE);
                                holder.getView(R.id.tvAnswerType).setVisibility(View.GONE);
                                holder.getView(R.id.delete).setVisibility(View.GONE);
                                headImage.setOnClickListener(null);
                                headImage.setClickable(false);
                            }
                            // An empty likeId means the current user has not liked this answer,
                            // shown with zan_2; any other value shows zan_1, the same rule used
                            // for the question header.
                            if (TextUtils.isEmpty(bean.getLikeId()))
                                zanImage.setImageResource(R.mipmap.zan_2);
                            else
                                zanImage.setImageResource(R.mipmap.zan_1);
                            // Previews at most two replies, while the count shows the total size;
                            // for example five replies show "5回复" with only the first two names
                            // and texts.
                            if (bean.getDiscussList() != null && bean.getDiscussList().size() > 0) {
                                holder.getView(R.id.llAnswerComment).setVisibility(View.VISIBLE);
                                holder.getView(R.id.answerNumber).setVisibility(View.VISIBLE);
                                holder.setText(R.id.answerNumber, bean.getDiscussList().size() + "回复");
                                holder.setText(R.id.tvAnswerName, bean.getDiscussList().get(0).getUsername1());
                                holder.setText(R.id.tvAnswerContent, bean.getDiscussList().get(0).getDiscussContent());
                                holder.getView(R.id.tvCommentType).setVisibility(View.GONE);
                                // The second preview line is hidden again when there is only one
                                // reply, because a reused holder may still show one from an
                                // earlier row.
                                if (bean.getDiscussList().size() > 1) {
                                    holder.getView(R.id.llAnswer2).setVisibility(View.VISIBLE);
                                    holder.setText(R.id.tvAnswerName2, bean.getDiscussList().get(1).getUsername1());
                                    holder.setText(R.id.tvAnswerContent2, bean.getDiscussList().get(1).getDiscussContent());
                                } else
                                    holder.getView(R.id.llAnswer2).setVisibility(View.GONE);
                            } else {
                                holder.getView(R.id.llAnswerComment).setVisibility(View.GONE);
                                holder.getView(R.id.answerNumber).setVisibility(View.GONE);
                            }
                            // The like toggle sends temp "1" to add a like when likeId is empty
                            // and "0" to remove it; type 1 marks an answer, while the question
                            // uses type 2.
                            holder.getView(R.id.zan).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (TextUtils.isEmpty(bean.getLikeId()))
                                        dealZan(bean.getId(), "1", 1);
                                    else
                                        dealZan(bean.getId(), "0", 1);
                                }
                            });
                        }
                    }

                    @Override
                    public void onItemClick(View view, int position) {
                        FreeAskSearchVO.AnswerListBean bean = (FreeAskSearchVO.AnswerListBean) mBaseAdapter.getData(position);
                        if (toUserId != null && answerId != null && answerId.equals(bean.getId())) {
                            toUserId = null;
                            answerId = null;
                            etComment.setHint("写评论");
                        } else {
                            toUserId = String.valueOf(bean.getAuserId());
                            answerId = bean.getId();
                            etComment.setHint("回复" + bean.getUsername1());
                        }
                    }
                });
            }
        };
        mRecyclerView.setAdapter(mBaseAdapter);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.myBack:
                getActivity().onBackPressed();
                break;
            case R.id.tv_answer:
                // Tapping the question text drops any reply target so the next commit posts a new
                // answer to the question.
                toUserId=null;
                answerId=null;
                toUserName.setText("");
                etComment.setHint("写评论");
                break;
            // The small and large like icons for the question both toggle it using the state
            // stored in questionTemp.
            case R.id.ivZan:
                dealZan(mQuestionId, questionTemp, 2);
                break;
            case R.id.ivQuestionImg1:
                // Flag set before the viewer starts so that returning to this fragment does not
                // reload the data.
                lookImage = true;
                PhotoViewActivity.statr(getActivity(), 0, images);
                break;
            case R.id.ivQuestionImg2:
                lookImage = true;
                PhotoViewActivity.statr(getActivity(), 1, images);
                break;
            case R.id.ivQuestionImg3:
                lookImage = true;
                PhotoViewActivity.statr(getActivity(), 2, images);
                break;
            case R.id.commit:
                // Chooses between a new answer and a reply only by whether toUserId is empty;
                // answerId is not checked here.
                if (TextUtils.isEmpty(toUserId))
                    upAnswer();
                else
                    addDiscuss();
                break;
            case R.id.tvZan:
                dealZan(mQuestionId, questionTemp, 2);
                break;
            case R.id.tvShare:
                Intent intent = new Intent(getActivity(), ShareActivity.class);
                // Share type 3 with the question id; how the type is read is decided by
                // ShareActivity.
                intent.putExtra("type", 3);
                intent.putExtra("id", mQuestionId);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void loadData() {
        showProgress(this.getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        // Reloads on every resume except the one right after the photo viewer; the flag is then
        // cleared, so for example viewer, back, then another activity and back skips only the
        // first reload.
        super.onResume();
        if (!lookImage) {
            selProbleList();
        }
        lookImage = false;
    }

    //回答列表
    private void selProbleList() {
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", PreferencesUtil.getString(getContext(), PreferencesUtil.USER_ID));
        map.put("platform", "0");
        map.put("deviceId", MyApplication.getDeviceId_2());
        map.put("page", 1);
        map.put("id", mQuestionId);
        map.put("isHot", "0");
        apiservice.selProbleDetail(map).enqueue(new Callback<ApiResponseBody<FreeAskDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<FreeAskDetailVO>> call, Response<ApiResponseBody<FreeAskDetailVO>> response) {
                // The progress indicator is dismissed before the response is checked, so it closes
                // on success and on HTTP errors alike.
                dismissProgress();

                if (response.isSuccessful()) {
                    // A null result shows the no-answer view and leaves the header and list
                    // showing whatever the last successful fetch set.
                    FreeAskDetailVO result = response.body().getResult();
                    if (result != null) {
                        tvNoAnswer.setVisibility(View.GONE);
                        // One substring of the asker's name is replaced with another before
                        // display.
                        tvAskName.setText(result.getProbleDetail().getUsername().replace("剪工", "挖帮"));
                        tvTotalZan.setText(result.getProbleDetail().getProblemLikeNum());
                        ImageDisplayUtil.loadCircleHeadImage(getActivity(), ivHead, result.getProbleDetail().getUserPic());
                        // The like icons and questionTemp are set together, so the next tap on
                        // either like icon sends the opposite of the state shown.
                        if (TextUtils.isEmpty(result.getProbleDetail().getLikeId())) {
                            tvZan.setImageResource(R.mipmap.zan_2);
                            ivZan.setImageResource(R.mipmap.zan_2);
                            questionTemp = "1";
                        } else {
                            questionTemp = "0";
                            tvZan.setImageResource(R.mipmap.zan_1);
                            ivZan.setImageResource(R.mipmap.zan_1);
                        }

                        String askTime = Utils.getAskTime(Util.StrToDate(result.getProbleDetail().getAddTime(), "yyyy.MM.dd HH:mm:ss"));
                        addTime.setText(askTime);
                        tv_answer.setText(result.getProbleDetail().getContent());

                        // The image list is cast to ArrayList, so the model must return an
                        // ArrayList at runtime or this line throws ClassCastException.
                        images = (ArrayList<String>) result.getProbleDetail().getImgList();
                        // Up to three thumbnails are shown; with more than three images only the
                        // first three appear, but the viewer receives the full list.
                        if (images != null && images.size() > 0) {
                            llQuestionImg.setVisibility(View.VISIBLE);
                            if (images.size() == 1) {
                                ImageDisplayUtil.LoadNetImage(ivQuestionImg1, getActivity(), images.get(0));
                                ivQuestionImg2.setVisibility(View.GONE);
                                ivQuestionImg3.setVisibility(View.GONE);
                            } else if (images.size() == 2) {
                                ImageDisplayUtil.LoadNetImage(ivQuestionImg1, getActivity(), images.get(0));
                                ImageDisplayUtil.LoadNetImage(ivQuestionImg2, getActivity(), images.get(1));
                                ivQuestionImg3.setVisibility(View.GONE);
                            } else {
                                ImageDisplayUtil.LoadNetImage(ivQuestionImg1, getActivity(), images.get(0));
                                ImageDisplayUtil.LoadNetImage(ivQuestionImg2, getActivity(), images.get(1));
                                ImageDisplayUtil.LoadNetImage(ivQuestionImg3, getActivity(), images.get(2));
                            }
                        } else
                            llQuestionImg.setVisibility(View.GONE);

                        // The adapter gets the answer list straight from the response and redraws
                        // every row from it.
                        mBaseAdapter.setData(result.getAnswerList());
                    } else {
                        tvNoAnswer.setVisibility(View.VISIBLE);
                    }
                } else {
                    // For a non-2xx response the HTTP reason phrase from the raw response is
                    // shown.
                    showTost(response.raw().message(), Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<FreeAskDetailVO>> call, Throwable t) {
                dismissProgress();
                // Failures are classified in order: an invalid token asks the user to log in, a
                // network problem offers network settings, anything else shows the exception
                // message.
                ApiException apiException = ExceptionHandle.handleException(t);
                if (apiException.isTokenInvalid())
                    showUnLoginSnackbar();
                else if (apiException.isNetConnected())
                    showSetNetworkSnackbar();
                else
                    showTost(apiException.getMessage(), Toast.LENGTH_SHORT);
            }
        });
    }

    //点赞
    private void dealZan(String id, String temp, int type) {
        // The login check uses only the stored user id; an empty one stops the request with a
        // toast.
        if (Util.isEmpty(PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID))) {
            showTost("未登录，不能点赞！请先登录", Toast.LENGTH_LONG);
            return;
        }
        // An empty id returns silently, with no toast or request.
        if (Util.isEmpty(id)) {
            return;
        }
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> map = new HashMap<>();
        map.put("temp", temp);
        map.put("type", type);
        map.put("id", id);
        map.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
        showProgress(this.getClass().getSimpleName());
        apiservice.doLike(map).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                dismissProgress();
                if (response.isSuccessful()) {
                    // On success the whole detail is reloaded, because like state and counts are
                    // only read from the server response.
                    selProbleList();
                } else {
                    showTost(response.raw().message(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                dismissProgress();
                ApiException apiException = ExceptionHandle.handleException(t);
                if (apiException.isTokenInvalid())
                    showUnLoginSnackbar();
                else if (apiException.isNetConnected())
                    showSetNetworkSnackbar();
                else
                    showTost(apiException.getMessage(), Toast.LENGTH_LONG);
            }
        });
    }

    //提交回答
    private void upAnswer() {
        if (Util.isEmpty(PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID))) {
            showTost("未登录！请先登录", Toast.LENGTH_LONG);
            return;
        }
        // Text is trimmed before the checks, so the 500-character limit counts the trimmed text;
        // 501 characters would be refused with a message showing 501.
        String content = etComment.getText().toString().trim();
        if (Util.isEmpty(content)) {
            showTost("请输入您的评论", Toast.LENGTH_LONG);
            return;
        } else if (content.length() > 500) {
            showTost("请将评论控制在500字内，当前字数：" + content.length(), Toast.LENGTH_LONG);
            return;
        } else if (!Utils.noContainsEmoji(content)) {
            showTost("不支持输入emoji表情", Toast.LENGTH_LONG);
            return;
        }
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> map = new HashMap<>();
        map.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
        map.put("id", mQuestionId);
        map.put("content", content);
        // The answer is marked with isProjector "1" when the KEY_IS_ENGINEER preference is true,
        // which is what gives the row reward and delete controls in the list.
        if (PreferencesUtil.getBoolean(getActivity(), PreferencesUtil.KEY_IS_ENGINEER))
            map.put("isProjector", "1");
        else
            map.put("isProjector", "0");
        showProgress(this.getClass().getSimpleName());
        apiservice.projecterSubProblem(map).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                dismissProgress();
                if (response.isSuccessful()) {
                    showTost("提交成功", Toast.LENGTH_SHORT);
                    // After success the button is hidden and the box cleared; clearing the text
                    // also fires the watcher, which hides the button again.
                    commit.setVisibility(View.GONE);
                    getBaseActivity().hideSoftKeybord();
                    etComment.setText("");
                    selProbleList();
                } else {
                    showTost(response.raw().message(), Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                dismissProgress();
                ApiException apiException = ExceptionHandle.handleException(t);
                if (apiException.isTokenInvalid())
                    showUnLoginSnackbar();
                else if (apiException.isNetConnected())
                    showSetNetworkSnackbar();
                else
                    showTost(apiException.getMessage(), Toast.LENGTH_SHORT);
            }
        });
    }
    //提交评论
    private void addDiscuss() {
        if (Util.isEmpty(PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID))) {
            showTost("未登录！请先登录", Toast.LENGTH_LONG);
            return;
        }
        String content = etComment.getText().toString().trim();
        if (Util.isEmpty(content)) {
            showTost("请输入您的评论", Toast.LENGTH_LONG);
            return;
        } else if (content.length() > 500) {
            showTost("请将评论控制在500字内，当前字数：" + content.length(), Toast.LENGTH_LONG);
            return;
        } else if (!Utils.noContainsEmoji(content)) {
            showTost("不支持输入emoji表情", Toast.LENGTH_LONG);
            return;
        }
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", answerId);
        map.put("discussContent", content);
        map.put("userId", PreferencesUtil.getString(getContext(), PreferencesUtil.USER_ID));
        map.put("platform", "0");
        map.put("deviceId", MyApplication.getDeviceId_2());
        map.put("page", 1);
        map.put("toUserId", toUserId);
        showProgress(this.getClass().getSimpleName());
        apiservice.addDiscuss(map).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                dismissProgress();
                if (response.isSuccessful()) {
                    showTost("提交成功", Toast.LENGTH_SHORT);
                    commit.setVisibility(View.GONE);
                    getBaseActivity().hideSoftKeybord();
                    toUserName.setText("");
                    etComment.setText("");
                    etComment.setHint("写评论");
                    // Clearing toUserId makes the next commit post a new answer again, since
                    // commit checks only toUserId.
                    toUserId = null;
                    selProbleList();
                } else {
                    showTost(response.raw().message(), Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                dismissProgress();
                ApiException apiException = ExceptionHandle.handleException(t);
                if (apiException.isTokenInvalid())
                    showUnLoginSnackbar();
                else if (apiException.isNetConnected())
                    showSetNetworkSnackbar();
                else
                    showTost(apiException.getMessage(), Toast.LENGTH_SHORT);
            }
        });
    }
    /**
     * Deletes an answer by id with type 1; no login check is made here, as the delete button is
     * shown only when the answer author matches the stored user id.
     */
    private void delAnswerOrDiscusss(String id) {
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("userId", PreferencesUtil.getString(getContext(), PreferencesUtil.USER_ID));
        map.put("page", 1);
        map.put("type", 1);
        showProgress(this.getClass().getSimpleName());
        apiservice.delAnswerOrDiscusss(map).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                dismissProgress();
                if (response.isSuccessful()) {
                    // Success shows the same toast as a submit, then reloads the detail so the
                    // deleted answer leaves the list.
                    showTost("提交成功", Toast.LENGTH_SHORT);
                    selProbleList();
                } else {
                    showTost(response.raw().message(), Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                dismissProgress();
                ApiException apiException = ExceptionHandle.handleException(t);
                if (apiException.isTokenInvalid())
                    showUnLoginSnackbar();
                else if (apiException.isNetConnected())
                    showSetNetworkSnackbar();
                else
                    showTost(apiException.getMessage(), Toast.LENGTH_SHORT);
            }
        });
    }
}
