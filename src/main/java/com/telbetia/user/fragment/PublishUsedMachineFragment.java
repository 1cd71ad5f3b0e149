/*
 * Screen for posting a used machine for sale. The user picks up to 12 photos, a machine type and
 * brand, a location and a production date, fills in price, model, tonnage, hours, a remark and
 * contact details, ticks the agreement box and confirms. initView wires the click handlers and a
 * photo grid whose items are rebuilt from imgUrl by setAdpterData, while loadData fetches the type
 * list and agreement text in the background. onClick opens a chooser, whose result lands in a
 * field directly or through onActivityResult, or runs the publish checks in order and, after a
 * confirm dialog, calls requestNetAndPublish to send a multipart upload. The chosen ids and imgUrl
 * are the state these paths share.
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

public class PublishUsedMachineFragment extends BaseFragment {

    /**
     * Side length in pixels of every photo tile, one fifth of the screen width. It is set in
     * initView and read by both view holder types.
     */
    private int IMGWidth;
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
     * Photos chosen so far, in selection order. This list drives the grid, the 12-photo limit and
     * the files that get uploaded.
     */
    private List<ImgUrlVO> imgUrl;
    private BaseAdapter mBaseAdapter;
    private String mselectedAddressCity;
    private String mSelectedAddressArea;
    private String defult = "jg";
    /**
     * Replaced by the result of getTypeList and handed to ChooseTypeFragment, so the chooser gets
     * an empty list until that request succeeds.
     */
    private List<DeviceTypeVO> mTypeList = new ArrayList<>();
    private List<BrandVO> mBrandList = new ArrayList<>();
    /**
     * Ids filled by the choosers: the type id from ChooseTypeFragment, and the brand, city and
     * area ids from onActivityResult. The publish checks read them and requestNetAndPublish sends
     * them.
     */
    private String mSelectedBrandId, mCityId, mAreaId, mSelectedTypeId;
    private List mUrls;
    private String mWorkHours, mDate;
    /**
     * Agreement content from xieyiInfo. It stays null until that response arrives, and the
     * agreement link is ignored meanwhile.
     */
    private LawVO mLawVO;
    private EmojiFilter inputFilter;

    InputFilter[] inputFilters;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, and injection fills the annotated fields before the view is
        // passed to the base class.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_used_publish, container, false);
        ButterKnife.inject(this, view);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        // One EmojiFilter instance is shared by six text fields; the work hour field is not given
        // it.
        inputFilter = new EmojiFilter();
        inputFilters = new InputFilter[]{inputFilter};
        mRemarkET.setFilters(inputFilters);
        mLinkNameET.setFilters(inputFilters);
        mLinkPhoneET.setFilters(inputFilters);
        mPriceET.setFilters(inputFilters);
        mVersionET.setFilters(inputFilters);
        mWeightET.setFilters(inputFilters);
        imgUrl = new ArrayList<>();
        // Tiles are one fifth of the screen width while the grid has four columns. On a 1080 px
        // wide screen each tile is 216 px square, so four tiles take 864 px of a row.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        IMGWidth = width / 5;

        getBaseActivity().setBackNavigationIcon();
        // The fragment handles all six clicks itself in onClick, switching on the view id.
        mPublish.setOnClickListener(this);
        mChooseTypeTv.setOnClickListener(this);
        mChooseBrandTv.setOnClickListener(this);
        mChooseAddress.setOnClickListener(this);
        mMadeDate.setOnClickListener(this);
        mLawtv.setOnClickListener(this);
        mPhotoRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mBaseAdapter = new BaseAdapter(getActivity()) {

            @Override
            public BaseViewHolder getViewHolder(final ViewGroup parent, int viewType) {
                // Type 0 is a chosen photo with a delete button and type 1 is the add tile;
                // getItemViewType below maps each item to one of these numbers.
                if (viewType == 0) {
                    return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_select_photo, parent, false), new BaseViewHolder.Callbacks() {
                        @Override
                        public void bind(BaseViewHolder baseViewHolder, Object o) {
                            ImageView image = (ImageView) baseViewHolder.getView(R.id.img);
                            ImageView dete = (ImageView) baseViewHolder.getView(R.id.iv_delete);
                            // Width and height are both forced to IMGWidth so every tile is
                            // square. The cast assumes the image's parent is a RelativeLayout in
                            // item_select_photo.
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
                            layoutParams.width = IMGWidth;
                            layoutParams.height = IMGWidth;
                            image.setLayoutParams(layoutParams);
                            // Only ImgUrlVO items get an image and a delete action. The listener
                            // captures this bean, so a tap removes that item from imgUrl and then
                            // rebuilds the whole grid from the list.
                            if (o instanceof ImgUrlVO) {
                                final ImgUrlVO bean = (ImgUrlVO) o;
                                ImageDisplayUtil.LoadDisImage(getActivity(), image, bean.getUrl());

                                dete.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        imgUrl.remove(bean);
                                        setAdpterData();

                                    }
                                });
                            }
                        }

                        @Override
                        public void onItemClick(View view, int adapterPosition) {

                        }
                    });
                } else if (viewType == 1) {
                    return new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_picture_add, parent, false), new BaseViewHolder.Callbacks() {
                        @Override
                        public void bind(BaseViewHolder baseViewHolder, Object o) {
                            ImageView view = (ImageView) baseViewHolder.getView(R.id.img);
                            // In item_picture_add the image's parent is a FrameLayout, hence the
                            // different LayoutParams cast.
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                            layoutParams.width = IMGWidth;
                            layoutParams.height = IMGWidth;
                            view.setLayoutParams(layoutParams);

                        }

                        @Override
                        public void onItemClick(View view, int adapterPosition) {
                            // Tapping the add tile opens the picker. The tile exists only while
                            // fewer than 12 photos are held, see setAdpterData.
                            onPickPhoto();
                        }
                    });
                }

                // Reached only for a view type other than 0 or 1, and getItemViewType never
                // returns one.
                return null;
            }

            @Override
            public int getItemViewType(int position) {
                // An item that is neither ImgUrlVO nor AddIMGVO falls back to type 0 and is bound
                // as a sized tile with no image.
                if (mBaseAdapter.getData().get(position) instanceof ImgUrlVO) {
                    return 0;
                } else if (mBaseAdapter.getData().get(position) instanceof AddIMGVO) {
                    return 1;
                }
                return 0;
            }

        };
        mPhotoRecyclerView.setAdapter(mBaseAdapter);
        // The first fill shows just the add tile, because imgUrl is still empty.
        setAdpterData();
    }

    private void onPickPhoto() {
        // The picker is given 12 minus the photos already held, for example 9 when 3 are chosen.
        // Each returned image path becomes an ImgUrlVO appended to imgUrl, and then the grid is
        // rebuilt.
        SelectPhotoDialogFragment selectPhotoDialogFragment = new SelectPhotoDialogFragment(new SelectPhotoDialogFragment.setResult() {
            @Override
            public void setResult(ArrayList<TImage> list) {
                for (TImage tImage : list) {
                    ImgUrlVO imgUrlVO = new ImgUrlVO(tImage.getPath());
                    imgUrl.add(imgUrlVO);
                }
                setAdpterData();
            }
        }, 12 - imgUrl.size());
        selectPhotoDialogFragment.show(getFragmentManager(), "selectPhotoDialogFragment");
    }

    /**
     * Scratch list handed to the adapter; it is cleared and refilled on every rebuild.
     */
    private List allURls = new ArrayList();

    /**
     * Rebuilds the adapter data from imgUrl and appends an AddIMGVO as the last item while fewer
     * than 12 photos are held. With 3 photos the grid shows 4 items, the last being the add tile.
     * With 12 photos it shows only the photos, so onPickPhoto can no longer be reached.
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
        // Two independent requests are started. Each stores its result only on an HTTP success,
        // otherwise it shows the status message, and neither waits for the other.
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> param = new HashMap<>();

        apiservice.getTypeList(param).enqueue(new Callback<ApiResponseBody<List<DeviceTypeVO>>>() {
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

        param.put("type", 8);

        apiservice.xieyiInfo(param).enqueue(new Callback<ApiResponseBody<LawVO>>() {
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
        // Clears the injected view fields through the injector's reset, so they are null until the
        // view is created and injected again.
        ButterKnife.reset(this);
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first; the switch then handles the six ids registered in
        // initView.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_law_fb:
                // The agreement dialog can open only after xieyiInfo has returned its content.
                if (mLawVO == null) {
                    break;
                }
                JgLowDialog fragment = new JgLowDialog("发布协议", mLawVO.getContent());
                fragment.show(getFragmentManager(), "JgLowDialog1");
                break;

            case R.id.tv_machine_type:
                ChooseTypeFragment fragmenttype = new ChooseTypeFragment(new ChooseTypeFragment.Callback() {

                    @Override
                    public void onSelect(String... args) {
                        mChooseTypeTv.setText(args[1]);
                        mSelectedTypeId = args[0];
                        mSelectedBrandId = null;
                        mChooseBrandTv.setText("");
                        getBrandLlist();
                    }
                }, mTypeList, "请选择设备类型");

                fragmenttype.show(getFragmentManager(), "ChooseTypeFragment");
                break;

            case R.id.tv_brand:
                // Checks the type label, not mSelectedTypeId, before opening the brand chooser for
                // the current type. The chooser's result comes back with request code 200.
                if (Util.isEmpty(mChooseTypeTv.getText().toString().trim())) {
                    showTost("请先选择设备类型", Toast.LENGTH_LONG);
                    return;
                }

                Intent intent = new Intent(getActivity(), ChooseBrandActivity.class);
                intent.putExtra("typeId", mSelectedTypeId);
                startActivityForResult(intent, 200);
                break;
            case R.id.tv_address:
                // The location chooser's result arrives with request code 300 and sets the city
                // and area ids.
                Intent intent1 = new Intent(getActivity(), ChooseCityActivity.class);
                startActivityForResult(intent1, 300);
                break;
            case R.id.tv_publish:
                // The checks run in this order, and the first one that fails shows its message and
                // returns. The confirmation dialog appears only when every check passes.
                hideSoftKeyboard();
                if (imgUrl.size() == 0) {
                    showTost("请选择机械图片", Toast.LENGTH_LONG);
                    return;
                }
                if (Util.isEmpty(mPriceET.getText().toString().trim())) {
                    showTost("请输入价格", Toast.LENGTH_LONG);
                    return;
                }
                // price is entered in units of ten thousand
                double price;
                try {
                    // Text that is not a number, such as abc, gets the same prompt as an empty
                    // field. The bounds are inclusive, so 1 and 1000 pass while 0.5 and 1000.5
                    // fail. The parsed value is used only for this check; the trimmed text is what
                    // gets sent.
                    price = Double.valueOf(mPriceET.getText().toString().trim());
                } catch (NumberFormatException e) {
                    showTost("请输入价格", Toast.LENGTH_LONG);
                    return;
                }
                if (price < 1 || price > 1000) {
                    showTost("您输入的价格不能低于1万或者高于1千万", Toast.LENGTH_LONG);
                    return;
                }

                // Type and brand each need both the id and the label to be present.
                if (Util.isEmpty(mSelectedTypeId) || Util.isEmpty(mChooseTypeTv.getText().toString().trim())) {
                    showTost("请选择设备类型", Toast.LENGTH_LONG);
                    return;
                }

                if (Util.isEmpty(mSelectedBrandId) || Util.isEmpty(mChooseBrandTv.getText().toString().trim())) {
                    showTost("请选择品牌", Toast.LENGTH_LONG);
                    return;
                }

                if (Util.isEmpty(mVersionET.getText().toString())) {
                    showTost("请输入型号", Toast.LENGTH_LONG);
                    return;
                }

                // Length is counted on the untrimmed text, so surrounding spaces count toward the
                // limit of 20.
                if (mVersionET.getText().toString().length() > 20) {
                    showTost("型号长度不能超过20字,当前字数" + mVersionET.getText().toString().length(), Toast.LENGTH_LONG);
                    return;
                }

                // Tonnage and work hours are checked only for being non-empty, and they are sent
                // trimmed.
                if (Util.isEmpty(mWeightET.getText().toString())) {
                    showTost("请输入吨位", Toast.LENGTH_LONG);
                    return;
                }

                // mAreaId is set only by the location chooser's result, so a label without that id
                // does not pass.
                if (Util.isEmpty(mChooseAddress.getText().toString()) || Util.isEmpty(mAreaId)) {
                    showTost("请选择设备所在地", Toast.LENGTH_LONG);
                    return;
                }

                // mMadeDate is written only by the date picker, so this check just confirms that a
                // date was chosen.
                if (Util.isEmpty(mMadeDate.getText().toString())) {
                    showTost("请选择出厂日期", Toast.LENGTH_LONG);
                    return;
                }

                if (Util.isEmpty(mWorkHourET.getText().toString())) {
                    showTost("请输入工作小时数", Toast.LENGTH_LONG);
                    return;
                }

                // The remark must be at least 10 characters after trimming, as it is sent, and at
                // most 200 characters before trimming.
                if (Util.isEmpty(mRemarkET.getText().toString().trim()) || mRemarkET.getText().toString().trim().length() < 10) {
                    showTost("请输入补充说明（最少十个字）", Toast.LENGTH_LONG);
                    return;
                }
                // Unlike the lower bound, this limit counts the untrimmed text. For example, 195
                // letters plus 10 spaces passes the check above but fails here at 205.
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

                // The format rule is left to Util.isMobileNO. The text it checks is untrimmed,
                // while the value sent is trimmed.
                if (!Util.isMobileNO(mLinkPhoneET.getText().toString())) {
                    showTost("请输入正确格式的手机号码", Toast.LENGTH_LONG);
                    return;
                }

                // The box must be ticked whether or not the agreement text was loaded or opened.
                if (!lawCb.isChecked()) {
                    showTost("您未勾选发布协议，如果您同意该协议，请勾选", Toast.LENGTH_LONG);
                    return;
                }

                // Nothing is sent until the user confirms; cancelling leaves the form unchanged.
                ConfirmPublishDialog fragment1 = new ConfirmPublishDialog(new ConfirmPublishDialog.onResultCallBack() {
                    @Override
                    public void onSure() {

                        requestNetAndPublish();
                    }

                    @Override
                    public void onCancel() {
                    }
                }, "确认发布当前二手设备信息？");

                fragment1.show(getFragmentManager(), "ConfirmPublishDialog");

                break;
            case R.id.tv_made_date:
                TimePickerView pvTime = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {

                        // isGoneDate is given the date formatted as yyyy-MM-dd. When it returns
                        // false, the future-date message is shown and the field keeps its previous
                        // text.
                        if (!Utils.isGoneDate(Util.DateToStr(date, "yyyy-MM-dd"))) {
                            showTost("不能选择将来的时间！", Toast.LENGTH_LONG);
                        } else {
                            mMadeDate.setText(Util.DateToStr(date, "yyyy-MM-dd"));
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
                        .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                        .build();

                // The picker opens on the current date.
                pvTime.setDate(Calendar.getInstance());
                pvTime.show();
                break;
        }
    }

    /**
     * Fetches brands for mSelectedTypeId and replaces mBrandList on success. It is called each
     * time a type is chosen.
     */
    private void getBrandLlist() {
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> map = new HashMap<>();
        map.put("typeId", mSelectedTypeId);
        apiservice.getBrandList(map).enqueue(new Callback<ApiResponseBody<List<BrandVO>>>() {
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
                ApiException apiException = ExceptionHandle.handleException(t);
                showTost(apiException.getMessage(), Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * 请求网络，发布二手
     */
    private void requestNetAndPublish() {
        // Every field goes out as a multipart text part. putDefultData fills the map first, so any
        // of its keys that match the ones put below are overwritten.
        HashMap<String, RequestBody> params = new HashMap<>();
        Apiservice apiservice = ApiUtil.getInstance().create();
        ApiUtil.putDefultData(getActivity(), params);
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
        params.put("state", RequestBody.create(ServiceUtil.MULTIPART, "0"));

        // Local file paths of the chosen photos, in selection order, are uploaded as bannerPic
        // file parts alongside the text parts.
        List list = new ArrayList<String>();
        for (ImgUrlVO vo : imgUrl
                ) {
            list.add(vo.getUrl());
        }

        // The progress shown here is dismissed first in both callbacks, before anything else
        // happens.
        showProgress(getClass().getSimpleName());
        apiservice.subTwoHard(params, ApiUtil.files2Parts("bannerPic", list.toArray(), ApiUtil.MULTIPART)).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                dismissProgress();
                // The fragment may have been detached while the upload ran, and without an
                // activity there is nothing to show or finish.
                if (getActivity() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    showTost("发布成功", Toast.LENGTH_SHORT);
                    // On success the user is sent to MyPublishActivity with type 1 and the host
                    // activity is finished, so it leaves the back stack.
                    Intent intent = new Intent(getActivity(), MyPublishActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    showTost(response.raw().message(), Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                dismissProgress();
                ApiException apiException = ExceptionHandle.handleException(t);
                // An invalid token prompts a login. When isNetConnected reports true, the network
                // settings snackbar is shown. Anything else appears as a short toast.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK change nothing. Code 200 comes from the brand chooser and
        // 300 from the location chooser. The address label is the area followed by the city,
        // separated by two spaces.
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
