/*
 * Lets the user enter a price and a description of the agreed service for one server entry, then
 * posts both through the Retrofit service. initView reads the "id", "name", "price" and "info"
 * extras from the hosting activity's intent, prefills the fields and wires two controls to
 * commitPay. commitPay validates the input, sends it asynchronously and, on an HTTP success,
 * leaves the screen through the activity's back handling. The injected view fields are usable only
 * between ButterKnife.inject in onCreateView and ButterKnife.reset in onDestroyView.
 */
package com.telbetia.user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telbetia.JGTool.EmojiFilter;
import com.telbetia.R;
import com.telbetia.application.ApiUtil;
import com.telbetia.application.Apiservice;
import com.telbetia.architecture.retrofit.ApiException;
import com.telbetia.architecture.retrofit.ApiResponseBody;
import com.telbetia.architecture.rxjava.ExceptionHandle;
import com.telbetia.base.BaseFragment;
import com.telbetia.modulebase.common.util.PreferencesUtil;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServicePriceUpdateFragment extends BaseFragment {

    @InjectView(R.id.myBack)
    TextView myBack;
    @InjectView(R.id.myToolbarRight)
    TextView myToolbarRight;
    @InjectView(R.id.userName)
    TextView userName;
    @InjectView(R.id.payNumber)
    EditText payNumber;
    @InjectView(R.id.etPurposes)
    EditText etPurposes;
    @InjectView(R.id.commit)
    TextView commit;

    /**
     * Taken from the intent's "id" extra and sent as "serverId"; it stays null if the extra is
     * absent.
     */
    private String id;

    /**
     * The emoji filter is applied to the description field only; the price field keeps whatever
     * filters its layout gives it.
     */
    private EmojiFilter inputFilter;
    InputFilter[] inputFilters;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_service_pirce_update, container, false);
        // Injection must run before the base onCreateView returns, because initView dereferences
        // these fields.
        ButterKnife.inject(this, viewGroup);
        return super.onCreateView(inflater, viewGroup, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        // The shared activity toolbar is hidden because this layout has its own back and
        // right-hand actions.
        getBaseActivity().getToolbar().setVisibility(View.GONE);
        id = getBaseActivity().getIntent().getStringExtra("id");

        myBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().onBackPressed();
            }
        });

        inputFilter = new EmojiFilter();
        inputFilters = new InputFilter[]{inputFilter};
        etPurposes.setFilters(inputFilters);

        userName.setText(getBaseActivity().getIntent().getStringExtra("name"));

        // Both the toolbar's right-hand text and the commit button call commitPay, so validation
        // and submission happen in one place.
        myToolbarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitPay();
            }
        });
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitPay();
            }
        });


        String price = getActivity().getIntent().getStringExtra("price");
        String info = getActivity().getIntent().getStringExtra("info");


        // A price is prefilled only when it is non-empty and parses to a positive number, so "0"
        // leaves the field blank for a fresh entry.
        if(!TextUtils.isEmpty(price) && Double.valueOf(price) > 0){
            payNumber.setText(price);
        }
        if(!TextUtils.isEmpty(info)){
            etPurposes.setText(info);
        }


    }

    /**
     * Validation stops at the first failure with a toast, in this order: non-empty, numeric, at
     * least 1, and a non-empty description. For example, "0.5" parses but fails the minimum, while
     * " 12 " passes after trimming.
     */
    private void commitPay() {
        String cont = payNumber.getText().toString();
        if (TextUtils.isEmpty(cont)) {
            showTost("请输入报价金额", Toast.LENGTH_SHORT);
            return;
        }
        double amount;
        try {
            amount = Double.valueOf(cont.trim());
        } catch (NumberFormatException e) {
            showTost("请输入报价金额", Toast.LENGTH_SHORT);
            return;
        }
        if (amount < 1) {
            showTost("报价金额不能低于1元", Toast.LENGTH_SHORT);
            return;
        }

        String serverRange = etPurposes.getText().toString();
        if (TextUtils.isEmpty(serverRange)) {
            showTost("请详细填写与用户协商的服务项目", Toast.LENGTH_SHORT);
            return;
        }


        Apiservice service = ApiUtil.getInstance().create();
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
        map.put("serverId", id);
        // The raw text is sent, not the parsed amount, so surrounding spaces that passed the
        // trimmed parse reach the server unchanged.
        map.put("price", cont);
        map.put("serverRange", serverRange);
        map.put("page", 1);
        // The progress indicator is dismissed in both callbacks, so it never outlives the request.
        showProgress(getClass().getSimpleName());
        service.setServerPrice(map).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                dismissProgress();
                // Success here means only an HTTP 2xx status; the response body is not inspected
                // before the toast and navigation.
                if (response.isSuccessful()) {
                    showTost("提交成功", Toast.LENGTH_SHORT);
                    getBaseActivity().onBackPressed();
                } else {
                    showTost(response.raw().message(), Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                dismissProgress();
                // Failures are mapped to one of three outcomes: an invalid token shows the login
                // prompt, the isNetConnected case shows the network-settings prompt, and anything
                // else shows the exception message.
                ApiException apiException = ExceptionHandle.handleException(t);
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
    public void loadData() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected fields after the base teardown, so listeners registered in initView
        // must not run after this point.
        ButterKnife.reset(this);
    }
}
