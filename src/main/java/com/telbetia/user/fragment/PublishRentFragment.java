/*
 * Rental publish screen: collects photos, machine type, brand, price, model, tonnage, production
 * date, location, state, remarks and contact details, checks them and uploads them as one
 * multipart request. initView filters emoji from the text inputs and builds a four-column photo
 * grid, which setAdpterData rebuilds from imgUrl plus a trailing add tile while fewer than 12
 * photos exist. loadData fetches the device types and the publish agreement. Picking a type
 * fetches brands, while the brand and city screens report back through onActivityResult (codes 200
 * and 300) into the id fields. The publish branch of onClick checks the fields in a fixed order,
 * stops at the first failure with a toast, and asks for confirmation before requestNetAndPublish
 * sends the form; on success it opens MyPublishActivity and finishes the host activity.
 */
package com.telbetia.user.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.telbetia.modulebase.ServiceUtil;
import com.telbetia.modulebase.common.adapter.BaseAdapter;
import com.telbetia.modulebase.common.adapter.BaseViewHolder;
import com.telbetia.modulebase.common.util.Util;
import com.telbetia.user.activity.ChooseBrandActivity;
import com.telbetia.user.activity.ChooseCityActivity;
import com.telbetia.user.activity.MyPublishActivity;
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

/**
 * 用途:租的发布
 */

public class PublishRentFragment extends BaseFragment {


    /**
     * Side of each square photo tile in pixels, one fifth of the display width and set in
     * initView; for example, a 1080-pixel-wide display gives 216.
     */
    private int IMGWidth;

    /**
     * These view fields are filled by ButterKnife.inject in onCreateView and nulled by
     * ButterKnife.reset in onDestroyView, so they hold views only while the fragment's view
     * exists.
     */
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
    /**
     * Must be checked before publishing; the publish branch refuses with a toast otherwise.
     */
    @InjectView(R.id.cb_law)
    CheckBox lawCb;
    @InjectView(R.id.et_price)
    EditText mPriceET;
    @InjectView(R.id.et_version)
    EditText mVersionET;
    @InjectView(R.id.et_weight)
    EditText mWeightET;
    /**
     * Tapping it shows the agreement text from mLawVO, once loadData has fetched it.
     */
    @InjectView(R.id.tv_law_fb)
    TextView mLawtv;

    /**
     * Grid adapter whose items are ImgUrlVO photos and at most one AddIMGVO tile, as installed by
     * setAdpterData.
     */
    private BaseAdapter mBaseAdapter;
    /**
     * Photos picked so far, in order; setAdpterData draws the grid from it and
     * requestNetAndPublish uploads its paths. The picker is only offered the room left under 12.
     */
    private List<ImgUrlVO> imgUrl;
    /**
     * Replaced by the response in loadData and handed to the type chooser; it stays empty if that
     * request fails or has not returned yet.
     */
    private List<DeviceTypeVO> mTypeList = new ArrayList<>();
    /**
     * Replaced each time getBrandLlist succeeds.
     */
    private List<BrandVO> mBrandList = new ArrayList<>();
    /**
     * Null until the agreement request succeeds; taps on the agreement link do nothing while it is
     * null.
     */
    private LawVO mLawVO;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With attachToRoot false the fragment framework attaches the view; injection must run
        // before anything touches the view fields.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_rent_publish, container, false);
        ButterKnife.inject(this, view);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    private EmojiFilter inputFilter;
    InputFilter[] inputFilters;

    @Override
    protected void initView(View root) {
        // One EmojiFilter instance is shared by all six text inputs. setFilters replaces any
        // filters those fields already had, including a maxLength set in XML.
        inputFilter=new EmojiFilter();
        inputFilters=new InputFilter[]{inputFilter};
        mRemarkET.setFilters(inputFilters);
        mLinkNameET.setFilters(inputFilters);
        mLinkPhoneET.setFilters(inputFilters);
        mPriceET.setFilters(inputFilters);
        mVersionET.setFilters(inputFilters);
        mWeightET.setFilters(inputFilters);
        // Created here, so each new view starts without photos; setAdpterData at the end of this
        // method needs the list non-null.
        imgUrl = new ArrayList<>();
        // Integer division truncates: a 1080-pixel display gives 216, a 1081-pixel one also 216.
        IMGWidth = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth() / 5;
        getBaseActivity().setBackNavigationIcon();
        mPublish.setOnClickListener(this);
        mChooseTypeTv.setOnClickListener(this);
        mChooseBrandTv.setOnClickListener(this);
        mChooseAddress.setOnClickListener(this);
        mMadeDate.setOnClickListener(this);
        mStateTV.setOnClickListener(this);
        mLawtv.setOnClickListener(this);
        // Four columns of tiles each a fifth of the screen wide leave spare width in every row.
        mPhotoRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mBaseAdapter = new BaseAdapter(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                // Type 0 is a picked photo with a delete button and type 1 is the add tile; the
                // values come from getItemViewType below.
                if (viewType == 0) {//viewType根据getItemViewType获得
                    return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_select_photo, parent, false),
                            new BaseViewHolder.Callbacks() {
                                @Override
                                public void bind(BaseViewHolder holder, Object item) {
                                    ImageView img = (ImageView) holder.getView(R.id.img);
                                    ImageView iv_delete = (ImageView) holder.getView(R.id.iv_delete);
                                    // The cast relies on the image in item_select_photo having a
                                    // RelativeLayout parent; any other parent throws
                                    // ClassCastException.
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img.getLayoutParams();
                                    layoutParams.width = IMGWidth;
                                    layoutParams.height = IMGWidth;
                                    img.setLayoutParams(layoutParams);
                                    if (item instanceof ImgUrlVO) {
                                        ImgUrlVO bean = (ImgUrlVO) item;
                                        ImageDisplayUtil.LoadDisImage(getActivity(), img, bean.getUrl());
                                        iv_delete.setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                // Removing from imgUrl alone does not refresh the
                                                // grid; setAdpterData rebuilds the items and brings
                                                // the add tile back once the count falls below 12.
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
                } else if (viewType == 1) {
                    return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_picture_add, parent, false),
                            new BaseViewHolder.Callbacks() {
                                @Override
                                public void bind(BaseViewHolder holder, Object item) {
                                    ImageView img = (ImageView) holder.getView(R.id.img);
                                    // Unlike the photo tile, the add tile's image sits in a
                                    // FrameLayout, so its parameters are cast to that type.
                                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) img.getLayoutParams();
                                    layoutParams.width = IMGWidth;
                                    layoutParams.height = IMGWidth;
                                    img.setLayoutParams(layoutParams);
                                }

                                @Override
                                public void onItemClick(View view, int position) {
                                    // Only the add tile opens the photo picker; tapping a photo
                                    // tile does nothing.
                                    onPickPhoto();
                                }
                            });
                }
                // Reached only for a view type other than 0 or 1, which getItemViewType below does
                // not return.
                return null;
            }

            @Override
            public int getItemViewType(int position) {
                // Reads the adapter's current items, as last installed by setAdpterData; anything
                // that is neither ImgUrlVO nor AddIMGVO falls back to the photo layout.
                Object obj = mBaseAdapter.getData().get(position);
                if (obj instanceof ImgUrlVO) {
                    return 0;
                } else if (obj instanceof AddIMGVO) {
                    return 1;
                }
                return 0;
            }

        };


        mPhotoRecyclerView.setAdapter(mBaseAdapter);
        setAdpterData();
    }

    private void onPickPhoto() {
        // The second argument is the room left under the 12-photo cap; for example, with 9 photos
        // picked it passes 3.
        SelectPhotoDialogFragment dialog = new SelectPhotoDialogFragment(new SelectPhotoDialogFragment.setResult() {

            @Override
            public void setResult(ArrayList<TImage> images) {

                // Each returned image path becomes a new ImgUrlVO appended after the existing
                // photos, and the grid is rebuilt once after the loop.
                for (TImage t : images) {
                    ImgUrlVO imgBean = new ImgUrlVO(t.getPath());
                    imgUrl.add(imgBean);
                }
                setAdpterData();
            }
        }, 12 - imgUrl.size());
        dialog.show(getFragmentManager(), "selectPhotoDialogFragment");
    }

    /**
     * List handed to the adapter; it is cleared and refilled on each rebuild instead of being
     * reallocated.
     */
    private List allURls = new ArrayList();

    /**
     * Rebuilds the grid as all picked photos followed by one add tile while fewer than 12 exist: 3
     * photos give 4 items with the tile last, and 12 photos give 12 items and no tile.
     */
    public void setAdpterData() {
        allURls.clear();
        if (imgUrl.size() > 0) {
            allURls.addAll(imgUrl);
        }
        mBaseAdapter.setData(allURls);
        if (allURls.size() < 12) {
            mBaseAdapter.addData(BaseAdapter.AddType.LASE, new AddIMGVO());
        }
    }

    @Override
    public void loadData() {
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> hashMap = new HashMap<>();
        // Both requests run concurrently and can answer in either order; each callback only fills
        // its own field.
        apiservice.getTypeList(hashMap).enqueue(new Callback<ApiResponseBody<List<DeviceTypeVO>>>() {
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
                ApiException apiException = ExceptionHandle.handleException(t);
                showTost(apiException.getMessage(), Toast.LENGTH_LONG);

            }
        });


        hashMap.put("type", 8);
        // mLawVO is set only on a successful response; on error the agreement link stays inactive.
        apiservice.xieyiInfo(hashMap).enqueue(new Callback<ApiResponseBody<LawVO>>() {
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
                ApiException apiException = ExceptionHandle.handleException(t);
                showTost(apiException.getMessage(), Toast.LENGTH_LONG);

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected view fields through the injector's reset, so code running after the
        // view is gone sees null fields.
        ButterKnife.reset(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_law_fb:
                if (mLawVO == null) {
                    break;
                }
                // Shows the fetched agreement content in a dialog titled with the agreement name.
                JgLowDialog ff = new JgLowDialog("发布协议", mLawVO.getContent());
                ff.show(getFragmentManager(), "JgLowDialog1");
                break;
            case R.id.tv_machine_type:
                // The chooser is given the types loaded by loadData; onSelect receives the type id
                // in params[0] and its display name in params[1].
                ChooseTypeFragment fragment = new ChooseTypeFragment(new ChooseTypeFragment.Callback() {


                    @Override
                    public void onSelect(String... params) {

                        mChooseTypeTv.setText(params[1]);
                        // A brand belongs to one type, so changing the type clears the shown brand
                        // and its id, while re-picking the same type keeps them. On the first pick
                        // mSelectedTypeId is null, equals returns false, and the brand is cleared.
                        if (!params[0].equals(mSelectedTypeId)) {
                            mChooseBrandTv.setText("");
                            mSelectedBrandId = null;
                        }
                        mSelectedTypeId = params[0];

                        // Brands are fetched again after every pick, even when the type is
                        // unchanged.
                        getBrandLlist();
                    }
                }, mTypeList, "请选择设备类型");
                fragment.show(getFragmentManager(), "ChooseTypeFragment");
                break;
            case R.id.tv_brand:
                // Checks the shown type text, not mSelectedTypeId. ChooseBrandActivity gets the id
                // under typeId, and its result arrives in onActivityResult with code 200.
                if (Util.isEmpty(mChooseTypeTv.getText().toString().trim())) {
                    showTost("请先选择设备类型", Toast.LENGTH_LONG);
                    return;
                }
                Intent intent = new Intent(getActivity(), ChooseBrandActivity.class);
                intent.putExtra("typeId", mSelectedTypeId);
                startActivityForResult(intent, 200);
                break;
            case R.id.tv_address:
                Intent intent1 = new Intent(getActivity(), ChooseCityActivity.class);
                // The city screen's result arrives in onActivityResult with code 300.
                startActivityForResult(intent1, 300);
                break;
            case R.id.tv_publish:
                hideSoftKeyboard();
                // Each check below shows a toast and returns on failure, so at most one message
                // appears and the later fields are not checked.
                if (imgUrl.size() == 0) {
                    showTost("请选择机械图片", Toast.LENGTH_LONG);
                    return;
                }

                if (Util.isEmpty(mPriceET.getText().toString().trim())) {
                    showTost("请输入价格", Toast.LENGTH_LONG);
                    return;
                }
                // Text that does not parse as a number gets the same message as an empty field;
                // Double.valueOf also accepts forms such as 1e2, which is 100 and passes.
                double prices;
                try {
                    prices = Double.valueOf(mPriceET.getText().toString().trim());
                } catch (NumberFormatException e) {
                    showTost("请输入价格", Toast.LENGTH_LONG);
                    return;
                }

                // Both bounds are inclusive: 1 and 1000 pass, while 0.99 and 1000.01 are rejected.
                if (prices < 1 || prices > 1000) {

                    showTost("您输入的价格不能低于1元或者高于1千元", Toast.LENGTH_LONG);
                    return;
                }


                // Both the id and the shown text must be present; the id is what gets sent.
                if (Util.isEmpty(mSelectedTypeId) || Util.isEmpty(mChooseTypeTv.getText().toString().trim())) {
                    showTost("请选择设备类型", Toast.LENGTH_LONG);
                    return;
                }
                if (Util.isEmpty(mSelectedBrandId) || Util.isEmpty(mChooseBrandTv.getText().toString().trim())) {
                    showTost("请选择品牌", Toast.LENGTH_LONG);
                    return;
                }

                // The model is checked untrimmed here but sent trimmed; more than 20 characters is
                // rejected, and the toast shows the current count.
                if (Util.isEmpty(mVersionET.getText().toString())) {
                    showTost("请输入型号", Toast.LENGTH_LONG);
                    return;
                }
                if (mVersionET.getText().toString().length() > 20) {
                    showTost("型号长度不能超过20字" + ",当前字数" + mVersionET.getText().toString().length(), Toast.LENGTH_LONG);
                    return;
                }
                // Tonnage only has to be non-empty; its content is not checked.
                if (Util.isEmpty(mWeightET.getText().toString())) {
                    showTost("请输入吨位", Toast.LENGTH_LONG);
                    return;
                }

                if (Util.isEmpty(mMadeDate.getText().toString())) {
                    showTost("请选择出厂日期", Toast.LENGTH_LONG);
                    return;
                }

                // mAreaId is set only by a city result with code 300, so shown text alone is not
                // enough.
                if (Util.isEmpty(mChooseAddress.getText().toString()) || Util.isEmpty(mAreaId)) {
                    showTost("请选择设备所在地", Toast.LENGTH_LONG);
                    return;
                }

                if (Util.isEmpty(mStateTV.getText().toString())) {
                    showTost("请选择设备状态", Toast.LENGTH_LONG);
                    return;
                }


                if (Util.isEmpty(mRemarkET.getText().toString().trim())) {
                    showTost("请输入补充说明（最少十个字）", Toast.LENGTH_LONG);
                    return;
                }

                // The remark must be at least 10 characters after trimming, as it is sent, and at
                // most 200 characters before trimming.
                if (mRemarkET.getText().toString().trim().length() < 10) {
                    showTost("请输入补充说明（最少十个字）", Toast.LENGTH_LONG);
                    return;
                }
                if (mRemarkET.getText().toString().length() > 200) {
                    showTost("补充说明字数不能超过200字，当前字数：" + mRemarkET.getText().toString().length(), Toast.LENGTH_LONG);
                    return;
                }


                if (Util.isEmpty(mLinkNameET.getText().toString())) {
                    showTost("请输入联系人姓名", Toast.LENGTH_LONG);
                    return;
                }

                if (Util.isEmpty(mLinkPhoneET.getText().toString())) {
                    showTost("请输入联系电话", Toast.LENGTH_LONG);
                    return;
                }

                // Util.isMobileNO decides whether the contact phone is accepted.
                if (!Util.isMobileNO(mLinkPhoneET.getText().toString())) {
                    showTost("请输入正确格式的手机号码", Toast.LENGTH_LONG);
                    return;
                }

                if (!lawCb.isChecked()) {
                    showTost("您未勾选发布协议，如果您同意该协议，请勾选", Toast.LENGTH_LONG);
                    return;
                }

                // Nothing is sent until the user confirms; cancelling leaves the form as it is.
                ConfirmPublishDialog confirmPublishDialog = new ConfirmPublishDialog(new ConfirmPublishDialog.onResultCallBack() {
                    @Override
                    public void onSure() {
                        //确定发布
                        requestNetAndPublish();

                    }

                    @Override
                    public void onCancel() {

                    }
                }, "确认发布当前出租信息？");
                confirmPublishDialog.show(getFragmentManager(), "ConfirmPublishDialog");


                break;
            case R.id.tv_made_date:
                // A future date is refused with a toast and leaves the previous date in place.
                // Utils.isGoneDate receives the same yyyy-MM-dd string that is shown and later
                // sent as productionDate.
                TimePickerView pvTime = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        //选择器监听
                        if (!Utils.isGoneDate(Util.DateToStr(date, "yyyy-MM-dd"))) {
                            showTost("不能选择将来的时间！", Toast.LENGTH_LONG);
                        } else {
                            mMadeDate.setText(Util.DateToStr(date, "yyyy-MM-dd"));
                        }

                    }
                }).setType(TimePickerView.Type.YEAR_MONTH_DAY).setCancelText("取消").setSubmitText("确定").setContentSize(20).setTitleSize(20).setOutSideCancelable(true).isCyclic(true).setTextColorCenter(0xff000000).setTitleColor(0xff000000).setSubmitColor(JGColor.APP_BASIC_BLUE)
                        .setCancelColor(JGColor.APP_BASIC_BLUE).isCenterLabel(false).
                                build();
                // The picker opens on the current date each time, not on a date picked earlier.
                pvTime.setDate(Calendar.getInstance());
                pvTime.show();
                break;
            case R.id.tv_state:
                // These two strings must match the ones requestNetAndPublish maps to state codes 0
                // and 1.
                List<String> dataList = new ArrayList<>();
                dataList.add("待租");
                dataList.add("忙碌");
                ChooseStateFragment fragment1 = new ChooseStateFragment(new ChooseStateFragment.Callback() {
                    @Override
                    public void onSelect(String... params) {

                        mStateTV.setText(params[0]);
                    }
                }, dataList, "");
                fragment1.show(getFragmentManager(), "ChooseStateFragment");
                break;
        }
    }


    /**
     * Set by the type chooser and by the brand result with code 200; both are sent as typeId and
     * brandId.
     */
    private String mSelectedTypeId;
    private String mSelectedBrandId;

    /**
     * Fetches the brands for mSelectedTypeId; the result only replaces mBrandList and does not
     * change the shown brand, which comes from ChooseBrandActivity.
     */
    private void getBrandLlist() {
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("typeId", mSelectedTypeId);
        apiservice.getBrandList(hashMap).enqueue(new Callback<ApiResponseBody<List<BrandVO>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<BrandVO>>> call, Response<ApiResponseBody<List<BrandVO>>> response) {
                if (response.isSuccessful()) {
                    mBrandList = response.body().getResult();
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


    private String mselectedAddressCity;
    private String mSelectedAddressArea;
    /**
     * Set together from the code-300 result and sent as areaId and cityId.
     */
    private String mAreaId;
    private String mCityId;


    /**
     * Every value is sent as a text part, and text fields are trimmed first. ApiUtil.putDefultData
     * fills the map before the form keys are added, so any entry it adds under one of these keys
     * is overwritten by the form value.
     */
    private void requestNetAndPublish() {
        HashMap<String, RequestBody> map = new HashMap<>();
        Apiservice apiservice = ApiUtil.getInstance().create();
        ApiUtil.putDefultData(getActivity(), map);
        map.put("price", RequestBody.create(ServiceUtil.MULTIPART, mPriceET.getText().toString().trim()));
        map.put("typeId", RequestBody.create(ServiceUtil.MULTIPART, mSelectedTypeId));
        map.put("brandId", RequestBody.create(ServiceUtil.MULTIPART, mSelectedBrandId));
        map.put("model", RequestBody.create(ServiceUtil.MULTIPART, mVersionET.getText().toString().trim()));
        map.put("tonnage", RequestBody.create(ServiceUtil.MULTIPART, mWeightET.getText().toString().trim()));
        map.put("cityId", RequestBody.create(ServiceUtil.MULTIPART, mCityId));
        map.put("areaId", RequestBody.create(ServiceUtil.MULTIPART, mAreaId));
        map.put("productionDate", RequestBody.create(ServiceUtil.MULTIPART, mMadeDate.getText().toString().trim()));
        map.put("info", RequestBody.create(ServiceUtil.MULTIPART, mRemarkET.getText().toString().trim()));
        map.put("linkName", RequestBody.create(ServiceUtil.MULTIPART, mLinkNameET.getText().toString().trim()));
        map.put("linkPhone", RequestBody.create(ServiceUtil.MULTIPART, mLinkPhoneET.getText().toString().trim()));
        // The shown state 待租 becomes 0 and 忙碌 becomes 1; any other text adds no state part.
        if (mStateTV.getText().toString().trim().equals("待租")) {
            map.put("state", RequestBody.create(ServiceUtil.MULTIPART, "0"));
        } else if (mStateTV.getText().toString().trim().equals("忙碌")) {
            map.put("state", RequestBody.create(ServiceUtil.MULTIPART, "1"));

        }

        // Every picked photo's local path is uploaded under the same part name, bannerPic, in pick
        // order.
        List<String> files = new ArrayList<>();
        for (ImgUrlVO imgUrlVO : imgUrl) {
            files.add(imgUrlVO.getUrl());
        }
        showProgress(getClass().getSimpleName());
        apiservice.subLease(map, ApiUtil.files2Parts("bannerPic", files.toArray(), ApiUtil.MULTIPART)).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                // A response that arrives after the fragment has detached returns here, before
                // dismissProgress, because getActivity() is null and would fail below.
                if (getActivity() == null) {
                    return;
                }
                dismissProgress();
                if (response.isSuccessful()) {
                    showTost("发布成功", Toast.LENGTH_SHORT);
                    Intent i = new Intent(getActivity(), MyPublishActivity.class);
                    // The extra type with value 2 is passed on to MyPublishActivity.
                    i.putExtra("type", 2);
                    startActivity(i);
                    getActivity().finish();
                } else {
                    showTost(response.raw().message(), Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                dismissProgress();
                ApiException exception = ExceptionHandle.handleException(t);
                // Failures are routed in this order: an invalid token shows the login snackbar, a
                // network problem shows the network settings snackbar, and anything else shows the
                // error message as a toast.
                if (exception.isTokenInvalid()) {
                    showUnLoginSnackbar();
                } else if (exception.isNetConnected()) {
                    showSetNetworkSnackbar();
                } else
                    showTost(exception.getMessage(), Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled choice keeps the previous brand or address.
        // Code 200 brings the brand name and id. Code 300 brings the area and city ids plus text
        // shown as area, two spaces, city, for example "A  B".
        if (resultCode == Activity.RESULT_OK) {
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
}
