/*
 * Shows one industry-information article with its comments in a single paged list, and lets the
 * user like, collect, follow the author, share, comment and reply. initView wires the toolbar
 * buttons, the comment box, the refresh and load-more actions, and an adapter whose first row is a
 * synthetic header bean that renders the article in a WebView, with every later row a comment.
 * onResume and each successful post call getRemarkList with page 1; that response replaces the
 * list and resets authorId and the shared flags isCollect, isFollow and like, which the click
 * handlers and header binding then read. Tapping a comment sets toUserId and answerId, which
 * decide whether sending calls commitComment or addDiscuss.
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telbetia.JGTool.EmojiFilter;
import com.telbetia.JGTool.Utils;
import com.telbetia.R;
import com.telbetia.application.ApiUtil;
import com.telbetia.application.Apiservice;
import com.telbetia.application.MyApplication;
import com.telbetia.architecture.retrofit.ApiException;
import com.telbetia.architecture.retrofit.ApiResponseBody;
import com.telbetia.architecture.rxjava.ExceptionHandle;
import com.telbetia.base.BaseFragment;
import com.telbetia.model.CommentVO;
import com.telbetia.model.IndustryInfoDetailVO;
import com.telbetia.modulebase.common.adapter.BaseAdapter;
import com.telbetia.modulebase.common.adapter.BaseViewHolder;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.modulebase.common.util.Util;
import com.telbetia.user.activity.IndustryCommentActivity;
import com.telbetia.user.activity.ShareActivity;
import com.telbetia.widget.RefreshRecyclerView;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 行业资讯详情fragment
 *
 */
public class IndustryInfoDetailFragment extends BaseFragment {

    @InjectView(R.id.myToolbarName)
    TextView myToolbarName;
    @InjectView(R.id.addTime)
    TextView addTime;
    @InjectView(R.id.myToolbarRight)
    TextView myToolbarRight;
    @InjectView(R.id.tvShare)
    ImageView tvShare;
    @InjectView(R.id.userHead)
    ImageView userHead;
    @InjectView(R.id.ivCollect)
    ImageView ivCollect;
    @InjectView(R.id.commit)
    TextView commit;
    @InjectView(R.id.etComment)
    EditText etComment;
    @InjectView(R.id.toUserName)
    TextView toUserName;
    @InjectView(R.id.myBack)
    TextView myBack;
    @InjectView(R.id.recycle)
    RefreshRecyclerView mRefreshRecyclerView;
    @InjectView(R.id.llUserHead)
    LinearLayout llUserHead;
    /**
     * Inner list taken from mRefreshRecyclerView in initView; the layout manager, adapter and
     * scroll listener are attached to it rather than to the wrapper.
     */
    private RecyclerView mRecyclerView;
    /**
     * Holds the header bean at position 0 followed by comment beans; getItemViewType casts every
     * item to InformationCommentListBean, so only that type may be stored here.
     */
    private BaseAdapter mBaseAdapter;
    /**
     * Read from the activity intent extra "id" in initView, then sent as the article id for the
     * list, likes, collecting and sharing.
     */
    private String infoId;//行业资讯id
    /**
     * Current comment page; the refresh and load-more actions set it to the page the widget
     * supplies, and it is reset to 1 on resume and after posting.
     */
    private int mPage = 1;
    /**
     * Last page-1 response; the header row reads the article fields from it, and load-more writes
     * the merged comment list back into it.
     */
    private IndustryInfoDetailVO mIndustrDetail;
    /**
     * Article author's user id from the page-1 response; doFollow refuses to send while it is
     * empty or equals the logged-in user id.
     */
    private String authorId;
    /**
     * isCollect and isFollow flip only in a successful callback, while like flips at tap time
     * before the request returns.
     */
    private boolean isCollect = false, isFollow, like;//是否收藏,是否关注,是否点赞
    /**
     * Running total of vertical scroll, summed from each onScrolled dy, so it grows when scrolling
     * down and shrinks when scrolling back up.
     */
    private int scrollY = 0;//滑动距离
    /**
     * Threshold in pixels for showing the pinned author bar; it stays 160 until a header view
     * llHead0 is found, whose height then replaces it.
     */
    private int scrollToY = 160;//需要滑动到的距离
    private String toUserId = null;//回复评论人的id，如果为空，则回复本条资讯
    private String answerId;//评论的id是否为空，如果为空回复资讯，如果不为空回复评论
    /**
     * Adapter position of the comment whose like was last tapped; -1 means none, and the like
     * callback then returns without touching a row.
     */
    private int index = -1;
    /**
     * Sent as isAdd in the list request; it starts at 1 and is cleared to 0 right after the first
     * request is built.
     */
    private int isAdd = 1;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view fields are bound before the base implementation receives the inflated layout,
        // which is passed on as its container argument.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_industry_info_detail, container, false);
        ButterKnife.inject(this, layout);
        return super.onCreateView(inflater, layout, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        // The activity toolbar is hidden because this layout supplies its own back button, author
        // name and follow label; the pinned author bar stays hidden until the list is scrolled.
        getBaseActivity().getToolbar().setVisibility(View.GONE);
        llUserHead.setVisibility(View.GONE);
        // setFilters replaces the view's filter array, so EmojiFilter becomes the only input
        // filter on the comment box.
        etComment.setFilters(new InputFilter[]{new EmojiFilter()});
        myBack.setOnClickListener(this);
        commit.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        myToolbarRight.setOnClickListener(this);
        ivCollect.setOnClickListener(this);
        infoId = getActivity().getIntent().getStringExtra("id");
        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button is shown only while the box holds at least one character;
                // clearing the text after a post hides it again through this watcher.
                if (s.length() > 0) {
                    commit.setVisibility(View.VISIBLE);
                } else {
                    commit.setVisibility(View.GONE);
                }
            }
        });
        // Refresh and load-more both store the page the widget supplies and fetch it;
        // getRemarkList treats page 1 as a full replace and any other page as an append.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                getRemarkList(mPage);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                getRemarkList(mPage);
            }
        });
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollY = scrollY + dy;
                // llHead0 is looked up from the root of the first laid-out child, and whenever it
                // is found its height becomes the threshold; for example, with a 600-pixel header
                // the bar appears once scrollY reaches 600.
                if (recyclerView.getLayoutManager().getChildAt(0).getRootView().findViewById(R.id.llHead0) != null) {
                    scrollToY = recyclerView.getLayoutManager().getChildAt(0).getRootView().findViewById(R.id.llHead0).getHeight();
                }
                // INVISIBLE rather than GONE keeps the bar's space reserved once scrolling has
                // begun; before the first scroll it is still GONE from initView.
                if (scrollY >= scrollToY) {
                    llUserHead.setVisibility(View.VISIBLE);
                } else {
                    llUserHead.setVisibility(View.INVISIBLE);
                }
            }
        });
        mBaseAdapter = new BaseAdapter(getActivity()) {
            @Override
            public int getItemViewType(int pos) {
                // Type 1 is the synthetic header bean that getRemarkList inserts at index 0, and
                // type 2 is a comment; getViewHolder picks the layout and binder from this value.
                if (((IndustryInfoDetailVO.InformationCommentListBean) mBaseAdapter.getData().get(pos)).isHeader()) {
                    return 1;
                } else {
                    return 2;
                }
            }

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                if (viewType == 1) {
                    return new BaseViewHolder(LayoutInflater.from(getActivity()).
                            inflate(R.layout.item_industry_head, parent, false), new BaseViewHolder.Callbacks() {
                        @Override
                        public void bind(BaseViewHolder holder, final Object item) {
                            WebView webView = (WebView) holder.getView(R.id.webView);
                            ImageView userHeadView = (ImageView) holder.getView(R.id.userHead);
                            ImageView ivZan = (ImageView) holder.getView(R.id.ivZan);
                            TextView tvZan = (TextView) holder.getView(R.id.tvZan);
                            holder.setText(R.id.tv_title, mIndustrDetail.getInformationDetail().getTitle());
                            // The server time text is parsed with the pattern yyyy.MM.dd HH:mm:ss
                            // and then formatted for display by Utils.getAskTime.
                            holder.setText(R.id.addTime, Utils.getAskTime(Util.StrToDate(mIndustrDetail.getInformationDetail().getAddTime(), "yyyy.MM.dd HH:mm:ss")));
                            // One fixed substring in the author name is replaced with another
                            // before display; every user name shown in this fragment gets the same
                            // swap.
                            holder.setText(R.id.myToolbarName, mIndustrDetail.getInformationDetail().getUserName().replace("剪工", "挖帮"));
                            holder.setText(R.id.tv_view_number, String.valueOf(mIndustrDetail.getInformationDetail().getViewNum()));
                            holder.setText(R.id.tv_info_time, mIndustrDetail.getInformationDetail().getTalkNum() + "");
                            if (isFollow) {
                                holder.setText(R.id.myToolbarRight, "已关注");
                            } else {
                                holder.setText(R.id.myToolbarRight, "关注");
                            }
                            // A count above one means at least one comment follows the header, so
                            // the empty-state view is hidden; with only the header, the layout's
                            // own visibility stays.
                            if (mBaseAdapter.getItemCount() > 1) {
                                holder.getView(R.id.llNoData).setVisibility(View.GONE);
                            }
                            // This follow label mirrors the toolbar one; a successful doFollow
                            // calls notifyDataSetChanged, so this row rebinds with the new
                            // isFollow text.
                            holder.getView(R.id.myToolbarRight).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (isFollow) {
                                        doFollow(0);
                                    } else {
                                        doFollow(1);
                                    }
                                }
                            });
                            if (like) {
                                ivZan.setImageResource(R.mipmap.zan_1);
                            } else {
                                ivZan.setImageResource(R.mipmap.zan_2);
                            }
                            holder.setText(R.id.tvZan, String.valueOf(mIndustrDetail.getInformationDetail().getLikeNum()));
                            holder.getView(R.id.llZan).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The flag, icon and shown count change at tap time, before
                                    // dealZan replies, and a type 0 reply changes nothing further.
                                    // For example, with 7 shown and not liked, like becomes true,
                                    // temp "1" is sent and 8 is displayed.
                                    if (checkIsLogin("登录后可体验更多内容")) {
                                        // The count is parsed from the TextView text, not from the
                                        // model, so repeated taps keep adjusting the shown number
                                        // while the model's likeNum stays as loaded.
                                        int zanNumber = Integer.valueOf(tvZan.getText().toString());
                                        if (like) {
                                            like = false;
                                            dealZan(infoId, "0", 0);
                                            ivZan.setImageResource(R.mipmap.zan_2);
                                            zanNumber--;
                                        } else {
                                            like = true;
                                            dealZan(infoId, "1", 0);
                                            ivZan.setImageResource(R.mipmap.zan_1);
                                            zanNumber++;
                                        }
                                        holder.setText(R.id.tvZan, String.valueOf(zanNumber));
                                    }
                                }
                            });

                            // Content is treated as an HTML fragment and loaded with a null base
                            // URL; empty content leaves the WebView as it is.
                            if (!Util.isEmpty(mIndustrDetail.getInformationDetail().getContent())) {
                                WebSettings mWebSettings = webView.getSettings();
                                mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                                mWebSettings.setJavaScriptEnabled(true);
                                mWebSettings.setSupportZoom(false);
                                mWebSettings.setBuiltInZoomControls(false);
                                mWebSettings.setAllowFileAccess(true);
                                mWebSettings.setLoadWithOverviewMode(true);
                                mWebSettings.setDefaultTextEncodingName("utf-8");
                                mWebSettings.setAppCacheEnabled(true);
                                mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                                webView.setWebViewClient(new WebViewClient() {
                                    @Override
                                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                        // Each link the page navigates to is loaded in this same
                                        // WebView, and returning true stops the system from
                                        // handling the URL elsewhere.
                                        view.loadUrl(url);
                                        return true;
                                    }
                                });
                                webView.setWebChromeClient(new WebChromeClient() {
                                    @Override
                                    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                                        // Alerts are confirmed at once without showing a dialog,
                                        // so a script calling alert continues without waiting for
                                        // the user.
                                        result.confirm();
                                        return true;
                                    }
                                });
                                webView.loadDataWithBaseURL(null, mIndustrDetail.getInformationDetail().getContent(), "text/html", "utf-8", null);
                            }
                        }

                        @Override
                        public void onItemClick(View view, int pos) {

                        }
                    });
                } else {
                    return new BaseViewHolder(LayoutInflater.from(getActivity()).
                            inflate(R.layout.item_free_ask_hot, parent, false), new BaseViewHolder.Callbacks() {
                        @Override
                        public void bind(BaseViewHolder holder, Object item) {
                            LinearLayout answerLayout = (LinearLayout) holder.getView(R.id.llAnswerComment);
                            ImageView ivZan = (ImageView) holder.getView(R.id.ivZan);
                            ImageView ivHeadAsk = (ImageView) holder.getView(R.id.iv_head_ask);
                            // The header always gets view type 1 and never reaches this binder, so
                            // this check only guards the cast below.
                            if (item instanceof IndustryInfoDetailVO.InformationCommentListBean) {//评论的item
                                final IndustryInfoDetailVO.InformationCommentListBean comment = (IndustryInfoDetailVO.InformationCommentListBean) item;
                                // The reply preview opens the comment thread, passing both the
                                // comment id and the comment object, which putExtra can carry only
                                // as a Serializable or Parcelable.
                                answerLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (checkIsLogin("登录后可查看更多内容")) {
                                            Intent intent = new Intent(getActivity(), IndustryCommentActivity.class);
                                            intent.putExtra("id", comment.getId());
                                            intent.putExtra("comment", comment);
                                            getActivity().startActivity(intent);
                                        }
                                    }
                                });
                                holder.setText(R.id.addTime, Utils.getAskTime(Util.StrToDate(comment.getAddTime(), "yyyy.MM.dd HH:mm:ss")));
                                holder.setText(R.id.tv_answer, comment.getContent());
                                holder.setText(R.id.tvAskName, comment.getUsername1().replace("剪工", "挖帮"));
                                holder.setText(R.id.tvZan, String.valueOf(comment.getLikeNum()));
                                // An empty likeId means the current user hasn't liked this
                                // comment; dealZan's type 4 callback sets or clears it to match
                                // the result.
                                if (TextUtils.isEmpty(comment.getLikeId())) {
                                    ivZan.setImageResource(R.mipmap.zan_2);
                                } else {
                                    ivZan.setImageResource(R.mipmap.zan_1);
                                }
                                //设置底部部分(一条回复);
                                if (comment.getCommentDiscussList() != null && comment.getCommentDiscussList().size() > 0) {
                                    holder.getView(R.id.llAnswerComment).setVisibility(View.VISIBLE);
                                    holder.getView(R.id.answerNumber).setVisibility(View.VISIBLE);
                                    // Only the total reply count and the first reply's author and
                                    // text are shown in the preview.
                                    holder.setText(R.id.answerNumber, comment.getCommentDiscussList().size() + "回复");
                                    holder.setText(R.id.tvAnswerName, comment.getCommentDiscussList().get(0).getUsername1().replace("剪工", "挖帮"));
                                    holder.setText(R.id.tvAnswerContent, comment.getCommentDiscussList().get(0).getDiscussContent());
                                    holder.getView(R.id.tvCommentType).setVisibility(View.GONE);
                                } else {
                                    holder.getView(R.id.llAnswerComment).setVisibility(View.GONE);
                                    holder.getView(R.id.answerNumber).setVisibility(View.GONE);
                                }
                                holder.getView(R.id.zan).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (checkIsLogin("登录后可查看更多内容")) {
                                            // The adapter position is recorded before the request
                                            // so the async callback knows which row to update;
                                            // likeId and the count change only after success.
                                            index = mBaseAdapter.getItemIndex(comment);
                                            if (TextUtils.isEmpty(comment.getLikeId())) {
                                                dealZan(comment.getId(), "1", 4);
                                            } else {
                                                dealZan(comment.getId(), "0", 4);
                                            }
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onItemClick(View view, int pos) {
                            // Position 0 is the article header, which has no author to reply to.
                            if (pos == 0) {
                                return;
                            }
                            IndustryInfoDetailVO.InformationCommentListBean comment = (IndustryInfoDetailVO.InformationCommentListBean) mBaseAdapter.getData(pos);
                            // The comparison is by user id, so tapping the targeted author's
                            // comment, or another comment by that author, cancels reply mode.
                            // Tapping anyone else targets their comment, and commit then routes to
                            // addDiscuss.
                            if (toUserId != null && toUserId.equals(String.valueOf(comment.getUserId()))) {
                                toUserId = null;
                                answerId = null;
                                etComment.setHint("写评论");
                            } else {
                                toUserId = String.valueOf(comment.getUserId());
                                answerId = comment.getId();
                                etComment.setHint("回复" + comment.getUsername1().replace("剪工", "挖帮"));
                            }
                        }
                    });
                }
            }
        };
        // A vertical, non-reversed linear layout keeps the header first and the comments in list
        // order.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mBaseAdapter);
    }

    /**
     * 处理点赞
     * temp  0取消点赞,1点赞
     * type  0资讯点赞 4评论点赞
     */
    private void dealZan(String id, final String temp, final int type) {
        // The stored user id is checked directly, so a logged-out call shows a toast here; both
        // like buttons have already passed checkIsLogin before calling.
        if (Util.isEmpty(PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID))) {
            showTost("未登录，不能点赞！请先登录", Toast.LENGTH_LONG);
            return;
        }
        // A null or empty target id sends nothing, and for comments the row stays unchanged.
        if (Util.isEmpty(id)) {
            return;
        }
        Apiservice apiService = ApiUtil.getInstance().create();
        HashMap<String, Object> map = new HashMap<>();
        map.put("temp", temp);
        map.put("type", type);
        map.put("id", id);
        map.put("userid", PreferencesUtil.getString(this.getActivity(), PreferencesUtil.USER_ID));
        // The progress indicator is dismissed in both onResponse and onFailure, so each request
        // ends it whether it succeeds or fails.
        showProgress(getClass().getSimpleName());
        apiService.doLike(map).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                dismissProgress();
                if (response.isSuccessful()) {
                    // Only comment likes update state here; an article like was already applied to
                    // the header at tap time.
                    if (type == 4) {//评论点赞的回调
                        if (index == -1) {//无效的点赞
                            return;
                        }
                        IndustryInfoDetailVO.InformationCommentListBean commentBean = (IndustryInfoDetailVO.InformationCommentListBean) mBaseAdapter.getData(index);
                        int likeMun = commentBean.getLikeNum();
                        // For example, likeNum 3 with temp "1" becomes 4 and likeId becomes
                        // non-empty, so the next bind shows the liked icon and the next tap sends
                        // "0".
                        if (temp.equals("1")) {
                            likeMun = likeMun + 1;
                            commentBean.setLikeId("13");
                        } else {
                            likeMun = likeMun - 1;
                            commentBean.setLikeId(null);
                        }
                        commentBean.setLikeNum(likeMun);
                        // Writing the bean back at the stored index rebinds that row with the new
                        // count and icon.
                        mBaseAdapter.update(commentBean, index);
                    }
                } else {
                    showTost(response.raw().message(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                dismissProgress();
                // ExceptionHandle turns the throwable into an ApiException. An invalid token
                // prompts login, isNetConnected reporting true shows the network-settings
                // snackbar, and anything else shows its message; every request callback in this
                // class follows the same three-way split.
                ApiException e = ExceptionHandle.handleException(t);
                if (e.isTokenInvalid()) {
                    showUnLoginSnackbar();
                } else {
                    if (e.isNetConnected()) {
                        showSetNetworkSnackbar();
                    } else {
                        showTost(e.getMessage(), Toast.LENGTH_LONG);
                    }
                }
            }
        });

    }

    /**
     * Left empty; loading starts in onResume, which fetches page 1.
     */
    @Override
    public void loadData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the first page every time the fragment resumes, for example after returning
        // from the comment activity, so counts and replies refresh.
        mPage = 1;
        getRemarkList(mPage);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.myBack:
                getActivity().onBackPressed();
                break;
            case R.id.myToolbarRight:
                if (isFollow) {
                    doFollow(0);
                } else {
                    doFollow(1);
                }
                break;
            // Resets the reply target and the shown name so the next send posts a top-level
            // comment.
            case R.id.tv_answer:
                toUserId = null;
                answerId = null;
                etComment.setHint("写评论");
                toUserName.setText("");
                break;
            case R.id.commit:
                // With no reply target the text becomes a comment on the article; otherwise it is
                // a reply to the comment held in answerId.
                if (TextUtils.isEmpty(toUserId)) {
                    commitComment();
                } else {
                    addDiscuss();
                }
                break;
            case R.id.tvShare:
                // The share screen receives type 4 together with the article id.
                Intent intent = new Intent(getActivity(), ShareActivity.class);
                intent.putExtra("type", 4);
                intent.putExtra("id", infoId);
                startActivity(intent);
                break;
            case R.id.ivCollect:
                // Sends the opposite of the current collect state; isCollect itself flips only in
                // the success callback.
                if (isCollect) {
                    doCollection(infoId, 0);
                } else {
                    doCollection(infoId, 1);
                }
                break;
        }
    }

    /**
     * 获取评论列表
     */
    private void getRemarkList(final int page) {
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> map = new HashMap<>();
        map.put("informationId", String.valueOf(infoId));
        map.put("page", page);
        // isAdd is 1 only in the first request. For example, the first onResume sends 1, the field
        // becomes 0, and every later page, reload or post-triggered refresh sends 0.
        map.put("isAdd", isAdd);
        map.put("userId", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
        if (isAdd == 1) {
            isAdd = 0;
        }
        apiservice.selInformationDetail(map).enqueue(new Callback<ApiResponseBody<IndustryInfoDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<IndustryInfoDetailVO>> call, Response<ApiResponseBody<IndustryInfoDetailVO>> response) {
                // The view fields are null after onDestroyView clears the bindings, so a response
                // arriving later is dropped.
                if (mRefreshRecyclerView == null) {
                    return;
                }
                // The widget's refresh or load-more state is ended before the result is checked,
                // so its indicator stops on error responses too.
                mRefreshRecyclerView.endPage();
                if (response.isSuccessful()) {
                    IndustryInfoDetailVO infoDetail = response.body().getResult();
                    // Page 1 rebuilds everything: a header bean is inserted at index 0 of the
                    // comment list, the whole list replaces the adapter data, and the collect,
                    // follow and like flags and toolbar texts are reset from the article.
                    if (page == 1) {
                        if (infoDetail != null) {
                            IndustryInfoDetailVO.InformationCommentListBean headBean = new IndustryInfoDetailVO.InformationCommentListBean();//列表的head，显示资讯内容
                            headBean.setHeader(true);
                            infoDetail.getInformationCommentList().add(0, headBean);
                            mIndustrDetail = infoDetail;
                            // Without article detail, mIndustrDetail is replaced but the adapter
                            // keeps its previous list.
                            if (infoDetail.getInformationDetail() == null) {
                                return;
                            }
                            authorId = infoDetail.getInformationDetail().getUserId();
                            mBaseAdapter.setData(infoDetail.getInformationCommentList());
                            if (TextUtils.isEmpty(infoDetail.getInformationDetail().getCollectId())) {
                                isCollect = false;
                                ivCollect.setImageResource(R.mipmap.ico_collect_xw_nu);
                            } else {
                                isCollect = true;
                                ivCollect.setImageResource(R.mipmap.ico_collect_wx);
                            }
                            // The user's own article shows as not followed even when a follow id
                            // exists, in line with doFollow refusing to follow oneself.
                            if (TextUtils.isEmpty(infoDetail.getInformationDetail().getFollowId()) || authorId.equals(PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID))) {
                                isFollow = false;
                                myToolbarRight.setText("关注");
                            } else {
                                isFollow = true;
                                myToolbarRight.setText("已关注");
                            }
                            if (TextUtils.isEmpty(infoDetail.getInformationDetail().getLikeId())) {
                                like = false;
                            } else {
                                like = true;
                            }
                            String time = Utils.getAskTime(Util.StrToDate(mIndustrDetail.getInformationDetail().getAddTime(), "yyyy.MM.dd HH:mm:ss"));
                            addTime.setText(time);
                            myToolbarName.setText(mIndustrDetail.getInformationDetail().getUserName().replace("剪工", "挖帮"));
                            // Tells the widget that further pages may follow this one.
                            mRefreshRecyclerView.showNextMore(page);
                        }
                    } else {
                        // An empty or missing later page ends paging. A non-empty page is appended
                        // after the existing rows, and the merged list is written back into
                        // mIndustrDetail.
                        if (infoDetail == null || infoDetail.getInformationCommentList().size() == 0) {
                            mRefreshRecyclerView.showNoMore();
                            return;
                        }
                        mBaseAdapter.addData(BaseAdapter.AddType.LASE, infoDetail.getInformationCommentList());
                        mIndustrDetail.setInformationCommentList(mBaseAdapter.getData());
                        mRefreshRecyclerView.showNextMore(page);
                    }
                } else {
                    showTost(response.raw().message(), Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<IndustryInfoDetailVO>> call, Throwable t) {
                if (mRefreshRecyclerView == null) {
                    return;
                }
                mRefreshRecyclerView.endPage();
                ApiException e = ExceptionHandle.handleException(t);
                if (e.isTokenInvalid()) {
                    showUnLoginSnackbar();
                } else {
                    if (e.isNetConnected()) {
                        showSetNetworkSnackbar();
                    } else {
                        showTost(e.getMessage(), Toast.LENGTH_SHORT);
                    }
                }
            }
        });
    }

    /**
     * @param temp 0取消收藏，1收藏
     */
    private void doCollection(String id, final int temp) {
        // Nothing is sent until checkIsLogin passes; type is fixed at 0 for this endpoint, and id
        // is the article.
        if (!checkIsLogin("登录后可体验更多内容")) {
            return;
        }
        Apiservice apiService = ApiUtil.getInstance().create();
        HashMap<String, Object> map = new HashMap<>();
        map.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
        map.put("type", 0);
        map.put("id", id);
        map.put("temp", temp);
        showProgress(getClass().getSimpleName());
        apiService.collect(map)
                .enqueue(new Callback<ApiResponseBody>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                        dismissProgress();
                        if (response.isSuccessful()) {
                            // The flag is toggled rather than derived from temp, which matches as
                            // long as each request asks for the opposite of the current state, as
                            // onClick does.
                            isCollect = !isCollect;
                            if (isCollect) {
                                ivCollect.setImageResource(R.mipmap.ico_collect_wx);
                            } else {
                                ivCollect.setImageResource(R.mipmap.ico_collect_xw_nu);
                            }
                        } else {
                            showTost(response.raw().message(), Toast.LENGTH_LONG);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                        dismissProgress();
                        ApiException e = ExceptionHandle.handleException(t);
                        if (e.isTokenInvalid()) {
                            showUnLoginSnackbar();
                        } else {
                            if (e.isNetConnected()) {
                                showSetNetworkSnackbar();
                            } else {
                                showTost(e.getMessage(), Toast.LENGTH_SHORT);
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; callbacks that arrive afterwards check
        // mRefreshRecyclerView or etComment for null and return.
        ButterKnife.reset(this);
    }

    //添加全部回复
    private void commitComment() {
        if (Util.isEmpty(PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID))) {
            showTost("未登录！请先登录", Toast.LENGTH_LONG);
            return;
        }
        // Empty text stops here; unlike addDiscuss, this path has no 500-character limit.
        if (Util.isEmpty(etComment.getText().toString())) {
            showTost("请先输入评论内容", Toast.LENGTH_LONG);
            return;
        }
        hideSoftKeyboard();
        Apiservice apiService = ApiUtil.getInstance().create();
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", infoId);
        map.put("content", etComment.getText().toString());
        // The emoji check uses the trimmed text, while the untrimmed text is what was put into the
        // request; the keyboard is already hidden when this check rejects.
        if (!Utils.noContainsEmoji(etComment.getText().toString().trim())) {
            showTost("不支持输入emoji表情", Toast.LENGTH_LONG);
            return;
        }
        map.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
        showProgress(getClass().getSimpleName());
        apiService.addComment(map).enqueue(new Callback<ApiResponseBody<CommentVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CommentVO>> call, Response<ApiResponseBody<CommentVO>> response) {
                dismissProgress();
                if (etComment == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    // Clears the box and hides send, then reloads page 1 so the new comment
                    // appears in the list.
                    etComment.setText("");
                    etComment.setHint("写评论");
                    commit.setVisibility(View.GONE);
                    mPage = 1;
                    getRemarkList(mPage);
                    // This runs right after the reload is queued, so it acts on the list as it is
                    // before the reload returns. With more than two laid-out children it scrolls
                    // to position 3, otherwise to position 1, the first row after the header.
                    if (mRecyclerView.getChildCount() > 2) {
                        mRecyclerView.scrollToPosition(3);
                    } else {
                        mRecyclerView.scrollToPosition(1);
                    }
                } else {
                    showTost(response.raw().message(), Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CommentVO>> call, Throwable t) {
                dismissProgress();
                ApiException e = ExceptionHandle.handleException(t);
                if (e.isTokenInvalid()) {
                    showUnLoginSnackbar();
                } else {
                    if (e.isNetConnected()) {
                        showSetNetworkSnackbar();
                    } else {
                        showTost(e.getMessage(), Toast.LENGTH_SHORT);
                    }
                }
            }
        });
    }

    //添加回复回复
    private void addDiscuss() {
        if (Util.isEmpty(PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID))) {
            showTost("未登录！请先登录", Toast.LENGTH_LONG);
            return;
        }
        // The content is trimmed before every check and before it is sent.
        final String content = etComment.getText().toString().trim();
        if (Util.isEmpty(content)) {
            showTost("请输入您的评论", Toast.LENGTH_LONG);
            return;
        }
        // For example, 501 trimmed characters are rejected, with the count shown in the message,
        // while exactly 500 pass.
        if (content.length() > 500) {
            showTost("请将评论控制在500字内，当前字数：" + content.length(), Toast.LENGTH_LONG);
            return;
        }
        if (!Utils.noContainsEmoji(content)) {
            showTost("不支持输入emoji表情", Toast.LENGTH_LONG);
            return;
        }
        Apiservice apiService = ApiUtil.getInstance().create();
        HashMap<String, Object> map = new HashMap<>();
        // commentId is the tapped comment and toUserId its author, both set in onItemClick;
        // platform "0", the device id and page 1 are sent along with them.
        map.put("commentId", answerId);
        map.put("content", content);
        map.put("userId", PreferencesUtil.getString(getContext(), PreferencesUtil.USER_ID));
        map.put("platform", "0");
        map.put("deviceId", MyApplication.getDeviceId_2());
        map.put("page", 1);
        map.put("toUserId", toUserId);
        showProgress(getClass().getSimpleName());
        // The untyped callback is cast to the parameterized type that insertInfoDiscuss expects;
        // only the success status is checked and the body is never read.
        apiService.insertInfoDiscuss(map).enqueue((Callback<ApiResponseBody<CommentVO>>) (Callback) new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                dismissProgress();
                if (etComment == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    showTost("提交成功", Toast.LENGTH_SHORT);
                    commit.setVisibility(View.GONE);
                    getBaseActivity().hideSoftKeybord();
                    toUserName.setText("");
                    etComment.setText("");
                    etComment.setHint("写评论");
                    // Clearing the reply target returns the box to top-level comment mode for the
                    // next send.
                    toUserId = null;
                    answerId = null;
                    // Reloads from page 1 so the list is replaced rather than appended.
                    mPage = 1;
                    // Fetching page 1 with mPage reset makes getRemarkList replace the list rather
                    // than append, so the new reply's count shows on its comment.
                    getRemarkList(mPage);
                } else {
                    showTost(response.raw().message(), Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                dismissProgress();
                ApiException e = ExceptionHandle.handleException(t);
                if (e.isTokenInvalid()) {
                    showUnLoginSnackbar();
                } else {
                    if (e.isNetConnected()) {
                        showSetNetworkSnackbar();
                    } else {
                        showTost(e.getMessage(), Toast.LENGTH_SHORT);
                    }
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the collect menu into the options menu; no menu item handling appears in this
        // class.
        inflater.inflate(R.menu.collect, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * @param temp 0取消关注，1关注
     */
    private void doFollow(final int temp) {
        if (!checkIsLogin("登录后可体验更多内容")) {
            return;
        }
        // authorId is set only by a page-1 response, so following is refused until the article has
        // loaded.
        if (TextUtils.isEmpty(authorId)) {
            showTost("该作者无法被关注", Toast.LENGTH_SHORT);
            return;
        }
        if (authorId.equals(PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID))) {
            showTost("无法关注自己", Toast.LENGTH_SHORT);
            return;
        }
        Apiservice apiService = ApiUtil.getInstance().create();
        HashMap<String, Object> map = new HashMap<>();
        map.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
        // type is fixed at 3 for this endpoint; temp 1 follows, 0 unfollows, and id is the author.
        map.put("type", 3);
        map.put("temp", temp);
        map.put("id", authorId);
        showProgress(getClass().getSimpleName());
        apiService.follow(map).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                dismissProgress();
                if (response.isSuccessful()) {
                    // On success the flag is toggled, the toolbar label is updated, and
                    // notifyDataSetChanged rebinds the header row so its own label matches.
                    isFollow = !isFollow;
                    if (isFollow) {
                        myToolbarRight.setText("已关注");
                    } else {
                        myToolbarRight.setText("关注");
                    }
                    mBaseAdapter.notifyDataSetChanged();
                } else {
                    showTost(response.raw().message(), Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                dismissProgress();
                ApiException e = ExceptionHandle.handleException(t);
                if (e.isTokenInvalid()) {
                    showUnLoginSnackbar();
                } else {
                    if (e.isNetConnected()) {
                        showSetNetworkSnackbar();
                    } else {
                        showTost(e.getMessage(), Toast.LENGTH_SHORT);
                    }
                }
            }
        });
    }

}
