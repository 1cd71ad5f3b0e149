/*
 * Shows a paged list of hot questions, each row with up to three images, up to two answers, a
 * relative time and a like toggle. onResume and the pull-to-refresh action set mPage to 2 and call
 * selProbleList. Load-more passes the widget's page number instead. The response callback reads
 * the shared mPage field when it arrives: a value of 2 replaces the adapter data, any other value
 * appends, and either way RefreshRecyclerView is told what to do next. Tapping the like area calls
 * dealZan, which on success edits the bound bean's count and like marker in place and redraws its
 * row.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.telbetia.model.FreeAskSearchVO;
import com.telbetia.modulebase.common.adapter.BaseAdapter;
import com.telbetia.modulebase.common.adapter.BaseViewHolder;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.modulebase.common.util.Util;
import com.telbetia.user.activity.FreeAskAnswerDetailActivity;
import com.telbetia.utils.ImageDisplayUtil;
import com.telbetia.widget.RefreshRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * List screen built on BaseFragment; BaseFragment supplies the loading, no-data, toast and
 * snackbar helpers used by the callbacks below.
 */
public class FreeAskListFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    private RefreshRecyclerView refreshRecyclerView;
    /**
     * Page number sent with the next list request. The value 2 means a full reload: replace the
     * data, or show the no-data view on an empty result. Any other value means the result is
     * appended.
     */
    private int mPage = 2;  //从第二页开始

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.freshrecyclerview, container, false);
        // The inflated layout is handed to the base class as its container argument, so the base
        // class decides which view is returned.
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        getBaseActivity().setBackNavigationIcon();

        refreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.recycle);
        // The list lives inside RefreshRecyclerView. The layout manager, divider and adapter are
        // set on this inner RecyclerView, while refresh and load-more are set on the wrapper.
        mRecyclerView = refreshRecyclerView.getRecyclerView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        //颜色为应用的背景颜色
        mRecyclerView.addItemDecoration(new DefaultItemDecoration(JGColor.APP_BACKGROUND));

        // The page argument is ignored here. Resetting mPage to 2 makes the callback take its
        // replace branch rather than appending duplicates.
        refreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = 2;
                selProbleList();
            }
        });
        // Load-more takes whatever page the widget hands in; any value other than 2 makes the
        // response be appended after the current rows.
        refreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                selProbleList();
            }
        });

        //适配器
        mBaseAdapter = new BaseAdapter(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                // Every row uses item_free_ask_hot. bind fills it from a FreeAskSearchVO and
                // onItemClick opens the detail screen for that row.
                return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_free_ask_hot, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, final Object o) {
                        // Items of any other type leave the row unbound.
                        if (o instanceof FreeAskSearchVO) {
                            final FreeAskSearchVO bean = (FreeAskSearchVO) o;

                            LinearLayout answerLayout = (LinearLayout) holder.getView(R.id.llAnswerComment);
                            ImageView ivHead = (ImageView) holder.getView(R.id.iv_head_ask);
                            ImageView ivZan = (ImageView) holder.getView(R.id.ivZan);
                            ImageView ivQuestionImg1 = (ImageView) holder.getView(R.id.ivQuestionImg1);
                            ImageView ivQuestionImg2 = (ImageView) holder.getView(R.id.ivQuestionImg2);
                            ImageView ivQuestionImg3 = (ImageView) holder.getView(R.id.ivQuestionImg3);
                            LinearLayout llQuestionImg = (LinearLayout) holder.getView(R.id.llQuestionImg);
                            //加载头像
                            ImageDisplayUtil.loadCircleHeadImage(getActivity(), ivHead, bean.getUserPic());
                            holder.setText(R.id.tvAskName, bean.getUsername());
                            holder.setText(R.id.tvZan, bean.getProblemLikeNum());
                            //问题
                            holder.setText(R.id.tv_answer, bean.getContent());
                            //问题图片
                            llQuestionImg.setVisibility(View.VISIBLE);
                            //一张图片
                            if (bean.getImgList().size() == 1) {
                                // llQuestionImg was just made visible because this recycled row
                                // may have had it hidden for a previous item. For the same reason,
                                // each branch sets the visibility of images 2 and 3 explicitly
                                // instead of relying on their earlier state.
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
                                // Any other count hides the whole image row, so a question with 0
                                // images and one with 4 images both show no images.
                                llQuestionImg.setVisibility(View.GONE);
                            }

                            // Tapping the answer block opens the same detail screen as tapping the
                            // row, with the question id passed under "id".
                            answerLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(getActivity(), FreeAskAnswerDetailActivity.class);
                                    intent.putExtra("id", bean.getId());
                                    getActivity().startActivity(intent);
                                }
                            });

                            //显示时间
                            Date date = Util.StrToDate(bean.getAddTime(), "yyyy.MM.dd HH:mm:ss");
                            // addTime must match the pattern above to be parsed; Utils.getAskTime
                            // turns the resulting Date into the displayed time text.
                            holder.setText(R.id.addTime, Utils.getAskTime(date));

                            //判断是否有回复（两条）
                            if (bean.getAnswerList().size() > 0) {
                                // The count text comes from getAnswerNum, a field separate from
                                // the answer list, while at most the first two list entries are
                                // drawn.
                                holder.getView(R.id.llAnswerComment).setVisibility(View.VISIBLE);
                                holder.setText(R.id.answerNumber, bean.getAnswerNum() + " 回复");
                                holder.setText(R.id.tvAnswerName, bean.getAnswerList().get(0).getUsername1());
                                holder.setText(R.id.tvAnswerContent, bean.getAnswerList().get(0).getContent());
                                //判断是否是项目经理
                                if (bean.getAnswerList().get(0).getIsProjector().equals("1")) {
                                    holder.getView(R.id.tvCommentType).setVisibility(View.VISIBLE);
                                } else {
                                    holder.getView(R.id.tvCommentType).setVisibility(View.INVISIBLE);
                                }

                                //判断是否有第二个回复
                                if (bean.getAnswerList().size() > 1) {
                                    // A second answer line appears only for lists of two or more;
                                    // entries from index 2 on are never drawn.
                                    holder.getView(R.id.llAnswer2).setVisibility(View.VISIBLE);
                                    holder.setText(R.id.tvAnswerName2, bean.getAnswerList().get(1).getUsername1());
                                    holder.setText(R.id.tvAnswerContent2, bean.getAnswerList().get(1).getContent());
                                    //判断是否是项目经理
                                    if (bean.getAnswerList().get(1).getIsProjector().equals("1")) {
                                        holder.getView(R.id.tvCommentType2).setVisibility(View.VISIBLE);
                                    } else {
                                        holder.getView(R.id.tvCommentType2).setVisibility(View.INVISIBLE);
                                    }
                                } else {
                                    holder.getView(R.id.llAnswer2).setVisibility(View.GONE);
                                }

                            } else {
                                // With no answers, both answer blocks are hidden but answerNumber
                                // still gets its text, so a recycled row never keeps an earlier
                                // count.
                                holder.setText(R.id.answerNumber, "无回复");
                                holder.getView(R.id.llAnswerComment).setVisibility(View.GONE);
                                holder.getView(R.id.llAnswer2).setVisibility(View.GONE);
                            }

                            //点击回复人的名字
                            holder.getView(R.id.tvAnswerName).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            });

                            //赞
                            if (TextUtils.isEmpty(bean.getLikeId())) {
                                // An empty or null likeId is the not-liked state (zan_2); any
                                // non-empty value shows zan_1. dealZan flips this field after a
                                // successful request.
                                ivZan.setImageResource(R.mipmap.zan_2);
                            } else {
                                ivZan.setImageResource(R.mipmap.zan_1);
                            }
                            // The listener captures the bean bound at this moment. An empty likeId
                            // sends temp "1" (like); otherwise it sends "0" (unlike). dealZan then
                            // updates this same object.
                            holder.getView(R.id.zan).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (TextUtils.isEmpty(bean.getLikeId())) {
                                        dealZan(bean.getId(), "1", bean);
                                    } else {
                                        dealZan(bean.getId(), "0", bean);
                                    }

                                }
                            });
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        // Looks the item up again by adapter position at click time, rather than
                        // using the object captured in bind.
                        FreeAskSearchVO bean = (FreeAskSearchVO) mBaseAdapter.getData(position);
                        Intent intent = new Intent(getActivity(), FreeAskAnswerDetailActivity.class);
                        intent.putExtra("id", bean.getId());
                        getActivity().startActivity(intent);
                    }
                });
            }
        };
        mRecyclerView.setAdapter(mBaseAdapter);
    }

    @Override
    public void loadData() {
        // Only shows the loading indicator. The request itself is sent from onResume, and both
        // callbacks of selProbleList hide the indicator again.
        visibleLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is requested again every time the fragment resumes, starting again from the
        // first page.
        mPage = 2;
        selProbleList();
    }

    //获取列表数据
    //热门
    private void selProbleList() {
        Apiservice apiService = ApiUtil.getInstance().create();
        HashMap<String, Object> map = new HashMap<>();
        // userId is added only when one is stored; without it the request carries just platform,
        // deviceId, page and isHot.
        if (!TextUtils.isEmpty(PreferencesUtil.getString(getContext(), PreferencesUtil.USER_ID))) {
            map.put("userId", PreferencesUtil.getString(getContext(), PreferencesUtil.USER_ID));
        }
        map.put("platform", "0");
        map.put("deviceId", MyApplication.getDeviceId_2());
        // The page goes in as an Integer, while the other parameters are strings.
        map.put("page", mPage);
        map.put("isHot", "1");
        apiService.selProbleList(map).enqueue(new Callback<ApiResponseBody<List<FreeAskSearchVO>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<FreeAskSearchVO>>> call, Response<ApiResponseBody<List<FreeAskSearchVO>>> response) {
                // The indicator is hidden before the status check, so it is cleared for HTTP
                // errors as well as for success.
                inVisibleLoading();
                if (response.isSuccessful()) {
                    List<FreeAskSearchVO> freeAskSearchVOList = response.body().getResult();

                    // mPage is read when the response arrives, not when the request was sent.
                    // Refresh with 0 items shows the no-data view; with 10 items, setData replaces
                    // the rows and showNextMore(2) is called. Load-more at page 3 with 0 items
                    // calls showNoMore and keeps the current rows.
                    if (mPage == 2) {
                        if (freeAskSearchVOList.size() == 0) {
                            visibleNoData();
                        } else {
                            mBaseAdapter.setData(freeAskSearchVOList);
                            refreshRecyclerView.showNextMore(mPage);
                        }
                    } else {
                        if (freeAskSearchVOList.size() == 0) {
                            refreshRecyclerView.showNoMore();
                        } else {
                            mBaseAdapter.addData(BaseAdapter.AddType.LASE, freeAskSearchVOList);
                            refreshRecyclerView.showNextMore(mPage);
                        }
                    }
                } else {
                    // For a non-2xx status, the HTTP status message is shown and the adapter data
                    // stays as it was.
                    showTost(response.raw().message(), 1);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<FreeAskSearchVO>>> call, Throwable t) {
                dismissProgress();
                inVisibleLoading();
                // When the fragment's view has not been set up, the failure is only logged and no
                // message is shown.
                if (null == refreshRecyclerView) {
                    Log.i("JGAPP", "mRefreshRecyclerView == null");
                    return;
                }
                // The widget's paging state is ended first. Then the error is classified: an
                // invalid token shows the login snackbar, a connection problem shows the
                // network-settings snackbar, and anything else shows its message.
                refreshRecyclerView.endPage();
                ApiException e = ExceptionHandle.handleException(t);
                if (e.isTokenInvalid()) {
                    showUnLoginSnackbar();
                } else if (e.isNetConnected()) {
                    showSetNetworkSnackbar();
                } else {
                    showTost(e.getMessage(), 0);
                }
            }
        });
    }

    //点赞或取消点赞
    private void dealZan(final String id, final String temp, final FreeAskSearchVO bean) {
        // Without a stored user id, no request is made and the bean stays unchanged.
        if (Util.isEmpty(PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID))) {
            showTost("未登录，不能点赞！请先登录", 1);
            return;
        }
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> map = new HashMap<>();
        // temp is "1" to like and "0" to unlike; type is always 2 for this screen and userid is
        // the stored user id.
        map.put("temp", temp);
        map.put("type", 2);
        map.put("id", id);
        map.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
        apiservice.doLike(map).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (response.isSuccessful()) {
                    //点赞成功
                    int likeNum = Integer.valueOf(bean.getProblemLikeNum());
                    if (temp.equals("1")) {
                        likeNum++;
                        bean.setLikeId("13");
                    } else {
                        likeNum--;
                        bean.setLikeId(null);
                    }
                    bean.setProblemLikeNum(String.valueOf(likeNum));
                    // The redraw goes to the position looked up again from bean.
                    int position = mBaseAdapter.getItemIndex(bean);
                    // A refresh may have replaced the adapter data while this request ran. A
                    // negative index skips the redraw, and only the detached bean object changes.
                    if (position >= 0) {
                        mBaseAdapter.update(bean, position);//更新指定位置的ui
                    }

                } else {
                    // On an HTTP error the bean keeps its old count and like marker, so the row
                    // still matches what it shows.
                    showTost(response.raw().message(), 0);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                // Uses the same classification as a list failure, but leaves loading and paging
                // state alone, since a like request never touches them.
                ApiException e = ExceptionHandle.handleException(t);
                if (e.isTokenInvalid()) {
                    showUnLoginSnackbar();
                } else if (e.isNetConnected()) {
                    showSetNetworkSnackbar();
                } else {
                    showTost(e.getMessage(), 1);
                }
            }
        });
    }
}
