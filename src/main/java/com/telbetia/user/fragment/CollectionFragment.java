/*
 * Lists the signed-in user's collected articles from the getMyCollect service, rendered with a
 * single-image or multi-image row layout depending on how many banner pictures an item has.
 * Tapping a row opens IndustryInfoDetailActivity with the item's id. Pull-to-refresh, load-more
 * and the first loadData all call getData, which replaces the adapter contents with the response
 * list. doCollection posts a collect request for one item and removes that item from the adapter
 * when the HTTP call succeeds. Network failures in both calls go through ExceptionHandle, which
 * picks between a login snackbar, a network snackbar or a toast.
 */
package com.telbetia.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telbetia.JGTool.Utils;
import com.telbetia.R;
import com.telbetia.application.ApiUtil;
import com.telbetia.application.Apiservice;
import com.telbetia.architecture.retrofit.ApiException;
import com.telbetia.architecture.retrofit.ApiResponseBody;
import com.telbetia.architecture.rxjava.ExceptionHandle;
import com.telbetia.base.BaseFragment;
import com.telbetia.model.CollectionVO;
import com.telbetia.modulebase.common.adapter.BaseAdapter;
import com.telbetia.modulebase.common.adapter.BaseViewHolder;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.user.activity.IndustryInfoDetailActivity;
import com.telbetia.utils.ImageDisplayUtil;
import com.telbetia.widget.RefreshRecyclerView;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CollectionFragment extends BaseFragment {
    RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Holds the page number last passed by the refresh or load-more action; starts at 1 for the
     * first load.
     */
    private int mPage = 1;
    private int isCollected = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_my_collection, container, false);
        // Views bound by ButterKnife here are released in onDestroyView.
        ButterKnife.inject(this, view);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        getBaseActivity().setBackNavigationIcon();
        mRefreshRecyclerView = view.findViewById(R.id.recycle);
        // The inner RecyclerView of the custom refresh widget is the one that gets the layout
        // manager and adapter.
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mBaseAdapter = new BaseAdapter(getActivity()) {
            @Override
            public int getItemViewType(int position) {
                // More than one banner picture selects type 20, the three-image layout; one
                // picture or fewer selects type 10.
                if (((CollectionVO) mBaseAdapter.getData().get(position)).getBannerPic().size() > 1) {
                    return 20;
                } else {
                    return 10;
                }
            }

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                // Both branches share the same click behaviour and differ only in layout and how
                // pictures are bound.
                return viewType == 10 ? new BaseViewHolder(LayoutInflater.from
                        (getActivity()).inflate(R.layout.item_industry_information, parent, false), new BaseViewHolder.Callbacks() {
                    @Override
                    public void bind(BaseViewHolder holder, Object object) {
                        ImageView ivImg = ((ImageView) holder.getView(R.id.iv_industry_img));
                        TextView tvTitle = ((TextView) holder.getView(R.id.tv_industry_title));
                        TextView tvTime = ((TextView) holder.getView(R.id.tv_industry_time));
                        TextView tvReadNumber = ((TextView) holder.getView(R.id.tv_industry_read_number));
                        TextView tvLike = ((TextView) holder.getView(R.id.tv_industry_like));
                        if (object instanceof CollectionVO) {
                            CollectionVO collectionVO = ((CollectionVO) object);
                            // This layout shows only the first banner picture, so an item reaching
                            // it is expected to have at least one.
                            ImageDisplayUtil.LoadNetImage(ivImg, getActivity(), collectionVO.getBannerPic().get(0));
                            tvTitle.setText(collectionVO.getTitle());
                            tvTime.setText(Utils.getDateMD(collectionVO.getAddTime()));
                            // The read-number view is filled with the comment count and forced
                            // visible, while the lookNumber view is hidden.
                            tvReadNumber.setText(String.valueOf(collectionVO.getCommentNumber()));
                            tvReadNumber.setVisibility(View.VISIBLE);
                            tvLike.setText(String.valueOf(collectionVO.getLikeNumber()));
                            holder.getView(R.id.lookNumber).setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onItemClick(View itemView, int position) {
                        // The item is looked up by adapter position, so it reflects the current
                        // data after any removal or replacement.
                        CollectionVO collectionVO = (CollectionVO) mBaseAdapter.getData().get(position);
                        Intent intent = new Intent(getActivity(), IndustryInfoDetailActivity.class);
                        intent.putExtra("id", collectionVO.getId());
                        startActivity(intent);
                    }
                }) : new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_industry_information_three_image, parent, false), new BaseViewHolder.Callbacks() {
                    @Override
                    public void bind(BaseViewHolder holder, Object object) {
                        TextView tvTitle = (TextView) holder.getView(R.id.tv_industry_title);
                        TextView tvTime = ((TextView) holder.getView(R.id.tv_industry_time));
                        TextView tvReadNumber = (TextView) holder.getView(R.id.tv_industry_read_number);
                        TextView tvLike = (TextView) holder.getView(R.id.tv_industry_like);
                        ImageView iv1 = holder.getView(R.id.ivQuestionImg1);
                        ImageView iv2 = holder.getView(R.id.ivQuestionImg2);
                        ImageView iv3 = holder.getView(R.id.ivQuestionImg3);
                        tvReadNumber.setVisibility(View.VISIBLE);
                        if (object instanceof CollectionVO) {
                            CollectionVO collectionVO = ((CollectionVO) object);
                            // Items here have at least two pictures. Three or more fill all three
                            // slots (for example, 5 pictures show the first 3), while exactly 2
                            // fill two slots and hide the third.
                            if (collectionVO.getBannerPic().size() > 2) {
                                ImageDisplayUtil.LoadNetImage(iv1, getActivity(), collectionVO.getBannerPic().get(0));
                                ImageDisplayUtil.LoadNetImage(iv2, getActivity(), collectionVO.getBannerPic().get(1));
                                iv3.setVisibility(View.VISIBLE);
                                ImageDisplayUtil.LoadNetImage(iv3, getActivity(), collectionVO.getBannerPic().get(2));
                            } else {
                                ImageDisplayUtil.LoadNetImage(iv1, getActivity(), collectionVO.getBannerPic().get(0));
                                ImageDisplayUtil.LoadNetImage(iv2, getActivity(), collectionVO.getBannerPic().get(1));
                                iv3.setVisibility(View.GONE);
                            }

                            tvTitle.setText(collectionVO.getTitle());
                            tvTime.setText(Utils.getDateMD(collectionVO.getAddTime()));
                            tvReadNumber.setText(String.valueOf(collectionVO.getCommentNumber()));
                            tvLike.setText(String.valueOf(collectionVO.getLikeNumber()));
                            holder.getView(R.id.lookNumber).setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onItemClick(View itemView, int position) {

                        CollectionVO collectionVO = (CollectionVO) mBaseAdapter.getData().get(position);
                        Intent intent = new Intent(getActivity(), IndustryInfoDetailActivity.class);
                        intent.putExtra("id", collectionVO.getId());
                        startActivity(intent);
                    }
                });
            }
        };
        mRecyclerView.setAdapter(mBaseAdapter);
        // Load-more and refresh both store the page and call getData, so both end up replacing the
        // list.
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                getData(mPage);
            }
        });
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                getData(mPage);
            }
        });
    }

    /**
     * Sends a collect request for one item and, on a successful HTTP response, removes that item
     * from the adapter so the list shrinks in place.
     */
    private void doCollection(String id, final CollectionVO collectionVO) {
        Apiservice apiService = ApiUtil.getInstance().create();
        // Request fields are the stored user id, the item id, and fixed values 0 for type and
        // temp.
        HashMap<String, Object> map = new HashMap();
        map.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
        map.put("type", 0);
        map.put("id", id);
        map.put("temp", 0);
        // A progress dialog keyed by the class name is shown and then dismissed on both the
        // response and failure paths.
        showProgress(getClass().getSimpleName());
        apiService.collect(map).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                dismissProgress();
                if (response.isSuccessful()) {
                    // Success is judged by the HTTP status only; the response body is not
                    // inspected.
                    mBaseAdapter.removeData(collectionVO);
                } else {
                    showTost(response.raw().message(), 1);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                dismissProgress();
                ApiException apiException = ExceptionHandle.handleException(t);
                // An invalid token shows the login snackbar. Otherwise a connected-network flag
                // shows the network-settings snackbar, and any other error shows its message as a
                // toast.
                if (!apiException.isTokenInvalid()) {
                    if (apiException.isNetConnected()) {
                        showSetNetworkSnackbar();
                    } else {
                        showTost(apiException.getMessage(), 0);
                    }
                } else {
                    showUnLoginSnackbar();
                }
            }
        });
    }

    @Override
    public void loadData() {
        // The loading view stays until getData's callback hides it on either success or failure.
        visibleLoading();
        getData(mPage);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets ButterKnife bindings after the base class has torn down the view.
        ButterKnife.reset(this);
    }

    /**
     * Only the user id is sent, so the page argument does not change the request; every successful
     * non-empty response replaces the whole adapter list.
     */
    public void getData(final int page) {
        Apiservice apiService = ApiUtil.getInstance().create();
        HashMap<String, Object> map = new HashMap();
        map.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
        apiService.getMyCollect(map).enqueue(new Callback<ApiResponseBody<List<CollectionVO>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<CollectionVO>>> call, Response<ApiResponseBody<List<CollectionVO>>> response) {
                // endPage runs first on every callback path so the refresh and load-more
                // indicators always stop.
                mRefreshRecyclerView.endPage();
                inVisibleLoading();
                if (response.isSuccessful()) {
                    List<CollectionVO> t = response.body().getResult();
                    // A null or empty result shows the no-data view and leaves the adapter's
                    // previous data unchanged.
                    if (t == null || t.size() == 0) {
                        visibleNoData();
                    } else {
                        mBaseAdapter.setData(t);
                    }
                } else {
                    // A non-2xx status shows the raw HTTP status message as a toast.
                    showTost(response.raw().message(), 1);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<CollectionVO>>> call, Throwable t) {
                inVisibleLoading();
                mRefreshRecyclerView.endPage();
                ApiException apiException = ExceptionHandle.handleException(t);
                if (!apiException.isTokenInvalid()) {
                    if (apiException.isNetConnected()) {
                        showSetNetworkSnackbar();
                    } else {
                        showTost(apiException.getMessage(), 0);
                    }
                } else {
                    showUnLoginSnackbar();
                }
            }
        });
    }
}
