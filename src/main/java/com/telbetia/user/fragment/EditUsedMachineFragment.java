/*
 * Loads an existing used-machine listing into a form, lets the user edit its photos and fields,
 * validates them and posts the update as a multipart request. initView sets up input filters, the
 * photo grid and click listeners, and loadData fetches the type list, the listing details and the
 * publish agreement text. The details response fills the form through setUI. Photos live in two
 * lists, oldUrls for images already on the server and imgUrl for newly picked local files, and
 * setAdpterData merges them into the grid after every change. Tapping publish runs a chain of
 * checks, asks for confirmation and then calls requestNetAndPublish, which finishes the hosting
 * activity on success.
 */
package com.telbetia.user.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telbetia.JGTool.EmojiFilter;
import com.telbetia.JGTool.JGColor;
import com.telbetia.JGTool.Utils;
import com.telbetia.R;
import com.telbetia.application.ApiUtil;
import com.telbetia.application.Apiservice;
import com.telbetia.architecture.retrofit.ApiException;
import com.telbetia.architecture.retrofit.ApiResponseBody;
import com.telbetia.architecture.rxjava.ExceptionHandle;
import com.telbetia.base.BaseFragment;
import com.telbetia.dialog.ChooseStateFragment;
import com.telbetia.dialog.ChooseTypeFragment;
import com.telbetia.dialog.ConfirmPublishDialog;
import com.telbetia.dialog.JgLowDialog;
import com.telbetia.model.AddIMGVO;
import com.telbetia.model.BrandVO;
import com.telbetia.model.DeviceTypeVO;
import com.telbetia.model.ImgUrlVO;
import com.telbetia.model.LawVO;
import com.telbetia.model.NetIMGVO;
import com.telbetia.model.UsedMachineDetailVO;
import com.telbetia.modulebase.ServiceUtil;
import com.telbetia.modulebase.common.adapter.BaseAdapter;
import com.telbetia.modulebase.common.adapter.BaseViewHolder;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.modulebase.common.util.Util;
import com.telbetia.user.activity.ChooseBrandActivity;
import com.telbetia.user.activity.ChooseCityActivity;
import com.telbetia.utils.ImageDisplayUtil;
import com.telbetia.utils.SelectPhotoDialogFragment;
import com.bigkoo.pickerview.TimePickerView;
import com.jph.takephoto.model.TImage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//编辑二手设备
public class EditUsedMachineFragment extends BaseFragment {

    @InjectView(R.id.tv_publish)
    TextView mPublish;
    @InjectView(R.id.recycle_photo)
    RecyclerView mPhotoRecyclerView;
    @InjectView(R.id.tv_machine_type)
    TextView mChooseTypeTv;
    @InjectView(R.id.tv_brand)
    TextView mChooseBrandTv;
    @InjectView(R.id.tv_address)
    TextView mChooseAddress;
    @InjectView(R.id.tv_made_date)
    TextView mMadeDate;
    @InjectView(R.id.et_work_hour)
    EditText mWorkHourET;
    @InjectView(R.id.et_remark)
    EditText mRemarkET;
    @InjectView(R.id.et_name)
    EditText mLinkNameET;
    @InjectView(R.id.et_phone)
    EditText mLinkPhoneET;
    @InjectView(R.id.et_price)
    EditText mPriceET;
    @InjectView(R.id.et_version)
    EditText mVersionET;
    @InjectView(R.id.et_weight)
    EditText mWeightET;
    @InjectView(R.id.cb_law)
    CheckBox lawCb;
    @InjectView(R.id.ll_status)
    LinearLayout statusLl;
    @InjectView(R.id.tv_law_fb)
    TextView mLawtv;
    @InjectView(R.id.tv_machine_status)
    TextView mStatusTV;

    /**
     * Shared EmojiFilter instance. The one-element array holding it is installed on six of the
     * edit texts in initView.
     */
    private EmojiFilter inputFilter;
    InputFilter[] inputFilters;

    /**
     * Inflates the form and binds the annotated view fields through ButterKnife. It then hands the
     * inflated view to BaseFragment's onCreateView in the container slot and returns whatever that
     * produces.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_used_publish, container, false);
        ButterKnife.inject(this, view);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    /**
     * Ids kept beside the displayed text. Type and brand come from setUI or the pickers, and area
     * and city come from setUI or the city picker result. requestNetAndPublish sends them as
     * strings, and the publish checks require type, brand and area to be non-empty.
     */
    private String mSelectedTypeId;
    private String mSelectedBrandId;
    private String mSelectedAddressArea;
    private String mAreaId;
    private String mCityId;
    /**
     * Replaced wholesale by the type-list response in loadData and handed to ChooseTypeFragment.
     * Until that response arrives, the picker gets this initial empty list.
     */
    private List<DeviceTypeVO> mTypeList = new ArrayList<>();
    private List<BrandVO> mBrandList = new ArrayList<>();
    /**
     * Server images still attached to the listing, parsed from the comma-separated banner_pic.
     * They are sent back as old_pic, so removing one here leaves it out of the update.
     */
    private List<NetIMGVO> oldUrls = new ArrayList<>();
    /**
     * Locally picked images to upload as bannerPic file parts. The list is created in initView, so
     * it is null until then.
     */
    private List<ImgUrlVO> imgUrl;
    private String mDate;
    private BaseAdapter mBaseAdapter;
    /**
     * Raw list mixing NetIMGVO, ImgUrlVO and at most one AddIMGVO tile. setAdpterData rebuilds it
     * from scratch and gives it to the adapter as its data.
     */
    private List allURls = new ArrayList();
    private UsedMachineDetailVO usedMachine;
    /**
     * Listing id read from the hosting activity's deviceid extra, defaulting to 0. It is used both
     * to fetch the details and as the id of the update.
     */
    private int mDeviceID;
    private LawVO mLawVO;

    /**
     * Copies a fetched listing into the form and the id fields. It must run after initView,
     * because it clears imgUrl and refreshes mBaseAdapter, both created there. The status row
     * becomes visible and the agreement box is pre-checked only here.
     */
    private void setUI(UsedMachineDetailVO usedMachine) {
        statusLl.setVisibility(View.VISIBLE);
        mPriceET.setText(String.valueOf(usedMachine.getPrice()));
        mChooseTypeTv.setText(usedMachine.getType_name());
        mSelectedTypeId = String.valueOf(usedMachine.getType_id());
        mChooseBrandTv.setText(usedMachine.getBrand());
        mSelectedBrandId = String.valueOf(usedMachine.getBrand_id());
        // Every 省 character is removed from the province name, and the city name follows directly
        // with no separator.
        mChooseAddress.setText(usedMachine.getPro_name().replace("省", "") + usedMachine.getCity_name());
        mAreaId = String.valueOf(usedMachine.getArea_id());
        mCityId = String.valueOf(usedMachine.getCity_id());
        // The date shown here is the same text later sent back as productionDate, so its format
        // must stay acceptable to the server.
        mMadeDate.setText(Utils.getDateYMD(usedMachine.getProduction_date()));
        mRemarkET.setText(usedMachine.getInfo());
        mLinkNameET.setText(usedMachine.getLink_name());
        mLinkPhoneET.setText(usedMachine.getLink_phone());
        lawCb.setChecked(true);
        mVersionET.setText(usedMachine.getModel());
        mWeightET.setText(Utils.DtS(usedMachine.getTonnage()));
        // Only states 0 and 1 map to a label; any other value leaves the status view's current
        // text. requestNetAndPublish then sends state 0 unless that text matches one of the two
        // labels.
        if (usedMachine.getState() == 0) {
            mStatusTV.setText("待售");
        } else if (usedMachine.getState() == 1) {
            mStatusTV.setText("已售");
        }
        mWorkHourET.setText(Utils.D2S(usedMachine.getWorking_hours()));
        // Clearing both lists first means the grid shows only the server's photos, discarding any
        // local picks made before the details arrived. An empty banner_pic adds no old images. For
        // example, a.jpg,b.jpg yields two NetIMGVO entries in that order.
        oldUrls.clear();
        imgUrl.clear();
        if (!Util.isEmpty(usedMachine.getBanner_pic())) {
            String[] pices = usedMachine.getBanner_pic().split(",");
            for (int i = 0; i < pices.length; i++) {
                oldUrls.add(new NetIMGVO(pices[i]));
            }
        }
        setAdpterData();
    }

    /**
     * Rebuilds the grid with server images first, then local picks, then an add tile when fewer
     * than 12 photos are present. For example, 3 old and 2 new photos give 5 images plus the tile,
     * 6 cells in all. At 12 photos the tile is left out, which removes the only way to pick more.
     * Each add and delete path calls this afterward.
     */
    public void setAdpterData() {
        allURls.clear();
        if (oldUrls.size() > 0) {
            allURls.addAll(oldUrls);
        }
        if (imgUrl.size() > 0) {
            allURls.addAll(imgUrl);
        }
        mBaseAdapter.setData(allURls);
        if (allURls.size() < 12) {
            mBaseAdapter.addData(BaseAdapter.AddType.LASE, new AddIMGVO());
        }
    }


    /**
     * Square cell edge in pixels, a fifth of the display width; on a 1080-pixel-wide screen it is
     * 216. It is applied to every photo and add tile in the four-column grid.
     */
    private int IMGWidth;

    /**
     * Sets up filters, the photo grid and listeners, reads the listing id and creates imgUrl.
     * setUI, onPickPhoto and the delete handlers all depend on this having run first.
     */
    @Override
    protected void initView(View view) {
        inputFilter = new EmojiFilter();
        inputFilters = new InputFilter[]{inputFilter};
        mRemarkET.setFilters(inputFilters);
        mLinkNameET.setFilters(inputFilters);
        mLinkPhoneET.setFilters(inputFilters);
        mPriceET.setFilters(inputFilters);
        mVersionET.setFilters(inputFilters);
        mWeightET.setFilters(inputFilters);
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        IMGWidth = display.getWidth() / 5;
        imgUrl = new ArrayList<>();
        mDeviceID = getActivity().getIntent().getIntExtra("deviceid", 0);
        getBaseActivity().setBackNavigationIcon();
        // Routes these seven views to onClick below, which switches on the view id.
        mPublish.setOnClickListener(this);
        mChooseTypeTv.setOnClickListener(this);
        mChooseBrandTv.setOnClickListener(this);
        mChooseAddress.setOnClickListener(this);
        mMadeDate.setOnClickListener(this);
        mStatusTV.setOnClickListener(this);
        mLawtv.setOnClickListener(this);
        mPhotoRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // The view type comes from the item's class: 0 for server images, 1 for local picks and 2
        // for the add tile. Delete handlers remove the bound object from its source list and
        // rebuild through setAdpterData rather than editing the adapter directly.
        mBaseAdapter = new BaseAdapter(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                if (viewType == 0) {
                    BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_select_photo, parent, false), new BaseViewHolder.Callbacks() {
                        @Override
                        public void bind(BaseViewHolder holder, final Object o) {
                            ImageView img = (ImageView) holder.getView(R.id.img);
                            ImageView iv_delete = (ImageView) holder.getView(R.id.iv_delete);
                            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) img.getLayoutParams();
                            params1.width = IMGWidth;
                            params1.height = IMGWidth;
                            img.setLayoutParams(params1);
                            if (o instanceof NetIMGVO) {
                                final NetIMGVO bean = (NetIMGVO) o;
                                iv_delete.setVisibility(View.VISIBLE);
                                ImageDisplayUtil.LoadNetImageWithUrl(img, getActivity(), bean.getUrl());
                                iv_delete.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Takes the entry out of oldUrls so it is no longer sent
                                        // in old_pic, then rebuilds the whole grid.
                                        oldUrls.remove(bean);
                                        setAdpterData();
                                    }
                                });
                            }

                        }

                        @Override
                        public void onItemClick(View v, int position) {

                        }
                    });
                    return viewHolder;
                } else if (viewType == 1) {
                    BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_select_photo, parent, false), new BaseViewHolder.Callbacks() {
                        @Override
                        public void bind(BaseViewHolder holder, Object o) {
                            ImageView img = (ImageView) holder.getView(R.id.img);
                            ImageView iv_delete = (ImageView) holder.getView(R.id.iv_delete);
                            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) img.getLayoutParams();
                            params1.width = IMGWidth;
                            params1.height = IMGWidth;
                            img.setLayoutParams(params1);
                            if (o instanceof ImgUrlVO) {
                                final ImgUrlVO bean = (ImgUrlVO) o;
                                ImageDisplayUtil.LoadDisImage(getActivity(), img, bean.getUrl());
                                iv_delete.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Takes the pick out of imgUrl so it is not uploaded, then
                                        // rebuilds the grid.
                                        imgUrl.remove(bean);
                                        setAdpterData();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onItemClick(View v, int position) {

                        }
                    });
                    return viewHolder;

                } else if (viewType == 2) {
                    final BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_picture_add, parent, false), new BaseViewHolder.Callbacks() {
                        @Override
                        public void bind(BaseViewHolder holder, Object o) {
                            ImageView img = (ImageView) holder.getView(R.id.img);
                            FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) img.getLayoutParams();
                            params1.width = IMGWidth;
                            params1.height = IMGWidth;
                            img.setLayoutParams(params1);
                        }

                        // Only the add tile reacts to a tap; the image holders leave onItemClick
                        // empty.
                        @Override
                        public void onItemClick(View v, int position) {
                            onPickPhoto();
                        }
                    });
                    return viewHolder;
                }
                // Not reached for types from getItemViewType, which only yields 0, 1 or 2.
                return null;
            }

            // Reads the adapter's own data list, so the chosen holder matches the object that bind
            // will receive. Unknown classes fall back to 1 and get the local-pick holder, which
            // then only sizes the cell.
            @Override
            public int getItemViewType(int position) {
                Object o = mBaseAdapter.getData().get(position);
                if (o instanceof NetIMGVO) {
                    return 0;
                } else if (o instanceof ImgUrlVO) {
                    return 1;
                } else if (o instanceof AddIMGVO) {
                    return 2;
                }
                return 1;
            }
        };
        mPhotoRecyclerView.setAdapter(mBaseAdapter);
    }


    /**
     * Opens the photo chooser with the count of free slots, 12 minus all current photos; with 2
     * new and 3 old that is 12 - 5 = 7. Each returned image path becomes an ImgUrlVO appended to
     * imgUrl, and the grid is rebuilt once after the loop.
     */
    private void onPickPhoto() {
        SelectPhotoDialogFragment selectPhotoDialogFragment = new SelectPhotoDialogFragment(new SelectPhotoDialogFragment.setResult() {
            @Override
            public void setResult(ArrayList<TImage> tImages) {
                for (TImage t : tImages) {
                    ImgUrlVO imgUrlVO = new ImgUrlVO(t.getPath());
                    imgUrl.add(imgUrlVO);
                }
                setAdpterData();
            }

        }, 12 - (imgUrl.size() + oldUrls.size()));
        selectPhotoDialogFragment.show(getFragmentManager(), "selectPhotoDialogFragment");
    }

    /**
     * Issues three independent asynchronous requests, whose responses may arrive in any order, and
     * only the details request drives the loading indicator. The type and agreement results are
     * only stored. Tapping the type row before its response arrives shows an empty picker, and
     * tapping the agreement row shows nothing.
     */
    @Override
    public void loadData() {
        final Apiservice apiservice = ApiUtil.getInstance().create();
        final Map<String, Object> parmas = new HashMap<>();
        apiservice.getTypeList(parmas).enqueue(new Callback<ApiResponseBody<List<DeviceTypeVO>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<DeviceTypeVO>>> call, Response<ApiResponseBody<List<DeviceTypeVO>>> response) {
                if (response.isSuccessful()) {
                    mTypeList = response.body().getResult();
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
        visibleLoading();
        Map<String, Object> parmas1 = new HashMap<>();
        parmas1.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
        parmas1.put("id", mDeviceID);
        apiservice.getTwoHard(parmas1).enqueue(new Callback<ApiResponseBody<UsedMachineDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UsedMachineDetailVO>> call, Response<ApiResponseBody<UsedMachineDetailVO>> response) {
                // ButterKnife.reset nulls the bound views in onDestroyView, so a null statusLl
                // means the view is gone. The response is then dropped without hiding the loading
                // indicator.
                if (statusLl == null) {
                    return;
                }
                inVisibleLoading();
                if (response.isSuccessful()) {
                    usedMachine = response.body().getResult();
                    setUI(usedMachine);
                } else {
                    showTost(response.raw().message(), Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<UsedMachineDetailVO>> call, Throwable t) {
                inVisibleLoading();
                ApiException exception = ExceptionHandle.handleException(t);
                // Failures split three ways: an invalid token prompts login, isNetConnected being
                // true offers network settings, and anything else shows the exception message.
                if (exception.isTokenInvalid()) {
                    showUnLoginSnackbar();
                } else if (exception.isNetConnected()) {
                    showSetNetworkSnackbar();
                } else {
                    showTost(exception.getMessage(), Toast.LENGTH_SHORT);
                }
            }
        });
        // The agreement request reuses the parmas map with type set to 8.
        parmas.put("type", 8);
        apiservice.xieyiInfo(parmas).enqueue(new Callback<ApiResponseBody<LawVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<LawVO>> call, Response<ApiResponseBody<LawVO>> response) {
                if (response.isSuccessful()) {
                    mLawVO = response.body().getResult();
                } else {
                    showTost(response.raw().message(), Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<LawVO>> call, Throwable t) {
                ApiException exception = ExceptionHandle.handleException(t);
                showTost(exception.getMessage(), Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Clears the ButterKnife bindings after the base teardown. The null check in the details
     * callback relies on this.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_law_fb:
                // The row does nothing until the agreement text has loaded.
                if (mLawVO == null) {
                    break;
                }
                JgLowDialog lowDialog = new JgLowDialog("发布协议", mLawVO.getContent());
                lowDialog.show(getFragmentManager(), "JgLowDialog1");
                break;
            case R.id.tv_machine_type:
                ChooseTypeFragment chooseTypeFragment = new ChooseTypeFragment(new ChooseTypeFragment.Callback() {
                    @Override
                    public void onSelect(String... strings) {
                        mChooseTypeTv.setText(strings[1]);
                        mSelectedTypeId = strings[0];
                        getBrandLlist();
                        mChooseBrandTv.setText("");
                    }
                }, mTypeList, "请选择设备类型");
                chooseTypeFragment.show(getFragmentManager(), "ChooseTypeFragment");
                break;
            case R.id.tv_brand:
                // Brand choice is gated on the type text, and the chosen type id is passed to
                // ChooseBrandActivity. Its result returns through onActivityResult with request
                // code 200.
                if (Util.isEmpty(mChooseTypeTv.getText().toString().trim())) {
                    showTost("请先选择设备类型", Toast.LENGTH_LONG);
                    return;
                }
                Intent intent = new Intent(getActivity(), ChooseBrandActivity.class);
                intent.putExtra("typeId", mSelectedTypeId);
                startActivityForResult(intent, 200);
                break;
            case R.id.tv_address:
                // The chosen location returns through onActivityResult with request code 300.
                startActivityForResult(new Intent(getActivity(), ChooseCityActivity.class), 300);
                break;
            case R.id.tv_publish:
                hideSoftKeyboard();
                // Checks run in this order; the first failure shows its message and stops. The
                // remark must hold at least 10 characters after trimming and at most 200 before
                // trimming, so a 9-character remark is refused.
                if (imgUrl.size() == 0 && oldUrls.size() == 0) {
                    showTost("请选择机械图片", Toast.LENGTH_LONG);
                    return;
                } else if (Util.isEmpty(mPriceET.getText().toString().trim())) {
                    showTost("请输入价格", Toast.LENGTH_LONG);
                    return;
                } else if (Util.isEmpty(mSelectedTypeId) || Util.isEmpty(mChooseTypeTv.getText().toString().trim())) {
                    showTost("请选择设备类型", Toast.LENGTH_LONG);
                    return;
                } else if (Util.isEmpty(mSelectedBrandId) || Util.isEmpty(mChooseBrandTv.getText().toString().trim())) {
                    showTost("请选择品牌", Toast.LENGTH_LONG);
                    return;
                } else if (Util.isEmpty(mVersionET.getText().toString())) {
                    showTost("请输入型号", Toast.LENGTH_LONG);
                    return;
                } else if (mVersionET.getText().toString().length() > 20) {
                    showTost("型号长度不能超过20字,当前字数" + mVersionET.getText().toString().length(), Toast.LENGTH_LONG);
                    return;
                } else if (mRemarkET.getText().toString().length() > 200) {
                    showTost("补充说明字数不能超过200字，当前字数：" + mRemarkET.getText().toString().length(), Toast.LENGTH_LONG);
                    return;
                } else if (Util.isEmpty(mWeightET.getText().toString())) {
                    showTost("请输入吨位", Toast.LENGTH_LONG);
                    return;
                } else if (Util.isEmpty(mMadeDate.getText().toString())) {
                    showTost("请选择出厂日期", Toast.LENGTH_LONG);
                    return;
                } else if (Util.isEmpty(mChooseAddress.getText().toString()) || Util.isEmpty(mAreaId)) {
                    showTost("请选择设备所在地", Toast.LENGTH_LONG);
                    return;
                } else if (Util.isEmpty(mWorkHourET.getText().toString())) {
                    showTost("请输入工作小时数", Toast.LENGTH_LONG);
                    return;
                }  else if (Util.isEmpty(mRemarkET.getText().toString().trim())||mRemarkET.getText().toString().trim().length()<10) {
                    showTost("请输入补充说明（最少十个字）", Toast.LENGTH_LONG);
                    return;
                } else if (Util.isEmpty(mLinkNameET.getText().toString())) {
                    showTost("请输入联系人姓名", Toast.LENGTH_LONG);
                    return;
                } else if (Util.isEmpty(mLinkPhoneET.getText().toString())) {
                    showTost("请输入联系电话", Toast.LENGTH_LONG);
                    return;
                } else if (!lawCb.isChecked()) {
                    showTost("您未勾选发布协议，如果您同意该协议，请勾选", Toast.LENGTH_LONG);
                    return;
                }
                // Sending happens only after the user confirms; cancelling leaves the form
                // untouched.
                ConfirmPublishDialog publishDialog = new ConfirmPublishDialog(new ConfirmPublishDialog.onResultCallBack() {
                    @Override
                    public void onSure() {
                        requestNetAndPublish();
                    }

                    @Override
                    public void onCancel() {

                    }
                }, "确认发布编辑后的二手设备信息？");
                publishDialog.show(getFragmentManager(), "ConfirmPublishDialog");
                break;
            case R.id.tv_made_date:
                // The picker opens on the current date. A chosen date is shown as yyyy-MM-dd only
                // when Utils.isGoneDate accepts it; otherwise a toast rejects it and the field
                // keeps its previous value.
                TimePickerView pvTime = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        if (Utils.isGoneDate(Util.DateToStr(date, "yyyy-MM-dd"))) {
                            mMadeDate.setText(Util.DateToStr(date, "yyyy-MM-dd"));
                        } else {
                            showTost("不能选择将来的时间！", Toast.LENGTH_LONG);
                        }
                    }
                })
                        .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                        .setCancelText("取消")
                        .setSubmitText("确定")
                        .setContentSize(20)
                        .setTitleSize(20)
                        .setOutSideCancelable(true)
                        .isCyclic(true)
                        .setTextColorCenter(Color.BLACK)
                        .setTitleColor(Color.BLACK)
                        .setSubmitColor(JGColor.APP_BASIC_BLUE)
                        .setCancelColor(JGColor.APP_BASIC_BLUE)
                        .isCenterLabel(false)
                        .build();
                pvTime.setDate(Calendar.getInstance());
                pvTime.show();
                break;
            case R.id.tv_machine_status:
                // These two labels must match those in setUI and requestNetAndPublish, which maps
                // them back to states 0 and 1.
                List<String> list = new ArrayList<>();
                list.add("待售");
                list.add("已售");
                ChooseStateFragment chooseStateFragment = new ChooseStateFragment(new ChooseStateFragment.Callback() {
                    @Override
                    public void onSelect(String... strings) {
                        mStatusTV.setText(strings[0]);
                    }
                }, list, "");
                chooseStateFragment.show(getFragmentManager(), "ChooseStateFragment");
                break;
        }
    }

    /**
     * Results apply only on RESULT_OK, so a cancelled pick leaves the previous brand or location
     * unchanged. Code 200 carries brand and brandId. Code 300 carries areaId, cityId and the area
     * and city names, which are shown separated by two spaces.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == getActivity().RESULT_OK) {
            if (requestCode == 200) {
                mChooseBrandTv.setText(data.getStringExtra("brand"));
                mSelectedBrandId = data.getStringExtra("brandId");
            }
            if (requestCode == 300) {
                mAreaId = data.getStringExtra("areaId");
                mCityId = data.getStringExtra("cityId");
                mChooseAddress.setText(data.getStringExtra("area") + "  " + data.getStringExtra("city"));
            }
        }
    }

    /**
     * Fetches brands for the current mSelectedTypeId and stores them in mBrandList. Errors only
     * surface as a toast.
     */
    private void getBrandLlist() {
        Apiservice apiservice = ApiUtil.getInstance().create();
        final Map<String, Object> params = new HashMap<>();
        params.put("typeId", mSelectedTypeId);
        apiservice.getBrandList(params).enqueue(new Callback<ApiResponseBody<List<BrandVO>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<BrandVO>>> call, Response<ApiResponseBody<List<BrandVO>>> response) {
                if (response.isSuccessful()) {
                    ApiResponseBody<List<BrandVO>> responseData = response.body();
                    mBrandList = responseData.getResult();
                } else {
                    showTost(response.raw().message(), Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<BrandVO>>> call, Throwable t) {
                ApiException exception = ExceptionHandle.handleException(t);
                showTost(exception.getMessage(), Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Builds the update as a map of trimmed multipart text fields plus file parts for the new
     * photos, and posts it. On success it shows a toast and finishes the hosting activity if the
     * fragment is still attached.
     */
    private void requestNetAndPublish() {
        HashMap<String, RequestBody> params = new HashMap<>();
        final Apiservice postService = ApiUtil.getInstance().create();
        // Defaults go in first, so any key put again below replaces its default value.
        ApiUtil.putDefultData(getActivity(), params);
        params.put("id", RequestBody.create(ServiceUtil.MULTIPART, String.valueOf(mDeviceID)));
        params.put("isDel", RequestBody.create(ServiceUtil.MULTIPART, String.valueOf(0)));
        params.put("price", RequestBody.create(ServiceUtil.MULTIPART, mPriceET.getText().toString().trim()));
        params.put("typeId", RequestBody.create(ServiceUtil.MULTIPART, mSelectedTypeId));
        params.put("brandId", RequestBody.create(ServiceUtil.MULTIPART, mSelectedBrandId));
        params.put("model", RequestBody.create(ServiceUtil.MULTIPART, mVersionET.getText().toString().trim()));
        params.put("tonnage", RequestBody.create(ServiceUtil.MULTIPART, mWeightET.getText().toString().trim()));
        params.put("cityId", RequestBody.create(ServiceUtil.MULTIPART, mCityId));
        params.put("areaId", RequestBody.create(ServiceUtil.MULTIPART, mAreaId));
        params.put("productionDate", RequestBody.create(ServiceUtil.MULTIPART, mMadeDate.getText().toString().trim()));
        params.put("workingHours", RequestBody.create(ServiceUtil.MULTIPART, mWorkHourET.getText().toString().trim()));
        params.put("info", RequestBody.create(ServiceUtil.MULTIPART, mRemarkET.getText().toString().trim()));
        params.put("linkName", RequestBody.create(ServiceUtil.MULTIPART, mLinkNameET.getText().toString().trim()));
        params.put("linkPhone", RequestBody.create(ServiceUtil.MULTIPART, mLinkPhoneET.getText().toString().trim()));
        // State starts as 0 and becomes 1 only when the status text reads 已售. Text matching
        // neither label keeps 0.
        params.put("state", RequestBody.create(ServiceUtil.MULTIPART, "0"));
        // The emoji check runs after the fields are built but before anything is sent, so a
        // rejection only shows a toast.
        if (!Utils.noContainsEmoji(mPriceET.getText().toString().trim(), mVersionET.getText().toString().trim(), mWeightET.getText().toString().trim(), mWorkHourET.getText().toString().trim(), mRemarkET.getText().toString().trim(), mLinkNameET.getText().toString().trim())) {
            showTost("不支持输入emoji表情符号", Toast.LENGTH_LONG);
            return;
        }
        if (mStatusTV.getText().toString().trim().equals("待售")) {
            params.put("state", RequestBody.create(ServiceUtil.MULTIPART, "0"));
        } else if (mStatusTV.getText().toString().trim().equals("已售")) {
            params.put("state", RequestBody.create(ServiceUtil.MULTIPART, "1"));
        }
        // Kept server images go back as one comma-joined old_pic field; URLs a and b become a,b.
        // With none kept, the field is left out.
        if (oldUrls.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < oldUrls.size(); i++) {
                builder.append(oldUrls.get(i).getUrl());
                if (i != oldUrls.size() - 1) {
                    builder.append(",");
                }
            }
            params.put("old_pic", RequestBody.create(ServiceUtil.MULTIPART, builder.toString()));
        }
        // New picks are sent as file parts named bannerPic, built from their local paths.
        List<String> urls = new ArrayList<>();
        for (ImgUrlVO img : imgUrl) {
            urls.add(img.getUrl());
        }
        // Both callbacks dismiss this progress dialog before doing anything else.
        showProgress(getClass().getSimpleName());
        postService.subTwoHard(params, ApiUtil.files2Parts("bannerPic", urls.toArray(), ApiUtil.MULTIPART)).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                dismissProgress();
                if (response.isSuccessful()) {
                    showTost("发布成功", Toast.LENGTH_LONG);
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else {
                    showTost(response.raw().message(), Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                dismissProgress();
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

}
