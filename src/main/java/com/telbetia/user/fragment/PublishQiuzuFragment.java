/*
 * Form screen for publishing a request to rent ("求租") equipment. The user enters price, equipment
 * type, brand, model, tonnage, quantity, latest arrival date, construction site, work period,
 * payment method, remarks and contact details, then ticks the agreement and submits. loadData
 * fetches the type list and the agreement text. onClick opens the choosers and keeps the chosen
 * ids in fields, and onActivityResult receives the brand and city results. Publishing validates
 * the fields in a fixed order, asks for confirmation, posts the form through requestNetAndPublish
 * and, on success, moves to MyPublishActivity.
 */
package com.telbetia.user.fragment;

import android.app.Activity;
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
import com.telbetia.dialog.ChoosePayWayFragment;
import com.telbetia.dialog.ChooseTypeFragment;
import com.telbetia.dialog.ConfirmPublishDialog;
import com.telbetia.dialog.JgLowDialog;
import com.telbetia.model.DeviceTypeVO;
import com.telbetia.model.LawVO;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.modulebase.common.util.Util;
import com.telbetia.user.activity.ChooseBrandActivity;
import com.telbetia.user.activity.ChooseCityActivity;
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

public class PublishQiuzuFragment extends BaseFragment {
    @InjectView(R.id.tv_publish)
    TextView mPublish;
    @InjectView(R.id.tv_machine_type)
    TextView mChooseTypeTv;
    @InjectView(R.id.tv_brand)
    TextView  mChooseBrandTv;
    @InjectView(R.id.tv_address)
    TextView mChooseAddress;
    @InjectView(R.id.tv_time_arived)
    TextView    mArriveTimeTV;
    @InjectView(R.id.et_remark)
    EditText    mRemarkET;
    @InjectView(R.id.et_name)
    EditText    mLinkNameET;
    @InjectView(R.id.et_phone)
    EditText    mLinkPhoneET;
    @InjectView(R.id.cb_law)
    CheckBox    lawCb;
    @InjectView(R.id.et_price)
    EditText    mPriceET;
    @InjectView(R.id.et_version)
    EditText    mVersionET;
    @InjectView(R.id.et_weight)
    EditText    mWeightET;
    @InjectView(R.id.tv_pay_way)
    TextView    mPayWayTV;
    @InjectView(R.id.et_work_hour)
    EditText    mWorkDayET;
    @InjectView(R.id.et_quantity)
    EditText    mQuantityET;
    @InjectView(R.id.tv_law_fb)
    TextView    mLawtv;
    private EmojiFilter inputFilter;
    InputFilter[] inputFilters;
    /**
     * Id of the chosen equipment type, set by the type chooser. It is sent as typeId and is also
     * passed to the brand chooser, so brands are listed for this type.
     */
    private String mSelectedTypeId;
    /**
     * Id of the chosen brand, taken from the brand chooser's result. It is cleared whenever a
     * different type is picked, because a brand belongs to the type it was chosen under.
     */
    private String mSelectedBrandId;
    private String mDate;
    /**
     * Agreement content from loadData. It stays null until that response arrives, and taps on the
     * agreement link are ignored while it is null.
     */
    private LawVO   mLawVO;


    /**
     * Starts as an empty list, so the type chooser can open before loadData's response arrives;
     * the response replaces the whole list.
     */
    private List<DeviceTypeVO>  mTypeList=new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       // Inflates without attaching to container, then binds the widget fields to this layout
       // through PublishQiuzuFragment$$ViewInjector. The layout is passed to
       // BaseFragment.onCreateView in the container slot, and that call's return value becomes the
       // fragment's view.
       ViewGroup contentView= (ViewGroup) inflater.inflate(R.layout.fragment_qiuzu_publish,container,false);
        ButterKnife.inject(this,contentView);
        return super.onCreateView(inflater, contentView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        // One EmojiFilter in one array is shared by all eight text fields. setFilters replaces a
        // field's whole filter array, so each of these fields keeps only this filter.
        inputFilter=new EmojiFilter();
        inputFilters=new InputFilter[]{inputFilter};
        mRemarkET.setFilters(inputFilters);
        mLinkNameET.setFilters(inputFilters);
        mLinkPhoneET.setFilters(inputFilters);
        mPriceET.setFilters(inputFilters);
        mVersionET.setFilters(inputFilters);
        mWeightET.setFilters(inputFilters);
        mWorkDayET.setFilters(inputFilters);
        mQuantityET.setFilters(inputFilters);
        getBaseActivity().setBackNavigationIcon();
        // Seven clickable views all report to this fragment, and onClick tells them apart by view
        // id.
        mPublish.setOnClickListener(this);
        mArriveTimeTV.setOnClickListener(this);
        mChooseTypeTv.setOnClickListener(this);
        mChooseBrandTv.setOnClickListener(this);
        mPayWayTV.setOnClickListener(this);
        mChooseAddress.setOnClickListener(this);
        mLawtv.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // Two independent asynchronous requests follow. Their callbacks may run in either order,
        // and each one fills only its own field.
        Apiservice service= ApiUtil.getInstance().create();
        HashMap<String,Object>  map=new HashMap<>();
       service.getTypeList(map).enqueue(new Callback<ApiResponseBody<List<DeviceTypeVO>>>() {
           @Override
           public void onResponse(Call<ApiResponseBody<List<DeviceTypeVO>>> call, Response<ApiResponseBody<List<DeviceTypeVO>>> response) {
           if (response.isSuccessful()){
               // Replaces mTypeList with the server's list. A failed HTTP status leaves the
               // earlier list in place and shows the status message.
               mTypeList =   response.body().getResult();
           }else showTost(response.raw().message(),1);
           }

           @Override
           public void onFailure(Call<ApiResponseBody<List<DeviceTypeVO>>> call, Throwable t) {
               ApiException exception=ExceptionHandle.handleException(t);
               showTost(exception.getMessage(),1);
           }
       });

        map.put("type", 8);
        // Fetches the agreement shown by tv_law_fb and keeps it in mLawVO.
        service.xieyiInfo(map).enqueue(new Callback<ApiResponseBody<LawVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<LawVO>> call, Response<ApiResponseBody<LawVO>> response) {
                if (response.isSuccessful()){
                  mLawVO=  response.body().getResult();
                }else {
                    showTost(response.raw().message(),1);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<LawVO>> call, Throwable t) {
                ApiException exception=ExceptionHandle.handleException(t);
                showTost(exception.getMessage(),1);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every injected widget field through the injector's reset, after the superclass has
        // torn down the view.
        ButterKnife.reset(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the id switch runs; an id not listed here
        // gets no further action.
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_law_fb:
                // The agreement has not loaded yet, or its request failed, so the tap is ignored.
                if (mLawVO == null) break;
                JgLowDialog jgLowDialog=new JgLowDialog("发布协议",mLawVO.getContent());
                jgLowDialog.show(getFragmentManager(),"JgLowDialog1");
                break;
            case R.id.tv_machine_type:
               ChooseTypeFragment typeFragment=new ChooseTypeFragment(new ChooseTypeFragment.Callback() {
                    @Override
                    public void onSelect(String... selectText) {
                        // The chooser passes the type id in selectText[0] and its label in
                        // selectText[1]. Example: with type "3" selected and a brand picked,
                        // choosing "5" clears the brand id and text, while choosing "3" again
                        // keeps the brand.
                        mChooseTypeTv.setText(selectText[1]);
                        if (!selectText[0].equals(mSelectedTypeId)) {
                            mSelectedBrandId = null;
                            mChooseBrandTv.setText("");
                        }
                        mSelectedTypeId=selectText[0];

                    }
                },mTypeList,"请选择设备类型");
                typeFragment.show(getFragmentManager(),"ChooseTypeFragment");
                break;
            case R.id.tv_brand:
                // Checks the type label rather than mSelectedTypeId, so the brand chooser opens
                // only after a type has been picked. The type id goes to ChooseBrandActivity, and
                // request code 200 routes its result to onActivityResult.
                if (Util.isEmpty(mChooseTypeTv.getText().toString().trim())){
                    showTost("请先选择设备类型",1);
                    return;
                }
                Intent brandIntent=new Intent(getActivity(), ChooseBrandActivity.class);
                brandIntent.putExtra("typeId",mSelectedTypeId);
                startActivityForResult(brandIntent,200);
                break;
            case R.id.tv_address:
                // Request code 300 routes the city chooser's result to onActivityResult, which
                // sets mAreaId and mCityId.
                startActivityForResult(new Intent(getActivity(), ChooseCityActivity.class),300);
                break;
            case R.id.tv_publish:
                // The checks below run in order and stop at the first failure. The user therefore
                // sees one toast per tap, and nothing is sent until every check passes.
                hideSoftKeyboard();
                if (Util.isEmpty(mPriceET.getText().toString().trim())){
                    showTost("请输入价格",1);
                    return;
                }
                // Both the id and the label must be set: the id is what gets sent, and the label
                // shows the user that a choice was made.
                if (Util.isEmpty(mSelectedTypeId)||Util.isEmpty(mChooseTypeTv.getText().toString().trim())){
                    showTost("请选择设备类型",1);
                    return;
                }
                if (Util.isEmpty(mSelectedBrandId)||Util.isEmpty(mChooseBrandTv.getText().toString().trim())){
                    showTost("请选择品牌",1);
                    return;
                }
                if (Util.isEmpty(mVersionET.getText().toString())){
                    showTost("请输入型号",1);
                    return;
                }
                // The length is measured before trimming. Example: a 21-character model shows the
                // message with the count 21.
                if (mVersionET.getText().toString().length()>20){
                    showTost("型号长度不能超过20字,当前字数"+mVersionET.getText().toString().length(),1);
                    return;
                }
                if (Util.isEmpty(mWeightET.getText().toString())){
                    showTost("请输入吨位",1);
                    return;
                }
                if (Util.isEmpty(mQuantityET.getText().toString())){
                    showTost("请输入数量",1);
                    return;
                }
                if (Util.isEmpty(mArriveTimeTV.getText().toString())){
                    showTost("请选择最迟进场日期",1);
                    return;
                }
                // The address text alone is not enough; mAreaId must also have come back from the
                // city chooser.
                if (Util.isEmpty(mChooseAddress.getText().toString())||Util.isEmpty(mAreaId)){
                    showTost("请选择施工地点",1);
                    return;
                }
                if (Util.isEmpty(mWorkDayET.getText().toString())){
                    showTost("请输入工期",1);
                    return;
                }
                if (Util.isEmpty(mPayWayTV.getText().toString())){
                    showTost("请选择结款方式",1);
                    return;
                }
                // The remark must be at least 10 characters after trimming, as it is sent, and at
                // most 200 characters before trimming.
                if (Util.isEmpty(mRemarkET.getText().toString().trim())||mRemarkET.getText().toString().trim().length() < 10){
                    showTost("请输入补充说明（最少十个字）",1);
                    return;
                }
                if (mRemarkET.getText().toString().length() > 200){
                    showTost("补充说明字数不能超过200字，当前字数："+mRemarkET.getText().toString().length(),1);
                    return;
                }
                if (Util.isEmpty(mLinkNameET.getText().toString())){
                    showTost("请输入联系人姓名",1);
                    return;
                }
                if (Util.isEmpty(mLinkPhoneET.getText().toString())){
                    showTost("请输入联系电话",1);
                    return;
                }
                // Util.isMobileNO checks the raw, untrimmed text.
                if (!Util.isMobileNO(mLinkPhoneET.getText().toString())){
                    showTost("请输入正确格式的手机号码",1);
                    return;
                }
                // The agreement box is checked last, so a user with an incomplete form sees the
                // field messages first.
                if (!lawCb.isChecked()){
                    showTost("您未勾选发布协议，如果您同意该协议，请勾选",1);
                    return;
                }
                // The request is sent only from onSure; cancelling closes the dialog and leaves
                // the form as it is.
                ConfirmPublishDialog dialog=new ConfirmPublishDialog(new ConfirmPublishDialog.onResultCallBack() {
                    @Override
                    public void onSure() {
                        requestNetAndPublish();
                    }

                    @Override
                    public void onCancel() {

                    }
                },"确认发布当前求租信息？");
                dialog.show(getFragmentManager(),"ConfirmPublishDialog");
                break;
            case R.id.tv_time_arived:
                TimePickerView pvTime = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // Formats the picked date as yyyy-MM-dd and lets Utils.isFutureDate
                        // decide. A rejected date shows a toast and leaves the field unchanged, so
                        // the field only ever holds an accepted date in that format, which is
                        // later sent as endTime.
                        boolean b = Utils.isFutureDate(Util.DateToStr(date, "yyyy-MM-dd"));
                        if (!b) {
                            showTost("不能选择过去的时间！",1);
                        } else {
                            mArriveTimeTV.setText(Util.DateToStr(date, "yyyy-MM-dd"));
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
                // Opens the wheel on the current date.
                pvTime.setDate(Calendar.getInstance());
                pvTime.show();
                break;
            case R.id.tv_pay_way:
                // These three labels must match the strings compared in requestNetAndPublish,
                // which turns them into payType codes.
                List<String> paywayList=new ArrayList<>();
                paywayList.add("现款");
                paywayList.add("工程结束");
                paywayList.add("协商付款");
                ChoosePayWayFragment fragment=new ChoosePayWayFragment(new ChoosePayWayFragment.Callback() {
                    @Override
                    public void onSelect(String... selectText) {
                        // The chooser returns the chosen label in selectText[0].
                        mPayWayTV.setText(selectText[0]);
                    }
                },paywayList,"");
                fragment.show(getFragmentManager(),"ChooseStateFragment");
                break;
        }
    }
    /**
     * Both are set together from the city chooser's result (request code 300) and sent as areaId
     * and cityId. Only mAreaId is checked before publishing.
     */
    private String mAreaId;
    private String mCityId;
    private void requestNetAndPublish() {
        HashMap<String,Object>  map=new HashMap<>();
        // The form is built from trimmed field text plus the ids held in fields; the user id comes
        // from stored preferences.
        map.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
        map.put("price", mPriceET.getText().toString().trim());
        map.put("typeId", mSelectedTypeId);
        map.put("brandId", mSelectedBrandId);
        map.put("model", mVersionET.getText().toString().trim());
        map.put("tonnage", mWeightET.getText().toString().trim());
        map.put("cityId", mCityId);
        map.put("areaId", mAreaId);
        map.put("endTime", mArriveTimeTV.getText().toString().trim());
        map.put("timeLimit", mWorkDayET.getText().toString().trim());
        map.put("info", mRemarkET.getText().toString().trim());
        map.put("linkName", mLinkNameET.getText().toString().trim());
        map.put("linkPhone", mLinkPhoneET.getText().toString().trim());
        map.put("number", mQuantityET.getText().toString().trim());
        // Maps the payment label to a code: 现款 (cash) gives "0", 工程结束 (end of project) gives "1",
        // and 协商付款 (negotiated) gives "2". Any other text adds no payType entry.
        if (mPayWayTV.getText().toString().trim().equals("现款")){
            map.put("payType","0");
        }else if (mPayWayTV.getText().toString().trim().equals("工程结束")){
            map.put("payType","1");
        }else if (mPayWayTV.getText().toString().trim().equals("协商付款")){
            map.put("payType","2");
        }
        // showProgress is paired with dismissProgress at the start of both callbacks, so the
        // indicator closes whether the call succeeds or fails.
        showProgress(getClass().getSimpleName());
        ApiUtil.getInstance().create().subQiuZu(map).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                dismissProgress();
                // The response can arrive after the fragment has left its activity; without this
                // return, startActivity and finish would run without an activity.
                if (getActivity() == null) return;
                if (response.isSuccessful()){
                    showTost("发布成功",0);
                    startActivity(new Intent(getActivity(), MyPublishActivity.class));
                    // Finishes the host activity after opening MyPublishActivity, so back
                    // navigation does not return to the filled form.
                    getActivity().finish();
                }else showTost(response.raw().message(),1);
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                dismissProgress();
                ApiException ex = ExceptionHandle.handleException(t);
                // Errors are sorted in this order: an invalid token first, then isNetConnected;
                // any other error only shows its message.
                if (ex.isTokenInvalid()) {
                    showUnLoginSnackbar();
                } else if (ex.isNetConnected()) {
                    showSetNetworkSnackbar();
                } else showTost(ex.getMessage(),0);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and earlier choices stay unchanged.
        if (resultCode== Activity.RESULT_OK){
            // 200: brand chooser, 300: city chooser
            if (requestCode==200){
               // Label and id come from the same result, so they stay in step.
               mChooseBrandTv.setText(data.getStringExtra("brand"));
               mSelectedBrandId=data.getStringExtra("brandId");
            }
            if (requestCode==300){
                mAreaId=data.getStringExtra("areaId");
                mCityId=data.getStringExtra("cityId");
               // Shows the area, then the city, separated by two spaces; for example, area "X" and
               // city "Y" give "X  Y".
               mChooseAddress.setText(data.getStringExtra("area")+"  "+data.getStringExtra("city"));
            }
        }
    }
}
