/*
 * Lists used machines page by page from a Retrofit endpoint. The user can narrow the list through
 * four drop-down panels: device type, brand, region, and a group of checkboxes. Each panel is a
 * CustomPopWindow that is built on its first open and reused after that. Confirming a choice
 * writes a filter field, sets the page to 1 and calls getNetData, which turns the set filter
 * fields into request parameters. Types and listings load in loadData, and brands are fetched for
 * the chosen type and cached in list. Provinces and cities are parsed from the City.plist asset on
 * a background thread. An EventBus event switches isBusiness and starts a swipe refresh.
 */
package com.telbetia.user.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.telbetia.base.CustomToolBrBaseActivity;
import com.telbetia.eventbus.UsedMachineEvent;
import com.telbetia.model.BrandVO;
import com.telbetia.model.DeviceTypeVO;
import com.telbetia.model.ProvinceVO;
import com.telbetia.model.UsedMachineVO;
import com.telbetia.modulebase.common.adapter.BaseAdapter;
import com.telbetia.modulebase.common.adapter.BaseViewHolder;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.modulebase.common.util.Util;
import com.telbetia.test.BrandListVO;
import com.telbetia.user.activity.PublishUsedMachineActivity;
import com.telbetia.user.activity.UsedMachineDetailActivity;
import com.telbetia.utils.CustomPopWindow;
import com.telbetia.utils.ImageDisplayUtil;
import com.telbetia.widget.RefreshRecyclerView;
import com.telbetia.widget.WordsNavigation;
import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListParser;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UsenMachineFragment extends BaseFragment {
    /**
     * initView casts the host activity to this type. Hosting the fragment in any other activity
     * therefore throws ClassCastException there.
     */
    CustomToolBrBaseActivity customToolBrBaseActivity;

    /**
     * Page sent with the next listing request. The refresh and load-more actions overwrite it with
     * the page the widget passes, and each confirmed filter choice sets it to 1. A response for
     * page 1 replaces the list, while a higher page appends to it.
     */
    private int mPage = 1;
    @InjectView(R.id.recycle)
    RefreshRecyclerView mRefreshRecyclerView;//列表

    @InjectView(R.id.rd_type)
    RadioButton mTypeButton;//类型

    @InjectView(R.id.rd_brand)
    RadioButton mBrandButton;//品牌

    @InjectView(R.id.rd_city)
    RadioButton mCityButton;//地区

    @InjectView(R.id.rd_select)
    RadioButton mSelectButton;//筛选

    @InjectView(R.id.tv_no_data)
    TextView noDataTV;//暂无数据提醒

    /**
     * Hidden in initView, so publishing is reached through the options menu, which checks login
     * first.
     */
    @InjectView(R.id.release)
    TextView release;//发布

    private RecyclerView mRecyclerView;//第一个Recycleview;
    private BaseAdapter mBaseAdapter; //Adapter
    /**
     * Created on the first open of the type panel. Until then getType cannot push data into it,
     * and the panel reads mTypeList when it is built.
     */
    BaseAdapter mTypeAdapter;//类型adapter
    /**
     * The four panels stay null until first shown, and are then kept and shown again. Each hide
     * method does nothing while its panel is null.
     */
    private CustomPopWindow mListPopWindow = null;
    private CustomPopWindow mBrandPopWindow = null;
    private CustomPopWindow mCityPopWindow = null;
    private CustomPopWindow mSelectPopWindow = null;
    // 品牌adapter
    private BrandAdapter mBAdapter;
    private RecyclerView mProviceRecyclerView; //左侧省recyclerview
    private RecyclerView mCityRecyclerView;  //右侧城市recyclerview
    /**
     * Its getItemViewType marks the row at mChoosePositon as view type 1, and that row binds with
     * a white background.
     */
    private BaseAdapter mProviceAdapter;//左侧省的adapter
    private BaseAdapter mCityAdapter;//右局城市的adapter
    /**
     * Built on a background thread from City.plist and assigned once complete. On success, index 0
     * is an "all" province with areaid 0 and a single "all" city.
     */
    volatile List<ProvinceVO> provinceData = new ArrayList<ProvinceVO>();

    //------------------------------筛选需要值-------------------------------------
    private List<DeviceTypeVO> mTypeList = new ArrayList<>();
    /**
     * Sent as isBusiness on every listing request. Only onUsedMachineEvent changes it, setting it
     * to 0 or 1.
     */
    private int isBusiness = 0;//获取二手设备还是维修商的二手设备
    /**
     * Starts from the typeId argument and is then set by the type panel. Empty or "0" means no
     * type filter. A real type must be set before brands can be loaded.
     */
    private String mChooseType = "";//选择类型
    /**
     * Brand id from the brand panel, cleared whenever a new type is picked. When a real type is
     * also set, it is sent as brandIds in place of typeId.
     */
    private String mChooseBrand = "";//选择品牌
    /**
     * areaid of the chosen province. A value of 0 sends neither areaId nor cityId.
     */
    private int mChoosePro = 0;//选择省
    /**
     * areaid of the chosen city. It is sent only when mChoosePro is non-zero, and 0 means all
     * cities of that province.
     */
    private int mChooseCity = 0;//选择城市
    private boolean reset = true;
    /**
     * This field and the three below hold the comma-joined indices of the checked boxes in each
     * filter group. They are filled only when the filter panel is confirmed, and an empty value is
     * not sent.
     */
    private String workingHours = "";
    private String productionDate = "";
    private String tonnage = "";
    private String price = "";
    /**
     * Index into provinceData of the highlighted province. Each open of the region panel sets it
     * back to 0.
     */
    int mChoosePositon = 0;//选中的省份位置
    /**
     * Name of the province last tapped in the region panel, or 全部. A city click uses it to label
     * mCityButton and then sets it back to 全部.
     */
    private String cityText = "全部";

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_used_machine, container, false);
        // Binds the seven @InjectView fields to views inside rootView.
        ButterKnife.inject(this, rootView);
        // Registered here and unregistered in onDestroyView, so events only arrive while the view
        // exists.
        EventBus.getDefault().register(this);
        // Arguments must be set, or this call throws NullPointerException. The typeId argument
        // preselects the type filter for the first listing request.
        mChooseType = getArguments().getString("typeId");
        View view = super.onCreateView(inflater, rootView, savedInstanceState);
        return view;
    }

    @Override
    protected void initView(View view) {
        setHasOptionsMenu(true);//发布
        // Refresh and load-more both store the page the widget passes and fetch it. getNetData
        // decides from page == 1 whether to replace the list or append to it.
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
        release.setVisibility(View.GONE);
        release.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), PublishUsedMachineActivity.class));
            }
        });
        // Items are shown in the RecyclerView that mRefreshRecyclerView wraps, so the layout
        // manager and adapter are set on this inner view.
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        customToolBrBaseActivity = (CustomToolBrBaseActivity) getActivity();
        customToolBrBaseActivity.setCustomBackNavigation(true);

        //类型选择点击事件
        mTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the four filter buttons checks itself, unchecks the other three, and
                // shows its own panel while dismissing the other panels.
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

        //品牌选择弹框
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

        //选择城市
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

        //筛选选择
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
        /**
         *定义适配器
         */
        mBaseAdapter = new BaseAdapter(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_used_machine, parent, false), new BaseViewHolder.Callbacks() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        if (data instanceof UsedMachineVO) {
                            UsedMachineVO usedMachineVO = (UsedMachineVO) data;
                            // The position is looked up in the adapter data by item, not taken
                            // from the holder. The tvLine divider shows only for the item at index
                            // 0.
                            int pos = mBaseAdapter.getItemIndex(usedMachineVO);

                            if (pos == 0) {
                                holder.getView(R.id.tvLine).setVisibility(View.VISIBLE);
                            } else {
                                holder.getView(R.id.tvLine).setVisibility(View.GONE);
                            }
                            ImageView ivSaled = (ImageView) holder.getView(R.id.iv_saled);
                            ImageDisplayUtil.LoadNetImage((ImageView) holder.getView(R.id.iv_machine), getActivity(), usedMachineVO.getBanner_pic());
                            holder.setText(R.id.tv_used_machine_name, usedMachineVO.getTitle());//标题
                            // Builds "year | hours小时 | province city". Every 省 is stripped from
                            // the province name and every 市 from the city name. Both names must be
                            // non-null, because replaceAll is called on them.
                            holder.setText(R.id.detail, Utils.getDateYear(usedMachineVO.getProduction_date()) + " | " + Utils.D2I(usedMachineVO.getWorking_hours()) + "小时" + " | " + usedMachineVO.getPro_name().replaceAll("省", "") + " " + usedMachineVO.getCity_name().replaceAll("市", ""));
                            // The price always shows two decimals, so 12.5 becomes "12.50". The
                            // fixed unit 万 is placed in tvUnit.
                            holder.setText(R.id.tv_price, new DecimalFormat("0.00").format(usedMachineVO.getPrice()));
                            // addTime must match the pattern yyyy.MM.dd HH:mm:ss to be parsed
                            // before Utils.getAskTime formats it.
                            holder.setText(R.id.addTime, Utils.getAskTime(Util.StrToDate(usedMachineVO.getAddTime(), "yyyy.MM.dd HH:mm:ss")));
                            holder.setText(R.id.tvUnit,"万");

                            // State 0 hides iv_saled, and any other state shows it.
                            if (usedMachineVO.getState() == 0) {
                                ivSaled.setVisibility(View.GONE);
                            } else {
                                ivSaled.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    @Override
                    public void onItemClick(View view, int position) {
                        // Reads the item at the clicked position from the adapter data, and passes
                        // its id and price unit to UsedMachineDetailActivity.
                        UsedMachineVO usedMachineVO = (UsedMachineVO) mBaseAdapter.getData().get(position);
                        Intent intent = new Intent(getActivity(), UsedMachineDetailActivity.class);
                        intent.putExtra("id", usedMachineVO.getId());
                        intent.putExtra("unit",usedMachineVO.getPrice_unit());
                        startActivity(intent);
                    }
                });
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mBaseAdapter);
        //获取城市
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread. The result is built in a local list and published by a
                // single write to the volatile provinceData, so readers see either the initial
                // empty list or the complete one.
                try {
                    InputStream inputStream = getActivity().getAssets().open("City.plist");
                    NSArray array;
                    try {
                        // The root must be an array of province dictionaries. Each has areaid,
                        // areaname and a citys array of city dictionaries with areaid and
                        // areaname.
                        array = (NSArray) PropertyListParser.parse(inputStream);
                    } finally {
                        inputStream.close();
                    }
                    List<ProvinceVO> parsed = new ArrayList<ProvinceVO>();
                    // Provinces are read from last to first and appended, so parsed holds them in
                    // reverse plist order; plist order A, B, C becomes C, B, A. Cities inside each
                    // province are reversed the same way.
                    for (int j = array.count() - 1; j >= 0; j--) {

                        NSDictionary dictionary = (NSDictionary) array.objectAtIndex(j);
                        // Ids are read as strings and parsed with Integer.parseInt. One
                        // non-numeric id throws, and the catch below drops the whole result.
                        String areaid = dictionary.objectForKey("areaid").toJavaObject().toString();
                        String areaname = dictionary.objectForKey("areaname").toJavaObject().toString();

                        NSArray array2 = (NSArray) dictionary.objectForKey("citys");
                        ProvinceVO provinceVO = new ProvinceVO();
                        List<ProvinceVO.City> listCys = new ArrayList<ProvinceVO.City>();
                        for (int i = array2.count() - 1; i >= 0; i--) {
                            NSDictionary dictionary2 = (NSDictionary) array2.objectAtIndex(i);
                            String areaid2 = dictionary2.objectForKey("areaid").toJavaObject().toString();
                            String areaname2 = dictionary2.objectForKey("areaname").toJavaObject().toString();
                            ProvinceVO.City city = new ProvinceVO.City();
                            city.setAreaid(Integer.parseInt(areaid2));
                            city.setAreaname(areaname2);
                            listCys.add(city);
                        }
                        // Each province gets a 全部 city with areaid 0 at index 0. Picking it sends
                        // the province without a cityId, because getNetData skips cityId 0.
                        ProvinceVO.City xiala = new ProvinceVO.City();
                        xiala.setAreaid(0);
                        xiala.setAreaname("全部");
                        listCys.add(0, xiala);
                        provinceVO.setAreaid(Integer.parseInt(areaid));
                        provinceVO.setAreaname(areaname);
                        provinceVO.setCitys(listCys);
                        parsed.add(provinceVO);
                    }
                    // Added after the loop at index 0, so it comes before all the reversed
                    // provinces. mChoosePositon 0 then makes a city click set mChoosePro to 0.
                    ProvinceVO provinceVO = new ProvinceVO();
                    provinceVO.setAreaid(0);
                    provinceVO.setAreaname("全部");
                    List<ProvinceVO.City> listCys = new ArrayList<ProvinceVO.City>();
                    ProvinceVO.City city = new ProvinceVO.City();
                    city.setAreaid(0);
                    city.setAreaname("全部");
                    listCys.add(city);
                    provinceVO.setCitys(listCys);
                    parsed.add(0, provinceVO);
                    provinceData = parsed;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();


        /**
         * 品牌适配器
         */
        mBAdapter = new BrandAdapter(getActivity(), new BrandAdapter.ItemCallback() {
            @Override
            public void onItemClick(String brandName, String brandId) {
                // The id is stored even when empty. The button then shows the brand name, or 品牌
                // when Util.isEmpty reports the id as empty.
                mChooseBrand = brandId;
                if (Util.isEmpty(brandId)) {
                    mBrandButton.setText("品牌");
                } else {
                    mBrandButton.setText(brandName);
                }
                hideBrand();
                mPage = 1 ;
                getNetData(mPage);
            }

            // getBrandLlist dismisses its own progress only on failure or on an unsuccessful
            // response. On success, this callback is the only dismissProgress call in this class.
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

    /**
     * The empty-state text and the list swap visibility. This is shown only when page 1 comes back
     * with zero results.
     */
    public void showNoData() {
        noDataTV.setVisibility(View.VISIBLE);
        mRefreshRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Shown again when page 1 returns items, so a later non-empty reload restores the list after
     * an empty one.
     */
    public void hideNoData() {
        noDataTV.setVisibility(View.GONE);
        mRefreshRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Uses the first item of R.menu.finish and renames it 发布.
        inflater.inflate(R.menu.finish, menu);
        MenuItem menuItem = menu.getItem(0);
        menuItem.setTitle("发布");
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every selected item goes through the same login check. On success it opens
        // PublishUsedMachineActivity, and the item is still passed to super.
        if (checkIsLogin("登录后可体验更多内容")) {
            startActivity(new Intent(getActivity(), PublishUsedMachineActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void loadData() {
        // Shows the loading view and then starts the type request and the listing request without
        // waiting between them. Only the listing callbacks hide the loading view.
        visibleLoading();
        getType();
        getNetData(mPage);
    }

    /**
     * 获取类型数据
     */
    private void getType() {
        // The type request is sent with an empty parameter map.
        HashMap<String, Object> params = new HashMap<>();
        Call<ApiResponseBody<List<DeviceTypeVO>>> call = ApiUtil.getInstance().create().getTypeList(params);
        call.enqueue(new Callback<ApiResponseBody<List<DeviceTypeVO>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<DeviceTypeVO>>> call, Response<ApiResponseBody<List<DeviceTypeVO>>> response) {
                // On success the result becomes mTypeList with a 全部 entry of id "0" added at index
                // 0. getNetData treats type "0" as no filter. A successful body must contain a
                // non-null result.
                if (response.isSuccessful()) {
                    mTypeList.clear();
                    mTypeList = response.body().getResult();
                    DeviceTypeVO mTypeVO = new DeviceTypeVO();
                    mTypeVO.setId("0");
                    mTypeVO.setName("全部");
                    mTypeList.add(0, mTypeVO);
                    // While the type panel has never been opened, mTypeAdapter is null and only
                    // mTypeList is updated.
                    if (mTypeAdapter != null)
                        mTypeAdapter.setData(mTypeList);
                } else {
                    showTost(response.raw().message(), Toast.LENGTH_LONG);
                }

            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<DeviceTypeVO>>> call, Throwable t) {
                // Failures are mapped through ExceptionHandle, and its message is shown as a long
                // toast.
                ApiException apiException = ExceptionHandle.handleException(t);
                showTost(apiException.getMessage(), Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * 获取二手机列表
     *
     * @param page
     */
    private void getNetData(final int page) {
        // The request is rebuilt from the filter fields on each call. userid, isBusiness and page
        // are always sent, and the other parameters only when their field is set.
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> body = new HashMap<>();
        body.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
        body.put("isBusiness", isBusiness);
        body.put("page", page);
        // A brand takes the place of the type. With mChooseType "3" and no brand, typeId=3 is
        // sent. With mChooseType "3" and brand "17", only brandIds=17 is sent. Without a real type
        // neither is sent, even if a brand is stored.
        if (!Util.isEmpty(mChooseType) && !mChooseType.equals("0")) {//选择设备类型
            if(!Util.isEmpty(mChooseBrand)){
                body.put("brandIds",mChooseBrand);
            }else{
                body.put("typeId", mChooseType);
            }
        }
        // cityId is sent only together with areaId. For example, mChoosePro 0 with mChooseCity 5
        // sends neither.
        if (mChoosePro != 0) {//选择省份
            body.put("areaId", mChoosePro);
            if (mChooseCity != 0) {//选择城市
                body.put("cityId", mChooseCity);
            }
        }
        // Each checkbox group is sent as its index string, for example "0,2" when the first and
        // third boxes were checked.
        if (!Util.isEmpty(workingHours)) {
            body.put("workingHours", workingHours);
        }
        if (!Util.isEmpty(productionDate)) {
            body.put("productionDate", productionDate);
        }
        if (!Util.isEmpty(tonnage)) {
            body.put("tonnage", tonnage);
        }
        if (!Util.isEmpty(price)) {
            body.put("price", price);
        }
        Call<ApiResponseBody<List<UsedMachineVO>>> call = apiservice.findTwoHardList(body);
        call.enqueue(new Callback<ApiResponseBody<List<UsedMachineVO>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<UsedMachineVO>>> call, Response<ApiResponseBody<List<UsedMachineVO>>> response) {
                // The loading view is hidden before the view check, so it clears even when the
                // response is dropped.
                inVisibleLoading();
                // onDestroyView may have reset the injected views while the call was in flight. In
                // that case the response is logged and ignored.
                if (mRefreshRecyclerView == null) {
                    Log.i("JGAPP", "mRefreshRecyclerView == null");
                    return;
                } else {
                    // endPage runs for every response that reaches a live view, before the success
                    // check.
                    mRefreshRecyclerView.endPage();
                }
                if (response.isSuccessful()) {
                    List<UsedMachineVO> result = response.body().getResult();
                    // Page 1 replaces the adapter data, or shows the empty text when there are
                    // zero results. A later page appends with AddType.LASE, and an empty later
                    // page calls showNoMore instead of showNextMore.
                    if (page == 1) {
                        if (result.size() == 0) {
                            showNoData();
                        } else {
                            hideNoData();
                            //列表赋值
                            mBaseAdapter.setData(result);
                            //显示加载按钮
                            mRefreshRecyclerView.showNextMore(page);
                        }
                    } else {
                        //列表赋值
                        if (result.size() == 0) {
                            mRefreshRecyclerView.showNoMore();
                        } else {
                            mBaseAdapter.addData(BaseAdapter.AddType.LASE, result);
                            //显示加载按钮
                            mRefreshRecyclerView.showNextMore(page);
                        }
                    }
                } else {
                    // An unsuccessful HTTP response shows its status message as a long toast. The
                    // list keeps its current data.
                    showTost(response.message(), Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<UsedMachineVO>>> call, Throwable t) {
                inVisibleLoading();
                if (mRefreshRecyclerView == null) {
                    Log.i("JGAPP", "mRefreshRecyclerView == null");
                    return;
                } else {
                    mRefreshRecyclerView.endPage();
                }
                // The isTokenInvalid case shows the unlogin snackbar, the isNetConnected case
                // shows the network-settings snackbar, and any other case shows a short toast.
                ApiException exception = ExceptionHandle.handleException(t);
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


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters before the views are reset. Because of that order, no event handler runs
        // after the injected fields become null.
        EventBus.getDefault().unregister(this);
        ButterKnife.reset(this);
    }

    //刷新二手设备
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUsedMachineEvent(UsedMachineEvent event) {
        // Type 100 selects isBusiness 0 and any other type selects 1. Either way showSwipeRefresh
        // is then called on the list, and it runs on the main thread.
        if (event.getType() == 100) {
            isBusiness = 0;
            mRefreshRecyclerView.showSwipeRefresh();
        } else {
            isBusiness = 1;
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }

    /**
     * 隐藏类型
     */
    private void hidePopListView() {
        // Does nothing until the type panel has been created once.
        if (mListPopWindow != null) {
            mListPopWindow.dissmiss();
        }
    }

    /**
     * 隐藏品牌
     */
    private void hideBrand() {
        if (mBrandPopWindow != null) {
            mBrandPopWindow.dissmiss();
        }

    }

    /**
     * 隐藏城市
     */
    private void hideCity() {
        if (mCityPopWindow != null) {
            mCityPopWindow.dissmiss();
        }

    }

    /**
     * 隐藏筛选
     */
    private void hideSelect() {
        if (mSelectPopWindow != null) {
            mSelectPopWindow.dissmiss();
        }

    }

    /**
     * 显示设备类型
     */
    private void showPopListView() {
        // Shows the cached panel again. Its adapter still holds mTypeList and the last choice
        // marks.
        if (mListPopWindow != null) {
            mListPopWindow.showAsDropDown(mTypeButton, 0, 5);
        } else {
            //PopuWindow的布局View
            View popUpView = LayoutInflater.from(getActivity()).inflate(R.layout.item_recyclerview, null);
            FrameLayout bg = (FrameLayout) popUpView.findViewById(R.id.bg);
            RecyclerView recyclerView = (RecyclerView) popUpView.findViewById(R.id.recycle);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            mTypeAdapter = new BaseAdapter(getActivity()) {
                @Override
                public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                    return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_type_choose, parent, false), new BaseViewHolder.Callbacks() {
                        @Override
                        public void bind(BaseViewHolder holder, Object data) {
                            if (data instanceof DeviceTypeVO) {
                                DeviceTypeVO typeVO = (DeviceTypeVO) data;
                                TextView tv_type = (TextView) holder.getView(R.id.tv_type);
                                ImageView iv_choose = (ImageView) holder.getView(R.id.iv_choose);
                                tv_type.setText(typeVO.getName());
                                // isChoose controls the check icon, so only rows marked in the
                                // click handler below show it.
                                if (typeVO.isChoose()) {
                                    iv_choose.setVisibility(View.VISIBLE);
                                } else {
                                    iv_choose.setVisibility(View.GONE);
                                }
                            }
                        }

                        @Override
                        public void onItemClick(View view, int position) {
                            // Marks the tapped type as chosen and closes the panel. It also clears
                            // the brand, because brands belong to a type: the label goes back to
                            // 品牌 and list is set to null, so the next brand open fetches again for
                            // the new type.
                            DeviceTypeVO typeVO = (DeviceTypeVO) mTypeAdapter.getData().get(position);
                            mChooseType = typeVO.getId();
                            List data = mTypeAdapter.getData();
                            for (int i = 0; i < data.size(); i++) {
                                DeviceTypeVO typeVO1 = (DeviceTypeVO) data.get(i);
                                if (typeVO1.getId() == typeVO.getId()) {
                                    typeVO1.setChoose(true);
                                } else {
                                    typeVO1.setChoose(false);
                                }
                            }
                            mTypeAdapter.setData(data);
                            recyclerView.scrollToPosition(position);
                            mListPopWindow.dissmiss();
                            mPage = 1;
                            mChooseBrand = "";
                            mBrandButton.setText("品牌");
                            list = null;
                            getNetData(mPage);
                        }
                    });
                }
            };
            // Filled from mTypeList when created. If getType has not answered yet, its later
            // callback sets the data on this adapter.
            mTypeAdapter.setData(mTypeList);
            recyclerView.setAdapter(mTypeAdapter);
            //创建并显示popWindow
            mListPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                    .setView(popUpView)
                    .size(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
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
            // Tapping the background around the list closes the panel and unchecks the type
            // button.
            bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListPopWindow.dissmiss();
                    mTypeButton.setChecked(false);
                }
            });
        }
    }

    /**
     * 显示品牌PopUpWindow对话框
     */
    private void showBrand() {
        // Loads brands when needed and then shows the brand panel through initData.
        getBrandLlist();
    }

    /**
     * 获取品牌
     */
    private void getBrandLlist() {
        // A non-empty cached list is reused without a request. Otherwise a type other than "0" is
        // required, and without one a toast is shown and the brand button is unchecked without
        // opening anything.
        if (list != null && list.size() > 0) {
            initData();
        } else {
            Apiservice apiservice = ApiUtil.getInstance().create();
            HashMap<String, Object> body = new HashMap<>();
            if (!Util.isEmpty(mChooseType) && !mChooseType.equals("0")) {
                body.put("typeId", mChooseType);
                // Progress is shown before the request starts, and the failure branches below
                // dismiss it.
                showProgress(getClass().getSimpleName());
                apiservice.getBrandList(body).enqueue(new Callback<ApiResponseBody<List<BrandVO>>>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody<List<BrandVO>>> call, Response<ApiResponseBody<List<BrandVO>>> response) {
                        if (response.isSuccessful()) {
                            // A successful result gets a 全部 entry added at index 0, so the cached
                            // list then holds at least one item.
                            list = response.body().getResult();
                            BrandVO mBrandVO = new BrandVO();
                            mBrandVO.setName("全部");
                            mBrandVO.setIsHot(1);
                            mBrandVO.setTypeId(0);
                            mBrandVO.setId(" ");
                            list.add(0, mBrandVO);
                            // If the panel already exists its adapter is refilled here. initData
                            // then shows the panel, or builds it and sets the data on first use.
                            if (mBrandPopWindow != null) {
                                mBAdapter.setData(list);
                            }
                            initData();
                        } else {
                            dismissProgress();
                            showTost(response.raw().message(), Toast.LENGTH_LONG);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody<List<BrandVO>>> call, Throwable t) {
                        dismissProgress();
                        ApiException apiException = ExceptionHandle.handleException(t);
                        showTost(apiException.getMessage(), Toast.LENGTH_LONG);
                    }
                });
            } else {
                showTost("请先选择设备类型", Toast.LENGTH_LONG);
                mBrandButton.setChecked(false);
            }
        }

    }

    // listview List品牌
    private List<BrandVO> list;

    //处理字母导航栏与listview的联动
    private void initData() {
        // Shows the brand panel and builds it on the first call. It relies on list having been
        // filled by getBrandLlist.
        if (mBrandPopWindow != null) {
            mBrandPopWindow.showAsDropDown(mBrandButton, 0, 5);
            // Refills the adapter only when it is empty. After a type change getBrandLlist has
            // already called setData with the new list.
            if (mBAdapter.getCount() < 1) {
                mBAdapter.setData(list);
            }
        } else {
            // First open: inflates a brand list with a letter bar on its right. Both listeners
            // read adapter rows as BrandListVO.
            View popUpView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_choose_brand, null);
            ListView mBrandListView = (ListView) popUpView.findViewById(R.id.list);//显示品牌列表的listview
            WordsNavigation mBrandWordNavigation = (WordsNavigation) popUpView.findViewById(R.id.words);//品牌右侧字母快捷导航栏
            mBrandWordNavigation.setOnWordsChangeListener(new WordsNavigation.onWordsChangeListener() {
                @Override
                public void wordsChange(String words) {
                    // The bar's # maps to the 热门品牌 header. The first row whose head char equals
                    // the letter as it is, or after upper-casing, is selected; letter B selects
                    // the first row with head char "B" or "b".
                    if (words.equals("#"))
                        words = "热门品牌";
                    for (int i = 0; i < mBAdapter.getData().size(); i++) {
                        if (((BrandListVO) mBAdapter.getData().get(i)).getHeadChar().equals(words)) {
                            mBrandListView.setSelection(i);
                            return;
                        } else if (words.equals(((BrandListVO) mBAdapter.getData().get(i)).getHeadChar().toUpperCase())) {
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
                    // Keeps the letter bar in step with the first visible row. A 热门品牌 row
                    // highlights #, and any other row highlights its upper-cased head char.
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
                    .setView(popUpView)
                    .size(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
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
            // The data is set after the panel has been created and shown.
            mBAdapter.setData(list);
        }
    }


    //显示城市POP
    private void showCity() {
        // Does nothing until City.plist has been read. Each open highlights the first province
        // again and shows its cities.
        if (provinceData.isEmpty()) {
            // Unchecks the region button so it does not stay selected while no panel is open.
            mCityButton.setChecked(false);
            return;
        }
        mChoosePositon = 0;
        if (mCityPopWindow != null) {
            mCityAdapter.setData(provinceData.get(mChoosePositon).getCitys());
            mProviceAdapter.notifyDataSetChanged();
            mCityPopWindow.showAsDropDown(mCityButton, 0, 5);

        } else {
            //PopuWindow的布局View
            View popUpView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_choose_city, null);
            // First open: provinces on the left and the cities of the highlighted province on the
            // right, in a panel kept in mCityPopWindow.
            mProviceRecyclerView = (RecyclerView) popUpView.findViewById(R.id.left_recycler);
            mCityRecyclerView = (RecyclerView) popUpView.findViewById(R.id.right_recycler);
            //Adapter
            mProviceAdapter = new BaseAdapter(getActivity()) {
                @Override
                public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                    return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_province, parent, false), new BaseViewHolder.Callbacks() {
                        @Override
                        public void bind(BaseViewHolder holder, Object data) {
                            if (data instanceof ProvinceVO) {
                                TextView textView = (TextView) holder.getView(R.id.textView);
                                textView.setText(((ProvinceVO) data).getAreaname());
                                // viewType comes from getItemViewType below. Type 1, the row at
                                // mChoosePositon, is painted white, and every other row is gray
                                // #e0e0e0.
                                if (viewType == 1) {
                                    textView.setBackgroundColor(Color.WHITE);
                                } else {
                                    textView.setBackgroundColor(Color.parseColor("#e0e0e0"));
                                }
                            }
                        }

                        @Override
                        public void onItemClick(View view, int position) {
                            // Picking a province only moves the highlight, swaps the city list and
                            // sets cityText. mChoosePro and the request follow when a city is
                            // picked.
                            mChoosePositon = position;
                            // A full notify makes every row ask getItemViewType again, which moves
                            // the white highlight to the new position.
                            mProviceAdapter.notifyDataSetChanged();
                            mProviceRecyclerView.smoothScrollToPosition(mChoosePositon);
                            ProvinceVO provinceVO = (ProvinceVO) mProviceAdapter.getData().get(position);
                            mCityAdapter.setData(provinceVO.getCitys());
                            mCityRecyclerView.smoothScrollToPosition(0);
                            cityText = provinceVO.getAreaname();
                        }
                    });
                }

                // Turns the highlight into a view type. Changing mChoosePositon therefore needs a
                // full notify before the rows repaint.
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
                    return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_city, parent, false), new BaseViewHolder.Callbacks() {
                        @Override
                        public void bind(BaseViewHolder holder, Object data) {
                            if (data instanceof ProvinceVO.City) {
                                TextView textView = (TextView) holder.getView(R.id.city);
                                textView.setText(((ProvinceVO.City) data).getAreaname());
                            }
                        }

                        @Override
                        public void onItemClick(View view, int position) {
                            // The province id is taken from the highlighted province. Two
                            // overrides then apply in order: city 110100 switches it to 110000,
                            // and position 0 forces 0.
                            ProvinceVO.City city = (ProvinceVO.City) mCityAdapter.getData().get(position);
                            mChoosePro = ((ProvinceVO) mProviceAdapter.getData().get(mChoosePositon)).getAreaid();

                            if (city.getAreaid() == 110100) {//如果选择北京市所有城市需要使用北京省id
                                mChoosePro = 110000;
                            }

                            // This runs last, so the 全部 province always sends no area filter,
                            // whatever city was picked.
                            if (mChoosePositon == 0) {
                                mChoosePro = 0;
                            }
                            // The 全部 city has areaid 0, so getNetData leaves cityId out of the
                            // request.
                            mChooseCity = city.getAreaid();
                            mPage = 1;
                            hideCity();
                            // The label is 地区 when cityText is 全部, which includes the case where
                            // no province was tapped since the last pick. A real city shows its
                            // own name, and a province's 全部 city shows the province name; tapping
                            // province P and then its 全部 city shows P.
                            if(cityText.equals("全部")){
                                mCityButton.setText("地区");
                            }else if(!city.getAreaname().equals("全部")){
                                mCityButton.setText(city.getAreaname());
                            }else{
                                mCityButton.setText(cityText);
                            }
                            cityText = "全部";

                            getNetData(mPage);
                        }
                    });
                }
            };

            // Both lists scroll vertically and get their adapters before data is set.
            mCityRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            mProviceRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            mCityRecyclerView.setAdapter(mCityAdapter);
            mProviceRecyclerView.setAdapter(mProviceAdapter);
            // Both adapters read provinceData at creation. It is non-empty here because the method
            // returns early when it is empty.
            mProviceAdapter.setData(provinceData);
            mCityAdapter.setData(provinceData.get(0).getCitys());
            //创建并显示popWindow
            mCityPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                    .setView(popUpView)
                    .size(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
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
     * Joins the indices of the checked boxes with commas, so boxes 0 and 3 give "0,3" and no
     * checked box gives "". The trailing comma is cut by substring. showSelect must have filled
     * Work first.
     */
    public String getWrokHours() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < Work.length; i++) {
            if (Work[i].isChecked()) {
                stringBuilder.append(i + ",");
            }
        }
        if (Util.isEmpty(stringBuilder.toString())) {
            return "";
        } else {
            return stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
        }
    }

    /**
     * Five working-hour boxes. Slot i is bound to cb_time(i+1) when the filter panel is first
     * built.
     */
    CheckBox[] Work = new CheckBox[5];

    /**
     * Same joining as getWrokHours, over the five Year boxes. For example, boxes 1 and 4 checked
     * give "1,4".
     */
    public String getYear() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < Year.length; i++) {
            if (Year[i].isChecked()) {
                stringBuilder.append(i + ",");
            }
        }
        if (Util.isEmpty(stringBuilder.toString())) {
            return "";
        } else {
            return stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
        }
    }

    /**
     * Five production-year boxes, bound to cb_year1 to cb_year5.
     */
    CheckBox[] Year = new CheckBox[5];

    /**
     * Same joining over the six Weight boxes. Only boxes 2 checked gives "2".
     */
    public String getWeight() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < Weight.length; i++) {
            if (Weight[i].isChecked()) {
                stringBuilder.append(i + ",");
            }
        }
        if (Util.isEmpty(stringBuilder.toString())) {
            return "";
        } else {
            return stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
        }
    }

    /**
     * Six tonnage boxes, bound to cb_weight1 to cb_weight6.
     */
    CheckBox[] Weight = new CheckBox[6];

    /**
     * Same joining over the nine Price boxes. Boxes 0, 1 and 8 checked give "0,1,8".
     */
    public String getPrice() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < Price.length; i++) {
            if (Price[i].isChecked()) {
                stringBuilder.append(i + ",");
            }
        }
        if (Util.isEmpty(stringBuilder.toString())) {
            return "";
        } else {
            return stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
        }
    }

    /**
     * Nine price boxes, bound to cb_price1 to cb_price9.
     */
    CheckBox[] Price = new CheckBox[9];

    /**
     * 筛选选择按钮显示
     */
    public void showSelect() {
        // The first open binds every slot of the four arrays to this panel's boxes. The panel is
        // kept afterwards, so checks persist between opens until reset or confirmation.
        if (mSelectPopWindow != null) {
            // Reshowing uses the same anchor and offset as the first open.
            mSelectPopWindow.showAsDropDown(mSelectButton, 0, 5);
        } else {
            //PopuWindow的布局View
            View popUpView = LayoutInflater.from(getActivity()).inflate(R.layout.frgment_select, null);
            // The array index is the value sent: cb_time1 is index 0 and cb_time5 is index 4.
            Work[0] = (CheckBox) popUpView.findViewById(R.id.cb_time1);
            Work[1] = (CheckBox) popUpView.findViewById(R.id.cb_time2);
            Work[2] = (CheckBox) popUpView.findViewById(R.id.cb_time3);
            Work[3] = (CheckBox) popUpView.findViewById(R.id.cb_time4);
            Work[4] = (CheckBox) popUpView.findViewById(R.id.cb_time5);
            Year[0] = (CheckBox) popUpView.findViewById(R.id.cb_year1);
            Year[1] = (CheckBox) popUpView.findViewById(R.id.cb_year2);
            Year[2] = (CheckBox) popUpView.findViewById(R.id.cb_year3);
            Year[3] = (CheckBox) popUpView.findViewById(R.id.cb_year4);
            Year[4] = (CheckBox) popUpView.findViewById(R.id.cb_year5);
            Weight[0] = (CheckBox) popUpView.findViewById(R.id.cb_weight1);
            Weight[1] = (CheckBox) popUpView.findViewById(R.id.cb_weight2);
            Weight[2] = (CheckBox) popUpView.findViewById(R.id.cb_weight3);
            Weight[3] = (CheckBox) popUpView.findViewById(R.id.cb_weight4);
            Weight[4] = (CheckBox) popUpView.findViewById(R.id.cb_weight5);
            Weight[5] = (CheckBox) popUpView.findViewById(R.id.cb_weight6);
            Price[0] = (CheckBox) popUpView.findViewById(R.id.cb_price1);
            Price[1] = (CheckBox) popUpView.findViewById(R.id.cb_price2);
            Price[2] = (CheckBox) popUpView.findViewById(R.id.cb_price3);
            Price[3] = (CheckBox) popUpView.findViewById(R.id.cb_price4);
            Price[4] = (CheckBox) popUpView.findViewById(R.id.cb_price5);
            Price[5] = (CheckBox) popUpView.findViewById(R.id.cb_price6);
            Price[6] = (CheckBox) popUpView.findViewById(R.id.cb_price7);
            Price[7] = (CheckBox) popUpView.findViewById(R.id.cb_price8);
            Price[8] = (CheckBox) popUpView.findViewById(R.id.cb_price9);
            //确定筛选
            TextView tv_sure = (TextView) popUpView.findViewById(R.id.tv_sure);
            //创建并显示popWindow
            mSelectPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                    .setView(popUpView)
                    .size(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
                    .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mSelectButton.setChecked(false);

                        }
                    })
                    .setTouchable(true)
                    .setOutsideTouchable(true)
                    .create()
                    .showAsDropDown(mSelectButton, 0, 5);
            tv_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming reads all four groups into the request fields, closes the panel
                    // and reloads page 1. Closing the panel any other way leaves the request
                    // fields unchanged, even if boxes were toggled.
                    workingHours = getWrokHours();
                    productionDate = getYear();
                    tonnage = getWeight();
                    price = getPrice();
                    hideSelect();
                    mSelectButton.setChecked(false);
                    mPage = 1;
                    getNetData(mPage);

                }
            });
            TextView tv_reset = (TextView) popUpView.findViewById(R.id.tv_reset);
            tv_reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reset only unchecks the boxes. The request fields keep their values until
                    // tv_sure is tapped.
                    doRest();

                }
            });
        }
    }

    /**
     * 重置
     */
    private void doRest() {
        // Called only from the panel's reset button, which exists only after every slot has been
        // bound.
        if (Work != null) {
            for (int i = 0; i < Work.length; i++) {
                Work[i].setChecked(false);
            }
        }
        if (Year != null) {
            for (int i = 0; i < Year.length; i++) {
                Year[i].setChecked(false);
            }
        }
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
