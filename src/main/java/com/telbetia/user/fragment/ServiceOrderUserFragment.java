/*
 * Shows the current user's service orders in a paged pull-to-refresh list and opens the detail
 * screen when a row is tapped. initView wires refresh and load-more to getData and builds the row
 * adapter. getData always calls the user order endpoint, with isPay taken from type, which stays 0
 * in this class. Responses replace the list for page 1 and append to it for later pages. An
 * EventBus subscription, registered in onCreateView and removed in onDestroy, reloads page 1 when
 * a matching event arrives.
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
import android.widget.Toast;

import com.telbetia.JGTool.Utils;
import com.telbetia.R;
import com.telbetia.application.ApiUtil;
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

public class ServiceOrderUserFragment extends BaseFragment {


    RefreshRecyclerView mRefreshRecyclerView;
    /**
     * Page to request the next time getData runs; loadData and the reload event reset it to 1, and
     * the refresh and load-more gestures set it from the widget.
     */
    private int mPage = 1;

    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Never reassigned in this class, so every request sends isPay 0; the local variable named
     * type inside bind is a different variable.
     */
    private int type = 0;

    /**
     * Unlike the filtered order list, no filter goes into the arguments; the bundle is set but
     * empty.
     */
    public static ServiceOrderUserFragment newInstance() {
        ServiceOrderUserFragment serviceOrderItemFragment = new ServiceOrderUserFragment();
        Bundle args = new Bundle();
        serviceOrderItemFragment.setArguments(args);
        return serviceOrderItemFragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.freshrecyclerview, container, false);
        // Guarded since the view may be created again for the same instance while onDestroy
        // unregisters only once; EventBus rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return super.onCreateView(inflater, viewGroup, savedInstanceState);

    }


    @Override
    protected void initView(View view) {

        getBaseActivity().setBackNavigationIcon();

        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.recycle);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();

        // Refresh and load-more both adopt the page the widget passes and fetch it; getData's
        // response code then chooses between replacing and appending.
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
                return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_home_service, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object object) {

                        // Rows are only filled for ServiceOrderItemVO objects; anything else
                        // leaves the row unchanged.
                        if (object instanceof ServiceOrderItemVO) {

                            ServiceOrderItemVO serviceOrderItemVO = (ServiceOrderItemVO) object;

                            ImageView userHead = (ImageView) holder.getView(R.id.userHead);
                            ImageDisplayUtil.loadCircleHeadImage(getActivity(), userHead, serviceOrderItemVO.getUserPic());

                            String name = serviceOrderItemVO.getUserName();

                            String userPic = serviceOrderItemVO.getUserPic();

                            holder.setText(R.id.userName, name);
                            holder.setText(R.id.serviceContent, serviceOrderItemVO.getServiceInfo());

                            String addTime = serviceOrderItemVO.getAddTime(); //设置添加时间

                            holder.setText(R.id.addTime, Utils.getAskTime(Util.StrToDate(addTime, "yyyy.MM.dd HH:mm:ss")));
                            // Strips the province and city suffix characters from both names
                            // before they are joined.
                            String province = serviceOrderItemVO.getProviceName().replaceAll("省", "");
                            String city = serviceOrderItemVO.getCityName().replaceAll("市", "");


                            // For example, an empty province and city join to " ", which trims to
                            // empty, so a fixed unknown-area label is shown instead.
                            if (TextUtils.isEmpty((province + " " + city).trim())) { //判空

                                holder.setText(R.id.serviceAddress, "未知地区");

                            } else {
                                holder.setText(R.id.serviceAddress, province + " " + city);

                            }

                            // Forced visible on every bind, so the status never depends on the
                            // layout's default visibility.
                            holder.getView(R.id.serviceStatus).setVisibility(View.VISIBLE);
                            // Only state "0" counts as unpaid; any other value shows the paid
                            // label.
                            if (serviceOrderItemVO.getState().equals("0")) {
                                holder.setText(R.id.serviceStatus, "未支付");
                            } else {
                                holder.setText(R.id.serviceStatus, "已支付");
                            }


                            ImageDisplayUtil.loadCircleHeadImage(getActivity(), userHead, userPic);


                            // Shadows the field type. The label defaults to the one for code 1, so
                            // codes outside 1 to 4 show that label rather than keeping an old one.
                            String type = serviceOrderItemVO.getType(); //1维修 2检车 3保养 4评估
                            String serviceType = "维修";

                            if (type.equals("1")) {
                                serviceType = "维修";
                            } else if (type.equals("2")) {
                                serviceType = "检车";
                            } else if (type.equals("3")) {
                                serviceType = "保养";
                            } else if (type.equals("4")) {
                                serviceType = "评估";
                            }

                            holder.setText(R.id.serviceType, serviceType);


                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        ServiceOrderItemVO serviceOrderItemVO = (ServiceOrderItemVO) mBaseAdapter.getData(position);
                        Intent intent = new Intent(getActivity(), HomeServiceDetailActivity.class);
                        // Users open the detail screen with the order's own id.
                        intent.putExtra("id", serviceOrderItemVO.getId());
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
        // First load: show the loading view and restart paging at page 1.
        visibleLoading();
        mPage = 1;
        getData();
    }


    private void getData() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("userId", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
        // Captured so the callback works with the page this request asked for, even if mPage
        // changes before the response returns.
        final int page = mPage;
        param.put("page", page);
        param.put("isPay", type); //订单类型 0未支付订单 1 已支付


        ApiUtil.getInstance().create().userOrderList(param).enqueue(new Callback<ApiResponseBody<List<ServiceOrderItemVO>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<ServiceOrderItemVO>>> call, Response<ApiResponseBody<List<ServiceOrderItemVO>>> response) {
                // Hidden first so it clears even when the view field is still null.
                inVisibleLoading();


                if (mRefreshRecyclerView == null) {
                    Log.i("JGAPP", "mRefreshRecyclerView == null");
                    return;
                }

                Log.i("JGAPP", " 调用了接口");

                // Ends whichever indicator is running, whether or not any data arrives.
                mRefreshRecyclerView.endPage();
                // An unsuccessful HTTP status is ignored without a message; Retrofit only calls
                // onFailure when the call itself fails or its body cannot be converted.
                if (response.isSuccessful()) {
                    List<ServiceOrderItemVO> serviceOrderItemVOList = response.body().getResult();
                    // The page is the one captured when the request was made. Page 1 replaces the
                    // data or shows the no-data view; later pages append, and an empty one marks the end.
                    if (page == 1) {
                        if (serviceOrderItemVOList == null || serviceOrderItemVOList.size() == 0) {
                            visibleNoData();
                        } else {
                            mBaseAdapter.setData(serviceOrderItemVOList); //填入数据
                            mRefreshRecyclerView.showNextMore(page);
                        }
                    } else {
                        if (serviceOrderItemVOList == null || serviceOrderItemVOList.size() == 0) {
                            mRefreshRecyclerView.showNoMore();
                        } else {
                            mBaseAdapter.addData(BaseAdapter.AddType.LASE, serviceOrderItemVOList);
                            mRefreshRecyclerView.showNextMore(page);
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
                // Checked in order: an invalid token shows the login snackbar, otherwise a network
                // problem shows the settings snackbar, otherwise the message is shown as a short
                // toast.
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

    /**
     * Runs on the main thread; when getType() is true it refetches page 1 without the loading
     * view, which replaces the list.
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
        // Releases the registration made in onCreateView.
        EventBus.getDefault().unregister(this);
    }


}
