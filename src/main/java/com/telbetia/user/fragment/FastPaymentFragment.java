/*
 * Shows a payment form for paying or rewarding a payee and passes the entered data on to
 * PayActivity. initView reads the payee and the isReward flag from the activity intent and fills
 * in the header and tag labels. It then builds the selectable purpose chips, which write into
 * typeSet and otherRemarks. commitPay validates the amount, the remark and the agreement checkbox
 * before starting PayActivity. getXieyi fetches agreement text into agreement, which the agreement
 * link displays, and a PayFinishEvent received over EventBus closes the host activity.
 */
package com.telbetia.user.fragment;

import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telbetia.R;
import com.telbetia.application.ApiUtil;
import com.telbetia.application.Apiservice;
import com.telbetia.application.MyApplication;
import com.telbetia.architecture.retrofit.ApiResponseBody;
import com.telbetia.base.BaseFragment;
import com.telbetia.dialog.JgLowDialog;
import com.telbetia.eventbus.PayFinishEvent;
import com.telbetia.model.FreeAskSearchVO;
import com.telbetia.model.LawVO;
import com.telbetia.model.NewEngineerDetailVO;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.modulebase.common.util.Util;
import com.telbetia.user.activity.PayActivity;
import com.telbetia.user.activity.UsedCheckActivity;
import com.telbetia.utils.ImageDisplayUtil;
import com.telbetia.widget.LabelLayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FastPaymentFragment extends BaseFragment {
    @InjectView(R.id.myBack)
    TextView myBack;
    @InjectView(R.id.myToolbarRight)
    TextView myToolbarRight;
    @InjectView(R.id.userHead)
    ImageView userHead;
    @InjectView(R.id.payName)
    TextView payName;
    @InjectView(R.id.payPhone)
    TextView payPhone;
    @InjectView(R.id.payNumber)
    EditText payNumber;
    @InjectView(R.id.receivablesHead)
    ImageView receivablesHead;
    @InjectView(R.id.receivablesName)
    TextView receivablesName;
    @InjectView(R.id.receivablesType)
    TextView receivablesType;
    @InjectView(R.id.receivablesType2)
    TextView receivablesType2;
    @InjectView(R.id.payPurposes)
    LabelLayout payPurposes;
    @InjectView(R.id.etPurposes)
    EditText etPurposes;
    @InjectView(R.id.cbLaw)
    CheckBox cbLaw;
    @InjectView(R.id.tvLawMZ)
    TextView tvLawMZ;
    @InjectView(R.id.commitPay)
    TextView commitPay;
    /**
     * Text of the currently selected purpose chips; a HashSet, so the order commitPay joins them
     * in is not the order they were tapped.
     */
    private Set<String> typeSet;
    private String receivablesHeadUrl;
    private String receivablesUserId;
    private boolean isReward = false;
    /**
     * True only while the chip for the "other, see remarks" purpose is selected; commitPay then
     * requires etPurposes to be non-empty.
     */
    private boolean otherRemarks=false;
    /**
     * Stays null until getXieyi succeeds; the agreement link replaces a null with an empty LawVO
     * before showing it.
     */
    private LawVO agreement;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_fast_payment, container, false);
        // Views must be injected before super.onCreateView, which may call initView and touch the
        // injected fields.
        ButterKnife.inject(this, view);
        // Registration is undone in onDestroyView, so each created view registers exactly once and
        // onPayFinish can be delivered.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        Intent intentga = getActivity().getIntent();
        isReward = intentga.getBooleanExtra("isReward", false);
        FreeAskSearchVO.AnswerListBean receivablesbean = (FreeAskSearchVO.AnswerListBean) getActivity().getIntent().getSerializableExtra("receivables");
        // Without a payee nothing below runs: no labels, no click listeners and no purpose chips,
        // and typeSet stays null.
        if (receivablesbean == null) {
            return;
        }
        receivablesName.setText(receivablesbean.getUsername1());
        ImageDisplayUtil.loadCircleHeadImage(getActivity(), receivablesHead, receivablesbean.getUserPic1());
        receivablesHeadUrl = receivablesbean.getUserPic1();
        receivablesUserId = receivablesbean.getAuserId();
        // Reward mode hides the free-text purpose field because the only purpose is the
        // preselected reward chip.
        if (isReward) {
            etPurposes.setVisibility(View.GONE);
            tvLawMZ.setText("《打赏协议》");
        } else {
            tvLawMZ.setText("《快捷支付协议》");
        }
        getBaseActivity().getToolbar().setVisibility(View.GONE);
        String typeStr = getBaseActivity().getIntent().getStringExtra("label");
        if (!TextUtils.isEmpty(typeStr)) {
            // String.split drops trailing empty strings, so a label of "," yields length 0 and
            // both tags are hidden, while "a,b,c" shows only "a" and "b".
            String[] types = typeStr.split(",");
            if (types.length == 0) {
                receivablesType.setVisibility(View.GONE);
                receivablesType2.setVisibility(View.GONE);
            } else if (types.length == 1) {
                if (Util.isEmpty(types[0])) {
                    receivablesType.setVisibility(View.GONE);
                } else {
                    receivablesType.setVisibility(View.VISIBLE);
                }
                receivablesType2.setVisibility(View.GONE);
                receivablesType.setText(types[0]);
            } else if (types.length >= 2) {
                receivablesType.setVisibility(View.VISIBLE);
                receivablesType2.setVisibility(View.VISIBLE);
                receivablesType.setText(types[0]);
                receivablesType2.setText(types[1]);
            }
        } else {
            receivablesType.setVisibility(View.GONE);
            receivablesType2.setVisibility(View.GONE);
        }
        typeSet = new HashSet<>();
        myBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().onBackPressed();
            }
        });
        //查看协议
        tvLawMZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the agreement has not loaded yet, or the request failed, the dialog is shown
                // with the content of a new, empty LawVO.
                if (agreement == null) {
                    agreement = new LawVO();
                }
                String title = isReward ? "打赏协议" : "快捷支付协议";
                new JgLowDialog(title, agreement.getContent()).show(getFragmentManager(), "JgLowDialog1");
            }
        });
        myToolbarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The payee id and bean are added only when the activity was started with a bean
                // extra; otherwise UsedCheckActivity opens with no extras.
                NewEngineerDetailVO bean = (NewEngineerDetailVO) getBaseActivity().getIntent().getSerializableExtra("bean");
                Intent intent = new Intent(getActivity(), UsedCheckActivity.class);
                if (bean != null) {
                    intent.putExtra("id", receivablesUserId);
                    intent.putExtra("bean", bean);
                }
                startActivity(intent);
            }
        });
        commitPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitPay();
            }
        });
        // The reward mode keeps only the reward entry, so exactly one chip is built and selected.
        String str = "里程费,维修费,保养费,配件,二手机评估,打赏,其他(详细备注)";
        if (isReward) {
            str = "打赏";
        }
        String[] items = str.split(",");
        for (int i = 0; i < items.length; i++) {
            View viewV = View.inflate(getContext(), R.layout.item_pay_purpose, null);
            final TextView textView = (TextView) viewV.findViewById(R.id.item);
            final TextView type = (TextView) viewV.findViewById(R.id.type);
            // Each chip's hidden type view stores its index as text, for example "0" for the first
            // entry.
            type.setText(String.valueOf(i));
            textView.setText(items[i]);
            // Margins are set in raw pixels, not dp, so spacing changes with screen density.
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 5;
            params.rightMargin = 5;
            params.topMargin = 5;
            params.bottomMargin = 5;
            // In reward mode chips get no click listener, so the preselected reward chip can't be
            // deselected and typeSet always holds it.
            if (isReward) {
                if (items[i].equals("打赏")) {
                    textView.setSelected(true);
                    typeSet.add(textView.getText().toString());
                }
            } else {
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (textView.isSelected()) {
                            textView.setSelected(false);
                            // Matching by the displayed text keeps otherRemarks in step with the
                            // chip's selection; changing that label here without changing both
                            // comparisons would break the remark check.
                            if (textView.getText().toString().equals("其他(详细备注)")){
                                otherRemarks=false;
                            }
                            typeSet.remove(textView.getText().toString());
                        } else {
                            textView.setSelected(true);
                            if (textView.getText().toString().equals("其他(详细备注)")){
                                otherRemarks=true;
                            }
                            typeSet.add(textView.getText().toString());
                        }
                    }
                });
            }
            payPurposes.addView(viewV, params);
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast: amount present, amount
     * numeric, amount at least 1, remark present when "other" is selected, agreement checked,
     * then, in normal mode, a purpose selected or "other" chosen.
     */
    private void commitPay() {
        String s = payNumber.getText().toString();
        if (TextUtils.isEmpty(s)) {
            showTost("请输入支付金额", Toast.LENGTH_SHORT);
            return;
        }
        double amount;
        try {
            amount = Double.valueOf(s);
        } catch (NumberFormatException e) {
            showTost("请输入支付金额", Toast.LENGTH_SHORT);
            return;
        }
        // Parsed as a double, so "0.5" is rejected while "1" and "1.00" pass; "NaN" also passes
        // because NaN < 1 is false.
        if (amount < 1) {
            showTost("最小金额为1元", Toast.LENGTH_SHORT);
            return;
        }
        String s2 = etPurposes.getText().toString();
        if (otherRemarks) {
            if (TextUtils.isEmpty(s2)) {
                showTost("请输入其他详情备注", Toast.LENGTH_SHORT);
                return;
            }
        }
        if (!cbLaw.isChecked()) {
            showTost("请勾选免责声明", Toast.LENGTH_SHORT);
            return;
        }
        double money = Double.valueOf(s);
        Intent intent1 = new Intent(getActivity(), PayActivity.class);
        // The type values 3 and 5 are passed to PayActivity unchanged; only the normal mode adds a
        // purpose extra.
        if (isReward) {
            intent1.putExtra("type", 3);
        } else {
            intent1.putExtra("type", 5);
            String s3 = "";
            // Each selected label gets a trailing space, so selecting a fee type plus the remark
            // "abc" gives a purpose of "<fee type> abc".
            for (String string : typeSet) {
                s3 = s3 + string + " ";
            }
            // An empty selection is allowed only when "other" is selected, and in that case the
            // remark check above already required text.
            if (!otherRemarks){//也就意味着不选择其他
                if (TextUtils.isEmpty(s3)){
                    showTost("请输入或者选择费用用途",Toast.LENGTH_SHORT);
                    return;
                }
            }
            intent1.putExtra("purpose", s3+s2);
            Log.e("purpose+ other", s3+s2);
        }
        // receivablesUserId and receivablesHeadUrl are still null here if initView returned early
        // for a missing payee.
        intent1.putExtra("eg_user_id", receivablesUserId);
        intent1.putExtra("money", money);
        intent1.putExtra("name", receivablesName.getText().toString());
        intent1.putExtra("eg_pic", receivablesHeadUrl);
        startActivity(intent1);
    }

    @Override
    public void loadData() {
        getXieyi();
    }

    private void getXieyi() {
        // No request is made without a stored user id, so agreement stays null.
        if (MyApplication.userIdIsEmpty(getContext())) {
            return;
        }
        Apiservice apiservice = ApiUtil.getInstance().create();
        HashMap<String, Object> map = new HashMap<>();
        map.put("userid", PreferencesUtil.getString(getActivity(), PreferencesUtil.USER_ID));
        // The agreement type sent (10 or 11) follows the same isReward flag that chose the link
        // title in initView.
        if (isReward) {
            map.put("type", 10);
        } else {
            map.put("type", 11);
        }
        apiservice.xieyiInfo(map).enqueue(new Callback<ApiResponseBody<LawVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<LawVO>> call, Response<ApiResponseBody<LawVO>> response) {
                // Only the HTTP status is checked; the body's result replaces agreement whether or
                // not it is null.
                if (response.isSuccessful()) {
                    agreement = response.body().getResult();
                } else {
                    showTost(response.raw().message(), Toast.LENGTH_LONG);
                }
            }

            // A network failure is ignored: no toast, and agreement keeps its previous value.
            @Override
            public void onFailure(Call<ApiResponseBody<LawVO>> call, Throwable t) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here, paired with the registration in onCreateView, stops events from
        // reaching a fragment whose views have been cleared.
        EventBus.getDefault().unregister(this);
        // Runs the injector's reset, nulling all view fields; no code may touch them after this
        // point.
        ButterKnife.reset(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Delivered on the main thread; an event whose getType() returns true closes the host
     * activity, and the null check covers a fragment that is already detached.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayFinish(PayFinishEvent event) {
        if (event.getType()) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }
}
