/*
 * Shows a paged list of rental listings from Apiservice.findLeaseInfo and narrows it through four
 * drop-down panels: device type, brand, region, and a panel of price, tonnage and time-limit
 * options. Each choice writes filter fields, resets mPage to 1 and calls getNetData, which
 * rebuilds the whole request from those fields. Panels are built on first open and reused. Region
 * data is parsed from the City.plist asset on a background thread and handed to the main thread. A
 * RentMachineEvent switches the mode between 0 and 1, which changes the publish screen and which
 * filters are sent.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.telbetia.eventbus.RentMachineEvent;
import com.telbetia.model.BrandVO;
import com.telbetia.model.DeviceTypeVO;
import com.telbetia.model.ProvinceVO;
import com.telbetia.model.RentInfoVO;
import com.telbetia.modulebase.common.adapter.BaseAdapter;
import com.telbetia.modulebase.common.adapter.BaseViewHolder;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.modulebase.common.util.Util;
import com.telbetia.test.BrandListVO;
import com.telbetia.user.activity.PublishQiuzuActicity;
import com.telbetia.user.activity.PublishRentActicity;
import com.telbetia.user.activity.RentDetailActivity;
import com.telbetia.utils.CustomPopWindow;
import com.telbetia.utils.ImageDisplayUtil;
import com.telbetia.widget.RefreshRecyclerView;
import com.telbetia.widget.WordsNavigation;
import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RentMachineFragment extends BaseFragment {
    /**
     * Index of the highlighted row in the region popup's province list. showCity resets it to 0 on
     * every opening, so the leading "全部" province starts out selected.
     */
    int mChoosePositon = 0;
    private BaseAdapter mProviceAdapter, mCityAdapter;
    @InjectView(R.id.recycle)
    RefreshRecyclerView mRefreshRecyclerView;
    /**
     * mRecyclerView is the inner list of mRefreshRecyclerView. The other two are the left and
     * right lists of the region popup and stay null until that popup is first built.
     */
    private RecyclerView mRecyclerView, mProviceRecyclerView, mCityRecyclerView;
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
    private BaseAdapter mBaseAdapter;
    private BrandAdapter mBAdapter;
    /**
     * Page of the last requested load. Page 1 replaces the shown rows; higher pages append to them
     * in getNetData.
     */
    private int mPage = 1;
    /**
     * Each popup stays null until its panel is first opened and is then reused. The hide methods
     * check for null for that reason.
     */
    private CustomPopWindow mListPopWindow = null, mBrandPopWindow = null, mCityPopWindow = null, mSelectPopWindow = null;
    /**
     * Filled once, on the main thread, from the City.plist parse started in initView. It is empty
     * until then, and showCity refuses to open while it is empty.
     */
    List<ProvinceVO> provinceData = new ArrayList<>();
    private String userid;
    /**
     * Listing mode, 0 or 1, set only by onRentMachineEvent. It picks the publish screen, whether
     * the price filter or the time-limit filters are sent, and which section the filter panel
     * shows.
     */
    private int type = 0;
    private BaseAdapter mTypeAdapter;
    private List<DeviceTypeVO> mTypeList = new ArrayList<>();
    /**
     * Selected device type id. Empty or "0" means no type filter, and the brand panel needs a real
     * type before it opens.
     */
    private String mChooseType = "";
    private String mChooseBrand = "";
    /**
     * Province and city area ids sent as filters. 0 means no filter, and a city is sent only with
     * a non-zero province.
     */
    private int mChoosePro = 0;
    private int mChooseCity = 0;
    private LinearLayout mContainer;
    /**
     * Filter values last confirmed in the filter panel. Empty strings are left out of the request.
     */
    private String minTimeLimit = "";
    private String maxTimeLimit = "";
    private String tonnage = "";
    private String price = "";
    private TextView mMIN;
    private TextView mMAX;
    private LinearLayout mGongQIll, mPricell;
    /**
     * Rows loaded so far, split by state. mWait holds state 0 and mRented every other state; lists
     * is the two joined in that order and handed to the adapter.
     */
    private ArrayList mWait = new ArrayList();
    private ArrayList mRented = new ArrayList();
    private ArrayList lists = new ArrayList();
    /**
     * Brand list with a leading "全部" entry. Once non-empty it is reused by getBrandLlist without
     * another request until the type changes.
     */
    private List<BrandVO> list;
    /**
     * Name of the province last tapped in the region popup, used to label the region button. It
     * goes back to "全部" after each city choice.
     */
    private String cityText = "全部";
    /**
     * Checkboxes of the filter panel, filled when it is first built. The index of each checked box
     * becomes one value in the tonnage or price filter.
     */
    CheckBox[] Weight = new CheckBox[6];
    CheckBox[] Price = new CheckBox[5];

    public RentMachineFragment() {
        // Required empty public constructor
    }

    /**
     * Injects the annotated views before anything uses them, then registers for RentMachineEvent.
     * onDestroyView undoes both, so the two steps must stay paired.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_rent_machine, container, false);
        ButterKnife.inject(this, view);
        EventBus.getDefault().register(this);
        // The inflated layout is handed to the base class as the container argument, and whatever
        // the base class returns becomes the fragment's view.
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    /**
     * Wires the list, the four filter buttons and the brand adapter, and starts parsing the region
     * data. It reads the injected fields, so it depends on ButterKnife.inject having run in
     * onCreateView.
     */
    @Override
    protected void initView(View contentView) {
        this.setHasOptionsMenu(true);
        getBaseActivity().setBackNavigationIcon();
        userid = PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID);
        // The starting type filter comes from the host activity's "typeId" extra. getStringExtra
        // gives null when that extra is absent.
        mChooseType = getActivity().getIntent().getStringExtra("typeId");
        // Both the load-more and the refresh action hand over the page the widget wants. Storing
        // it in mPage keeps the field in step with the request just sent.
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                getNetData(mPage);
            }
        });
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                getNetData(mPage);
            }
        });
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // The four filter buttons are kept mutually exclusive by hand. Each click checks its own
        // button, unchecks the other three, opens its own panel and closes the other three.
        mTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        mBrandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        mCityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        mSelectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTypeButton.setChecked(false);
                mBrandButton.setChecked(false);
                mCityButton.setChecked(false);
                mSelectButton.setChecked(true);
                hidePopListView();
                hideBrand();
                hideCity();
                showSelect();
            }
        });
        // Main list adapter. Its rows are RentInfoVO.DataListBean items in the order getNetData
        // sets, with waiting rows first.
        mBaseAdapter = new BaseAdapter(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_used_machine, parent, false), new BaseViewHolder.Callbacks() {


                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        if (data instanceof RentInfoVO.DataListBean) {
                            RentInfoVO.DataListBean rentInfoVO = (RentInfoVO.DataListBean) data;
                            // Only the row at index 0 shows the tvLine separator; every later row
                            // hides it.
                            if (mBaseAdapter.getItemIndex(rentInfoVO) == 0)
                                holder.getView(R.id.tvLine).setVisibility(View.VISIBLE);
                            else
                                holder.getView(R.id.tvLine).setVisibility(View.GONE);
                            ImageView view = (ImageView) holder.getView(R.id.iv_saled);
                            ImageView imageView = (ImageView) holder.getView(R.id.iv_machine);
                            ImageDisplayUtil.LoadNetImageWithUrl(imageView, getActivity(), rentInfoVO.getBanner_pic());
                            holder.setText(R.id.tv_used_machine_name, rentInfoVO.getTitle());
                            // The location text removes every "省" from the province name and every
                            // "市" from the city name, then joins the two with a space.
                            holder.setText(R.id.detail, rentInfoVO.getPro_name().replaceAll("省", "") + " "
                                    + rentInfoVO.getCity_name().replaceAll("市", ""));
                            holder.setText(R.id.tv_price, Utils.D2I(rentInfoVO.getPrice())+"");
                            // add_time is parsed with the pattern yyyy.MM.dd HH:mm:ss and turned
                            // into display text by Utils.getAskTime.
                            holder.setText(R.id.addTime, Utils.getAskTime(Util.StrToDate(rentInfoVO.getAdd_time(), "yyyy.MM.dd HH:mm:ss")));
                            holder.setText(R.id.tvUnit, rentInfoVO.getPrice_unit());
                        }
                    }

                    @Override
                    public void onItemClick(View itemView, int position) {
                        // Reads the tapped row from the adapter's data by position. It passes the
                        // listing id as a string and the price unit to RentDetailActivity.
                        RentInfoVO.DataListBean rentInfoVO = (RentInfoVO.DataListBean) mBaseAdapter.getData().get(position);
                        Intent intent = new Intent(getActivity(), RentDetailActivity.class);
                        intent.putExtra("id", String.valueOf(rentInfoVO.getIdX()));
                        intent.putExtra("unit", rentInfoVO.getPrice_unit());
                        startActivity(intent);
                    }
                });
            }
        };
        // The inner list of the refresh widget gets a vertical layout manager before the adapter
        // is attached.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mBaseAdapter);
        // Parses City.plist off the main thread into a local list, so provinceData itself is only
        // touched on the main thread through the Handler post below.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ProvinceVO> parsed = new ArrayList<>();
                try {
                    InputStream inputStream = getActivity().getAssets().open("City.plist");
                    NSArray rootArray;
                    try {
                        rootArray = (NSArray) PropertyListParser.parse(inputStream);
                    } finally {
                        // Closing the stream in finally releases it even when parsing throws.
                        inputStream.close();
                    }
                    NSDictionary provinceObj;//获取根节点的第i个省
                    ProvinceVO provinceVO;
                    List<ProvinceVO.City> citys;
                    String provinceID;
                    String provinceName;
                    NSArray arry;//城市
                    NSDictionary cityObj;
                    String cityID;
                    String cityName;
                    // Provinces, and below them the cities of each province, are read from the
                    // last index down, so parsed holds both in reverse file order. Example: file
                    // order A, B, C becomes C, B, A.
                    for (int i = rootArray.count() - 1; i >= 0; i--) {
                        provinceObj = (NSDictionary) rootArray.objectAtIndex(i);
                        provinceVO = new ProvinceVO();
                        citys = new ArrayList<>();
                        provinceID = provinceObj.objectForKey("areaid").toJavaObject().toString();
                        provinceName = provinceObj.objectForKey("areaname").toJavaObject().toString();
                        arry = (NSArray) provinceObj.objectForKey("citys");
                        for (int j = arry.count() - 1; j >= 0; j--) {
                            cityObj = (NSDictionary) arry.objectAtIndex(j);
                            cityID = cityObj.objectForKey("areaid").toJavaObject().toString();
                            cityName = cityObj.objectForKey("areaname").toJavaObject().toString();
                            ProvinceVO.City city = new ProvinceVO.City();
                            // Area ids go through Integer.parseInt, so a non-numeric id throws and
                            // ends the parse in the catch below.
                            city.setAreaid(Integer.parseInt(cityID));
                            city.setAreaname(cityName);
                            citys.add(city);
                        }
                        // Each province gets a "全部" city with area id 0 at the top of its city
                        // list. Choosing it sets mChooseCity to 0, which getNetData treats as no
                        // city filter.
                        ProvinceVO.City c = new ProvinceVO.City();
                        c.setAreaid(0);
                        c.setAreaname("全部");
                        citys.add(0, c);
                        provinceVO.setAreaid(Integer.parseInt(provinceID));
                        provinceVO.setAreaname(provinceName);
                        provinceVO.setCitys(citys);
                        parsed.add(provinceVO);
                    }
                    //将 全部 添加至点击区域列表第一条
                    ProvinceVO pro1 = new ProvinceVO();
                    // The leading "全部" province has id 0 and a single "全部" city, so choosing it
                    // clears both region filters.
                    pro1.setAreaid(0);
                    pro1.setAreaname("全部");
                    List<ProvinceVO.City> cs = new ArrayList<>();
                    ProvinceVO.City cunit = new ProvinceVO.City();
                    cunit.setAreaid(0);
                    cunit.setAreaname("全部");
                    cs.add(cunit);
                    pro1.setCitys(cs);
                    parsed.add(0, pro1);
                } catch (Exception e) {
                    // A failure is only printed. Whatever was parsed before it is still posted,
                    // possibly nothing; an empty result keeps the region panel from opening.
                    e.printStackTrace();
                }
                // Posting to the main looper makes the add to provinceData run on the same thread
                // that reads it in showCity.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        provinceData.addAll(parsed);
                    }
                });
            }
        }).start();
        // Brand list adapter. Choosing a brand stores its id, shows its name on the button (or
        // "品牌" when the id is empty), closes the panel and reloads page 1.
        mBAdapter = new BrandAdapter(getActivity(), new BrandAdapter.ItemCallback() {
            @Override
            public void onItemClick(String name, String id) {
                mChooseBrand = id;
                if (Util.isEmpty(id)) {
                    mBrandButton.setText("品牌");
                } else {
                    mBrandButton.setText(name);
                }
                hideBrand();
                mPage = 1;
                getNetData(1);
            }

            @Override
            public void onDataSetComplete() {
                dismissProgress();
            }

            @Override
            public void onStartSetData() {
                showProgress(getClass().getSimpleName());
            }
        });

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The finish menu is reused, and its first item is retitled "发布".
        inflater.inflate(R.menu.finish, menu);
        menu.getItem(0).setTitle("发布");
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Mode 0 opens PublishRentActicity and mode 1 opens PublishQiuzuActicity, each only after
        // checkIsLogin passes.
        if (type == 0) {
            if (checkIsLogin("登录后可体验更多内容")) {
                startActivity(new Intent(getActivity(), PublishRentActicity.class));
            }
        } else {
            if (checkIsLogin("登录后可体验更多内容")) {
                startActivity(new Intent(getActivity(), PublishQiuzuActicity.class));
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void loadData() {
        visibleLoading();
        getType();
        getNetData(mPage);
    }

    /**
     * 获取类型列表
     */
    private void getType() {
        // Loads device types with an empty query and puts a "全部" entry with id "0" first.
        // getNetData treats that id as no type filter.
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> map = new HashMap<>();
        apiservice.getTypeList(map).enqueue(new Callback<ApiResponseBody<List<DeviceTypeVO>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<DeviceTypeVO>>> call, Response<ApiResponseBody<List<DeviceTypeVO>>> response) {
                if (response.isSuccessful()) {
                    mTypeList.clear();
                    mTypeList = response.body().getResult();
                    DeviceTypeVO deviceTypeVO = new DeviceTypeVO();
                    deviceTypeVO.setId("0");
                    deviceTypeVO.setName("全部");
                    mTypeList.add(0, deviceTypeVO);
                    // The type popup may not exist yet. When it is built later, showPopListView
                    // gives it mTypeList directly.
                    if (mTypeAdapter != null)
                        mTypeAdapter.setData(mTypeList);
                } else {
                    // An unsuccessful HTTP response only shows the status message and leaves
                    // mTypeList as it was.
                    showTost(response.raw().message(), 1);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<DeviceTypeVO>>> call, Throwable t) {
                ApiException apiException = ExceptionHandle.handleException(t);
                showTost(apiException.getMessage(), 1);
            }
        });
    }

    /**
     * Builds the lease query from the current filter fields and replaces or extends the list. The
     * parameter shadows the field, so the response handler compares against the page this request
     * was sent for.
     */
    private void getNetData(int mPage) {
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> map = new HashMap<>();
        // userid, type and page are sent on every request. Every other key is added only when its
        // filter has a value.
        map.put("userid", userid);
        map.put("type", type);
        map.put("page", mPage);
        if (!Util.isEmpty(tonnage)) {
            map.put("tonnage", tonnage);
        }
        // Mode 0 sends only the price filter and mode 1 only the two time limits; tonnage is sent
        // in both modes.
        if (type == 0) {
            if (!Util.isEmpty(price))
                map.put("price", price);
        } else {
            if (!Util.isEmpty(minTimeLimit)) {
                map.put("minTimeLimit", minTimeLimit);
            }
            if (!Util.isEmpty(maxTimeLimit)) {
                map.put("maxTimeLimit", maxTimeLimit);
            }
        }
        // With a real type chosen, a brand filter is sent in place of the type filter, not
        // alongside it. With no type chosen, neither key is sent.
        if (!Util.isEmpty(mChooseType) && !mChooseType.equals("0")) {
            if (!Util.isEmpty(mChooseBrand)) {
                map.put("brandIds", mChooseBrand);
            } else {
                map.put("typeId", mChooseType);
            }
        }
        // areaId is sent only when it is non-zero, and cityId only alongside it.
        if (mChoosePro != 0) {
            map.put("areaId", mChoosePro);
            if (mChooseCity != 0) {
                map.put("cityId", mChooseCity);
            }
        }
        apiservice.findLeaseInfo(map).enqueue(new Callback<ApiResponseBody<RentInfoVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<RentInfoVO>> call, Response<ApiResponseBody<RentInfoVO>> response) {
                inVisibleLoading();
                // ButterKnife.reset in onDestroyView nulls the injected views, so a response
                // arriving after the view is gone stops here.
                if (mRefreshRecyclerView == null) {
                    Log.i("JGAPP", "mRefreshRecyclerView == null");
                    return;
                }
                // Ends the widget's page-loading state before the result is examined, so it ends
                // on success and on error alike.
                mRefreshRecyclerView.endPage();
                if (response.isSuccessful()) {
                    List<RentInfoVO.DataListBean> list = response.body().getResult().getDataList();
                    // Page 1 replaces everything, so the three row lists are cleared before the
                    // new rows are sorted in.
                    if (mPage == 1) {
                        mWait.clear();
                        mRented.clear();
                        lists.clear();
                        // An empty first page hides the list and shows noDataTV without replacing
                        // the adapter's data.
                        if (list.size() == 0) {
                            showNoData();
                        } else {
                            hideNoData();
                            // Rows with state 0 go to mWait and every other state to mRented;
                            // lists then joins them waiting-first. Example: states 1, 0, 2, 0 come
                            // out as 0, 0, 1, 2, each group keeping its arrival order.
                            for (RentInfoVO.DataListBean listBean : list
                                    ) {
                                if (listBean.getState() == 0) {
                                    mWait.add(listBean);
                                } else {
                                    mRented.add(listBean);
                                }
                            }
                            lists.addAll(mWait);
                            lists.addAll(mRented);
                            mBaseAdapter.setData(lists);
                            // Tells the widget that page mPage loaded, so that load-more can ask
                            // for the following page.
                            mRefreshRecyclerView.showNextMore(mPage);
                        }

                    } else {
                        // An empty later page marks the end with showNoMore and leaves the shown
                        // rows unchanged.
                        if (list.size() == 0) {
                            mRefreshRecyclerView.showNoMore();
                            return;
                        }
                        // Later pages append to mWait and mRented, which still hold earlier pages,
                        // and then rebuild lists from both. Across all loaded pages every waiting
                        // row stays ahead of every rented one. Example: page 1 gives W1, R1 and
                        // page 2 gives W2, so the list shows W1, W2, R1.
                        lists.clear();
                        for (RentInfoVO.DataListBean listBean : list
                                ) {
                            if (listBean.getState() == 0) {
                                mWait.add(listBean);
                            } else {
                                mRented.add(listBean);
                            }
                        }
                        lists.addAll(mWait);
                        lists.addAll(mRented);
                        mBaseAdapter.setData(lists);
                        mRefreshRecyclerView.showNextMore(mPage);
                    }
                } else {
                    showTost(response.raw().message(), 1);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<RentInfoVO>> call, Throwable t) {
                inVisibleLoading();
                if (mRefreshRecyclerView == null) {
                    Log.i("JGAPP", "mRefreshRecyclerView == null");
                    return;
                }
                mRefreshRecyclerView.endPage();
                ApiException apiException = ExceptionHandle.handleException(t);
                // Failures are reported by kind: an invalid token shows the login prompt, then a
                // network condition flagged by isNetConnected shows the network prompt, and
                // anything else shows its message in a toast.
                if (apiException.isTokenInvalid()) {
                    //token失效 显示未登录界面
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
     * showNoData and hideNoData swap visibility between the empty-state text and the list.
     */
    public void showNoData() {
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
        EventBus.getDefault().unregister(this);
        ButterKnife.reset(this);
    }

    /**
     * Runs on the main thread. Event type 100 selects mode 0 and any other type selects mode 1;
     * either way the list restarts at page 1 with the other filters unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRentMachineEvent(RentMachineEvent event) {
        if (event.getType() == 100) {
            type = 0;
            mPage = 1;
            getNetData(mPage);
        } else {
            type = 1;
            mPage = 1;
            getNetData(mPage);
        }
    }

    /**
     * 隐藏设备类型列表
     */
    private void hidePopListView() {
        // Each hide method does nothing until its popup has been built.
        if (mListPopWindow != null)
            mListPopWindow.dissmiss();
    }

    /**
     * 隐藏品牌列表
     */
    private void hideBrand() {
        if (mBrandPopWindow != null)
            mBrandPopWindow.dissmiss();
    }

    private void hideCity() {
        if (mCityPopWindow != null)
            mCityPopWindow.dissmiss();
    }

    private void hideSelect() {
        if (mSelectPopWindow != null)
            mSelectPopWindow.dissmiss();
    }

    /**
     * 显示设备类型
     */
    private void showPopListView() {

        // The type popup is built on first use and only reshown afterwards, so its adapter keeps
        // the check marks from earlier choices.
        if (mListPopWindow != null) {
            mListPopWindow.showAsDropDown(mTypeButton, 0, 5);
        } else {
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.item_recyclerview, null);
            FrameLayout mBg = (FrameLayout) contentView.findViewById(R.id.bg);
            RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recycle);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            mTypeAdapter = new BaseAdapter(getActivity()) {
                @Override
                public BaseViewHolder getViewHolder(final ViewGroup parent, int viewType) {
                    return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_type_choose, parent, false), new BaseViewHolder.Callbacks() {
                        @Override
                        public void bind(final BaseViewHolder holder, Object data) {
                            DeviceTypeVO tvo = (DeviceTypeVO) data;
                            final TextView type = (TextView) holder.getView(R.id.tv_type);
                            final ImageView isChoose = (ImageView) holder.getView(R.id.iv_choose);
                            type.setText(tvo.getName());
                            // The check mark reflects the chosen flag that onItemClick sets on
                            // each DeviceTypeVO.
                            if (tvo.isChoose()) {
                                isChoose.setVisibility(View.VISIBLE);
                            } else {
                                isChoose.setVisibility(View.GONE);
                            }

                        }

                        @Override
                        public void onItemClick(View itemView, int position) {
                            // The chosen type id is taken from the adapter's data at the tapped
                            // position, and the chosen flags of all entries are rewritten to match
                            // it.
                            DeviceTypeVO deviceTypeVO = (DeviceTypeVO) mTypeAdapter.getData().get(position);
                            mChooseType = deviceTypeVO.getId();//选中的类型
                            List lists = mTypeAdapter.getData();
                            for (int i = 0; i < lists.size(); i++) {
                                DeviceTypeVO da = (DeviceTypeVO) lists.get(i);
                                if (da.getId() == deviceTypeVO.getId()) {
                                    da.setChoose(true);
                                } else {
                                    da.setChoose(false);
                                }
                            }
                            mTypeAdapter.setData(lists);
                            recyclerView.scrollToPosition(position);
                            mListPopWindow.dissmiss();
                            mPage = 1;
                            // A new type clears the brand filter and its label and nulls the
                            // cached brand list, so the next brand panel fetches brands for that
                            // type.
                            mChooseBrand = "";
                            mBrandButton.setText("品牌");
                            RentMachineFragment.this.list = null;
                            getNetData(mPage);
                        }
                    });
                }

            };
            // The adapter is filled from mTypeList, which getType keeps up to date from then on
            // through mTypeAdapter.
            mTypeAdapter.setData(mTypeList);
            recyclerView.setAdapter(mTypeAdapter);
            // Full-screen popup shown below the type button. Dismissing it by any route unchecks
            // the button.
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
            // Tapping mBg closes the panel and unchecks the type button.
            mBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListPopWindow.dissmiss();
                    mTypeButton.setChecked(false);
                }
            });
        }


    }

    private void showTypeChoose() {
    }

    /**
     * 显示品牌列表
     */
    private void showBrand() {
        // Opening the brand panel always goes through getBrandLlist, which either reuses the
        // cached list or fetches it first.
        getBrandLlist();
    }

    /**
     * 获取品牌列表
     */
    private void getBrandLlist() {
        // A non-empty cached list is shown directly. Changing type clears it.
        if (list != null && list.size() > 0) {
            initData();
        } else {
            Apiservice mApiservice = ApiUtil.getInstance().create();
            HashMap<String, Object> map = new HashMap<>();
            // Brands are fetched per type, so without a real type the panel does not open: a toast
            // asks for a type and the brand button is unchecked.
            if (!Util.isEmpty(mChooseType) && !mChooseType.equals("0")) {
                map.put("typeId", mChooseType);
                // The progress shown here is hidden below on failure. On success it is left to
                // BrandAdapter's onDataSetComplete callback.
                showProgress(getClass().getSimpleName());
                mApiservice.getBrandList(map).enqueue(new Callback<ApiResponseBody<List<BrandVO>>>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody<List<BrandVO>>> call, Response<ApiResponseBody<List<BrandVO>>> response) {
                        if (response.isSuccessful()) {
                            list = response.body().getResult();
                            // A "全部" entry whose id is a single space is put first. Choosing it
                            // passes that id to the onItemClick callback set up in initView.
                            BrandVO deviceTypeVO = new BrandVO();
                            deviceTypeVO.setName("全部");
                            deviceTypeVO.setIsHot(1);
                            deviceTypeVO.setTypeId(0);
                            deviceTypeVO.setId(" ");
                            list.add(0, deviceTypeVO);
                            // When the popup already exists, its adapter is refilled here and
                            // initData only reshows the popup.
                            if (mBrandPopWindow != null)
                                mBAdapter.setData(list);
                            initData();
                        } else {
                            dismissProgress();
                            showTost(response.raw().message(), 1);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody<List<BrandVO>>> call, Throwable t) {
                        dismissProgress();
                        ApiException apiException = ExceptionHandle.handleException(t);
                        showTost(apiException.getMessage(), 1);
                    }
                });
            } else {
                showTost("请先选择设备类型", 1);
                mBrandButton.setChecked(false);
            }

        }
    }

    /**
     * Shows the brand popup, building it with an index bar on the first call. On later calls the
     * adapter is refilled from list only when it holds no rows.
     */
    private void initData() {
        if (mBrandPopWindow != null) {
            mBrandPopWindow.showAsDropDown(mBrandButton, 0, 5);
            if (mBAdapter.getCount() < 1)
                mBAdapter.setData(list);
        } else {
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_choose_brand, null);
            final ListView mBrandListView = (ListView) contentView.findViewById(R.id.list);
            final WordsNavigation mBrandWordNavigation = (WordsNavigation) contentView.findViewById(R.id.words);
            mBrandWordNavigation.setOnWordsChangeListener(new WordsNavigation.onWordsChangeListener() {
                @Override
                public void wordsChange(String key) {
                    // The index key "#" stands for the heading "热门品牌". The list jumps to the first
                    // row whose head character equals the key, either as is or upper-cased.
                    if (key.equals("#")) {
                        key = "热门品牌";
                    }
                    for (int i = 0; i < mBAdapter.getData().size(); i++) {
                        if (((BrandListVO) mBAdapter.getData().get(i)).getHeadChar().equals(key)) {
                            mBrandListView.setSelection(i);
                            return;
                        } else if (key.equals(((BrandListVO) mBAdapter.getData().get(i)).getHeadChar().toUpperCase())) {
                            mBrandListView.setSelection(i);
                            return;
                        }

                    }
                }
            });
            // The ListView shares mBAdapter with the rest of the fragment, so filling the adapter
            // anywhere updates this list.
            mBrandListView.setAdapter(mBAdapter);
            mBrandListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Keeps the index bar in step with scrolling by highlighting the first visible
                    // row's head character, with "热门品牌" shown as "#".
                    if (mBAdapter.getData().size() > 0) {
                        if (((BrandListVO) mBAdapter.getData().get(firstVisibleItem)).getHeadChar().equals("热门品牌")) {
                            mBrandWordNavigation.setTouchIndex("#");
                        } else {
                            mBrandWordNavigation.setTouchIndex(((BrandListVO) mBAdapter.getData().get(firstVisibleItem)).getHeadChar().toUpperCase());

                        }
                    }


                }
            });
            // Full-screen popup shown below the brand button. Dismissing it unchecks that button.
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
            // The adapter is filled only after the popup has been created and shown.
            mBAdapter.setData(list);
        }


    }

    /**
     * 显示所在城市
     */
    private void showCity() {
        // Until the background parse has posted its result the region panel cannot open, and its
        // button is unchecked at once.
        if (provinceData.isEmpty()) {
            mCityButton.setChecked(false);
            return;
        }
        mChoosePositon = 0;
        if (mCityPopWindow != null) {
            mCityPopWindow.showAsDropDown(mCityButton, 0, 5);
            // Reopening always returns to the first province: its cities are shown, and the
            // province list is redrawn with row 0 highlighted.
            mCityAdapter.setData(provinceData.get(mChoosePositon).getCitys());
            mProviceAdapter.notifyDataSetChanged();
        } else {
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_choose_city, null);
            mProviceRecyclerView = (RecyclerView) contentView.findViewById(R.id.left_recycler);
            mCityRecyclerView = (RecyclerView) contentView.findViewById(R.id.right_recycler);
            mProviceAdapter = new BaseAdapter(getActivity()) {
                @Override
                public int getItemViewType(int position) {
                    // The selected row gets view type 1 and every other row type 0. A holder keeps
                    // the type it was created with, so notifyDataSetChanged is what moves the
                    // white highlight to a newly selected row.
                    if (position == mChoosePositon) return 1;
                    else return 0;
                }

                @Override
                public BaseViewHolder getViewHolder(ViewGroup parent, final int viewType) {
                    return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_province, parent, false), new BaseViewHolder.Callbacks() {
                        @Override
                        public void bind(BaseViewHolder holder, Object data) {
                            if (data instanceof ProvinceVO) {
                                TextView textView = (TextView) holder.getView(R.id.textView);
                                ProvinceVO province = (ProvinceVO) data;
                                textView.setText(province.getAreaname());
                                if (viewType == 1) {
                                    textView.setBackgroundColor(Color.WHITE);
                                } else {
                                    textView.setBackgroundColor(Color.parseColor("#e0e0e0"));
                                }
                            }
                        }

                        @Override
                        public void onItemClick(View itemView, int position) {
                            // Tapping a province only highlights it, shows its cities and records
                            // its name; no filter changes until a city is tapped.
                            mChoosePositon = position;
                            mProviceAdapter.notifyDataSetChanged();
                            mProviceRecyclerView.smoothScrollToPosition(mChoosePositon);
                            ProvinceVO provinceVO = (ProvinceVO) mProviceAdapter.getData().get(position);
                            mCityAdapter.setData(provinceVO.getCitys());
                            mCityRecyclerView.smoothScrollToPosition(0);
                            cityText = provinceVO.getAreaname();
                        }
                    });
                }
            };
            mCityAdapter = new BaseAdapter(getActivity()) {

                @Override
                public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                    return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_city, parent, false), new BaseViewHolder.Callbacks() {
                        @Override
                        public void bind(BaseViewHolder holder, Object data) {
                            if (data instanceof ProvinceVO.City) {
                                ProvinceVO.City city = (ProvinceVO.City) data;
                                TextView Area = (TextView) holder.getView(R.id.city);
                                Area.setText(city.getAreaname());
                            }
                        }

                        @Override
                        public void onItemClick(View itemView, int position) {
                            ProvinceVO.City city = (ProvinceVO.City) mCityAdapter.getData().get(position);
                            // The province id comes from the highlighted province. A city id of
                            // 110100 replaces it with 110000, and the first province row forces 0,
                            // which drops both region filters in getNetData.
                            mChoosePro = ((ProvinceVO) mProviceAdapter.getData().get(mChoosePositon)).getAreaid();
                            if (city.getAreaid() == 110100)
                                mChoosePro = 110000;
                            if (mChoosePositon == 0)
                                mChoosePro = 0;
                            mChooseCity = city.getAreaid();
                            mPage = 1;
                            hideCity();
                            // The region button shows "地区" when cityText is "全部", the city name
                            // for a real city, and otherwise the province name. Example: tapping
                            // province X and then its "全部" city shows X.
                            if (cityText.equals("全部")) {
                                mCityButton.setText("地区");
                            } else if (!city.getAreaname().equals("全部")) {
                                mCityButton.setText(city.getAreaname());

                            } else {
                                mCityButton.setText(cityText);
                            }
                            // cityText goes back to "全部" after each choice, so the next labeling
                            // starts fresh.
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
            // provinceData becomes the province adapter's data, and the cities of the first
            // province fill the right-hand list.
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

    /**
     * Joins the indexes of the checked weight boxes with commas, or returns "" when none is
     * checked. Example: boxes 1 and 4 give "1,4," trimmed to "1,4". Weight must first be filled by
     * showSelect.
     */
    public String getWeight() {
        StringBuilder weight = new StringBuilder();
        for (int i = 0; i < Weight.length; i++) {
            if (Weight[i].isChecked()) {
                weight.append(i + ",");
            }
        }
        if (Util.isEmpty(weight.toString()))
            return "";
        return weight.toString().substring(0, weight.toString().length() - 1);
    }

    /**
     * Works like getWeight over the five price boxes. Example: only box 0 checked gives "0".
     */
    public String getPrice() {
        StringBuilder price = new StringBuilder();
        for (int i = 0; i < Price.length; i++) {
            if (Price[i].isChecked()) {
                price.append(i + ",");
            }
        }
        if (Util.isEmpty(price.toString()))
            return "";
        return price.toString().substring(0, price.toString().length() - 1);
    }

    /**
     * 显示筛选条件
     */
    public void showSelect() {
        if (mSelectPopWindow != null) {
            // The sections are reapplied on every reopening, because the mode can change between
            // openings through onRentMachineEvent.
            if (type == 0) {
                mGongQIll.setVisibility(View.GONE);
                mPricell.setVisibility(View.VISIBLE);
            } else {
                mGongQIll.setVisibility(View.VISIBLE);
                mPricell.setVisibility(View.GONE);
            }
            mSelectPopWindow.showAsDropDown(mCityButton, 0, 5);
        } else {
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.item_select_rent, null);
            mMIN = (TextView) contentView.findViewById(R.id.et_min);
            mMAX = (TextView) contentView.findViewById(R.id.et_max);
            mContainer = (LinearLayout) contentView.findViewById(R.id.ll_container);
            // Setting a listener, even an empty one, makes the container consume taps on itself.
            mContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            FrameLayout mBg = (FrameLayout) contentView.findViewById(R.id.bg);
            // The array order fixes the value each box contributes: Price[i] and Weight[i] add i
            // to the joined filter string.
            Price[0] = (CheckBox) contentView.findViewById(R.id.cb_price1);
            Price[1] = (CheckBox) contentView.findViewById(R.id.cb_price2);
            Price[2] = (CheckBox) contentView.findViewById(R.id.cb_price3);
            Price[3] = (CheckBox) contentView.findViewById(R.id.cb_price4);
            Price[4] = (CheckBox) contentView.findViewById(R.id.cb_price5);
            Weight[0] = (CheckBox) contentView.findViewById(R.id.cb_weight1);
            Weight[1] = (CheckBox) contentView.findViewById(R.id.cb_weight2);
            Weight[2] = (CheckBox) contentView.findViewById(R.id.cb_weight3);
            Weight[3] = (CheckBox) contentView.findViewById(R.id.cb_weight4);
            Weight[4] = (CheckBox) contentView.findViewById(R.id.cb_weight5);
            Weight[5] = (CheckBox) contentView.findViewById(R.id.cb_weight6);
            mGongQIll = (LinearLayout) contentView.findViewById(R.id.ll_gongqi);
            mPricell = (LinearLayout) contentView.findViewById(R.id.ll_price);
            TextView mSure = (TextView) contentView.findViewById(R.id.tv_sure);
            if (type == 0) {
                mGongQIll.setVisibility(View.GONE);
                mPricell.setVisibility(View.VISIBLE);
            } else {
                mGongQIll.setVisibility(View.VISIBLE);
                mPricell.setVisibility(View.GONE);
            }
            mSelectPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                    .setView(contentView)
                    .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mSelectButton.setChecked(false);
                        }
                    })
                    .setTouchable(true)
                    .setOutsideTouchable(true)
                    .create()
                    .showAsDropDown(mCityButton, 0, 5);
            // Confirming reads every input regardless of mode, and getNetData later picks which
            // ones to send. The time limits are sent as the raw text typed.
            mSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    minTimeLimit = mMIN.getText().toString();
                    maxTimeLimit = mMAX.getText().toString();
                    tonnage = getWeight();
                    price = getPrice();
                    hideSelect();
                    mSelectButton.setChecked(false);
                    mPage = 1;
                    getNetData(mPage);
                }
            });
            TextView mReset = (TextView) contentView.findViewById(R.id.tv_reset);
            mReset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doRest();
                }
            });
            mBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectPopWindow.dissmiss();
                    mSelectButton.setChecked(false);
                }
            });
        }
    }

    /**
     * Clears the panel's inputs only. The stored filter values stay in effect until the next
     * confirm.
     */
    private void doRest() {
        mMIN.setText("");
        mMAX.setText("");
        if (Weight != null) {
            for (int i = 0; i < Weight.length; i++) {
                Weight[i].setChecked(false);
            }
        }
        if (Price != null) {
            for (int i = 0; i < Price.length; i++) {
                Price[i].setChecked(false);
            }
        }
    }


}
