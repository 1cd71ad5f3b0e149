/*
 * Shows one answer to a free-ask question with its reply thread and the avatars of users who liked
 * it, and lets the user post a reply or toggle likes. initView reads the answer id and a
 * serialized answer object from the host activity's intent, fills the header through setUI and
 * builds both adapters; loadData then fetches the detail with selAnswerDetail, which fills the
 * reply list, the reply counts and the avatar strip. Posting a reply and liking each call the
 * server and, on success, call selAnswerDetail again so the lists follow the server. The shared
 * fields id, zanTemp and toUserId, and the comment box hint, tie these requests together.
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
 * Screen logic lives in the BaseFragment hooks initView, loadData and onClick; every view field
 * below is filled in initView before any click or request can use it.
 */
public class FreeAskCommentFragment extends BaseFragment {
    private TextView myBack;
    private TextView myToolbarTitle;
    /**
     * Answer id from the intent extra "id"; it is the id for the detail request, the id a reply is
     * posted under and the target of the header like.
     */
    private String id;
    private RecyclerView mRecyclerView;
    private EditText etComment;
    private BaseAdapter mBaseAdapter;
    private BaseAdapter likeHeadAdapter;
    private TextView commit;
    private TextView complaintNumber;
    private TextView toUserName;
    private ImageView tvShare;
    private ImageView tvZan;
    private ImageView ivZan;
    private TextView tvAskName;
    private TextView tvTotalZan;
    private TextView addTime;
    /**
     * Problem id copied from the answer in setUI and sent as the share target; it stays null when
     * the intent carried no answer object.
     */
    private String mQuestionId;
    private ImageView ivQuestionImg1;
    private ImageView ivQuestionImg2;
    private ImageView ivQuestionImg3;
    /**
     * Only PhotoViewActivity reads this list, from the three image clicks.
     */
    ArrayList<String> images;  //图片查看用的图片数据
    private TextView tv_answer;
    private LinearLayout llQuestionImg;
    /**
     * Sent unchanged as the like request's temp for the header like, then flipped locally after a
     * successful request.
     */
    private String zanTemp; // 1 未赞 0 已赞
    private ImageView ivHead;
    /**
     * Set only in setUI from the answer's author, so every reply is posted to that user whatever
     * the hint says.
     */
    private String toUserId;//回复给的人
    private RecyclerView rvLikeHead;

    private LinearLayout llLikeHead;
    private TextView tvLikeHeadNum;


    /**
     * The inflated layout is passed to the base class in the container argument, and the base
     * class's result is returned.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_free_ask_comment, container, false);
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    /**
     * Fills the header's like count, like icons, relative time and text from the answer object; it
     * returns at once on null, leaving zanTemp, mQuestionId and toUserId null.
     */
    private void setUI(FreeAskSearchVO.AnswerListBean answerBean) {
        if (answerBean == null)
            return;
        mQuestionId = answerBean.getProblemId();
        tvTotalZan.setText(answerBean.getLikeNumber());
        // An empty like id means the current user has not liked this answer, so both icons show
        // zan_2 and the next request will ask to like.
        if (TextUtils.isEmpty(answerBean.getLikeId())){
            tvZan.setImageResource(R.mipmap.zan_2);
            ivZan.setImageResource(R.mipmap.zan_2);
            zanTemp="1";
        }else {
            zanTemp="0";
            tvZan.setImageResource(R.mipmap.zan_1);
            ivZan.setImageResource(R.mipmap.zan_1);
        }
        // The add time must match the pattern yyyy.MM.dd HH:mm:ss for StrToDate; Utils.getAskTime
        // turns the parsed date into the shown text.
        String askTime = Utils.getAskTime(Util.StrToDate(answerBean.getAddTime(), "yyyy.MM.dd HH:mm:ss"));
        addTime.setText(askTime);
        tv_answer.setText(answerBean.getContent());
        // 隐藏图片
        llQuestionImg.setVisibility(View.GONE);
        toUserId = answerBean.getAuserId();
    }


    @Override
    protected void initView(View view) {
        // The base activity toolbar is hidden because this layout carries its own back button and
        // title view.
        getBaseActivity().getToolbar().setVisibility(View.GONE);
        id = getActivity().getIntent().getStringExtra("id");
        // May be null when the activity was started without "answerBean"; the header is then left
        // as inflated.
        FreeAskSearchVO.AnswerListBean answerBean = (FreeAskSearchVO.AnswerListBean) getActivity().getIntent().getSerializableExtra("answerBean");

        myBack = view.findViewById(R.id.myBack);
        myToolbarTitle = view.findViewById(R.id.myToolbarTitle);
        mRecyclerView = view.findViewById(R.id.recycleHot);
        rvLikeHead = view.findViewById(R.id.rvLikeHead);
        llLikeHead = view.findViewById(R.id.llLikeHead);
        commit = view.findViewById(R.id.commit);
        tvShare = view.findViewById(R.id.tvShare);
        tvZan = view.findViewById(R.id.tvZan);
        ivZan = (ImageView) view.findViewById(R.id.ivZan);
        complaintNumber = view.findViewById(R.id.complaintNumber);
        etComment = view.findViewById(R.id.etComment);
        // The filter acts on typed input; addDiscuss still runs its own emoji check on the final
        // text, which also holds the hint prefix.
        etComment.setFilters(new InputFilter[]{new EmojiFilter()});
        tvAskName = view.findViewById(R.id.tvAskName);
        tvTotalZan = view.findViewById(R.id.tvTotalZan);
        addTime = view.findViewById(R.id.addTime);
        ivHead = view.findViewById(R.id.iv_head_ask);
        tv_answer = view.findViewById(R.id.tv_answer);
        toUserName = view.findViewById(R.id.toUserName);
        llQuestionImg = view.findViewById(R.id.llQuestionImg);
        ivQuestionImg1 = view.findViewById(R.id.ivQuestionImg1);
        ivQuestionImg2 = view.findViewById(R.id.ivQuestionImg2);
        ivQuestionImg3 = view.findViewById(R.id.ivQuestionImg3);
        tvLikeHeadNum = view.findViewById(R.id.tvLikeHeadNum);

        myBack.setOnClickListener(this);
        commit.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvZan.setOnClickListener(this);
        ivZan.setOnClickListener(this);
        ivQuestionImg1.setOnClickListener(this);
        ivQuestionImg2.setOnClickListener(this);
        ivQuestionImg3.setOnClickListener(this);
        tv_answer.setOnClickListener(this);
        // The send button shows only while the box holds text, so clearing the box after a post
        // hides it again.
        etComment.addTextChangedListener((new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    commit.setVisibility(View.VISIBLE);
                } else {
                    commit.setVisibility(View.GONE);
                }
            }
        }));
        // Nested scrolling is off for the reply list so it scrolls with its parent instead of on
        // its own.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setNestedScrollingEnabled(false);// 内层recycleView不可滑动
        DefaultItemDecoration itemDecoration = new DefaultItemDecoration(JGColor.APP_BACKGROUND);
        mRecyclerView.addItemDecoration(itemDecoration);
        // Each reply row is filled only when its item is a DiscussBean; other item types leave the
        // row as inflated.
        mBaseAdapter = new BaseAdapter(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_free_ask_comment, parent, false);

                return new BaseViewHolder(view, new BaseViewHolder.Callbacks() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        TextView textView = holder.getView(R.id.allAnswer);
                        ImageView ivZan = (ImageView) holder.getView(R.id.ivZan);
                        ImageView iv_head_ask = holder.getView(R.id.iv_head_ask);

                        if (item instanceof FreeAskSearchVO.DiscussBean) {
                            final FreeAskSearchVO.DiscussBean bean = ((FreeAskSearchVO.DiscussBean) item);
                            ImageDisplayUtil.loadCircleHeadImage(getActivity(), iv_head_ask, bean.getUserPic1());
                            holder.setText(R.id.addTime, Utils.getAskTime(Util.StrToDate(bean.getDiscussAddTime(), "yyyy.MM.dd HH:mm:ss")));
                            holder.setText(R.id.tv_answer, bean.getDiscussContent());
                            holder.setText(R.id.tvAskName, bean.getUsername1());
                            holder.setText(R.id.tvZan, bean.getDiscussLikeNum());

                            // Same rule as the header: an empty like id shows zan_2, and a click
                            // then sends temp "1"; a present like id sends "0".
                            if (TextUtils.isEmpty(bean.getLikeId())) {
                                ivZan.setImageResource(R.mipmap.zan_2);
                            } else {
                                ivZan.setImageResource(R.mipmap.zan_1);
                            }

                            // A row like uses type 3 with the reply's own id and changes no local
                            // state; the new icon and count appear only after selAnswerDetail
                            // reloads the list.
                            holder.getView(R.id.ivZan).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (TextUtils.isEmpty(bean.getLikeId())) {
                                        dealZan(bean.getDiscussId(), "1", 3);
                                    } else {
                                        dealZan(bean.getDiscussId(), "0", 3);
                                    }
                                }
                            });
                        }
                    }

                    // Clicking a row toggles the box hint: if it already reads "回复" plus that
                    // row's username it goes back to "写评论", otherwise it becomes "回复" plus the
                    // username. addDiscuss reads this hint to build the addressee prefix.
                    @Override
                    public void onItemClick(View v, int position) {
                        FreeAskSearchVO.DiscussBean bean = (FreeAskSearchVO.DiscussBean) mBaseAdapter.getData(position);
                        String hint = etComment.getHint().toString();
                        // The non-empty check guards the equals call, since an empty hint can
                        // never match a "回复" prefix.
                        if (!TextUtils.isEmpty(hint) && hint.equals("回复" + bean.getUsername1())) {
                            etComment.setHint("写评论");
                        } else
                            etComment.setHint("回复" + bean.getUsername1());

                    }
                });
            }
        };
        mRecyclerView.setAdapter(mBaseAdapter);

        // Avatar and name are set here only; setUI fills the rest of the header from the same
        // object.
        if (answerBean != null) {
            ImageDisplayUtil.loadCircleHeadImage(getContext(), ivHead, answerBean.getUserPic1());
            tvAskName.setText(answerBean.getUsername1());
            setUI(answerBean);
        }

        // Items of the avatar strip are bound as String image sources, one per user in the
        // detail's like list; clicks on them do nothing.
        likeHeadAdapter = new BaseAdapter(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_like_head, parent, false);
                return new BaseViewHolder(view, new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        String userPic1 = (String) item;
                        ImageView ivHead = holder.getView(R.id.ivHead);
                        ImageDisplayUtil.loadCircleHeadImage(getBaseActivity(), ivHead, userPic1);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {

                    }
                });
            }
        };
        rvLikeHead.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false));
        rvLikeHead.setAdapter(likeHeadAdapter);
    }


    @Override
    public void onClick(View v) {
        // The base class sees every click first; the switch then handles only this screen's view
        // ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.myBack:
                getActivity().onBackPressed();
                break;
            // Tapping the answer text clears the addressee label but not the box hint, so a reply
            // prefix chosen earlier is still sent.
            case R.id.tv_answer:
                toUserName.setText("");
                break;
            // The header like icons both send the answer id with type 1 and the current zanTemp;
            // dealZan then updates the header count and icons.
            case R.id.ivZan:
                dealZan(id, zanTemp, 1);
                break;
            // Indexes 0 to 2 tell PhotoViewActivity which image of the list to open first.
            case R.id.ivQuestionImg1:
                PhotoViewActivity.statr(getActivity(), 0, images);
                break;
            case R.id.ivQuestionImg2:
                PhotoViewActivity.statr(getActivity(), 1, images);
                break;
            case R.id.ivQuestionImg3:
                PhotoViewActivity.statr(getActivity(), 2, images);
                break;
            case R.id.commit:
                addDiscuss();
                break;
            case R.id.tvZan:
                dealZan(id, zanTemp, 1);
                break;
            // Shares the question, not the answer: type 3 and mQuestionId go to ShareActivity as
            // extras.
            case R.id.tvShare:
                Intent intent = new Intent(getActivity(), ShareActivity.class);
                intent.putExtra("type", 3);
                intent.putExtra("id", mQuestionId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * Reloads are done by selAnswerDetail alone, which addDiscuss and dealZan also call after a
     * success.
     */
    @Override
    public void loadData() {
        selAnswerDetail();

    }

    /**
     * Fetches the answer detail for id with page fixed at 1, so later pages are never requested.
     * The user id may be empty when logged out; the request is still sent.
     */
    private void selAnswerDetail() {
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", PreferencesUtil.getString(getContext(), PreferencesUtil.USER_ID));
        map.put("platform", "0");
        map.put("deviceId", MyApplication.getDeviceId_2());
        map.put("page", 1);
        map.put("id", id);
        Call<ApiResponseBody<FreeAskDetailVO>> call = apiservice.selAnswerDetail(map);
        call.enqueue(new Callback<ApiResponseBody<FreeAskDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<FreeAskDetailVO>> call, Response<ApiResponseBody<FreeAskDetailVO>> response) {
                // isSuccessful covers HTTP 2xx only; other codes show the raw HTTP status message
                // instead.
                if (response.isSuccessful()) {
                    FreeAskDetailVO vo = response.body().getResult();
                    // Rows and titles change only when at least one reply comes back. With an
                    // empty reply list the previous rows and titles stay as they were.
                    if (vo != null && vo.getDiscussList().size() > 0) {
                        mBaseAdapter.setData(vo.getDiscussList());
                        // Example: three replies show "3条回复" in the title and "3回复" in the count
                        // view.
                        myToolbarTitle.setText(vo.getDiscussList().size() + "条回复");
                        complaintNumber.setText(vo.getDiscussList().size() + "回复");
                    }
                    // The avatar strip is handled apart from the replies, so it is hidden when the
                    // like list is empty even while old replies stay shown.
                    if (vo != null) {
                        if (vo.getLikeList().size() > 0) {
                            llLikeHead.setVisibility(View.VISIBLE);
                            likeHeadAdapter.setData(vo.getLikeList());
                            tvLikeHeadNum.setText(vo.getLikeList().size() + "人赞过");
                        } else {
                            llLikeHead.setVisibility(View.GONE);
                        }
                    }

                } else {
                    showTost(response.raw().message(), Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<FreeAskDetailVO>> call, Throwable t) {
                // Failures are sorted in a fixed order: an invalid token asks for login, then a
                // network fault offers network settings, and anything else shows the mapped
                // message.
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


    /**
     * 提交答案评论
     */
    private void addDiscuss() {
        // Checks run in this order: login, non-empty trimmed text, addressee prefix, length,
        // emoji; the first failure shows a toast and nothing is sent.
        if (Util.isEmpty(PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID))) {
            showTost("未登录！请先登录", Toast.LENGTH_LONG);
            return;
        }
        String content = etComment.getText().toString().trim();
        if (Util.isEmpty(content)) {
            showTost("请输入您的评论", Toast.LENGTH_LONG);
            return;
        }
        // Any hint other than "写评论" is put in front with a full-width colon, so a reply reads "回复"
        // plus username, "：", then the text.
        if (!etComment.getHint().toString().equals("写评论")) {
            content = etComment.getHint().toString() + "：" + content;
        }
        // The limit counts the prefix too. Example: a 493-character text with hint "回复" plus a
        // 4-character username becomes 2 + 4 + 1 + 493 = 500 characters and passes; one more
        // character fails.
        if (content.length() > 500) {
            showTost("请将评论控制在500字内，当前字数：" + content.length(), Toast.LENGTH_LONG);
            return;
        }
        if (!Utils.noContainsEmoji(content)) {
            showTost("不支持输入emoji表情", Toast.LENGTH_LONG);
            return;
        }
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("discussContent", content);
        map.put("userId", PreferencesUtil.getString(getContext(), PreferencesUtil.USER_ID));
        map.put("platform", "0");
        map.put("deviceId", MyApplication.getDeviceId_2());
        map.put("page", 1);
        map.put("toUserId", toUserId);
        // The progress shown here is closed in both callbacks, on success, HTTP error and failure
        // alike.
        showProgress(getClass().getSimpleName());
        apiservice.addDiscuss(map).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                dismissProgress();
                if (response.isSuccessful()) {
                    showTost("提交成功", Toast.LENGTH_SHORT);
                    // On success the send button, keyboard, addressee label, text and hint are all
                    // reset before reloading, so the next comment starts unaddressed.
                    commit.setVisibility(View.GONE);
                    getBaseActivity().hideSoftKeybord();
                    toUserName.setText("");
                    etComment.setText("");
                    etComment.setHint("写评论");
                    selAnswerDetail();
                } else {
                    showTost(response.raw().message(), Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                dismissProgress();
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

    /**
     * Sends a like toggle: temp "1" asks to like and "0" to unlike, with type 1 for the viewed
     * answer and type 3 for a reply row; id is the like target, not the field id.
     */
    private void dealZan(String id, String temp, int type) {
        // Logged-out users get a toast and no request, so zanTemp and the icons stay as they were.
        if (Util.isEmpty(PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID))) {
            showTost("未登录，不能点赞！请先登录", Toast.LENGTH_LONG);
            return;
        }
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> map = new HashMap<>();
        map.put("temp", temp);//点赞状态
        map.put("type", type);//点赞类型
        map.put("id", id);
        map.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));

        showProgress(getClass().getSimpleName());
        apiservice.doLike(map).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                dismissProgress();
                if (response.isSuccessful()) {
                    // Only header likes are changed locally; type 3 likes wait for the reload
                    // below.
                    if (type == 1) {
                        int temp = 0;
                        // An empty count view is read as 0; the text must otherwise be a plain
                        // integer for Integer.valueOf.
                        if (!TextUtils.isEmpty(tvTotalZan.getText().toString())) {
                            temp = Integer.valueOf(tvTotalZan.getText().toString());
                        }
                        // Example: count "5" and zanTemp "1" give 6, zanTemp "0" and filled icons;
                        // pressing again with "0" gives 5 and back to "1".
                        if (zanTemp.equals("1")) {
                            temp++;
                            zanTemp = "0";  // 已赞
                            tvZan.setImageResource(R.mipmap.zan_1);
                            ivZan.setImageResource(R.mipmap.zan_1);
                        } else {
                            temp--;
                            tvZan.setImageResource(R.mipmap.zan_2);
                            ivZan.setImageResource(R.mipmap.zan_2);
                            zanTemp = "1";  // 未赞
                        }
                        tvTotalZan.setText(String.valueOf(temp));
                    }
                    // The reload refreshes reply rows and avatars but not the header count, which
                    // keeps the local value set above.
                    selAnswerDetail();
                } else {
                    showTost(response.raw().message(), Toast.LENGTH_SHORT);
                }

            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                dismissProgress();
                ApiException exception = ExceptionHandle.handleException(t);
                if (exception.isTokenInvalid()) {
                    showUnLoginSnackbar();
                } else if (exception.isNetConnected()) {
                    showSetNetworkSnackbar();
                } else {
                    showTost(exception.getMessage(), Toast.LENGTH_LONG);
                }
            }
        });
    }
}
