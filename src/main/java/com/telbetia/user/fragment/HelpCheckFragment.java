/*
 * Collects a fault-detection request for a machine and submits it. loadData fires three
 * independent requests: one whose text is shown at once in a dialog, one whose text is kept for
 * the disclaimer link, and the device type list that feeds the type chooser. onClick opens the
 * choosers and date pickers. The chosen type id is handed to the brand activity, and that
 * activity's result, like the address activity's, comes back through onActivityResult into the ids
 * held here. doPublish checks the inputs in a fixed order, stopping at the first failure, then
 * posts the collected values and closes the activity on success.
 */
package com.telbetia.user.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.telbetia.dialog.ChooseTypeFragment;
import com.telbetia.dialog.JgLowDialog;
import com.telbetia.model.BrandVO;
import com.telbetia.model.DeviceTypeVO;
import com.telbetia.model.LawVO;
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

public class HelpCheckFragment extends BaseFragment {

    /**
     * Disclaimer text from the type 2 request. It stays null until that request succeeds, and the
     * disclaimer link does nothing while it is null.
     */
    private LawVO mMZ;

    @InjectView(R.id.tv_law_mz)
    TextView mLawMZ;


    /**
     * Passed to startActivityForResult and matched again in onActivityResult, so a brand result
     * can be told apart from an address result.
     */
    public static final int REQUST_CODE_BRAND = 1, REQUST_CODE_ADDRESS = 2;
    /**
     * Replaced wholesale by the server list when it arrives. A type dialog opened before then is
     * handed the empty initial list.
     */
    private List<DeviceTypeVO> mTypeList = new ArrayList<>();
    private List<BrandVO> mBrandList = new ArrayList<>();

    @InjectView(R.id.tv_check_date)
    TextView mCheckDate;
    @InjectView(R.id.tv_machine_type)
    TextView mMachineType;
    @InjectView(R.id.tv_brand)
    TextView mBrand;
    @InjectView(R.id.et_version)
    EditText mVersion;
    @InjectView(R.id.et_weight)
    EditText mWeight;
    @InjectView(R.id.tv_address)
    TextView mMachineAddress;
    @InjectView(R.id.tv_made_date)
    TextView mMadeDate;
    @InjectView(R.id.et_work_hour)
    EditText mWorkHours;
    @InjectView(R.id.et_remark)
    EditText mRemark;

    @InjectView(R.id.et_name)
    EditText mName;
    @InjectView(R.id.et_phone)
    EditText mPhone;
    @InjectView(R.id.et_person_address)
    EditText mPersonAddress;
    @InjectView(R.id.tv_publish)
    TextView mPublish;
    @InjectView(R.id.cb_law)
    CheckBox mLawCheckBox;

    /**
     * Ids chosen through the dialogs and child activities. The visible texts alone are not enough,
     * because doPublish requires both the text and the id for type, brand and address.
     */
    private String mDate, mSelectedTypeId, mSelectedBrandId, mAreaId, mCityId;
    /**
     * Passed to setFilters, which replaces whatever filters a field had. After that each listed
     * field carries only this single EmojiFilter instance, and all of them share it.
     */
    InputFilter[] inputFilters;
    private EmojiFilter inputFilter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching. The views are bound before the layout is handed to
        // BaseFragment's onCreateView, and whatever that returns becomes the fragment's view.
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_used_check, container, false);

        ButterKnife.inject(this, layout);
        return super.onCreateView(inflater, layout, savedInstanceState);
    }

    @Override
    protected void initView(View containerView) {
        inputFilter = new EmojiFilter();
        inputFilters = new InputFilter[]{inputFilter};

        mWorkHours.setFilters(inputFilters);
        mVersion.setFilters(inputFilters);
        mWeight.setFilters(inputFilters);
        mMachineAddress.setFilters(inputFilters);
        mRemark.setFilters(inputFilters);
        mName.setFilters(inputFilters);
        mPersonAddress.setFilters(inputFilters);
        getBaseActivity().setBackNavigationIcon();
        // Every click target routes to this fragment's onClick, which dispatches on the view id.
        mMachineType.setOnClickListener(this);
        mBrand.setOnClickListener(this);
        mMachineAddress.setOnClickListener(this);
        mCheckDate.setOnClickListener(this);
        mMadeDate.setOnClickListener(this);
        mPublish.setOnClickListener(this);
        mLawMZ.setOnClickListener(this);
    }

    @Override
    public void loadData() {

        // The loading indicator is hidden only by the type 3 callbacks, on success or on failure.
        // The other two requests leave it alone.
        visibleLoading();
        Apiservice apiService = ApiUtil.getInstance().create();
        // The same map is reused: type 3 is sent first, then the value is overwritten with 2 for
        // the disclaimer request below.
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("type", 3);
        apiService.xieyiInfo(map).enqueue(new Callback<ApiResponseBody<LawVO>>() {

            @Override
            public void onResponse(Call<ApiResponseBody<LawVO>> call, Response<ApiResponseBody<LawVO>> response) {
                inVisibleLoading();
                if (response.isSuccessful()) {
                    LawVO vo = response.body().getResult();
                    setUI(vo);

                } else {

                    showTost(response.raw().message(), 1);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<LawVO>> call, Throwable t) {
                inVisibleLoading();

            }

        });
        map.put("type", 2);
        apiService.xieyiInfo(map).enqueue(new Callback<ApiResponseBody<LawVO>>() {

            @Override
            public void onResponse(Call<ApiResponseBody<LawVO>> call, Response<ApiResponseBody<LawVO>> response) {
                if (response.isSuccessful()) {
                    // Only stored here. It is shown later, when the disclaimer link is tapped.
                    mMZ = response.body().getResult();

                } else {

                    showTost(response.raw().message(), 1);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<LawVO>> call, Throwable t) {
            }

        });

//        设备类型
        apiService.getTypeList(new HashMap<String, Object>()).enqueue(new Callback<ApiResponseBody<List<DeviceTypeVO>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<DeviceTypeVO>>> call, Response<ApiResponseBody<List<DeviceTypeVO>>> response) {
                if (response.isSuccessful()) {
                    mTypeList = response.body().getResult();

                } else {

                    showTost(response.raw().message(), 1);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<DeviceTypeVO>>> call, Throwable t) {
                // Failures are sorted into three cases. An invalid token prompts a login, a
                // connection problem prompts the network settings, and anything else shows the
                // exception's message.
                ApiException exception = ExceptionHandle.handleException(t);
                if (exception.isTokenInvalid()) {
                    showUnLoginSnackbar();
                } else if (exception.isNetConnected()) {
                    showSetNetworkSnackbar();
                } else {
                    showTost(exception.getMessage(), 0);
                }
            }

        });
    }

    /**
     * Shows the type 3 text right away in a dialog titled as the fault-detection business
     * description.
     */
    private void setUI(LawVO vo) {
        JgLowDialog dialog = new JgLowDialog("故障检测业务说明", vo.getContent());
        dialog.show(getFragmentManager(), "JgLowDialog");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_machine_type:
                ChooseTypeFragment dialog = new ChooseTypeFragment(new ChooseTypeFragment.Callback() {
                    @Override
                    public void onSelect(String... typeAndName) {
                        // typeAndName carries the type id at index 0 and the display name at index
                        // 1.
                        mMachineType.setText(typeAndName[1]);
                        // Switching to a different type drops the brand, because brands are chosen
                        // per type id. For example, with type 5 and a brand set, picking type 7
                        // clears the brand id and text, while picking 5 again keeps them.
                        if (!typeAndName[0].equals(mSelectedTypeId)) {
                            mSelectedBrandId = null;
                            mBrand.setText("");
                        }
                        mSelectedTypeId = typeAndName[0];
                    }
                }, mTypeList, "请选择设备类型");
                dialog.show(getFragmentManager(), "ChooseTypeFragment");
                break;
            case R.id.tv_brand:
                // The brand activity receives the type id as an extra, so it is not opened until a
                // type has been chosen.
                if (Util.isEmpty(mSelectedTypeId)) {
                    showTost("请先选择设备类型", 1);
                    return;
                }
                Intent intent = new Intent(getActivity(), ChooseBrandActivity.class);
                intent.putExtra("typeId", mSelectedTypeId);
                startActivityForResult(intent, REQUST_CODE_BRAND);
                break;
            case R.id.tv_check_date:
                TimePickerView build = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // The date is formatted as yyyy-MM-dd and must pass Utils.isFutureDate.
                        // Otherwise the field stays unchanged and a toast says past dates cannot
                        // be chosen.
                        if (!Utils.isFutureDate(Util.DateToStr(date, "yyyy-MM-dd"))) {
                            showTost("不能选择过去的时间！", 1);
                            return;
                        }
                        mCheckDate.setText(Util.DateToStr(date, "yyyy-MM-dd"));
                    }
                }).setType(TimePickerView.Type.YEAR_MONTH_DAY)//设置选择器展
                        .setCancelText("取消")//取消按钮文字
                        .setSubmitText("确定")//确认按钮文字
                        .setContentSize(20)//滚轮文字大小
                        .setTitleSize(20)//标题文字大
                        .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                        .isCyclic(true)//是否able滚轮是否循环滚动
                        .setTextColorCenter(Color.BLACK)//设置选中条目的文字颜色
                        .setTitleColor(Color.BLACK)//标题文字颜色
                        .setSubmitColor(JGColor.APP_BASIC_BLUE)//确定按钮文字颜
                        .setCancelColor(JGColor.APP_BASIC_BLUE)//取消按钮文字颜
                        .isCenterLabel(false) //是否显示标签
                        .build();

                // The picker opens on the current date.
                Calendar calendar = Calendar.getInstance();
                build.setDate(calendar);
                build.show();
                break;
            case R.id.tv_address:
                Intent intent2 = new Intent(getActivity(), ChooseCityActivity.class);
                startActivityForResult(intent2, REQUST_CODE_ADDRESS);
                break;
            case R.id.tv_law_mz:
                // A tap before the type 2 request has succeeded is silently ignored.
                if (mMZ == null) {
                    break;
                }
                JgLowDialog dialog_mz = new JgLowDialog("免责声明", mMZ.getContent());
                dialog_mz.show(getFragmentManager(), "JgLowDialog1");
                break;
            case R.id.tv_publish:
                doPublish();
                break;
            case R.id.tv_made_date:
                TimePickerView build2 = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {

                        // The mirror of the detection date: the production date must pass
                        // Utils.isGoneDate, and a rejected date leaves the field unchanged.
                        if (!Utils.isGoneDate(Util.DateToStr(date, "yyyy-MM-dd"))) {
                            showTost("不能选择将来的时间！", 1);
                            return;
                        }
                        mMadeDate.setText(Util.DateToStr(date, "yyyy-MM-dd"));
                    }
                }).setType(TimePickerView.Type.YEAR_MONTH_DAY)//设置选择器展
                        .setCancelText("取消")//取消按钮文字
                        .setSubmitText("确定")//确认按钮文字
                        .setContentSize(20)//滚轮文字大小
                        .setTitleSize(20)//标题文字大
                        .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                        .isCyclic(true)//是否able滚轮是否循环滚动
                        .setTextColorCenter(Color.BLACK)//设置选中条目的文字颜色
                        .setTitleColor(Color.BLACK)//标题文字颜色
                        .setSubmitColor(JGColor.APP_BASIC_BLUE)//确定按钮文字颜
                        .setCancelColor(JGColor.APP_BASIC_BLUE)//取消按钮文字颜
                        .isCenterLabel(false) //是否显示标签
                        .build();
                Calendar calendar2 = Calendar.getInstance();
                build2.setDate(calendar2);
                build2.show();
                break;
        }
    }

    /**
     * Validation runs top to bottom and returns at the first failing check, so the user sees one
     * message at a time, in the order of the form. Nothing is sent until every check passes.
     */
    private void doPublish() {
        hideSoftKeyboard();
        if (Util.isEmpty(mCheckDate.getText().toString())) {
            showTost("请选择检测日期", 1);
            return;
        }
        // Type, brand and address each need both the stored id and a non-blank displayed text.
        // Brand text is blanked whenever the type changes, so a stale brand fails here.
        if (Util.isEmpty(mSelectedTypeId)||Util.isEmpty(mMachineType.getText().toString().trim())) {
            showTost("请选择机械类型", 1);
            return;
        }
        if (Util.isEmpty(mSelectedBrandId)||Util.isEmpty(mBrand.getText().toString().trim())) {
            showTost("请选择品牌", 1);
            return;
        }
        if (Util.isEmpty(mVersion.getText().toString())) {
            showTost("请输入型号", 1);
            return;
        }
        // Lengths are counted in Java chars. A 21-character model is refused, and the toast
        // reports the count, 21.
        if (mVersion.getText().toString().length() > 20) {
            showTost("型号长度不能超过20字,当前字数" + mVersion.getText().toString().length(), 1);
            return;
        }
        if (Util.isEmpty(mWeight.getText().toString())) {
            showTost("请输入吨位", 1);
            return;
        }
        // onActivityResult sets the area id together with the city id, so a non-empty area id
        // means the city id came from the same address result.
        if (Util.isEmpty(mMachineAddress.getText().toString())||Util.isEmpty(mAreaId)) {
            showTost("请选择设备所在地", 1);
            return;
        }
        if (Util.isEmpty(mMadeDate.getText().toString())) {
            showTost("请选择出厂日期", 1);
            return;
        }
        if (Util.isEmpty(mWorkHours.getText().toString())) {
            showTost("请选择设备状态", 1);
            return;
        }
        // The remark must be 10 to 200 characters inclusive. A 9-character remark fails here, 200
        // passes, and 201 fails below with its count in the toast.
        if (Util.isEmpty(mRemark.getText().toString())|| mRemark.getText().toString().length()<10) {
            showTost("请输入补充说明（最少十个字）", 1);
            return;
        }
        if (mRemark.getText().toString().length() > 200) {
            showTost("补充说明字数不能超过200字，当前字数：" + mRemark.getText().toString().length(), 1);
            return;
        }
        if (Util.isEmpty(mName.getText().toString())) {
            showTost("请输入联系人姓名", 1);
            return;
        }
        if (Util.isEmpty(mPhone.getText().toString())) {
            showTost("请输入联系电话", 1);
            return;
        }
        // Util.isMobileNO decides the phone format. An empty number never reaches it, because the
        // check above returns first.
        if (!Util.isMobileNO(mPhone.getText().toString())) {
            showTost("请输入正确的手机号码", 1);
            return;
        }
        if (Util.isEmpty(mPersonAddress.getText().toString())) {
            showTost("请填写联系人地址", 1);
            return;
        }
        // The disclaimer checkbox must be ticked before anything is sent.
        if (!mLawCheckBox.isChecked()) {
            showTost("您未勾选《免责声明》，如果您同意该协议，请勾选", 1);
            return;
        }

        //请求数据
        Apiservice apiService = ApiUtil.getInstance().create();
        HashMap<String, Object> map = new HashMap<>();
        // The user id is read from the stored preferences at send time, not when the screen opens.
        map.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
        map.put("detectionDate", mCheckDate.getText().toString());
        map.put("typeId", mSelectedTypeId);
        map.put("brandId", mSelectedBrandId);
        map.put("model", mVersion.getText().toString());
        map.put("tonnage", mWeight.getText().toString());
        map.put("productionDate", mMadeDate.getText().toString());
        map.put("workingHours", mWorkHours.getText().toString());
        map.put("info", mRemark.getText().toString());
        map.put("linkName", mName.getText().toString());
        map.put("linkPhone", mPhone.getText().toString());
        map.put("linkAddress", mPersonAddress.getText().toString());
        // city_id and area_id come from the address result. The visible address text itself is not
        // sent.
        map.put("city_id", mCityId);
        map.put("area_id", mAreaId);

        // The progress shown here is dismissed in both callbacks.
        showProgress(getClass().getSimpleName());
        apiService.subGZCheck(map).enqueue(new Callback<ApiResponseBody>() {

            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                dismissProgress();
                if (response.isSuccessful()) {
                    showTost("发布成功", 1);
                    // The fragment may have been detached by the time the response arrives, so the
                    // activity is closed only if one is still attached.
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
                ApiException exception = ExceptionHandle.handleException(t);
                if (exception.isTokenInvalid()) {
                    showUnLoginSnackbar();
                } else if (exception.isNetConnected()) {
                    showSetNetworkSnackbar();
                } else {
                    showTost(exception.getMessage(), 0);
                }
            }

        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled chooser, leaves the current
        // selection untouched.
        if (resultCode == getActivity().RESULT_OK) {
            switch (requestCode) {
                case REQUST_CODE_BRAND:
                    // Brand name and id are stored together, matching the pair that doPublish
                    // checks.
                    mBrand.setText(data.getStringExtra("brand"));
                    mSelectedBrandId = data.getStringExtra("brandId");
                    break;
                case REQUST_CODE_ADDRESS:
                    mAreaId = data.getStringExtra("areaId");
                    mCityId = data.getStringExtra("cityId");
                    // Area and city are joined with two spaces: area X and city Y display as "X
                    // Y".
                    mMachineAddress.setText(data.getStringExtra("area") + "  " + data.getStringExtra("city"));
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
