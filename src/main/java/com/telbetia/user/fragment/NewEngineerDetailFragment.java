/*
 * Shows one engineer's profile, identified by the "id" extra of the hosting activity's intent. It
 * also shows short lists of that engineer's ratings, information posts and answered questions, and
 * offers follow, reward, consult and home-service actions. initView binds listeners and builds
 * three list adapters; loadData then fires four independent network calls that fill the header and
 * those adapters as each response arrives. The detail response is kept in bean, and the click
 * handlers read it later. They also read isFollow, the selected state of the mode toggles and the
 * text of the empty/more labels, which the load callbacks set. Liking a question and following the
 * engineer each send a request, then patch local state and the UI only when the request succeeds.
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

import butterknife.ButterKnife;
import butterknife.InjectView;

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
import com.telbetia.model.NewEngineerDetailVO;
import com.telbetia.model.UserEvaluateVO;
import com.telbetia.modulebase.common.adapter.BaseAdapter;
import com.telbetia.modulebase.common.adapter.BaseViewHolder;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.modulebase.common.util.Util;
import com.telbetia.user.activity.EngineerDetailMoreActivity;
import com.telbetia.user.activity.FastPaymentActivity;
import com.telbetia.user.activity.FreeAskAnswerDetailActivity;
import com.telbetia.user.activity.IndustryInfoDetailActivity;
import com.telbetia.user.activity.PayActivity;
import com.telbetia.user.activity.PhotoViewActivity;
import com.telbetia.user.activity.UsedCheckActivity;
import com.telbetia.utils.ImageDisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewEngineerDetailFragment extends BaseFragment {

    /**
     * Each annotated field is assigned by the matching injector during onCreateView and set back
     * to null in onDestroyView. These fields are therefore only usable between those two
     * callbacks.
     */
    @InjectView(R.id.rvDynamic)
    RecyclerView rvDynamic;
    @InjectView(R.id.rvQuestionAndAnswer)
    RecyclerView rvQuestionAndAnswer;
    @InjectView(R.id.rvComment)
    RecyclerView rvComment;
    @InjectView(R.id.noComment)
    TextView noComment;
    @InjectView(R.id.noQuestionAndAnswer)
    TextView noQuestionAndAnswer;
    @InjectView(R.id.noDynamic)
    TextView noDynamic;
    @InjectView(R.id.tv_engineer_tag1)
    ImageView tv_engineer_tag1;
    @InjectView(R.id.llReward)
    LinearLayout llReward;
    @InjectView(R.id.tv_like)
    TextView tv_like;
    @InjectView(R.id.llLike)
    LinearLayout llLike;
    @InjectView(R.id.tvQuickPay)
    TextView tvQuickPay;
    @InjectView(R.id.tv_Ask)
    LinearLayout tv_Ask;
    @InjectView(R.id.homeService)
    LinearLayout homeService;
    @InjectView(R.id.tv_engineer_name)
    TextView tv_engineer_name;
    @InjectView(R.id.tvAddress)
    TextView tvAddress;
    @InjectView(R.id.tvLabel1)
    TextView tvLabel1;
    @InjectView(R.id.tvLabel2)
    TextView tvLabel2;
    @InjectView(R.id.workTime)
    TextView workTime;
    @InjectView(R.id.tv_reason)
    TextView tv_reason;
    @InjectView(R.id.tv_per1)
    TextView tv_per1;
    @InjectView(R.id.iv_engineer)
    ImageView iv_engineer;
    @InjectView(R.id.ivLike)
    ImageView ivLike;
    /**
     * Comes from the activity intent in initView. It is used as the engineer id in every request,
     * passed on to the "more" and home-service screens, and compared with the logged-in user id to
     * stop self-follow, self-reward and self-service.
     */
    private String mId;
    /**
     * Stays 0 until the detail response parses the advisory price into it. It is then passed
     * unchanged to PayActivity as the consult amount.
     */
    private double mMoney = 0;
    private BaseAdapter commentAdapter;
    private BaseAdapter questionAndAnswerAdapter;
    private BaseAdapter dynamicAdapter;
    /**
     * True only when the detail response carried a non-empty follow id and the engineer is not the
     * logged-in user. doFollow flips it after each successful follow or unfollow request, and the
     * follow button uses it to decide which request to send.
     */
    private boolean isFollow;
    /**
     * Null until the detail call succeeds with a result. The avatar, reward and consult handlers
     * check for null before reading it.
     */
    private NewEngineerDetailVO bean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the layout's own root params are kept and nothing
        // is added to the container here.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_engineer_detail_new, container, false);
        // Binding happens before the base call, so the annotated fields are already non-null when
        // the view is handed on.
        ButterKnife.inject(this, rootView);
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the base teardown and nulls every bound field, so the fragment does not keep
        // the destroyed view tree alive.
        ButterKnife.reset(this);
    }

    /**
     * Everything here is synchronous setup: click routing, the engineer id, the initial consult
     * mode, and three vertical lists with their adapters. The adapters start empty and are filled
     * only by the callbacks in loadData.
     */
    @Override
    protected void initView(View view) {
        getBaseActivity().setBackNavigationIcon();
        // All of these views route to this fragment's onClick, which switches on the view id.
        llLike.setOnClickListener(this);
        tv_Ask.setOnClickListener(this);
        homeService.setOnClickListener(this);
        llReward.setOnClickListener(this);
        iv_engineer.setOnClickListener(this);
        tvQuickPay.setOnClickListener(this);
        noComment.setOnClickListener(this);
        noQuestionAndAnswer.setOnClickListener(this);
        noDynamic.setOnClickListener(this);
        // Read once from the hosting activity's intent. Later requests and checks compare against
        // this value, so it must be set before loadData runs.
        mId = getActivity().getIntent().getStringExtra("id");
        // Starting with the consult toggle selected makes the quick-pay button take its consult
        // branch until home service is chosen.
        tv_Ask.setSelected(true);
        rvComment.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Nested scrolling is turned off for each of the three lists, as here.
        rvComment.setNestedScrollingEnabled(false);
        // Rows are the engineer's ratings; tapping a row does nothing.
        commentAdapter = new BaseAdapter(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_engineer_detail_pj, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object object) {
                        // Rows that are not UserEvaluateVO are left untouched, so only rating
                        // objects fill this layout.
                        if (object instanceof UserEvaluateVO) {
                            UserEvaluateVO bean = (UserEvaluateVO) object;
                            ImageView userHead = holder.getView(R.id.userHead);
                            RatingBar rbNumber = holder.getView(R.id.rbNumber);
                            ImageDisplayUtil.loadCircleHeadImage(getActivity(), userHead, bean.getUserPic());
                            // Replaces one fixed substring with another in the displayed user name
                            // before showing it.
                            holder.setText(R.id.userName, bean.getUserName().replace("剪工","挖帮"));
                            // The add time is parsed with the "yyyy.MM.dd HH:mm:ss" pattern before
                            // being formatted for display, so the server's date text must match
                            // that pattern.
                            holder.setText(R.id.commentTime, Utils.getAskTime(Util.StrToDate(bean.getAddTime(), "yyyy.MM.dd HH:mm:ss")));
                            String content = bean.getContent();
                            // An empty or null comment shows a fixed placeholder sentence instead
                            // of a blank line.
                            holder.setText(R.id.commentContent, TextUtils.isEmpty(content) ? "用户没有输入任何内容" : content);
                            // The star count and the rating both equal speed, so every shown star
                            // is filled. A speed of 3, for example, shows three filled stars.
                            rbNumber.setNumStars(bean.getSpeed());
                            rbNumber.setRating(bean.getSpeed());
                            // Maps speed to one of three labels: 3 or below gets the first,
                            // exactly 4 the second, and anything above 4 the third. For example, 5
                            // gets the third label.
                            holder.setText(R.id.tvPingJ, bean.getSpeed() <= 3 ? "（差评）" : bean.getSpeed() == 4 ? "（中评）" : "（好评）");
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder vh, View view, int position) {

                    }
                });
            }
        };
        rvComment.setAdapter(commentAdapter);
        rvDynamic.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rvDynamic.setNestedScrollingEnabled(false);
        // Rows are information posts, drawn with one of two layouts depending on how many banner
        // images a post has.
        dynamicAdapter = new BaseAdapter(getActivity()) {
            @Override
            public int getItemViewType(int position) {
                // Picks type 20 for more than one banner image and 10 otherwise. For example, 3
                // banners give 20 and the three-image layout; 0 or 1 banner give 10 and the
                // single-image layout. The three-image binder relies on this, because a type-20
                // row always has at least two banners.
                IndustryInfoVO object = (IndustryInfoVO) dynamicAdapter.getData().get(position);
                if (object.getBannerList().size() > 1) {
                    return 20;
                } else {
                    return 10;
                }
            }

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                //普通款
                if (viewType == 10) {
                    return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_industry_information, parent, false), new BaseViewHolder.Callbacks() {
                        @Override
                        public void bind(BaseViewHolder holder, Object object) {

                            ImageView iv_industry_img = holder.getView(R.id.iv_industry_img);
                            TextView tv_industry_title = holder.getView(R.id.tv_industry_title);
                            TextView tv_industry_time = holder.getView(R.id.tv_industry_time);
                            TextView tv_industry_read_number = holder.getView(R.id.tv_industry_read_number);
                            TextView tv_industry_like = holder.getView(R.id.tv_industry_like);
                            if (object instanceof IndustryInfoVO) {
                                IndustryInfoVO bean = (IndustryInfoVO) object;
                                // Shows only the first banner; any further banners are ignored in
                                // this layout.
                                if (bean.getBannerList().size() > 0) {
                                    ImageDisplayUtil.LoadNetImage(iv_industry_img, getActivity(), bean.getBannerList().get(0));
                                } else {
                                    // Cancels any Glide load still pending on this recycled
                                    // ImageView before the placeholder is set, so an earlier row's
                                    // image cannot land on top of it.
                                    Glide.clear(iv_industry_img);
                                    iv_industry_img.setImageResource(R.mipmap.default_item);
                                }
                                tv_industry_title.setText(bean.getTitle());
                                tv_industry_time.setText(Utils.getDateYMD(bean.getAddTime()));
                                tv_industry_read_number.setText(String.valueOf(bean.getTalkNumber()));
                                tv_industry_like.setText(String.valueOf(bean.getLikeNumber()));
                                holder.setText(R.id.lookNumber, bean.getViewNumber());
                            }
                        }

                        @Override
                        public void onItemClick(View view, int position) {
                            // The row's item is taken from the adapter's data by position, and
                            // only its id is passed to the detail screen.
                            IndustryInfoVO mBean = (IndustryInfoVO) dynamicAdapter.getData().get(position);
                            Intent intent = new Intent(getActivity(), IndustryInfoDetailActivity.class);
                            intent.putExtra("id", mBean.getId());
                            startActivity(intent);
                        }
                    });
                }
                //三图款
                else {
                    return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_industry_information_three_image, parent, false), new BaseViewHolder.Callbacks() {
                        @Override
                        public void bind(BaseViewHolder holder, Object object) {
                            TextView tv_industry_title = holder.getView(R.id.tv_industry_title);
                            TextView tv_industry_time = holder.getView(R.id.tv_industry_time);
                            TextView tv_industry_read_number = holder.getView(R.id.tv_industry_read_number);
                            TextView tv_industry_like = holder.getView(R.id.tv_industry_like);
                            ImageView iv1 = holder.getView(R.id.ivQuestionImg1);
                            ImageView iv2 = holder.getView(R.id.ivQuestionImg2);
                            ImageView iv3 = holder.getView(R.id.ivQuestionImg3);
                            if (object instanceof IndustryInfoVO) {
                                IndustryInfoVO bean = (IndustryInfoVO) object;
                                // Three or more banners fill all three slots. Because of the
                                // view-type rule, the other branch only ever sees exactly two
                                // banners, so it fills two slots and hides the third.
                                if (bean.getBannerList().size() > 2) {
                                    ImageDisplayUtil.LoadNetImage(iv1, getActivity(), bean.getBannerList().get(0));
                                    ImageDisplayUtil.LoadNetImage(iv2, getActivity(), bean.getBannerList().get(1));
                                    ImageDisplayUtil.LoadNetImage(iv3, getActivity(), bean.getBannerList().get(2));
                                    // The third slot is made visible again here because a recycled
                                    // holder may have been hidden by a two-image row.
                                    iv3.setVisibility(View.VISIBLE);
                                } else {
                                    ImageDisplayUtil.LoadNetImage(iv1, getActivity(), bean.getBannerList().get(0));
                                    ImageDisplayUtil.LoadNetImage(iv2, getActivity(), bean.getBannerList().get(1));
                                    iv3.setVisibility(View.GONE);
                                }
                                tv_industry_title.setText(bean.getTitle());
                                tv_industry_time.setText(Utils.getDateYMD(bean.getAddTime()));
                                tv_industry_read_number.setText(String.valueOf(bean.getTalkNumber()));
                                tv_industry_like.setText(String.valueOf(bean.getLikeNumber()));
                                holder.setText(R.id.lookNumber, bean.getViewNumber());
                            }
                        }

                        @Override
                        public void onItemClick(View view, int position) {
                            IndustryInfoVO mBean = (IndustryInfoVO) dynamicAdapter.getData().get(position);
                            Intent intent = new Intent(getActivity(), IndustryInfoDetailActivity.class);
                            intent.putExtra("id", mBean.getId());
                            startActivity(intent);
                        }
                    });
                }
            }
        };
        rvDynamic.setAdapter(dynamicAdapter);
        // Rows are questions, each with up to three images, a like control and a preview of at
        // most the first two answers. It uses the same view for both the whole-row click and
        // several inner click targets.
        questionAndAnswerAdapter = new BaseAdapter(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_free_ask_hot, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object object) {
                        if (object instanceof FreeAskSearchVO) {
                            FreeAskSearchVO bean = (FreeAskSearchVO) object;
                            TextView allAnswer = holder.getView(R.id.allAnswer);
                            ImageView ivHeadAsk = holder.getView(R.id.iv_head_ask);
                            ImageView ivZan = holder.getView(R.id.ivZan);
                            ImageView ivQuestionImg1 = holder.getView(R.id.ivQuestionImg1);
                            ImageView ivQuestionImg2 = holder.getView(R.id.ivQuestionImg2);
                            ImageView ivQuestionImg3 = holder.getView(R.id.ivQuestionImg3);
                            LinearLayout llQuestionImg = holder.getView(R.id.llQuestionImg);
                            ImageDisplayUtil.loadCircleHeadImage(getActivity(), ivHeadAsk, bean.getUserPic());
                            holder.setText(R.id.tvAskName, bean.getUsername().replace("剪工","挖帮"));
                            holder.setText(R.id.tvZan, bean.getProblemLikeNum());
                            holder.setText(R.id.tv_answer, bean.getContent());
                            // Like state comes only from whether likeId is empty. dealZan flips
                            // likeId after a successful request, so a rebind shows the new icon.
                            if (TextUtils.isEmpty(bean.getLikeId())) {
                                ivZan.setImageResource(R.mipmap.zan_2);
                            } else {
                                ivZan.setImageResource(R.mipmap.zan_1);
                            }
                            //如果是工程师发布的问题显示下
                            if (bean.getIsEngineer().equals("1")) {
                                holder.getView(R.id.tvCommentType).setVisibility(View.VISIBLE);
                            } else {
                                holder.getView(R.id.tvCommentType).setVisibility(View.INVISIBLE);
                            }
                            //问题图片加载
                            llQuestionImg.setVisibility(View.VISIBLE);
                            if (bean.getImgList().size() == 1) {
                                ImageDisplayUtil.LoadASKIMG(ivQuestionImg1, getActivity(), bean.getImgList().get(0));
                                ivQuestionImg2.setVisibility(View.GONE);
                                ivQuestionImg3.setVisibility(View.GONE);
                            } else if (bean.getImgList().size() == 2) {
                                ImageDisplayUtil.LoadASKIMG(ivQuestionImg1, getActivity(), bean.getImgList().get(0));
                                ImageDisplayUtil.LoadASKIMG(ivQuestionImg2, getActivity(), bean.getImgList().get(1));
                                ivQuestionImg2.setVisibility(View.VISIBLE);
                                ivQuestionImg3.setVisibility(View.GONE);
                            } else if (bean.getImgList().size() == 3) {
                                ivQuestionImg2.setVisibility(View.VISIBLE);
                                ivQuestionImg3.setVisibility(View.VISIBLE);
                                ImageDisplayUtil.LoadASKIMG(ivQuestionImg1, getActivity(), bean.getImgList().get(0));
                                ImageDisplayUtil.LoadASKIMG(ivQuestionImg2, getActivity(), bean.getImgList().get(1));
                                ImageDisplayUtil.LoadASKIMG(ivQuestionImg3, getActivity(), bean.getImgList().get(2));
                            } else {
                                llQuestionImg.setVisibility(View.GONE);
                            }
                            //问题图片查看大图
                            ivQuestionImg1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PhotoViewActivity.statr(getActivity(), 0, (ArrayList<String>) bean.getImgList());
                                }
                            });
                            ivQuestionImg2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PhotoViewActivity.statr(getActivity(), 1, (ArrayList<String>) bean.getImgList());
                                }
                            });
                            ivQuestionImg3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    PhotoViewActivity.statr(getActivity(), 2, (ArrayList<String>) bean.getImgList());
                                }
                            });
                            // Uses the same date pattern and relative formatting as the rating
                            // rows.
                            holder.setText(R.id.addTime, Utils.getAskTime(Util.StrToDate(bean.getAddTime(), "yyyy.MM.dd HH:mm:ss")));
                            //回复
                            if (bean.getAnswerList().size() > 0) {
                                holder.getView(R.id.llAnswerComment).setVisibility(View.VISIBLE);
                                holder.setText(R.id.answerNumber, bean.getAnswerList().size() + " 回复");//回复数量
                                if (bean.getAnswerList().get(0).getIsProjector().equals("1")) {//判断谁回答的
                                    holder.getView(R.id.tvCommentType).setVisibility(View.VISIBLE);
                                } else {
                                    holder.getView(R.id.tvCommentType).setVisibility(View.INVISIBLE);
                                }
                                holder.setText(R.id.tvAnswerName, bean.getAnswerList().get(0).getUsername1());
                                holder.setText(R.id.tvAnswerContent, bean.getAnswerList().get(0).getContent());
                                if (bean.getAnswerList().size() > 1) {
                                    holder.getView(R.id.llAnswer2).setVisibility(View.VISIBLE);
                                    holder.setText(R.id.tvAnswerName2, bean.getAnswerList().get(1).getUsername1());
                                    holder.setText(R.id.tvAnswerContent2, bean.getAnswerList().get(1).getContent());
                                    if (bean.getAnswerList().get(1).getIsProjector().equals("1")) {//判断谁回答的
                                        holder.getView(R.id.tvCommentType2).setVisibility(View.VISIBLE);
                                    } else {
                                        holder.getView(R.id.tvCommentType2).setVisibility(View.INVISIBLE);
                                    }
                                } else {
                                    // The second answer block is hidden again for single-answer
                                    // rows, so a recycled two-answer row does not show stale text.
                                    holder.getView(R.id.llAnswer2).setVisibility(View.GONE);
                                }
                            } else {
                                holder.setText(R.id.answerNumber, "无回复");
                                holder.getView(R.id.llAnswerComment).setVisibility(View.GONE);
                            }
                            //查看全部回复
                            allAnswer.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), FreeAskAnswerDetailActivity.class);
                                    intent.putExtra("id", bean.getId());
                                    getActivity().startActivity(intent);
                                }
                            });
                            //跳转到个人详情
                            holder.getView(R.id.tvAnswerName).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SkipToEngineerDetail(getActivity(), String.valueOf(bean.getAnswerList().get(0).getAuserId()));
                                }
                            });
                            //问题点赞
                            holder.getView(R.id.zan).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (TextUtils.isEmpty(bean.getLikeId())) {//点赞
                                        dealZan(bean.getId(), "1", bean, 3);
                                    } else {//取消点赞
                                        dealZan(bean.getId(), "0", bean, 3);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder vh, View view, int position) {
                        // Looks the item up by position in the adapter's data and opens its answer
                        // detail, the same target as the view-all-answers link.
                        FreeAskSearchVO mBean = (FreeAskSearchVO) questionAndAnswerAdapter.getData(position);
                        Intent intent = new Intent(getActivity(), FreeAskAnswerDetailActivity.class);
                        intent.putExtra("id", mBean.getId());
                        getActivity().startActivity(intent);
                    }
                });
            }
        };
        rvQuestionAndAnswer.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rvQuestionAndAnswer.setNestedScrollingEnabled(false);
        rvQuestionAndAnswer.setAdapter(questionAndAnswerAdapter);
    }


    /**
     * Starts four independent calls for the detail header, ratings, information posts and
     * questions, each asking only for page 1. The loading indicator is shown once, and every
     * callback hides it, so it disappears with whichever response comes back first. The responses
     * can arrive in any order, and each updates only its own views.
     */
    @Override
    public void loadData() {
        visibleLoading();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("id", mId);
        hashMap.put("page", 1);
        // The logged-in user's id goes along with the engineer id. The result's follow id depends
        // on which user is asking, and the follow state below is built from it.
        hashMap.put("userId", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
        Call<ApiResponseBody<NewEngineerDetailVO>> call = ApiUtil.getInstance().create(Apiservice.class).projecterDetail(hashMap);
        call.enqueue(new Callback<ApiResponseBody<NewEngineerDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<NewEngineerDetailVO>> call, Response<ApiResponseBody<NewEngineerDetailVO>> response) {
                inVisibleLoading();
                if (response.isSuccessful()) {
                    // The result is stored in the field before any checks, so a null result also
                    // leaves bean null, and the handlers that need it then do nothing.
                    bean = response.body().getResult();
                    if (bean != null) {
                        ImageDisplayUtil.loadCircleHeadImage(getActivity(), iv_engineer, bean.getUserPic());
                        // Uses the real name when it is present and falls back to the user name
                        // otherwise.
                        if (Util.isEmpty(bean.getRealName())) {
                            tv_engineer_name.setText(bean.getUserName());
                        } else {
                            tv_engineer_name.setText(bean.getRealName());
                        }
                        //用户所在地区
                        String province = bean.getProviceName().replaceAll("省", "");
                        String city = bean.getCityName().replaceAll("市", "");
                        String address = province + " " + city;
                        if (TextUtils.isEmpty(address.trim())) {
                            tvAddress.setText("未知地区");
                        } else {
                            tvAddress.setText(province + " " + city);
                        }
                        workTime.setText("在线时间：\n" + bean.getOnlineTime());
                        //推荐原因
                        if (!TextUtils.isEmpty(bean.getRecommendReason())) {
                            // The recommendation text is trimmed, split on "##", and each part
                            // becomes a starred line. For example, "fast##kind" becomes "★
                            // fast\n★  kind\n". An empty reason leaves the view's existing text.
                            String[] reason = bean.getRecommendReason().trim().split("##");
                            String result = "";
                            for (int i = 0; i < reason.length; i++) {
                                result += "★  " + reason[i] + "\n";
                            }
                            tv_reason.setText(result);
                        }
                        // Only an isShow of exactly 1 shows the tag image; any other value makes
                        // it invisible but keeps its space.
                        if (bean.getIsShow() == 1) {
                            tv_engineer_tag1.setVisibility(View.VISIBLE);
                        } else {
                            tv_engineer_tag1.setVisibility(View.INVISIBLE);
                        }
                        if (!TextUtils.isEmpty(bean.getLabel())) {
                            // Java's split drops trailing empty strings. So "," gives length 0 and
                            // hides both labels, "a,," gives length 1 and shows only "a", and ",b"
                            // gives length 2 and shows an empty first label next to "b". Any parts
                            // after the second are never shown.
                            String[] labels = bean.getLabel().split(",");
                            if (labels.length == 0) {
                                tvLabel1.setVisibility(View.GONE);
                                tvLabel2.setVisibility(View.GONE);
                            } else if (labels.length == 1) {
                                if (Util.isEmpty(labels[0])) {
                                    tvLabel1.setVisibility(View.GONE);
                                } else {
                                    tvLabel1.setVisibility(View.VISIBLE);
                                }
                                tvLabel2.setVisibility(View.GONE);
                                tvLabel1.setText(labels[0]);
                            } else if (labels.length >= 2) {
                                tvLabel1.setVisibility(View.VISIBLE);
                                tvLabel2.setVisibility(View.VISIBLE);
                                tvLabel1.setText(labels[0]);
                                tvLabel2.setText(labels[1]);
                            }
                        } else {
                            tvLabel1.setVisibility(View.GONE);
                            tvLabel2.setVisibility(View.GONE);
                        }
                        // The price is shown with a per-consult suffix and also parsed into
                        // mMoney, which the consult button later passes to the payment screen.
                        tv_per1.setText(bean.getAdvisoryPrice() + "元/次");
                        mMoney = Double.valueOf(bean.getAdvisoryPrice());
                        //是否关注
                        if (!TextUtils.isEmpty(bean.getFollowId()) && !mId.equals(PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID))) {
                            isFollow = true;
                            ivLike.setImageResource(R.mipmap.yiguanzh);
                            tv_like.setText("已关注");
                        } else {
                            isFollow = false;
                            ivLike.setImageResource(R.mipmap.weiguanzhu);
                            tv_like.setText("未关注 ");
                        }
                    }
                } else {
                    // A non-2xx reply shows only the HTTP status message; the header keeps
                    // whatever it showed before.
                    showTost(response.raw().message(), 1);
                }
            }

            // Transport or parse failures are sorted three ways: an invalid token asks the user to
            // log in, a network problem offers network settings, and anything else shows the
            // exception message. The same sorting appears in every callback below.
            @Override
            public void onFailure(Call<ApiResponseBody<NewEngineerDetailVO>> call, Throwable throwable) {
                inVisibleLoading();
                visibleNoData();
                ApiException exception = ExceptionHandle.handleException(throwable);
                if (exception.isTokenInvalid()) {
                    showUnLoginSnackbar();
                } else if (exception.isNetConnected()) {
                    showSetNetworkSnackbar();
                } else {
                    showTost(exception.getMessage(), 0);
                }
            }
        });
        // Each call is handed to the base class's subscription list, as are the other three.
        addSubscription(call);
        //个人评价列表
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", 1);
        map.put("userId", mId);
        Call<ApiResponseBody<List<UserEvaluateVO>>> call1 = ApiUtil.getInstance().create(Apiservice.class).selEvaluateList(map);
        call1.enqueue(new Callback<ApiResponseBody<List<UserEvaluateVO>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<UserEvaluateVO>>> call, Response<ApiResponseBody<List<UserEvaluateVO>>> response) {
                inVisibleLoading();
                if (response.isSuccessful()) {
                    List<UserEvaluateVO> result = response.body().getResult();
                    //评论
                    if (result != null && result.size() > 0) {
                        commentAdapter.setData(result);
                        // This label text doubles as state. onClick opens the full list only when
                        // the text is exactly this string, so a failed or empty load leaves the
                        // label inert.
                        noComment.setText("查看更多>>");
                    } else {
                        noComment.setText("暂无相关信息");
                    }
                } else {
                    showTost(response.raw().message(), 1);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<UserEvaluateVO>>> call, Throwable t) {
                inVisibleLoading();
                visibleNoData();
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
        addSubscription(call1);
        //行业资讯
        HashMap<String, Object> map1 = new HashMap<>();
        map1.put("page", 1);
        map1.put("userId", mId);
        Call<ApiResponseBody<List<IndustryInfoVO>>> call2 = ApiUtil.getInstance().create(Apiservice.class).selInformationList(map1);
        call2.enqueue(new Callback<ApiResponseBody<List<IndustryInfoVO>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<IndustryInfoVO>>> call, Response<ApiResponseBody<List<IndustryInfoVO>>> response) {
                inVisibleLoading();
                if (response.isSuccessful()) {
                    List<IndustryInfoVO> result = response.body().getResult();
                    //行业资讯
                    if (result != null && result.size() > 0) {
                        // Same pattern as the ratings: on a non-empty result the adapter gets the
                        // whole list and the label gets the "more" text that onClick checks for.
                        dynamicAdapter.setData(result);
                        noDynamic.setText("查看更多>>");
                    } else {
                        noDynamic.setText("暂无相关信息");
                    }
                } else {
                    showTost(response.raw().message(), 1);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<IndustryInfoVO>>> call, Throwable t) {
                inVisibleLoading();
                visibleNoData();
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
        addSubscription(call2);
        //问答列表
        HashMap<String, Object> map2 = new HashMap<>();
        map2.put("userId", mId);
        map2.put("page", 1);
        map2.put("type", 1);
        map2.put("isEngineer",1);
        // Uses the no-argument create() of ApiUtil, which the other calls here do not use, but
        // receives the result through the same Callback pattern.
        Call<ApiResponseBody<List<FreeAskSearchVO>>> call3 = ApiUtil.getInstance().create().selMyProblemList(map2);
        call3.enqueue(new Callback<ApiResponseBody<List<FreeAskSearchVO>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<FreeAskSearchVO>>> call, Response<ApiResponseBody<List<FreeAskSearchVO>>> response) {
                inVisibleLoading();
                if (response.isSuccessful()) {
                    List<FreeAskSearchVO> body = response.body().getResult();
                    List<FreeAskSearchVO> result = new ArrayList<>();
                    // A null result sets the empty text and returns early, leaving the adapter as
                    // it was.
                    if (body == null) {
                        noQuestionAndAnswer.setText("暂无相关信息");
                        return;
                    }
                    // Keeps at most the first two questions. For example, five questions give
                    // items 0 and 1, and two or fewer are copied as they are.
                    if (body.size()>2){
                        result.add(body.get(0));
                        result.add(body.get(1));
                    }else result.addAll(body);
                    // Any non-null result, even an empty list, gets the "more" text, so the label
                    // then opens the full question list on click.
                    noQuestionAndAnswer.setText("查看更多>>");
                    //问答
                    questionAndAnswerAdapter.setData(result);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<FreeAskSearchVO>>> call, Throwable throwable) {
                inVisibleLoading();
                ApiException exception = ExceptionHandle.handleException(throwable);
                if (exception.isTokenInvalid()) {
                    showUnLoginSnackbar();
                } else if (exception.isNetConnected()) {
                    showSetNetworkSnackbar();
                } else {
                    showTost(exception.getMessage(), 0);
                }
            }
        });
        addSubscription(call3);
    }

    /**
     * Checks the stored login first and shows a toast without sending anything when no user id is
     * saved. The request sends temp ("1" like, "0" unlike), the item type and the question id. On
     * success it adjusts the question's count and like state in place and rebinds that one row; on
     * failure the local state is left untouched.
     */
    private void dealZan(String problemId, String temp, FreeAskSearchVO bean, int type) {
        if (Util.isEmpty(PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID))) {
            showTost("未登录，不能点赞！请先登录", 1);
            return;
        }
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> map = new HashMap<>();
        map.put("temp", temp);
        map.put("type", type);
        map.put("id", problemId);
        map.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
        apiservice.doLike(map).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (response.isSuccessful()) {
                    //更新点赞数
                    int likeCount = Integer.valueOf(bean.getProblemLikeNum());
                    if (temp.equals("1")) {
                        likeCount++;
                        // Any non-empty value is enough here, because the binder and the click
                        // handler only test whether likeId is empty. Setting null at the unlike
                        // step puts the row back in the not-liked state.
                        bean.setLikeId("13");
                    } else {
                        likeCount--;
                        bean.setLikeId(null);
                    }
                    bean.setProblemLikeNum(String.valueOf(likeCount));
                    // Rebinds the row that holds this request's item, looked up again when the
                    // response arrives.
                    int position = questionAndAnswerAdapter.getItemIndex(bean);
                    if (position >= 0) {
                        questionAndAnswerAdapter.update(bean, position);
                    }

                } else {
                    showTost(response.raw().message(), 0);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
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
    }

    /**
     * The base handler runs first for every click, and nothing below runs unless checkIsLogin
     * returns true. Buttons that need the detail result stop when bean is still null.
     * Self-directed reward and home service are refused by comparing mId with the logged-in user
     * id.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (checkIsLogin("登录后可体验更多内容")) {
            switch (v.getId()) {
                // Opens the avatar through the inherited large-image viewer, starting at index 0.
                case R.id.iv_engineer:
                    if (bean == null) break;
                    seeBigPic(0, bean.getUserPic());
                    break;
                // The consult and home-service buttons act as a two-way toggle. Only the selected
                // state matters, because the quick-pay case reads tv_Ask.isSelected() to choose
                // its branch.
                case R.id.tv_Ask:
                    tv_Ask.setSelected(true);
                    homeService.setSelected(false);
                    tvQuickPay.setText("立即咨询");
                    break;
                case R.id.homeService:
                    tv_Ask.setSelected(false);
                    homeService.setSelected(true);
                    tvQuickPay.setText("提交服务");
                    break;
                // Each "more" label opens the same list screen with a type code: 0 for ratings, 2
                // for questions and 1 for information posts. A label showing the empty text does
                // nothing.
                case R.id.noComment:
                    if (noComment.getText().toString().equals("查看更多>>")) {
                        Intent intent = new Intent(getActivity(), EngineerDetailMoreActivity.class);
                        intent.putExtra("engineerId", mId);
                        intent.putExtra("type", 0);
                        startActivity(intent);
                    }
                    break;
                case R.id.noQuestionAndAnswer:
                    if (noQuestionAndAnswer.getText().toString().equals("查看更多>>")) {
                        Intent intent1 = new Intent(getActivity(), EngineerDetailMoreActivity.class);
                        intent1.putExtra("engineerId", mId);
                        intent1.putExtra("type", 2);
                        startActivity(intent1);
                    }
                    break;
                case R.id.noDynamic:
                    if (noDynamic.getText().toString().equals("查看更多>>")) {
                        Intent intent2 = new Intent(getActivity(), EngineerDetailMoreActivity.class);
                        intent2.putExtra("engineerId", mId);
                        intent2.putExtra("type", 1);
                        startActivity(intent2);
                    }
                    break;
                // The local variable named bean shadows the field inside this block, so the
                // engineer's data is read through this.bean. The answer-list object carries the
                // receiver's name, picture and id to the payment screen, with a reward flag and
                // the engineer's label string.
                case R.id.llReward: {
                    if (bean == null) break;
                    if (mId.equals(PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID))) {
                        showTost("不能向自己送心意", 0);
                        return;
                    }
                    Intent intent3 = new Intent(getActivity(), FastPaymentActivity.class);
                    FreeAskSearchVO.AnswerListBean bean = new FreeAskSearchVO.AnswerListBean();
                    bean.setUsername1(this.bean.getRealName());
                    bean.setUserPic1(this.bean.getUserPic());
                    bean.setAuserId(mId);
                    intent3.putExtra("receivables", bean);
                    intent3.putExtra("isReward", true);
                    intent3.putExtra("label", this.bean.getLabel());
                    startActivity(intent3);
                    break;
                }
                // Sends 0 to unfollow when already following and 1 to follow otherwise, so the
                // request always asks for the opposite of the current state.
                case R.id.llLike:
                    if (isFollow) {
                        doFollow(0);
                    } else {
                        doFollow(1);
                    }
                    break;
                case R.id.tvQuickPay:
                    // The consult branch stops users stored as engineers and needs the detail
                    // result. It passes the detail's own id (not mId) with the parsed price, name
                    // and picture.
                    if (tv_Ask.isSelected()) {
                        if (PreferencesUtil.getBoolean(getActivity(), PreferencesUtil.KEY_IS_ENGINEER)) {
                            showTost("您已是工程师,目前不能咨询他人", 1);
                            return;
                        }
                        //立即咨询
                        if (bean == null) return;
                        Intent intent4 = new Intent(getActivity(), PayActivity.class);
                        intent4.putExtra("type", 0);
                        intent4.putExtra("eg_user_id", String.valueOf(bean.getId()));
                        intent4.putExtra("money", mMoney);
                        intent4.putExtra("name", bean.getRealName());
                        intent4.putExtra("eg_pic", bean.getUserPic());
                        startActivity(intent4);
                    } else {
                        //上门服务
                        if (mId.equals(PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID))) {
                            showTost("不能向自己发布上门服务", 0);
                            return;
                        }
                        Intent intent4 = new Intent(getActivity(), UsedCheckActivity.class);
                        intent4.putExtra("id", mId);
                        intent4.putExtra("bean", bean);
                        startActivity(intent4);
                    }
                    break;

            }
        }
    }

    /**
     * Checks login again, because it repeats the check onClick already made, and refuses to follow
     * the user's own profile. It then sends temp (1 follow, 0 unfollow) with type 3 and the
     * engineer id while a progress dialog is shown. The dialog is dismissed on both success and
     * failure.
     */
    private void doFollow(final int temp) {
        if (this.checkIsLogin("登录后可体验更多内容")) {
            if (mId.equals(PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID))) {
                showTost("不能关注自己", 0);
                return;
            }
            Apiservice service = ApiUtil.getInstance().create();
            HashMap<String, Object> map = new HashMap();
            map.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
            map.put("type", 3);
            map.put("temp", temp);
            map.put("id", mId);
            this.showProgress(this.getClass().getSimpleName());
            service.follow(map).enqueue(new Callback<ApiResponseBody>() {
                public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                    dismissProgress();
                    if (response.isSuccessful()) {
                        // The new icon and text are picked from the old value of isFollow, which
                        // is then negated. The button and the flag therefore change together, and
                        // only when the server accepts the request.
                        if (isFollow) {
                            ivLike.setImageResource(R.mipmap.weiguanzhu);
                            tv_like.setText("未关注 ");
                        } else {
                            ivLike.setImageResource(R.mipmap.yiguanzh);
                            tv_like.setText("已关注");
                        }
                        isFollow = !isFollow;
                    } else {
                        showTost(response.raw().message(), 1);
                    }
                }

                // Errors are sorted as in the load callbacks. isFollow and the button stay as they
                // were, so the user can simply tap again.
                public void onFailure(Call<ApiResponseBody> call, Throwable throwable) {
                    dismissProgress();
                    ApiException exception = ExceptionHandle.handleException(throwable);
                    if (exception.isTokenInvalid()) {
                        NewEngineerDetailFragment.this.showUnLoginSnackbar();
                    } else if (exception.isNetConnected()) {
                        NewEngineerDetailFragment.this.showSetNetworkSnackbar();
                    } else {
                        NewEngineerDetailFragment.this.showTost(exception.getMessage(), 0);
                    }
                }
            });
        }

    }
}
