/*
 * Drives the withdrawal request screen: it loads the balance, bank list, fee rate and minimum
 * amount from the server, validates the form, asks for the withdrawal password and submits the
 * request. onResume calls loadData, whose four asynchronous calls fill bean, mBankList, TaxFee and
 * limit. onClick reads those values when the user picks Alipay or bank card, picks a bank, or
 * commits. Commit either opens identity verification when no withdrawal password exists, or shows
 * a password dialog whose success calls tx, which posts the form and opens the success screen.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.telbetia.dialog.ChooseBankFragment;
import com.telbetia.dialog.WithdrawDiolog;
import com.telbetia.engineer.activity.ApplyForMoenySuccessActivity;
import com.telbetia.engineer.activity.IDVerificationActivity;
import com.telbetia.engineer.activity.WithDrawRecordActivity;
import com.telbetia.model.BalanceVO;
import com.telbetia.model.BankVO;
import com.telbetia.model.LawVO;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.modulebase.common.util.Util;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApplyForMoenyFragment extends BaseFragment {

    @InjectView(R.id.et_moeny)
    EditText mMoeny;
    @InjectView(R.id.rl_alipay)
    RelativeLayout mAlipayRl;
    @InjectView(R.id.rl_unionpay)
    RelativeLayout mUnionpayRl;
    @InjectView(R.id.cb_alipay)
    CheckBox mAlipayCb;
    @InjectView(R.id.cb_unionpay)
    CheckBox mUnionpayCb;
    @InjectView(R.id.et_account)
    EditText mAccount;
    @InjectView(R.id.ll_back_type)
    LinearLayout mBankTypeLl;
    @InjectView(R.id.tv_bank_type)
    TextView mBankTypeChoose;
    @InjectView(R.id.tv_commit)
    TextView mCommit;
    @InjectView(R.id.tv_tx_fee)
    TextView mTXFee;

    /**
     * Set only by a successful findBankList response, so it stays null until then and the bank
     * dialog is built from whatever value it has at click time.
     */
    List<BankVO> mBankList;
    /**
     * Balance result: its money value becomes the amount hint, its hasTixianPwd picks the password
     * flow, and commit refuses to continue while it is null.
     */
    BalanceVO bean;
    /**
     * Raw fee rate string from getTixianShouxu; it is parsed as a fraction and shown as a
     * percentage.
     */
    private String TaxFee;
    /**
     * Minimum withdrawal amount taken from the type 9 agreement content; it stays 0 until that
     * call succeeds, and tx checks the amount against it.
     */
    private int limit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_with_draw, container, false);
        // Fields are bound on the freshly inflated view before it is handed to the base class,
        // which receives it in place of the container argument.
        ButterKnife.inject(this, view);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls all bound fields, which is why the balance and fee callbacks return early when
        // mMoeny or mTXFee is null.
        ButterKnife.reset(this);
    }

    @Override
    protected void initView(View view) {
        // Without this call onCreateOptionsMenu is never invoked and the withdrawal record menu
        // does not appear.
        setHasOptionsMenu(true);
        getBaseActivity().setBackNavigationIcon();
        // The fragment itself is the listener, so all four clicks end up in the id switch in
        // onClick.
        mAlipayRl.setOnClickListener(this);
        mUnionpayRl.setOnClickListener(this);
        mBankTypeChoose.setOnClickListener(this);
        mCommit.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // Only the balance callback hides this loading state; the other three calls leave it
        // alone.
        visibleLoading();
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> params = new HashMap<>();
        // The same map feeds the balance and fee calls; "type" is added later for the agreement
        // call.
        params.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
        apiservice.getProjecterMoney(params).enqueue(new Callback<ApiResponseBody<BalanceVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<BalanceVO>> call, Response<ApiResponseBody<BalanceVO>> response) {
                // Returns when the view was destroyed before the response arrived, skipping
                // inVisibleLoading as well.
                if (mMoeny == null) {
                    return;
                }
                inVisibleLoading();
                if (response.isSuccessful()) {
                    dismissProgress();
                    bean = response.body().getResult();
                    // The hint shows the maximum amount from the balance result, but nothing else
                    // limits the typed amount to it.
                    mMoeny.setHint("最多可输入" + String.valueOf(bean.getMoney()));
                } else {
                    // For a non-2xx reply the toast shows the raw HTTP status message, not a
                    // server-provided text.
                    showTost(response.raw().message(), Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<BalanceVO>> call, Throwable t) {
                inVisibleLoading();
                // ExceptionHandle turns any failure into an ApiException whose message is shown to
                // the user.
                ApiException ne = ExceptionHandle.handleException(t);
                showTost(ne.getMessage(), Toast.LENGTH_LONG);
            }
        });
        apiservice.findBankList(new HashMap<>()).enqueue(new Callback<ApiResponseBody<List<BankVO>>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<List<BankVO>>> call, Response<ApiResponseBody<List<BankVO>>> response) {
                if (response.isSuccessful()) {
                    // Only a field is assigned here, so no destroyed-view check is needed.
                    mBankList = response.body().getResult();
                } else {
                    showTost(response.raw().message(), Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<List<BankVO>>> call, Throwable t) {
                ApiException ne = ExceptionHandle.handleException(t);
                // An invalid token leads to the login snackbar and a lost connection to the
                // network settings snackbar; any other error becomes a short toast.
                if (ne.isTokenInvalid()) {
                    showUnLoginSnackbar();
                } else if (ne.isNetConnected()) {
                    showSetNetworkSnackbar();
                } else {
                    showTost(ne.getMessage(), Toast.LENGTH_SHORT);
                }
            }
        });
        apiservice.getTixianShouxu(params).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (mTXFee == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    // The untyped result is cast to String, so the server must return the rate as
                    // a string.
                    TaxFee = (String) response.body().getResult();
                    if (!Util.isEmpty(TaxFee)) {
                        double shouxufei = Double.valueOf(TaxFee);
                        // The pattern multiplies by 100 and keeps one decimal, e.g. TaxFee "0.006"
                        // gives 0.006 and is shown as "0.6%".
                        DecimalFormat df = new DecimalFormat("0.0%");
                        mTXFee.setVisibility(View.VISIBLE);
                        mTXFee.setText("本次提现将扣除" + df.format(shouxufei) + " 的手续费");
                    } else {
                        // An empty rate hides the fee line entirely.
                        mTXFee.setVisibility(View.GONE);
                    }
                } else {
                    showTost(response.raw().message(), Toast.LENGTH_SHORT);
                }
            }

            // Failures are ignored here, so the fee line keeps its previous state.
            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {

            }
        });
        // "type" is added to the shared map after the earlier calls were enqueued, so the
        // agreement request carries userid plus type 9.
        params.put("type", 9);
        apiservice.xieyiInfo(params).enqueue(new Callback<ApiResponseBody<LawVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<LawVO>> call, Response<ApiResponseBody<LawVO>> response) {
                if (response.isSuccessful()) {
                    LawVO lawVO = response.body().getResult();
                    if (!Util.isEmpty(lawVO.getContent())) {
                        // The content must be a whole number, e.g. "200" sets limit to 200; an
                        // empty content leaves limit unchanged.
                        limit = Integer.parseInt(lawVO.getContent());
                    }
                } else {
                    showTost(response.raw().message(), Toast.LENGTH_LONG);
                }

            }

            @Override
            public void onFailure(Call<ApiResponseBody<LawVO>> call, Throwable t) {
                ApiException ne = ExceptionHandle.handleException(t);
                showTost(ne.getMessage(), Toast.LENGTH_LONG);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_alipay:
                // The two rows act as a radio pair: each checks its own box and clears the other,
                // and only the bank card choice shows the bank type row.
                mAlipayCb.setChecked(true);
                mUnionpayCb.setChecked(false);
                mAccount.setHint("请输入您的支付宝账号");
                mBankTypeLl.setVisibility(View.GONE);
                break;
            case R.id.rl_unionpay:
                mAlipayCb.setChecked(false);
                mUnionpayCb.setChecked(true);
                mAccount.setHint("请输入您的银行卡账号");
                mBankTypeLl.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_bank_type:
                // The dialog's first selected value is written into the text view, which commit
                // later requires for bank card and tx sends as bank_name.
                ChooseBankFragment chooseFragment = new ChooseBankFragment(new ChooseBankFragment.Callback() {
                    @Override
                    public void onSelect(String... values) {
                        mBankTypeChoose.setText(values[0]);
                    }
                }, mBankList, "请选择银行类型");
                chooseFragment.show(getFragmentManager(), "chooseBankFragment");
                break;
            case R.id.tv_commit:
                hideSoftKeyboard();
                // Checks run in order: amount present, numeric, at least 100, bank type for bank
                // card, account present, account length, balance loaded. Each failure shows a
                // toast and stops there.
                if (Util.isEmpty(mMoeny.getText().toString())) {
                    showTost("请输入提现金额", Toast.LENGTH_LONG);
                    return;
                }
                // Non-numeric input such as "." is rejected here.
                double num;
                try {
                    num = Double.valueOf(mMoeny.getText().toString().trim());
                } catch (NumberFormatException e) {
                    showTost("请输入提现金额", Toast.LENGTH_LONG);
                    return;
                }
                // 100 itself passes and 99.99 is rejected; the server-provided limit is checked
                // later in tx.
                if (num < 100) {
                    showTost("提现金额必须大于100元", Toast.LENGTH_SHORT);
                    return;
                }
                if (mUnionpayCb.isChecked()) {
                    if (Util.isEmpty(mBankTypeChoose.getText().toString())) {
                        showTost("请选择银行类型", Toast.LENGTH_LONG);
                        return;
                    }
                }
                if (Util.isEmpty(mAccount.getText().toString())) {
                    showTost("请输入账号", Toast.LENGTH_LONG);
                    return;
                }
                // Length counts characters of the untrimmed text, so a 10-character account is
                // rejected and 11 passes.
                if (mAccount.getText().toString().length() < 11) {
                    showTost("请输入合法长度的账号", Toast.LENGTH_LONG);
                    return;
                }
                // bean is null until the balance call succeeds, e.g. when commit is tapped right
                // after resume.
                if (bean == null) {
                    showTost("正在获取账户信息，请稍后再试", Toast.LENGTH_SHORT);
                    return;
                }
                // A value of 0 sends the user to identity verification instead of the password
                // dialog; the form is not submitted in that case.
                if (bean.getHasTixianPwd() == 0) {
                    startActivity(new Intent(getActivity(), IDVerificationActivity.class));
                } else {
                    // The dialog passes the entered password to tx on success; cancelling does
                    // nothing and keeps the form as it is.
                    WithdrawDiolog withdrawDiolog = new WithdrawDiolog(new WithdrawDiolog.onResult() {
                        @Override
                        public void onSuccess(String pwd) {
                            tx(pwd);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    withdrawDiolog.show(getFragmentManager(), "WithdrawDiolog");
                }
                break;
        }
    }

    /**
     * Reads the form again after the password dialog closes, checks the amount against the server
     * limit and posts the withdrawal. For example, with limit 200 an amount of 150 passes the 100
     * check in onClick but is rejected here, after the password was entered. The money parameter
     * is the untrimmed text, while the comparison uses the trimmed value.
     */
    private void tx(String pwd) {
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> params = new HashMap<>();
        params.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
        params.put("money", mMoeny.getText().toString());
        if (Double.valueOf(mMoeny.getText().toString().trim()) < limit) {
            showTost("提现金额不得低于" + limit + "元", Toast.LENGTH_LONG);
            return;
        }
        params.put("account", mAccount.getText().toString());
        params.put("tiXianPwd", pwd);
        // type 0 means Alipay; any other state is sent as type 1 together with the chosen bank
        // name.
        if (mAlipayCb.isChecked()) {
            params.put("type", 0);
        } else {
            params.put("type", 1);
            params.put("bank_name", mBankTypeChoose.getText().toString());
        }
        apiservice.tiXian(params).enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                // getActivity is null once the fragment is detached, and starting an activity then
                // would fail.
                if (getActivity() == null) {
                    return;
                }
                if (response.isSuccessful()) {
                    // On success the host is finished, so back navigation from the success screen
                    // does not return to this form.
                    startActivity(new Intent(getActivity(), ApplyForMoenySuccessActivity.class));
                    getActivity().finish();
                } else {
                    showTost(response.raw().message(), Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                ApiException ne = ExceptionHandle.handleException(t);
                if (ne.isTokenInvalid()) {
                    showUnLoginSnackbar();
                } else if (ne.isNetConnected()) {
                    showSetNetworkSnackbar();
                } else {
                    showTost(ne.getMessage(), Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the withdrawal record entry to the host toolbar; this only works because initView
        // enabled the options menu.
        inflater.inflate(R.menu.withdraw_record, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item opens the record screen, regardless of its id.
        startActivity(new Intent(getActivity(), WithDrawRecordActivity.class));
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads all four values on each resume, so the balance and password state are fetched
        // again after the user returns from another screen such as identity verification.
        loadData();
    }
}
