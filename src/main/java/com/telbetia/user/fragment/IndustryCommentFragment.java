/*
 * Shows one comment on an industry-information item with its replies, and lets the user like the
 * comment or a reply, post a reply, share the item or open images. initView reads the comment id
 * and a serialized comment bean from the launching Intent, wires the views and clicks, builds the
 * reply list adapter and fills the header through setUI. loadData then fetches the replies with
 * selAnswerDetail. Posting through addDiscuss and liking through dealZan both call selAnswerDetail
 * again on success, so the list and counts are reloaded from the server. The fields id,
 * mQuestionId, toUserId and zanTemp carry state between the header, the click handling and the
 * network callbacks.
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
import com.telbetia.base.IndustryCommentDetailVO;
import com.telbetia.model.CommentVO;
import com.telbetia.model.FreeAskSearchVO;
import com.telbetia.model.IndustryInfoDetailVO;
import com.telbetia.modulebase.common.adapter.BaseAdapter;
import com.telbetia.modulebase.common.adapter.BaseViewHolder;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.modulebase.common.util.Util;
import com.telbetia.user.activity.PhotoViewActivity;
import com.telbetia.user.activity.ShareActivity;
import com.telbetia.utils.ImageDisplayUtil;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IndustryCommentFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;

    private ImageView tvShare;

    private TextView tvAskName;
    private TextView tvTotalZan;
    private TextView addTime;
    private TextView commit;
    private ImageView ivHead;
    private TextView tv_answer, toUserName;
    private EditText etComment;
    private TextView complaintNumber;
    private ImageView tvZan;
    /**
     * Holds the value the next header like tap sends as temp: "1" when the comment is not yet
     * liked, "0" when it is. setUI sets it from the bean and dealZan flips it after a successful
     * type 4 call.
     */
    private String zanTemp;
    /**
     * Passed to PhotoViewActivity together with index 0, 1 or 2, one for each of the three
     * question image views.
     */
    ArrayList<String> images;

    private LinearLayout llQuestionImg;
    private ImageView ivQuestionImg1, ivQuestionImg2, ivQuestionImg3;

    /**
     * Comment id from the Intent extra "id". It is the query id for selAnswerDetail, the commentId
     * when posting a reply, and the target of a header like.
     */
    private String id;
    /**
     * Information id that sharing needs. It is first taken from the Intent bean in setUI, then
     * overwritten by the server detail in selAnswerDetail.
     */
    private String mQuestionId;

    /**
     * Author of the header comment, sent as toUserId with each posted reply.
     */
    private String toUserId;
    private TextView myBack;
    private TextView myToolbarTitle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_free_ask_comment, container, false);
        // The inflated layout is passed to the base class in place of the container, so the root
        // of fragment_free_ask_comment must be a ViewGroup or this cast fails.
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    /**
     * Fills the header's like count, like icons, time and content, and records mQuestionId and
     * toUserId; a null bean leaves the header untouched. Avatar and name are not set here but by
     * initView.
     */
    private void setUI(IndustryInfoDetailVO.InformationCommentListBean itemBean) {

        if (itemBean == null) return;
        this.mQuestionId = itemBean.getInformationId();
        tvTotalZan.setText(String.valueOf(itemBean.getLikeNum()));
        if (TextUtils.isEmpty(itemBean.getLikeId())) {  //没点赞
            tvZan.setImageResource(R.mipmap.zan_2);
            ivZan.setImageResource(R.mipmap.zan_2);
            this.zanTemp = "1";
        } else { //已点赞
            this.zanTemp = "0";
            tvZan.setImageResource(R.mipmap.zan_1);
            ivZan.setImageResource(R.mipmap.zan_1);
        }
        // The server time string must match this pattern; Utils.getAskTime then turns the Date
        // into the text shown.
        Date askTime = Util.StrToDate(itemBean.getAddTime(), "yyyy.MM.dd HH:mm:ss");
        String timeStr = Utils.getAskTime(askTime);
        addTime.setText(timeStr);
        tv_answer.setText(itemBean.getContent());
        // The question image row is hidden for this screen, so its three image clicks cannot be
        // reached while it stays hidden.
        llQuestionImg.setVisibility(View.GONE);

        toUserId = String.valueOf(itemBean.getUserId());
    }

    /**
     * Second header like icon, always set to the same image as tvZan and routed to the same click
     * case.
     */
    private ImageView ivZan;

    @Override
    protected void initView(View view) {
        // Hides the host activity's toolbar; myBack and myToolbarTitle in this layout take its
        // place.
        getBaseActivity().getToolbar().setVisibility(View.GONE);
        id = getActivity().getIntent().getStringExtra("id");
        // The bean is null if the extra is absent; the header then stays empty and only the server
        // reply list fills the screen.
        IndustryInfoDetailVO.InformationCommentListBean itemBean = (IndustryInfoDetailVO.InformationCommentListBean) getActivity().getIntent().getSerializableExtra("comment");
        myBack = (TextView) view.findViewById(R.id.myBack);
        myToolbarTitle = (TextView) view.findViewById(R.id.myToolbarTitle);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycleHot);

        commit = (TextView) view.findViewById(R.id.commit);
        tvShare = (ImageView) view.findViewById(R.id.tvShare);

        tvZan = (ImageView) view.findViewById(R.id.tvZan);
        ivZan = (ImageView) view.findViewById(R.id.ivZan);

        complaintNumber = (TextView) view.findViewById(R.id.complaintNumber);
        etComment = (EditText) view.findViewById(R.id.etComment);
        // setFilters replaces every filter already on the view, so the EmojiFilter is the only one
        // left, including over any length limit set in XML.
        etComment.setFilters(new InputFilter[]{new EmojiFilter()});

        tvAskName = (TextView) view.findViewById(R.id.tvAskName);
        tvTotalZan = (TextView) view.findViewById(R.id.tvTotalZan);
        addTime = (TextView) view.findViewById(R.id.addTime);
        ivHead = (ImageView) view.findViewById(R.id.iv_head_ask);
        tv_answer = (TextView) view.findViewById(R.id.tv_answer);
        toUserName = (TextView) view.findViewById(R.id.toUserName);

        llQuestionImg = (LinearLayout) view.findViewById(R.id.llQuestionImg);

        ivQuestionImg1 = (ImageView) view.findViewById(R.id.ivQuestionImg1);
        ivQuestionImg2 = (ImageView) view.findViewById(R.id.ivQuestionImg2);
        ivQuestionImg3 = (ImageView) view.findViewById(R.id.ivQuestionImg3);
        myBack.setOnClickListener(this);


        commit.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvZan.setOnClickListener(this);
        ivZan.setOnClickListener(this);
        ivQuestionImg1.setOnClickListener(this);
        ivQuestionImg2.setOnClickListener(this);
        ivQuestionImg3.setOnClickListener(this);
        tv_answer.setOnClickListener(this);

        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button is visible only while the box holds text. Whitespace-only text
                // still shows it, but addDiscuss rejects it after trimming.
                if (s.length() > 0) {
                    commit.setVisibility(View.VISIBLE);
                } else {
                    commit.setVisibility(View.GONE);
                }
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Turned off so the list does not take part in nested scrolling with a scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.addItemDecoration(new DefaultItemDecoration(JGColor.APP_BACKGROUND));
        // Rows are bound only from FreeAskSearchVO.DiscussBean; data of any other type leaves the
        // row views as they were inflated or recycled.
        mBaseAdapter = new BaseAdapter(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_free_ask_comment, parent, false);
                BaseViewHolder holder = new BaseViewHolder(view, new BaseViewHolder.Callbacks() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        TextView allAnswer = (TextView) holder.getView(R.id.allAnswer);

                        // This local ivZan is the row's like icon and shadows the header field of
                        // the same name.
                        ImageView ivZan = (ImageView) holder.getView(R.id.ivZan);
                        ImageView ivHead = (ImageView) holder.getView(R.id.iv_head_ask);


                        if (data instanceof FreeAskSearchVO.DiscussBean) {
                            final FreeAskSearchVO.DiscussBean bean = (FreeAskSearchVO.DiscussBean) data;
                            ImageDisplayUtil.loadCircleHeadImage(getActivity(), ivHead, bean.getUserPic1());
                            Date date = Util.StrToDate(bean.getDiscussAddTime(), "yyyy.MM.dd HH:mm:ss");
                            String timeStr = Utils.getAskTime(date);
                            holder.setText(R.id.addTime, timeStr);
                            holder.setText(R.id.tv_answer, bean.getDiscussContent());
                            holder.setText(R.id.tvAskName, bean.getUsername1());
                            holder.setText(R.id.tvZan, bean.getDiscussLikeNum());

                            if (TextUtils.isEmpty(bean.getLikeId())) {  //未点赞
                                ivZan.setImageResource(R.mipmap.zan_2);
                            } else {
                                ivZan.setImageResource(R.mipmap.zan_1);
                            }
                            // The listener is set again on every bind, so a recycled row always
                            // acts on its current bean. It sends type 5 with temp "1" when the
                            // reply has no likeId and "0" when it has one. The row icon is not
                            // changed here; the list reload in dealZan redraws it.
                            holder.getView(R.id.ivZan).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (TextUtils.isEmpty(bean.getLikeId())) {
                                        dealZan(bean.getDiscussId(), "1", 5);
                                    } else {
                                        dealZan(bean.getDiscussId(), "0", 5);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onItemClick(View v, int position) {

                    }
                });
                return holder;
            }
        };
        mRecyclerView.setAdapter(mBaseAdapter);

        if (itemBean != null) {
            // Avatar and name come only from the Intent bean; setUI fills the rest of the header.
            ImageDisplayUtil.loadCircleHeadImage(getContext(), ivHead, itemBean.getUserPic1());
            tvAskName.setText(itemBean.getUsername1());
            setUI(itemBean);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the switch below then handles this fragment's
        // own view ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.myBack:
                getActivity().onBackPressed();
                break;
            case R.id.tv_answer:
                // Clears the prefix that addDiscuss puts in front of the typed reply text.
                toUserName.setText("");
                break;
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
            case R.id.ivZan:
                // A header like always targets the comment id with type 4, and sends zanTemp to
                // choose between like and unlike.
                dealZan(id, zanTemp, 4);
                break;
            case R.id.tvShare:
                // Sharing is refused until an information id is known, whether from the Intent
                // bean or from the server detail.
                if (TextUtils.isEmpty(mQuestionId)) {
                    showTost("\u8d44\u8bafID\u9519\u8bef", Toast.LENGTH_SHORT);
                    return;
                }
                Intent itShare = new Intent(getActivity(), ShareActivity.class);
                itShare.putExtra("type", 4);//4:资讯
                itShare.putExtra("id", mQuestionId);
                startActivity(itShare);
                break;
        }
    }

    @Override
    public void loadData() {
        selAnswerDetail();
    }

    /**
     * Builds the default request fields plus user, platform, device, page 1 and the comment id,
     * shows progress, and dismisses it in both callbacks. The list, title, reply count and
     * mQuestionId change only when the returned reply list is non-empty. An empty list keeps the
     * previous rows and texts.
     */
    private void selAnswerDetail() {
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> params = new HashMap<>();
        ApiUtil.putDefultData(getActivity(), params);
        params.put("userId", PreferencesUtil.getString(getContext(), PreferencesUtil.USER_ID));
        params.put("platform", "0");
        params.put("deviceId", MyApplication.getDeviceId_2());
        params.put("page", 1);
        params.put("id", id);
        showProgress(getClass().getSimpleName());
        apiservice.selInformationCommentDetail(params).enqueue(new Callback<ApiResponseBody<IndustryCommentDetailVO>>() {
            @Override
            public void onResponse(
                    Call<ApiResponseBody<IndustryCommentDetailVO>> call,
                    Response<ApiResponseBody<IndustryCommentDetailVO>> response) {
                dismissProgress();
                if (response.isSuccessful()) {
                    IndustryCommentDetailVO commentDetailVO = response.body().getResult();
                    if (commentDetailVO != null) {
                        if (commentDetailVO.getDiscussList().size() > 0) {
                            mBaseAdapter.setData(commentDetailVO.getDiscussList());
                            // Both texts use the size of the returned list: for three replies each
                            // shows "3" followed by its fixed suffix.
                            myToolbarTitle.setText(commentDetailVO.getDiscussList().size() + "\u6761\u56de\u590d");
                            complaintNumber.setText(commentDetailVO.getDiscussList().size() + "\u56de\u590d");
                            mQuestionId = commentDetailVO.getInformationCommentDetail().getInformationId();
                        }
                    }
                } else {
                    // An unsuccessful HTTP status shows the raw response's status message.
                    showTost(response.raw().message(), Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(
                    Call<ApiResponseBody<IndustryCommentDetailVO>> call,
                    Throwable t) {
                dismissProgress();
                // The Throwable is mapped to an ApiException. An invalid token shows the login
                // snackbar, isNetConnected shows the network settings snackbar, and anything else
                // shows its message.
                ApiException he = ExceptionHandle.handleException(t);

                if (he.isTokenInvalid()) {
                    showUnLoginSnackbar();
                } else if (he.isNetConnected()) {
                    showSetNetworkSnackbar();
                } else {
                    showTost(he.getMessage(), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * The checks run in order and the first failure shows a toast and returns: logged-in user id,
     * non-empty trimmed text, at most 500 characters, no emoji. For example, 501 characters is
     * rejected and the toast shows the count 501.
     */
    private void addDiscuss() {
        String userId = PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID);
        if (Util.isEmpty(userId)) {
            showTost("\u672a\u767b\u5f55\uff01\u8bf7\u5148\u767b\u5f55", Toast.LENGTH_LONG);
            return;
        }
        String text = etComment.getText().toString().trim();
        if (Util.isEmpty(text)) {
            showTost("\u8bf7\u8f93\u5165\u60a8\u7684\u8bc4\u8bba", Toast.LENGTH_LONG);
            return;
        } else if (text.length() > 500) {
            showTost("\u8bf7\u5c06\u8bc4\u8bba\u63a7\u5236\u5728500\u5b57\u5185\uff0c\u5f53\u524d\u5b57\u6570\uff1a" + text.length(), Toast.LENGTH_LONG);
            return;
        } else if (!Utils.noContainsEmoji(text)) {
            showTost("\u4e0d\u652f\u6301\u8f93\u5165emoji\u8868\u60c5", Toast.LENGTH_LONG);
            return;
        }
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> params = new HashMap<>();
        params.put("commentId", id);
        // Content is the toUserName text followed by the trimmed input; while toUserName is empty,
        // only the typed text is sent.
        params.put("content", toUserName.getText() + text);
        params.put("userId", PreferencesUtil.getString(getContext(), PreferencesUtil.USER_ID));
        params.put("platform", "0");
        params.put("deviceId", MyApplication.getDeviceId_2());
        params.put("page", 1);
        params.put("toUserId", toUserId);
        showProgress(getClass().getSimpleName());
        apiservice.insertInfoDiscuss(params).enqueue(new Callback<ApiResponseBody<CommentVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CommentVO>> call, Response<ApiResponseBody<CommentVO>> response) {
                dismissProgress();
                // On success the button and keyboard are hidden and both the prefix and the input
                // are cleared before the replies are reloaded.
                if (response.isSuccessful()) {
                    showTost("\u63d0\u4ea4\u6210\u529f", Toast.LENGTH_SHORT);
                    commit.setVisibility(View.GONE);
                    getBaseActivity().hideSoftKeybord();

                    toUserName.setText("");
                    etComment.setText("");
                    selAnswerDetail();
                } else {
                    showTost(response.raw().message(), Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CommentVO>> call, Throwable t) {
                dismissProgress();
                ApiException he = ExceptionHandle.handleException(t);

                if (he.isTokenInvalid()) {
                    showUnLoginSnackbar();
                } else if (he.isNetConnected()) {
                    showSetNetworkSnackbar();
                } else {
                    showTost(he.getMessage(), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * temp "1" sends a like and "0" an unlike. type 4 targets the header comment (id is the
     * comment id) and type 5 a reply (id is the discuss id). A missing login user id shows a toast
     * and makes no call.
     */
    private void dealZan(String id, String temp, final int type) {
        String userId = PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID);
        if (Util.isEmpty(userId)) {
            showTost("\u672a\u767b\u5f55\uff0c\u4e0d\u80fd\u70b9\u8d5e\uff01\u8bf7\u5148\u767b\u5f55", Toast.LENGTH_LONG);
            return;
        }
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> params = new HashMap<>();
        params.put("temp", temp);
        params.put("type", type);
        params.put("id", id);
        params.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
        apiservice.doLike(params).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                dismissProgress();
                if (response.isSuccessful()) {
                    // Only the header counter is updated locally. For example, text "7" with
                    // zanTemp "1" becomes 8, zanTemp turns "0" and both icons show zan_1. An
                    // unlike goes from 8 back to 7 and zanTemp returns to "1". Empty counter text
                    // counts as 0.
                    if (type == 4) {
                        int totalZan = 0;
                        if (!TextUtils.isEmpty(tvTotalZan.getText().toString())) {
                            totalZan = Integer.valueOf(tvTotalZan.getText().toString());
                        }

                        if (zanTemp.equals("1")) {
                            totalZan++;
                            zanTemp = "0";
                            tvZan.setImageResource(R.mipmap.zan_1);
                            ivZan.setImageResource(R.mipmap.zan_1);
                        } else {
                            totalZan--;
                            tvZan.setImageResource(R.mipmap.zan_2);
                            ivZan.setImageResource(R.mipmap.zan_2);
                            zanTemp = "1";
                        }
                        tvTotalZan.setText(String.valueOf(totalZan));
                    }
                    // Runs after both types; for type 5 this reload is what redraws the reply's
                    // icon and like count.
                    selAnswerDetail();
                } else {
                    showTost(response.raw().message(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                dismissProgress();
                ApiException he = ExceptionHandle.handleException(t);

                if (he.isTokenInvalid()) {
                    showUnLoginSnackbar();
                } else if (he.isNetConnected()) {
                    showSetNetworkSnackbar();
                } else {
                    showTost(he.getMessage(), Toast.LENGTH_LONG);
                }
            }
        });
    }


}
