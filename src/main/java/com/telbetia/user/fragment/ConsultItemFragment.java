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
import com.telbetia.model.ChatRecordVO;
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
 * A page of ConsultFragment. Types 0/1 are a user's pages, 2/3 an engineer's: the even type lists
 * the consultation records (projecterIndex), the odd one the private chats (chatList). A row
 * opens the chat with that person.
 */
public class ConsultItemFragment extends BaseFragment {
    private int mType;
    private RefreshRecyclerView mRefreshRecyclerView;
    private BaseAdapter mBaseAdapter;

    public static ConsultItemFragment newInstance(int type) {
        ConsultItemFragment fragment = new ConsultItemFragment();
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
                return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_system_message, parent, false), new BaseViewHolder.Callbacks() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        ChatRecordVO.userListBean bean = (ChatRecordVO.userListBean) data;
                        holder.setText(R.id.tv_system_message_type, bean.getUsername());
                        holder.setText(R.id.tv_system_message_content, bean.getContent());
                        holder.setText(R.id.tv_system_message_time, Utils.getDate(bean.getAdd_time()));
                    }

                    @Override
                    public void onItemClick(View v, int position) {
                        ChatRecordVO.userListBean bean = (ChatRecordVO.userListBean) mBaseAdapter.getData().get(position);
                        // Chat type 2: the local user is the engineer; 0: the customer.
                        BiuEaseHelper.getInstance().beginSingleChat(getActivity(), "", bean.getHuanxin_id(), bean.getUsername(),
                                bean.getUser_pic(), bean.getUser_id(), mType >= 2 ? 2 : 0, bean.getCid(), 0);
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
        if (mType % 2 == 0) {
            Call<ApiResponseBody<ChatRecordVO>> call = ApiUtil.getInstance().create().projecterIndex(map);
            call.enqueue(new Callback<ApiResponseBody<ChatRecordVO>>() {
                @Override
                public void onResponse(Call<ApiResponseBody<ChatRecordVO>> call, Response<ApiResponseBody<ChatRecordVO>> response) {
                    showPage(page, response, response.isSuccessful() ? response.body().getResult().getUserList() : null);
                }

                @Override
                public void onFailure(Call<ApiResponseBody<ChatRecordVO>> call, Throwable t) {
                    showError(t);
                }
            });
            addSubscription(call);
        } else {
            Call<ApiResponseBody<List<ChatRecordVO.userListBean>>> call = ApiUtil.getInstance().create().chatList(map);
            call.enqueue(new Callback<ApiResponseBody<List<ChatRecordVO.userListBean>>>() {
                @Override
                public void onResponse(Call<ApiResponseBody<List<ChatRecordVO.userListBean>>> call, Response<ApiResponseBody<List<ChatRecordVO.userListBean>>> response) {
                    showPage(page, response, response.isSuccessful() ? response.body().getResult() : null);
                }

                @Override
                public void onFailure(Call<ApiResponseBody<List<ChatRecordVO.userListBean>>> call, Throwable t) {
                    showError(t);
                }
            });
            addSubscription(call);
        }
    }

    /**
     * Page 1 replaces the rows and later pages append; an empty page 1 shows the no-data view.
     */
    private void showPage(int page, Response<?> response, List<ChatRecordVO.userListBean> result) {
        mRefreshRecyclerView.endPage();
        inVisibleLoading();
        if (!response.isSuccessful()) {
            showTost(response.raw().message(), 1);
        } else if (result == null || result.size() == 0) {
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

    private void showError(Throwable t) {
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
}
