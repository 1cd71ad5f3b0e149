/*
 * Robolectric UI tests that drive an engineer's wallet screens against an in-process test server,
 * whose Db records the tests read and edit directly. Each test arranges a fresh engineer with
 * engineer() and funds it with pay(). pay() works the pay screen as a second user and then sets
 * the newest order's status. Tests then walk from the 我的 tab with follow(), waiting on toasts,
 * shown text or started activities, and finally check server.db state. Writes to server.db records
 * are made while holding the server.db lock.
 */
package com.telbetia.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telbetia.AppTestSupport;
import com.telbetia.R;
import com.telbetia.engineer.activity.AccountRecordActivity;
import com.telbetia.engineer.activity.ApplyForMoenyActivity;
import com.telbetia.engineer.activity.ApplyForMoenySuccessActivity;
import com.telbetia.engineer.activity.BalanceActivity;
import com.telbetia.engineer.activity.EditWithDrawPwdActivity;
import com.telbetia.engineer.activity.FindWithDrawSuccessActivity;
import com.telbetia.engineer.activity.ForgetWithDrawActivity;
import com.telbetia.engineer.activity.IDVerificationActivity;
import com.telbetia.engineer.activity.SetWithDrawPwdActivity;
import com.telbetia.engineer.activity.WithDrawRecordActivity;
import com.telbetia.modulebase.common.util.Util;
import com.telbetia.user.activity.MainActivity;
import com.telbetia.user.activity.PayActivity;
import com.telbetia.user.activity.SettingActivity;

import org.junit.Test;

import java.util.Map;
import java.util.concurrent.Callable;

import backend.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** L1-L5: an engineer's balance, ledger, withdrawal and withdrawal password. */
public class WalletTest extends AppTestSupport {

    /** A valid ID number (the check digit fits). */
    private static final String CARD = "11010519491231002X";

    /**
     * Added to the clock in engineer() so that phone numbers and names stay distinct; being
     * static, it keeps counting across every test in the class.
     */
    private static int seq = 0;

    @Test
    public void balanceAndLedgerShowPaidOrders() {
        int eg = engineer("", "");
        // Two rewards of 300 and 150 add up to the 450 the balance screen must show as "¥ 450.0".
        pay(eg, 300);
        pay(eg, 150);
        Activity main = mine(eg);
        main.findViewById(R.id.rl_personal_money).performClick();
        Activity balance = follow(BalanceActivity.class);
        waitFor("balance", shows(balance, "¥ 450.0"));
        shadowOf(balance).clickMenuItem(R.id.menu_detail);
        Activity ledger = follow(AccountRecordActivity.class);
        waitFor("ledger", shows(ledger, "+150.0"));
        // (?s) lets . span line breaks, so the pattern requires the 150 entry to appear before the
        // 300 entry, that is, the later payment listed first, each after the reward-income label.
        assertTrue(textOf(ledger.getWindow().getDecorView()).matches("(?s).*打赏收入.*\\+150\\.0.*打赏收入.*\\+300\\.0.*"));
    }

    @Test
    public void withdrawLowersTheBalanceAfterTheRightPassword() {
        int eg = engineer("", "135790");
        pay(eg, 300);
        Activity form = withdrawForm(eg);
        // The fee text is checked as soon as the form is ready, before any input.
        assertEquals("本次提现将扣除0.6% 的手续费", ((TextView) form.findViewById(R.id.tv_tx_fee)).getText().toString());
        type(form, R.id.et_moeny, "200");
        type(form, R.id.et_account, "13800001111");
        form.findViewById(R.id.tv_commit).performClick();
        password(form, "246802");
        waitForToast("提现密码错误");
        // A wrong password leaves the balance untouched at 300.
        assertEquals(300.0, balance(eg), 0);

        // The same form is submitted again; the amount and account typed earlier are still in
        // their fields.
        form.findViewById(R.id.tv_commit).performClick();
        password(form, "135790");
        waitFor("success screen", started(ApplyForMoenySuccessActivity.class));
        Activity done = follow(ApplyForMoenySuccessActivity.class);
        // 300 − 200 = 100, so the 0.6% fee on 200 (1.2) is not part of the drop asserted here.
        assertEquals(100.0, balance(eg), 0);
        // The newest withdrawal record belongs to this request; txType 0 is expected because
        // rl_unionpay was never tapped.
        Db.Rec w = server.db.withdrawals.get(server.db.withdrawals.size() - 1);
        assertEquals(0, w.i("txType"));
        assertEquals("13800001111", w.s("account"));
        done.findViewById(R.id.tv_back).performClick();
        follow(MainActivity.class);

        final Activity again = withdrawForm(eg);
        // Polled rather than asserted, because the hint shows the remaining 100.0 only once the
        // reopened form has loaded the balance.
        waitFor("balance hint", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "最多可输入100.0".equals(String.valueOf(((TextView) again.findViewById(R.id.et_moeny)).getHint()));
            }
        });
        shadowOf(again).clickMenuItem(R.id.menu_withdraw_record);
        Activity records = follow(WithDrawRecordActivity.class);
        waitFor("record", shows(records, "-200.0"));
        assertTrue(textOf(records.getWindow().getDecorView()).contains("审核中"));
    }

    @Test
    public void firstWithdrawalPasswordAfterIdCheck() {
        // With an ID number on file but no withdrawal password, the withdraw button leads to ID
        // verification instead of the form.
        int eg = engineer(CARD, "");
        pay(eg, 300);
        Activity main = mine(eg);
        main.findViewById(R.id.rl_personal_money).performClick();
        Activity balance = follow(BalanceActivity.class);
        waitFor("balance", shows(balance, "¥ 300.0"));
        balance.findViewById(R.id.tv_balance_withdraw).performClick();
        Activity verify = follow(IDVerificationActivity.class);
        type(verify, R.id.et_varification_id, CARD);
        verify.findViewById(R.id.tv_varification_send_code).performClick();
        waitForToast("验证码已发送");
        // server.codeFor returns the SMS code the server issued to that phone after send_code was
        // pressed.
        type(verify, R.id.et_varification_code, server.codeFor(phone(eg)));
        verify.findViewById(R.id.tv_varification_send_next).performClick();
        waitFor("next screen", started(SetWithDrawPwdActivity.class));
        Activity set = follow(SetWithDrawPwdActivity.class);
        // The first-time title here differs from the one on the forgotten-password path checked
        // below.
        assertEquals("输入六位提现密码", ((TextView) set.findViewById(R.id.tv_title1)).getText().toString());
        setPassword(set, "112233");
        // The stored value is checked in the same Util.encodeMD5 form that engineer() writes.
        assertEquals(Util.encodeMD5("112233"), user(eg).get("txPassword"));
    }

    @Test
    public void changeWithdrawalPasswordInSettings() {
        int eg = engineer("", "135790");
        Activity edit = editPassword(eg);
        // Old, new and confirmation passwords, in that order.
        digits(edit.findViewById(R.id.input_first), "135790");
        digits(edit.findViewById(R.id.input_sencond), "998877");
        digits(edit.findViewById(R.id.input_third), "998877");
        edit.findViewById(R.id.tv_sure).performClick();
        waitFor("success screen", started(FindWithDrawSuccessActivity.class));
        follow(FindWithDrawSuccessActivity.class);
        assertEquals(Util.encodeMD5("998877"), user(eg).get("txPassword"));
    }

    @Test
    public void forgotWithdrawalPasswordBySmsCode() {
        int eg = engineer("", "135790");
        Activity edit = editPassword(eg);
        edit.findViewById(R.id.tv_forget).performClick();
        Activity forget = follow(ForgetWithDrawActivity.class);
        // The code is sent as soon as the forget screen opens; no button is pressed.
        waitForToast("验证码已发送");
        String p = phone(eg);
        // The mask keeps the first three digits and everything from index 7 on; for an 11-digit
        // number such as 13756789013 the text contains 137****9013.
        assertEquals("已向您的绑定手机" + p.substring(0, 3) + "****" + p.substring(7) + "发送了一条验证码，请注意查收",
                ((TextView) forget.findViewById(R.id.tv_forget_withdraw_title)).getText().toString());
        type(forget, R.id.et_forget_withdraw_code, server.codeFor(p));
        forget.findViewById(R.id.tv_forget_withdraw_next).performClick();
        waitFor("next screen", started(SetWithDrawPwdActivity.class));
        Activity set = follow(SetWithDrawPwdActivity.class);
        assertEquals("输入新的提现密码", ((TextView) set.findViewById(R.id.tv_title1)).getText().toString());
        setPassword(set, "445566");
        assertEquals(Util.encodeMD5("445566"), user(eg).get("txPassword"));
    }

    @Test
    public void withdrawalFormChecks() {
        int eg = engineer("", "135790");
        pay(eg, 500);
        Activity form = withdrawForm(eg);
        form.findViewById(R.id.tv_commit).performClick();
        waitForToast("请输入提现金额");
        // A lone "." is treated the same as an empty amount.
        type(form, R.id.et_moeny, ".");
        form.findViewById(R.id.tv_commit).performClick();
        waitForToast("请输入提现金额");
        type(form, R.id.et_moeny, "99");
        form.findViewById(R.id.tv_commit).performClick();
        // 99 fails this check at once; 150 passes it, but the 200 minimum only shows after the
        // password is entered.
        waitForToast("提现金额必须大于100元");
        type(form, R.id.et_moeny, "150");
        // Choosing rl_unionpay makes a bank type required.
        form.findViewById(R.id.rl_unionpay).performClick();
        form.findViewById(R.id.tv_commit).performClick();
        waitForToast("请选择银行类型");
        form.findViewById(R.id.tv_bank_type).performClick();
        idle();
        DialogFragment banks = (DialogFragment) fragments(form).findFragmentByTag("chooseBankFragment");
        // Confirming the bank dialog without changing its selection gives the bank asserted next.
        banks.getDialog().findViewById(R.id.sure_tv).performClick();
        assertEquals("中国工商银行", ((TextView) form.findViewById(R.id.tv_bank_type)).getText().toString());
        form.findViewById(R.id.tv_commit).performClick();
        waitForToast("请输入账号");
        type(form, R.id.et_account, "6222000");
        form.findViewById(R.id.tv_commit).performClick();
        // A 7-digit account is rejected for length; the 16-digit one below gets through to the
        // password dialog.
        waitForToast("请输入合法长度的账号");
        type(form, R.id.et_account, "6222020200112233");
        form.findViewById(R.id.tv_commit).performClick();
        password(form, "135790");
        waitForToast("提现金额不得低于200元");
        type(form, R.id.et_moeny, "600");
        form.findViewById(R.id.tv_commit).performClick();
        password(form, "135790");
        // 600 is more than the 500 balance; after every failed attempt the balance is still 500.
        waitForToast("余额不足");
        assertEquals(500.0, balance(eg), 0);
    }

    @Test
    public void withdrawalPasswordChecks() {
        // No withdrawal password, so the settings entry opens ID verification, not the edit
        // screen.
        int eg = engineer(CARD, "");
        Activity main = mine(eg);
        main.findViewById(R.id.tv_personal_setting).performClick();
        follow(SettingActivity.class).findViewById(R.id.tv_setting_find_withdraw).performClick();
        Activity verify = follow(IDVerificationActivity.class);
        verify.findViewById(R.id.tv_varification_send_next).performClick();
        waitForToast("请输入身份证号码！");
        // Differs from CARD only in its final character, so it fails the format check.
        type(verify, R.id.et_varification_id, "110105194912310021");
        verify.findViewById(R.id.tv_varification_send_next).performClick();
        waitForToast("请输入合法的身份证格式！");
        type(verify, R.id.et_varification_id, CARD);
        verify.findViewById(R.id.tv_varification_send_next).performClick();
        waitForToast("请输入验证码!");
        // No code was ever sent in this test, so any code is wrong.
        type(verify, R.id.et_varification_code, "000000");
        verify.findViewById(R.id.tv_varification_send_next).performClick();
        waitForToast("验证码错误");

        // Opened directly with the flag extra, skipping verification, to check only the set
        // screen's own input rules.
        Activity set = open(new Intent(app(), SetWithDrawPwdActivity.class).putExtra("flag", 2));
        set.findViewById(R.id.tv_sure).performClick();
        waitForToast("请完善密码！");
        digits(set.findViewById(R.id.input_first), "123456");
        digits(set.findViewById(R.id.input_sencond), "123457");
        set.findViewById(R.id.tv_sure).performClick();
        waitForToast("两次设置的密码不一致！");

        // Also opened directly; this engineer has no old password, so even a matching new pair
        // ends in the old-password error and txPassword stays "".
        Activity edit = open(new Intent(app(), EditWithDrawPwdActivity.class));
        edit.findViewById(R.id.tv_sure).performClick();
        waitForToast("请输入原来的提现密码！");
        digits(edit.findViewById(R.id.input_first), "135790");
        edit.findViewById(R.id.tv_sure).performClick();
        waitForToast("请完善密码！");
        digits(edit.findViewById(R.id.input_sencond), "998877");
        digits(edit.findViewById(R.id.input_third), "998878");
        edit.findViewById(R.id.tv_sure).performClick();
        waitForToast("两次设置的密码不一致！");
        digits(edit.findViewById(R.id.input_sencond), "998877");
        digits(edit.findViewById(R.id.input_third), "998877");
        edit.findViewById(R.id.tv_sure).performClick();
        waitForToast("原提现密码错误");
        assertEquals("", user(eg).get("txPassword"));
    }

    // ---- helpers ----

    /** An arranged engineer with an ID number on file and, if given, a withdrawal password. */
    private int engineer(String cardNo, String txPwd) {
        // "137" plus eight zero-padded digits makes an 11-digit phone; e.g. microseconds
        // 123456789012 with seq 1 gives 123456789013 % 100000000 = 56789013, so 13756789013.
        String phone = "137" + String.format("%08d", (System.nanoTime() / 1000 + ++seq) % 100000000);
        int id = server.arrangeEngineer(phone, "123456", "钱工" + seq);
        // The arranged fields are written while holding the db lock that balance() and pay() also
        // take.
        synchronized (server.db) {
            Map<String, Object> u = user(id);
            u.put("cardNo", cardNo);
            // An empty password is stored as "" rather than hashed, which the screens treat as
            // having no password.
            u.put("txPassword", txPwd.isEmpty() ? "" : Util.encodeMD5(txPwd));
        }
        return id;
    }

    /**
     * Linear scan by the "id" field; a missing user fails the test with an AssertionError.
     */
    private static Map<String, Object> user(int id) {
        for (Db.Rec u : server.db.users) {
            if (u.i("id") == id) {
                return u;
            }
        }
        throw new AssertionError("no user " + id);
    }

    private static String phone(int id) {
        return (String) user(id).get("phone");
    }

    private static double balance(int id) {
        synchronized (server.db) {
            return server.db.balance(id);
        }
    }

    /** Another user rewards the engineer through the pay screen; the payment is then marked paid. */
    private void pay(int eg, double money) {
        // Each call arranges a new payer, so payments never come from the engineer being funded.
        int payer = engineer("", "");
        storeLogin(payer);
        Intent intent = new Intent(app(), PayActivity.class).putExtra("type", 3).putExtra("money", money)
                .putExtra("eg_user_id", String.valueOf(eg)).putExtra("name", "钱工");
        Activity pay = open(intent);
        // Picks the ll_ali payment option before tv_pay is tapped.
        pay.findViewById(R.id.ll_ali).performClick();
        // The order count is taken before the tap so the wait ends only when a new order exists.
        final int before = server.db.orders.size();
        pay.findViewById(R.id.tv_pay).performClick();
        waitFor("order", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.db.orders.size() > before;
            }
        });
        synchronized (server.db) {
            // Only the newest order, the one just created, is given status 0, which the balance
            // and ledger then count.
            server.db.orders.get(server.db.orders.size() - 1).put("status", 0);
        }
    }

    /** Starts the app logged in and shows the 我的 tab once the user's data arrived. */
    private Activity mine(int userId) {
        // The login is stored before launch() so the app starts logged in as this user.
        storeLogin(userId);
        final Activity main = launch();
        ((BottomNavigationView) main.findViewById(R.id.main_tabs)).setSelectedItemId(R.id.tab_mine);
        // llEngineerHead turning visible marks that the user's data has arrived.
        waitFor("my data", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.llEngineerHead).getVisibility() == View.VISIBLE;
            }
        });
        return main;
    }

    /** 我的 → 余额 → 提现, for an engineer with a withdrawal password; waits for the fee line. */
    private Activity withdrawForm(int eg) {
        Activity main = mine(eg);
        main.findViewById(R.id.rl_personal_money).performClick();
        Activity balance = follow(BalanceActivity.class);
        // The expected text comes from the server's balance; 300.0 gives "¥ 300.0", as Double
        // string formatting yields.
        waitFor("balance", shows(balance, "¥ " + balance(eg)));
        balance.findViewById(R.id.tv_balance_withdraw).performClick();
        final Activity form = follow(ApplyForMoenyActivity.class);
        // The fee line's visibility marks the form as loaded.
        waitFor("fee", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return form.findViewById(R.id.tv_tx_fee).getVisibility() == View.VISIBLE;
            }
        });
        return form;
    }

    /** Types the password into the dialog the form opened. */
    private static void password(Activity form, String pwd) {
        // Running pending main-looper work first lets the dialog fragment attach before it is
        // looked up by tag; the second idle runs the handling of the typed password.
        idle();
        DialogFragment d = (DialogFragment) fragments(form).findFragmentByTag("WithdrawDiolog");
        digits(d.getDialog().findViewById(R.id.inputview), pwd);
        idle();
    }

    /** 我的 → 设置 → 修改提现密码, for an engineer with a withdrawal password. */
    private Activity editPassword(int eg) {
        Activity main = mine(eg);
        main.findViewById(R.id.tv_personal_setting).performClick();
        follow(SettingActivity.class).findViewById(R.id.tv_setting_find_withdraw).performClick();
        return follow(EditWithDrawPwdActivity.class);
    }

    /** Enters the new password twice, confirms, and goes home from the success screen. */
    private void setPassword(Activity set, String pwd) {
        digits(set.findViewById(R.id.input_first), pwd);
        digits(set.findViewById(R.id.input_sencond), pwd);
        set.findViewById(R.id.tv_sure).performClick();
        // Ends back on MainActivity, so a test can go on from the home screen.
        waitFor("success screen", started(FindWithDrawSuccessActivity.class));
        follow(FindWithDrawSuccessActivity.class).findViewById(R.id.tv_back_home).performClick();
        follow(MainActivity.class);
    }

    /**
     * Every activity passed in must be an AppCompatActivity, or the cast fails.
     */
    private static FragmentManager fragments(Activity a) {
        return ((AppCompatActivity) a).getSupportFragmentManager();
    }

    /** Types digits into a six-box password view. */
    private static void digits(View inputView, String digits) {
        ((EditText) ((ViewGroup) inputView).getChildAt(0)).setText(digits);
    }
}
