/*
 * Drives the home screen: a pull-to-refresh list whose first row is a header with a banner, two
 * summary texts and shortcut buttons, followed by hot free-ask questions laid out by how many
 * images each has. Loading runs in a fixed chain: homeBroadcast fetches the header data into
 * indexVO, then, whether it succeeded or not, selProbleList fetches the questions, prepends a
 * header placeholder and replaces the adapter data. Like taps go through dealZan, which relies on
 * the tapped row being recorded in index and patches that row when the server answers. Event bus
 * events and the two toolbar icons open other screens, some only after a login check.
 */
package com.telbetia.user.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.telbetia.widget.RefreshRecyclerView;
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
 * Holds the adapter, the header data and the last tapped row as state shared between view setup,
 * the network callbacks and the event bus handler.
 */
public class NewHomeFragment extends BaseFragment {

    /**
     * Injected in onCreateView and set back to null by ButterKnife.reset in onDestroyView, so it
     * is usable only while the view exists; the same holds for mSearch and refreshRecyclerView.
     */
    @InjectView(R.id.iv_message)
    ImageView mMessage;
    @InjectView(R.id.et_search)
    EditText mSearch;
    private boolean needResume = false;
    @InjectView(R.id.recycle)
    RefreshRecyclerView refreshRecyclerView;
    /**
     * The list inside the refresh widget; the layout manager, divider and adapter are all set on
     * this inner view.
     */
    private RecyclerView mRecyclerView;
    /**
     * Set back to 1 on every pull-to-refresh; the question request itself always asks for page 1.
     */
    private int mPage = 1;
    /**
     * One list mixing the header placeholder (isHead true) with question rows; getItemViewType
     * reads this same list to pick a layout.
     */
    private BaseAdapter mBaseAdapter;
    /**
     * Adapter position of the question whose like button was tapped last, -1 before any tap; the
     * like response uses it to redraw that row.
     */
    private int index = -1;
    /**
     * Banner height in pixels, half the screen width, computed once in initView.
     */
    private int mBanHeight;
    /**
     * Header content from homeBroadcast; null until a successful response, and it keeps the
     * previous value when a later request fails. While null, the header hides the banner and
     * leaves the summary texts untouched.
     */
    private IndexVO indexVO;


    /**
     * Inflates the home layout, binds the annotated views and registers for event bus events
     * before handing the view to the base class.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_home, container, false);
        // Must come before anything touches mSearch, mMessage or refreshRecyclerView, which are
        // null until injected.
        ButterKnife.inject(this, view);
        // Matched by the unregister in onDestroy, not in onDestroyView, so the subscription lasts
        // until the fragment itself is destroyed.
        EventBus.getDefault().register(this);
        needResume = false;
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    /**
     * Sets up the list: measures the banner height, wires the icons and the refresh action, builds
     * a multi-layout adapter and seeds it with one header row so the header is drawn before any
     * network data arrives.
     */
    @Override
    protected void initView(View rootView) {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Two-to-one banner: a 1080 pixel wide display gives 540.
        mBanHeight = width * 1 / 2;
        mRecyclerView = refreshRecyclerView.getRecyclerView();
        // The fragment handles both icons in onClick by switching on the view id.
        mSearch.setOnClickListener(this);
        mMessage.setOnClickListener(this);
        // Vertical and not reversed, so the header at position 0 sits at the top.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Draws dividers between rows in the app background color.
        mRecyclerView.addItemDecoration(new DefaultItemDecoration(JGColor.APP_BACKGROUND));
        // A pull-to-refresh reruns the whole chain from homeBroadcast, so the header data and the
        // question list reload together; the action code passed in is ignored.
        refreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int action) {
                mPage = 1;
                homeBroadcast();
            }
        });

        // Each view type gets its own layout and bind callback. Holders are recycled, so every
        // bind sets each optional view's visibility in both directions to avoid leftovers from a
        // previous question.
        mBaseAdapter = new BaseAdapter(getActivity()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                // Question with no images: author, text, like count, time and up to two answer
                // previews.
                if (viewType == 0) {
                    return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_free_ask_hot,
                            parent, false),
                            new BaseViewHolder.Callbacks2() {
                                @Override
                                public void bind(BaseViewHolder holder, Object object) {

                                    // Guards the cast; an item of any other class would leave the
                                    // recycled holder showing its old content.
                                    if (object instanceof FreeAskSearchVO) {
                                        final FreeAskSearchVO bean = (FreeAskSearchVO) object;
                                        // answerLayout is the same view as llAnswerComment, whose
                                        // visibility is set below; its click listener is replaced
                                        // on every bind.
                                        LinearLayout answerLayout = holder.getView(R.id.llAnswerComment);
                                        ImageView headImage = holder.getView(R.id.iv_head_ask);
                                        ImageView zanImage = holder.getView(R.id.ivZan);
                                        ImageDisplayUtil.loadCircleHeadImage(getActivity(), headImage, bean.getUserPic());
                                        holder.setText(R.id.tvAskName, bean.getUsername());
                                        // The like count is shown as the string received; dealZan
                                        // later parses this same string as an integer.
                                        holder.setText(R.id.tvZan, bean.getProblemLikeNum());
                                        holder.setText(R.id.tv_answer, bean.getContent());
                                        // addTime must match the pattern yyyy.MM.dd HH:mm:ss to be
                                        // parsed before Utils.getAskTime turns it into display
                                        // text.
                                        holder.setText(R.id.addTime, Utils.getAskTime(Util.StrToDate(bean.getAddTime(), "yyyy.MM.dd HH:mm:ss")));

                                        // Shows at most the first two answers. The count label
                                        // uses getAnswerNum, which can be larger than the preview
                                        // list, while the previews use the list itself.
                                        if (bean.getAnswerList().size() > 0) {
                                            holder.getView(R.id.llAnswerComment).setVisibility(View.VISIBLE);
                                            // The label is the server's answer count plus a
                                            // replies suffix, so 7 gives "7 回复".
                                            holder.setText(R.id.answerNumber, bean.getAnswerNum() + " 回复");
                                            holder.setText(R.id.tvAnswerName, bean.getAnswerList().get(0).getUsername1());
                                            holder.setText(R.id.tvAnswerContent, bean.getAnswerList().get(0).getContent());
                                            // A value of "1" shows the extra tag beside the first
                                            // answer; INVISIBLE in every other case hides it but
                                            // keeps its space in the row.
                                            if (bean.getAnswerList().get(0).getIsProjector().equals("1")) {
                                                holder.getView(R.id.tvCommentType).setVisibility(View.VISIBLE);
                                            } else {
                                                holder.getView(R.id.tvCommentType).setVisibility(View.INVISIBLE);
                                            }
                                            // A second preview line appears only when two or more
                                            // answers came back. Otherwise it is removed with GONE
                                            // so a recycled holder does not keep a stale second
                                            // answer.
                                            if (bean.getAnswerList().size() > 1) {
                                                holder.getView(R.id.llAnswer2).setVisibility(View.VISIBLE);
                                                holder.setText(R.id.tvAnswerName2, bean.getAnswerList().get(1).getUsername1());
                                                holder.setText(R.id.tvAnswerContent2, bean.getAnswerList().get(1).getContent());
                                                // Same rule as the first answer: "1" shows the tag,
                                                // anything else hides it but keeps its space.
                                                if (bean.getAnswerList().get(1).getIsProjector().equals("1")) {
                                                    holder.getView(R.id.tvCommentType2).setVisibility(View.VISIBLE);
                                                } else {
                                                    holder.getView(R.id.tvCommentType2).setVisibility(View.INVISIBLE);
                                                }
                                            } else {
                                                holder.getView(R.id.llAnswer2).setVisibility(View.GONE);
                                            }
                                        } else {
                                            // With no answers the whole preview block and the
                                            // second line are collapsed, and the count label shows
                                            // the no-reply text.
                                            holder.setText(R.id.answerNumber, "无回复");
                                            holder.getView(R.id.llAnswerComment).setVisibility(View.GONE);
                                            holder.getView(R.id.llAnswer2).setVisibility(View.GONE);
                                        }

                                        // Tapping the answer preview opens the same detail screen
                                        // as tapping the row, keyed by the question id under "id".
                                        answerLayout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent intent = new Intent(getActivity(), FreeAskAnswerDetailActivity.class);
                                                intent.putExtra("id", bean.getId());
                                                getActivity().startActivity(intent);
                                            }
                                        });

                                        // An empty likeId means the current user has not liked the
                                        // question and selects the zan_2 icon; any non-empty value
                                        // selects zan_1.
                                        if (TextUtils.isEmpty(bean.getLikeId())) {
                                            zanImage.setImageResource(R.mipmap.zan_2);
                                        } else {
                                            zanImage.setImageResource(R.mipmap.zan_1);
                                        }

                                        // Sends "1" to like when likeId is empty and "0" to unlike
                                        // otherwise, so the request always flips the state that is
                                        // currently drawn.
                                        holder.getView(R.id.zan).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                if (TextUtils.isEmpty(bean.getLikeId())) {
                                                    dealZan(bean.getId(), "1", bean);
                                                } else {
                                                    dealZan(bean.getId(), "0", bean);
                                                }
                                                // Recorded after dealZan returns. The request is
                                                // asynchronous and its response arrives later on the
                                                // main thread, so index already points at this row
                                                // when onResponse calls update.
                                                index = mBaseAdapter.getItemIndex(bean);
                                            }
                                        });
                                    }
                                }

                                // Looks the row up by adapter position rather than using the bound
                                // object, so it reflects the data as it is at tap time.
                                @Override
                                public void onItemClick(BaseViewHolder holder, View view, int position) {
                                    final FreeAskSearchVO bean = (FreeAskSearchVO) mBaseAdapter.getData(position);
                                    Intent intent = new Intent(getActivity(), FreeAskAnswerDetailActivity.class);
                                    intent.putExtra("id", bean.getId());
                                    getActivity().startActivity(intent);
                                }
                            });
                } else if (viewType == 1) {
                    // One-image question: the same fields as the no-image layout plus a single
                    // thumbnail.
                    return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_free_ask_img1,
                            parent, false),
                            new BaseViewHolder.Callbacks2() {
                                @Override
                                public void bind(BaseViewHolder holder, Object object) {

                                    if (object instanceof FreeAskSearchVO) {
                                        final FreeAskSearchVO bean = (FreeAskSearchVO) object;
                                        LinearLayout answerLayout = holder.getView(R.id.llAnswerComment);
                                        ImageView headImage = holder.getView(R.id.iv_head_ask);
                                        ImageView zanImage = holder.getView(R.id.ivZan);
                                        ImageView questionImage1 = holder.getView(R.id.ivQuestionImg1);
                                        ImageDisplayUtil.loadCircleHeadImage(getActivity(), headImage, bean.getUserPic());
                                        holder.setText(R.id.tvAskName, bean.getUsername());
                                        holder.setText(R.id.tvZan, bean.getProblemLikeNum());
                                        holder.setText(R.id.tv_answer, bean.getContent());

                                        // Reading entry 0 is safe because getItemViewType chose
                                        // type 1 only for an image list of exactly one entry.
                                        ImageDisplayUtil.LoadASKIMG(questionImage1, getActivity(), bean.getImgList().get(0));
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

                                        answerLayout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent intent = new Intent(getActivity(), FreeAskAnswerDetailActivity.class);
                                                intent.putExtra("id", bean.getId());
                                                getActivity().startActivity(intent);
                                            }
                                        });

                                        if (TextUtils.isEmpty(bean.getLikeId())) {
                                            zanImage.setImageResource(R.mipmap.zan_2);
                                        } else {
                                            zanImage.setImageResource(R.mipmap.zan_1);
                                        }

                                        holder.getView(R.id.zan).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                if (TextUtils.isEmpty(bean.getLikeId())) {
                                                    dealZan(bean.getId(), "1", bean);
                                                } else {
                                                    dealZan(bean.getId(), "0", bean);
                                                }
                                                // Same deferred bookkeeping as the no-image row: the
                                                // position is stored before the like response
                                                // arrives.
                                                index = mBaseAdapter.getItemIndex(bean);
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onItemClick(BaseViewHolder holder, View view, int position) {
                                    final FreeAskSearchVO bean = (FreeAskSearchVO) mBaseAdapter.getData(position);
                                    Intent intent = new Intent(getActivity(), FreeAskAnswerDetailActivity.class);
                                    intent.putExtra("id", bean.getId());
                                    getActivity().startActivity(intent);
                                }
                            });
                } else if (viewType == 2) {
                    // Two-image question; the image strip container is made visible on every bind
                    // before both thumbnails load.
                    return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_free_ask_img2,
                            parent, false),
                            new BaseViewHolder.Callbacks2() {
                                @Override
                                public void bind(BaseViewHolder holder, Object object) {

                                    if (object instanceof FreeAskSearchVO) {
                                        final FreeAskSearchVO bean = (FreeAskSearchVO) object;
                                        LinearLayout answerLayout = holder.getView(R.id.llAnswerComment);
                                        ImageView headImage = holder.getView(R.id.iv_head_ask);
                                        ImageView zanImage = holder.getView(R.id.ivZan);
                                        ImageView questionImage1 = holder.getView(R.id.ivQuestionImg1);
                                        ImageView questionImage2 = holder.getView(R.id.ivQuestionImg2);
                                        LinearLayout questionImageLayout = holder.getView(R.id.llQuestionImg);
                                        ImageDisplayUtil.loadCircleHeadImage(getActivity(), headImage, bean.getUserPic());
                                        holder.setText(R.id.tvAskName, bean.getUsername());
                                        holder.setText(R.id.tvZan, bean.getProblemLikeNum());
                                        holder.setText(R.id.tv_answer, bean.getContent());
                                        questionImageLayout.setVisibility(View.VISIBLE);
                                        ImageDisplayUtil.LoadASKIMG(questionImage1, getActivity(), bean.getImgList().get(0));
                                        // Entry 1 exists because type 2 is chosen only for an
                                        // image list of size 2.
                                        ImageDisplayUtil.LoadASKIMG(questionImage2, getActivity(), bean.getImgList().get(1));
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

                                        answerLayout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent intent = new Intent(getActivity(), FreeAskAnswerDetailActivity.class);
                                                intent.putExtra("id", bean.getId());
                                                getActivity().startActivity(intent);
                                            }
                                        });

                                        if (TextUtils.isEmpty(bean.getLikeId())) {
                                            zanImage.setImageResource(R.mipmap.zan_2);
                                        } else {
                                            zanImage.setImageResource(R.mipmap.zan_1);
                                        }

                                        holder.getView(R.id.zan).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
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
                                    final FreeAskSearchVO bean = (FreeAskSearchVO) mBaseAdapter.getData(position);
                                    Intent intent = new Intent(getActivity(), FreeAskAnswerDetailActivity.class);
                                    intent.putExtra("id", bean.getId());
                                    getActivity().startActivity(intent);
                                }
                            });
                } else if (viewType == 3) {
                    // Three-image question, the largest image count that has its own layout.
                    return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_free_ask_img3,
                            parent, false),
                            new BaseViewHolder.Callbacks2() {
                                @Override
                                public void bind(BaseViewHolder holder, Object object) {

                                    if (object instanceof FreeAskSearchVO) {
                                        final FreeAskSearchVO bean = (FreeAskSearchVO) object;
                                        LinearLayout answerLayout = holder.getView(R.id.llAnswerComment);
                                        ImageView headImage = holder.getView(R.id.iv_head_ask);
                                        ImageView zanImage = holder.getView(R.id.ivZan);
                                        ImageView questionImage1 = holder.getView(R.id.ivQuestionImg1);
                                        ImageView questionImage2 = holder.getView(R.id.ivQuestionImg2);
                                        ImageView questionImage3 = holder.getView(R.id.ivQuestionImg3);
                                        LinearLayout questionImageLayout = holder.getView(R.id.llQuestionImg);
                                        ImageDisplayUtil.loadCircleHeadImage(getActivity(), headImage, bean.getUserPic());
                                        holder.setText(R.id.tvAskName, bean.getUsername());
                                        holder.setText(R.id.tvZan, bean.getProblemLikeNum());
                                        holder.setText(R.id.tv_answer, bean.getContent());
                                        // Made visible on every bind, as in the two-image row.
                                        questionImageLayout.setVisibility(View.VISIBLE);
                                        ImageDisplayUtil.LoadASKIMG(questionImage1, getActivity(), bean.getImgList().get(0));
                                        ImageDisplayUtil.LoadASKIMG(questionImage2, getActivity(), bean.getImgList().get(1));
                                        // Reads entries 0 to 2, which getItemViewType guarantees
                                        // by choosing type 3 only for exactly three images.
                                        ImageDisplayUtil.LoadASKIMG(questionImage3, getActivity(), bean.getImgList().get(2));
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

                                        answerLayout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent intent = new Intent(getActivity(), FreeAskAnswerDetailActivity.class);
                                                intent.putExtra("id", bean.getId());
                                                getActivity().startActivity(intent);
                                            }
                                        });

                                        if (TextUtils.isEmpty(bean.getLikeId())) {
                                            zanImage.setImageResource(R.mipmap.zan_2);
                                        } else {
                                            zanImage.setImageResource(R.mipmap.zan_1);
                                        }

                                        holder.getView(R.id.zan).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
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
                                    final FreeAskSearchVO bean = (FreeAskSearchVO) mBaseAdapter.getData(position);
                                    Intent intent = new Intent(getActivity(), FreeAskAnswerDetailActivity.class);
                                    intent.putExtra("id", bean.getId());
                                    getActivity().startActivity(intent);
                                }
                            });
                } else {
                    // Any other view type, here the header type 4, uses the header layout with
                    // banner, summary texts and shortcut buttons.
                    return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_home_head,
                            parent, false),
                            new BaseViewHolder.Callbacks2() {
                                @Override
                                public void bind(BaseViewHolder holder, Object object) {
                                    // The header row is itself a FreeAskSearchVO placeholder, so
                                    // this check passes for it; its own fields are not read, only
                                    // indexVO.
                                    if (object instanceof FreeAskSearchVO) {
                                        HomeBannerViewpPager banner = (HomeBannerViewpPager) holder.getView(R.id.banne);
                                        // The banner shows only when header data has arrived with
                                        // at least one banner; otherwise it is hidden, which is
                                        // also the state before homeBroadcast first succeeds.
                                        if (indexVO != null && indexVO.getBannerList().size() > 0) {
                                            banner.setVisibility(View.VISIBLE);
                                            // Set before loading so the pager is sized to half the
                                            // screen width.
                                            banner.setH(mBanHeight);
                                            banner.loadBannerData(indexVO.getBannerList());
                                        } else {
                                            banner.setVisibility(View.GONE);
                                        }


                                        // Without header data the two summary texts keep whatever
                                        // the layout or a recycled holder already shows.
                                        if (indexVO != null) {
                                            holder.setText(R.id.tv_des1, indexVO.getQuestionInfo());
                                            holder.setText(R.id.tv_des2, indexVO.getProjectInfo());
                                        }

                                        // These shortcuts open their screens directly; only the
                                        // service and engineer entries further down go through a
                                        // login check.
                                        holder.getView(R.id.tv_item1).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                startActivity(new Intent(getActivity(), UsedSecondhandTypeActivity.class));
                                            }
                                        });

                                        // Each shortcut starts its screen as a new activity
                                        // without passing any extras.
                                        holder.getView(R.id.tv_item2).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                startActivity(new Intent(getActivity(), RentMachineNewActivity.class));
                                            }
                                        });

                                        holder.getView(R.id.tv_item3).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                startActivity(new Intent(getActivity(), IndurstryInformationActivity.class));
                                            }
                                        });

                                        holder.getView(R.id.tv_item5).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // checkIsLogin decides whether to go on; when it
                                                // returns false nothing is opened here.
                                                if (checkIsLogin("登录后可查看更多内容")) {
                                                    startActivity(new Intent(getActivity(), HomeServiceActivity.class));
                                                }
                                            }
                                        });

                                        // The free-ask card and the more-questions link open the
                                        // same screen.
                                        holder.getView(R.id.rl_free_ask).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                startActivity(new Intent(getActivity(), FreeAskActivity.class));
                                            }
                                        });

                                        holder.getView(R.id.rl_ask_engineer).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                if (checkIsLogin("登录后可查看更多内容")) {
                                                    startActivity(new Intent(getActivity(), EngineerListActivity.class));
                                                }
                                            }
                                        });

                                        holder.getView(R.id.tv_home_more_question).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                startActivity(new Intent(getActivity(), FreeAskActivity.class));
                                            }
                                        });
                                    }
                                }

                                // Clicks on the header row itself do nothing; its buttons carry
                                // their own listeners.
                                @Override
                                public void onItemClick(BaseViewHolder holder, View view, int position) {

                                }
                            });
                }
            }

            // Maps each row to a layout: the header placeholder to 4 and a question to its image
            // count 0 to 3. For example a question with two images gets type 2, and getViewHolder
            // then inflates item_free_ask_img2.
            @Override
            public int getItemViewType(int position) {
                // Reads from the adapter's own list, so the type matches the data last set.
                FreeAskSearchVO vo = (FreeAskSearchVO) mBaseAdapter.getData().get(position);
                // The placeholders built in initView and selProbleList set isHead, which selects
                // the header layout.
                if (vo.isHead()) {
                    return 4;
                } else {
                    if (vo.getImgList().size() == 1) {
                        return 1;
                    } else if (vo.getImgList().size() == 2) {
                        return 2;
                    } else if (vo.getImgList().size() == 3) {
                        return 3;
                    } else if (vo.getImgList().size() == 0) {
                        return 0;
                    }
                }
                // Image counts above three fall through to the base adapter's own view type.
                return super.getItemViewType(position);
            }
        };
        // Attached before any data so the list can draw as soon as the seed row is set.
        mRecyclerView.setAdapter(mBaseAdapter);
        // The seed list holds only the header placeholder, so the header row is on screen while
        // the network chain runs.
        List<FreeAskSearchVO> list = new ArrayList<>();
        FreeAskSearchVO vo = new FreeAskSearchVO();
        vo.setHead(true);
        list.add(vo);
        mBaseAdapter.setData(list);
    }

    /**
     * Shows the progress indicator and starts the homeBroadcast chain; selProbleList dismisses the
     * indicator at the end of that chain on both success and failure.
     */
    @Override
    public void loadData() {
        showProgress(getClass().getSimpleName());
        homeBroadcast();
        needResume = true;
    }

    /**
     * Fetches the first page of hot questions and replaces the whole adapter list with the header
     * placeholder followed by the results. As the last step of the load chain, it is the one that
     * ends the refresh animation and dismisses the progress indicator.
     */
    private void selProbleList() {

        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> params = new HashMap<>();
        // The user id is sent only when one is stored, so a logged-out user still gets the list,
        // just without a userId parameter.
        if (!TextUtils.isEmpty(PreferencesUtil.getString(getContext(), PreferencesUtil.USER_ID)))
            params.put("userId", PreferencesUtil.getString(getContext(), PreferencesUtil.USER_ID));
        // Always the first page with the hot filter set to "1"; the result replaces the list
        // rather than appending to it.
        params.put("page", 1);
        params.put("isHot", "1");
        // enqueue runs the request in the background and delivers the callback later, so the
        // adapter is touched only inside the callback.
        apiservice.selProbleList(params).enqueue(new Callback<ApiResponseBody<List<FreeAskSearchVO>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<FreeAskSearchVO>>> call, Response<ApiResponseBody<List<FreeAskSearchVO>>> response) {
                List<FreeAskSearchVO> list;
                if (response.isSuccessful()) {
                    list = response.body().getResult();
                    // A null or empty result becomes an empty list so the header placeholder can
                    // still be inserted and the header kept.
                    if (list == null || list.size() <= 0) {
                        list = new ArrayList<>();
                    } else {
                        if (list.size() == 0) {
                            refreshRecyclerView.showNoMore();
                        }
                    }
                } else {
                    // On an HTTP error the raw status message is shown and the list is reduced to
                    // just the header.
                    showTost(response.raw().message(), 1);
                    list = new ArrayList<>();
                }
                // A fresh placeholder goes to position 0 on every load, so after setData replaces
                // the list the header is the first row and appears exactly once.
                FreeAskSearchVO vo = new FreeAskSearchVO();
                vo.setHead(true);
                list.add(0, vo);
                mBaseAdapter.setData(list);
                // The callback can arrive after onDestroyView, when ButterKnife.reset has set this
                // field to null, hence the check.
                if (refreshRecyclerView != null) {
                    refreshRecyclerView.endPage();
                }
                // Closes the indicator opened by loadData.
                dismissProgress();
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<FreeAskSearchVO>>> call, Throwable t) {
                // The existing list, including the seeded header, is kept and redrawn rather than
                // cleared.
                mBaseAdapter.notifyDataSetChanged();
                if (refreshRecyclerView != null) {
                    refreshRecyclerView.endPage();
                }
                dismissProgress();
                // Errors are classified in a fixed order: an invalid token first, then a network
                // condition, and only otherwise the exception message as a toast.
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
    }

    /**
     * Likes (temp "1") or unlikes (temp "0") a question for the stored user. It then adjusts the
     * bean's count and like state locally and redraws the row at index without reloading the list.
     */
    private void dealZan(String id, final String temp, final FreeAskSearchVO bean) {
        // No request is sent without a stored user id; the user only sees a toast.
        if (Util.isEmpty(PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID))) {
            showTost("未登录，不能点赞！请先登录", Toast.LENGTH_LONG);
            return;
        }
        Apiservice service = ApiUtil.getInstance().create();
        HashMap<String, Object> params = new HashMap<>();
        // temp carries the requested state, chosen by the tap handler from likeId.
        params.put("temp", temp);
        params.put("type", 2);
        params.put("id", id);
        // The key here is lowercase userid, unlike the userId key used by selProbleList.
        params.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
        // The indicator stays up until the like response comes back; both callbacks dismiss it.
        showProgress(this.getClass().getSimpleName());
        service.doLike(params).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                dismissProgress();
                if (response.isSuccessful()) {
                    // The stored like count must be a decimal integer string, or Integer.valueOf
                    // throws here. For example "5" with temp "1" becomes 6 and is written back as
                    // "6".
                    int currLike = Integer.valueOf(bean.getProblemLikeNum());
                    if (temp.equals("1")) {
                        currLike = currLike + 1;
                        // Any non-empty likeId makes the next bind draw the liked icon and the
                        // next tap send an unlike.
                        bean.setLikeId("13");
                    } else {
                        currLike = currLike - 1;
                        // Clearing likeId flips the row back to the unliked icon and makes the
                        // next tap send a like.
                        bean.setLikeId(null);
                    }
                    bean.setProblemLikeNum(String.valueOf(currLike));
                    // Uses the index set by the tap handler to redraw just this row.
                    mBaseAdapter.update(bean, index);
                } else {
                    // An HTTP error leaves the count and icon as they were before the tap.
                    showTost(response.raw().message(), 0);
                }
            }

            // The bean is left untouched on failure, so the icon and count stay as before the tap.
            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable e) {
                dismissProgress();
                ApiException exception = ExceptionHandle.handleException(e);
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

    /**
     * Delivered on the main thread, so it can start activities directly. Type 3 opens the engineer
     * list and type 4 the home service screen, both only after checkIsLogin passes; the login
     * check runs first for every event type, and other types open nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hasHomeEvent(HomeEvent event) {
        if (checkIsLogin("登录后可查看更多内容")) {
            if (event.getType() == 3) {
                startActivity(new Intent(getActivity(), EngineerListActivity.class));
            } else if (event.getType() == 4) {
                startActivity(new Intent(getActivity(), HomeServiceActivity.class));
            }
        }
    }


    @Override
    public void onDestroyView() {
        // Sets the injected view fields to null; network callbacks that land later check
        // refreshRecyclerView against null for this reason.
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
        // Event delivery stops only here, paired with the register in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Handles the search field and message icon wired in initView; any other id gets only the base
     * class handling.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.et_search:
                // A click on the search field opens the search screen.
                startActivity(new Intent(getActivity(), SearchBaseActivity.class));
                break;
            case R.id.iv_message:
                // Opens the message center from the toolbar icon.
                startActivity(new Intent(getActivity(), MessageCenterActivity.class));
                break;
        }
    }

    /**
     * First step of the load chain: fetches the header data with an empty parameter map, then
     * always goes on to selProbleList, so a header failure never stops the question list from
     * loading.
     */
    public void homeBroadcast() {
        ApiUtil.getInstance().create().homeBroadcast(new HashMap<String, Object>())
                .enqueue(new Callback<ApiResponseBody<IndexVO>>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody<IndexVO>> call, Response<ApiResponseBody<IndexVO>> response) {
                        if (response.isSuccessful()) {
                            Log.i("jgapp", "success" + System.currentTimeMillis());
                            // Overwrites indexVO only on a successful status; the header row picks
                            // it up when selProbleList resets the list and it is bound again.
                            indexVO = response.body().getResult();
                        } else {
                            // A failed status keeps the previous indexVO and still moves on to the
                            // question list.
                            showTost(response.raw().message(), 0);
                        }
                        selProbleList();
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody<IndexVO>> call, Throwable t) {
                        // A transport failure is not reported here; selProbleList still runs,
                        // reports its own errors and dismisses the progress indicator.
                        selProbleList();
                    }
                });
    }
}
