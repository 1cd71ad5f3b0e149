/*
 * Shows the logged-in user's balance and sends the withdraw button and the options menu to other
 * screens. loadData requests the balance for the stored user id and keeps the result in bean. The
 * withdraw click reads bean to choose the next screen, so it does nothing until a successful
 * response has arrived. Views are bound in onCreateView and unbound in onDestroyView, and the
 * response handler checks mBalance for null because the response can arrive after that.
 */
package com.telbetia.engineer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telbetia.R;
import com.telbetia.application.ApiUtil;
import com.telbetia.application.Apiservice;
import com.telbetia.architecture.retrofit.ApiException;
import com.telbetia.architecture.retrofit.ApiResponseBody;
import com.telbetia.architecture.rxjava.ExceptionHandle;
import com.telbetia.base.BaseFragment;
import com.telbetia.engineer.activity.AccountRecordActivity;
import com.telbetia.engineer.activity.ApplyForMoenyActivity;
import com.telbetia.engineer.activity.IDVerificationActivity;
import com.telbetia.model.BalanceVO;
import com.telbetia.modulebase.common.util.PreferencesUtil;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BalanceFragment extends BaseFragment {
    @InjectView(R.id.tv_balance_balance)
    TextView mBalance;
    @InjectView(R.id.tv_balance_withdraw)
    TextView mWithDraw;
    /**
     * Last balance result; null before the first response, and null again after a successful
     * response whose body or result is null.
     */
    private BalanceVO bean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_balance, container, false);
        // Binding happens before the layout is handed to BaseFragment, so mBalance and mWithDraw
        // are already set if the base class goes on to call initView, which uses mWithDraw.
        ButterKnife.inject(this, view);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        getBaseActivity().setBackNavigationIcon();
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
        mWithDraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bean != null) {
                    // A flag of 0 sends the user to IDVerificationActivity; any other value opens
                    // ApplyForMoenyActivity with the money value passed as a string under the key
                    // "balance".
                    if (bean.getHasTixianPwd() == 0) {
                        startActivity(new Intent(getActivity(), IDVerificationActivity.class));
                    } else {
                        Intent intent = new Intent(getActivity(), ApplyForMoenyActivity.class);
                        intent.putExtra("balance", String.valueOf(bean.getMoney()));
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public void loadData() {
        visibleLoading();
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
        apiservice.getProjecterMoney(hashMap).enqueue(new Callback<ApiResponseBody<BalanceVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<BalanceVO>> call, Response<ApiResponseBody<BalanceVO>> response) {
                inVisibleLoading();
                if (response.isSuccessful()) {
                    // Only the HTTP status is checked; the body's result is taken as it is.
                    bean = response.body() != null ? response.body().getResult() : null;
                    if (bean != null && mBalance != null) {
                        mBalance.setText("¥ " + String.valueOf(bean.getMoney()));
                    }
                } else {
                    // A non-2xx status shows the raw HTTP reason phrase.
                    showTost(response.raw().message(), Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<BalanceVO>> call, Throwable throwable) {
                inVisibleLoading();
                ApiException apiException = ExceptionHandle.handleException(throwable);
                // The first matching case wins: an invalid token, then the network case, and
                // otherwise the exception message as a toast.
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
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views through the injector's reset, which is why the callback above
        // guards mBalance.
        ButterKnife.reset(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.detail, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every selected item opens AccountRecordActivity; the item id is not checked.
        startActivity(new Intent(getActivity(), AccountRecordActivity.class));
        return super.onOptionsItemSelected(item);
    }
}
