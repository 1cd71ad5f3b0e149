package com.telbetia.user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telbetia.JGTool.Utils;
import com.telbetia.R;
import com.telbetia.application.ApiUtil;
import com.telbetia.architecture.retrofit.ApiException;
import com.telbetia.architecture.retrofit.ApiResponseBody;
import com.telbetia.architecture.rxjava.ExceptionHandle;
import com.telbetia.base.BaseFragment;
import com.telbetia.hxsg.BiuEaseHelper;
import com.telbetia.model.PayConsultItemVO;
import com.telbetia.modulebase.common.adapter.BaseAdapter;
import com.telbetia.modulebase.common.adapter.BaseViewHolder;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.widget.RefreshRecyclerView;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A page of PayConsultFragment: the user's paid consultation orders (selMyOrderList) of the given
 * type (0 or 1). A row opens the chat with the order's engineer.
 */
public class PayConsultItemFragment extends BaseFragment {
    private int mType;
    private RefreshRecyclerView mRefreshRecyclerView;
    private BaseAdapter mBaseAdapter;

    public static PayConsultItemFragment newInstance(int type) {
        PayConsultItemFragment fragment = new PayConsultItemFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.freshrecyclerview, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        mType = getArguments().getInt("type");
        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.recycle);
        RefreshRecyclerView.Action action = new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                getData(page);
            }
        };
        mRefreshRecyclerView.setRefreshAction(action);
        mRefreshRecyclerView.setLoadMoreAction(action);
        mBaseAdapter = new BaseAdapter(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_consumption, parent, false), new BaseViewHolder.Callbacks() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        PayConsultItemVO bean = (PayConsultItemVO) data;
                        holder.setText(R.id.tv_consumption_item_title, bean.getUsername());
                        holder.setText(R.id.tv_consumption_item_content, "编号：" + bean.getOrderNum());
                        holder.setText(R.id.tv_consumption_item_money, "¥" + bean.getMoney());
                        holder.setText(R.id.tv_consumption_item_time, Utils.getDateAll(bean.getAddTime()));
                    }

                    @Override
                    public void onItemClick(View v, int position) {
                        PayConsultItemVO bean = (PayConsultItemVO) mBaseAdapter.getData().get(position);
                        // Chat type 0: the local user is the customer.
                        BiuEaseHelper.getInstance().beginSingleChat(getActivity(), "", bean.getHuanxin_id(), bean.getUsername(),
                                bean.getUser_pic(), bean.getEg_user_id(), 0, bean.getCid(), 0);
                    }
                });
            }
        };
        mRefreshRecyclerView.getRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRefreshRecyclerView.getRecyclerView().setAdapter(mBaseAdapter);
    }

    @Override
    public void loadData() {
        visibleLoading();
        getData(1);
    }

    private void getData(final int page) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
        map.put("page", page);
        map.put("type", mType);
        Call<ApiResponseBody<List<PayConsultItemVO>>> call = ApiUtil.getInstance().create().selMyOrderList(map);
        call.enqueue(new Callback<ApiResponseBody<List<PayConsultItemVO>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<PayConsultItemVO>>> call, Response<ApiResponseBody<List<PayConsultItemVO>>> response) {
                mRefreshRecyclerView.endPage();
                inVisibleLoading();
                if (!response.isSuccessful()) {
                    showTost(response.raw().message(), 1);
                    return;
                }
                // Page 1 replaces the rows and later pages append; an empty page 1 shows the
                // no-data view.
                List<PayConsultItemVO> result = response.body().getResult();
                if (result == null || result.size() == 0) {
                    if (page == 1) {
                        visibleNoData();
                    } else {
                        mRefreshRecyclerView.showNoMore();
                    }
                } else {
                    if (page == 1) {
                        mBaseAdapter.setData(result);
                    } else {
                        mBaseAdapter.addData(BaseAdapter.AddType.LASE, result);
                    }
                    mRefreshRecyclerView.showNextMore(page);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<PayConsultItemVO>>> call, Throwable t) {
                mRefreshRecyclerView.endPage();
                inVisibleLoading();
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
        addSubscription(call);
    }
}
