/*
 * Shows a two-column province and city picker. It fills both columns from a bundled City.plist
 * asset, parsed on a background thread. Tapping a province highlights it, swaps the right-hand
 * list to that province's cities and records the province name and id. Tapping a city returns the
 * city and area names and ids to the host activity as a result intent and finishes it. The
 * province highlight, the chosen province's name and id, and the parsed list are shared between
 * the parsing thread, both adapters' callbacks and the click handlers.
 */
package com.telbetia.user.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telbetia.R;
import com.telbetia.base.BaseFragment;
import com.telbetia.model.ProvinceVO;
import com.telbetia.modulebase.common.adapter.BaseAdapter;
import com.telbetia.modulebase.common.adapter.BaseViewHolder;
import com.telbetia.modulebase.common.util.Util;
import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.PropertyListParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ChooseCityFragment extends BaseFragment {

    private RecyclerView mProviceRecyclerView, mCityRecyclerView;
    private List<ProvinceVO> list = new ArrayList<>();
    private BaseAdapter mProviceAdapter, mCityAdapter;
    private FrameLayout currentTv = null;
    private FrameLayout secondTv = null;
    /**
     * Index of the highlighted province; it starts at 0 so the first list entry is highlighted
     * before any tap, matching the city list loaded for index 0.
     */
    private int mChoosePositon = 0;
    /**
     * Set only by a province tap, so they stay null and 0 if the user picks a city straight away.
     */
    private String mAreaName;
    private int mAreaId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_choose_city, container, false);
        // Passes the inflated layout as the container argument to BaseFragment.onCreateView and
        // returns whatever that returns.
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        getBaseActivity().setBackNavigationIcon();
        mProviceRecyclerView = view.findViewById(R.id.left_recycler);
        mCityRecyclerView = view.findViewById(R.id.right_recycler);

        // Each province row's colour depends on its view type, so the selected row and the other
        // rows come from separate holder types.
        mProviceAdapter = new BaseAdapter(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_province, parent, false), new BaseViewHolder.Callbacks() {
                    @Override
                    public void bind(BaseViewHolder holder, Object object) {
                        if (object instanceof ProvinceVO) {
                            TextView textView = holder.getView(R.id.textView);
                            textView.setText(((ProvinceVO) object).getAreaname());
                            // viewType is captured from getViewHolder, so a holder keeps one
                            // colour for life: white for the selected type 1, grey for type 0.
                            if (viewType == 1) {
                                textView.setBackgroundColor(Color.WHITE);
                            } else {
                                textView.setBackgroundColor(Color.parseColor("#e0e0e0"));
                            }
                        }
                    }

                    @Override
                    public void onItemClick(View itemView, int position) {
                        // notifyDataSetChanged rebinds every row so getItemViewType re-evaluates
                        // and the white highlight moves to the tapped position.
                        mChoosePositon = position;
                        mProviceAdapter.notifyDataSetChanged();
                        mProviceRecyclerView.smoothScrollToPosition(mChoosePositon);
                        ProvinceVO provinceVO = (ProvinceVO) mProviceAdapter.getData().get(position);
                        mCityAdapter.setData(provinceVO.getCitys());
                        mCityRecyclerView.smoothScrollToPosition(0);
                        mAreaName=provinceVO.getAreaname();
                        mAreaId=provinceVO.getAreaid();
                    }
                });
            }

            // Only the row at mChoosePositon reports type 1, which gives it its own holder and the
            // white background.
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
                return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout
                        .item_city, parent, false), new BaseViewHolder.Callbacks() {
                    @Override
                    public void bind(BaseViewHolder holder, Object object) {
                        if (object instanceof ProvinceVO.City)
                            ((TextView) holder.getView(R.id.city)).setText(((ProvinceVO.City) object).getAreaname());
                    }

                    @Override
                    public void onItemClick(View itemView, int position) {
                        ProvinceVO.City city = ((ProvinceVO.City) mCityAdapter.getData().get(position));
                        Intent intent = new Intent();
                        // Beijing city maps to its municipality area id
                        if (city.getAreaid() == 110100) {
                            mAreaId = 110000;
                        }
                        // Without a prior province tap the area name falls back to a fixed string,
                        // while mAreaId stays 0. The exception is city id 110100, which sets it to
                        // 110000 first.
                        if (Util.isEmpty(mAreaName)) {
                            mAreaName="北京市";
                        }
                        // Ids go out as strings via concatenation; for example, city id 110100
                        // with no province tapped yields cityId "110100" and areaId "110000".
                        intent.putExtra("city", city.getAreaname());
                        intent.putExtra("cityId", city.getAreaid() + "");
                        intent.putExtra("area", mAreaName);
                        intent.putExtra("areaId",mAreaId+"");
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    }
                });
            }
        };

        mCityRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mProviceRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mCityRecyclerView.setAdapter(mCityAdapter);
        mProviceRecyclerView.setAdapter(mProviceAdapter);
    }

    @Override
    public void loadData() {
        // Parsing runs asynchronously, so the loading indicator is shown right after the thread
        // starts.
        getProivnceAndCity();
        visibleLoading();
        // The indicator hides after a fixed 800 ms, independent of when parsing actually finishes.
        mProviceRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                inVisibleLoading();
            }
        }, 800);
    }

    private void getProivnceAndCity() {
        // Asset reading and plist parsing run off the main thread; adapter updates are posted back
        // to it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream in = null;
                try {
                    in = getActivity().getAssets().open("City.plist");
                    NSArray rootNSDic = (NSArray) PropertyListParser.parse(in);
                    // Both loops walk from the last entry to the first, so provinces and their
                    // cities appear in reverse plist order.
                    for (int i = rootNSDic.count() - 1; i >= 0; i--) {
                        NSDictionary check_dis = (NSDictionary) rootNSDic.objectAtIndex(i);
                        ProvinceVO provinceVO = new ProvinceVO();
                        List<ProvinceVO.City> listCity = new ArrayList<>();

                        String provinceId = check_dis.objectForKey("areaid").toJavaObject().toString();
                        String provinceName = check_dis.objectForKey("areaname").toJavaObject().toString();
                        NSArray citys = (NSArray) check_dis.objectForKey("citys");
                        for (int j = citys.count() - 1; j >= 0; j--) {
                            NSDictionary city_s = (NSDictionary) citys.objectAtIndex(j);
                            String cityId = city_s.objectForKey("areaid").toJavaObject().toString();
                            String cytName = city_s.objectForKey("areaname").toJavaObject().toString();
                            ProvinceVO.City city = new ProvinceVO.City();
                            // Ids are read as strings and parsed to int. Any non-numeric id,
                            // missing key or wrong cast aborts the rest of the parse, but
                            // provinces already added stay in the list.
                            city.setAreaid(Integer.parseInt(cityId));
                            city.setAreaname(cytName);
                            listCity.add(city);
                        }
                        provinceVO.setAreaid(Integer.parseInt(provinceId));
                        provinceVO.setAreaname(provinceName);
                        provinceVO.setCitys(listCity);
                        list.add(provinceVO);

                        // Posted once per parsed province, so the columns refresh progressively as
                        // the same shared list grows.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mProviceAdapter.setData(list);
                                // Index 0 is the first province added, which is the last one in
                                // the plist, and it is the highlighted default.
                                mCityAdapter.setData(list.get(0).getCitys());
                            }
                        });
                    }
                } catch (Exception e) {
                    // Failures are only printed, so the user sees whatever was parsed before the
                    // error.
                    e.printStackTrace();
                } finally {
                    // Closing runs in finally so the asset stream is released on both success and
                    // failure.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }
}
