/*
 * Shows a paged list of rental listings, with a header row that holds a two-column grid of hot
 * equipment types. onCreateView inflates the layout and injects refreshRecyclerView, and initView
 * wires the widget's refresh and load-more actions to getNetData and builds two adapters:
 * mBaseAdapter for the listings and mTypeAdapter for the grid inside the header. loadData starts
 * the hot-type request and the listing request at the same time. Each callback writes into the
 * adapters. A page-1 listing response also gets an empty placeholder bean at index 0, which
 * getItemViewType turns into the header row. The options menu opens the publish screen once the
 * login check passes.
 */
package com.telbetia.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.telbetia.model.DeviceTypeVO;
import com.telbetia.model.RentInfoVO;
import com.telbetia.model.SecondhandTypeVO;
import com.telbetia.modulebase.common.adapter.BaseAdapter;
import com.telbetia.modulebase.common.adapter.BaseViewHolder;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.modulebase.common.util.Util;
import com.telbetia.user.activity.PublishRentActicity;
import com.telbetia.user.activity.RentDetailActivity;
import com.telbetia.user.activity.RentMachineActivity;
import com.telbetia.user.activity.UsedSecondhandAllTypeActivity;
import com.telbetia.utils.ImageDisplayUtil;
import com.telbetia.widget.RefreshRecyclerView;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RentMachineNewFragment extends BaseFragment {
    /**
     * The inner RecyclerView of refreshRecyclerView, fetched in initView; it carries the layout
     * manager and mBaseAdapter.
     */
    RecyclerView mRecyclerView;
    /**
     * Set by the view injector during onCreateView and cleared by ButterKnife.reset in
     * onDestroyView, so network callbacks check it for null.
     */
    @InjectView(R.id.recycle)
    RefreshRecyclerView refreshRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Grid adapter shown inside the header row. getHotData fills it with hot types, and
     * getMachineAllType would fill it with all types.
     */
    private BaseAdapter mTypeAdapter;
    /**
     * Page last requested. Pull-to-refresh resets it to 1, and load-more sets it to the page the
     * widget passes.
     */
    private int mPage = 1;
    /**
     * Keeps the last non-empty hot-type list so a header bound after the response can still refill
     * the grid.
     */
    private List<DeviceTypeVO> hotTypeList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.freshrecyclerview, container, false);
        // Injection runs before the super call, so refreshRecyclerView is already set when the
        // base class receives the inflated root.
        ButterKnife.inject(this, rootView);
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View v) {
        // Without this, onCreateOptionsMenu and onOptionsItemSelected below are never called for
        // this fragment.
        setHasOptionsMenu(true);
        getBaseActivity().setBackNavigationIcon();
        mRecyclerView = refreshRecyclerView.getRecyclerView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Refresh ignores the page argument and always reloads from page 1, which makes getNetData
        // replace the whole list.
        refreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = 1;
                getNetData(mPage);
            }
        });
        // Load-more trusts the page number supplied by the widget, and getNetData later reports it
        // back through showNextMore.
        refreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                getNetData(mPage);
            }
        });
        mBaseAdapter = new BaseAdapter(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                // View type 1 comes from getItemViewType for the placeholder at index 0, so at
                // most one header exists in a page-1 list.
                if (viewType == 1) {
                    //页头：热门类型
                    BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_hot_equipment_type, parent, false), new BaseViewHolder.Callbacks() {
                        @Override
                        public void bind(BaseViewHolder holder, Object data) {
                            RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.rvSecondhandType);
                            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
                            // mTypeAdapter is assigned later in initView but read here only when
                            // the header binds, so it is set by then as long as binding happens
                            // after initView returns.
                            recyclerView.setAdapter(mTypeAdapter);
                            // Keeps the inner grid out of nested scrolling, so scroll gestures
                            // move the outer list.
                            recyclerView.setNestedScrollingEnabled(false);
                            // If getHotData already answered, the cached list is pushed again.
                            // Otherwise the grid stays as it is until getHotData calls setData
                            // itself.
                            if (hotTypeList != null)
                                mTypeAdapter.setData(hotTypeList);
                            holder.getView(R.id.allType).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(),UsedSecondhandAllTypeActivity.class);
                                    // Opens the full type list with the extra type set to 1.
                                    intent.putExtra("type",1);
                                    getActivity().startActivity(intent);
                                }
                            });
                        }

                        @Override
                        public void onItemClick(View v, int position) {

                        }
                    });

                    return holder;
                } else {
                    // Every row that is not the header is treated as a rental listing.
                    BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_used_machine, parent, false), new BaseViewHolder.Callbacks() {
                        @Override
                        public void bind(BaseViewHolder holder, Object data) {
                            // Skips binding when the item is not a listing bean, leaving the row's
                            // views as inflated.
                            if (data instanceof RentInfoVO.DataListBean) {
                                RentInfoVO.DataListBean dataListBean = (RentInfoVO.DataListBean) data;
                                ImageView iv_saled = (ImageView) holder.getView(R.id.iv_saled);
                                ImageDisplayUtil.LoadNetImageWithUrl((ImageView) holder.getView(R.id.iv_machine), getActivity(), dataListBean.getBanner_pic());
                                holder.setText(R.id.tv_used_machine_name, dataListBean.getTitle());
                                // Shows province and city separated by a space, after every
                                // occurrence of the characters 省 and 市 is removed from the
                                // respective name.
                                holder.setText(R.id.detail, dataListBean.getPro_name().replaceAll("省", "") + " " + dataListBean.getCity_name().replaceAll("市", ""));
                                holder.setText(R.id.tv_price, "" + Utils.D2I(dataListBean.getPrice()));
                                // add_time must follow the pattern yyyy.MM.dd HH:mm:ss to be
                                // parsed before Utils.getAskTime formats it.
                                holder.setText(R.id.addTime, Utils.getAskTime(Util.StrToDate(dataListBean.getAdd_time(), "yyyy.MM.dd HH:mm:ss")));
                                holder.setText(R.id.tvUnit, dataListBean.getPrice_unit());
                            }
                        }

                        @Override
                        public void onItemClick(View v, int position) {
                            // The position indexes mBaseAdapter's data directly. Because the
                            // header placeholder sits at index 0, a tap on the first listing gives
                            // position 1 and the matching bean.
                            RentInfoVO.DataListBean usedSecondhandVO = (RentInfoVO.DataListBean) mBaseAdapter.getData().get(position);
                            Intent intent=new Intent(getActivity(), RentDetailActivity.class);
                            // The detail screen receives the id as a String and also gets the
                            // price unit, so it can show the unit without another lookup.
                            intent.putExtra("id",String.valueOf(usedSecondhandVO.getIdX()));
                            intent.putExtra("unit", usedSecondhandVO.getPrice_unit());
                            startActivity(intent);
                        }
                    });
                    return holder;
                }

            }

            @Override
            public int getItemViewType(int position) {
                // The header is recognised by content, not position. Any bean with both an empty
                // city name and an empty add time, including a real listing, renders as the
                // header.
                RentInfoVO.DataListBean usedSecondhandVO = (RentInfoVO.DataListBean) mBaseAdapter.getData().get(position);
                if (Util.isEmpty(usedSecondhandVO.getCity_name())
                        && Util.isEmpty(usedSecondhandVO.getAdd_time())) {
                    return 1;
                }

                return 2;
            }


        };
        mRecyclerView.setAdapter(mBaseAdapter);

        // Grid of device types; a tap opens the machine list filtered by the tapped type.
        mTypeAdapter = new BaseAdapter(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_secondhand_type, parent, false), new BaseViewHolder.Callbacks() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        if (data instanceof DeviceTypeVO) {
                            DeviceTypeVO typeVO = (DeviceTypeVO) data;
                            TextView tvType = (TextView) holder.getView(R.id.tv_type);
                            ImageView ivType = (ImageView) holder.getView(R.id.iv_choose);
                            tvType.setText(typeVO.getName());
                            ImageDisplayUtil.LoadNetImage(ivType, getActivity(), typeVO.getImg());
                        }

                    }

                    @Override
                    public void onItemClick(View v, int position) {
                        // Reads the tapped type from mTypeAdapter's current data, which may be the
                        // hot list or the full list, whichever was set last.
                        DeviceTypeVO deviceTypeVO = (DeviceTypeVO) mTypeAdapter.getData().get(position);
                        Intent intent = new Intent(getActivity(), RentMachineActivity.class);
                        intent.putExtra("typeId",deviceTypeVO.getId());
                        intent.putExtra("typeName",deviceTypeVO.getName());
                        startActivity(intent);
                    }
                });
                return holder;
            }
        };


    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.finish, menu);
        // Only the first item of the inflated menu is retitled.
        menu.getItem(0).setTitle("发布");
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every selected item goes through this check. The publish screen opens only when
        // checkIsLogin returns true, and the super call runs in both cases.
        if (checkIsLogin("登录后可体验更多内容")) {
            Intent intent = new Intent(getActivity(), PublishRentActicity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void loadData() {
        // Both requests run concurrently, and the first response to arrive hides the loading
        // state.
        visibleLoading();
        getHotData();
        getNetData(mPage);
    }

    private void getHotData() {
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> hashMap = new HashMap<>();
        // Hot types are always requested as page 1 together with the stored user id.
        hashMap.put("page", 1);
        hashMap.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
        apiservice.findTwoHardHotTypeList(hashMap).enqueue(new Callback<ApiResponseBody<SecondhandTypeVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<SecondhandTypeVO>> call, Response<ApiResponseBody<SecondhandTypeVO>> response) {
                inVisibleLoading();
                if (response.isSuccessful()) {

                    SecondhandTypeVO secondhandTypeVO = response.body().getResult();
                    if (secondhandTypeVO == null) {
                        return;
                    }
                    // An empty hot list leaves both the cache and the grid unchanged, so earlier
                    // types stay visible.
                    if (secondhandTypeVO.getHotTypeList().size() > 0) {
                        hotTypeList = secondhandTypeVO.getHotTypeList();
                        mTypeAdapter.setData(hotTypeList);
                    }
                } else {
                    // A non-2xx HTTP status shows the response message instead of updating the
                    // grid.
                    showTost(response.message(), Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<SecondhandTypeVO>> call, Throwable t) {
                // Failures are sorted in order: an invalid token prompts login, a
                // network-connection result offers network settings, and anything else shows the
                // exception message briefly.
                ApiException apiException = ExceptionHandle.handleException(t);
                if (apiException.isTokenInvalid()) {
                    showUnLoginSnackbar();
                } else if (apiException.isNetConnected()) {
                    showSetNetworkSnackbar();
                } else {
                    showTost(apiException.getMessage(), Toast.LENGTH_SHORT);
                }
            }
        });

    }
    /**
     * Fills the grid with the complete type list rather than the hot subset; an empty or null
     * result leaves the grid unchanged.
     */
    private void getMachineAllType() {
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("page", 1);
        hashMap.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
        apiservice.getMachineAllType(hashMap).enqueue(new Callback<ApiResponseBody<List<DeviceTypeVO>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<DeviceTypeVO>>> call, Response<ApiResponseBody<List<DeviceTypeVO>>> response) {
                inVisibleLoading();
                if (response.isSuccessful()) {

                    List<DeviceTypeVO> deviceTypeVOList = response.body().getResult();
                    if (deviceTypeVOList == null) {
                        return;
                    }
                    if (deviceTypeVOList.size() > 0) {
                        mTypeAdapter.setData(deviceTypeVOList);
                    }
                } else {
                    showTost(response.message(), Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<DeviceTypeVO>>> call, Throwable t) {
                inVisibleLoading();
                ApiException apiException = ExceptionHandle.handleException(t);
                if (apiException.isTokenInvalid()) {
                    showUnLoginSnackbar();
                } else if (apiException.isNetConnected()) {
                    showSetNetworkSnackbar();
                } else {
                    showTost(apiException.getMessage(), Toast.LENGTH_SHORT);
                }
            }
        });

    }

    /**
     * Requests one page of listings. Page 1 replaces the adapter's data and any other page
     * appends, and the widget is told whether more pages follow.
     */
    private void getNetData(final int page) {

        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("userid", PreferencesUtil.getString(getActivity(),PreferencesUtil.USER_ID));
        // Sends type "0" on every listing request, along with the stored user id and the page.
        hashMap.put("type", "0");
        hashMap.put("page", page);
        apiservice.findLeaseInfo(hashMap).enqueue(new Callback<ApiResponseBody<RentInfoVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<RentInfoVO>> call, Response<ApiResponseBody<RentInfoVO>> response) {
                inVisibleLoading();
                // endPage runs for both success and failure so the widget leaves its refreshing or
                // loading-more state. The null check covers a response that arrives after
                // onDestroyView.
                if (refreshRecyclerView != null) {
                    refreshRecyclerView.endPage();
                }
                if (response.isSuccessful()) {

                    RentInfoVO rentInfoVO = response.body().getResult();
                    // A null result or a destroyed view stops here, after endPage but before any
                    // adapter change.
                    if (rentInfoVO == null || refreshRecyclerView == null) {
                        return;
                    }
                    // Page 1 replaces the whole list, and later pages append. An empty page 1 clears
                    // the list and shows "no more".
                    if (page == 1) {
                        if (rentInfoVO.getDataList().size() > 0) {
                            // Inserts the header placeholder at index 0. For example, 10 listings
                            // become 11 items, with position 0 as the header and positions 1 to 10
                            // as listings.
                            rentInfoVO.getDataList().add(0, new RentInfoVO.DataListBean());
                            mBaseAdapter.setData(rentInfoVO.getDataList());
                            refreshRecyclerView.showNextMore(page);
                        } else {
                            // An empty page 1 clears the list without a header, so the hot-type
                            // grid is not shown until a later refresh returns listings.
                            mBaseAdapter.setData(rentInfoVO.getDataList());
                            refreshRecyclerView.showNoMore();
                        }

                    } else {
                        if (rentInfoVO.getDataList().size() > 0) {
                            // Appends at the end without adding a header, keeping the single
                            // header at index 0.
                            mBaseAdapter.addData(BaseAdapter.AddType.LASE, rentInfoVO.getDataList());
                            refreshRecyclerView.showNextMore(page);
                        } else {
                            // An empty later page leaves the existing items and only stops further
                            // load-more.
                            refreshRecyclerView.showNoMore();
                        }

                    }
                } else {
                    // On an HTTP error, endPage has already run, but the list and the no-more
                    // state are left untouched.
                    showTost(response.message(), Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<RentInfoVO>> call, Throwable t) {
                inVisibleLoading();
                if (refreshRecyclerView != null) {
                    refreshRecyclerView.endPage();
                }
                ApiException apiException = ExceptionHandle.handleException(t);
                if (apiException.isTokenInvalid()) {
                    showUnLoginSnackbar();
                } else if (apiException.isNetConnected()) {
                    showSetNetworkSnackbar();
                } else {
                    showTost(apiException.getMessage(), Toast.LENGTH_SHORT);
                }
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears refreshRecyclerView so callbacks that finish after the view is gone find null and
        // skip all widget calls.
        ButterKnife.reset(this);
    }
}
