/*
 * Shows a single-page vertical list of machine type names fetched from the server, and a tap opens
 * either the used-machine or the rental-machine screen for the chosen type. initView wires
 * pull-to-refresh and the adapter. loadData shows the loading state and calls getMachineAllType,
 * and pull-to-refresh runs that same request. The callback replaces the adapter data on success.
 * onDestroyView clears the bound list view, and the callback treats that null as a sign that the
 * view is gone. The "type" extra read from the host activity's intent decides which screen a tap
 * opens.
 */
package com.telbetia.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telbetia.R;
import com.telbetia.application.ApiUtil;
import com.telbetia.application.Apiservice;
import com.telbetia.architecture.retrofit.ApiException;
import com.telbetia.architecture.retrofit.ApiResponseBody;
import com.telbetia.architecture.rxjava.ExceptionHandle;
import com.telbetia.base.BaseFragment;
import com.telbetia.model.DeviceTypeVO;
import com.telbetia.modulebase.common.adapter.BaseAdapter;
import com.telbetia.modulebase.common.adapter.BaseViewHolder;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.user.activity.RentMachineActivity;
import com.telbetia.user.activity.UsedMachineActivity;
import com.telbetia.widget.RefreshRecyclerView;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UsenSecondhandAllTypeFragment extends BaseFragment {
    @InjectView(R.id.recycle)
    RefreshRecyclerView refreshRecyclerView;
    /**
     * Taken from refreshRecyclerView in initView; this inner list is the one that carries
     * mTypeAdapter.
     */
    RecyclerView rvSecondhandType;
    private BaseAdapter mTypeAdapter;
    // 0 opens used machines, anything else opens rental machines
    private int type = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.freshrecyclerview, container, false);
        // Fills refreshRecyclerView from the inflated layout; onDestroyView resets it to null, and
        // getMachineAllType's callback relies on that null to skip a destroyed view.
        ButterKnife.inject(this, rootView);
        // The inflated root goes to the base class as its container argument, and whatever the
        // base class returns becomes the fragment's view.
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        setHasOptionsMenu(true);
        getBaseActivity().setBackNavigationIcon();
        // A missing extra falls back to 1, so without it taps open the rental-machine screen.
        type = getBaseActivity().getIntent().getIntExtra("type", 1);
        refreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                getMachineAllType();
            }
        });

        mTypeAdapter = new BaseAdapter(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder(
                        LayoutInflater.from(
                                getActivity()).inflate(R.layout.list_all_secondhand_type, parent, false),
                        new BaseViewHolder.Callbacks() {
                            @Override
                            public void bind(BaseViewHolder holder, Object o) {
                                // Items that are not a DeviceTypeVO leave the recycled row's text
                                // as it was.
                                if (o instanceof DeviceTypeVO) {
                                    DeviceTypeVO deviceTypeVO = (DeviceTypeVO) o;
                                    TextView tv_name = (TextView) holder.getView(R.id.tv_name);
                                    tv_name.setText(deviceTypeVO.getName());
                                }
                            }

                            @Override
                            public void onItemClick(View view, int position) {
                                // position indexes the adapter data directly, since this list has
                                // no header row.
                                DeviceTypeVO vo = (DeviceTypeVO) mTypeAdapter.getData().get(position);
                                Intent intent;
                                if (type == 0) {
                                    intent = new Intent(getActivity(), UsedMachineActivity.class);
                                } else {
                                    intent = new Intent(getActivity(), RentMachineActivity.class);
                                }
                                // The opened screen receives the type's id and name as the typeId
                                // and typeName extras.
                                intent.putExtra("typeId", vo.getId());
                                intent.putExtra("typeName", vo.getName());
                                startActivity(intent);
                            }
                        });
            }

        };
        rvSecondhandType = refreshRecyclerView.getRecyclerView();
        rvSecondhandType.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvSecondhandType.setAdapter(mTypeAdapter);
        // Load-more stays off because the request never asks for anything past page 1.
        refreshRecyclerView.setLoadMoreAble(false);
    }

    @Override
    public void loadData() {
        visibleLoading();
        getMachineAllType();
    }


    private void getMachineAllType() {
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", 1);
        // Both params go into one map handed to getMachineAllType; page is fixed at 1.
        params.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
        apiservice.getMachineAllType(params)
                .enqueue(new Callback<ApiResponseBody<List<DeviceTypeVO>>>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody<List<DeviceTypeVO>>> call, Response<ApiResponseBody<List<DeviceTypeVO>>> response) {
                        inVisibleLoading();
                        // refreshRecyclerView is null once onDestroyView has run, so a late
                        // response only logs and leaves the list alone.
                        if (null == refreshRecyclerView) {
                            Log.i("JGAPP", "refreshRecyclerView == null");
                        } else {
                            // Ends the refresh indicator before the result is inspected, so it
                            // stops on success and on HTTP error statuses alike.
                            refreshRecyclerView.endPage();
                            if (response.isSuccessful()) {
                                List<DeviceTypeVO> typeList = response.body().getResult();
                                // A null result returns early and leaves the previous rows in
                                // place without showing the no-data state.
                                if (null == typeList) {
                                    return;
                                }
                                // An empty list shows the no-data state; a non-empty one replaces
                                // all adapter data, so 5 types give 5 rows.
                                if (typeList.size() == 0) {
                                    visibleNoData();
                                } else {
                                    mTypeAdapter.setData(typeList);
                                }
                            } else {
                                // An HTTP error status shows the response's status message as a
                                // toast.
                                showTost(response.message(), 1);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody<List<DeviceTypeVO>>> call, Throwable t) {
                        inVisibleLoading();
                        // ExceptionHandle turns the throwable into an ApiException. The checks run
                        // in order, so an invalid token takes precedence over a network problem,
                        // and anything else shows the exception message.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls refreshRecyclerView after the base teardown; a pending callback checks for that
        // null.
        ButterKnife.reset(this);
    }

}
