/*
 * Collects a user's profile details on an authentication form, checks them, and hands them to
 * SubIDCardActivity in a Bundle. loadData fetches the device-type list over Retrofit into
 * mTypeList, which the type picker shows. The chosen type then gates and scopes the brand picker.
 * The brand and city screens return their ids through onActivityResult on request codes 200 and
 * 300. The head-image picker stores the chosen path, and the two time pickers fill the start and
 * end times. Pressing next runs doNext, which validates the form step by step and, only when every
 * check passes, starts the next screen and finishes the host activity.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telbetia.JGTool.JGColor;
import com.telbetia.JGTool.Utils;
import com.telbetia.R;
import com.telbetia.application.ApiConfig;
import com.telbetia.application.ApiUtil;
import com.telbetia.architecture.retrofit.ApiException;
import com.telbetia.architecture.retrofit.ApiResponseBody;
import com.telbetia.architecture.rxjava.ExceptionHandle;
import com.telbetia.base.BaseFragment;
import com.telbetia.dialog.ChoosePayWayFragment;
import com.telbetia.dialog.ChooseTypeFragment;
import com.telbetia.model.DeviceTypeVO;
import com.telbetia.modulebase.common.util.Util;
import com.telbetia.user.activity.ChooseBrandActivity;
import com.telbetia.user.activity.ChooseCityActivity;
import com.telbetia.user.activity.SubIDCardActivity;
import com.telbetia.user.activity.WebViewActivity;
import com.telbetia.utils.ImageDisplayUtil;
import com.telbetia.utils.SelectPhotoDialogFragment;
import com.bigkoo.pickerview.TimePickerView;
import com.jph.takephoto.model.TImage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every clickable view registers this fragment as its listener in initView, and onClick tells them
 * apart by view id.
 */
public class AuthenticateFragment extends BaseFragment {

    /**
     * These fields are package-private so the generated injector can assign them. They are
     * non-null only between ButterKnife.inject and ButterKnife.reset.
     */
    @InjectView(R.id.et_auth_name)
    EditText mNameEt;
    @InjectView(R.id.tv_auth_sex)
    TextView mSexTv;
    @InjectView(R.id.et_auth_ID_card)
    EditText mIDCardEt;
    @InjectView(R.id.et_auth_company)
    EditText mCompanyEt;
    @InjectView(R.id.et_auth_job)
    EditText mJobEt;
    @InjectView(R.id.et_auth_strong_point)
    TextView mStrongPoint;
    @InjectView(R.id.et_auth_introduction)
    EditText mSelfIntroduciton;
    @InjectView(R.id.tv_auth_next)
    TextView mNextStep;
    @InjectView(R.id.tv_law_fb)
    TextView mLawText;
    @InjectView(R.id.cb_law)
    CheckBox mCb;
    @InjectView(R.id.etPrice)
    EditText etPrice;
    @InjectView(R.id.tvAddress)
    TextView tvAddress;
    @InjectView(R.id.startTime)
    TextView startTime;
    @InjectView(R.id.endTime)
    TextView endTime;
    @InjectView(R.id.tvGoodAtBrand)
    TextView tvGoodAtBrand;
    @InjectView(R.id.etPhone)
    EditText etPhone;
    @InjectView(R.id.etRecommend)
    EditText etRecommend;
    @InjectView(R.id.et_auth_introduction1)
    EditText et_auth_introduction1;
    @InjectView(R.id.et_auth_introduction2)
    EditText et_auth_introduction2;
    @InjectView(R.id.et_auth_introduction3)
    EditText et_auth_introduction3;
    @InjectView(R.id.etTraining)
    EditText etTraining;
    @InjectView(R.id.rl_head)
    RelativeLayout mHeadRl;
    @InjectView(R.id.iv_head)
    ImageView mHead;

    /**
     * Id of the chosen device type, taken from params[0] of the type picker. It is sent as typeId
     * to the brand picker, and changing it clears the brand.
     */
    private String mSelectedTypeId;
    /**
     * Starts as an empty list, so the type picker has something to show if opened before
     * loadData's response. A successful response replaces the whole reference.
     */
    private List<DeviceTypeVO> mTypeList = new ArrayList<>();
    /**
     * Brand id returned on request 200. It is set back to null whenever a different device type is
     * picked.
     */
    private String mSelectedBrandId;
    /**
     * Area and city ids returned on request 300. Both stay null until the city screen returns
     * RESULT_OK.
     */
    private String mAreaId;
    private String mCityId;
    /**
     * Holds at most one path, because the photo callback clears it before adding. It is created in
     * initView, so that must run before a photo is picked.
     */
    private List<String> uri;
    /**
     * Local path of the picked head image. doNext refuses to continue while it is empty.
     */
    private String path;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the container only supplies layout parameters.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_authenticate, container, false);
        // The fields are bound on this root before it is passed to the base class.
        ButterKnife.inject(this, rootView);
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View v) {
        getBaseActivity().setBackNavigationIcon();
        // Each listener below is this fragment. A tap on any of these views ends up in onClick,
        // chosen by the view's id.
        uri = new ArrayList<>();
        mNextStep.setOnClickListener(this);
        startTime.setOnClickListener(this);
        endTime.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        mStrongPoint.setOnClickListener(this);
        tvGoodAtBrand.setOnClickListener(this);
        mHeadRl.setOnClickListener(this);
        mSexTv.setOnClickListener(this);

        mLawText.setOnClickListener(this);

    }


    /**
     * Checks run in a fixed order: required fields, ID number format, agreement checkbox, head
     * image, then emoji. The first failure shows a toast and stops. Only when all pass is the
     * bundle built and the next screen started.
     */
    private void doNext() {
        String username = mNameEt.getText().toString().trim();
        String sex = mSexTv.getText().toString().trim();
        String IDCard = mIDCardEt.getText().toString().trim();
        String company = mCompanyEt.getText().toString().trim();
        String strongPoint = mStrongPoint.getText().toString().trim();
        String selfIntro = mSelfIntroduciton.getText().toString().trim();
        String job = mJobEt.getText().toString().trim();
        String price = etPrice.getText().toString().trim();
        String address = tvAddress.getText().toString().trim();
        String goodAtBrand = tvGoodAtBrand.getText().toString().trim();
        String trainExperience = etTraining.getText().toString();
        // Joins the two picker texts with a dash. For example, start text A and end text B give
        // "A-B".
        String onlineTime = startTime.getText().toString() + "-" + endTime.getText().toString();
        String recommendReason = et_auth_introduction1.getText().toString();
        // Required fields are name, ID, type, intro, price, address, brand, both times and the
        // first recommendation. Sex, company, job, phone and training may be left empty here.
        if (Util.isEmpty(username) || Util.isEmpty(IDCard) || Util.isEmpty(strongPoint) || Util.isEmpty(selfIntro) || Util.isEmpty(price) || Util.isEmpty(address) || Util.isEmpty(goodAtBrand) || Util.isEmpty(startTime.getText().toString()) || Util.isEmpty(endTime.getText().toString()) || Util.isEmpty(recommendReason)) {
            showTost("请完善信息！", 1);
        } else {
            // Joins the non-empty recommendation fields with "##". For example, "a", an empty
            // field and "c" give "a##c".
            String reaL = "";
            if (!TextUtils.isEmpty(et_auth_introduction1.getText().toString())) {
                reaL = reaL + et_auth_introduction1.getText().toString();
            }
            if (!TextUtils.isEmpty(et_auth_introduction2.getText().toString())) {
                reaL = reaL + "##" + et_auth_introduction2.getText().toString();
            }
            if (!TextUtils.isEmpty(et_auth_introduction3.getText().toString())) {
                reaL = reaL + "##" + et_auth_introduction3.getText().toString();
            }

            // The ID format check runs only after the required-field check has passed.
            if (!Util.doAuthentication(IDCard)) {
                showTost("请输入合法格式的身份证号码", 0);
                return;
            }
            if (!mCb.isChecked()) {
                showTost("请先阅读并勾选《工程师认证协议》", 0);
                return;
            }

            if (TextUtils.isEmpty(path)) {
                showTost("请上传头像", 0);
                return;
            }
            Intent intent = new Intent(getActivity(), SubIDCardActivity.class);
            Bundle bundle = new Bundle();
            // The emoji check covers only these six values. Price, times, recommendations and
            // training are not scanned.
            if (Utils.noContainsEmoji(username, company, IDCard, strongPoint, selfIntro, job)) {


                bundle.putString("realname", username);

                // Gender is 0 when the text equals the first option offered by the sex picker, and
                // 1 otherwise. An unchosen sex also gives 1.
                if (sex.equals("男")) {
                    bundle.putInt("gender", 0);
                } else {
                    bundle.putInt("gender", 1);
                }
                bundle.putString("company", company);
                bundle.putString("cardNo", IDCard);
                bundle.putString("goodFeild", strongPoint);
                bundle.putString("description", selfIntro);
                bundle.putString("position", job);
                bundle.putString("headImg", path);
                Log.e("headImg", path);
                bundle.putString("price", price);
                // Province, city and brand carry the ids from the picker screens. They are null if
                // those screens never returned a result.
                bundle.putString("province", mAreaId);
                bundle.putString("city", mCityId);
                bundle.putString("brand", mSelectedBrandId);
                bundle.putString("onlineTime", onlineTime);
                bundle.putString("recommendReason", reaL);
                bundle.putString("trainExperience", trainExperience);

                // All values travel nested under "info". The host activity is finished, so going
                // back does not return to this form.
                intent.putExtra("info", bundle);
                startActivity(intent);
                getActivity().finish();
            } else {
                showTost("不支持输入enmoji表情", 1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first, then the switch handles the ids registered in
        // initView.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_head:
                // Only the first returned image is used. Its path replaces any earlier one and is
                // shown as a circular head image.
                SelectPhotoDialogFragment selectPhotoDialogFragment = new SelectPhotoDialogFragment(new SelectPhotoDialogFragment.setResult() {
                    @Override
                    public void setResult(ArrayList<TImage> tImages) {
                        uri.clear();
                        path = tImages.get(0).getPath();
                        uri.add(path);
                        ImageDisplayUtil.loadCircleHeadImage(getActivity(), mHead, path);
                    }
                }, 1);
                selectPhotoDialogFragment.show(getFragmentManager(), "selectPhotoDialogFragment");
                break;
            case R.id.tv_auth_sex:
                // The sex choice reuses a generic list dialog with two options. params[0] is the
                // chosen option's text.
                List<String> list = new ArrayList<>();
                list.add("男");
                list.add("女");
                ChoosePayWayFragment chooseTypeFragment = new ChoosePayWayFragment(new ChoosePayWayFragment.Callback() {
                    @Override
                    public void onSelect(String... params) {
                        mSexTv.setText(params[0]);
                    }
                }, list, "请选择性别");
                chooseTypeFragment.show(getFragmentManager(), "choosePayWayFragment");
                break;
            case R.id.tvAddress:
                Intent intent1 = new Intent(getActivity(), ChooseCityActivity.class);
                // The result comes back in onActivityResult under request code 300.
                startActivityForResult(intent1, 300);
                break;
            case R.id.startTime:
                // The keyboard is hidden first so it does not cover the time picker.
                getBaseActivity().hideSoftKeybord();
                showTimeS(true);
                break;
            case R.id.endTime:
                getBaseActivity().hideSoftKeybord();
                showTimeS(false);
                break;
            case R.id.et_auth_strong_point:
                // params[0] is the type id and params[1] its display name. The dialog gets
                // whatever mTypeList holds at tap time, which is the empty list if loadData has
                // not answered yet.
                ChooseTypeFragment chooseTypeFragment1 = new ChooseTypeFragment(new ChooseTypeFragment.Callback() {
                    @Override
                    public void onSelect(String... params) {
                        mStrongPoint.setText(params[1]);
                        // Brands are chosen per type, so picking a different type clears the brand
                        // text and id. Re-picking the same type keeps them.
                        if (!TextUtils.equals(mSelectedTypeId, params[0])) {
                            tvGoodAtBrand.setText("");
                            mSelectedBrandId = null;
                        }
                        mSelectedTypeId = params[0];
                    }
                }, mTypeList, "请选择擅长的设备类型");
                chooseTypeFragment1.show(getFragmentManager(), "ChooseTypeFragment");
                break;
            case R.id.tvGoodAtBrand:
                // The brand screen needs a type, and the check reads the type text, not
                // mSelectedTypeId.
                if (Util.isEmpty(mStrongPoint.getText().toString().trim())) {
                    showTost("请先选择设备擅长的类型", 1);
                    return;
                }
                Intent intent = new Intent(getActivity(), ChooseBrandActivity.class);
                intent.putExtra("typeId", mSelectedTypeId);
                // The result comes back in onActivityResult under request code 200.
                startActivityForResult(intent, 200);
                break;
            case R.id.tv_law_fb:
                Intent intent2 = new Intent(getActivity(), WebViewActivity.class);
                // Opens the agreement page in the in-app web view. The agreement must be read and
                // the checkbox ticked before doNext will continue.
                intent2.putExtra("url", ApiConfig.LAW_URL);
                intent2.putExtra("type", 1);
                getActivity().startActivity(intent2);
                break;
            case R.id.tv_auth_next:
                doNext();
                break;
        }
    }

    /**
     * One picker serves both fields, and isStart chooses which text view receives the formatted
     * time. It offers hours and minutes only and opens at the current time.
     */
    private void showTimeS(final boolean isStart) {
        TimePickerView pvTime = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {



                if (isStart) {
                    Log.e("time",date.toString());

                    startTime.setText(Util.getShorDateH(date));
                } else {
                    endTime.setText(Util.getShorDateH(date));
                }
            }
        }).setType(TimePickerView.Type.HOURS_MINS)
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentSize(20)//滚轮文字大小
                .setTitleSize(20)//标题文字大小
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTextColorCenter(Color.BLACK)//设置选中项的颜色
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(JGColor.APP_BASIC_BLUE)//确定按钮文字颜色
                .setCancelColor(JGColor.APP_BASIC_BLUE)//取消按钮文字颜色
                .isCenterLabel(false)
                .build();

        pvTime.setDate(Calendar.getInstance());//弹出选择器时设置为当前时间
        pvTime.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers leave every field unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // Request 200 is the brand screen, which returns a display name and an id.
            if (requestCode == 200) {
                tvGoodAtBrand.setText(data.getStringExtra("brand"));
                mSelectedBrandId = data.getStringExtra("brandId");
            }
            // Request 300 is the city screen. The address text shows area and city separated by
            // two spaces.
            if (requestCode == 300) {
                mAreaId = data.getStringExtra("areaId");
                mCityId = data.getStringExtra("cityId");
                tvAddress.setText(data.getStringExtra("area") + "  " + data.getStringExtra("city"));
            }
        }
    }

    /**
     * Sends an empty parameter map. A successful HTTP response replaces mTypeList with the result
     * list, while a non-2xx response toasts the HTTP status message.
     */
    @Override
    public void loadData() {
        ApiUtil.getInstance().create().getTypeList(new HashMap<String, Object>()).enqueue(new Callback<ApiResponseBody<List<DeviceTypeVO>>>() {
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
                // Network and conversion errors are mapped through ExceptionHandle so the toast
                // shows its message.
                ApiException e = ExceptionHandle.handleException(t);
                showTost(e.getMessage(), 1);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call, the view fields are null until onCreateView binds them again.
        ButterKnife.reset(this);
    }
}
