/*
 * Shows one paged list for the engineer whose id arrives in the host activity's intent:
 * evaluations when type is 0, information posts when type is 1, and question-and-answer threads
 * for any other type. initView reads the intent extras, creates the adapter for that type, and
 * wires the refresh and load-more actions of the RefreshRecyclerView to getNetData. loadData
 * starts the first fetch. Each request's callback either replaces the adapter data (page 1) or
 * appends to it (later pages), then updates the widget's footer state. dealZan sends a like or
 * unlike for a question and, on success, patches that item's count and like marker in place. The
 * fields type and mId are written once in initView and read by every request, so the fetch path
 * depends on initView having run first.
 */
package com.telbetia.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telbetia.JGTool.Utils;
import com.telbetia.R;
import com.telbetia.application.ApiUtil;
import com.telbetia.application.Apiservice;
import com.telbetia.architecture.retrofit.ApiException;
import com.telbetia.architecture.retrofit.ApiResponseBody;
import com.telbetia.architecture.rxjava.ExceptionHandle;
import com.telbetia.base.BaseFragment;
import com.telbetia.model.FreeAskSearchVO;
import com.telbetia.model.IndustryInfoVO;
import com.telbetia.model.UserEvaluateVO;
import com.telbetia.modulebase.common.adapter.BaseAdapter;
import com.telbetia.modulebase.common.adapter.BaseViewHolder;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.modulebase.common.util.Util;
import com.telbetia.user.activity.FreeAskAnswerDetailActivity;
import com.telbetia.user.activity.IndustryInfoDetailActivity;
import com.telbetia.user.activity.PhotoViewActivity;
import com.telbetia.utils.ImageDisplayUtil;
import com.telbetia.widget.RefreshRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Relies on BaseFragment helpers for the loading overlay, the no-data view, toasts, snackbars and
 * addSubscription, which every network callback below calls.
 */
public class EngineerDetailMoreFragment extends BaseFragment {


    /**
     * Inner list taken from mRefreshRecyclerView; the chosen adapter and layout manager are set on
     * this view, not on the wrapper.
     */
    private RecyclerView mRecyclerView;

    /**
     * Wrapper that owns pull-to-refresh and load-more; its actions feed page numbers into
     * getNetData, and the callbacks report back through endPage, showNextMore and showNoMore.
     */
    private RefreshRecyclerView mRefreshRecyclerView;

    /**
     * Starts at 1, so the first loadData asks for page 1 and replaces the list. Refresh and
     * load-more overwrite it with the page number the widget passes.
     */
    private int mPage = 1;

    /**
     * Engineer id from the "engineerId" extra, sent as "userId" in all three list requests; a
     * missing extra leaves it null.
     */
    private String mId;

    /**
     * Only one of the three adapters is created, chosen by type, and the others stay null; each
     * request branch touches only the adapter for its own type.
     */
    private BaseAdapter commentAdapter;

    private BaseAdapter dynamicAdapter;

    private BaseAdapter questionAndAnswerAdapter;
    /**
     * type 0评论 ；1动态；2问答
     */
    private int type;

    /**
     * Stays -1 until a like is tapped. It is then set to the adapter index of the tapped item.
     */
    private int index = -1;


    /**
     * Inflates the list layout and passes it to BaseFragment.onCreateView as the parent group,
     * returning whatever the base class returns.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_search_result, container, false);
        return super.onCreateView(inflater, (ViewGroup) v, savedInstanceState);
    }

    /**
     * Reads the type once and builds the row binding for it, so switching list kinds needs a new
     * fragment with a different intent.
     */
    @Override
    protected void initView(View view) {

        getBaseActivity().setBackNavigationIcon();

        // Taken from the activity's launching Intent rather than fragment arguments, so any host
        // activity must carry this extra.
        mId = getActivity().getIntent().getStringExtra("engineerId");

        // Defaults to 0 (evaluations) when the extra is absent. Any value other than 0 or 1, not
        // only 2, selects the question-and-answer list.
        type = getActivity().getIntent().getIntExtra("type",0);

        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.recycle);

        mRecyclerView = mRefreshRecyclerView.getRecyclerView();

        // Load-more and refresh do the same thing. getNetData replaces the list only when the page
        // it receives is 1 and appends otherwise, so the page the widget passes decides the
        // behaviour.
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                getNetData(mPage);
            }
        });

        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                getNetData(mPage);
            }
        });
        //布局管理
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));



        mRecyclerView.setNestedScrollingEnabled(false);

        // The type picks which single adapter is built and attached below; getNetData branches on
        // the same value, so the two stay in step.
        if(type==0){
            commentAdapter = new BaseAdapter(getActivity()) {
                @Override
                public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                    return new BaseViewHolder(LayoutInflater
                            .from(getActivity())
                            .inflate(R.layout.item_engineer_detail_pj, parent, false), new BaseViewHolder.Callbacks2() {
                        @Override
                        public void bind(BaseViewHolder viewHolder, Object bean) {

                            // Rows whose bean is not a UserEvaluateVO are left exactly as
                            // inflated.
                            if (bean instanceof UserEvaluateVO) {
                                UserEvaluateVO beanTemp = (UserEvaluateVO) bean;

                                ImageView userHead = (ImageView) viewHolder.getView(R.id.userHead);
                                RatingBar rbNumber = (RatingBar) viewHolder.getView(R.id.rbNumber);

                                ImageDisplayUtil.loadCircleHeadImage(getActivity(), userHead, beanTemp.getUserPic());

                                viewHolder.setText(R.id.userName, beanTemp.getUserName());

                                // addTime is parsed with the pattern "yyyy.MM.dd HH:mm:ss" before
                                // Utils.getAskTime formats it for display.
                                viewHolder.setText(R.id.commentTime, Utils.getAskTime(Util.StrToDate(beanTemp.getAddTime(), "yyyy.MM.dd HH:mm:ss")));

                                String content = beanTemp.getContent();

                                // A null or empty comment shows a fixed placeholder sentence
                                // instead of a blank row.
                                viewHolder.setText(R.id.commentContent, TextUtils.isEmpty(content) ? "用户没有输入任何内容" : content);

                                // Star count and rating are both the speed value, so the bar shows
                                // exactly that many stars, all filled. For example, speed 4 gives
                                // four full stars.
                                rbNumber.setNumStars(beanTemp.getSpeed());

                                rbNumber.setRating(beanTemp.getSpeed());

                                // Label thresholds: speed 3 or lower gives the negative label,
                                // exactly 4 the neutral one, and anything above 4 the positive
                                // one. For example, speed 5 gives "（好评）".
                                viewHolder.setText(R.id.tvPingJ,beanTemp.getSpeed()<=3?"（差评）":beanTemp.getSpeed()==4?"（中评）":"（好评）");


                            }

                        }

                        // Evaluation rows do nothing on tap.
                        @Override
                        public void onItemClick(BaseViewHolder holder, View view, int position) {
                        }
                    });
                }
            };

            mRecyclerView.setAdapter(commentAdapter);
        }else if(type==1){
            // Uses two row layouts, picked per item by banner count in getItemViewType below.
            dynamicAdapter = new BaseAdapter(getActivity()) {

                @Override
                public int getItemViewType(int position) {

                    // Reads the item through the dynamicAdapter field and casts it, so every item
                    // in this adapter must be an IndustryInfoVO.
                    IndustryInfoVO item = (IndustryInfoVO) (dynamicAdapter.getData().get(position));

                    // Two or more banners select the three-image layout (20). Zero or one banner
                    // falls through to the single-image layout (10); for example, one banner gives
                    // 10.
                    if (item.getBannerList().size() > 1) {

                        //3图显示
                        return 20;
                    }

                    return 10;
                }

                @Override
                public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {

                    // Only 10 gets the single-image row; any other view type, here only 20, gets
                    // the three-image row.
                    return viewType == 10 ? new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout
                            .item_industry_information, parent, false), new BaseViewHolder.Callbacks() {

                        @Override
                        public void bind(BaseViewHolder viewHolder, Object bean) {

                            ImageView ivImg = (ImageView) viewHolder.getView(R.id.iv_industry_img);

                            TextView tvTitle = (TextView) viewHolder.getView(R.id.tv_industry_title);

                            TextView tvTime = (TextView) viewHolder.getView(R.id.tv_industry_time);

                            TextView tvReadNumber = (TextView) viewHolder.getView(R.id.tv_industry_read_number);

                            TextView tvLike = (TextView) viewHolder.getView(R.id.tv_industry_like);


                            if (bean instanceof IndustryInfoVO) {

                                IndustryInfoVO item = (IndustryInfoVO) bean;

                                // The single-image layout is also used for an item with no
                                // banners, so get(0) is only read when a banner exists.
                                if (item.getBannerList().size() > 0) {
                                    ImageDisplayUtil.LoadNetImage(ivImg, getActivity(), item.getBannerList().get(0));
                                } else {
                                    // Cancels any Glide load still pending on this recycled
                                    // ImageView, so an image from the row's previous item cannot
                                    // land after the default picture is set.
                                    Glide.clear(ivImg);
                                    ivImg.setImageResource(R.mipmap.default_item);
                                }

                                tvTitle.setText(item.getTitle());

                                tvTime.setText(Utils.getDateYMD(item.getAddTime()));

                                tvReadNumber.setText(String.valueOf(item.getTalkNumber()));

                                tvLike.setText(String.valueOf(item.getLikeNumber()));

                                viewHolder.setText(R.id.lookNumber,item.getViewNumber());
                            }
                        }

                        @Override
                        public void onItemClick(View view, int position) {

                            // Looks the bean up again by adapter position at tap time and opens
                            // its detail page with its id as the "id" extra.
                            IndustryInfoVO bean = (IndustryInfoVO) dynamicAdapter.getData().get(position);

                            Intent intent = new Intent(getActivity(), IndustryInfoDetailActivity.class);

                            intent.putExtra("id", bean.getId());

                            startActivity(intent);
                        }
                    }) : new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout
                            .item_industry_information_three_image, parent, false), new BaseViewHolder.Callbacks() {

                        @Override
                        public void bind(BaseViewHolder viewHolder, Object bean) {


                            TextView tvTitle = (TextView) viewHolder.getView(R.id.tv_industry_title);

                            TextView tvTime = (TextView) viewHolder.getView(R.id.tv_industry_time);

                            TextView tvReadNumber = (TextView) viewHolder.getView(R.id.tv_industry_read_number);

                            TextView tvLike = (TextView) viewHolder.getView(R.id.tv_industry_like);

                            ImageView image1 = (ImageView) viewHolder.getView(R.id.ivQuestionImg1);

                            ImageView image2 = (ImageView) viewHolder.getView(R.id.ivQuestionImg2);

                            ImageView image3 = (ImageView) viewHolder.getView(R.id.ivQuestionImg3);

                            if (bean instanceof IndustryInfoVO) {

                                IndustryInfoVO item = (IndustryInfoVO) bean;

                                //网络地址最多3个,不够三个,截取2个
                                if (item.getBannerList().size()>2){
                                    ImageDisplayUtil.LoadASKIMG(image1,getActivity(),item.getBannerList().get(0));

                                    ImageDisplayUtil.LoadASKIMG(image2,getActivity(),item.getBannerList().get(1));

                                    ImageDisplayUtil.LoadASKIMG(image3,getActivity(),item.getBannerList().get(2));
                                    // Made visible again because a recycled row may have had it
                                    // hidden by an earlier two-banner item.
                                    image3.setVisibility(View.VISIBLE);
                                }else {

                                    // Reached only with exactly two banners: this layout needs
                                    // more than one, and this branch covers two or fewer, so
                                    // get(1) exists.
                                    ImageDisplayUtil.LoadASKIMG(image1, getActivity(), item.getBannerList().get(0));

                                    ImageDisplayUtil.LoadASKIMG(image2,getActivity(), item.getBannerList().get(1));
                                    image3.setVisibility(View.GONE);

                                }


                                tvTitle.setText(item.getTitle());

                                tvTime.setText(Utils.getDateYMD(item.getAddTime()));

                                viewHolder.setText(R.id.lookNumber,item.getViewNumber());
                            }
                        }

                        @Override
                        public void onItemClick(View view, int position) {

                            // Same navigation as the single-image row: the item at the tapped
                            // position opens its detail page by id.
                            IndustryInfoVO bean = (IndustryInfoVO) dynamicAdapter.getData().get(position);

                            Intent intent = new Intent(getActivity(), IndustryInfoDetailActivity.class);

                            intent.putExtra("id", bean.getId());

                            startActivity(intent);
                        }
                    });
                }
            };

            mRecyclerView.setAdapter(dynamicAdapter);
        }else{
            // Question rows show the asker, the like state, up to three images and a preview of up
            // to two answers. Each row also wires its own tap handlers on every bind.
            questionAndAnswerAdapter = new BaseAdapter(getActivity()) {
                @Override
                public BaseViewHolder getViewHolder(ViewGroup group, int i) {

                    return new BaseViewHolder(LayoutInflater
                            .from(getActivity())
                            .inflate(R.layout.item_free_ask_hot, group, false), new BaseViewHolder.Callbacks2() {

                        @Override
                        public void bind(final BaseViewHolder viewHolder, Object bean) {

                            if (bean instanceof FreeAskSearchVO) {
                                final FreeAskSearchVO itemBean = (FreeAskSearchVO) bean;

                                TextView allAnswer = (TextView) viewHolder.getView(R.id.allAnswer);

                                ImageView userHead = (ImageView) viewHolder.getView(R.id.iv_head_ask);

                                final ImageView ivZan = (ImageView) viewHolder.getView(R.id.ivZan);

                                final ImageView image1 = (ImageView) viewHolder.getView(R.id.ivQuestionImg1);

                                final ImageView image2 = (ImageView) viewHolder.getView(R.id.ivQuestionImg2);

                                final ImageView image3 = (ImageView) viewHolder.getView(R.id.ivQuestionImg3);

                                LinearLayout llQuestionImg = (LinearLayout) viewHolder.getView(R.id.llQuestionImg);


                                ImageDisplayUtil.loadCircleHeadImage(getActivity(), userHead, itemBean.getUserPic());

                                viewHolder.setText(R.id.tvAskName, itemBean.getUsername());

                                // problemLikeNum is shown as text here and later parsed as an
                                // integer by dealZan, so it must hold a whole-number string.
                                viewHolder.setText(R.id.tvZan, itemBean.getProblemLikeNum());

                                viewHolder.setText(R.id.tv_answer, itemBean.getContent());

                                // An empty or null likeId means the current user has not liked the
                                // question yet. dealZan sets a non-empty value on like and null on
                                // unlike, which keeps this icon choice in step.
                                if (TextUtils.isEmpty(itemBean.getLikeId())) {

                                    ivZan.setImageResource(R.mipmap.zan_2);
                                } else {
                                    ivZan.setImageResource(R.mipmap.zan_1);

                                }

                                // Sets the same tvCommentType view that the first answer's flag
                                // sets again further down, so when answers exist the answer's flag
                                // is the one that stays.
                                if (itemBean.getIsEngineer().equals("1")) {

                                    viewHolder.getView(R.id.tvCommentType).setVisibility(View.VISIBLE);


                                } else {
                                    viewHolder.getView(R.id.tvCommentType).setVisibility(View.INVISIBLE);

                                }

                                //处理图片
                                {

                                    // All three image slots are made visible first because rows
                                    // are recycled. The branches below then hide what the count
                                    // does not need: two images hide only image3, while zero or
                                    // more than three hide the whole strip.
                                    llQuestionImg.setVisibility(View.VISIBLE);

                                    image2.setVisibility(View.VISIBLE);

                                    image3.setVisibility(View.VISIBLE);

                                    if (itemBean.getImgList().size() == 1) {

                                        ImageDisplayUtil.LoadNetImageWithUrl(image1, getActivity(), itemBean.getImgList().get(0));


                                        image2.setVisibility(View.GONE);

                                        image3.setVisibility(View.GONE);

                                    } else if (itemBean.getImgList().size() == 2) {

                                        ImageDisplayUtil.LoadNetImageWithUrl(image1, getActivity(), itemBean.getImgList().get(0));

                                        ImageDisplayUtil.LoadNetImageWithUrl(image2, getActivity(), itemBean.getImgList().get(1));

                                        image3.setVisibility(View.GONE);

                                    } else if (itemBean.getImgList().size() == 3) {

                                        ImageDisplayUtil.LoadNetImageWithUrl(image1, getActivity(), itemBean.getImgList().get(0));

                                        ImageDisplayUtil.LoadNetImageWithUrl(image2, getActivity(), itemBean.getImgList().get(1));

                                        ImageDisplayUtil.LoadNetImageWithUrl(image3, getActivity(), itemBean.getImgList().get(2));
                                    } else {

                                        llQuestionImg.setVisibility(View.GONE);
                                    }

                                }

                                // The three taps open the photo viewer at start positions 0, 1 and
                                // 2 with the full list. The cast requires getImgList to return an
                                // ArrayList at runtime.
                                image1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        PhotoViewActivity.statr(getActivity(), 0, (ArrayList<String>) itemBean.getImgList());

                                    }
                                });
                                image2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        PhotoViewActivity.statr(getActivity(), 1, (ArrayList<String>) itemBean.getImgList());

                                    }
                                });
                                image3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        PhotoViewActivity.statr(getActivity(), 2, (ArrayList<String>) itemBean.getImgList());

                                    }
                                });


                                viewHolder.setText(R.id.addTime, Utils.getAskTime(Util.StrToDate(itemBean.getAddTime(), "yyyy.MM.dd HH:mm:ss")));

                                // With at least one answer, the first answer is always previewed
                                // and the second row appears only when two or more exist. For
                                // example, one answer leaves llAnswer2 gone.
                                if (itemBean.getAnswerList().size() > 0) {

                                    viewHolder.getView(R.id.llAnswerComment).setVisibility(View.VISIBLE);

                                    // The count text uses getAnswerNum from the server, not the
                                    // size of the preview list, so it can exceed two.
                                    viewHolder.setText(R.id.answerNumber, itemBean.getAnswerNum() + " 回复");

                                    if (itemBean.getAnswerList().get(0).getIsProjector().equals("1")) {

                                        viewHolder.getView(R.id.tvCommentType).setVisibility(View.VISIBLE);
                                    } else {

                                        viewHolder.getView(R.id.tvCommentType).setVisibility(View.INVISIBLE);
                                    }

                                    viewHolder.setText(R.id.tvAnswerName, itemBean.getAnswerList().get(0).getUsername1());

                                    viewHolder.setText(R.id.tvAnswerContent, itemBean.getAnswerList().get(0).getContent());

                                    if (itemBean.getAnswerList().size() > 1) {
                                        viewHolder.getView(R.id.llAnswer2).setVisibility(View.VISIBLE);

                                        viewHolder.setText(R.id.tvAnswerName2, itemBean.getAnswerList().get(1).getUsername1());

                                        viewHolder.setText(R.id.tvAnswerContent2, itemBean.getAnswerList().get(1).getContent());

                                        if (itemBean.getAnswerList().get(1).getIsProjector().equals("1")) {

                                            viewHolder.getView(R.id.tvCommentType2).setVisibility(View.VISIBLE);
                                        } else {

                                            viewHolder.getView(R.id.tvCommentType2).setVisibility(View.INVISIBLE);
                                        }

                                    } else {

                                        viewHolder.getView(R.id.llAnswer2).setVisibility(View.GONE);
                                    }

                                } else {
                                    // With no answers, the count label shows a "no replies" text
                                    // and the whole preview block is hidden.
                                    viewHolder.setText(R.id.answerNumber, "无回复");
                                    viewHolder.getView(R.id.llAnswerComment).setVisibility(View.GONE);
                                }

                                // Opens the same question detail screen as tapping the row itself,
                                // keyed by question id.
                                allAnswer.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        Intent intent = new Intent(getActivity(), FreeAskAnswerDetailActivity.class);
                                        intent.putExtra("id", itemBean.getId());
                                        getActivity().startActivity(intent);

                                    }
                                });

                                // A tap on the first answerer's name opens that engineer's detail
                                // page, using the first answer's author id.
                                viewHolder.getView(R.id.tvAnswerName).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // Converts the numeric author id to a String before
                                        // handing it to SkipToEngineerDetail.
                                        SkipToEngineerDetail(getActivity(), String.valueOf(itemBean.getAnswerList().get(0).getAuserId()));

                                    }
                                });

                                // An unliked question sends temp "1" (like) and a liked one sends
                                // "0" (unlike). The like type is fixed at 3 for question rows.
                                viewHolder.getView(R.id.zan).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        if (TextUtils.isEmpty(itemBean.getLikeId())) {


                                            dealZan(itemBean.getId(), "1", itemBean, 3);

                                        } else {

                                            dealZan(itemBean.getId(), "0", itemBean, 3);
                                        }

                                        // enqueue inside dealZan returns at once and the response
                                        // arrives later; the response handler uses the index that
                                        // dealZan recorded for this item.
                                        index = questionAndAnswerAdapter.getItemIndex(itemBean);
                                    }
                                });
                            }

                        }

                        @Override
                        public void onItemClick(BaseViewHolder holder, View view, int position) {
                            // Fetches the tapped question by position and opens its answer detail
                            // screen with its id.
                            FreeAskSearchVO bean = (FreeAskSearchVO) questionAndAnswerAdapter.getData(position);
                            Intent intent = new Intent(getActivity(), FreeAskAnswerDetailActivity.class);
                            intent.putExtra("id", bean.getId());
                            getActivity().startActivity(intent);
                        }
                    });
                }
            };

            mRecyclerView.setAdapter(questionAndAnswerAdapter);
        }
    }

    /**
     * Shows the loading overlay, then fetches the current page, which is 1 on first load. Every
     * callback of getNetData hides the overlay again.
     */
    @Override
    public void loadData() {

        visibleLoading();

        getNetData(mPage);
    }


    /**
     * The parameter shadows the field, and each callback compares against this captured value. A
     * response is therefore handled by the page it requested, even if a later refresh or load-more
     * has changed the field.
     */
    private void getNetData(final int mPage) {

        if(type==0){
            final Apiservice apiservice = ApiUtil.getInstance().create();

            final HashMap<String, Object> map = new HashMap<>();

            // Evaluation list request: page, engineer id as userId, and more set to 1.
            map.put("page", mPage);
            map.put("userId", mId);
            map.put("more", 1);

            final Call<ApiResponseBody<List<UserEvaluateVO>>> call = apiservice.selEvaluateList(map);

            call.enqueue(new Callback<ApiResponseBody<List<UserEvaluateVO>>>() {
                @Override
                public void onResponse(Call<ApiResponseBody<List<UserEvaluateVO>>> call, Response<ApiResponseBody<List<UserEvaluateVO>>> response) {

                    // The overlay is hidden and the widget's page state ended before any
                    // branching, so both success and HTTP-error paths leave the list idle.
                    inVisibleLoading();

                    mRefreshRecyclerView.endPage();

                    if (response.isSuccessful()) {

                        List<UserEvaluateVO> list = response.body().getResult();

                        // Page 1 replaces the data, or shows the no-data view when the list is
                        // null or empty. Later pages show "no more" on an empty list, or append at
                        // the end and enable the next load.
                        if (mPage == 1) {

                            if (list != null && list.size() != 0) {

                                commentAdapter.setData(list);

                                mRefreshRecyclerView.showNextMore(mPage);

                            } else {

                                visibleNoData();
                            }

                        } else {

                            if (list.size() == 0) {

                                mRefreshRecyclerView.showNoMore();
                            } else {

                                // AddType.LASE appends after the existing rows, so earlier pages
                                // keep their positions.
                                commentAdapter.addData(BaseAdapter.AddType.LASE, list);

                                mRefreshRecyclerView.showNextMore(mPage);

                            }
                        }


                    } else {

                        // A non-2xx HTTP status shows the raw response's status message; the list
                        // is left unchanged.
                        showTost(response.raw().message(),1);
                    }
                }

                @Override
                public void onFailure(Call<ApiResponseBody<List<UserEvaluateVO>>> call, Throwable t) {
                    inVisibleLoading();

                    mRefreshRecyclerView.endPage();

                    // Failures are mapped through ExceptionHandle. An invalid token is checked
                    // first, then the isNetConnected case, and only the remaining errors fall
                    // through to a toast with the exception message.
                    ApiException exception = ExceptionHandle.handleException(t);

                    if (exception.isTokenInvalid()) {
                        showUnLoginSnackbar();
                    } else if (exception.isNetConnected()) {

                        showSetNetworkSnackbar();
                    } else {
                        showTost(exception.getMessage(), 0);
                    }
                }
            });

            addSubscription(call);
    }else if(type==1){

        final Apiservice apiservice = ApiUtil.getInstance().create();

        final HashMap<String, Object> map = new HashMap<>();

        // Information list request with the same page, userId and more parameters as the
        // evaluation list.
        map.put("page", mPage);
        map.put("userId", mId);
        map.put("more", 1);

        final Call<ApiResponseBody<List<IndustryInfoVO>>> call = apiservice.selInformationList(map);

        call.enqueue(new Callback<ApiResponseBody<List<IndustryInfoVO>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<IndustryInfoVO>>> call, Response<ApiResponseBody<List<IndustryInfoVO>>> response) {

                inVisibleLoading();

                mRefreshRecyclerView.endPage();

                if (response.isSuccessful()) {

                    List<IndustryInfoVO> list = response.body().getResult();

                    // Same replace-or-append rules as the evaluation branch, applied to
                    // dynamicAdapter.
                    if (mPage == 1) {

                        if (list != null && list.size() != 0) {

                            dynamicAdapter.setData(list);

                            mRefreshRecyclerView.showNextMore(mPage);

                        } else {

                            visibleNoData();
                        }

                    } else {

                        if (list.size() == 0) {

                            mRefreshRecyclerView.showNoMore();
                        } else {

                            dynamicAdapter.addData(BaseAdapter.AddType.LASE, list);

                            mRefreshRecyclerView.showNextMore(mPage);

                        }
                    }


                } else {

                    showTost(response.raw().message(),0);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<IndustryInfoVO>>> call, Throwable t) {
                mRefreshRecyclerView.endPage();

                inVisibleLoading();

                ApiException exception = ExceptionHandle.handleException(t);

                if (exception.isTokenInvalid()) {
                    showUnLoginSnackbar();
                } else if (exception.isNetConnected()) {

                    showSetNetworkSnackbar();
                } else {
                    showTost(exception.getMessage(), 0);
                }
            }
        });

        addSubscription(call);

    }else{
        // Question list request: besides page and userId it sends type 1 and isEngineer 1.
        Apiservice service= ApiUtil.getInstance().create();
        HashMap<String,Object> map= new HashMap<>();
        map.put("page", mPage);
        map.put("userId", mId);
        map.put("type", 1);
        map.put("isEngineer",1);

        Call<ApiResponseBody<List<FreeAskSearchVO>>> call= service.selMyProblemList(map);
        call.enqueue(new Callback<ApiResponseBody<List<FreeAskSearchVO>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<FreeAskSearchVO>>> call, Response<ApiResponseBody<List<FreeAskSearchVO>>> response) {
                inVisibleLoading();

                mRefreshRecyclerView.endPage();

                if (response.isSuccessful()) {
                    List<FreeAskSearchVO> list = response.body().getResult();

                    // On page 1 an empty list shows the no-data view; otherwise the data replaces
                    // the list. Later pages follow the same append or "no more" rules as the other
                    // branches.
                    if (mPage == 1) {

                        if (list.size() == 0) {
                            visibleNoData();
                        }else {
                            questionAndAnswerAdapter.setData(list);
                            mRefreshRecyclerView.showNextMore(mPage);

                        }
                    } else {
                        if (list.size() == 0) {
                            mRefreshRecyclerView.showNoMore();
                        }else {

                            questionAndAnswerAdapter.addData(BaseAdapter.AddType.LASE,list);
                            mRefreshRecyclerView.showNextMore(mPage);

                        }
                    }
                } else {

                    showTost(response.raw().message(),0);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<FreeAskSearchVO>>> call, Throwable t) {
                inVisibleLoading();

                mRefreshRecyclerView.endPage();

                // Same failure mapping as the other list requests: token first, then the
                // isNetConnected case, then a toast.
                ApiException exception = ExceptionHandle.handleException(t);

                if (exception.isTokenInvalid()) {
                    showUnLoginSnackbar();
                } else if (exception.isNetConnected()) {

                    showSetNetworkSnackbar();
                } else {
                    showTost(exception.getMessage(), 0);
                }
            }
        });

        addSubscription(call);

    }

    }


    /**
     * 处理点赞
     */
    private void dealZan(String id, final String temp, final FreeAskSearchVO bean, int likeType) {
        // Without a stored user id, a toast is shown and no request is sent, so the item's like
        // state and count stay as they were.
        if (Util.isEmpty(PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID))) {
            showTost("未登录，不能点赞！请先登录", 1);

            return;
        }
        Apiservice apiservice = ApiUtil.getInstance().create();

        HashMap<String, Object> map = new HashMap<>();

        // temp carries the direction ("1" like, "0" unlike), type the like category, id the
        // question, and userid the logged-in user read from preferences.
        map.put("temp", temp);

        map.put("type", likeType);

        map.put("id", id);

        map.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));

        // The row position is captured before the asynchronous request, and the response updates
        // that position rather than looking the bean up again.
        final int itemIndex = questionAndAnswerAdapter.getItemIndex(bean);

        Call<ApiResponseBody> likeCall = apiservice.doLike(map);

        likeCall.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {

                if (response.isSuccessful()) {

                    // The count is parsed from the item's string and adjusted locally instead of
                    // being refetched. For example, "5" with temp "1" becomes 6 and likeId gets a
                    // non-empty marker, so the row rebinds with zan_1 and "6"; unliking "6" gives
                    // 5 and a null likeId.
                    int likeNumber = Integer.valueOf(bean.getProblemLikeNum());

                    if (temp.equals("1")) {

                        likeNumber++;
                        bean.setLikeId("13");
                    } else {
                        likeNumber--;
                        bean.setLikeId(null);
                    }
                    bean.setProblemLikeNum(String.valueOf(likeNumber));

                    // Rebinds the row at the captured position so the new icon and count appear
                    // without reloading the list.
                    questionAndAnswerAdapter.update(bean, itemIndex);
                } else {

                    // On an HTTP error the item keeps its old count and like marker; only the
                    // status message is shown.
                    showTost(response.raw().message(), 0);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                // A failed like request leaves the item untouched and reports the error with the
                // same token, then isNetConnected, then toast order.
                ApiException exception = ExceptionHandle.handleException(t);

                if (exception.isTokenInvalid()) {
                    showUnLoginSnackbar();
                } else if (exception.isNetConnected()) {

                    showSetNetworkSnackbar();
                } else {
                    showTost(exception.getMessage(), 1);
                }
            }
        });

        addSubscription(likeCall);
    }
}
