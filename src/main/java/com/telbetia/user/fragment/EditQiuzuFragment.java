/*
 * Edits an existing rental-request record and publishes it again. loadData starts three
 * independent requests: the device type list, the record's detail (selected by the "deviceid"
 * intent extra) and the publish-agreement text. The detail fills the form and the selected type,
 * brand, city and area ids through setUI. The pickers opened from onClick, and the activity
 * results for request codes 200 and 300, replace those ids and labels. Pressing publish runs the
 * field checks in order, asks for confirmation, and then requestNetAndPublish sends the form with
 * the held ids and closes the activity on success.
 */
package com.telbetia.user.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.telbetia.dialog.ChoosePayWayFragment;
import com.telbetia.dialog.ChooseTypeFragment;
import com.telbetia.dialog.ConfirmPublishDialog;
import com.telbetia.dialog.JgLowDialog;
import com.telbetia.model.DeviceTypeVO;
import com.telbetia.model.LawVO;
import com.telbetia.model.QiuZuDetailVO;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.modulebase.common.util.Util;
import com.telbetia.user.activity.ChooseBrandActivity;
import com.telbetia.user.activity.ChooseCityActivity;
import com.bigkoo.pickerview.TimePickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditQiuzuFragment extends BaseFragment {

    @InjectView(R.id.et_price)
    EditText mPriceET;

    @InjectView(R.id.tv_machine_type)
    TextView mChooseTypeTv;

    @InjectView(R.id.tv_brand)
    TextView mChooseBrandTv;

    @InjectView(R.id.et_version)
    EditText mVersionET;

    @InjectView(R.id.tv_address)
    TextView mChooseAddress;

    @InjectView(R.id.tv_time_arived)
    TextView mArriveTimeTV;

    @InjectView(R.id.et_work_hour)
    EditText mWorkDayET;

    @InjectView(R.id.et_quantity)
    EditText mQuantityET;

    @InjectView(R.id.et_remark)
    EditText mRemarkET;

    @InjectView(R.id.et_name)
    EditText mLinkNameET;

    @InjectView(R.id.et_phone)
    EditText mLinkPhoneET;

    @InjectView(R.id.tv_publish)
    TextView mPublish;

    /**
     * Type id as a String. setUI sets it from the record and the type dialog sets it from args[0].
     * Publish requires it to be non-empty and sends it as typeId; the brand picker also receives
     * it.
     */
    private String mSelectedTypeId;

    /**
     * Id of the record being edited, read from the intent in initView with a default of 0. It is
     * sent as "id" both when loading the detail and when publishing, so loadData relies on
     * initView having run first.
     */
    private int mDeviceId;

    /**
     * Set by setUI or by the brand picker result (request 200), and sent as brandId.
     */
    private String mSelectedBrandId;

    /**
     * mCityId and mAreaId are set together by setUI or by the city picker result (request 300).
     * Only mAreaId is checked before publishing.
     */
    private String mCityId;

    private String mAreaId;

    @InjectView(R.id.et_weight)
    EditText mWeightET;

    @InjectView(R.id.tv_pay_way)
    TextView mPayWayTV;

    /**
     * Starts empty and is replaced when the type list arrives. The type dialog receives whatever
     * list is held at the moment of the click.
     */
    private List<DeviceTypeVO> mTypeList = new ArrayList<>();

    private QiuZuDetailVO.DataInfoBean usedMachine;

    private String mDate;

    @InjectView(R.id.tv_law_fb)
    TextView mLawtv;

    /**
     * Stays null until the agreement request succeeds; until then, tapping the agreement text does
     * nothing.
     */
    private LawVO mLawVO;

    @InjectView(R.id.cb_law)
    CheckBox lawCb;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        // The layout is inflated without attaching it, because the fragment returns it as its
        // view. Injection happens before the base class receives the view, so the fields are bound
        // from this point on.
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.fragment_qiuzu_publish, container, false);
        ButterKnife.inject(this, contentView);
        return super.onCreateView(inflater, contentView, savedInstanceState);
    }

    @Override protected void initView(View contentView) {
        // A single filter array is shared by six edit texts. The work-hours and quantity fields
        // are not given it.
        inputFilter = new EmojiFilter();
        inputFilters = new InputFilter[]{ inputFilter };
        mRemarkET.setFilters(inputFilters);
        mLinkNameET.setFilters(inputFilters);
        mLinkPhoneET.setFilters(inputFilters);

        mPriceET.setFilters(inputFilters);
        mVersionET.setFilters(inputFilters);
        mWeightET.setFilters(inputFilters);
        getBaseActivity().setBackNavigationIcon();
        mPublish.setOnClickListener(this);
        mArriveTimeTV.setOnClickListener(this);
        mChooseTypeTv.setOnClickListener(this);
        mChooseBrandTv.setOnClickListener(this);
        mPayWayTV.setOnClickListener(this);
        mChooseAddress.setOnClickListener(this);
        mDeviceId = getActivity().getIntent().getIntExtra("deviceid", 0);
        mLawtv.setOnClickListener(this);
    }

    /**
     * The three calls are enqueued one after another, and their callbacks may arrive in any order.
     * Only the detail call drives the loading indicator.
     */
    @Override public void loadData() {
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> map = new HashMap<>();
        apiservice.getTypeList(map).enqueue(new Callback<ApiResponseBody<List<DeviceTypeVO>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<DeviceTypeVO>>> call,
                    Response<ApiResponseBody<List<DeviceTypeVO>>> response) {
                // A non-2xx response shows the HTTP status message and keeps the earlier list.
                if (!response.isSuccessful()) {
                    showTost(response.raw().message(), Toast.LENGTH_SHORT);
                    return;
                }
                mTypeList = response.body().getResult();
            }

            @Override public void onFailure(Call<ApiResponseBody<List<DeviceTypeVO>>> call, Throwable e) {
                ApiException exception = ExceptionHandle.handleException(e);
                showTost(exception.getMessage(), Toast.LENGTH_SHORT);
            }
        });
        // The loading indicator is shown before the detail call, and both of its callbacks hide
        // it.
        visibleLoading();
        HashMap<String, Object> map1 = new HashMap<>();
        map1.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
        map1.put("id", mDeviceId);
        map1.put("type", 1);
        apiservice.getQiuZuDetail(map1).enqueue(new Callback<ApiResponseBody<QiuZuDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<QiuZuDetailVO>> call,
                                   Response<ApiResponseBody<QiuZuDetailVO>> response) {
                inVisibleLoading();
                if (!response.isSuccessful()) {
                    showTost(response.raw().message(), Toast.LENGTH_LONG);
                    return;
                }

                usedMachine = response.body().getResult().getDataInfo();
                // The detail is always stored in usedMachine, but the form is only filled if the
                // views still exist; mPriceET is null after onDestroyView has reset the bindings.
                if (mPriceET != null) {
                    setUI(usedMachine);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<QiuZuDetailVO>> call, Throwable e) {
                inVisibleLoading();
                ApiException exception = ExceptionHandle.handleException(e);
                // The same three-way handling is used in requestNetAndPublish: an invalid token
                // gives a login snackbar, a network error gives a settings snackbar, and anything
                // else shows the message as a toast.
                if (exception.isTokenInvalid()) {
                    showUnLoginSnackbar();
                } else if (exception.isNetConnected()) {
                    showSetNetworkSnackbar();
                } else {
                    showTost(exception.getMessage(), Toast.LENGTH_SHORT);
                }
            }
        });


        // The agreement request reuses the map that was given to getTypeList, with type set to 8.
        map.put("type", 8);
        apiservice.xieyiInfo(map).enqueue(new Callback<ApiResponseBody<LawVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<LawVO>> call,
                    Response<ApiResponseBody<LawVO>> response) {
                if (!response.isSuccessful()) {
                    showTost(response.raw().message(), Toast.LENGTH_LONG);
                    return;
                }
                mLawVO = response.body().getResult();
            }

            @Override public void onFailure(Call<ApiResponseBody<LawVO>> call, Throwable e) {
                ApiException apiException = ExceptionHandle.handleException(e);
                showTost(apiException.getMessage(), Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Copies the record into the form fields and the held ids, so that publishing an unchanged
     * form sends the record back. The address shows the province name with "省" removed, then a
     * space, then the city; for example "河北省" and "石家庄" give "河北 石家庄". The agreement box is
     * pre-checked, so the agreement check in publish passes unless the user unticks it.
     */
    private void setUI(QiuZuDetailVO.DataInfoBean usedMachine) {
        mPriceET.setText(String.valueOf(Utils.D2I(usedMachine.getPrice())));
        mVersionET.setText(usedMachine.getModel());//型号
        mChooseTypeTv.setText(usedMachine.getTypeName());//type
        mChooseBrandTv.setText(usedMachine.getBrand());//brand
        mChooseAddress.setText(
                usedMachine.getPro_name().replace("省", "") + " " + usedMachine.getCity_name());
        mArriveTimeTV.setText(Utils.getDateYMD(usedMachine.getEnd_time()));//截止时间
        mRemarkET.setText(usedMachine.getInfo());//补充描述
        mLinkNameET.setText(usedMachine.getLink_name());//联系人姓名
        mLinkPhoneET.setText(usedMachine.getLink_phone());

        lawCb.setChecked(true);

        mWeightET.setText(
                "" + Utils.D2S(usedMachine.getTonnage()));

        // Values 0, 1 and 2 give the same labels that the pay-way dialog offers. Any other value
        // leaves the text empty, and publish then stops at the pay-way check. The label for 1 has
        // a trailing space, but requestNetAndPublish trims it before comparing, so it still maps
        // back to "1".
        if (usedMachine.getPay_type() == 0) {
            mPayWayTV.setText("现款");
        } else if (usedMachine.getPay_type() == 1) {
            mPayWayTV.setText("工程结束 ");
        } else if (usedMachine.getPay_type() == 2) {
            mPayWayTV.setText("协商付款");
        }
        mWorkDayET.setText(String.valueOf(usedMachine.getTime_limit()));
        mQuantityET.setText(String.valueOf(usedMachine.getNumber()));

        mSelectedTypeId = String.valueOf(usedMachine.getType_id());
        mSelectedBrandId = String.valueOf(usedMachine.getBrand_id());
        mCityId = String.valueOf(usedMachine.getCity_id());
        mAreaId = String.valueOf(usedMachine.getArea_id());
    }

    /**
     * The bindings are reset after the base class has torn down its view, which leaves every
     * injected field null.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    private EmojiFilter inputFilter;
    InputFilter[] inputFilters;

    @Override public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        // The agreement dialog only opens once mLawVO has loaded.
        case R.id.tv_law_fb:
            if (mLawVO == null) {
                break;
            }
            new JgLowDialog("发布协议", mLawVO.getContent()).show(getFragmentManager(),
                    "JgLowDialog1");
            break;
        case R.id.tv_machine_type:
            ChooseTypeFragment chooseTypeFragment =
                    new ChooseTypeFragment(new ChooseTypeFragment.Callback() {
                        @Override
                        public void onSelect(String... args) {
                            // args[0] is the type id and args[1] its name. Clearing the brand text
                            // makes publish reject the form until a brand is picked again, because
                            // the brand check tests both the id and the text.
                            mChooseTypeTv.setText(args[1]);
                            mSelectedTypeId = args[0];
                            mChooseBrandTv.setText("");
                        }
                    }, mTypeList, "请选择设备类型");
            chooseTypeFragment.show(getFragmentManager(), "ChooseTypeFragment");
            break;
        case R.id.tv_brand:
            // A brand can only be picked after a type is chosen, because the brand activity
            // receives mSelectedTypeId. Its result comes back through onActivityResult with
            // request code 200.
            if (Util.isEmpty(mChooseTypeTv.getText().toString().trim())) {
                showTost("请先选择设备类型", Toast.LENGTH_LONG);
                return;
            }
            Intent intent1 = new Intent(getActivity(), ChooseBrandActivity.class);
            intent1.putExtra("typeId", mSelectedTypeId);
            startActivityForResult(intent1, 200);
            break;
        case R.id.tv_address:
            Intent intent = new Intent(getActivity(), ChooseCityActivity.class);
            startActivityForResult(intent, 300);
            break;
        case R.id.tv_publish:
            // The checks run in the order shown. The first one that fails shows its toast and
            // returns, and nothing is sent.
            hideSoftKeyboard();
            if (Util.isEmpty(mPriceET.getText().toString().trim())) {
                showTost("请输入价格", Toast.LENGTH_LONG);
                return;
            }
            if (Util.isEmpty(mSelectedTypeId) || Util.isEmpty(
                    mChooseTypeTv.getText().toString().trim())) {
                showTost("请选择设备类型", Toast.LENGTH_LONG);
                return;
            }
            if (Util.isEmpty(mSelectedBrandId) || Util.isEmpty(
                    mChooseBrandTv.getText().toString().trim())) {
                showTost("请选择品牌", Toast.LENGTH_LONG);
                return;
            }
            if (Util.isEmpty(mVersionET.getText().toString())) {
                showTost("请输入型号", Toast.LENGTH_LONG);
                return;
            }
            if (Util.isEmpty(mWeightET.getText().toString())) {
                showTost("请输入吨位", Toast.LENGTH_LONG);
                return;
            }
            // The model length is measured without trimming: 20 characters pass, 21 are rejected.
            if (mVersionET.getText().toString().length() > 20) {
                showTost("型号长度不能超过20字,当前字数" + mVersionET.getText().toString().length(), Toast.LENGTH_LONG);
                return;
            }
            if (Util.isEmpty(mQuantityET.getText().toString())) {
                showTost("请输入数量", Toast.LENGTH_LONG);
                return;
            }
            if (Util.isEmpty(mArriveTimeTV.getText().toString())) {
                showTost("请选择最迟进场日期", Toast.LENGTH_LONG);
                return;
            }
            // The address text alone is not enough; an area id from setUI or the city picker must
            // also be held.
            if (Util.isEmpty(mChooseAddress.getText().toString()) || Util.isEmpty(mAreaId)) {
                showTost("请选择施工地点", Toast.LENGTH_LONG);
                return;
            }
            if (Util.isEmpty(mWorkDayET.getText().toString())) {
                showTost("请输入工期", Toast.LENGTH_LONG);
                return;
            }
            if (Util.isEmpty(mPayWayTV.getText().toString())) {
                showTost("请选择结款方式", Toast.LENGTH_LONG);
                return;
            }

            // The minimum length is measured after trimming, as publish sends the trimmed text.
            if (Util.isEmpty(mRemarkET.getText().toString().trim())
                    || mRemarkET.getText().toString().trim().length() < 10) {
                showTost("请输入补充说明（最少十个字）", Toast.LENGTH_LONG);
                return;
            }

            // The upper limit counts the untrimmed text. For example, 195 characters followed by 6
            // spaces are rejected as 201, even though 195 characters would be sent.
            if (mRemarkET.getText().toString().length() > 200) {
                showTost("补充说明字数不能超过200字，当前字数：" + mRemarkET.getText().toString().length(),
                        Toast.LENGTH_LONG);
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
            if (!lawCb.isChecked()) {
                showTost("您未勾选发布协议，如果您同意该协议，请勾选", Toast.LENGTH_LONG);
                return;
            }

            // The request is only sent from onSure; cancelling leaves the form as it is.
            ConfirmPublishDialog dialog =
                    new ConfirmPublishDialog(new ConfirmPublishDialog.onResultCallBack() {
                        @Override public void onSure() {
                            requestNetAndPublish();
                        }

                        @Override public void onCancel() {

                        }
                    }, "确认发布编辑后的求租信息？");
            dialog.show(getFragmentManager(), "ConfirmPublishDialog");
            break;
        case R.id.tv_time_arived:
            TimePickerView pvTime = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    // The chosen date is formatted as yyyy-MM-dd, then checked by
                    // Utils.isFutureDate. A rejected date keeps the previous text in the field.
                    if (!Utils.isFutureDate(Util.DateToStr(date,"yyyy-MM-dd"))) {
                        showTost("不能选择过去的时间！", Toast.LENGTH_LONG);
                    } else {
                        mArriveTimeTV.setText(Util.DateToStr(date,"yyyy-MM-dd"));
                    }
                }
            })
                    .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                    .setCancelText("取消")//取消按钮文字
                    .setSubmitText("确定")//确认按钮文字
                    .setContentSize(20)//滚轮文字大小
                    .setTitleSize(20)//标题文字大小
                    .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                    .isCyclic(true)//是否循环滚动
                    .setTextColorCenter(0xff000000)//设置选中项的颜色
                    .setTitleColor(0xff000000)//标题文字颜色
                    .setSubmitColor(JGColor.APP_BASIC_BLUE)//确定按钮文字颜色
                    .setCancelColor(JGColor.APP_BASIC_BLUE)//取消按钮文字颜色
                    .isCenterLabel(false) //是否显示标签
                    .build();
            // The picker opens on the current date.
            pvTime.setDate(Calendar.getInstance());
            pvTime.show();
            break;
        case R.id.tv_pay_way:
            // These labels must match exactly the strings that requestNetAndPublish compares
            // against when it sets payType.
            List<String> stateList = new ArrayList<>();
            stateList.add("现款");
            stateList.add("工程结束");
            stateList.add("协商付款");
            ChoosePayWayFragment payWayFragment =
                    new ChoosePayWayFragment(new ChoosePayWayFragment.Callback() {
                        @Override
                        public void onSelect(String... args) {
                            mPayWayTV.setText(args[0]);
                        }
                    }, stateList, "");
            payWayFragment.show(getFragmentManager(), "ChooseStateFragment");
            break;
        default:
            break;
        }
    }

    /**
     * Builds the request from the trimmed field texts and the held ids. "id" selects the record
     * being edited, and isDel is sent as 0. The request goes to subQiuZu, and the progress
     * indicator stays up until either callback runs.
     */
    private void requestNetAndPublish() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));//user id
        map.put("price", mPriceET.getText().toString().trim());
        map.put("typeId", mSelectedTypeId);//type_id获取
        map.put("brandId", mSelectedBrandId);//brand_id
        map.put("model", mVersionET.getText().toString().trim());//model型号
        map.put("tonnage", mWeightET.getText().toString().trim());
        map.put("cityId", mCityId);
        map.put("areaId", mAreaId);
        map.put("endTime", mArriveTimeTV.getText().toString().trim());//时间date
        map.put("timeLimit", mWorkDayET.getText().toString().trim());//工期time limit
        map.put("info", mRemarkET.getText().toString().trim());
        map.put("linkName", mLinkNameET.getText().toString().trim());
        map.put("linkPhone", mLinkPhoneET.getText().toString().trim());
        map.put("number", mQuantityET.getText().toString().trim());//quantity
        map.put("id", mDeviceId);
        map.put("isDel", 0);

        // "现款" maps to "0", "工程结束" to "1" and "协商付款" to "2". Any other label sends no payType key.
        if (mPayWayTV.getText().toString().trim().equals("现款")) {
            map.put("payType", "0");
        } else if (mPayWayTV.getText().toString().trim().equals("工程结束")) {
            map.put("payType", "1");
        } else if (mPayWayTV.getText().toString().trim().equals("协商付款")) {
            map.put("payType", "2");
        }
        showProgress(getClass().getSimpleName());
        ApiUtil.getInstance().create().subQiuZu(map).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                dismissProgress();
                // On success the host activity is closed. getActivity() is null if the fragment
                // has already been detached.
                if (response.isSuccessful()) {
                    showTost("编辑成功", Toast.LENGTH_LONG);
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else {
                    showTost(response.raw().message(), Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable throwable) {
                dismissProgress();
                ApiException exception = ExceptionHandle.handleException(throwable);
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


    /**
     * Only RESULT_OK is handled: code 200 returns a brand name and id, and code 300 returns an
     * area and a city with their ids. The address is shown as the area, two spaces, then the city,
     * which differs from the province and city format used by setUI.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 200) {
                mChooseBrandTv.setText(data.getStringExtra("brand"));
                mSelectedBrandId = data.getStringExtra("brandId");
            }

            if (requestCode == 300) {
                mAreaId = data.getStringExtra("areaId");
                mCityId = data.getStringExtra("cityId");
                mChooseAddress.setText(
                        data.getStringExtra("area") + "  " + data.getStringExtra("city"));
            }
        }
    }
}
