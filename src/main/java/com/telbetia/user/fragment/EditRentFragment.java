/*
 * Shows an existing rental listing in an editable form, lets the user change its fields and
 * photos, checks the input and sends the edit as a multipart upload. initView wires the views,
 * click handling and a photo grid adapter; loadData then fetches the device type list, the listing
 * detail for the id from the launching intent, and the agreement text. setUI copies the detail
 * into the form and splits its comma-separated picture list into server images, which
 * setAdpterData merges with newly picked local images and an add tile. onClick validates the form
 * in a fixed order before a confirm dialog calls requestNetAndPublish, which sends kept URLs and
 * new files separately and finishes the activity on success.
 */
package com.telbetia.user.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.telbetia.model.RentDetialVO;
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

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditRentFragment extends BaseFragment {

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
    @InjectView(R.id.tv_state)
    TextView mStateTV;
    @InjectView(R.id.et_remark)
    EditText mRemarkET;
    @InjectView(R.id.et_name)
    EditText mLinkNameET;
    @InjectView(R.id.et_phone)
    EditText mLinkPhoneET;
    @InjectView(R.id.cb_law)
    CheckBox lawCb;
    @InjectView(R.id.et_price)
    EditText mPriceET;
    @InjectView(R.id.et_version)
    EditText mVersionET;
    @InjectView(R.id.et_weight)
    EditText mWeightET;
    @InjectView(R.id.tv_law_fb)
    TextView mLawtv;


    /**
     * Grid adapter created in initView; setAdpterData replaces its contents whenever either photo
     * list changes.
     */
    private BaseAdapter mBaseAdapter;
    private String mselectedAddressCity;
    private String mSelectedAddressArea;
    private String mWorkHours;
    private String mDate;
    /**
     * City and area ids sent as cityId and areaId; setUI fills them from the loaded detail and the
     * city picker result (request 300) replaces them. mAreaId is also part of the address check
     * before publishing.
     */
    private String mCityId;
    private String mAreaId;
    /**
     * Replaced wholesale by the type-list response and handed to the type chooser, so before that
     * response arrives the chooser gets the initial empty list.
     */
    private List<DeviceTypeVO> mTypeList = new ArrayList<>();
    /**
     * Replaced by the brand-list response for the currently selected type.
     */
    private List<BrandVO> mBrandList = new ArrayList<>();
    /**
     * Detail of the listing being edited, as returned by the detail request in loadData.
     */
    private RentDetialVO.DataInfoBean rentDetialVO;
    /**
     * Ids kept as strings: setUI stores them with String.valueOf, the type chooser stores
     * select[0] and the brand picker stores its "brandId" extra. They are sent unchanged as typeId
     * and brandId.
     */
    private String mSelectedTypeId;
    private String mSelectedBrandId;
    /**
     * Locally picked images not yet uploaded; created in initView, so setUI and setAdpterData
     * depend on initView having run first.
     */
    private List<ImgUrlVO> imgUrl;
    /**
     * Listing id read from the "deviceid" intent extra, 0 if absent; used both to fetch the detail
     * and as the id of the record being edited.
     */
    private int mDeviceID;
    /**
     * Side length of every photo tile, applied to both width and height so tiles are square.
     */
    private int IMGWidth;
    /**
     * Images already on the server, parsed from banner_pic. Deleting a tile removes its entry, and
     * whatever remains is sent back as old_pic.
     */
    private List<NetIMGVO> oldUrls = new ArrayList<>();
    /**
     * Set by the agreement request in loadData and shown by the agreement link.
     */
    private LawVO mLawVO;
    /**
     * One emoji filter instance shared by the six editable fields.
     */
    private EmojiFilter inputFilter;
    InputFilter[] inputFilters;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Fields are bound before the root is handed to the base implementation, so the injected
        // views are set before any later setup uses them.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_rent_publish, container, false);
        ButterKnife.inject(this, root);
        return super.onCreateView(inflater, root, savedInstanceState);
    }

    /**
     * Copies the detail into the form. Price and tonnage pass through Utils conversions before
     * display, and the address shows the province name with "省" removed followed by the city name,
     * so "X省" and "Y" show as "XY". The agreement box is pre-checked, so an edit passes the
     * agreement check unless the user unticks it.
     */
    private void setUI(RentDetialVO.DataInfoBean dataInfoBean) {
        mPriceET.setText(String.valueOf(Utils.D2I(dataInfoBean.getPrice())));

        mChooseTypeTv.setText(dataInfoBean.getTypeName());
        mSelectedTypeId = String.valueOf(dataInfoBean.getType_id());
        mChooseBrandTv.setText(dataInfoBean.getBrand());
        mSelectedBrandId = String.valueOf(dataInfoBean.getBrand_id());
        mChooseAddress.setText(dataInfoBean.getPro_name().replace("省", "") + dataInfoBean.getCity_name());
        mAreaId = String.valueOf(dataInfoBean.getArea_id());
        mCityId = String.valueOf(dataInfoBean.getCity_id());
        mMadeDate.setText(Utils.getDateYMD(dataInfoBean.getProduction_date()));
        mRemarkET.setText(dataInfoBean.getInfo());
        mLinkNameET.setText(dataInfoBean.getLink_name());
        mLinkPhoneET.setText(dataInfoBean.getLink_phone());
        lawCb.setChecked(true);
        mVersionET.setText(dataInfoBean.getModel());
        mWeightET.setText(String.valueOf(Utils.DtS(dataInfoBean.getTonnage())));

        // State 0 shows "待租" and any other value shows "忙碌", the same two labels
        // requestNetAndPublish turns back into "0" and "1".
        if (dataInfoBean.getState() == 0) {
            mStateTV.setText("待租");
        } else {
            mStateTV.setText("忙碌");
        }

        // Clearing both lists keeps a reload from duplicating tiles; this also drops any locally
        // picked images.
        oldUrls.clear();
        imgUrl.clear();

        // banner_pic is split on commas, so "a.jpg,b.jpg" gives two server images; when
        // Util.isEmpty reports it empty, no server images are added.
        if (!Util.isEmpty(dataInfoBean.getBanner_pic())) {
            String[] urls = dataInfoBean.getBanner_pic().split(",");
            for (int i = 0; i < urls.length; i++) {
                oldUrls.add(new NetIMGVO(urls[i]));
            }
        }

        setAdpterData();
    }

    /**
     * Shared with the adapter through setData. It mixes NetIMGVO, ImgUrlVO and AddIMGVO entries,
     * which is why it is untyped and getItemViewType dispatches with instanceof.
     */
    private List allURls = new ArrayList();

    /**
     * Rebuilds the grid with server images first, then local picks, then an add tile while fewer
     * than 12 photos are shown. With 3 old and 9 new images there are 12 and no add tile; with 3
     * and 8 the add tile becomes the 12th item. onPickPhoto uses the same limit of 12.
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

    @Override
    protected void initView(View rootView) {
        // setFilters replaces whatever filters the layout gave these fields with the single emoji
        // filter.
        inputFilter = new EmojiFilter();
        inputFilters = new InputFilter[]{inputFilter};
        mRemarkET.setFilters(inputFilters);
        mLinkNameET.setFilters(inputFilters);
        mLinkPhoneET.setFilters(inputFilters);
        mPriceET.setFilters(inputFilters);
        mVersionET.setFilters(inputFilters);
        mWeightET.setFilters(inputFilters);
        // Tile size is the display width divided by 5, so a 1080-pixel-wide screen gives 216-pixel
        // tiles inside the four grid columns.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        IMGWidth = wm.getDefaultDisplay().getWidth() / 5;
        imgUrl = new ArrayList<>();
        mDeviceID = getActivity().getIntent().getIntExtra("deviceid", 0);
        getBaseActivity().setBackNavigationIcon();
        // The fragment itself is the listener, so each of these clicks is routed through onClick
        // below by view id.
        mPublish.setOnClickListener(this);
        mChooseTypeTv.setOnClickListener(this);
        mChooseBrandTv.setOnClickListener(this);
        mChooseAddress.setOnClickListener(this);
        mMadeDate.setOnClickListener(this);
        mStateTV.setOnClickListener(this);
        mLawtv.setOnClickListener(this);
        mPhotoRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));

        // View types come from getItemViewType: 0 is a server image, 1 a local image and 2 the add
        // tile; any other type gets no holder.
        mBaseAdapter = new BaseAdapter(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                if (viewType == 0) {
                    // Server image tile: shows the delete icon and loads the image by URL. Delete
                    // removes that entry from oldUrls and rebuilds the grid, so the URL is left
                    // out of old_pic on publish.
                    return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_select_photo, parent, false), new BaseViewHolder
                            .Callbacks() {
                        @Override
                        public void bind(BaseViewHolder holder, Object data) {
                            ImageView mImage = (ImageView) holder.getView(R.id.img);
                            ImageView mDelete = (ImageView) holder.getView(R.id.iv_delete);
                            //设置图片大小
                            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mImage.getLayoutParams();
                            params1.width = IMGWidth;
                            params1.height = IMGWidth;
                            mImage.setLayoutParams(params1);

                            if (data instanceof NetIMGVO) {
                                final NetIMGVO bean = (NetIMGVO) data;
                                mDelete.setVisibility(View.VISIBLE);
                                ImageDisplayUtil.LoadNetImageWithUrl(mImage, getActivity(), bean.getUrl());
                                mDelete.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        oldUrls.remove(bean);
                                        setAdpterData();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onItemClick(View view, int position) {
                        }
                    });
                } else if (viewType == 1) {
                    // Local image tile: loaded from the picked file path. Delete removes the entry
                    // from imgUrl, so that file is not uploaded.
                    return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_select_photo, parent, false), new BaseViewHolder
                            .Callbacks() {
                        @Override
                        public void bind(BaseViewHolder holder, Object data) {
                            ImageView mImage = (ImageView) holder.getView(R.id.img);
                            ImageView mDelete = (ImageView) holder.getView(R.id.iv_delete);
                            //设置图片大小
                            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) mImage.getLayoutParams();
                            params1.width = IMGWidth;
                            params1.height = IMGWidth;
                            mImage.setLayoutParams(params1);

                            if (data instanceof ImgUrlVO) {
                                final ImgUrlVO bean = (ImgUrlVO) data;
                                ImageDisplayUtil.LoadDisImage(getActivity(), mImage, bean.getUrl());
                                mDelete.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        imgUrl.remove(bean);
                                        setAdpterData();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onItemClick(View view, int position) {

                        }
                    });
                } else if (viewType == 2) {
                    // Add tile: its layout wraps the image in a FrameLayout, hence the different
                    // params cast; a click opens the photo picker.
                    return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_picture_add, parent, false), new BaseViewHolder
                            .Callbacks() {
                        @Override
                        public void bind(BaseViewHolder holder, Object data) {
                            ImageView mImage = (ImageView) holder.getView(R.id.img);
                            FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) mImage.getLayoutParams();
                            params1.width = IMGWidth;
                            params1.height = IMGWidth;
                            mImage.setLayoutParams(params1);
                        }

                        @Override
                        public void onItemClick(View view, int position) {
                            onPickPhoto();
                        }
                    });
                } else {
                    return null;
                }
            }

            // Classifies by the adapter's own data at this position; entries of any other class
            // fall back to the local-image type 1.
            @Override
            public int getItemViewType(int position) {
                Object o = mBaseAdapter.getData().get(position);
                if (o instanceof NetIMGVO) {
                    return 0;
                } else if (o instanceof ImgUrlVO) {
                    return 1;
                } else if (o instanceof AddIMGVO) {
                    return 2;
                } else {
                    return 1;
                }
            }
        };
        mPhotoRecyclerView.setAdapter(mBaseAdapter);


    }

    /**
     * Allows picking up to 12 minus the images already shown, so 5 server and 2 local images leave
     * 5. Each picked path is wrapped in an ImgUrlVO, appended after earlier picks, and the grid is
     * rebuilt once for the whole batch.
     */
    private void onPickPhoto() {
        new SelectPhotoDialogFragment(new SelectPhotoDialogFragment.setResult() {
            @Override
            public void setResult(ArrayList<TImage> images) {
                for (TImage image : images) {
                    ImgUrlVO imgUrlVO = new ImgUrlVO(image.getPath());
                    imgUrl.add(imgUrlVO);
                }
                setAdpterData();
            }
        }, 12 - (imgUrl.size() + oldUrls.size())).show(getFragmentManager(), "selectPhotoDialogFragment");
    }

    /**
     * Starts three independent requests with no ordering between them: the type list, the listing
     * detail and the agreement text. Only the detail request drives the loading and no-data
     * states.
     */
    @Override
    public void loadData() {
        final Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> params = new HashMap<>();
        apiservice.getTypeList(params)
                .enqueue(new Callback<ApiResponseBody<List<DeviceTypeVO>>>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody<List<DeviceTypeVO>>> call, Response<ApiResponseBody<List<DeviceTypeVO>>> response) {
                        if (response.isSuccessful()) {
                            // A successful response replaces the type list used by the type
                            // chooser; an unsuccessful one shows the HTTP message.
                            mTypeList = response.body().getResult();
                        } else {
                            showTost(response.raw().message(), 0);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody<List<DeviceTypeVO>>> call, Throwable t) {
                        ApiException e = ExceptionHandle.handleException(t);
                        showTost(e.getMessage(), 0);
                    }
                });

        visibleLoading();
        HashMap<String, Object> params2 = new HashMap<>();
        // The detail is requested with the stored user id, the listing id from the intent and type
        // 0.
        params2.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
        params2.put("id", mDeviceID);
        params2.put("type", 0);
        apiservice.getRentDetail(params2)
                .enqueue(new Callback<ApiResponseBody<RentDetialVO>>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody<RentDetialVO>> call, Response<ApiResponseBody<RentDetialVO>> response) {
                        // After onDestroyView, ButterKnife.reset has nulled the bound views, so a
                        // late response is dropped here instead of writing to views that are gone.
                        if (mPriceET == null) {
                            return;
                        }
                        inVisibleLoading();
                        if (response.isSuccessful()) {
                            RentDetialVO result = response.body().getResult();
                            rentDetialVO = result.getDataInfo();
                            setUI(rentDetialVO);
                        } else {
                            showTost(response.raw().message(), 1);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody<RentDetialVO>> call, Throwable t) {
                        inVisibleLoading();
                        visibleNoData();
                        ApiException e = ExceptionHandle.handleException(t);
                        if (e.isTokenInvalid()) {
                            showUnLoginSnackbar();
                        } else if (e.isNetConnected()) {
                            showSetNetworkSnackbar();
                        } else {
                            showTost(e.getMessage(), 0);
                        }
                    }
                });

        // Reuses the map already passed to the type-list request, adding type 8, for the agreement
        // request whose result fills mLawVO.
        params.put("type", 8);
        apiservice.xieyiInfo(params).enqueue(new Callback<ApiResponseBody<LawVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<LawVO>> call, Response<ApiResponseBody<LawVO>> response) {
                if (response.isSuccessful()) {
                    mLawVO = response.body().getResult();
                } else {
                    showTost(response.raw().message(), 1);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<LawVO>> call, Throwable t) {
                ApiException e = ExceptionHandle.handleException(t);
                showTost(e.getMessage(), 1);
            }
        });


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; pending callbacks check mPriceET to notice this.
        ButterKnife.reset(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_law_fb:
                // the protocol text may not have loaded yet
                if (mLawVO != null) {
                    new JgLowDialog("发布协议", mLawVO.getContent()).show(getFragmentManager(), "JgLowDialog1");
                }
                break;

            case R.id.tv_machine_type:
                // The chooser returns the id in select[0] and the label in select[1]. Choosing a
                // type fetches its brands and blanks the brand label, so the publish check fails
                // on the empty label even though mSelectedBrandId still holds the old id.
                new ChooseTypeFragment(new ChooseTypeFragment.Callback() {
                    @Override
                    public void onSelect(String... select) {
                        mChooseTypeTv.setText(select[1]);
                        mSelectedTypeId = select[0];
                        getBrandLlist();
                        mChooseBrandTv.setText("");
                    }
                }, mTypeList, "请选择设备类型").show(getFragmentManager(), "ChooseTypeFragment");
                break;
            case R.id.tv_brand:
                // Brands can only be chosen after a type label is set; the picker gets the type id
                // and answers under request code 200.
                if (Util.isEmpty(mChooseTypeTv.getText().toString().trim())) {
                    showTost("请先选择设备类型", 1);
                } else {
                    Intent mintent = new Intent(getActivity(), ChooseBrandActivity.class);
                    mintent.putExtra("typeId", mSelectedTypeId);
                    startActivityForResult(mintent, 200);
                }
                break;
            case R.id.tv_address:
                // The city picker answers under request code 300, handled in onActivityResult.
                Intent intent = new Intent(getActivity(), ChooseCityActivity.class);
                startActivityForResult(intent, 300);
                break;
            case R.id.tv_publish:
                // Checks run in order and the first failing one shows its message and stops. The
                // remark needs a trimmed length of at least 10 and an untrimmed length of at most
                // 200, and the model at most 20 characters. Only when every check passes is the
                // confirm dialog shown, and only its onSure sends the request.
                hideSoftKeyboard();
                // At least one photo is needed, either kept from the server or newly picked.
                if (imgUrl.size() == 0 && oldUrls.size() == 0) {
                    showTost("请选择机械图片", 1);
                } else if (Util.isEmpty(mPriceET.getText().toString().trim())) {
                    showTost("请输入价格", 1);
                } else if (Util.isEmpty(mSelectedTypeId) || Util.isEmpty(mChooseTypeTv.getText().toString().trim())) {
                    showTost("请选择设备类型", 1);
                } else if (Util.isEmpty(mSelectedBrandId) || Util.isEmpty(mChooseBrandTv.getText().toString().trim())) {
                    showTost("请选择品牌", 1);
                } else if (Util.isEmpty(mVersionET.getText().toString())) {
                    showTost("请输入型号", 1);
                } else if (mVersionET.getText().toString().length() > 20) {
                    showTost("型号长度不能超过20字,当前字数" + mVersionET.getText().toString().length(), 1);
                } else if (Util.isEmpty(mWeightET.getText().toString())) {
                    showTost("请输入吨位", 1);
                } else if (Util.isEmpty(mMadeDate.getText().toString())) {
                    showTost("请选择出厂日期", 1);
                } else if (Util.isEmpty(mChooseAddress.getText().toString()) || Util.isEmpty(mAreaId)) {
                    showTost("请选择设备所在地", 1);
                } else if (Util.isEmpty(mStateTV.getText().toString())) {
                    showTost("请选择设备状态", 1);
                } else if (Util.isEmpty(mRemarkET.getText().toString().trim()) || mRemarkET.getText().toString().trim().length() < 10) {
                    showTost("请输入补充说明（最少十个字）", 1);
                } else if (mRemarkET.getText().toString().length() > 200) {
                    showTost("补充说明字数不能超过200字，当前字数：" + mRemarkET.getText().toString().length(), 1);
                } else if (Util.isEmpty(mLinkNameET.getText().toString())) {
                    showTost("请输入联系人姓名", 1);
                } else if (Util.isEmpty(mLinkPhoneET.getText().toString())) {
                    showTost("请输入联系电话", 1);
                } else if (!lawCb.isChecked()) {
                    showTost("您未勾选发布协议，如果您同意该协议，请勾选", 1);
                } else {
                    new ConfirmPublishDialog(new ConfirmPublishDialog.onResultCallBack() {
                        @Override
                        public void onSure() {
                            requestNetAndPublish();
                        }

                        @Override
                        public void onCancel() {

                        }
                    }, "确认发布编辑后的出租信息？").show(getFragmentManager(), "ConfirmPublishDialog");
                }

                break;

            case R.id.tv_made_date:
                // The picked date is formatted as yyyy-MM-dd and kept only when Utils.isGoneDate
                // passes for it; otherwise the label keeps its previous value.
                TimePickerView timePickerView = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        if (Utils.isGoneDate(Util.DateToStr(date, "yyyy-MM-dd"))) {
                            mMadeDate.setText(Util.DateToStr(date, "yyyy-MM-dd"));
                        } else {
                            showTost("不能选择将来的时间！", 1);
                        }
                    }
                }).setType(TimePickerView.Type.YEAR_MONTH_DAY)
                        .setCancelText("取消")
                        .setSubmitText("确定")
                        .setContentSize(20)
                        .setTitleSize(20)
                        .setOutSideCancelable(true)
                        .isCyclic(true)
                        .setTextColorCenter(Color.BLACK)//设置选中项的颜色
                        .setTitleColor(Color.BLACK)
                        .setSubmitColor(JGColor.APP_BASIC_BLUE)//确定按钮文字颜色
                        .setCancelColor(JGColor.APP_BASIC_BLUE)//取消按钮文字颜色
                        .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                        .build();

                // The picker opens on the current date.
                timePickerView.setDate(Calendar.getInstance());
                timePickerView.show();
                break;
            case R.id.tv_state:
                // The chooser writes select[0] into the label as is, so these strings must match
                // the ones requestNetAndPublish compares.
                List<String> stateList = new ArrayList<>();
                stateList.add("待租");
                stateList.add("忙碌");
                new ChooseStateFragment(new ChooseStateFragment.Callback() {
                    @Override
                    public void onSelect(String... select) {
                        mStateTV.setText(select[0]);
                    }
                }, stateList, "").show(getFragmentManager(), "ChooseStateFragment");

                break;

            default:
                break;
        }
    }

    /**
     * Fetches brands for the current mSelectedTypeId; a successful result replaces mBrandList.
     */
    private void getBrandLlist() {
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> params = new HashMap<>();
        params.put("typeId", mSelectedTypeId);
        apiservice.getBrandList(params)
                .enqueue(new Callback<ApiResponseBody<List<BrandVO>>>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody<List<BrandVO>>> call, Response<ApiResponseBody<List<BrandVO>>> response) {
                        if (response.isSuccessful()) {
                            mBrandList = response.body().getResult();
                        } else {
                            showTost(response.raw().message(), 1);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody<List<BrandVO>>> call, Throwable t) {
                        ApiException e = ExceptionHandle.handleException(t);
                        showTost(e.getMessage(), 1);
                    }
                });
    }


    /**
     * Sends every form value as a multipart text part, after ApiUtil.putDefultData has added its
     * shared fields to the same map. isDel is always sent as 0.
     */
    private void requestNetAndPublish() {
        HashMap<String, RequestBody> params = new HashMap<>();
        Apiservice apiservice = ApiUtil.getInstance().create();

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
        params.put("info", RequestBody.create(ServiceUtil.MULTIPART, mRemarkET.getText().toString().trim()));
        params.put("linkName", RequestBody.create(ServiceUtil.MULTIPART, mLinkNameET.getText().toString().trim()));
        params.put("linkPhone", RequestBody.create(ServiceUtil.MULTIPART, mLinkPhoneET.getText().toString().trim()));
        // Only the two labels set by setUI and the state chooser map to a value; any other text
        // sends no state part.
        if (mStateTV.getText().toString().trim().equals("待租")) {
            params.put("state", RequestBody.create(ServiceUtil.MULTIPART, "0"));
        } else if (mStateTV.getText().toString().trim().equals("忙碌")) {
            params.put("state", RequestBody.create(ServiceUtil.MULTIPART, "1"));
        }
        // Kept server URLs are joined with commas, so [a, b, c] becomes "a,b,c". When every server
        // image was deleted, no old_pic part is sent.
        if (oldUrls.size() > 0) {
            StringBuilder stb = new StringBuilder();
            for (int i = 0; i < oldUrls.size(); i++) {
                stb.append(oldUrls.get(i).getUrl());
                if (i != oldUrls.size() - 1) {
                    stb.append(",");
                }
            }
            params.put("old_pic", RequestBody.create(ServiceUtil.MULTIPART, stb.toString()));
        }

        // Local file paths are uploaded as file parts under the bannerPic name, separately from
        // the kept URLs.
        List<String> imgs = new ArrayList<>();
        for (ImgUrlVO img : imgUrl) {
            imgs.add(img.getUrl());
        }
        showProgress(getClass().getSimpleName());
        apiservice.subLease(params, ApiUtil.files2Parts("bannerPic", imgs.toArray(), ApiUtil.MULTIPART))
                .enqueue(new Callback<ApiResponseBody>() {
                    // Success closes the hosting activity if the fragment is still attached; any
                    // non-success response shows the HTTP message and leaves the form open.
                    @Override
                    public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                        dismissProgress();
                        if (response.isSuccessful()) {
                            showTost("发布成功", 1);
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        } else {
                            showTost(response.raw().message(), 1);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                        dismissProgress();
                        ApiException e = ExceptionHandle.handleException(t);
                        if (e.isTokenInvalid()) {
                            showUnLoginSnackbar();
                        } else if (e.isNetConnected()) {
                            showSetNetworkSnackbar();
                        } else {
                            showTost(e.getMessage(), 0);
                        }

                    }
                });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks change nothing.
        if (resultCode == Activity.RESULT_OK) {
            // Brand picker result: sets both the shown label and the id sent as brandId.
            if (requestCode == 200) {
                mChooseBrandTv.setText(data.getStringExtra("brand"));
                mSelectedBrandId = data.getStringExtra("brandId");
            }
            // City picker result: replaces both ids and shows "area  city" with two spaces, unlike
            // the format used by setUI.
            if (requestCode == 300) {
                mAreaId = data.getStringExtra("areaId");
                mCityId = data.getStringExtra("cityId");
                mChooseAddress.setText(data.getStringExtra("area") + "  " + data.getStringExtra("city"));

            }
        }
    }
}
