/*
 * Shows the signed-in user's payment records in a pull-to-refresh list. initView wires the refresh
 * and load-more actions and builds an adapter whose view holder turns each ConsumVO into title,
 * content, amount and time text. loadData shows the loading state and calls getData, and both list
 * actions call getData too. getData sends the stored user id to the getCashMsg endpoint. Its
 * main-thread callback ends the paging state, hides loading, and then fills the adapter or shows
 * the empty or error state.
 */
package com.telbetia.user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.telbetia.JGTool.Utils;
import com.telbetia.R;
import com.telbetia.application.ApiUtil;
import com.telbetia.application.Apiservice;
import com.telbetia.architecture.retrofit.ApiException;
import com.telbetia.architecture.retrofit.ApiResponseBody;
import com.telbetia.architecture.rxjava.ExceptionHandle;
import com.telbetia.base.BaseFragment;
import com.telbetia.model.ConsumVO;
import com.telbetia.modulebase.common.adapter.BaseAdapter;
import com.telbetia.modulebase.common.adapter.BaseViewHolder;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.widget.RefreshRecyclerView;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConsumptionRecordFragment extends BaseFragment {
    private RecyclerView mRecycerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Page number from the last refresh or load-more action; it starts at 1.
     */
    private int mPage = 1;
    RefreshRecyclerView mRefreshRecyclerView;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_consumption_record, container, false);
        // These bindings are released by ButterKnife.reset in onDestroyView.
        ButterKnife.inject(this, view);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        getBaseActivity().setBackNavigationIcon();
        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.recycle);
        mRecycerView = mRefreshRecyclerView.getRecyclerView();
        // The load-more and refresh actions both record the requested page and rerun the same
        // getData request.
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage =page;
                getData();
            }
        });
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage =page;
                getData();
            }
        });
        mBaseAdapter = new BaseAdapter(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_consumption, parent, false), new BaseViewHolder.Callbacks() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        if (data instanceof ConsumVO) {
                            ConsumVO consumVO = (ConsumVO) data;
                            String title;
                            // getInfo must be non-null here. The title keeps only the text after
                            // the last hyphen plus the consumption suffix, so info "a-b-c" gives
                            // "c" plus the suffix, while info without a hyphen is used whole.
                            if (consumVO.getInfo().contains("-")) {
                                int index = consumVO.getInfo().lastIndexOf("-");
                                title = consumVO.getInfo().substring(index + 1) + "消费";
                            } else {
                                title = consumVO.getInfo();
                            }
                            holder.setText(R.id.tv_consumption_item_title, "编号：" + consumVO.getOrderNum() + "\n" + title);
                            holder.setText(R.id.tv_consumption_item_content, consumVO.getInfo());
                            String payMode;
                            // payType 0 selects the first payment label and any other value the
                            // second. In the same way, status 0 means paid and any other value
                            // unpaid.
                            if (consumVO.getPayType() == 0) {
                                payMode = "支付宝";
                            } else {
                                payMode = "微信";
                            }
                            String status;
                            if (consumVO.getStatus() == 0) {
                                status = "已支付";
                            } else {
                                status = "未支付";
                            }

                            // The amount text has three lines: payment label, signed amount,
                            // status. Mode 0 puts a plus before the money and any other mode a
                            // minus, so mode 1 shows "-" followed by the money value.
                            if (consumVO.getMode() == 0) {
                                holder.setText(R.id.tv_consumption_item_money, payMode + "\n+" + String.valueOf(consumVO.getMoney()) + "\n" + status);
                            } else {
                                holder.setText(R.id.tv_consumption_item_money, payMode + "\n-" + String.valueOf(consumVO.getMoney()) + "\n" + status);
                            }
                            holder.setText(R.id.tv_consumption_item_time, Utils.getDateAll(consumVO.getAddTime()));
                        }
                    }

                    // Tapping a row does nothing.
                    @Override
                    public void onItemClick(View v, int position) {

                    }
                });
            }
        };
        mRecycerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecycerView.setAdapter(mBaseAdapter);
    }

    @Override
    public void loadData() {
        // Only the initial load shows the full loading state; the refresh and load-more actions
        // call getData directly.
        visibleLoading();
        getData();
    }

    private void getData() {
        HashMap<String, Object> params = new HashMap<>();
        // The stored user id is the only request parameter.
        params.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
        Call<ApiResponseBody<List<ConsumVO>>> call = ApiUtil.getInstance().create(Apiservice.class).getCashMsg(params);
        call.enqueue(new Callback<ApiResponseBody<List<ConsumVO>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<ConsumVO>>> call, Response<ApiResponseBody<List<ConsumVO>>> response) {
                // Both callbacks end the paging state and hide loading first, so the list's
                // spinner stops on success and on failure.
                mRefreshRecyclerView.endPage();
                inVisibleLoading();
                if (response.isSuccessful()) {
                    // The body is assumed non-null. An empty list shows the no-data state;
                    // otherwise setData receives the whole result and showNoMore is called after
                    // it.
                    List<ConsumVO> results = response.body().getResult();
                    if (results.size() <= 0) {
                        visibleNoData();
                    } else {
                        mBaseAdapter.setData(results);
                        mRefreshRecyclerView.showNoMore();
                    }
                } else {
                    // For an HTTP error status, the raw response's status message is shown.
                    showTost(response.raw().message(), 0);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<ConsumVO>>> call, Throwable t) {
                mRefreshRecyclerView.endPage();
                inVisibleLoading();
                // Failures are mapped by ExceptionHandle. An invalid token shows the login prompt,
                // isNetConnected reporting true shows the network-settings prompt, and anything
                // else shows the exception message.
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
        // The pending call is handed to the base fragment through addSubscription.
        addSubscription(call);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bindings are cleared after the base class tears down its view.
        ButterKnife.reset(this);
    }
}
