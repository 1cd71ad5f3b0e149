/*
 * Shows a paged, refreshable list of service posts filtered by device type, brand and area, each
 * picked from a drop-down popup, and opens a post's detail when it is tapped. Every filter pick
 * stores its choice in a field, sets mPage to 1 and calls getNetData. That method builds the
 * request from all filter fields and either replaces the list (page 1) or appends to it. The type
 * list comes from getType, brands are fetched for the chosen type each time the brand popup opens,
 * and provinces and cities are parsed from a bundled plist on a worker thread. Each popup is built
 * on first use and reused afterwards, and dismissing a built popup unchecks its button.
 */
package com.telbetia.user.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telbetia.JGTool.Utils;
import com.telbetia.R;
import com.telbetia.adapter.BrandAdapter;
import com.telbetia.application.ApiUtil;
import com.telbetia.application.Apiservice;
import com.telbetia.architecture.retrofit.ApiException;
import com.telbetia.architecture.retrofit.ApiResponseBody;
import com.telbetia.architecture.rxjava.ExceptionHandle;
import com.telbetia.base.BaseFragment;
import com.telbetia.model.BrandVO;
import com.telbetia.model.DeviceTypeVO;
import com.telbetia.model.HomeServiceVO;
import com.telbetia.model.ProvinceVO;
import com.telbetia.modulebase.common.adapter.BaseAdapter;
import com.telbetia.modulebase.common.adapter.BaseViewHolder;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.modulebase.common.util.Util;
import com.telbetia.test.BrandListVO;
import com.telbetia.user.activity.HomeServiceDetailActivity;
import com.telbetia.user.activity.UsedCheckActivity;
import com.telbetia.utils.CustomPopWindow;
import com.telbetia.utils.ImageDisplayUtil;
import com.telbetia.widget.RefreshRecyclerView;
import com.telbetia.widget.WordsNavigation;
import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.dd.plist.PropertyListParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 首页
 */
public class HomeServiceFragment extends BaseFragment {
    /**
     * Set from the layout by HomeServiceFragment$$ViewInjector and nulled by ButterKnife.reset in
     * onDestroyView, so network callbacks that arrive later must check for null.
     */
    @InjectView(R.id.recycle)
    RefreshRecyclerView mRefreshRecyclerView;
    @InjectView(R.id.rd_type)
    RadioButton mTypeButton;
    @InjectView(R.id.rd_brand)
    RadioButton mBrandButton;
    @InjectView(R.id.rd_city)
    RadioButton mCityButton;
    @InjectView(R.id.rd_select)
    RadioButton mSelectButton;
    @InjectView(R.id.tv_no_data)
    TextView noDataTV;
    /**
     * Page last requested. The load-more and refresh actions set it from the widget, and every
     * filter change sets it back to 1 so that the next result replaces the list.
     */
    private int mPage = 1;
    private BaseAdapter mBaseAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Each popup is created the first time it is opened and kept for reuse; null means it has not
     * been built yet.
     */
    private CustomPopWindow mListPopWindow = null, mBrandPopWindow = null, mCityPopWindow = null, mSelectPopWindow = null;
    /**
     * Brands of the chosen type from the last getBrandLlist response, with a "全部" entry with an
     * empty id prepended at index 0.
     */
    private List<BrandVO> list;
    private BrandAdapter mBAdapter;
    private BaseAdapter mCityAdapter, mProviceAdapter;
    private RecyclerView mCityRecyclerView, mProviceRecyclerView;
    /**
     * Parsed from City.plist on a worker thread and filled on the UI thread. Index 0 is the "全部"
     * province, whose only city is "全部" with areaid 0. showCity opens no popup while this list is
     * empty.
     */
    List<ProvinceVO> provinceData = new ArrayList<>();
    private int type = 0;
    /**
     * Device types from getType with a "全部" entry of id "0" prepended; empty until that response
     * arrives.
     */
    private List<DeviceTypeVO> mTypeList = new ArrayList<>();
    private BaseAdapter mTypeAdapter;
    private String userid;
    /**
     * Chosen type id and brand id, where "" means no filter. A type of "0", the id of the "全部"
     * entry, is also treated as no type by getNetData and getBrandLlist.
     */
    private String mChooseType = "", mChooseBrand = "";
    /**
     * Chosen province and city area ids; 0 means no filter at that level.
     */
    private int mChoosePro = 0, mChooseCity = 0;
    /**
     * Of these, getNetData reads only tonnage, and adds it to the request only when it is
     * non-empty.
     */
    private String minTimeLimit = "", maxTimeLimit = "", tonnage = "", price = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binds the annotated view fields against the inflated layout before the layout is handed
        // to the base class, and returns whatever view the base class builds from it.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_rent_machine, container, false);
        ButterKnife.inject(this, view);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        // Without this, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);
        getBaseActivity().setBackNavigationIcon();
        // Read once here and sent as userId with every list request.
        userid = PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID);

        mTypeButton.setVisibility(View.VISIBLE);

        // Both paging actions receive the page to load from the widget; getNetData uses it to
        // choose between replacing the list and appending to it.
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int nextPage) {
                mPage = nextPage;
                getNetData(mPage);
            }
        });
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int nextPage) {
                mPage = nextPage;
                getNetData(mPage);
            }
        });
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        //类型
        mTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The four buttons are kept mutually exclusive by hand: the tapped button is
                // checked, the others are unchecked, and their popups are dismissed.
                mTypeButton.setChecked(true);
                mBrandButton.setChecked(false);
                mCityButton.setChecked(false);
                mSelectButton.setChecked(false);

                showPopListView();

                hideBrand();
                hideCity();
                hideSelect();
            }
        });
        //品牌
        mBrandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTypeButton.setChecked(false);
                mBrandButton.setChecked(true);
                mCityButton.setChecked(false);
                mSelectButton.setChecked(false);

                hidePopListView();

                showBrand();

                hideCity();
                hideSelect();
            }
        });
        //城市
        mCityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTypeButton.setChecked(false);
                mBrandButton.setChecked(false);
                mCityButton.setChecked(true);
                mSelectButton.setChecked(false);

                hidePopListView();
                hideBrand();

                showCity();

                hideSelect();
            }
        });
        //筛选
        mSelectButton.setVisibility(View.GONE);

        // Adapter for the post list. getNetData replaces its data for page 1 and appends to it for
        // later pages.
        mBaseAdapter = new BaseAdapter(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder(LayoutInflater
                        .from(getActivity()).inflate(R.layout.item_home_service, parent, false), new BaseViewHolder.Callbacks() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        if (item instanceof HomeServiceVO) {
                            ImageView userHead = (ImageView) holder.getView(R.id.userHead);
                            HomeServiceVO mItem = (HomeServiceVO) item;

                            // Only the first item in the list shows the separator line.
                            if (mBaseAdapter.getItemIndex(mItem) == 0) {
                                holder.getView(R.id.tvLine).setVisibility(View.VISIBLE);
                            } else {
                                holder.getView(R.id.tvLine).setVisibility(View.GONE);
                            }

                            userHead.setVisibility(View.VISIBLE);
                            holder.getView(R.id.userName).setVisibility(View.VISIBLE);
                            holder.getView(R.id.serviceType).setVisibility(View.GONE);
                            holder.setText(R.id.userName, mItem.getUserName().replace("剪工", "挖帮"));
                            holder.setText(R.id.serviceContent, mItem.getServiceInfo());
                            holder.setText(R.id.addTime, Utils.getAskTime(Util.StrToDate(mItem.getAddTime(), "yyyy.MM.dd HH:mm:ss")));

                            String provice = mItem.getProviceName();
                            // Every "省" and "市" character is stripped before the two names are
                            // joined. For example, "X省" and "Y市" show as "X Y", and if both names
                            // become empty the address falls back to "未知地区".
                            provice = provice.replaceAll("省", "");
                            String city = mItem.getCityName();
                            city = city.replaceAll("市", "");

                            if (TextUtils.isEmpty(provice) && TextUtils.isEmpty(city)) {
                                holder.setText(R.id.serviceAddress, "未知地区");
                            } else {
                                holder.setText(R.id.serviceAddress, provice + " " + city);
                            }
                            // The status badge shows only when the collection flag is non-empty
                            // according to Util.isEmpty.
                            if (Util.isEmpty(mItem.getHasCollection())) {
                                holder.getView(R.id.serviceStatus).setVisibility(View.GONE);
                            } else {
                                holder.getView(R.id.serviceStatus).setVisibility(View.VISIBLE);
                            }

                            ImageDisplayUtil.loadCircleHeadImage(getActivity(), userHead, mItem.getUserPic());

                            String tid = mItem.getServiceType();
                            // Default title, kept for any service type code other than 1 to 4.
                            String title = "维修";
                            //类型 1-维修 2-检车 3-保养 4-评估
                            if (tid.equals("1")) {
                                title = "维修";
                            } else if (tid.equals("2")) {
                                title = "检车";
                            } else if (tid.equals("3")) {
                                title = "保养";
                            } else if (tid.equals("4")) {
                                title = "评估";
                            }
                            holder.getView(R.id.serviceTypeTop).setVisibility(View.VISIBLE);
                            holder.setText(R.id.serviceTypeTop, title);
                        }
                    }

                    @Override
                    public void onItemClick(View view, int position) {
                        // The tapped post is looked up in the adapter's current data, and its id
                        // is passed to the detail screen as a string extra named "id".
                        HomeServiceVO mItem = (HomeServiceVO) mBaseAdapter.getData().get(position);
                        Intent in = new Intent(getActivity(), HomeServiceDetailActivity.class);
                        in.putExtra("id", String.valueOf(mItem.getId()));
                        startActivity(in);
                    }
                });
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        mRecyclerView.setAdapter(mBaseAdapter);

        // Parses the bundled City.plist off the UI thread into a local list. The finished list is
        // then handed to the UI thread in one step, so showCity never sees a half-filled
        // provinceData.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ProvinceVO> parsed = new ArrayList<>();
                InputStream in = null;
                try {
                    in = getActivity().getAssets().open("City.plist");
                    NSArray objarray = null;
                    NSObject rootObj = PropertyListParser.parse(in);
                    objarray = (NSArray) rootObj;
                    // Provinces and cities are both read from last to first, so each list ends up
                    // in reverse plist order. For example, provinces A, B, C become [全部, C, B, A]
                    // after the prepend below.
                    for (int i = objarray.count() - 1; i >= 0; i--) {
                        NSDictionary dict_j = (NSDictionary) objarray.objectAtIndex(i);
                        ProvinceVO provinceVO = new ProvinceVO();
                        List<ProvinceVO.City> citysList = new ArrayList<>();
                        NSObject areaid = dict_j.objectForKey("areaid");
                        String sid = areaid.toJavaObject().toString();
                        NSObject areaname = dict_j.objectForKey("areaname");
                        String sName = areaname.toJavaObject().toString();
                        NSArray citys = (NSArray) dict_j.objectForKey("citys");
                        for (int j = citys.count() - 1; j >= 0; j--) {
                            NSDictionary dict_c = (NSDictionary) citys.objectAtIndex(j);
                            NSObject cAreaId = dict_c.objectForKey("areaid");
                            String cId = cAreaId.toJavaObject().toString();
                            NSObject cAreaName = dict_c.objectForKey("areaname");
                            String cName = cAreaName.toJavaObject().toString();
                            ProvinceVO.City city = new ProvinceVO.City();
                            city.setAreaid(Integer.parseInt(cId));
                            city.setAreaname(cName);
                            citysList.add(city);
                        }
                        ProvinceVO.City c = new ProvinceVO.City();
                        c.setAreaid(0);
                        c.setAreaname("全部");
                        // Each province's city list starts with a "全部" city of areaid 0, which
                        // getNetData treats as no city filter.
                        citysList.add(0, c);

                        provinceVO.setAreaid(Integer.parseInt(sid));
                        provinceVO.setAreaname(sName);
                        provinceVO.setCitys(citysList);
                        parsed.add(provinceVO);
                    }

                    ProvinceVO provinceALL = new ProvinceVO();
                    provinceALL.setAreaid(0);
                    provinceALL.setAreaname("全部");

                    List<ProvinceVO.City> cl = new ArrayList<>();
                    ProvinceVO.City cc = new ProvinceVO.City();
                    cc.setAreaid(0);
                    cc.setAreaname("全部");
                    cl.add(cc);
                    provinceALL.setCitys(cl);

                    // The extra "全部" province goes first, so the city click handler can treat
                    // province position 0 as no area filter.
                    parsed.add(0, provinceALL);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Runs after the finally block whether or not parsing succeeded. The addAll runs
                // on the main looper, where showCity reads the list.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        provinceData.addAll(parsed);
                    }
                });
            }
        }).start();

        // A brand pick stores the brand id. The prepended "全部" entry has an empty id, which clears
        // the brand filter and restores the button label. The brand popup is then closed and page
        // 1 is reloaded.
        mBAdapter = new BrandAdapter(getActivity(), new BrandAdapter.ItemCallback() {
            @Override
            public void onItemClick(String s, String id) {
                //选择品牌
                mChooseBrand = id;
                if (Util.isEmpty(id)) {
                    mBrandButton.setText("品牌");
                } else {
                    mBrandButton.setText(s);
                }

                hideBrand();
                mPage = 1;
                getNetData(mPage);
            }

            @Override
            public void onDataSetComplete() {
                // Closes the progress indicator opened in getBrandLlist, whose success path does
                // not close it itself.
                dismissProgress();
            }

            @Override
            public void onStartSetData() {
                showProgress(this.getClass().getSimpleName());
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The first menu item is retitled "发布" and is hidden when the stored engineer flag is set.
        inflater.inflate(R.menu.finish, menu);
        menu.getItem(0).setTitle("发布");
        if (PreferencesUtil.getBoolean(getActivity(), PreferencesUtil.KEY_IS_ENGINEER)) {
            menu.getItem(0).setVisible(false);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item leads here. The check screen opens only if checkIsLogin returns true.
        if (checkIsLogin("登录后可体验更多内容")) {
            startActivity(new Intent(getActivity(), UsedCheckActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void loadData() {
        // Requests the current page and the type list. Both are asynchronous, and their responses
        // may arrive in either order.
        visibleLoading();
        getNetData(mPage);
        getType();
    }

    private void getType() {
        // On success, mTypeList is replaced by the server list with a "全部" entry of id "0"
        // prepended. The type popup's adapter is updated only if the popup already exists;
        // otherwise showPopListView picks up mTypeList when it builds the popup.
        ApiUtil.getInstance().create().getTypeList(new HashMap<String, Object>()).enqueue(new Callback<ApiResponseBody<List<DeviceTypeVO>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<DeviceTypeVO>>> call, Response<ApiResponseBody<List<DeviceTypeVO>>> response) {
                if (response.isSuccessful()) {
                    mTypeList.clear();
                    mTypeList = response.body().getResult();
                    DeviceTypeVO deviceTypeVO = new DeviceTypeVO();
                    deviceTypeVO.setId("0");
                    deviceTypeVO.setName("全部");
                    mTypeList.add(0, deviceTypeVO);
                    if (mTypeAdapter != null) {
                        mTypeAdapter.setData(mTypeList);
                    }
                } else {
                    showTost(response.raw().message(), Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<DeviceTypeVO>>> call, Throwable t) {
                ApiException exception = ExceptionHandle.handleException(t);
                showTost(exception.getMessage(), Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Builds the request from every filter field and loads one page. The parameter shadows the
     * field, so the response handlers use the page that was requested even if the field changes
     * while the call is pending.
     */
    private void getNetData(final int mPage) {
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> maps = new HashMap<String, Object>();
        maps.put("userId", userid);
        // isEngineer is sent as 1 or 0, taken from the stored engineer flag.
        if (PreferencesUtil.getBoolean(getActivity(), PreferencesUtil.KEY_IS_ENGINEER)) {
            maps.put("isEngineer", 1);
        } else {
            maps.put("isEngineer", 0);
        }
        maps.put("page", mPage);
        if (!Util.isEmpty(tonnage)) {
            maps.put("tonnage", tonnage);//型号/吨位
        }
        //设备类型
        if (Util.isEmpty(mChooseType) || mChooseType.equals("0")) {

        } else if (!Util.isEmpty(mChooseBrand)) {
            //品牌
            maps.put("brandId", mChooseBrand);
        } else {
            // Type and brand are sent exclusively. With a real type chosen, a set brand is sent as
            // brandId in place of type; with no type, or type "0", neither is sent.
            maps.put("type", mChooseType);
        }
        // A province of 0 sends no area at all, even if a city is set. A non-zero province is sent
        // alone when the city is 0, for example after picking a province's "全部" city.
        if (mChoosePro != 0 && mChooseCity != 0) {
            maps.put("province", mChoosePro);
            maps.put("city", mChooseCity);
        } else if (mChoosePro != 0) {
            maps.put("province", mChoosePro);
        }

        apiservice.serviceList(maps).enqueue(new Callback<ApiResponseBody<List<HomeServiceVO>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<HomeServiceVO>>> call, Response<ApiResponseBody<List<HomeServiceVO>>> response) {
                inVisibleLoading();
                // The view may already have been destroyed, and its fields nulled by
                // ButterKnife.reset, before the response arrives.
                if (mRefreshRecyclerView == null) {
                    Log.i("JGAPP", "mRefreshRecyclerView == null");
                    return;
                }
                // Ends the widget's loading state before the result is applied, on success and on
                // error alike.
                mRefreshRecyclerView.endPage();
                if (response.isSuccessful()) {
                    List<HomeServiceVO> list = response.body().getResult();
                    // Page 1 replaces the list, or shows the empty view if no items came back.
                    // Later pages append, and an empty later page marks the end of the list.
                    if (mPage == 1) {
                        if (list.size() == 0) {
                            showNoData();
                        } else {
                            hideNoData();
                            mBaseAdapter.setData(list);
                            mRefreshRecyclerView.showNextMore(mPage);
                        }
                    } else {
                        if (list.size() == 0) {
                            mRefreshRecyclerView.showNoMore();
                        } else {
                            mBaseAdapter.addData(BaseAdapter.AddType.LASE, list);
                            mRefreshRecyclerView.showNextMore(mPage);
                        }
                    }
                } else {
                    showTost(response.raw().message(), Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<HomeServiceVO>>> call, Throwable t) {
                inVisibleLoading();
                if (mRefreshRecyclerView == null) {
                    Log.i("JGAPP", "mRefreshRecyclerView == null");
                    return;
                }
                mRefreshRecyclerView.endPage();
                ApiException exception = ExceptionHandle.handleException(t);
                // Errors are checked in order: an invalid token first, then the connection check,
                // and otherwise the error message is shown as a toast.
                if (exception.isTokenInvalid()) {
                    showUnLoginSnackbar();
                } else if (exception.isNetConnected()) {
                    showSetNetworkSnackbar();
                } else {
                    showTost(exception.getMessage(), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    public void showNoData() {
        // The empty text and the list swap visibility. hideNoData brings the list back when a
        // later page-1 load returns items.
        noDataTV.setVisibility(View.VISIBLE);
        mRefreshRecyclerView.setVisibility(View.GONE);
    }

    public void hideNoData() {
        noDataTV.setVisibility(View.GONE);
        mRefreshRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the injected views so that callbacks finishing after this point find them null.
        ButterKnife.reset(this);
    }

    /**
     * Each hide method dismisses its popup only if that popup has already been built.
     */
    private void hidePopListView() {
        if (mListPopWindow != null) {
            mListPopWindow.dissmiss();
        }
    }

    private void hideBrand() {
        if (mBrandPopWindow != null) {
            mBrandPopWindow.dissmiss();
        }
    }

    private void hideCity() {
        if (mCityPopWindow != null) {
            mCityPopWindow.dissmiss();
        }
    }

    private void hideSelect() {
        if (mSelectPopWindow != null) {
            mSelectPopWindow.dissmiss();
        }
    }

    private void showPopListView() {
        if (mListPopWindow != null) {
            // Reuses the built popup if there is one. Otherwise it builds the type list around
            // mTypeList and keeps mTypeAdapter so that getType can refresh it.
            mListPopWindow.showAsDropDown(mTypeButton, 0, 5);
        } else {
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.item_recyclerview, null);
            FrameLayout frameLayout = (FrameLayout) contentView.findViewById(R.id.bg);
            final RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recycle);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            mTypeAdapter = new BaseAdapter(getActivity()) {
                @Override
                public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                    return new BaseViewHolder(LayoutInflater
                            .from(getActivity()).inflate(R.layout.item_type_choose, parent, false), new BaseViewHolder.Callbacks() {
                        @Override
                        public void bind(BaseViewHolder holder, Object item) {
                            DeviceTypeVO mItem = (DeviceTypeVO) item;
                            TextView tv_type = (TextView) holder.getView(R.id.tv_type);
                            ImageView iv_choose = (ImageView) holder.getView(R.id.iv_choose);
                            tv_type.setText(mItem.getName());
                            if (mItem.isChoose()) {
                                iv_choose.setVisibility(View.VISIBLE);
                            } else {
                                iv_choose.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onItemClick(View view, int position) {
                            // Stores the tapped type's id, marks only that entry as chosen, and
                            // redraws the list.
                            DeviceTypeVO mItem = (DeviceTypeVO) mTypeAdapter.getData().get(position);
                            mChooseType = mItem.getId();
                            List list = mTypeAdapter.getData();
                            for (int i = 0; i < list.size(); i++) {
                                DeviceTypeVO typeVO = (DeviceTypeVO) list.get(i);
                                if (typeVO.getId() == mItem.getId()) {
                                    typeVO.setChoose(true);
                                } else {
                                    typeVO.setChoose(false);
                                }
                            }
                            mTypeAdapter.setData(list);
                            recyclerView.scrollToPosition(position);

                            // Dismissing the popup triggers its listener, which unchecks the type
                            // button.
                            mListPopWindow.dissmiss();
                            mPage = 1;

                            // Brands are fetched per type, so choosing a type clears the brand
                            // filter and resets its label.
                            mChooseBrand = "";
                            mBrandButton.setText("品牌");

                            // The "全部" entry restores the button's default label instead of
                            // showing its own name.
                            if (mItem.getName().equals("全部"))
                                mTypeButton.setText("类型");
                            else
                                mTypeButton.setText(mItem.getName());

                            getNetData(mPage);
                        }
                    });
                }
            };
            mTypeAdapter.setData(mTypeList);
            recyclerView.setAdapter(mTypeAdapter);

            mListPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                    .setView(contentView)
                    .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mTypeButton.setChecked(false);
                        }
                    })
                    .setTouchable(true)
                    .setOutsideTouchable(true)
                    .create()
                    .showAsDropDown(mTypeButton, 0, 5);

            // A tap on the bg frame also closes the popup and unchecks the button.
            frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListPopWindow.dissmiss();
                    mTypeButton.setChecked(false);
                }
            });
        }
    }

    private void showBrand() {
        getBrandLlist();
    }

    private void getBrandLlist() {
        // Fetches brands for the chosen type each time the brand popup opens. Without a real type
        // it shows a warning, unchecks the button and sends no request.
        Apiservice apiservice = ApiUtil.getInstance().create();

        HashMap<String, Object> param = new HashMap<>();

        if (Util.isEmpty(mChooseType) || mChooseType.equals("0")) {
            showTost("请先选择设备类型", Toast.LENGTH_LONG);
            mBrandButton.setChecked(false);
            return;
        }

        param.put("typeId", mChooseType);
        showProgress(this.getClass().getSimpleName());
        apiservice.getBrandList(param).enqueue(new Callback<ApiResponseBody<List<BrandVO>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<BrandVO>>> call, Response<ApiResponseBody<List<BrandVO>>> response) {
                if (response.isSuccessful()) {
                    // The "全部" entry with an empty id goes first; picking it clears mChooseBrand
                    // through the BrandAdapter callback.
                    list = response.body().getResult();
                    BrandVO brandVO = new BrandVO();
                    brandVO.setName("全部");
                    brandVO.setIsHot(1);
                    brandVO.setTypeId(0);
                    brandVO.setId("");
                    list.add(0, brandVO);
                    initData();
                } else {
                    dismissProgress();
                    showTost(response.raw().message(), Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<BrandVO>>> call, Throwable t) {
                dismissProgress();
                ApiException exception = ExceptionHandle.handleException(t);
                showTost(exception.getMessage(), Toast.LENGTH_LONG);
            }
        });
    }

    private void initData() {
        // Shows the brand popup, building it on first use, and loads list into mBAdapter. On both
        // paths the popup is shown before its data is set.
        if (mBrandPopWindow != null) {
            mBrandPopWindow.showAsDropDown(mBrandButton, 0, 5);
            mBAdapter.setData(list);
        } else {
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_choose_brand, null);

            final ListView mBrandListView = (ListView) contentView.findViewById(R.id.list);
            final WordsNavigation mBrandWordNavigation = (WordsNavigation) contentView.findViewById(R.id.words);

            mBrandWordNavigation.setOnWordsChangeListener(new WordsNavigation.onWordsChangeListener() {
                @Override
                public void wordsChange(String words) {
                    // The index letter "#" stands for the "热门品牌" section. Otherwise the first
                    // entry whose head char equals the word, either as it is or upper-cased, is
                    // selected; if nothing matches, the list does not move.
                    if (words.equals("#"))
                        words = "热门品牌";
                    for (int i = 0; i < mBAdapter.getData().size(); i++) {
                        if (((BrandListVO) mBAdapter.getData().get(i)).getHeadChar().equals(words)) {
                            mBrandListView.setSelection(i);
                            return;
                        }
                        if (words.equals(((BrandListVO) mBAdapter.getData().get(i)).getHeadChar().toUpperCase())) {
                            mBrandListView.setSelection(i);
                            return;
                        }
                    }
                }
            });
            mBrandListView.setAdapter(mBAdapter);
            mBrandListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Keeps the index highlight on the section of the first visible entry, using
                    // "#" for "热门品牌".
                    if (mBAdapter.getData().size() > 0) {
                        if (((BrandListVO) mBAdapter.getData().get(firstVisibleItem)).getHeadChar().equals("热门品牌")) {
                            mBrandWordNavigation.setTouchIndex("#");
                        } else {
                            mBrandWordNavigation.setTouchIndex(((BrandListVO) mBAdapter.getData().get(firstVisibleItem)).getHeadChar().toUpperCase());
                        }
                    }
                }
            });

            mBrandPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                    .setView(contentView)
                    .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mBrandButton.setChecked(false);
                        }
                    })
                    .setTouchable(true)
                    .setOutsideTouchable(true)
                    .create()
                    .showAsDropDown(mBrandButton, 0, 5);


            mBAdapter.setData(list);
        }
    }

    /**
     * Index of the highlighted province; reset to 0 every time the city popup opens.
     */
    int mChoosePositon = 0;
    /**
     * Name of the province last tapped since the previous city choice; stays "全部" until a province
     * is tapped.
     */
    private String cityText = "全部";

    private void showCity() {
        // Until the worker thread has posted the parsed areas there is nothing to show, so the
        // button is unchecked and no popup opens.
        if (provinceData.isEmpty()) {
            mCityButton.setChecked(false);
            return;
        }
        mChoosePositon = 0;
        if (mCityPopWindow != null) {
            mCityPopWindow.showAsDropDown(mCityButton, 0, 5);
            // Reopening always starts on province 0: the highlight is redrawn and that province's
            // cities are shown.
            mProviceAdapter.notifyDataSetChanged();
            mCityAdapter.setData(provinceData.get(mChoosePositon).getCitys());
        } else {
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_choose_city, null);

            mProviceRecyclerView = (RecyclerView) contentView.findViewById(R.id.left_recycler);
            mCityRecyclerView = (RecyclerView) contentView.findViewById(R.id.right_recycler);
            mProviceAdapter = new BaseAdapter(getActivity()) {
                @Override
                public BaseViewHolder getViewHolder(ViewGroup parent, final int viewType) {
                    return new BaseViewHolder(LayoutInflater
                            .from(getActivity()).inflate(R.layout.item_province, parent, false), new BaseViewHolder.Callbacks() {
                        @Override
                        public void bind(BaseViewHolder holder, Object item) {
                            if (item instanceof ProvinceVO) {
                                ProvinceVO mItem = (ProvinceVO) item;
                                TextView tv = (TextView) holder.getView(R.id.textView);
                                tv.setText(mItem.getAreaname());
                                // viewType comes from getItemViewType below, which returns 1 for
                                // the highlighted province. That row gets a white background, and
                                // all other rows get grey.
                                if (viewType == 1) {
                                    tv.setBackgroundColor(Color.WHITE);
                                } else {
                                    tv.setBackgroundColor(Color.parseColor("#e0e0e0"));
                                }
                            }
                        }

                        @Override
                        public void onItemClick(View view, int position) {
                            mChoosePositon = position;
                            // notifyDataSetChanged makes every row re-evaluate its view type,
                            // which moves the highlight to the tapped province.
                            mProviceAdapter.notifyDataSetChanged();
                            mProviceRecyclerView.smoothScrollToPosition(mChoosePositon);

                            ProvinceVO mItem = (ProvinceVO) mProviceAdapter.getData().get(mChoosePositon);
                            mCityAdapter.setData(mItem.getCitys());
                            mCityRecyclerView.smoothScrollToPosition(0);
                            // The province filter is set only when a city is tapped.
                            cityText = mItem.getAreaname();
                        }
                    });
                }

                @Override
                public int getItemViewType(int position) {
                    if (position == mChoosePositon) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            };
            mCityAdapter = new BaseAdapter(getActivity()) {
                @Override
                public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                    return new BaseViewHolder(LayoutInflater
                            .from(getActivity()).inflate(R.layout.item_city, parent, false), new BaseViewHolder.Callbacks() {
                        @Override
                        public void bind(BaseViewHolder holder, Object item) {
                            if (item instanceof ProvinceVO.City) {
                                ProvinceVO.City mItem = (ProvinceVO.City) item;
                                TextView tv = (TextView) holder.getView(R.id.city);
                                tv.setText(mItem.getAreaname());
                            }
                        }

                        @Override
                        public void onItemClick(View view, int position) {
                            ProvinceVO.City city = (ProvinceVO.City) mCityAdapter.getData().get(position);
                            // The province id comes from the highlighted province. A city with
                            // areaid 110100 forces it to 110000, and position 0 ("全部") forces it
                            // to 0, so no area is sent.
                            mChoosePro = ((ProvinceVO) mProviceAdapter.getData().get(mChoosePositon)).getAreaid();
                            if (city.getAreaid() == 110100) {
                                mChoosePro = 110000;
                            }
                            if (mChoosePositon == 0) {
                                mChoosePro = 0;
                            }
                            mChooseCity = city.getAreaid();
                            mPage = 1;
                            hideCity();
                            // Label rules: if no province was tapped, the label is "地区"; if the
                            // province's "全部" city was picked, it is the province name; otherwise
                            // it is the city name. For example, tapping province X and then its
                            // "全部" city gives the label X, mChoosePro set to X's id, and
                            // mChooseCity 0.
                            if (cityText.equals("全部"))
                                mCityButton.setText("地区");
                            else if (city.getAreaname().equals("全部"))
                                mCityButton.setText(cityText);
                            else
                                mCityButton.setText(city.getAreaname());
                            // Reset so that the next city pick starts without a tapped province.
                            cityText = "全部";
                            getNetData(mPage);
                        }
                    });
                }
            };

            mCityRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            mProviceRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

            mCityRecyclerView.setAdapter(mCityAdapter);
            mProviceRecyclerView.setAdapter(mProviceAdapter);

            // The province adapter is given provinceData itself, and the city list starts with the
            // cities of province 0.
            mProviceAdapter.setData(provinceData);
            mCityAdapter.setData(provinceData.get(0).getCitys());

            mCityPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                    .setView(contentView)
                    .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mCityButton.setChecked(false);
                        }
                    })
                    .setTouchable(true)
                    .setOutsideTouchable(true)
                    .create()
                    .showAsDropDown(mCityButton, 0, 5);
        }
    }
}
