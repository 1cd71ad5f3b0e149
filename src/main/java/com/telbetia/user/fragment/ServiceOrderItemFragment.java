/*
 * Shows a paged list of service orders in a pull-to-refresh list, for either an engineer or a
 * regular user depending on a stored preference, filtered by the paid/unpaid type given to
 * newInstance. initView reads that type and role, wires refresh and load-more to getData, and
 * builds an adapter whose rows and click targets differ by role. getData sends userId, page and
 * isPay to one of two endpoints and then replaces the list, appends to it or marks its end,
 * ignoring responses for a page that is no longer current. An EventBus subscription, registered in
 * onCreateView and released in onDestroy, reloads page 1 when a matching event arrives.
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
import android.widget.TextView;
import android.widget.Toast;

import com.telbetia.JGTool.Utils;
import com.telbetia.R;
import com.telbetia.application.ApiUtil;
import com.telbetia.application.Apiservice;
import com.telbetia.architecture.retrofit.ApiException;
import com.telbetia.architecture.retrofit.ApiResponseBody;
import com.telbetia.architecture.rxjava.ExceptionHandle;
import com.telbetia.base.BaseFragment;
import com.telbetia.eventbus.HomeServiceItemEvent;
import com.telbetia.model.ServiceOrderItemVO;
import com.telbetia.modulebase.common.adapter.BaseAdapter;
import com.telbetia.modulebase.common.adapter.BaseViewHolder;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.modulebase.common.util.Util;
import com.telbetia.user.activity.HomeServiceDetailActivity;
import com.telbetia.utils.ImageDisplayUtil;
import com.telbetia.widget.RefreshRecyclerView;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServiceOrderItemFragment extends BaseFragment {


    /**
     * Wrapper widget that owns the list, the refresh and load-more gestures and their indicators;
     * it stays null until initView assigns it, which every response callback checks before
     * touching it.
     */
    RefreshRecyclerView mRefreshRecyclerView;
    /**
     * Page most recently requested; loadData and the reload event reset it to 1, and the refresh
     * and load-more gestures set it from the widget. getData reads it when sending and again when
     * the response arrives.
     */
    private int mPage = 1;

    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Order filter read from the arguments and sent as isPay; it also picks the status label in
     * each row, where 1 shows the finished or paid label.
     */
    private int type;
    /**
     * Role flag read from preferences in initView; it selects the endpoint, the time field shown,
     * the status label and which id the detail screen receives.
     */
    private boolean isEngineer;


    /**
     * Stores the filter under the "type" key so initView can read it back; the arguments bundle is
     * kept by the system when it re-creates the fragment.
     */
    public static ServiceOrderItemFragment newInstance(int type) {
        ServiceOrderItemFragment serviceOrderItemFragment = new ServiceOrderItemFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        serviceOrderItemFragment.setArguments(args);
        return serviceOrderItemFragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The inflated layout is handed to the superclass as its container argument rather than
        // being returned directly.
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.freshrecyclerview, container, false);
        // Guarded because the view can be created more than once for the same instance while
        // onDestroy unregisters only once; EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return super.onCreateView(inflater, viewGroup, savedInstanceState);

    }


    @Override
    protected void initView(View view) {
        // getArguments() is only non-null when the fragment was built through newInstance, so
        // creating it any other way makes this line throw.
        type = getArguments().getInt("type");

        // The role is read once per view creation, so a change to the stored flag only shows after
        // initView runs again.
        if (PreferencesUtil.getBoolean(getActivity(), PreferencesUtil.KEY_IS_ENGINEER)) {
            isEngineer = true;
        } else {
            isEngineer = false;
        }

        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.recycle);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();


        // Both gestures do the same thing: adopt the page number the widget supplies and fetch it;
        // the response code then chooses between replacing and appending by comparing that page to
        // 1.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int nextPage) {
                mPage = nextPage;
                getData();
            }
        });

        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int nextPage) {
                mPage = nextPage;
                getData();
            }
        });
        mBaseAdapter = new BaseAdapter(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_service_order, parent, false), new BaseViewHolder.Callbacks2() {

                    @Override
                    public void bind(BaseViewHolder holder, Object object) {

                        // Objects of any other type are skipped without touching the row.
                        if (object instanceof ServiceOrderItemVO) {

                            ServiceOrderItemVO serviceOrderItemVO = (ServiceOrderItemVO) object;

                            ImageView userHead = (ImageView) holder.getView(R.id.userHead);
                            ImageDisplayUtil.loadCircleHeadImage(getActivity(), userHead, serviceOrderItemVO.getUserPic()); //用户头像

                            holder.setText(R.id.userName, serviceOrderItemVO.getUserName());
                            // Strips the province and city suffix characters so the row shows the
                            // two short names joined by a space.
                            String province = serviceOrderItemVO.getProviceName().replaceAll("省", "");
                            String city = serviceOrderItemVO.getCityName().replaceAll("市", "");
                            holder.setText(R.id.address, province + " " + city);


                            TextView update = (TextView) holder.getView(R.id.update);

                            holder.setText(R.id.serviceContent, serviceOrderItemVO.getServiceInfo()); //问题描述


                            // Codes outside 1 to 4 leave the type label untouched, so a recycled
                            // row keeps the label from the order it showed before.
                            String serviceType = serviceOrderItemVO.getType(); //1维修 2检车 3保养 4评估
                            if (serviceType.equals("1")) {
                                holder.setText(R.id.serviceType, "维修");
                            } else if (serviceType.equals("2")) {

                                holder.setText(R.id.serviceType, "检车");
                            } else if (serviceType.equals("3")) {
                                holder.setText(R.id.serviceType, "保养");
                            } else if (serviceType.equals("4")) {
                                holder.setText(R.id.serviceType, "评估");
                            }


                            // Engineers and users read different time fields from the same model;
                            // both are parsed with the yyyy.MM.dd HH:mm:ss pattern before
                            // Utils.getAskTime formats them.
                            if (isEngineer) {
                                //工程师
                                String addTime = serviceOrderItemVO.getTime(); //设置添加时间

                                holder.setText(R.id.addTime, Utils.getAskTime(Util.StrToDate(addTime, "yyyy.MM.dd HH:mm:ss")));


                                // With type 1 an engineer sees a fixed finished label; otherwise
                                // the row shows the price, or a quote label when no price is set.
                                if (type == 1) {
                                    holder.setText(R.id.update, "已完成");
                                } else {
                                    // An empty price, "0" or "0.0" all count as not yet quoted;
                                    // any other string, say "150", is shown as it is.
                                    if (TextUtils.isEmpty(serviceOrderItemVO.getPrice()) || serviceOrderItemVO.getPrice().equals("0") || serviceOrderItemVO.getPrice().equals("0.0")) {
                                        holder.setText(R.id.update, "报价");
                                    } else {
                                        holder.setText(R.id.update, serviceOrderItemVO.getPrice());
                                    }
                                }


                            } else {
                                //用户
                                String addTime = serviceOrderItemVO.getAddTime(); //设置添加时间

                                holder.setText(R.id.addTime, Utils.getAskTime(Util.StrToDate(addTime, "yyyy.MM.dd HH:mm:ss")));
                                // For users the label only reflects the list filter: type 1 shows
                                // the paid label and any other value shows the pay-now label.
                                if (type == 1) {
                                    holder.setText(R.id.update, "已支付");
                                } else {
                                    holder.setText(R.id.update, "去支付");
                                }

                            }

                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        // Reads the item back by adapter position; the cast relies on every item
                        // being a ServiceOrderItemVO, which holds because getData only sets and
                        // adds lists of that type.
                        ServiceOrderItemVO serviceOrderItemVO = (ServiceOrderItemVO) mBaseAdapter.getData(position);
                        Intent intent = new Intent(getActivity(), HomeServiceDetailActivity.class);
                        // Engineers open the detail screen with the order's service id, users with
                        // the order id itself.
                        if (isEngineer) {
                            intent.putExtra("id", serviceOrderItemVO.getServiceId());
                        } else {
                            intent.putExtra("id", serviceOrderItemVO.getId());
                        }
                        getActivity().startActivity(intent);
                    }
                });
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mBaseAdapter);


    }

    @Override
    public void loadData() {
        // Initial load: shows the loading view and restarts from page 1, dropping any load-more
        // position.
        visibleLoading();
        mPage = 1;
        getData();
    }


    private void getData() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("userId", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
        // The final copy is what the anonymous callbacks can see; comparing it with mPage later
        // tells whether a newer request has started since.
        final int page = mPage;
        param.put("page", page);
        param.put("isPay", type); //订单类型 0未支付订单 1 已支付

        Apiservice apiservice = ApiUtil.getInstance().create();


        // Engineers and users call different endpoints with the same parameters, and the response
        // handling in the two branches is identical.
        if (isEngineer) {
            apiservice.projectorOrderList(param).enqueue(new Callback<ApiResponseBody<List<ServiceOrderItemVO>>>() {
                @Override
                public void onResponse(Call<ApiResponseBody<List<ServiceOrderItemVO>>> call, Response<ApiResponseBody<List<ServiceOrderItemVO>>> response) {
                    // Hides the loading view first, so it clears even when the view field is null
                    // or the response is dropped.
                    inVisibleLoading();

                    if (mRefreshRecyclerView == null) {
                        Log.i("JGAPP", "mRefreshRecyclerView == null");
                        return;
                    }

                    Log.i("JGAPP", " 调用了接口");

                    // Ends the refresh or load-more indicator for every response, including
                    // unsuccessful and stale ones.
                    mRefreshRecyclerView.endPage();
                    // For example, load-more sets mPage to 2, then a pull-to-refresh sets it to 1
                    // before page 2 returns; that response sees page 2 != mPage 1 and changes
                    // nothing. An unsuccessful HTTP status is also ignored without a message.
                    if (response.isSuccessful() && page == mPage) {
                        List<ServiceOrderItemVO> serviceOrderItemVOList = response.body().getResult();
                        // The page is captured with the request; a response for a page other than
                        // the current mPage is dropped.
                        // Page 1 replaces the data; an empty page 1 shows the no-data view.
                        if (mPage == 1) {
                            if (serviceOrderItemVOList == null || serviceOrderItemVOList.size() == 0) {
                                visibleNoData();
                            } else {
                                mBaseAdapter.setData(serviceOrderItemVOList); //填入数据
                                mRefreshRecyclerView.showNextMore(mPage);
                            }
                        } else {
                            // Empty later page: nothing is appended and the widget is told there
                            // is nothing more to load.
                            if (serviceOrderItemVOList == null || serviceOrderItemVOList.size() == 0) {
                                mRefreshRecyclerView.showNoMore();
                            } else {
                                // Appends after the items already shown, so earlier pages stay in
                                // place.
                                mBaseAdapter.addData(BaseAdapter.AddType.LASE, serviceOrderItemVOList);

                                mRefreshRecyclerView.showNextMore(mPage);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<ApiResponseBody<List<ServiceOrderItemVO>>> call, Throwable t) {

                    inVisibleLoading();

                    if (mRefreshRecyclerView == null) {
                        Log.i("JGAPP", "mRefreshRecyclerView == null");
                        return;
                    }

                    Log.i("JGAPP", " 调用了接口");

                    mRefreshRecyclerView.endPage();
                    // Converts the throwable into an ApiException. The checks run in order, so an
                    // invalid token takes precedence over a network problem, and any other error
                    // shows its message as a short toast.
                    ApiException e = ExceptionHandle.handleException(t);
                    if (e.isTokenInvalid()) {
                        showUnLoginSnackbar();
                    } else if (e.isNetConnected()) {
                        showSetNetworkSnackbar();
                    } else {
                        showTost(e.getMessage(), Toast.LENGTH_SHORT);
                    }
                }
            });
        } else {

            // Same handling as the engineer branch, against the user order endpoint.
            apiservice.userOrderList(param).enqueue(new Callback<ApiResponseBody<List<ServiceOrderItemVO>>>() {
                @Override
                public void onResponse(Call<ApiResponseBody<List<ServiceOrderItemVO>>> call, Response<ApiResponseBody<List<ServiceOrderItemVO>>> response) {
                    inVisibleLoading();


                    if (mRefreshRecyclerView == null) {
                        Log.i("JGAPP", "mRefreshRecyclerView == null");
                        return;
                    }

                    Log.i("JGAPP", " 调用了接口");

                    mRefreshRecyclerView.endPage();
                    if (response.isSuccessful() && page == mPage) {
                        List<ServiceOrderItemVO> serviceOrderItemVOList = response.body().getResult();
                        if (mPage == 1) {
                            if (serviceOrderItemVOList == null || serviceOrderItemVOList.size() == 0) {
                                visibleNoData();
                            } else {
                                mBaseAdapter.setData(serviceOrderItemVOList); //填入数据
                                mRefreshRecyclerView.showNextMore(mPage);
                            }
                        } else {
                            if (serviceOrderItemVOList == null || serviceOrderItemVOList.size() == 0) {
                                mRefreshRecyclerView.showNoMore();
                            } else {
                                mBaseAdapter.addData(BaseAdapter.AddType.LASE, serviceOrderItemVOList);
                                mRefreshRecyclerView.showNextMore(mPage);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<ApiResponseBody<List<ServiceOrderItemVO>>> call, Throwable t) {
                    inVisibleLoading();

                    if (mRefreshRecyclerView == null) {
                        Log.i("JGAPP", "mRefreshRecyclerView == null");
                        return;
                    }

                    Log.i("JGAPP", " 调用了接口");
                    mRefreshRecyclerView.endPage();
                    ApiException e = ExceptionHandle.handleException(t);

                    if (e.isTokenInvalid()) {
                        showUnLoginSnackbar();
                    } else if (e.isNetConnected()) {
                        showSetNetworkSnackbar();
                    } else {
                        showTost(e.getMessage(), Toast.LENGTH_SHORT);
                    }

                }
            });
        }
    }


    /**
     * Delivered on the main thread, so it can touch the list directly; only events whose getType()
     * is true reload, restarting at page 1 without showing the loading view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeServiceItemEvent(HomeServiceItemEvent homeServiceItemEvent) {
        if (homeServiceItemEvent.getType()) {
            mPage = 1;
            getData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView; it runs once per instance, which is why
        // that registration is guarded.
        EventBus.getDefault().unregister(this);
    }
}
