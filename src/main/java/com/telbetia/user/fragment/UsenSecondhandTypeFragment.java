/*
 * Shows a paged list of used-machine listings headed by a two-column grid of hot machine types,
 * all fed by one paged request, getHotData. The outer adapter mBaseAdapter holds a placeholder
 * item at position 0, which getItemViewType turns into the header row, followed by the listings.
 * That header hosts the separate mTypeAdapter for hot types. Page 1, from loadData or
 * pull-to-refresh, replaces the listings and hot types, while load-more pages append listings.
 * Tapping a hot type, the all-types link or a listing opens a different screen each, and the menu
 * item opens the publish screen only after a login check.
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
import com.telbetia.model.SecondhandTypeVO;
import com.telbetia.model.UsedMachineVO;
import com.telbetia.modulebase.common.adapter.BaseAdapter;
import com.telbetia.modulebase.common.adapter.BaseViewHolder;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.modulebase.common.util.Util;
import com.telbetia.user.activity.PublishUsedMachineActivity;
import com.telbetia.user.activity.UsedMachineActivity;
import com.telbetia.user.activity.UsedMachineDetailActivity;
import com.telbetia.user.activity.UsedSecondhandAllTypeActivity;
import com.telbetia.utils.ImageDisplayUtil;
import com.telbetia.widget.RefreshRecyclerView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UsenSecondhandTypeFragment extends BaseFragment {
    @InjectView(R.id.recycle)
    RefreshRecyclerView refreshRecyclerView;
    /**
     * Outer list adapter, holding the header placeholder at index 0 followed by UsedMachineVO
     * listings.
     */
    private BaseAdapter mBaseAdapter;
    /**
     * Hot type grid adapter, created once and attached to the header's inner RecyclerView on every
     * bind of the header.
     */
    private BaseAdapter mTypeAdapter;
    /**
     * Page most recently requested by refresh or load-more; loadData reuses it, so a first load
     * asks for page 1.
     */
    private int mPage = 1;
    RecyclerView mRecyclerView;
    /**
     * Last non-empty hot type list from a page-1 response, kept so a rebound header can refill
     * mTypeAdapter.
     */
    private List<DeviceTypeVO> hotTypeList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.freshrecyclerview, container, false);
        // Fills refreshRecyclerView from the inflated layout; onDestroyView resets it to null, and
        // getHotData's callbacks check that null before touching the list.
        ButterKnife.inject(this, rootView);
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        setHasOptionsMenu(true);
        getBaseActivity().setBackNavigationIcon();
        mRecyclerView = refreshRecyclerView.getRecyclerView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        refreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // Refresh always restarts at page 1, which replaces the listings and inserts a new
                // header placeholder.
                mPage = 1;
                getHotData(mPage);
            }
        });
        refreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // Load-more uses the page number handed over by RefreshRecyclerView, and any page
                // other than 1 appends to the list.
                mPage = page;
                getHotData(mPage);
            }
        });

        mBaseAdapter = new BaseAdapter(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                // view type 1 is the header with the hot type grid
                return viewType == 1 ? new BaseViewHolder(
                        LayoutInflater.from(
                                getActivity()).inflate(R.layout.item_hot_equipment_type, parent, false),
                        new BaseViewHolder.Callbacks() {
                            @Override
                            public void bind(BaseViewHolder holder, Object o) {
                                RecyclerView mRvSecondhandType = (RecyclerView) holder.getView(R.id.rvSecondhandType);
                                // Each bind sets a new two-column grid layout on the inner list
                                // and reattaches the shared mTypeAdapter.
                                mRvSecondhandType.setLayoutManager(new GridLayoutManager(getContext(), 2));
                                mRvSecondhandType.setAdapter(mTypeAdapter);
                                // Nested scrolling is off so the grid moves with the outer list
                                // instead of scrolling on its own.
                                mRvSecondhandType.setNestedScrollingEnabled(false);
                                // hotTypeList stays null until a page-1 response brings hot types;
                                // until then the grid keeps whatever mTypeAdapter already holds.
                                if (hotTypeList != null) {
                                    mTypeAdapter.setData(hotTypeList);
                                }
                                // The all-types link gets a new listener on every bind and passes
                                // 0 as the "type" extra to the all-types screen.
                                holder.getView(R.id.allType).setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(
                                                getActivity(), UsedSecondhandAllTypeActivity.class);
                                        intent.putExtra("type", 0);
                                        getActivity().startActivity(intent);
                                    }
                                });
                            }

                            // Taps on the header row itself do nothing; the grid items and the
                            // all-types link handle their own clicks.
                            @Override
                            public void onItemClick(View view, int position) {

                            }
                        }) : new BaseViewHolder(
                        LayoutInflater.from(
                                getActivity()).inflate(R.layout.item_used_machine, parent, false),
                        new BaseViewHolder.Callbacks() {

                            @Override
                            public void onItemClick(View view, int position) {
                                // The header placeholder is part of the adapter data, so the row
                                // position indexes getData directly without an offset.
                                UsedMachineVO vo = (UsedMachineVO) mBaseAdapter.getData().get(position);
                                Intent intent = new Intent(getActivity(), UsedMachineDetailActivity.class);
                                intent.putExtra("id", vo.getId());
                                // The detail screen receives the listing's id and its price unit
                                // as extras.
                                intent.putExtra("unit", vo.getPrice_unit());
                                startActivity(intent);
                            }

                            @Override
                            public void bind(BaseViewHolder holder, Object o) {
                                if (o instanceof UsedMachineVO) {
                                    UsedMachineVO usedMachineVO = (UsedMachineVO) o;
                                    ImageView iv_saled = (ImageView) holder.getView(R.id.iv_saled);
                                    ImageView iv_machine = (ImageView) holder.getView(R.id.iv_machine);
                                    ImageDisplayUtil.LoadNetImage(iv_machine, getActivity(), usedMachineVO.getBanner_pic());
                                    holder.setText(R.id.tv_used_machine_name, usedMachineVO.getTitle());
                                    // Builds the detail line as year, working hours with the unit
                                    // 小时, province and city. replaceAll strips every 省 from the
                                    // province and every 市 from the city, so 广东省 and 广州市 show as
                                    // 广东 广州.
                                    holder.setText(R.id.detail, Utils.getDateYear(usedMachineVO.getProduction_date()) + " | " +
                                            Utils.D2I(usedMachineVO.getWorking_hours()) + "小时 | " +
                                            usedMachineVO.getPro_name().replaceAll("省", "") + " " +
                                            usedMachineVO.getCity_name().replaceAll("市", ""));
                                    // The price always shows two decimals, so 12.5 becomes 12.50,
                                    // and the unit text is always 万.
                                    DecimalFormat priceFormat = new DecimalFormat("0.00");
                                    holder.setText(R.id.tv_price, priceFormat.format(usedMachineVO.getPrice()));
                                    // The time string is parsed with the pattern yyyy.MM.dd
                                    // HH:mm:ss before Utils.getAskTime formats it.
                                    holder.setText(R.id.addTime, Utils.getAskTime(Util.StrToDate(usedMachineVO.getTime(), "yyyy.MM.dd HH:mm:ss")));
                                    holder.setText(R.id.tvUnit, "万");
                                    // State 0 hides the sold badge; any other state shows it.
                                    if (usedMachineVO.getState() == 0) {
                                        iv_saled.setVisibility(View.GONE);
                                    } else {
                                        iv_saled.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
            }

            @Override
            public int getItemViewType(int position) {
                // Every item is cast to UsedMachineVO, including the placeholder. Type 1 makes
                // getViewHolder build the header holder, and type 2 builds the listing holder.
                UsedMachineVO usedMachineVO = (UsedMachineVO) mBaseAdapter.getData().get(position);
                // the empty placeholder item inserted at position 0 marks the header
                return Util.isEmpty(usedMachineVO.getCity_name()) && Util.isEmpty(usedMachineVO.getAddTime()) ? 1 : 2;
            }
        };
        // The header holder reads mTypeAdapter only inside bind, not when the outer adapter is
        // created or attached here.
        mRecyclerView.setAdapter(mBaseAdapter);

        // Hot type grid adapter shown inside the header row.
        mTypeAdapter = new BaseAdapter(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder(
                        LayoutInflater.from(
                                getActivity()).inflate(R.layout.item_secondhand_type, parent, false),
                        new BaseViewHolder.Callbacks() {
                            @Override
                            public void bind(BaseViewHolder holder, Object o) {
                                if (o instanceof DeviceTypeVO) {
                                    DeviceTypeVO deviceTypeVO = (DeviceTypeVO) o;
                                    TextView tv_type = (TextView) holder.getView(R.id.tv_type);
                                    ImageView iv_choose = (ImageView) holder.getView(R.id.iv_choose);
                                    tv_type.setText(deviceTypeVO.getName());
                                    // Each grid cell shows the type name and loads the type's
                                    // image from the network.
                                    ImageDisplayUtil.LoadNetImage(iv_choose, getActivity(), deviceTypeVO.getImg());
                                }
                            }

                            @Override
                            public void onItemClick(View view, int position) {
                                // A grid tap opens the used-machine list for that type, passing
                                // typeId and typeName.
                                DeviceTypeVO vo = (DeviceTypeVO) mTypeAdapter.getData().get(position);
                                Intent intent = new Intent(
                                        getActivity(), UsedMachineActivity.class);
                                intent.putExtra("typeId", vo.getId());
                                intent.putExtra("typeName", vo.getName());
                                startActivity(intent);
                            }
                        });
            }

        };

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.finish, menu);
        // Retitles the first item of the finish menu to 发布, the entry that opens the publish
        // screen below.
        menu.getItem(0).setTitle("发布");
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No item id is checked, so any selected item goes through the login prompt; the publish
        // screen opens only when checkIsLogin returns true.
        if (checkIsLogin("登录后可体验更多内容")) {
            Intent intent = new Intent(getActivity(), PublishUsedMachineActivity.class);
            startActivity(intent);
        }
        // The base result is returned whether or not the publish screen was opened.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void loadData() {
        visibleLoading();
        // Uses the current mPage, which is 1 unless a refresh or load-more has changed it.
        getHotData(mPage);
    }

    private void getHotData(int page) {
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> params = new HashMap<>();
        // page is sent as given; hot types are read from the response only when page is 1.
        params.put("page", page);
        params.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
        apiservice.findTwoHardHotTypeList(params)
                .enqueue(new Callback<ApiResponseBody<SecondhandTypeVO>>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody<SecondhandTypeVO>> call, Response<ApiResponseBody<SecondhandTypeVO>> response) {
                        inVisibleLoading();
                        // the view may already be destroyed when the response arrives
                        if (null == refreshRecyclerView) {
                            return;
                        }
                        // Stops the refresh or load-more indicator before the body is examined.
                        refreshRecyclerView.endPage();
                        if (response.isSuccessful()) {
                            SecondhandTypeVO s = response.body().getResult();
                            if (null == s) {
                                // A null result returns without touching the adapters or the
                                // more/no-more state.
                                return;
                            }
                            if (page == 1) {
                                // An empty hot type list keeps the cached list and the grid
                                // unchanged.
                                if (s.getHotTypeList().size() > 0) {
                                    hotTypeList = s.getHotTypeList();
                                    mTypeAdapter.setData(hotTypeList);
                                }
                                // A non-empty first page keeps load-more available through
                                // showNextMore; an empty one ends paging with showNoMore.
                                if (s.getSecondMachineList().size() > 0) {
                                    // placeholder item rendered as the hot type header
                                    UsedMachineVO usedMachineVO = new UsedMachineVO();
                                    // For example, a first page with 10 listings becomes 11 items,
                                    // with the blank UsedMachineVO at index 0.
                                    s.getSecondMachineList().add(0, usedMachineVO);
                                    mBaseAdapter.setData(s.getSecondMachineList());
                                    refreshRecyclerView.showNextMore(page);
                                } else {
                                    // An empty first page clears the adapter data. The
                                    // header is an item of that data, so hot types show only
                                    // alongside at least one listing.
                                    mBaseAdapter.setData(s.getSecondMachineList());
                                    refreshRecyclerView.showNoMore();
                                }

                            } else {
                                if (s.getSecondMachineList().size() > 0) {
                                    // Later pages append after the existing listings, so the
                                    // header placeholder stays at index 0.
                                    mBaseAdapter.addData(BaseAdapter.AddType.LASE, s.getSecondMachineList());
                                    refreshRecyclerView.showNextMore(page);
                                } else {
                                    // An empty later page ends paging without changing the rows.
                                    refreshRecyclerView.showNoMore();
                                }
                            }
                        } else {
                            // An HTTP error status shows the response's status message as a toast.
                            showTost(response.message(), 1);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody<SecondhandTypeVO>> call, Throwable t) {
                        inVisibleLoading();
                        // The view may already be destroyed here too, so the indicator is stopped
                        // only while the bound list still exists.
                        if (null != refreshRecyclerView) {
                            refreshRecyclerView.endPage();
                        }
                        // An invalid token shows the login snackbar first, then a network problem
                        // shows the settings snackbar, and anything else shows the exception
                        // message as a toast.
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
        // Nulls refreshRecyclerView so that callbacks arriving afterwards return early.
        ButterKnife.reset(this);
    }

}
