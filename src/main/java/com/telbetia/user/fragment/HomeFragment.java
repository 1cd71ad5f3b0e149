/*
 * Shows a home screen: a banner and two description lines from one request, then a list of
 * questions from a second request, plus buttons that open other activities. Loading runs
 * homeBroadcast, whose callbacks hand on to selProbleList unless the views are gone, and
 * selProbleList fills the adapter and ends the progress and refresh indicators. Pull-to-refresh
 * takes the same path, while onResume repeats only the list request once loadData has set
 * needResume. Each row picks a layout by its image count, and its like button calls dealZan, which
 * changes that row's like state and count in place through the position saved in index.
 */
package com.telbetia.user.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telbetia.JGTool.JGColor;
import com.telbetia.JGTool.Utils;
import com.telbetia.R;
import com.telbetia.application.ApiUtil;
import com.telbetia.application.Apiservice;
import com.telbetia.architecture.retrofit.ApiException;
import com.telbetia.architecture.retrofit.ApiResponseBody;
import com.telbetia.architecture.rxjava.ExceptionHandle;
import com.telbetia.base.BaseFragment;
import com.telbetia.base.SearchBaseActivity;
import com.telbetia.eventbus.HomeEvent;
import com.telbetia.model.FreeAskSearchVO;
import com.telbetia.model.IndexVO;
import com.telbetia.modulebase.common.adapter.BaseAdapter;
import com.telbetia.modulebase.common.adapter.BaseViewHolder;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.modulebase.common.util.Util;
import com.telbetia.user.activity.EngineerListActivity;
import com.telbetia.user.activity.FreeAskActivity;
import com.telbetia.user.activity.FreeAskAnswerDetailActivity;
import com.telbetia.user.activity.HomeServiceActivity;
import com.telbetia.user.activity.IndurstryInformationActivity;
import com.telbetia.user.activity.MessageCenterActivity;
import com.telbetia.user.activity.RentMachineNewActivity;
import com.telbetia.user.activity.UsedSecondhandTypeActivity;
import com.telbetia.utils.ImageDisplayUtil;
import com.telbetia.widget.HomeBannerViewpPager;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Relies on BaseFragment for onCreateView, onClick, progress, toast, snackbar and login-check
 * helpers, and overrides initView and loadData from it.
 */
public class HomeFragment extends BaseFragment {
    /**
     * Each InjectView field is filled by ButterKnife.inject in onCreateView and set to null by
     * ButterKnife.reset in onDestroyView, so code reached from an asynchronous callback must check
     * a field before using it.
     */
    @InjectView(R.id.et_search)
    EditText mSearch;
    @InjectView(R.id.iv_message)
    ImageView mMessage;
    @InjectView(R.id.recycle)
    RecyclerView mRecyclerView;
    @InjectView(R.id.homeSRl)
    SwipeRefreshLayout homeSRl;
    @InjectView(R.id.banne)
    HomeBannerViewpPager mBanner;
    @InjectView(R.id.tv_item1)
    TextView item1;
    @InjectView(R.id.tv_item2)
    TextView item2;
    @InjectView(R.id.tv_item3)
    TextView item3;
    @InjectView(R.id.tv_item4)
    TextView item4;
    @InjectView(R.id.tv_item5)
    TextView item5;
    @InjectView(R.id.tv_des1)
    TextView des1;
    @InjectView(R.id.tv_des2)
    TextView des2;
    @InjectView(R.id.loadingMore)
    TextView loadingMore;
    @InjectView(R.id.tv_home_more_question)
    TextView tv_home_more_question;

    @InjectView(R.id.rl_free_ask)
    RelativeLayout rl_free_ask;
    @InjectView(R.id.rl_ask_engineer)
    RelativeLayout rl_ask_engineer;
    /**
     * Holds the question rows. Its data starts as an empty list in initView, is replaced by
     * selProbleList, and has single rows updated by dealZan.
     */
    private BaseAdapter mBaseAdapter;
    /**
     * Banner height in pixels, set in initView to half the display width; a 1080-pixel-wide
     * display gives 540.
     */
    private int mBanHeight;
    //是否需要刷新
    private boolean needResume = false;
    /**
     * Adapter position of the row whose like button was tapped last, and -1 before any tap.
     * dealZan's callback passes it to mBaseAdapter.update, so it must still name that row when the
     * response arrives.
     */
    private int index = -1;
    /**
     * Last banner and description data received. It is kept across requests, so a response that is
     * not successful leaves the earlier value in place.
     */
    private IndexVO indexVO;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.fragment_home, container, false);
        // Fills the InjectView fields from the freshly inflated layout; every later use of those
        // fields depends on this step.
        ButterKnife.inject(this, contentView);
        // onCreateView can run again for the same fragment when its view is recreated, but
        // unregistering happens only in onDestroy. EventBus throws when an already registered
        // subscriber registers again, so the check is needed.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // needResume stays false until loadData sets it, so onResume skips selProbleList for this
        // view until then.
        needResume = false;
        // The inflated content view goes to the base class in the container's place, and whatever
        // the base returns becomes the fragment's view.
        return super.onCreateView(inflater, contentView, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // Integer arithmetic: multiplying by 1 and dividing by 2 truncates, so an odd width such
        // as 1081 also gives 540.
        mBanHeight = wm.getDefaultDisplay().getWidth() * 1 / 2;
        // Clicks on all these views go to this fragment's onClick, which dispatches on the view
        // id.
        mSearch.setOnClickListener(this);
        mMessage.setOnClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Draws dividers between rows in the app background color.
        DefaultItemDecoration divider = new DefaultItemDecoration(JGColor.APP_BACKGROUND);
        mRecyclerView.addItemDecoration(divider);

        item1.setOnClickListener(this);
        item2.setOnClickListener(this);
        item3.setOnClickListener(this);
        item4.setOnClickListener(this);
        item5.setOnClickListener(this);
        loadingMore.setOnClickListener(this);
        rl_ask_engineer.setOnClickListener(this);
        rl_free_ask.setOnClickListener(this);
        tv_home_more_question.setOnClickListener(this);

        // The refresh spinner uses one fixed ARGB color.
        homeSRl.setColorSchemeColors(0xff3399fe);
        // A pull starts homeBroadcast. The spinner is stopped in selProbleList's callbacks, which
        // homeBroadcast reaches on both success and failure unless the view has been reset.
        homeSRl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                homeSRl.setRefreshing(true);
                homeBroadcast();
            }
        });
        // The list then takes no part in nested scrolling with its parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        //配置adapter
        mBaseAdapter = new BaseAdapter(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                // Type 0, a question with no images, uses the layout without an image row.
                if (viewType == 0) {
                    BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_free_ask_hot, parent, false), new BaseViewHolder.Callbacks2() {
                        @Override
                        public void bind(BaseViewHolder holder, Object data) {
                            // Data that is not a FreeAskSearchVO leaves the row unbound.
                            if (data instanceof FreeAskSearchVO) {
                                FreeAskSearchVO bean = (FreeAskSearchVO) data;
                                LinearLayout llAnswerComment = holder.getView(R.id.llAnswerComment);
                                ImageView iv_head_ask = holder.getView(R.id.iv_head_ask);
                                ImageView ivZan = holder.getView(R.id.ivZan);
                                ImageDisplayUtil.loadCircleHeadImage(getActivity(), iv_head_ask, bean.getUserPic());
                                // Shows the asker name after replacing one fixed substring with
                                // another; the other three layouts show the name unchanged.
                                holder.setText(R.id.tvAskName, bean.getUsername().replace("剪工", "挖帮"));
                                holder.setText(R.id.tvZan, bean.getProblemLikeNum());
                                holder.setText(R.id.tv_answer, bean.getContent());
                                // addTime must match the pattern yyyy.MM.dd HH:mm:ss; the parsed
                                // date is then formatted by Utils.getAskTime.
                                holder.setText(R.id.addTime, Utils.getAskTime(Util.StrToDate(bean.getAddTime(), "yyyy.MM.dd HH:mm:ss")));

                                // Holders are reused for other rows, so each branch sets
                                // answer-view visibility both ways rather than relying on layout
                                // defaults. With at least one answer, the count and the first
                                // answer are shown.
                                if (bean.getAnswerList().size() > 0) {
                                    holder.getView(R.id.llAnswerComment).setVisibility(View.VISIBLE);
                                    holder.setText(R.id.answerNumber, bean.getAnswerNum() + " 回复");
                                    holder.setText(R.id.tvAnswerName, bean.getAnswerList().get(0).getUsername1());
                                    holder.setText(R.id.tvAnswerContent, bean.getAnswerList().get(0).getContent());

                                    // tvCommentType shows only when the first answer's isProjector
                                    // is exactly "1". INVISIBLE keeps its space in the layout,
                                    // unlike GONE.
                                    if (bean.getAnswerList().get(0).getIsProjector().equals("1")) {
                                        holder.getView(R.id.tvCommentType).setVisibility(View.VISIBLE);
                                    } else {
                                        holder.getView(R.id.tvCommentType).setVisibility(View.INVISIBLE);
                                    }

                                    // The second answer row appears only with two or more answers;
                                    // only the first two entries of the list are shown.
                                    if (bean.getAnswerList().size() > 1) {
                                        holder.getView(R.id.llAnswer2).setVisibility(View.VISIBLE);
                                        holder.setText(R.id.tvAnswerName2, bean.getAnswerList().get(1).getUsername1());
                                        holder.setText(R.id.tvAnswerContent2, bean.getAnswerList().get(1).getContent());

                                        if (bean.getAnswerList().get(1).getIsProjector().equals("1")) {
                                            holder.getView(R.id.tvCommentType2).setVisibility(View.VISIBLE);
                                        } else {
                                            holder.getView(R.id.tvCommentType2).setVisibility(View.INVISIBLE);
                                        }
                                    } else {
                                        holder.getView(R.id.llAnswer2).setVisibility(View.GONE);
                                    }
                                } else {
                                    // With no answers, a fixed text replaces the count and both
                                    // answer blocks leave the layout.
                                    holder.setText(R.id.answerNumber, "无回复");
                                    holder.getView(R.id.llAnswerComment).setVisibility(View.GONE);
                                    holder.getView(R.id.llAnswer2).setVisibility(View.GONE);
                                }
                                // Listeners are set again on every bind so they capture the bean
                                // this reused holder now shows. Tapping the answer block opens the
                                // same detail screen as tapping the row.
                                llAnswerComment.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(), FreeAskAnswerDetailActivity.class);
                                        intent.putExtra("id", bean.getId());
                                        getActivity().startActivity(intent);
                                    }
                                });
                                // An empty likeId counts as not liked, and the icon follows that
                                // state.
                                if (TextUtils.isEmpty(bean.getLikeId())) {
                                    ivZan.setImageResource(R.mipmap.zan_2);
                                } else {
                                    ivZan.setImageResource(R.mipmap.zan_1);
                                }
                                // A tap sends "1" when likeId is empty and "0" otherwise, so each
                                // request flips the state the icon shows.
                                holder.getView(R.id.zan).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (TextUtils.isEmpty(bean.getLikeId())) {
                                            dealZan(bean.getId(), "1", bean);
                                        } else {
                                            dealZan(bean.getId(), "0", bean);
                                        }
                                        // Retrofit posts callbacks to the main thread, so
                                        // dealZan's response cannot be handled before this handler
                                        // ends, and index is already set when it is.
                                        index = mBaseAdapter.getItemIndex(bean);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onItemClick(BaseViewHolder holder, View view, int position) {
                            // Looks the question up by adapter position and opens its detail
                            // screen, passing the question id as extra "id".
                            FreeAskSearchVO vo = (FreeAskSearchVO) mBaseAdapter.getData(position);
                            Intent intent = new Intent(getActivity(), FreeAskAnswerDetailActivity.class);
                            intent.putExtra("id", vo.getId());
                            getActivity().startActivity(intent);
                        }
                    });
                    return holder;
                } else if (viewType == 1) {
                    // Type 1, one image: binds like type 0, but loads the first image into
                    // ivQuestionImg1 and shows the username unchanged.
                    BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_free_ask_img1, parent, false), new BaseViewHolder.Callbacks2() {
                        @Override
                        public void bind(BaseViewHolder holder, Object data) {
                            if (data instanceof FreeAskSearchVO) {
                                FreeAskSearchVO bean = (FreeAskSearchVO) data;
                                LinearLayout llAnswerComment = holder.getView(R.id.llAnswerComment);
                                ImageView iv_head_ask = holder.getView(R.id.iv_head_ask);
                                ImageView ivZan = holder.getView(R.id.ivZan);
                                ImageView ivQuestionImg1 = holder.getView(R.id.ivQuestionImg1);
                                ImageDisplayUtil.loadCircleHeadImage(getActivity(), iv_head_ask, bean.getUserPic());
                                holder.setText(R.id.tvAskName, bean.getUsername());
                                holder.setText(R.id.tvZan, bean.getProblemLikeNum());
                                holder.setText(R.id.tv_answer, bean.getContent());
                                // Item 0 is present because getItemViewType picks type 1 only for
                                // exactly one image.
                                ImageDisplayUtil.LoadASKIMG(ivQuestionImg1, getActivity(), bean.getImgList().get(0));
                                holder.setText(R.id.addTime, Utils.getAskTime(Util.StrToDate(bean.getAddTime(), "yyyy.MM.dd HH:mm:ss")));

                                if (bean.getAnswerList().size() > 0) {
                                    holder.getView(R.id.llAnswerComment).setVisibility(View.VISIBLE);
                                    holder.setText(R.id.answerNumber, bean.getAnswerNum() + " 回复");
                                    holder.setText(R.id.tvAnswerName, bean.getAnswerList().get(0).getUsername1());
                                    holder.setText(R.id.tvAnswerContent, bean.getAnswerList().get(0).getContent());

                                    if (bean.getAnswerList().get(0).getIsProjector().equals("1")) {
                                        holder.getView(R.id.tvCommentType).setVisibility(View.VISIBLE);
                                    } else {
                                        holder.getView(R.id.tvCommentType).setVisibility(View.INVISIBLE);
                                    }

                                    if (bean.getAnswerList().size() > 1) {
                                        holder.getView(R.id.llAnswer2).setVisibility(View.VISIBLE);
                                        holder.setText(R.id.tvAnswerName2, bean.getAnswerList().get(1).getUsername1());
                                        holder.setText(R.id.tvAnswerContent2, bean.getAnswerList().get(1).getContent());

                                        if (bean.getAnswerList().get(1).getIsProjector().equals("1")) {
                                            holder.getView(R.id.tvCommentType2).setVisibility(View.VISIBLE);
                                        } else {
                                            holder.getView(R.id.tvCommentType2).setVisibility(View.INVISIBLE);
                                        }
                                    } else {
                                        holder.getView(R.id.llAnswer2).setVisibility(View.GONE);
                                    }
                                } else {
                                    holder.setText(R.id.answerNumber, "无回复");
                                    holder.getView(R.id.llAnswerComment).setVisibility(View.GONE);
                                    holder.getView(R.id.llAnswer2).setVisibility(View.GONE);
                                }
                                llAnswerComment.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(), FreeAskAnswerDetailActivity.class);
                                        intent.putExtra("id", bean.getId());
                                        getActivity().startActivity(intent);
                                    }
                                });
                                if (TextUtils.isEmpty(bean.getLikeId())) {
                                    ivZan.setImageResource(R.mipmap.zan_2);
                                } else {
                                    ivZan.setImageResource(R.mipmap.zan_1);
                                }
                                holder.getView(R.id.zan).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (TextUtils.isEmpty(bean.getLikeId())) {
                                            dealZan(bean.getId(), "1", bean);
                                        } else {
                                            dealZan(bean.getId(), "0", bean);
                                        }
                                        index = mBaseAdapter.getItemIndex(bean);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onItemClick(BaseViewHolder holder, View view, int position) {
                            FreeAskSearchVO vo = (FreeAskSearchVO) mBaseAdapter.getData(position);
                            Intent intent = new Intent(getActivity(), FreeAskAnswerDetailActivity.class);
                            intent.putExtra("id", vo.getId());
                            getActivity().startActivity(intent);
                        }
                    });
                    return holder;
                } else if (viewType == 2) {
                    // Type 2, two images: the same binding, with two image views.
                    BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_free_ask_img2, parent, false), new BaseViewHolder.Callbacks2() {
                        @Override
                        public void bind(BaseViewHolder holder, Object data) {
                            if (data instanceof FreeAskSearchVO) {
                                FreeAskSearchVO bean = (FreeAskSearchVO) data;
                                LinearLayout llAnswerComment = holder.getView(R.id.llAnswerComment);
                                ImageView iv_head_ask = holder.getView(R.id.iv_head_ask);
                                ImageView ivZan = holder.getView(R.id.ivZan);
                                ImageView ivQuestionImg1 = holder.getView(R.id.ivQuestionImg1);
                                ImageView ivQuestionImg2 = holder.getView(R.id.ivQuestionImg2);
                                LinearLayout llQuestionImg = holder.getView(R.id.llQuestionImg);
                                ImageDisplayUtil.loadCircleHeadImage(getActivity(), iv_head_ask, bean.getUserPic());
                                holder.setText(R.id.tvAskName, bean.getUsername());
                                holder.setText(R.id.tvZan, bean.getProblemLikeNum());
                                holder.setText(R.id.tv_answer, bean.getContent());
                                // The image row is made visible explicitly in the two- and
                                // three-image layouts before the images load.
                                llQuestionImg.setVisibility(View.VISIBLE);
                                // Items 0 and 1 are present because type 2 is chosen only for
                                // exactly two images.
                                ImageDisplayUtil.LoadASKIMG(ivQuestionImg1, getActivity(), bean.getImgList().get(0));
                                ImageDisplayUtil.LoadASKIMG(ivQuestionImg2, getActivity(), bean.getImgList().get(1));
                                holder.setText(R.id.addTime, Utils.getAskTime(Util.StrToDate(bean.getAddTime(), "yyyy.MM.dd HH:mm:ss")));
                                if (bean.getAnswerList().size() > 0) {
                                    holder.getView(R.id.llAnswerComment).setVisibility(View.VISIBLE);
                                    holder.setText(R.id.answerNumber, bean.getAnswerNum() + " 回复");
                                    holder.setText(R.id.tvAnswerName, bean.getAnswerList().get(0).getUsername1());
                                    holder.setText(R.id.tvAnswerContent, bean.getAnswerList().get(0).getContent());

                                    if (bean.getAnswerList().get(0).getIsProjector().equals("1")) {
                                        holder.getView(R.id.tvCommentType).setVisibility(View.VISIBLE);
                                    } else {
                                        holder.getView(R.id.tvCommentType).setVisibility(View.INVISIBLE);
                                    }

                                    if (bean.getAnswerList().size() > 1) {
                                        holder.getView(R.id.llAnswer2).setVisibility(View.VISIBLE);
                                        holder.setText(R.id.tvAnswerName2, bean.getAnswerList().get(1).getUsername1());
                                        holder.setText(R.id.tvAnswerContent2, bean.getAnswerList().get(1).getContent());

                                        if (bean.getAnswerList().get(1).getIsProjector().equals("1")) {
                                            holder.getView(R.id.tvCommentType2).setVisibility(View.VISIBLE);
                                        } else {
                                            holder.getView(R.id.tvCommentType2).setVisibility(View.INVISIBLE);
                                        }
                                    } else {
                                        holder.getView(R.id.llAnswer2).setVisibility(View.GONE);
                                    }
                                } else {
                                    holder.setText(R.id.answerNumber, "无回复");
                                    holder.getView(R.id.llAnswerComment).setVisibility(View.GONE);
                                    holder.getView(R.id.llAnswer2).setVisibility(View.GONE);
                                }
                                llAnswerComment.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(), FreeAskAnswerDetailActivity.class);
                                        intent.putExtra("id", bean.getId());
                                        getActivity().startActivity(intent);
                                    }
                                });
                                if (TextUtils.isEmpty(bean.getLikeId())) {
                                    ivZan.setImageResource(R.mipmap.zan_2);
                                } else {
                                    ivZan.setImageResource(R.mipmap.zan_1);
                                }
                                holder.getView(R.id.zan).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (TextUtils.isEmpty(bean.getLikeId())) {
                                            dealZan(bean.getId(), "1", bean);
                                        } else {
                                            dealZan(bean.getId(), "0", bean);
                                        }
                                        index = mBaseAdapter.getItemIndex(bean);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onItemClick(BaseViewHolder holder, View view, int position) {
                            FreeAskSearchVO vo = (FreeAskSearchVO) mBaseAdapter.getData(position);
                            Intent intent = new Intent(getActivity(), FreeAskAnswerDetailActivity.class);
                            intent.putExtra("id", vo.getId());
                            getActivity().startActivity(intent);
                        }
                    });
                    return holder;
                } else {
                    // Every other type value, including type 3 for three images, uses the
                    // three-image layout.
                    BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_free_ask_img3, parent, false), new BaseViewHolder.Callbacks2() {
                        @Override
                        public void bind(BaseViewHolder holder, Object data) {
                            if (data instanceof FreeAskSearchVO) {
                                FreeAskSearchVO bean = (FreeAskSearchVO) data;
                                LinearLayout llAnswerComment = holder.getView(R.id.llAnswerComment);
                                ImageView iv_head_ask = holder.getView(R.id.iv_head_ask);
                                ImageView ivZan = holder.getView(R.id.ivZan);
                                ImageView ivQuestionImg1 = holder.getView(R.id.ivQuestionImg1);
                                ImageView ivQuestionImg2 = holder.getView(R.id.ivQuestionImg2);
                                ImageView ivQuestionImg3 = holder.getView(R.id.ivQuestionImg3);
                                LinearLayout llQuestionImg = holder.getView(R.id.llQuestionImg);
                                ImageDisplayUtil.loadCircleHeadImage(getActivity(), iv_head_ask, bean.getUserPic());
                                holder.setText(R.id.tvAskName, bean.getUsername());
                                holder.setText(R.id.tvZan, bean.getProblemLikeNum());
                                holder.setText(R.id.tv_answer, bean.getContent());
                                llQuestionImg.setVisibility(View.VISIBLE);
                                // Loads the first three entries of imgList into the three image
                                // views.
                                ImageDisplayUtil.LoadASKIMG(ivQuestionImg1, getActivity(), bean.getImgList().get(0));
                                ImageDisplayUtil.LoadASKIMG(ivQuestionImg2, getActivity(), bean.getImgList().get(1));
                                ImageDisplayUtil.LoadASKIMG(ivQuestionImg3, getActivity(), bean.getImgList().get(2));
                                holder.setText(R.id.addTime, Utils.getAskTime(Util.StrToDate(bean.getAddTime(), "yyyy.MM.dd HH:mm:ss")));
                                if (bean.getAnswerList().size() > 0) {
                                    holder.getView(R.id.llAnswerComment).setVisibility(View.VISIBLE);
                                    holder.setText(R.id.answerNumber, bean.getAnswerNum() + " 回复");
                                    holder.setText(R.id.tvAnswerName, bean.getAnswerList().get(0).getUsername1());
                                    holder.setText(R.id.tvAnswerContent, bean.getAnswerList().get(0).getContent());

                                    if (bean.getAnswerList().get(0).getIsProjector().equals("1")) {
                                        holder.getView(R.id.tvCommentType).setVisibility(View.VISIBLE);
                                    } else {
                                        holder.getView(R.id.tvCommentType).setVisibility(View.INVISIBLE);
                                    }

                                    if (bean.getAnswerList().size() > 1) {
                                        holder.getView(R.id.llAnswer2).setVisibility(View.VISIBLE);
                                        holder.setText(R.id.tvAnswerName2, bean.getAnswerList().get(1).getUsername1());
                                        holder.setText(R.id.tvAnswerContent2, bean.getAnswerList().get(1).getContent());

                                        if (bean.getAnswerList().get(1).getIsProjector().equals("1")) {
                                            holder.getView(R.id.tvCommentType2).setVisibility(View.VISIBLE);
                                        } else {
                                            holder.getView(R.id.tvCommentType2).setVisibility(View.INVISIBLE);
                                        }
                                    } else {
                                        holder.getView(R.id.llAnswer2).setVisibility(View.GONE);
                                    }
                                } else {
                                    holder.setText(R.id.answerNumber, "无回复");
                                    holder.getView(R.id.llAnswerComment).setVisibility(View.GONE);
                                    holder.getView(R.id.llAnswer2).setVisibility(View.GONE);
                                }
                                llAnswerComment.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(), FreeAskAnswerDetailActivity.class);
                                        intent.putExtra("id", bean.getId());
                                        getActivity().startActivity(intent);
                                    }
                                });
                                if (TextUtils.isEmpty(bean.getLikeId())) {
                                    ivZan.setImageResource(R.mipmap.zan_2);
                                } else {
                                    ivZan.setImageResource(R.mipmap.zan_1);
                                }
                                holder.getView(R.id.zan).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (TextUtils.isEmpty(bean.getLikeId())) {
                                            dealZan(bean.getId(), "1", bean);
                                        } else {
                                            dealZan(bean.getId(), "0", bean);
                                        }
                                        index = mBaseAdapter.getItemIndex(bean);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onItemClick(BaseViewHolder holder, View view, int position) {

                            FreeAskSearchVO vo = (FreeAskSearchVO) mBaseAdapter.getData(position);
                            Intent intent = new Intent(getActivity(), FreeAskAnswerDetailActivity.class);
                            intent.putExtra("id", vo.getId());
                            getActivity().startActivity(intent);
                        }
                    });
                    return holder;
                }
            }

            // Maps the image count to a view type: 0 images gives 0, 1 gives 1, 2 gives 2 and 3
            // gives 3. For example, a question with two images gets type 2 and the two-image
            // layout. Any other count keeps the value from super.getItemViewType.
            @Override
            public int getItemViewType(int position) {
                // Reads the row through the adapter's own data and casts it; every item is treated
                // as a FreeAskSearchVO.
                FreeAskSearchVO vo = (FreeAskSearchVO) mBaseAdapter.getData().get(position);
                int type = super.getItemViewType(position);
                if (vo.getImgList().size() == 1) {
                    type = 1;
                } else if (vo.getImgList().size() == 2) {
                    type = 2;
                } else if (vo.getImgList().size() == 3) {
                    type = 3;
                } else if (vo.getImgList().size() == 0) {
                    type = 0;
                }
                return type;
            }
        };
        mRecyclerView.setAdapter(mBaseAdapter);
        //设置adapter.data数据
        List<FreeAskSearchVO> list = new ArrayList<>();
        mBaseAdapter.setData(list);
    }

    /**
     * Starts the homeBroadcast then selProbleList chain and sets needResume so later resumes
     * refresh the list.
     */
    @Override
    public void loadData() {
        // The progress started here is dismissed in selProbleList's callbacks, or earlier when
        // homeBroadcast's callback finds the views already reset.
        showProgress(getClass().getSimpleName());
        homeBroadcast();
        needResume = true;
    }

    /**
     * Requests banner and description data with an empty parameter map, then calls selProbleList
     * from both callbacks. The two requests therefore run one after the other, and the list
     * request starts only after this one finishes, unless the view was reset in between.
     */
    public void homeBroadcast() {
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> map = new HashMap<>();
        apiservice.homeBroadcast(map).enqueue(new Callback<ApiResponseBody<IndexVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<IndexVO>> call, Response<ApiResponseBody<IndexVO>> response) {
                // mBanner is null once ButterKnife.reset has run in onDestroyView; the callback
                // then only dismisses progress and skips the list request.
                if (mBanner == null) {
                    dismissProgress();
                    return;
                }
                if (response.isSuccessful()) {
                    Log.i("jgapp", "success" + System.currentTimeMillis());
                    // A successful response replaces indexVO with the parsed result, which the
                    // checks below allow to be null.
                    indexVO = response.body().getResult();
                } else {
                    // On a non-success HTTP status the status message is shown as a toast, and
                    // indexVO keeps its earlier value, so the banner below is redrawn from the
                    // last data received, if any.
                    showTost(response.raw().message(), Toast.LENGTH_SHORT);
                }
                // The banner shows only when data exists and its list is non-empty. The half-width
                // height is applied through setH before the list is loaded.
                if (indexVO != null && indexVO.getBannerList().size() > 0) {
                    mBanner.setVisibility(View.VISIBLE);
                    mBanner.setH(mBanHeight);
                    mBanner.loadBannerData(indexVO.getBannerList());
                } else {
                    mBanner.setVisibility(View.GONE);
                }
                if (indexVO != null) {
                    des1.setText(indexVO.getQuestionInfo());
                    des2.setText(indexVO.getProjectInfo());
                }
                // Runs whether this request succeeded or not.
                selProbleList();
            }

            @Override
            public void onFailure(Call<ApiResponseBody<IndexVO>> call, Throwable e) {
                if (mBanner == null) {
                    dismissProgress();
                    return;
                }
                // A failed banner request shows no message and goes on to load the list.
                selProbleList();
            }
        });
    }

    /**
     * Loads page 1 with isHot set to "1" and puts a non-empty result into the adapter. Both
     * callbacks stop the refresh spinner and dismiss progress, ending the indicators started by
     * loadData and by a pull.
     */
    private void selProbleList() {
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> map = new HashMap<>();
        // With no stored user id the key is left out of the map entirely, not sent empty.
        if (!TextUtils.isEmpty(PreferencesUtil.getString(getContext(), PreferencesUtil.USER_ID)))
            map.put("userId", PreferencesUtil.getString(getContext(), PreferencesUtil.USER_ID));
        // Always page 1, so each call replaces the list with the first page.
        map.put("page", 1);
        map.put("isHot", "1");
        apiservice.selProbleList(map).enqueue(new Callback<ApiResponseBody<List<FreeAskSearchVO>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<FreeAskSearchVO>>> call, Response<ApiResponseBody<List<FreeAskSearchVO>>> response) {
                // homeSRl is null after onDestroyView; the callback then only dismisses progress.
                if (homeSRl == null) {
                    dismissProgress();
                    return;
                }
                homeSRl.setRefreshing(false);
                if (response.isSuccessful()) {
                    List<FreeAskSearchVO> list = response.body().getResult();
                    // A null or empty result leaves the current rows in place.
                    if (list != null && list.size() > 0) {
                        mBaseAdapter.setData(list);
                    }
                }
                dismissProgress();
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<FreeAskSearchVO>>> call, Throwable t) {
                if (homeSRl == null) {
                    dismissProgress();
                    return;
                }
                homeSRl.setRefreshing(false);
                dismissProgress();
                // ExceptionHandle sorts the failure. An invalid token brings the login snackbar,
                // the isNetConnected case brings the network-settings snackbar, and anything else
                // shows a short toast with the exception message.
                ApiException apiException = ExceptionHandle.handleException(t);
                if (apiException.isTokenInvalid()) {
                    showUnLoginSnackbar();
                } else if (apiException.isNetConnected()) {
                    showSetNetworkSnackbar();
                } else {
                    showTost(apiException.getMessage(), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Sends a like change for question id, with temp "1" to add or "0" to remove, along with type
     * 2 and the stored user id. On success it changes the bean in place and redraws row index. For
     * example, a count of "7" becomes "8" with temp "1" and "6" with temp "0".
     */
    private void dealZan(String id, final String temp, final FreeAskSearchVO bean) {
        // Without a stored user id a toast is shown and no request is sent, so the bean and the
        // row stay as they were.
        if (Util.isEmpty(PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID))) {
            showTost("未登录，不能点赞！请先登录", Toast.LENGTH_LONG);
            return;
        }
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> map = new HashMap<>();
        map.put("temp", temp);
        map.put("type", 2);
        map.put("id", id);
        map.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
        // This progress is dismissed by whichever callback runs.
        showProgress(getClass().getSimpleName());
        apiservice.doLike(map).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                dismissProgress();
                if (response.isSuccessful()) {
                    // The bean keeps the count as a string, so it is parsed, changed by one and
                    // stored back as a string.
                    int num = Integer.valueOf(bean.getProblemLikeNum());
                    if (temp.equals("1")) {
                        num = num + 1;
                        // Any non-empty likeId marks the row as liked for the icon and for the
                        // next tap; the shown code only tests it for emptiness.
                        bean.setLikeId("13");
                    } else {
                        num = num - 1;
                        // A null likeId makes TextUtils.isEmpty true, so the next tap sends "1"
                        // again.
                        bean.setLikeId(null);
                    }
                    bean.setProblemLikeNum(String.valueOf(num));
                    // Redraws the position saved in index by the click handler that started this
                    // request; bean is not looked up again here.
                    mBaseAdapter.update(bean, index);
                } else {
                    showTost(response.raw().message(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                dismissProgress();
                // Handles errors as selProbleList does, except the fallback toast is long.
                ApiException apiException = ExceptionHandle.handleException(t);
                if (apiException.isTokenInvalid()) {
                    showUnLoginSnackbar();
                } else if (apiException.isNetConnected()) {
                    showSetNetworkSnackbar();
                } else {
                    showTost(apiException.getMessage(), Toast.LENGTH_LONG);
                }
            }
        });
    }


    /**
     * Runs on the main thread for each posted HomeEvent while this fragment is registered. When
     * checkIsLogin returns true, type 3 opens EngineerListActivity and type 4 opens
     * HomeServiceActivity; other types do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hasHomeEvent(HomeEvent event) {
        if (checkIsLogin("登录后可查看更多内容")) {
            if (event.getType() == 3)
                //真人咨询
                startActivity(new Intent(getActivity(), EngineerListActivity.class));
            else if (event.getType() == 4)
                //挖机服务
                startActivity(new Intent(getActivity(), HomeServiceActivity.class));
        }
    }

    @Override
    public void onDestroyView() {
        // Nulls the injected fields before the base class tears the view down. Callbacks still
        // pending then see null views and stop early.
        ButterKnife.reset(this);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when the fragment itself is destroyed, which matches the isRegistered
        // check made each time a view is created.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once loadData has run, each resume reloads only the list; the banner and description
        // data are not fetched again.
        if (needResume) {
            selProbleList();
        }
    }

    @Override
    public void onClick(View v) {
        // Calls the base handler first, then opens an activity chosen by the clicked view's id.
        // Some targets open only when checkIsLogin returns true, and each of those passes the same
        // fixed message.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.et_search:
                startActivity(new Intent(getActivity(), SearchBaseActivity.class));
                break;
            case R.id.tv_item1:
                startActivity(new Intent(getActivity(), UsedSecondhandTypeActivity.class));
                break;
            case R.id.tv_item2:
                startActivity(new Intent(getActivity(), RentMachineNewActivity.class));
                break;
            case R.id.tv_item3:
                startActivity(new Intent(getActivity(), IndurstryInformationActivity.class));
                break;
            case R.id.tv_item5:
                if (checkIsLogin("登录后可查看更多内容"))
                    startActivity(new Intent(getActivity(), HomeServiceActivity.class));
                break;
            case R.id.rl_ask_engineer:
                if (checkIsLogin("登录后可查看更多内容"))
                    startActivity(new Intent(getActivity(), EngineerListActivity.class));
                break;
            case R.id.rl_free_ask:
                startActivity(new Intent(getActivity(), FreeAskActivity.class));
                break;
            case R.id.tv_home_more_question:
                if (checkIsLogin("登录后可查看更多内容"))
                    startActivity(new Intent(getActivity(), FreeAskActivity.class));
                break;
            case R.id.loadingMore:
                if (checkIsLogin("登录后可查看更多内容"))
                    startActivity(new Intent(getActivity(), FreeAskActivity.class));
                break;
            case R.id.iv_message:
                startActivity(new Intent(getActivity(), MessageCenterActivity.class));
                break;
        }
    }
}
