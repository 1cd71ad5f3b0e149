/*
 * Shows a paged, pull-to-refresh list of free-ask questions and lets the user like or unlike each
 * one. initView wires the ask and search buttons, the refresh and load-more actions of a
 * RefreshRecyclerView, and an adapter whose row layout is picked from the number of images a
 * question carries. Every load goes through selProbleList, which sends the shared mPage and then
 * either replaces or appends the adapter's data. dealZan posts a like change and then patches the
 * same FreeAskSearchVO in the adapter. Tapping a row or its answer preview opens the answer detail
 * screen with the question id, and the options menu opens MyAnswerActivity.
 */
package com.telbetia.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbetia.JGTool.JGColor;
import com.telbetia.JGTool.Utils;
import com.telbetia.R;
import com.telbetia.application.ApiUtil;
import com.telbetia.application.Apiservice;
import com.telbetia.architecture.retrofit.ApiException;
import com.telbetia.architecture.retrofit.ApiResponseBody;
import com.telbetia.architecture.rxjava.ExceptionHandle;
import com.telbetia.base.BaseFragment;
import com.telbetia.engineer.activity.MyAnswerActivity;
import com.telbetia.model.FreeAskSearchVO;
import com.telbetia.modulebase.common.adapter.BaseAdapter;
import com.telbetia.modulebase.common.adapter.BaseViewHolder;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.modulebase.common.util.Util;
import com.telbetia.user.activity.FreeAskAnswerDetailActivity;
import com.telbetia.user.activity.FreeAskPutQuestionsActivity;
import com.telbetia.user.activity.FreeAskSearchActivity;
import com.telbetia.utils.ImageDisplayUtil;
import com.telbetia.widget.RefreshRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment whose list state lives in mBaseAdapter and mPage; both are read and written by the
 * refresh actions, onResume, the network callbacks and the like handler, all on the main thread
 * through Retrofit's enqueue callbacks.
 */
public class FreeAskFragment extends BaseFragment {
    /**
     * Holds the question rows; selProbleList replaces or extends its data, and dealZan updates
     * single rows in it by looking up their index.
     */
    private BaseAdapter mBaseAdapter;

    private RecyclerView mRecyclerView;
    private RefreshRecyclerView refreshRecyclerView;
    private TextView tvPutQuestions;
    private TextView tvSearch;
    /**
     * Page number sent with the next list request; 1 means the response replaces the list,
     * anything else means it is appended.
     */
    private int mPage = 1;
    /**
     * Starts true so only the first list request of this fragment instance shows the loading
     * overlay; selProbleList clears it on that first call.
     */
    boolean isShow = true;

    /**
     * Inflates fragment_free_ask without attaching it and passes that view to BaseFragment's
     * onCreateView as the container, returning whatever the base class builds from it.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup group, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_free_ask, group, false), savedInstanceState);
    }

    /**
     * Left empty: the first fetch is started from onResume instead, which runs after the view
     * exists.
     */
    @Override
    public void loadData() {

    }
    /**
     * Builds every view and listener; it has to finish before onResume calls selProbleList,
     * because the callbacks use refreshRecyclerView and mBaseAdapter.
     */
    @Override
    protected void initView(View view) {
        getBaseActivity().setBackNavigationIcon();//设置左上角的显示样式
        setHasOptionsMenu(true);//设置右上角显示样式
        tvSearch = view.findViewById(R.id.tvSearch);
        tvPutQuestions = view.findViewById(R.id.tvPutQuestions);
        /**
         * 提问
         */
        tvPutQuestions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The put-questions screen opens only when checkIsLogin returns true; on false
                // nothing else happens in this listener.
                if (checkIsLogin("登录后可查看更多内容")) {
                    getActivity().startActivity(new Intent(getActivity(), FreeAskPutQuestionsActivity.class));
                }
            }
        });
        /**
         * 搜索
         */
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), FreeAskSearchActivity.class));
            }
        });
        // The wrapper owns the refresh and load-more indicators, while the inner RecyclerView gets
        // the layout manager, divider and adapter.
        refreshRecyclerView = view.findViewById(R.id.recycleHot);
        mRecyclerView = refreshRecyclerView.getRecyclerView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new DefaultItemDecoration(JGColor.APP_BACKGROUND));
        // Pull-to-refresh ignores the page argument and forces page 1, so its response replaces
        // the whole list.
        refreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = 1;
                selProbleList();
            }
        });
        // Load-more sends whatever page number the wrapper passes; a value above 1 makes the
        // response append, while 1 would replace the list.
        refreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                selProbleList();
            }
        });
        // Adapter with four row layouts; the viewType handed to getViewHolder comes from
        // getItemViewType further down, which maps the image count to 0, 1, 2 or 3.
        mBaseAdapter = new BaseAdapter(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {

                // Type 0 is a question with no images; type 1 has one, type 2 has two, and the
                // final else branch takes 3 along with any other type value.
                if (viewType == 0) {
                    return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_free_ask_hot, parent, false), new BaseViewHolder.Callbacks2() {
                        @Override
                        public void bind(BaseViewHolder holder, Object t) {
                            // Items that are not FreeAskSearchVO are skipped, which leaves the
                            // holder showing whatever it was last bound to.
                            if (t instanceof FreeAskSearchVO) {
                                final FreeAskSearchVO bean = (FreeAskSearchVO) t;
                                LinearLayout answerLayout = (LinearLayout) holder.getView(R.id.llAnswerComment);
                                ImageView headImage = (ImageView) holder.getView(R.id.iv_head_ask);
                                ImageView zanImage = (ImageView) holder.getView(R.id.ivZan);
                                //加载图片,把图片显示到相应控件
                                ImageDisplayUtil.loadCircleHeadImage(getActivity(), headImage, bean.getUserPic());
                                holder.setText(R.id.tvAskName, bean.getUsername());
                                holder.setText(R.id.tvZan, bean.getProblemLikeNum());
                                holder.setText(R.id.tv_answer, bean.getContent());
                                ((TextView) holder.getView(R.id.tv_answer)).setMaxLines(3);
                                // The server's addTime must match the pattern "yyyy.MM.dd
                                // HH:mm:ss" for Util.StrToDate to parse it before Utils.getAskTime
                                // formats it for display.
                                holder.setText(R.id.addTime, Utils.getAskTime(Util.StrToDate(bean.getAddTime(), "yyyy.MM.dd HH:mm:ss")));
                                //显示多少条评论，第一个评论显示工程师名，和第一个评论内容
                                if (bean.getAnswerList().size() > 0) {
                                    holder.getView(R.id.llAnswerComment).setVisibility(View.VISIBLE);
                                    // The count shown comes from getAnswerNum, not from the list
                                    // size, so a question with 7 answers and a two-item preview
                                    // list shows "7 回复".
                                    holder.setText(R.id.answerNumber, bean.getAnswerNum() + " 回复");
                                    holder.setText(R.id.tvAnswerName, bean.getAnswerList().get(0).getUsername1());
                                    holder.setText(R.id.tvAnswerContent, bean.getAnswerList().get(0).getContent());
                                    // getIsProjector is compared with "1" by calling equals on it,
                                    // so each previewed answer needs a non-null flag; any other
                                    // value hides the label but keeps its space with INVISIBLE.
                                    if (bean.getAnswerList().get(0).getIsProjector().equals("1")) {
                                        holder.getView(R.id.tvCommentType).setVisibility(View.VISIBLE);
                                    } else {
                                        holder.getView(R.id.tvCommentType).setVisibility(View.INVISIBLE);
                                    }
                                    // The second answer row is shown only with at least two
                                    // answers; the GONE in the else branch matters because a
                                    // recycled holder may still show a previous question's second
                                    // answer.
                                    if (bean.getAnswerList().size() > 1) {
                                        holder.getView(R.id.llAnswer2).setVisibility(View.VISIBLE);
                                        holder.setText(R.id.tvAnswerName2, bean.getAnswerList().get(1).getUsername1());
                                        holder.setText(R.id.tvAnswerContent2, bean.getAnswerList().get(1).getContent());
                                        if (bean.getAnswerList().get(1).getIsProjector().equals("1")) {
                                            holder.getView(R.id.tvCommentType2).setVisibility(View.VISIBLE);
                                        } else {
                                            holder.getView(R.id.tvCommentType2).setVisibility(View.INVISIBLE);
                                        }
                                    }else{
                                        holder.getView(R.id.llAnswer2).setVisibility(View.GONE);
                                    }
                                } else {
                                    // With no answers both answer containers are collapsed and the
                                    // count text becomes "无回复", resetting whatever a recycled
                                    // holder showed before.
                                    holder.setText(R.id.answerNumber, "无回复");
                                    holder.getView(R.id.llAnswerComment).setVisibility(View.GONE);
                                    holder.getView(R.id.llAnswer2).setVisibility(View.GONE);
                                }

                                /**
                                 * 当点击整个回复区域去到所有回复的界面
                                 */
                                answerLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(), FreeAskAnswerDetailActivity.class);
                                        intent.putExtra("id", bean.getId());
                                        getActivity().startActivity(intent);
                                    }
                                });
//点赞的操作
                                if (TextUtils.isEmpty(bean.getLikeId())) {
                                    zanImage.setImageResource(R.mipmap.zan_2);
                                } else {
                                    zanImage.setImageResource(R.mipmap.zan_1);
                                }
                                // The like id is read when the tap happens, not when the row was
                                // bound, so after dealZan has flipped it a second tap sends the
                                // opposite value.
                                holder.getView(R.id.zan).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        /**
                                         * 点赞
                                         */
                                        if (TextUtils.isEmpty(bean.getLikeId())) { //没点赞前
                                            dealZan(bean.getId(), "1", bean);
                                        }
                                        /**
                                         * 取消点赞
                                         */
                                        else {
                                            dealZan(bean.getId(), "0", bean);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onItemClick(BaseViewHolder holder, View view, int position) {
                            FreeAskSearchVO bean = (FreeAskSearchVO) mBaseAdapter.getData(position);
                            Intent intent = new Intent(getActivity(), FreeAskAnswerDetailActivity.class);
                            intent.putExtra("id", bean.getId());
                            getActivity().startActivity(intent);
                        }
                    });
                } else if (viewType == 1) {
                    // One-image layout; binding matches type 0 except that the first question
                    // image is loaded and the text line cap is not set.
                    return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_free_ask_img1, parent, false), new BaseViewHolder.Callbacks2() {
                        @Override
                        public void bind(BaseViewHolder holder, Object t) {
                            if (t instanceof FreeAskSearchVO) {
                                final FreeAskSearchVO bean = (FreeAskSearchVO) t;
                                LinearLayout answerLayout = (LinearLayout) holder.getView(R.id.llAnswerComment);
                                ImageView headImage = (ImageView) holder.getView(R.id.iv_head_ask);
                                ImageView zanImage = (ImageView) holder.getView(R.id.ivZan);
                                ImageView questionImage1 = (ImageView) holder.getView(R.id.ivQuestionImg1);

                                //加载图片,把图片显示到相应控件
                                ImageDisplayUtil.loadCircleHeadImage(getActivity(), headImage, bean.getUserPic());
                                holder.setText(R.id.tvAskName, bean.getUsername());
                                holder.setText(R.id.tvZan, bean.getProblemLikeNum());
                                holder.setText(R.id.tv_answer, bean.getContent());
                                // Reads index 0 only; getItemViewType returns 1 only when the
                                // image list has exactly one entry.
                                ImageDisplayUtil.LoadASKIMG(questionImage1, getActivity(), bean.getImgList().get(0));
                                holder.setText(R.id.addTime, Utils.getAskTime(Util.StrToDate(bean.getAddTime(), "yyyy.MM.dd HH:mm:ss")));
                                //显示多少条评论，第一个评论显示工程师名，和第一个评论内容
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
                                    }else{
                                        holder.getView(R.id.llAnswer2).setVisibility(View.GONE);
                                    }
                                } else {
                                    holder.setText(R.id.answerNumber, "无回复");
                                    holder.getView(R.id.llAnswerComment).setVisibility(View.GONE);
                                    holder.getView(R.id.llAnswer2).setVisibility(View.GONE);
                                }

                                // Same rebinding reason as in the no-image row: the captured bean
                                // must be the one now bound to this holder.
                                answerLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(), FreeAskAnswerDetailActivity.class);
                                        intent.putExtra("id", bean.getId());
                                        getActivity().startActivity(intent);
                                    }
                                });

                                // Same icon rule as the other layouts: empty or null like id shows
                                // zan_2, otherwise zan_1.
                                if (TextUtils.isEmpty(bean.getLikeId())) {
                                    zanImage.setImageResource(R.mipmap.zan_2);
                                } else {
                                    zanImage.setImageResource(R.mipmap.zan_1);
                                }
                                holder.getView(R.id.zan).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        /**
                                         * 点赞
                                         */
                                        if (TextUtils.isEmpty(bean.getLikeId())) { //没点赞前
                                            dealZan(bean.getId(), "1", bean);
                                        }
                                        /**
                                         * 取消点赞
                                         */
                                        else {
                                            dealZan(bean.getId(), "0", bean);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onItemClick(BaseViewHolder holder, View view, int position) {
                            FreeAskSearchVO bean = (FreeAskSearchVO) mBaseAdapter.getData(position);
                            Intent intent = new Intent(getActivity(), FreeAskAnswerDetailActivity.class);
                            intent.putExtra("id", bean.getId());
                            getActivity().startActivity(intent);
                        }
                    });
                } else if(viewType == 2) {
                    // Two-image layout; it also forces the image container visible before loading
                    // both pictures.
                    return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_free_ask_img2, parent, false), new BaseViewHolder.Callbacks2() {
                        @Override
                        public void bind(BaseViewHolder holder, Object t) {
                            if (t instanceof FreeAskSearchVO) {
                                final FreeAskSearchVO bean = (FreeAskSearchVO) t;
                                LinearLayout answerLayout = (LinearLayout) holder.getView(R.id.llAnswerComment);
                                //这四个图片
                                ImageView headImage = (ImageView) holder.getView(R.id.iv_head_ask);
                                ImageView zanImage = (ImageView) holder.getView(R.id.ivZan);
                                ImageView questionImage1 = (ImageView) holder.getView(R.id.ivQuestionImg1);
                                ImageView questionImage2 = (ImageView) holder.getView(R.id.ivQuestionImg2);
                                LinearLayout questionImageLayout = (LinearLayout) holder.getView(R.id.llQuestionImg);
                                //加载图片,把图片显示到相应控件
                                ImageDisplayUtil.loadCircleHeadImage(getActivity(), headImage, bean.getUserPic());
                                holder.setText(R.id.tvAskName, bean.getUsername());
                                holder.setText(R.id.tvZan, bean.getProblemLikeNum());
                                holder.setText(R.id.tv_answer, bean.getContent());
                                // The container is set VISIBLE on every bind so its state does not
                                // depend on what the layout or a recycled holder last had.
                                questionImageLayout.setVisibility(View.VISIBLE);
                                ImageDisplayUtil.LoadASKIMG(questionImage1, getActivity(), bean.getImgList().get(0));
                                // Index 1 exists because getItemViewType returns 2 only for a list
                                // of exactly two images.
                                ImageDisplayUtil.LoadASKIMG(questionImage2, getActivity(), bean.getImgList().get(1));
                                holder.setText(R.id.addTime, Utils.getAskTime(Util.StrToDate(bean.getAddTime(), "yyyy.MM.dd HH:mm:ss")));
                                //显示多少条评论，第一个评论显示工程师名，和第一个评论内容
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
                                    }else{
                                        holder.getView(R.id.llAnswer2).setVisibility(View.GONE);
                                    }
                                } else {
                                    holder.setText(R.id.answerNumber, "无回复");
                                    holder.getView(R.id.llAnswerComment).setVisibility(View.GONE);
                                    holder.getView(R.id.llAnswer2).setVisibility(View.GONE);
                                }

                                answerLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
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
                                    public void onClick(View v) {
                                        /**
                                         * 点赞
                                         */
                                        if (TextUtils.isEmpty(bean.getLikeId())) { //没点赞前
                                            dealZan(bean.getId(), "1", bean);
                                        }
                                        /**
                                         * 取消点赞
                                         */
                                        else {
                                            dealZan(bean.getId(), "0", bean);
                                        }

                                    }
                                });

                            }
                        }

                        @Override
                        public void onItemClick(BaseViewHolder holder, View view, int position) {
                            FreeAskSearchVO bean = (FreeAskSearchVO) mBaseAdapter.getData(position);
                            Intent intent = new Intent(getActivity(), FreeAskAnswerDetailActivity.class);
                            intent.putExtra("id", bean.getId());
                            getActivity().startActivity(intent);
                        }
                    });
                } else {
                    // Three-image layout, also used for any view type other than 0, 1 and 2.
                    return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_free_ask_img3, parent, false), new BaseViewHolder.Callbacks2() {
                        @Override
                        public void bind(BaseViewHolder holder, Object t) {
                            if (t instanceof FreeAskSearchVO) {
                                final FreeAskSearchVO bean = (FreeAskSearchVO) t;
                                LinearLayout answerLayout = (LinearLayout) holder.getView(R.id.llAnswerComment);
                                ImageView headImage = (ImageView) holder.getView(R.id.iv_head_ask);
                                ImageView zanImage = (ImageView) holder.getView(R.id.ivZan);
                                ImageView questionImage1 = (ImageView) holder.getView(R.id.ivQuestionImg1);
                                ImageView questionImage2 = (ImageView) holder.getView(R.id.ivQuestionImg2);
                                ImageView questionImage3 = (ImageView) holder.getView(R.id.ivQuestionImg3);
                                LinearLayout questionImageLayout = (LinearLayout) holder.getView(R.id.llQuestionImg);
                                //加载图片,把图片显示到相应控件
                                ImageDisplayUtil.loadCircleHeadImage(getActivity(), headImage, bean.getUserPic());
                                holder.setText(R.id.tvAskName, bean.getUsername());
                                holder.setText(R.id.tvZan, bean.getProblemLikeNum());
                                holder.setText(R.id.tv_answer, bean.getContent());
                                questionImageLayout.setVisibility(View.VISIBLE);
                                ImageDisplayUtil.LoadASKIMG(questionImage1, getActivity(), bean.getImgList().get(0));
                                ImageDisplayUtil.LoadASKIMG(questionImage2, getActivity(), bean.getImgList().get(1));
                                // Indexes 0 to 2 are read, which the size-3 check in
                                // getItemViewType provides for type 3.
                                ImageDisplayUtil.LoadASKIMG(questionImage3, getActivity(), bean.getImgList().get(2));
                                holder.setText(R.id.addTime, Utils.getAskTime(Util.StrToDate(bean.getAddTime(), "yyyy.MM.dd HH:mm:ss")));
                                //显示多少条评论，第一个评论显示工程师名，和第一个评论内容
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
                                    }else{
                                        holder.getView(R.id.llAnswer2).setVisibility(View.GONE);
                                    }
                                } else {
                                    holder.setText(R.id.answerNumber, "无回复");
                                    holder.getView(R.id.llAnswerComment).setVisibility(View.GONE);
                                    holder.getView(R.id.llAnswer2).setVisibility(View.GONE);
                                }

                                answerLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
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
                                    public void onClick(View v) {
                                        /**
                                         * 点赞
                                         */
                                        if (TextUtils.isEmpty(bean.getLikeId())) { //没点赞前
                                            dealZan(bean.getId(), "1", bean);
                                        }
                                        /**
                                         * 取消点赞
                                         */
                                        else {
                                            dealZan(bean.getId(), "0", bean);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onItemClick(BaseViewHolder holder, View view, int position) {
                            FreeAskSearchVO bean = (FreeAskSearchVO) mBaseAdapter.getData(position);
                            Intent intent = new Intent(getActivity(), FreeAskAnswerDetailActivity.class);
                            intent.putExtra("id", bean.getId());
                            getActivity().startActivity(intent);
                        }
                    });
                }
            }


            // Chooses the row layout from the image count: 0 images gives 0, 1 gives 1, 2 gives 2,
            // 3 gives 3; for example a question with two pictures gets item_free_ask_img2.
            @Override
            public int getItemViewType(int position) {
                // Every item in the adapter is cast to FreeAskSearchVO, and its image list must be
                // non-null because size() is called on it.
                FreeAskSearchVO bean = (FreeAskSearchVO) mBaseAdapter.getData().get(position);
                if (bean.getImgList().size() == 1) {
                    return 1;
                } else if (bean.getImgList().size() == 2) {
                    return 2;
                } else if (bean.getImgList().size() == 3) {
                    return 3;

                } else if (bean.getImgList().size() == 0) {

                    return 0;
                } else {
                    // Lists longer than three images fall through to BaseAdapter's own view type.
                    return super.getItemViewType(position);
                }
            }

        };
        // The adapter starts empty; rows appear only after selProbleList's response calls setData.
        mRecyclerView.setAdapter(mBaseAdapter);
    }

    /**
     * Because loadData is empty, this is also where the fragment's first load starts.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from asking, searching or a detail screen fetches
        // again from page 1.
        mPage = 1;
        selProbleList();
    }

    /**
     * 查询问题答疑列表
     */
    private void selProbleList() {
        // A fresh Apiservice is created from the ApiUtil singleton on every request.
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> map = new HashMap<>();
        // The request carries the stored user id, the page number and isHot fixed to "0".
        map.put("userId", PreferencesUtil.getString(getContext(), PreferencesUtil.USER_ID));
        map.put("page", mPage);
        map.put("isHot", "0");
        // The overlay is shown only on the first call, so later refreshes and page loads rely on
        // the wrapper's own indicators.
        if (isShow) {
            visibleLoading();
            isShow = false;
        }
        // The page is captured when the request is sent, so each response decides replace versus
        // append for the page it was requested for.
        final int page = mPage;
        // enqueue runs the request in the background and delivers onResponse or onFailure on the
        // main thread, so the adapter and views are touched there.
        apiservice.selProbleList(map).enqueue(new Callback<ApiResponseBody<List<FreeAskSearchVO>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<FreeAskSearchVO>>> call, Response<ApiResponseBody<List<FreeAskSearchVO>>> response) {
                // Called on every response, whether or not the overlay was shown for this request.
                inVisibleLoading();
                if (response.isSuccessful()) {
                    // Only the HTTP status is checked, so a successful response must carry a body
                    // with a non-null result list.
                    List<FreeAskSearchVO> result = response.body().getResult();
                    // For page 1 an empty result switches to the no-data view; otherwise the list
                    // is replaced and the wrapper is told page 1 loaded.
                    if (page == 1) {
                        if (result.size() == 0) {
                            visibleNoData();
                        } else {
                            mBaseAdapter.setData(result);
                            // Passing the loaded page lets the wrapper offer the next load-more;
                            // for example after page 3 loads, load-more continues from there.
                            refreshRecyclerView.showNextMore(page);
                        }
                    } else {//如果不是第一页
                        // An empty later page ends paging with showNoMore; the rows already shown
                        // stay as they are.
                        if (result.size() == 0) {//如果当前页返回数量为0
                            refreshRecyclerView.showNoMore();
                        } else {
                            // Non-empty later pages are appended at the end with AddType.LASE.
                            mBaseAdapter.addData(BaseAdapter.AddType.LASE, result);
                            refreshRecyclerView.showNextMore(page);
                        }
                    }
                } else {
                    // A non-2xx status stops the wrapper's indicator and shows the HTTP reason
                    // phrase from the raw response.
                    refreshRecyclerView.endPage();
                    showTost(response.raw().message(), 1);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<FreeAskSearchVO>>> call, Throwable t) {
                inVisibleLoading();
                // If the wrapper is null the failure is only logged, so neither endPage nor the
                // error feedback below runs.
                if (refreshRecyclerView == null) {
                    Log.i("JGAPP", "mRefreshRecyclerView == null");
                    return;
                }
                refreshRecyclerView.endPage();
                // ExceptionHandle turns the throwable into an ApiException; the checks below run
                // in order, so an invalid token wins over a network problem and anything else
                // shows the exception message.
                ApiException apiException = ExceptionHandle.handleException(t);
                if (apiException.isTokenInvalid()) {
                    showUnLoginSnackbar();
                } else if (apiException.isNetConnected()) {
                    showSetNetworkSnackbar();
                } else {
                    showTost(apiException.getMessage(), 0);
                }
            }
        });
    }


    /**
     * 处理点赞相应逻辑
     *
     * @param id      问题ID
     * @param temp    0是取消点赞  1是点赞
     * @param dataSet 要更新的数据
     */
    private void dealZan(String id, String temp, final FreeAskSearchVO dataSet) {
        // A logged-out user only gets a toast; no request is sent and the row keeps its state.
        if (Util.isEmpty(PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID))) {
            showTost("未登录，不能点赞！请先登录", 1);
            return;
        }
        Apiservice apiservice = ApiUtil.getInstance().create();
        // The like request carries temp ("1" like, "0" unlike), type fixed at 2, the question id,
        // and the user id under the lowercase key userid, unlike the userId key of the list
        // request.
        HashMap<String, Object> map = new HashMap<>();
        map.put("temp", temp);
        map.put("type", 2);
        map.put("id", id);
        map.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
        apiservice.doLike(map).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                // Only a successful HTTP status changes local state; the server's count is not
                // read back, the local one is adjusted by one.
                if (response.isSuccessful()) {
                    // The stored count must be a decimal integer string, or Integer.valueOf throws
                    // NumberFormatException; for example "5" becomes 6 on a like and 4 on an
                    // unlike.
                    int i = Integer.valueOf(dataSet.getProblemLikeNum());
                    if (temp.equals("1")) {
                        i++;
                        // Any non-empty like id makes TextUtils.isEmpty false, so the next bind
                        // shows zan_1 and the next tap sends "0".
                        dataSet.setLikeId("13");
                    } else {
                        i--;
                        // Clearing it to null brings back zan_2 and makes the next tap send "1".
                        dataSet.setLikeId(null);
                    }
                    // Written back as a string because the row's tvZan shows getProblemLikeNum as
                    // is.
                    dataSet.setProblemLikeNum(String.valueOf(i));
                    // The row position is looked up from this request's own item when the
                    // response arrives; it is gone if the list was reloaded meanwhile.
                    int position = mBaseAdapter.getItemIndex(dataSet);
                    // Only a non-negative index is refreshed, and the update rebinds that single
                    // row with the new icon and count.
                    if (position >= 0) {
                        mBaseAdapter.update(dataSet, position);
                    }
                } else {
                    // A non-2xx status leaves the like id and count untouched and only shows the
                    // reason phrase.
                    showTost(response.raw().message(), 0);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                // Failures change no local state; the same three-way check as the list request
                // decides between the login prompt, the network prompt and a toast.
                ApiException apiException = ExceptionHandle.handleException(t);
                if (apiException.isTokenInvalid()) {
                    showUnLoginSnackbar();
                } else if (apiException.isNetConnected()) {
                    showSetNetworkSnackbar();
                } else {
                    showTost(apiException.getMessage(), 1);
                }
            }
        });
    }

    /**
     * Adds the my_answer menu items to the host activity's toolbar, which setHasOptionsMenu(true)
     * in initView makes possible.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        /**
         * 加载右上角布局文件
         */
        inflater.inflate(R.menu.my_answer, menu);
        // The base call runs after the fragment's items are inflated, so both sets end up in the
        // menu.
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * There is no item id check, so every menu item routed to this fragment opens MyAnswerActivity
     * before the superclass result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        startActivity(new Intent(getActivity(), MyAnswerActivity.class));
        return super.onOptionsItemSelected(item);
    }
}
