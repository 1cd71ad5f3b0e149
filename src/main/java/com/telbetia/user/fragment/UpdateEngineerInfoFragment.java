/*
 * Lets the signed-in engineer load and edit their profile. loadData sends two requests without
 * waiting: one for the device type list and one for the current profile. The profile response
 * fills the form. Because either response can arrive first, both callbacks try to turn the stored
 * type name (strongPoint) into mSelectedTypeId using mTypeList. Tapping the address and brand
 * fields opens pickers whose results come back through onActivityResult as ids (request codes 300
 * and 200). update validates the form, then posts the ids plus the field texts.
 */
package com.telbetia.user.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telbetia.JGTool.JGColor;
import com.telbetia.R;
import com.telbetia.application.ApiUtil;
import com.telbetia.application.Apiservice;
import com.telbetia.architecture.retrofit.ApiException;
import com.telbetia.architecture.retrofit.ApiResponseBody;
import com.telbetia.architecture.rxjava.ExceptionHandle;
import com.telbetia.base.BaseFragment;
import com.telbetia.dialog.ChooseTypeFragment;
import com.telbetia.model.DeviceTypeVO;
import com.telbetia.model.NewEngineerDetailVO;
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

public class UpdateEngineerInfoFragment extends BaseFragment {
    /**
     * These fields are package-visible rather than private because the generated injector in the
     * same package assigns them directly.
     */
    @InjectView(R.id.etPrice)
    EditText etPrice;
    @InjectView(R.id.tvAddress)
    TextView tvAddress;
    @InjectView(R.id.etPhone)
    EditText etPhone;
    @InjectView(R.id.et_auth_company)
    EditText mCompanyEt;
    @InjectView(R.id.et_auth_job)
    EditText mJobEt;
    /**
     * Declared as a TextView even though its id starts with et_: the user taps it to pick a type
     * rather than typing into it.
     */
    @InjectView(R.id.et_auth_strong_point)
    TextView mStrongPoint;
    @InjectView(R.id.etPeiXun)
    EditText etPeiXun;
    @InjectView(R.id.etZiWo)
    EditText etZiWo;
    @InjectView(R.id.et_auth_introduction1)
    EditText et_auth_introduction1;
    @InjectView(R.id.et_auth_introduction2)
    EditText et_auth_introduction2;
    @InjectView(R.id.et_auth_introduction3)
    EditText et_auth_introduction3;
    @InjectView(R.id.tv_auth_next)
    TextView mNextStep;
    @InjectView(R.id.startTime)
    TextView startTime;
    @InjectView(R.id.endTime)
    TextView endTime;
    @InjectView(R.id.tvGoodAtBrand)
    TextView tvGoodAtBrand;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_update_engineer_info, container, false);
        // Binding happens before the root is handed to the base class, so the fields are set
        // before initView, which dereferences them.
        ButterKnife.inject(this, root);
        return super.onCreateView(inflater, root, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        getBaseActivity().setBackNavigationIcon();
        // Every clickable view routes to this fragment's onClick, which dispatches on the view id.
        // The editable fields get no listener.
        mNextStep.setOnClickListener(this);
        startTime.setOnClickListener(this);
        endTime.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        mStrongPoint.setOnClickListener(this);
        tvGoodAtBrand.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvAddress:
                Intent addressInt = new Intent(getActivity(), ChooseCityActivity.class);
                // Request code 300 is matched in onActivityResult to read the area and city ids.
                startActivityForResult(addressInt, 300);
                break;
            case R.id.startTime:
                showTimeS(true);
                break;
            case R.id.endTime:
                showTimeS(false);
                break;
            case R.id.et_auth_strong_point:
                // The callback treats params[0] as the type id and params[1] as its display name.
                // Picking a different type clears the brand text and id, because brands are chosen
                // per type; re-picking the same type keeps the brand. If loadData's type list has
                // not returned yet, mTypeList is still empty.
                new ChooseTypeFragment(new ChooseTypeFragment.Callback(){
                    @Override
                    public void onSelect(String... params) {
                        mStrongPoint.setText(params[1]);
                        if (!TextUtils.equals(mSelectedTypeId, params[0])) {
                            tvGoodAtBrand.setText("");
                            mSelectedBrandId = null;
                        }
                        mSelectedTypeId = params[0];
                    }
                }, mTypeList, "请选择设备类型")
                        .show(getFragmentManager(), "ChooseTypeFragment");
                break;
            case R.id.tvGoodAtBrand:
                // The check uses the shown type text, not mSelectedTypeId. The typeId extra is
                // whatever id was last resolved or picked.
                if (Util.isEmpty(mStrongPoint.getText().toString().trim())) {
                    showTost("请先选择设备擅长的类型", 1);
                } else {
                    Intent intent = new Intent(getActivity(), ChooseBrandActivity.class);
                    intent.putExtra("typeId", mSelectedTypeId);
                    // Request code 200 is matched in onActivityResult to read the brand name and
                    // id.
                    startActivityForResult(intent, 200);
                }
                break;
            case R.id.tv_auth_next:
                update();
                break;
        }
    }

    /**
     * Hides the keyboard and opens an hours/minutes picker; isStart picks which TextView gets the
     * formatted time. update joins start and end with "-", and getInfo splits on "-" and requires
     * exactly two parts. So a formatted time that contained "-" would not load back into these
     * fields.
     */
    private void showTimeS(final boolean isStart) {
        getBaseActivity().hideSoftKeybord();

        TimePickerView pickerView = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                if (isStart) {
                    Log.e("time",date.toString());
                    startTime.setText(Util.getShorDateH(date));
                } else {
                    endTime.setText(Util.getShorDateH(date));
                }
            }
        })
                .setType(TimePickerView.Type.HOURS_MINS)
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
        // The picker always opens at the current time, not at the value already shown.
        Calendar calendar = Calendar.getInstance();
        pickerView.setDate(calendar);
        pickerView.show();
    }

    /**
     * Starts as an empty list so the lookup loops are harmless before the type list arrives. The
     * type list response replaces it.
     */
    private List<DeviceTypeVO> mTypeList = new ArrayList<>();
    private String mSelectedTypeId;
    private String mSelectedBrandId;
    private String mCityId;
    /**
     * Holds the province id: getInfo fills it from getProvinceId, and update sends it under
     * "province".
     */
    private String mAreaId;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the fields unchanged. On RESULT_OK, data is read without a
        // null check.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 200) {
                tvGoodAtBrand.setText(data.getStringExtra("brand"));
                mSelectedBrandId = data.getStringExtra("brandId");
            }
            if (requestCode == 300) {
                mAreaId = data.getStringExtra("areaId");
                mCityId = data.getStringExtra("cityId");
                // Shows the area and the city separated by two spaces.
                tvAddress.setText(data.getStringExtra("area") + "  " + data.getStringExtra("city"));
            }
        }
    }

    @Override
    public void loadData() {
        Call<ApiResponseBody<List<DeviceTypeVO>>> call = ApiUtil.getInstance().create().getTypeList(new HashMap<String, Object>());
        call.enqueue(new Callback<ApiResponseBody<List<DeviceTypeVO>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<DeviceTypeVO>>> call, Response<ApiResponseBody<List<DeviceTypeVO>>> response) {
                if (response.isSuccessful()) {
                    // If the profile response came first, strongPoint is already set, so the type
                    // id is resolved here. The loop does not break, so if two types share a name
                    // the last match wins.
                    mTypeList = response.body().getResult();
                    if (!TextUtils.isEmpty(strongPoint)) {
                        for (int i = 0; i < mTypeList.size(); i++) {
                            if (strongPoint.equals(mTypeList.get(i).getName())) {
                                mSelectedTypeId = mTypeList.get(i).getId();
                            }
                        }
                    }
                } else {
                    showTost(response.raw().message(), 1);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<DeviceTypeVO>>> call, Throwable t) {
                ApiException ex = ExceptionHandle.handleException(t);
                showTost(ex.getMessage(), 1);
            }
        });
        // Runs right after the type-list request is enqueued, not after its response, so both
        // requests are in flight together.
        getInfo();
    }
    private void getInfo() {
        HashMap<String, Object> params = new HashMap<>();
        // The same stored user id goes under both "id" and "userId".
        params.put("id", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
        params.put("page", 1);
        params.put("userId", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));

        Call<ApiResponseBody<NewEngineerDetailVO>> call = ApiUtil.getInstance().create(Apiservice.class).projecterDetail(params);
        call.enqueue(new Callback<ApiResponseBody<NewEngineerDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<NewEngineerDetailVO>> call, Response<ApiResponseBody<NewEngineerDetailVO>> response) {
                // Hides the loading indicator whether or not the response succeeded.
                inVisibleLoading();
                if (response.isSuccessful()) {
                    NewEngineerDetailVO engineer = response.body().getResult();
                    if (engineer != null) {
                        // replaceAll removes every occurrence of the province and city suffix
                        // characters, not just a trailing one.
                        String provice = engineer.getProviceName().replaceAll("省", "");
                        String city = engineer.getCityName().replaceAll("市", "");
                        // When both names are empty, the joined string is " ", which trims to
                        // empty and shows the fallback text.
                        if (TextUtils.isEmpty((provice + " " + city).trim())){
                            tvAddress.setText("未知地区");
                        }else {
                            tvAddress.setText(provice + " " + city);
                        }

                        etPhone.setText(engineer.getPhone());
                        etPrice.setText(engineer.getAdvisoryPrice());
                        tvGoodAtBrand.setText(engineer.getBrandName());
                        mSelectedBrandId = engineer.getBrandId();
                        // Stored so the type-list callback can resolve the id if that response
                        // arrives after this one.
                        strongPoint = engineer.getGoodFeild();
                        // Resolves the id here only if the type list has already arrived;
                        // otherwise the type-list callback does it.
                        if (!TextUtils.isEmpty(strongPoint) && mTypeList!=null && mTypeList.size()>0) {
                            for (int i = 0; i < mTypeList.size(); i++) {
                                if (strongPoint.equals(mTypeList.get(i).getName())) {
                                    mSelectedTypeId = mTypeList.get(i).getId();
                                }
                            }
                        }
                        mStrongPoint.setText(strongPoint);
                        mCompanyEt.setText(engineer.getCompany());
                        mJobEt.setText(engineer.getPosition());
                        if (!TextUtils.isEmpty(engineer.getOnlineTime())) {
                            // For example, "09:00-18:00" splits into two parts that fill start and
                            // end. Any other number of parts leaves both fields as they were.
                            String[] times = engineer.getOnlineTime().split("-");
                            if (times.length ==2) {
                                startTime.setText(times[0]);
                                endTime.setText(times[1]);
                            }
                        }

                        mCityId =  engineer.getCityId();
                        // The province id goes into mAreaId, matching the key update sends.
                        mAreaId = engineer.getProvinceId();
                        if (!TextUtils.isEmpty(engineer.getRecommendReason())){
                            // The text is trimmed, then split on "##". For example, "a##b" fills
                            // fields 1 and 2. More than three parts fills no field at all.
                            String[] recommondarr = engineer.getRecommendReason().trim().split("##");

                            if (recommondarr.length==1){

                                et_auth_introduction1.setText(recommondarr[0].trim());
                            }else if (recommondarr.length==2){
                                et_auth_introduction1.setText(recommondarr[0].trim());
                                et_auth_introduction2.setText(recommondarr[1].trim());
                            }else if (recommondarr.length==3){
                                et_auth_introduction1.setText(recommondarr[0].trim());
                                et_auth_introduction2.setText(recommondarr[1].trim());
                                et_auth_introduction3.setText(recommondarr[2].trim());
                            }
                        }
                        // The training-experience field is filled from getWorkExperience, but
                        // update sends it as "trainExperience".
                        etPeiXun.setText(engineer.getWorkExperience());
                        etZiWo.setText(engineer.getDescription());



                    }
                } else {
                    showTost(response.raw().message(), 1);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<NewEngineerDetailVO>> call, Throwable t) {
                inVisibleLoading();
                visibleNoData();
                ApiException ex = ExceptionHandle.handleException(t);
                if (ex.isTokenInvalid()) {
                    showUnLoginSnackbar();
                } else if (ex.isNetConnected()) {
                    showSetNetworkSnackbar();
                } else {
                    showTost(ex.getMessage(), Toast.LENGTH_SHORT);
                }
            }
        });
        // Only this call, not the type-list or update call, is passed to addSubscription.
        addSubscription(call);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with ButterKnife.inject in onCreateView and nulls all the view fields.
        ButterKnife.reset(this);
    }
    /**
     * Shared by both load callbacks and by update. update overwrites it with the current on-screen
     * text before validating.
     */
    private String strongPoint;
    private void update() {

        String advicePrice = etPrice.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String startTimestr = startTime.getText().toString().trim();
        String endTimestr = endTime.getText().toString().trim();
        strongPoint = mStrongPoint.getText().toString().trim();
        // Only the first reason field is required, and unlike the others it is read without trim.
        String introduction = et_auth_introduction1.getText().toString();
        String position = mJobEt.getText().toString().trim();//职位
        String brand = tvGoodAtBrand.getText().toString().trim();
        // The checks run in order, and the first failure shows its toast and stops, so the user
        // sees one message at a time. phone and position are not required.
        if (Util.isEmpty(advicePrice)){
            showTost("请输入咨询费用", 0);
        } else if (Util.isEmpty(mAreaId) || Util.isEmpty(mCityId)){
            showTost("请选择您所在地区", 0);
        } else if (Util.isEmpty(startTimestr)){
            showTost("请选择在线时间", 0);
        } else if (Util.isEmpty(endTimestr)){
            showTost("请选择在线时间", 0);
        } else if (Util.isEmpty(strongPoint)){
            showTost("请选择擅长设备类型", 0);
        } else if (Util.isEmpty(brand)){
            showTost("请选择擅长品牌", 0);
        } else if (Util.isEmpty(introduction)){
            showTost("请至少填写一项推荐理由", 0);
        } else {
            // Joins the non-empty reasons with "##", the separator getInfo splits on. For example,
            // field 1 "a", field 2 empty and field 3 "c" gives "a##c", which reloads as "a" and
            // "c" in fields 1 and 2.
            String recommendReason = "";
            if (!TextUtils.isEmpty(et_auth_introduction1.getText().toString())){
                recommendReason += et_auth_introduction1.getText().toString();
            }
            if (!TextUtils.isEmpty(et_auth_introduction2.getText().toString())){
                recommendReason += "##" + et_auth_introduction2.getText().toString();
            }
            if (!TextUtils.isEmpty(et_auth_introduction3.getText().toString())){
                recommendReason += "##" + et_auth_introduction3.getText().toString();
            }
            Apiservice api =  ApiUtil.getInstance().create();
            HashMap<String, Object> map = new HashMap<>();
            // Keys here differ from the load side: the type name goes under "goodFeild" and the
            // brand id under "brand".
            map.put("userId", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
            map.put("price", advicePrice);
            map.put("province", mAreaId);
            map.put("city", mCityId);
            map.put("phone", phone);
            // For example, "09:00" and "18:00" are sent as "09:00-18:00", the form getInfo splits
            // back apart.
            map.put("onlineTime", startTimestr + "-" + endTimestr);
            map.put("position", position);
            map.put("goodFeild", strongPoint);
            map.put("recommendReason", recommendReason);
            // Sends the brand id, not the shown brand name. A type change clears both, and the
            // brand picker or the profile load sets both.
            map.put("brand", mSelectedBrandId);
            map.put("trainExperience",etPeiXun.getText().toString().trim());
            map.put("description",etZiWo.getText().toString().trim());
            api.updateProjectorDetail(map).enqueue(new Callback<ApiResponseBody>() {
                @Override
                public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                    if (response.isSuccessful()) {
                        showTost("修改成功", 0);
                        // The fragment may be detached by the time the response arrives, so the
                        // activity is checked before navigating back.
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    } else {
                        showTost(response.raw().message(), 1);
                    }
                }

                @Override
                public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                    // Unlike getInfo's failure handler, this one shows only the mapped message,
                    // with no login or network prompt.
                    ApiException ex = ExceptionHandle.handleException(t);
                    showTost(ex.getMessage(), 1);
                }
            });
        }
    }
}
