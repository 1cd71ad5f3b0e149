/*
 * Form screen where a user fills in an on-site service request and publishes it to the server.
 * initView attaches emoji filters and click listeners and builds a fixed list of three service
 * types. loadData fetches the disclaimer text and the device-type list in the background and
 * stores them in fields. onClick opens pickers and chooser activities; their choices come back
 * through picker callbacks and onActivityResult and are stored as display text plus ids. doPublish
 * then checks the fields in a fixed order and posts them, and on success opens the publish list
 * and finishes the activity. A machine type must be chosen before a brand, and a project id in the
 * launching intent adds a quick-payment menu.
 */
package com.telbetia.user.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import com.telbetia.dialog.ChooseTypeFragment;
import com.telbetia.dialog.JgLowDialog;
import com.telbetia.model.BrandVO;
import com.telbetia.model.DeviceTypeVO;
import com.telbetia.model.FreeAskSearchVO;
import com.telbetia.model.LawVO;
import com.telbetia.model.NewEngineerDetailVO;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.modulebase.common.util.Util;
import com.telbetia.user.activity.ChooseBrandActivity;
import com.telbetia.user.activity.ChooseCityActivity;
import com.telbetia.user.activity.FastPaymentActivity;
import com.telbetia.user.activity.MyPublishActivity;
import com.bigkoo.pickerview.TimePickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 二手机体检
 */
public class UsedCheckFragment extends BaseFragment {
    /**
     * Injected by ButterKnife.inject in onCreateView and set to null again in onDestroyView, so
     * none of these fields may be used outside that window.
     */
    @InjectView(R.id.et_remark)
    EditText mRemark;
    @InjectView(R.id.tv_machine_type)
    TextView mMachineType;
    @InjectView(R.id.tv_brand)
    TextView mBrand;
    @InjectView(R.id.et_name)
    EditText mName;
    @InjectView(R.id.et_person_address)
    EditText mPersonAddress;
    @InjectView(R.id.et_phone)
    EditText mPhone;
    @InjectView(R.id.et_version)
    EditText mVersion;
    @InjectView(R.id.cb_law)
    CheckBox mLawCheckBox;
    @InjectView(R.id.tv_address)
    TextView mMachineAddress;
    @InjectView(R.id.tv_check_date)
    TextView mCheckDate;
    @InjectView(R.id.tv_publish)
    TextView mPublish;
    @InjectView(R.id.tv_law_mz)
    TextView mLawMZ;
    @InjectView(R.id.tvServiceType)
    TextView tvServiceType;
    @InjectView(R.id.edDetailAddress)
    EditText tvDetailAddress;
    @InjectView(R.id.etFaultDescribe)
    EditText etFaultDescribe;


    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to tell the brand
     * chooser result from the city chooser result.
     */
    public static final int REQUST_CODE_BRAND = 1;
    public static final int REQUST_CODE_ADDRESS = 2;

    /**
     * Disclaimer loaded by loadData and shown when tv_law_mz is tapped; it stays null if that
     * request has not answered or has failed.
     */
    private LawVO mMZ;
    /**
     * Set from the city chooser result and sent as province; doPublish also uses it to confirm
     * that a location was really picked, not just typed.
     */
    private String mAreaId;
    /**
     * Set from the city chooser result and sent as city.
     */
    private String mCityId;
    private String mDate;
    /**
     * Replaced by the server list in loadData; a picker opened before that reply gets this initial
     * empty list.
     */
    private List<DeviceTypeVO> mTypeList = new ArrayList<>();
    /**
     * Fixed choices for the service-type picker, filled in initView.
     */
    private List<DeviceTypeVO> serviceTypeList = new ArrayList<>();
    /**
     * Id of the chosen machine type; ChooseBrandActivity needs it to list brands, and doPublish
     * sends it.
     */
    private String mSelectedTypeId;
    /**
     * Id of the chosen brand; reset to null whenever a different machine type is chosen.
     */
    private String mSelectedBrandId;
    private List<BrandVO> mBrandList = new ArrayList<>();
    /**
     * Value of the launching intent's "id" extra; when non-empty it enables the options menu and
     * is sent with the publish request.
     */
    private String projectorId;

    private EmojiFilter inputFilter;
    InputFilter[] inputFilters;
    /**
     * Id of the chosen service type, taken from params[0] of the service-type picker callback.
     */
    private String serviceTypeId;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding happens before super is called, so the view fields are set for every later step
        // that uses them.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_home_service_publish, container, false);
        ButterKnife.inject(this, layout);
        return super.onCreateView(inflater, layout, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        inputFilter=new EmojiFilter();
        inputFilters=new InputFilter[]{inputFilter};
        // One shared filter array goes to five fields; mPhone, etFaultDescribe and tvDetailAddress
        // get no emoji filter.
        mVersion.setFilters(inputFilters);
        mMachineAddress.setFilters(inputFilters);
        mRemark.setFilters(inputFilters);
        mName.setFilters(inputFilters);
        mPersonAddress.setFilters(inputFilters);

        projectorId=getActivity().getIntent().getStringExtra("id");
        // The menu is only requested when a project id is present, so onCreateOptionsMenu is not
        // reached otherwise.
        if (!Util.isEmpty(projectorId)){
            setHasOptionsMenu(true);
        }

        getBaseActivity().setBackNavigationIcon();
        mMachineType.setOnClickListener(this);
        mBrand.setOnClickListener(this);
        mMachineAddress.setOnClickListener(this);
        mCheckDate.setOnClickListener(this);
        mPublish.setOnClickListener(this);
        mLawMZ.setOnClickListener(this);
        tvServiceType.setOnClickListener(this);
        // Each entry gives the picker a name and id; on selection the callback receives the id as
        // params[0] and the name as params[1].
        DeviceTypeVO deviceTypeVO = new DeviceTypeVO();
        deviceTypeVO.setName("上门维修");
        deviceTypeVO.setId("1");
        deviceTypeVO.setStatus(0);
        serviceTypeList.add(deviceTypeVO);


        DeviceTypeVO maintainService = new DeviceTypeVO();
        maintainService.setName("上门保养");
        maintainService.setId("3");
        maintainService.setStatus(0);
        serviceTypeList.add(maintainService);


        DeviceTypeVO evaluateService = new DeviceTypeVO();
        evaluateService.setName("上门评估");
        evaluateService.setId("4");
        evaluateService.setStatus(0);
        serviceTypeList.add(evaluateService);
    }

    @Override
    public void loadData() {
        // Sends two independent asynchronous requests; their replies can arrive in either order,
        // and each writes only its own field.
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("type", 12);
        apiservice.xieyiInfo(hashMap).enqueue(new Callback<ApiResponseBody<LawVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<LawVO>> call, Response<ApiResponseBody<LawVO>> response) {
                if (response.isSuccessful()) {
                    // Keeps the result for the disclaimer dialog; a failed call leaves mMZ
                    // untouched, since onFailure is empty.
                    mMZ = response.body().getResult();
                } else {
                    showTost(response.raw().message(), Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<LawVO>> call, Throwable t) {
            }
        });

        apiservice.getTypeList(new HashMap<String, Object>())
                .enqueue(new Callback<ApiResponseBody<List<DeviceTypeVO>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<DeviceTypeVO>>> call, Response<ApiResponseBody<List<DeviceTypeVO>>> response) {
                if (response.isSuccessful()) {
                    // Swaps in the server's list reference, so only pickers opened after this
                    // point show the loaded types.
                    mTypeList = response.body().getResult();
                } else {
                    showTost(response.raw().message(), Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<DeviceTypeVO>>> call, Throwable t) {
                ApiException exception = ExceptionHandle.handleException(t);
                showTost(exception.getMessage(),Toast.LENGTH_LONG);
            }
        });


    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the menu resource and retitles its first item; this only runs when projectorId
        // is non-empty.
        inflater.inflate(R.menu.finish, menu);
        menu.getItem(0).setTitle("快捷支付");

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Acts on any menu item, but only after the login check passes; checkIsLogin receives the
        // message to show when it fails.
        if (checkIsLogin("登录后可体验更多内容")) {
            // The payee's name, picture and label come from the "bean" extra, and the receiver id
            // comes from projectorId.
            NewEngineerDetailVO engineerDetailVO = (NewEngineerDetailVO) getBaseActivity().getIntent().getSerializableExtra("bean");
            Intent quickPay = new Intent(getActivity(), FastPaymentActivity.class);
            FreeAskSearchVO.AnswerListBean personDetailVO = new FreeAskSearchVO.AnswerListBean();
            personDetailVO.setUsername1(engineerDetailVO.getRealName());
            personDetailVO.setUserPic1(engineerDetailVO.getUserPic());
            personDetailVO.setAuserId(projectorId);
            quickPay.putExtra("receivables",personDetailVO);
            quickPay.putExtra("isReward",false);
            quickPay.putExtra("label",engineerDetailVO.getLabel());
            startActivity(quickPay);
        }
        // Returns the superclass result whether or not the payment screen was started.
        return super.onOptionsItemSelected(item);
    }

    private void setUI(LawVO vo) {
        // Builds a dialog titled 上门业务说明 from the given LawVO's content.
        JgLowDialog dialog = new JgLowDialog("上门业务说明", vo.getContent());
        dialog.show(getFragmentManager(), "JgLowDialog");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Called after super so the views are detached first; after this the injected fields are
        // null.
        ButterKnife.reset(this);
    }

    @Override
    public void onClick(View view) {
        // The superclass gets the click first; then the view id selects the action.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tvServiceType:
                new ChooseTypeFragment(new ChooseTypeFragment.Callback() {
                    @Override
                    public void onSelect(String... params) {
                        // params[1] is the shown name and params[0] is the id stored for the
                        // request.
                        tvServiceType.setText(params[1]);
                        serviceTypeId=params[0];

                    }
                }, serviceTypeList, "请选择服务类型")
                        .show(getFragmentManager(), "ChooseTypeFragment");
                break;
            case R.id.tv_machine_type:
                new ChooseTypeFragment(new ChooseTypeFragment.Callback() {
                    @Override
                    public void onSelect(String... params) {
                        mMachineType.setText(params[1]);
                        // Choosing a different type clears the brand, because brands are listed
                        // per type id. Example: type A with brand X, then type B clears X, while
                        // picking A again keeps X.
                        if (!params[0].equals(mSelectedTypeId)) {
                            mSelectedBrandId = null;
                            mBrand.setText("");
                        }
                        mSelectedTypeId = params[0];
                    }
                }, mTypeList, "请选择设备类型")
                        .show(getFragmentManager(), "ChooseTypeFragment");
                break;
            case R.id.tv_brand:
                // Brand selection is blocked until a machine type id exists, because
                // ChooseBrandActivity is given that id.
                if (Util.isEmpty(mSelectedTypeId)) {
                    showTost("请先选择设备类型", Toast.LENGTH_LONG);
                    return;
                }
                Intent intent = new Intent(getActivity(), ChooseBrandActivity.class);
                intent.putExtra("typeId", mSelectedTypeId);
                startActivityForResult(intent, REQUST_CODE_BRAND);
                break;
            case R.id.tv_check_date:
                getBaseActivity().hideSoftKeybord();
                TimePickerView pvTime = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {

                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // The date is formatted as yyyy-MM-dd and checked with Utils.isFutureDate;
                        // a rejected date leaves the previous text unchanged.
                        if (!Utils.isFutureDate(Util.DateToStr(date, "yyyy-MM-dd"))){
                            showTost("不能选择过去的时间！",Toast.LENGTH_LONG);
                        }else {
                            mCheckDate.setText(Util.DateToStr(date, "yyyy-MM-dd"));
                        }

                    }
                }).setType(TimePickerView.Type.YEAR_MONTH_DAY)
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
                // The picker opens on the current date.
                pvTime.setDate(Calendar.getInstance());
                pvTime.show();
                break;
            case R.id.tv_address:
                Intent intent1 = new Intent(getActivity(), ChooseCityActivity.class);
                startActivityForResult(intent1, REQUST_CODE_ADDRESS);
                break;
            case R.id.tv_law_mz:
                // If the disclaimer has not loaded yet, an empty LawVO stands in so the dialog can
                // still open, with whatever content a new LawVO holds.
                if (mMZ == null) {
                    mMZ = new LawVO();
                }
                JgLowDialog dialog = new JgLowDialog("免责声明", mMZ.getContent());
                dialog.show(getFragmentManager(), "JgLowDialog1");

                break;
            case R.id.tv_publish:
                doPublish();
                break;
            default:
                break;
        }
    }

    private void doPublish() {
        // Checks run in order, and the first failing check shows its toast and returns, so the
        // user sees one problem at a time and nothing is sent until all pass.
        hideSoftKeyboard();
        // Both the shown text and the stored id must be present.
        if (Util.isEmpty(tvServiceType.getText().toString().trim())||serviceTypeId==null) {
            showTost("请选择服务类型", Toast.LENGTH_LONG);
            return;
        }
        if (Util.isEmpty(etFaultDescribe.getText().toString().trim())) {
            showTost("请输入故障概述", Toast.LENGTH_LONG);
            return;
        }
        if (Util.isEmpty(mCheckDate.getText().toString())) {
            showTost("请选择检测日期", Toast.LENGTH_LONG);
            return;
        }
        if (Util.isEmpty(mSelectedTypeId) || Util.isEmpty(mMachineType.getText().toString().trim())) {
            showTost("请选择机械类型", Toast.LENGTH_LONG);
            return;
        }
        if (Util.isEmpty(mSelectedBrandId) || Util.isEmpty(mBrand.getText().toString().trim())) {
            showTost("请选择品牌", Toast.LENGTH_LONG);
            return;
        }


        if (Util.isEmpty(mVersion.getText().toString())) {
            showTost("请输入型号", Toast.LENGTH_LONG);
            return;
        }

        // Lengths above 20 are rejected: a 21-character model gets a toast reporting 21, while
        // exactly 20 passes.
        if (mVersion.getText().toString().length()>20){
            showTost("型号长度不能超过20字,当前字数"+mVersion.getText().toString().length(),Toast.LENGTH_LONG);
            return;
        }
        // Needs both the shown location text and an area id from the city chooser.
        if (Util.isEmpty(mMachineAddress.getText().toString()) || Util.isEmpty(mAreaId)) {
            showTost("请选择设备所在地", Toast.LENGTH_LONG);
            return;
        }

        // Passes only if the detail text is non-empty and an area id is set.
        if (Util.isEmpty(tvDetailAddress.getText().toString()) || Util.isEmpty(mAreaId)) {
            showTost("请选择设备所在详细地址", Toast.LENGTH_LONG);
            return;
        }
        // Remark length must lie between 10 and 200 inclusive: 9 characters fail here, 200 pass
        // and 201 fail below. The text is not trimmed, so spaces count.
        if (Util.isEmpty(mRemark.getText().toString()) || mRemark.getText().toString().length() < 10) {
            showTost("请输入补充说明（最少十个字）", Toast.LENGTH_LONG);
            return;
        }

        if (mRemark.getText().toString().length()>200){
            showTost("补充说明字数不能超过200字，当前字数："+mRemark.getText().toString().length(),
                    Toast.LENGTH_LONG);
            return;
        }
        if (Util.isEmpty(mName.getText().toString())) {
            showTost("请输入联系人姓名", Toast.LENGTH_LONG);
            return;
        }

        if (Util.isEmpty(mPhone.getText().toString())) {
            showTost("请输入联系电话", Toast.LENGTH_LONG);
            return;
        }
        // The number is checked against Util.isMobileNO after the non-empty check above.
        if (!Util.isMobileNO(mPhone.getText().toString())) {
            showTost("请输入正确格式的手机号码", Toast.LENGTH_LONG);
            return;
        }


        // Publishing requires the disclaimer checkbox to be ticked.
        if (!mLawCheckBox.isChecked()) {
            showTost("您未勾选《免责声明》，如果您同意该协议，请勾选", Toast.LENGTH_LONG);
            return;
        }



        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        // projectorId is sent only when the screen was opened with one.
        if (!TextUtils.isEmpty(projectorId)){
            hashMap.put("projectorId",projectorId);
        }
        // The user id is read from stored preferences, not from the form.
        hashMap.put("userId", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
        hashMap.put("serviceInfo",etFaultDescribe.getText().toString().trim());
        hashMap.put("serviceTime", mCheckDate.getText().toString());
        // The serviceType key carries the service-type id, while the serviceTypeId key carries the
        // machine-type id.
        hashMap.put("serviceType",serviceTypeId);
        hashMap.put("serviceTypeId", mSelectedTypeId);
        hashMap.put("brandId", mSelectedBrandId);
        hashMap.put("serviceModel", mVersion.getText().toString());
        hashMap.put("serviceOtherInfor", mRemark.getText().toString());
        hashMap.put("userName", mName.getText().toString());
        hashMap.put("userTel", mPhone.getText().toString());
        // The city chooser's cityId goes out as city and its areaId as province.
        hashMap.put("city",mCityId);
        hashMap.put("province",mAreaId);
        hashMap.put("serviceAddress",tvDetailAddress.getText().toString().trim());
        hashMap.put("page",1);
        // The progress indicator is dismissed first in both onResponse and onFailure.
        showProgress(getClass().getSimpleName());
        apiservice.publishService(hashMap).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                dismissProgress();
                if (response.isSuccessful()) {
                    // The reply can arrive after the fragment has left its activity; in that case
                    // nothing more is done.
                    if (getActivity() == null) {
                        return;
                    }
                    showTost("发布成功", Toast.LENGTH_LONG);
                    Intent intent = new Intent(getActivity(), MyPublishActivity.class);
                    intent.putExtra("type", 3);
                    startActivity(intent);
                    // Finishing removes the form, so Back from the publish list does not return to
                    // it.
                    getActivity().finish();

                } else {
                    showTost(response.raw().message(), Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                dismissProgress();
                ApiException apiException = ExceptionHandle.handleException(t);
                // Failures are split by ExceptionHandle's classification: an invalid token shows
                // the login snackbar, isNetConnected shows the network-settings snackbar, and any
                // other error is shown as a short toast.
                if (apiException.isTokenInvalid()) {
                    showUnLoginSnackbar();
                } else {
                    if (apiException.isNetConnected()) {
                        showSetNetworkSnackbar();
                    } else {
                        showTost(apiException.getMessage(), Toast.LENGTH_SHORT);
                    }
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Only RESULT_OK is handled, so cancelling a chooser keeps the earlier selection.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUST_CODE_BRAND) {
                // Shows the returned brand name and stores its id, which doPublish requires.
                mBrand.setText(data.getStringExtra("brand"));
                mSelectedBrandId = data.getStringExtra("brandId");
            }
            if (requestCode == REQUST_CODE_ADDRESS) {
                mAreaId = data.getStringExtra("areaId");
                mCityId=data.getStringExtra("cityId");
                // The label joins the area and city names with two spaces; for example, area "A"
                // and city "B" give "A  B".
                mMachineAddress.setText(data.getStringExtra("area") + "  " + data.getStringExtra("city"));

            }
        }

        // The superclass handler runs after the local fields are updated.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
