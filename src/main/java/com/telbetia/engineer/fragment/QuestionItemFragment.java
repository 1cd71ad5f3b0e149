/*
 * Shows a paged, pull-to-refresh list of question posts for one list type, and lets the user open
 * a question or like and unlike it. newInstance stores the type in the arguments. initView reads
 * that type, wires both refresh and load-more to getData, and builds an adapter that picks one of
 * four row layouts by how many images a post has. getData sends the shared mPage and the type,
 * then replaces the adapter data on page 1 or appends it on later pages. dealZan posts a like
 * toggle and, on success, edits the bean's like count and like id in place and redraws its row.
 */
package com.telbetia.engineer.fragment;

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
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.telbetia.model.FreeAskSearchVO;
import com.telbetia.modulebase.common.adapter.BaseAdapter;
import com.telbetia.modulebase.common.adapter.BaseViewHolder;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.modulebase.common.util.Util;
import com.telbetia.user.activity.FreeAskAnswerDetailActivity;
import com.telbetia.utils.ImageDisplayUtil;
import com.telbetia.widget.RefreshRecyclerView;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The type argument must be set through newInstance, because initView calls getArguments().getInt
 * and getArguments() returns null for a fragment created without arguments.
 */
public class QuestionItemFragment  extends BaseFragment {
    /**
     * ButterKnife.reset in onDestroyView sets this field back to null, and both network callbacks
     * in getData test for that null before they touch the list.
     */
    @InjectView(R.id.recycle)
    RefreshRecyclerView mRefreshRecyclerView;
    /**
     * The plain RecyclerView inside the refresh wrapper, which receives the layout manager and the
     * adapter.
     */
    private RecyclerView mRecyclerView;
    /**
     * Holds the FreeAskSearchVO rows; getData replaces or extends its data, and dealZan redraws
     * single rows in it.
     */
    private BaseAdapter mBaseAdapter;
    /**
     * The page the next getData call requests. It starts at 1 so the first loadData fetches the
     * first page, and the refresh and load-more actions overwrite it with the page the widget
     * hands them.
     */
    private int mPage = 1;
    /**
     * The list type read from the arguments and sent as the "type" parameter on every page
     * request; the value 5 also makes initView show a back icon.
     */
    private int type;

    /**
     * Stores the type in a Bundle under the key "type", which is the key initView reads it back
     * from.
     */
    public static QuestionItemFragment newInstance(int type) {
        QuestionItemFragment questionItemFragment = new QuestionItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        questionItemFragment.setArguments(bundle);
        return questionItemFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the view is returned to the framework instead
        // of being added to the container here.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.freshrecyclerview, container, false);
        // Binds the @InjectView field to the matching view inside the freshly inflated root.
        ButterKnife.inject(this, rootView);
        // The inflated layout goes to BaseFragment as its container argument, and whatever
        // BaseFragment builds from it becomes this fragment's view.
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        // Reading the type here needs the arguments set by newInstance; without them
        // getArguments() is null and this line throws.
        type = getArguments().getInt("type");
        if (type == 5) {
            getBaseActivity().setBackNavigationIcon();
        }
        // Looks the list up again by the same id the injection used, so the field is filled even
        // if it was reset earlier.
        mRefreshRecyclerView = rootView.findViewById(R.id.recycle);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // getData takes no parameters and reads mPage, so the page the widget passes must be
        // stored in the field before the call. A refresh gives page 1, which makes getData replace
        // the list instead of appending to it.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                getData();
            }
        });
        // Load-more uses the same path as refresh; only the page number the widget supplies
        // differs, and getData chooses append over replace because that page is not 1.
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                getData();
            }
        });
        // Each row's view type comes from its image count. Type 0 is text only, 1 and 2 show that
        // many images, and every other value uses the three-image layout.
        mBaseAdapter = new BaseAdapter(getActivity()) {
            @Override
            public int getItemViewType(int position) {
                // Every item must be a FreeAskSearchVO with a non-null image list. A different
                // item type throws ClassCastException here, and a null list throws
                // NullPointerException.
                FreeAskSearchVO askSearchVO = (FreeAskSearchVO) mBaseAdapter.getData().get(position);
                if (askSearchVO.getImgList().size() == 1) {
                    return 1;
                } else if (askSearchVO.getImgList().size() == 2) {
                    return 2;
                } else if (askSearchVO.getImgList().size() == 3) {
                    return 3;
                } else if (askSearchVO.getImgList().size() == 0) {
                    return 0;
                } else {
                    // A post with more than three images takes the base adapter's own view type,
                    // and getViewHolder sends every value other than 0, 1 and 2 to the three-image
                    // layout.
                    return super.getItemViewType(position);
                }
            }

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                // View type 0 is a post without images, so this layout holds no question image
                // views at all.
                if (viewType == 0) {
                    return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_free_ask_hot, parent, false), new BaseViewHolder.Callbacks2() {
                        @Override
                        public void bind(BaseViewHolder vh, Object bean) {
                            // A bean that is not a FreeAskSearchVO leaves the row showing whatever
                            // a recycled holder last displayed.
                            if (bean instanceof FreeAskSearchVO) {
                                FreeAskSearchVO bean2 = (FreeAskSearchVO) bean;
                                LinearLayout llAnswer = vh.getView(R.id.llAnswerComment);
                                ImageView iv_head = vh.getView(R.id.iv_head_ask);
                                ImageView ivZan = vh.getView(R.id.ivZan);
                                // The asker's avatar is loaded and cropped into a circle.
                                ImageDisplayUtil.loadCircleHeadImage(getActivity(), iv_head, bean2.getUserPic());
                                vh.setText(R.id.tvAskName, bean2.getUsername());
                                // The like count is shown exactly as the server string; dealZan
                                // later parses this same string as an int when it adjusts the
                                // count.
                                vh.setText(R.id.tvZan, bean2.getProblemLikeNum());

                                vh.setText(R.id.tv_answer, bean2.getContent());
                                // The add time must match the pattern yyyy.MM.dd HH:mm:ss, because
                                // it is parsed with that pattern and then formatted by
                                // Utils.getAskTime for display.
                                vh.setText(R.id.addTime, Utils.getAskTime(Util.StrToDate(bean2.getAddTime(), "yyyy.MM.dd HH:mm:ss")));
                                // At most two answers are previewed. A post with three answers
                                // shows answers 0 and 1 here. Every branch sets the visibility of
                                // the preview views because holders are recycled and would
                                // otherwise keep the state of an earlier post.
                                if (bean2.getAnswerList().size() > 0) {
                                    vh.getView(R.id.llAnswerComment).setVisibility(View.VISIBLE);
                                    // The label uses getAnswerNum and not the list size, so it can
                                    // report more replies than the two previews show.
                                    vh.setText(R.id.answerNumber, bean2.getAnswerNum() + " 回复");
                                    vh.setText(R.id.tvAnswerName, bean2.getAnswerList().get(0).getUsername1());
                                    vh.setText(R.id.tvAnswerContent, bean2.getAnswerList().get(0).getContent());
                                    // Calling equals on getIsProjector requires that value to be
                                    // non-null. INVISIBLE keeps the tag's space in the layout, so
                                    // the name line does not shift between rows that have the tag
                                    // and rows that do not.
                                    if (bean2.getAnswerList().get(0).getIsProjector().equals("1")) {
                                        vh.getView(R.id.tvCommentType).setVisibility(View.VISIBLE);
                                    } else {
                                        vh.getView(R.id.tvCommentType).setVisibility(View.INVISIBLE);
                                    }
                                    // The second preview appears only when the list holds at least
                                    // two answers. With exactly one, GONE removes that block from
                                    // the layout entirely.
                                    if (bean2.getAnswerList().size() > 1) {
                                        vh.getView(R.id.llAnswer2).setVisibility(View.VISIBLE);
                                        vh.setText(R.id.tvAnswerName2, bean2.getAnswerList().get(1).getUsername1());
                                        vh.setText(R.id.tvAnswerContent2, bean2.getAnswerList().get(1).getContent());
                                        if (bean2.getAnswerList().get(1).getIsProjector().equals("1")) {
                                            vh.getView(R.id.tvCommentType2).setVisibility(View.VISIBLE);
                                        } else {
                                            vh.getView(R.id.tvCommentType2).setVisibility(View.INVISIBLE);
                                        }
                                    } else {
                                        vh.getView(R.id.llAnswer2).setVisibility(View.GONE);
                                    }
                                } else {
                                    // With no answers, both preview blocks are hidden and the
                                    // count label shows the no-reply text in their place.
                                    vh.setText(R.id.answerNumber, "无回复");
                                    vh.getView(R.id.llAnswerComment).setVisibility(View.GONE);
                                    vh.getView(R.id.llAnswer2).setVisibility(View.GONE);
                                }
                                // Tapping the answer preview opens the same detail screen as
                                // tapping the row, keyed by the question id.
                                llAnswer.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(), FreeAskAnswerDetailActivity.class);
                                        intent.putExtra("id", bean2.getId());
                                        getActivity().startActivity(intent);
                                    }
                                });
                                // A null or empty like id means the current user has not liked the
                                // post, which shows zan_2; any other value shows zan_1.
                                if (TextUtils.isEmpty(bean2.getLikeId())) {
                                    ivZan.setImageResource(R.mipmap.zan_2);
                                } else {
                                    ivZan.setImageResource(R.mipmap.zan_1);
                                }
                                // The like id is read at tap time, not at bind time. After a
                                // successful dealZan changes the bean, the next tap on the same
                                // row sends the opposite toggle.
                                vh.getView(R.id.zan).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (TextUtils.isEmpty(bean2.getLikeId())) {
                                            //否那么点赞id数加一
                                            dealZan(bean2.getId(), "1", bean2);
                                        } else {
                                            //去掉id减一
                                            dealZan(bean2.getId(), "0", bean2);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onItemClick(BaseViewHolder viewHolder, View view, int Position) {
                            // The row is looked up again by its adapter position at click time, so
                            // the id always comes from the item now shown in that position.
                            FreeAskSearchVO askSearchVO = (FreeAskSearchVO) mBaseAdapter.getData(Position);
                            Intent intent = new Intent(getActivity(), FreeAskAnswerDetailActivity.class);
                            intent.putExtra("id", askSearchVO.getId());
                            getActivity().startActivity(intent);
                        }
                    });
                } else if (viewType == 1) {
                    // View type 1 binds the same fields as type 0, plus a single question image.
                    return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_free_ask_img1, parent, false), new BaseViewHolder.Callbacks2() {
                        @Override
                        public void bind(BaseViewHolder vh, Object bean) {
                            if (bean instanceof FreeAskSearchVO) {
                                FreeAskSearchVO bean2 = (FreeAskSearchVO) bean;
                                LinearLayout llAnswer = vh.getView(R.id.llAnswerComment);
                                ImageView iv_head = vh.getView(R.id.iv_head_ask);
                                ImageView ivZan = vh.getView(R.id.ivZan);
                                ImageView ivQuestionImg1 = vh.getView(R.id.ivQuestionImg1);
                                ImageDisplayUtil.loadCircleHeadImage(getActivity(), iv_head, bean2.getUserPic());
                                vh.setText(R.id.tvAskName, bean2.getUsername());
                                vh.setText(R.id.tvZan, bean2.getProblemLikeNum());
                                vh.setText(R.id.tv_answer, bean2.getContent());
                                // Only index 0 is read, and view type 1 is returned only when the
                                // image list has exactly one entry.
                                ImageDisplayUtil.LoadASKIMG(ivQuestionImg1, getActivity(), bean2.getImgList().get(0));
                                vh.setText(R.id.addTime, Utils.getAskTime(Util.StrToDate(bean2.getAddTime(), "yyyy.MM.dd HH:mm:ss")));
                                // The answer previews follow the same rules as in the text-only
                                // layout: up to two previews, and every visibility reset on each
                                // bind.
                                if (bean2.getAnswerList().size() > 0) {
                                    vh.getView(R.id.llAnswerComment).setVisibility(View.VISIBLE);
                                    vh.setText(R.id.answerNumber, bean2.getAnswerNum() + " 回复");
                                    vh.setText(R.id.tvAnswerName, bean2.getAnswerList().get(0).getUsername1());
                                    vh.setText(R.id.tvAnswerContent, bean2.getAnswerList().get(0).getContent());
                                    if (bean2.getAnswerList().get(0).getIsProjector().equals("1")) {
                                        vh.getView(R.id.tvCommentType).setVisibility(View.VISIBLE);
                                    } else {
                                        vh.getView(R.id.tvCommentType).setVisibility(View.INVISIBLE);
                                    }
                                    if (bean2.getAnswerList().size() > 1) {
                                        vh.getView(R.id.llAnswer2).setVisibility(View.VISIBLE);
                                        vh.setText(R.id.tvAnswerName2, bean2.getAnswerList().get(1).getUsername1());
                                        vh.setText(R.id.tvAnswerContent2, bean2.getAnswerList().get(1).getContent());
                                        if (bean2.getAnswerList().get(1).getIsProjector().equals("1")) {
                                            vh.getView(R.id.tvCommentType2).setVisibility(View.VISIBLE);
                                        } else {
                                            vh.getView(R.id.tvCommentType2).setVisibility(View.INVISIBLE);
                                        }
                                    } else {
                                        vh.getView(R.id.llAnswer2).setVisibility(View.GONE);
                                    }
                                } else {
                                    vh.setText(R.id.answerNumber, "无回复");
                                    vh.getView(R.id.llAnswerComment).setVisibility(View.GONE);
                                    vh.getView(R.id.llAnswer2).setVisibility(View.GONE);
                                }
                                // Opens the detail screen for this question when its answer
                                // preview is tapped.
                                llAnswer.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(), FreeAskAnswerDetailActivity.class);
                                        intent.putExtra("id", bean2.getId());
                                        getActivity().startActivity(intent);
                                    }
                                });
                                // The like icon depends only on whether the like id is empty,
                                // exactly as in the other layouts.
                                if (TextUtils.isEmpty(bean2.getLikeId())) {
                                    ivZan.setImageResource(R.mipmap.zan_2);
                                } else {
                                    ivZan.setImageResource(R.mipmap.zan_1);
                                }
                                // Sends "1" when the post is not yet liked and "0" when it is,
                                // using the like id the bean holds at the moment of the tap.
                                vh.getView(R.id.zan).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (TextUtils.isEmpty(bean2.getLikeId())) {
                                            //否那么点赞id数加一
                                            dealZan(bean2.getId(), "1", bean2);
                                        } else {
                                            //去掉id减一
                                            dealZan(bean2.getId(), "0", bean2);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onItemClick(BaseViewHolder viewHolder, View view, int Position) {
                            // Reads the item by position at click time and opens its detail screen
                            // with its id.
                            FreeAskSearchVO askSearchVO = (FreeAskSearchVO) mBaseAdapter.getData(Position);
                            Intent intent = new Intent(getActivity(), FreeAskAnswerDetailActivity.class);
                            intent.putExtra("id", askSearchVO.getId());
                            getActivity().startActivity(intent);
                        }
                    });
                } else if (viewType == 2) {
                    // View type 2 uses a layout with two question images inside one container.
                    return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_free_ask_img2, parent, false), new BaseViewHolder.Callbacks2() {
                        @Override
                        public void bind(BaseViewHolder vh, Object bean) {
                            if (bean instanceof FreeAskSearchVO) {
                                FreeAskSearchVO bean2 = (FreeAskSearchVO) bean;
                                LinearLayout llAnswer = vh.getView(R.id.llAnswerComment);
                                ImageView iv_head = vh.getView(R.id.iv_head_ask);
                                ImageView ivZan = vh.getView(R.id.ivZan);
                                ImageView ivQuestionImg1 = vh.getView(R.id.ivQuestionImg1);
                                ImageView ivQuestionImg2 = vh.getView(R.id.ivQuestionImg2);
                                // The container holding both images is looked up so that each bind
                                // can make it visible.
                                LinearLayout llQuestionImg = vh.getView(R.id.llQuestionImg);
                                ImageDisplayUtil.loadCircleHeadImage(getActivity(), iv_head, bean2.getUserPic());
                                vh.setText(R.id.tvAskName, bean2.getUsername());
                                vh.setText(R.id.tvZan, bean2.getProblemLikeNum());
                                vh.setText(R.id.tv_answer, bean2.getContent());
                                // The image container is set visible on every bind, so its
                                // visibility never depends on the layout's default.
                                llQuestionImg.setVisibility(View.VISIBLE);
                                // Indices 0 and 1 exist here because view type 2 is returned only
                                // for an image list of size two.
                                ImageDisplayUtil.LoadASKIMG(ivQuestionImg1, getActivity(), bean2.getImgList().get(0));
                                ImageDisplayUtil.LoadASKIMG(ivQuestionImg2, getActivity(), bean2.getImgList().get(1));
                                vh.setText(R.id.addTime, Utils.getAskTime(Util.StrToDate(bean2.getAddTime(), "yyyy.MM.dd HH:mm:ss")));
                                // The answer previews follow the same two-answer rules as in the
                                // other layouts.
                                if (bean2.getAnswerList().size() > 0) {
                                    vh.getView(R.id.llAnswerComment).setVisibility(View.VISIBLE);
                                    vh.setText(R.id.answerNumber, bean2.getAnswerNum() + " 回复");
                                    vh.setText(R.id.tvAnswerName, bean2.getAnswerList().get(0).getUsername1());
                                    vh.setText(R.id.tvAnswerContent, bean2.getAnswerList().get(0).getContent());
                                    if (bean2.getAnswerList().get(0).getIsProjector().equals("1")) {
                                        vh.getView(R.id.tvCommentType).setVisibility(View.VISIBLE);
                                    } else {
                                        vh.getView(R.id.tvCommentType).setVisibility(View.INVISIBLE);
                                    }
                                    if (bean2.getAnswerList().size() > 1) {
                                        vh.getView(R.id.llAnswer2).setVisibility(View.VISIBLE);
                                        vh.setText(R.id.tvAnswerName2, bean2.getAnswerList().get(1).getUsername1());
                                        vh.setText(R.id.tvAnswerContent2, bean2.getAnswerList().get(1).getContent());
                                        if (bean2.getAnswerList().get(1).getIsProjector().equals("1")) {
                                            vh.getView(R.id.tvCommentType2).setVisibility(View.VISIBLE);
                                        } else {
                                            vh.getView(R.id.tvCommentType2).setVisibility(View.INVISIBLE);
                                        }
                                    } else {
                                        vh.getView(R.id.llAnswer2).setVisibility(View.GONE);
                                    }
                                } else {
                                    vh.setText(R.id.answerNumber, "无回复");
                                    vh.getView(R.id.llAnswerComment).setVisibility(View.GONE);
                                    vh.getView(R.id.llAnswer2).setVisibility(View.GONE);
                                }
                                // The answer preview opens the detail screen for this question.
                                llAnswer.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(), FreeAskAnswerDetailActivity.class);
                                        intent.putExtra("id", bean2.getId());
                                        getActivity().startActivity(intent);
                                    }
                                });
                                if (TextUtils.isEmpty(bean2.getLikeId())) {
                                    ivZan.setImageResource(R.mipmap.zan_2);
                                } else {
                                    ivZan.setImageResource(R.mipmap.zan_1);
                                }
                                // The like toggle reads the current like id and sends "1" or "0"
                                // to dealZan.
                                vh.getView(R.id.zan).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (TextUtils.isEmpty(bean2.getLikeId())) {
                                            //否那么点赞id数加一
                                            dealZan(bean2.getId(), "1", bean2);
                                        } else {
                                            //去掉id减一
                                            dealZan(bean2.getId(), "0", bean2);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onItemClick(BaseViewHolder viewHolder, View view, int Position) {
                            // Opens the detail screen for the item now at the tapped position.
                            FreeAskSearchVO askSearchVO = (FreeAskSearchVO) mBaseAdapter.getData(Position);
                            Intent intent = new Intent(getActivity(), FreeAskAnswerDetailActivity.class);
                            intent.putExtra("id", askSearchVO.getId());
                            getActivity().startActivity(intent);
                        }
                    });
                } else {
                    // Reached for view type 3 and for every other value that is not 0, 1 or 2. The
                    // bind below reads image indices 0, 1 and 2.
                    return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_free_ask_img3, parent, false), new BaseViewHolder.Callbacks2() {
                        @Override
                        public void bind(BaseViewHolder vh, Object bean) {
                            if (bean instanceof FreeAskSearchVO) {
                                FreeAskSearchVO bean2 = (FreeAskSearchVO) bean;
                                LinearLayout llAnswer = vh.getView(R.id.llAnswerComment);
                                ImageView iv_head = vh.getView(R.id.iv_head_ask);
                                ImageView ivZan = vh.getView(R.id.ivZan);
                                ImageView ivQuestionImg1 = vh.getView(R.id.ivQuestionImg1);
                                ImageView ivQuestionImg2 = vh.getView(R.id.ivQuestionImg2);
                                ImageView ivQuestionImg3 = vh.getView(R.id.ivQuestionImg3);
                                // This container wraps all three question images and is made
                                // visible on every bind.
                                LinearLayout llQuestionImg = vh.getView(R.id.llQuestionImg);
                                ImageDisplayUtil.loadCircleHeadImage(getActivity(), iv_head, bean2.getUserPic());
                                vh.setText(R.id.tvAskName, bean2.getUsername());
                                vh.setText(R.id.tvZan, bean2.getProblemLikeNum());
                                vh.setText(R.id.tv_answer, bean2.getContent());
                                // The images are loaded in list order into the first, second and
                                // third image views.
                                llQuestionImg.setVisibility(View.VISIBLE);
                                ImageDisplayUtil.LoadASKIMG(ivQuestionImg1, getActivity(), bean2.getImgList().get(0));
                                ImageDisplayUtil.LoadASKIMG(ivQuestionImg2, getActivity(), bean2.getImgList().get(1));
                                ImageDisplayUtil.LoadASKIMG(ivQuestionImg3, getActivity(), bean2.getImgList().get(2));
                                vh.setText(R.id.addTime, Utils.getAskTime(Util.StrToDate(bean2.getAddTime(), "yyyy.MM.dd HH:mm:ss")));
                                // The answer previews follow the same rules as in the other
                                // layouts.
                                if (bean2.getAnswerList().size() > 0) {
                                    vh.getView(R.id.llAnswerComment).setVisibility(View.VISIBLE);
                                    vh.setText(R.id.answerNumber, bean2.getAnswerNum() + " 回复");
                                    vh.setText(R.id.tvAnswerName, bean2.getAnswerList().get(0).getUsername1());
                                    vh.setText(R.id.tvAnswerContent, bean2.getAnswerList().get(0).getContent());
                                    if (bean2.getAnswerList().get(0).getIsProjector().equals("1")) {
                                        vh.getView(R.id.tvCommentType).setVisibility(View.VISIBLE);
                                    } else {
                                        vh.getView(R.id.tvCommentType).setVisibility(View.INVISIBLE);
                                    }
                                    if (bean2.getAnswerList().size() > 1) {
                                        vh.getView(R.id.llAnswer2).setVisibility(View.VISIBLE);
                                        vh.setText(R.id.tvAnswerName2, bean2.getAnswerList().get(1).getUsername1());
                                        vh.setText(R.id.tvAnswerContent2, bean2.getAnswerList().get(1).getContent());
                                        if (bean2.getAnswerList().get(1).getIsProjector().equals("1")) {
                                            vh.getView(R.id.tvCommentType2).setVisibility(View.VISIBLE);
                                        } else {
                                            vh.getView(R.id.tvCommentType2).setVisibility(View.INVISIBLE);
                                        }
                                    } else {
                                        vh.getView(R.id.llAnswer2).setVisibility(View.GONE);
                                    }
                                } else {
                                    vh.setText(R.id.answerNumber, "无回复");
                                    vh.getView(R.id.llAnswerComment).setVisibility(View.GONE);
                                    vh.getView(R.id.llAnswer2).setVisibility(View.GONE);
                                }
                                // Tapping the answer preview opens the detail screen for this
                                // question.
                                llAnswer.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(), FreeAskAnswerDetailActivity.class);
                                        intent.putExtra("id", bean2.getId());
                                        getActivity().startActivity(intent);
                                    }
                                });
                                if (TextUtils.isEmpty(bean2.getLikeId())) {
                                    ivZan.setImageResource(R.mipmap.zan_2);
                                } else {
                                    ivZan.setImageResource(R.mipmap.zan_1);
                                }
                                // The like button toggles through dealZan, choosing "1" or "0"
                                // from the like id at tap time.
                                vh.getView(R.id.zan).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (TextUtils.isEmpty(bean2.getLikeId())) {
                                            //否那么点赞id数加一
                                            dealZan(bean2.getId(), "1", bean2);
                                        } else {
                                            //去掉id减一
                                            dealZan(bean2.getId(), "0", bean2);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onItemClick(BaseViewHolder viewHolder, View view, int Position) {
                            // The clicked item is read by position, and its id goes to the detail
                            // screen.
                            FreeAskSearchVO askSearchVO = (FreeAskSearchVO) mBaseAdapter.getData(Position);
                            Intent intent = new Intent(getActivity(), FreeAskAnswerDetailActivity.class);
                            intent.putExtra("id", askSearchVO.getId());
                            getActivity().startActivity(intent);
                        }
                    });
                }
            }
        };
        // A vertical, non-reversed list, so page 1 sits at the top and appended pages follow below
        // it.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mBaseAdapter);
    }

    @Override
    public void loadData() {
        // The loading indicator shown here is hidden by both callbacks in getData, whether the
        // request succeeds or fails.
        visibleLoading();
        // This first load uses whatever mPage holds, which is 1 until a refresh or load-more
        // action changes it.
        getData();
    }

    //点赞
    private void dealZan(String id, final String temp, final FreeAskSearchVO bean) {
        //如果userid为空那么提示登录
        if (Util.isEmpty(PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID))) {
            // Without a stored user id, no request is sent and the bean is left unchanged.
            showTost("未登录，不能点赞！请先登录", 1);
        } else {
            // Builds the like request. The user id is read from preferences again here, so the
            // value sent is the one checked just above.
            Apiservice apiservice = ApiUtil.getInstance().create();
            HashMap<String, Object> params = new HashMap<>();
            params.put("temp", temp);//0是去掉 1是点赞
            // This constant is sent unchanged on every like request from this screen.
            params.put("type", 2);
            params.put("id", id);//主键id
            params.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
            // The request runs asynchronously. Retrofit on Android delivers these callbacks on the
            // main thread, which is what allows the adapter to be touched in them.
            apiservice.doLike(params).enqueue(new Callback<ApiResponseBody>() {
                @Override
                public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                    // Only a successful HTTP status changes the bean. The response body is not
                    // inspected, so a successful status alone counts as success.
                    if (response.isSuccessful()) {
                        // The count is parsed from the displayed string and moved by one in the
                        // requested direction. For example, "5" becomes 6 after a like and 4 after
                        // an unlike.
                        int Number = Integer.valueOf(bean.getProblemLikeNum());
                        if (temp.equals("1")) {
                            Number = Number + 1;
                            // Any non-empty like id makes bind show the liked icon, and makes the
                            // next tap send "0"; this screen checks only whether the id is empty.
                            bean.setLikeId("13");
                        } else {
                            Number = Number - 1;
                            // A null like id makes TextUtils.isEmpty true, so the row returns to
                            // the not-liked icon and the next tap sends "1".
                            bean.setLikeId(null);
                        }
                        bean.setProblemLikeNum(String.valueOf(Number));
                        // Redraws the row that holds the changed bean, so the icon and the
                        // count both update.
                        int position = mBaseAdapter.getItemIndex(bean);
                        // A negative index means the bean is no longer in the adapter, and then no
                        // row is redrawn.
                        if (position >= 0) {
                            mBaseAdapter.update(bean, position);
                        }
                    } else {
                        // For an HTTP error status, the status message of the raw response is
                        // shown.
                        showTost(response.raw().message(), 0);
                    }
                }

                @Override
                public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                    // The failure is mapped to an ApiException. An invalid token prompts login, a
                    // network problem offers network settings, and any other failure shows its
                    // message.
                    ApiException ex = ExceptionHandle.handleException(t);
                    if (ex.isTokenInvalid()) {
                        showUnLoginSnackbar();
                    } else if (ex.isNetConnected()) {
                        showSetNetworkSnackbar();
                    } else {
                        showTost(ex.getMessage(), 1);
                    }
                }
            });
        }
    }

    /**
     * Loads the page stored in mPage for the current type. The response replaces the list on page
     * 1 and appends to it on any later page.
     */
    private void getData() {
        HashMap<String, Object> params = new HashMap<>();
        // The user id and the engineer flag are read from preferences on every call, so each
        // request reflects the login state at the time it is sent.
        params.put("userId", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));//id
        params.put("page", mPage);
        params.put("type", type);
        // The flag is sent as 1 or 0, based on the boolean stored in preferences.
        if (PreferencesUtil.getBoolean(getActivity(), PreferencesUtil.KEY_IS_ENGINEER))
            params.put("isEngineer", 1);//1是工程师登陆 0是非工程师用户登陆
        else params.put("isEngineer", 0);
        Apiservice mApi = ApiUtil.getInstance().create();
        // The page is captured when the request is sent, so each response decides replace versus
        // append for the page it was requested for.
        final int page = mPage;
        // The request runs asynchronously, and its callbacks can arrive after the view has been
        // destroyed.
        mApi.selMyProblemList(params).enqueue(new Callback<ApiResponseBody<List<FreeAskSearchVO>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<FreeAskSearchVO>>> call, Response<ApiResponseBody<List<FreeAskSearchVO>>> response) {
                // The loading indicator is hidden before the null check, so it is turned off even
                // when the view is already gone.
                inVisibleLoading();//隐藏进度条
                // After onDestroyView, ButterKnife.reset has set the field to null; returning here
                // keeps a late response from touching a destroyed list.
                if (mRefreshRecyclerView == null) {
                    Log.i("JGAPP", "mRefreshRecyclerView == null");
                    return;
                }
                Log.i("JGAPP", " 调用了接口");
                // The refresh or load-more state is ended on success and on failure, so the widget
                // can start its next action in either case.
                mRefreshRecyclerView.endPage();
                // On an error status nothing else happens: the list keeps its rows and no message
                // is shown.
                if (response.isSuccessful()) {
                    ApiResponseBody<List<FreeAskSearchVO>> listApiResponseBody = response.body();
                    // The result can be null, and both branches below treat null the same as an
                    // empty list.
                    List<FreeAskSearchVO> datas = listApiResponseBody.getResult();
                    // Page 1 is the first load or a refresh, so its rows replace the adapter's
                    // data instead of being appended.
                    if (page == 1) {
                        if (datas == null || datas.size() == 0) {
                            // An empty first page shows the no-data view and leaves the adapter's
                            // current data as it is.
                            visibleNoData();
                        } else {
                            mBaseAdapter.setData(datas);
                            // The page just loaded is passed back to the widget, which supplies
                            // the page for the next load-more action.
                            mRefreshRecyclerView.showNextMore(page);
                        }
                    } else {
                        // On a later page, an empty result tells the widget there is nothing more
                        // to load, instead of showing the no-data view.
                        if (datas == null || datas.size() == 0) {
                            mRefreshRecyclerView.showNoMore();
                        } else {
                            // Adds the new page after the existing rows.
                            mBaseAdapter.addData(BaseAdapter.AddType.LASE, datas);
                            mRefreshRecyclerView.showNextMore(page);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<FreeAskSearchVO>>> call, Throwable t) {
                // As in the success path, the indicator is hidden before the null check, so it
                // never stays visible.
                inVisibleLoading();//隐藏进度条
                if (mRefreshRecyclerView == null) {
                    Log.i("JGAPP", "mRefreshRecyclerView == null");
                    return;
                }
                Log.i("JGAPP", " 调用了接口");
                // Ends the refresh or load-more state, so the user can try again after a failure.
                mRefreshRecyclerView.endPage();
                // The error mapping matches dealZan, apart from the second argument passed to
                // showTost.
                ApiException ex = ExceptionHandle.handleException(t);
                if (ex.isTokenInvalid()) {
                    showUnLoginSnackbar();
                } else if (ex.isNetConnected()) {
                    showSetNetworkSnackbar();
                } else {
                    showTost(ex.getMessage(), 0);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the injected view field back to null, which is the null that the getData callbacks
        // test for.
        ButterKnife.reset(this);
    }

    @Override
    public void onResume() {
        // Adds nothing beyond BaseFragment's onResume; the list is not reloaded when the fragment
        // resumes.
        super.onResume();
    }
}
