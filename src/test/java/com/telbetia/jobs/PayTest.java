/*
 * Runs the pay flows end to end. Each test registers a fresh user and an engineer, then reaches
 * PayActivity from the profile, through the reward or quick-payment form, or from a quoted
 * home-service claim. It taps pay and checks the order the server recorded. The Alipay result
 * follows ShadowPayTask.paid, which the @After resets, while the WeChat result is delivered by
 * calling WXPayEntryActivity.onResp with a built PayResp. Where a test needs an order to read as
 * paid, markPaid sets status 0 on the server record. Order and consultation lookups scan server.db
 * under its lock and return an empty Rec when nothing matches.
 */
package com.telbetia.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.telbetia.AppTestSupport;
import com.telbetia.R;
import com.telbetia.application.ApiUtil;
import com.telbetia.application.Apiservice;
import com.telbetia.user.activity.ChatUserClosedActivity;
import com.telbetia.user.activity.EngineerDetailActivity;
import com.telbetia.user.activity.FastPaymentActivity;
import com.telbetia.user.activity.HomeServiceDetailActivity;
import com.telbetia.user.activity.PayActivity;
import com.telbetia.user.activity.PaySuccessActivity;
import com.telbetia.user.activity.UsedCheckActivity;
import com.telbetia.widget.LabelLayout;
import com.telbetia.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** K1 pay (Alipay, WeChat and its callback), K2 quick payment and reward. Alipay's paid answer comes from ShadowPayTask. */
@Config(shadows = ShadowPayTask.class, instrumentedPackages = "com.alipay.sdk.app")
public class PayTest extends AppTestSupport {

    @After
    public void unpay() {
        // The flag is static, so without this reset a test that sets it would make later Alipay
        // payments in other tests succeed.
        ShadowPayTask.paid = false;
    }

    @Test
    public void consultPayWithAlipayIsUnpaid() {
        int user = newUser();
        int eg = engineer("王工");
        Activity pay = payScreenFromProfile(user, eg);
        assertEquals("立即咨询", textOf(pay.findViewById(R.id.tv_title)).trim());
        assertEquals("¥50.0", textOf(pay.findViewById(R.id.tv_price)).trim());
        // Picking ll_ali records payType 0. The WeChat test leaves the default and gets payType 1.
        pay.findViewById(R.id.ll_ali).performClick();
        pay.findViewById(R.id.tv_pay).performClick();
        waitForToast("支付失败");
        assertTrue(pay.isFinishing());
        Db.Rec order = lastOrder(user);
        assertEquals(0, order.i("type"));
        assertEquals(eg, order.i("egUserId"));
        assertEquals(0, order.i("payType"));
        assertEquals(50.0, order.d("money"), 0);
        // With paid false the payment fails and the order stays at status 1. markPaid's status 0
        // is what the tests treat as paid.
        assertEquals(1, order.i("status"));
    }

    @Test
    public void paidConsultStartsTheChat() {
        int user = newUser();
        int eg = engineer("赵工");
        Activity pay = payScreenFromProfile(user, eg);
        ShadowPayTask.paid = true;
        pay.findViewById(R.id.ll_ali).performClick();
        pay.findViewById(R.id.tv_pay).performClick();
        waitFor("the success screen", finishing(pay));
        // The order is set to paid on the server right after the pay screen closes, ahead of every
        // wait on the success screen.
        markPaid(lastOrder(user));
        final PaySuccessActivity ok = follow(PaySuccessActivity.class);
        waitFor("chatToUser and the loading view gone", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Idling 100 ms per poll lets delayed main-thread work run, such as hiding the
                // loading view.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return ok.findViewById(R.id.loading_layout).getVisibility() == View.GONE;
            }
        });
        ok.findViewById(R.id.tv_back).performClick();
        ChatUserClosedActivity chat = follow(ChatUserClosedActivity.class);
        Intent in = chat.getIntent();
        // The chat account id is the engineer id prefixed with "u", toUserId is the bare id, and
        // cid is the consultation created for this user.
        assertEquals("u" + eg, in.getStringExtra("userId"));
        assertEquals(String.valueOf(eg), in.getStringExtra("toUserId"));
        assertEquals(String.valueOf(lastConsult(user).i("id")), in.getStringExtra("cid"));
        assertTrue(textOf(chat.getWindow().getDecorView()).contains("赵工"));
        List<EMMessage> sent = EMClient.getInstance().chatManager().getConversationMessages("u" + eg);
        // The newest message in the engineer's conversation must be the CMD message that starts
        // the consultation.
        EMMessage start = sent.get(sent.size() - 1);
        assertEquals(EMMessage.Type.CMD, start.getType());
        assertTrue(start.getBody().toString().contains("开始"));
        // The consultation must point back at the order that paid for it.
        assertEquals(lastOrder(user).i("id"), lastConsult(user).i("orderId"));
    }

    /** WeChat pay: the order is made and the button waits; WeChat's answer then re-enables it or shows the payee. */
    @Test
    public void wechatPayAndItsCallback() {
        final int user = newUser();
        int eg = engineer("钱工");
        Activity pay = payScreenFromProfile(user, eg);
        View button = pay.findViewById(R.id.tv_pay);
        // Tapping pay without picking Alipay orders through WeChat and keeps the button
        // unclickable until WeChat answers.
        button.performClick();
        waitFor("the WeChat order", orderOf(user, 0));
        assertEquals(1, lastOrder(user).i("payType"));
        assertFalse(button.isClickable());

        WXPayEntryActivity wx = open(new Intent(app(), WXPayEntryActivity.class));
        // A non-zero error code re-enables the pay button and closes the entry screen.
        wx.onResp(payResp(-2));
        // Lets posted main-thread work run before the clickable state is read.
        idle();
        assertTrue(button.isClickable());
        assertTrue(wx.isFinishing());

        // Paid (billing's word): the consultation opens and the button starts the chat.
        markPaid(lastOrder(user));
        final WXPayEntryActivity paid = open(new Intent(app(), WXPayEntryActivity.class));
        paid.onResp(payResp(0));
        waitFor("chatToUser", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // tv_back gains a click listener only once the consultation answer has come back,
                // so the test polls for that.
                return paid.findViewById(R.id.tv_back).hasOnClickListeners();
            }
        });
        assertTrue(pay.isFinishing());
        paid.findViewById(R.id.tv_back).performClick();
        assertEquals(String.valueOf(lastConsult(user).i("id")),
                follow(ChatUserClosedActivity.class).getIntent().getStringExtra("cid"));

        // A reward (type 3) paid through WeChat: the payee is shown and the pay screens close.
        Activity reward = rewardPayScreen(user, eg, "20");
        reward.findViewById(R.id.tv_pay).performClick();
        waitFor("the reward order", orderOf(user, 3));
        WXPayEntryActivity done = open(new Intent(app(), WXPayEntryActivity.class));
        done.onResp(payResp(0));
        // Posted main-thread work has to run before the tip text and the finishing state are read.
        idle();
        assertEquals("向 钱工 付款成功", textOf(done.findViewById(R.id.tip)).trim());
        assertTrue(reward.isFinishing());
        TextView sure = done.findViewById(R.id.tv_back);
        assertEquals("确定", sure.getText().toString());
        sure.performClick();
        assertTrue(done.isFinishing());
    }

    @Test
    public void rewardFromProfileGoesToPayScreen() {
        int user = newUser();
        int eg = engineer("孙工");
        Activity pay = rewardPayScreen(user, eg, "20");
        assertEquals("打赏工程师", textOf(pay.findViewById(R.id.tv_title)).trim());
        assertEquals("¥20.0", textOf(pay.findViewById(R.id.tv_price)).trim());
        pay.findViewById(R.id.ll_ali).performClick();
        pay.findViewById(R.id.tv_pay).performClick();
        waitForToast("支付失败");
        Db.Rec order = lastOrder(user);
        assertEquals(3, order.i("type"));
        assertEquals("打赏", order.s("purpose"));
        assertEquals(20.0, order.d("money"), 0);
        assertEquals(1, order.i("status"));
    }

    /** Quick payment from a home-service request: agreement 11, the form's checks, then type 5 with the purpose. */
    @Test
    public void quickPaymentChecksThenPays() {
        int user = newUser();
        int eg = engineer("周工");
        Activity profile = profile(user, eg);
        profile.findViewById(R.id.homeService).performClick();
        profile.findViewById(R.id.tvQuickPay).performClick();
        UsedCheckActivity request = follow(UsedCheckActivity.class);
        // menu_finish on the request screen is what leads to the quick-payment form.
        shadowOf(request).clickMenuItem(R.id.menu_finish);
        FastPaymentActivity fast = follow(FastPaymentActivity.class);
        TextView law = fast.findViewById(R.id.tvLawMZ);
        assertEquals("《快捷支付协议》", law.getText().toString());
        // The agreement text loads asynchronously, so the link is retried until the dialog holds
        // it.
        waitFor("the agreement", agreementShown(law, "快捷支付协议："));

        EditText amount = fast.findViewById(R.id.payNumber);
        View commit = fast.findViewById(R.id.commitPay);
        // Each commit below is refused with the next check's toast, in order: no amount, a lone
        // "." read as no amount, 0.5 under the 1 yuan minimum, 其他 chosen without a note,
        // disclaimer unticked, and no purpose.
        commit.performClick();
        assertEquals("请输入支付金额", ShadowToast.getTextOfLatestToast());
        amount.setText(".");
        commit.performClick();
        assertEquals("请输入支付金额", ShadowToast.getTextOfLatestToast());
        amount.setText("0.5");
        commit.performClick();
        assertEquals("最小金额为1元", ShadowToast.getTextOfLatestToast());
        amount.setText("300");
        LabelLayout purposes = fast.findViewById(R.id.payPurposes);
        View other = label(purposes, "其他(详细备注)");
        other.performClick();
        commit.performClick();
        assertEquals("请输入其他详情备注", ShadowToast.getTextOfLatestToast());
        // A second tap deselects 其他, which clears that check.
        other.performClick();
        commit.performClick();
        assertEquals("请勾选免责声明", ShadowToast.getTextOfLatestToast());
        fast.findViewById(R.id.cbLaw).performClick();
        commit.performClick();
        assertEquals("请输入或者选择费用用途", ShadowToast.getTextOfLatestToast());
        // The chosen label and the typed text are joined with a space, giving the recorded purpose
        // "维修费 换油泵".
        label(purposes, "维修费").performClick();
        ((EditText) fast.findViewById(R.id.etPurposes)).setText("换油泵");
        commit.performClick();

        PayActivity pay = follow(PayActivity.class);
        assertEquals("预付款", textOf(pay.findViewById(R.id.tv_title)).trim());
        pay.findViewById(R.id.ll_ali).performClick();
        pay.findViewById(R.id.tv_pay).performClick();
        waitForToast("支付失败");
        Db.Rec order = lastOrder(user);
        assertEquals(5, order.i("type"));
        assertEquals("维修费 换油泵", order.s("purpose"));
        assertEquals(300.0, order.d("money"), 0);
    }

    /** A quoted home-service claim: 去支付 opens the pay screen with type 4 and the claim as target. */
    @Test
    public void homeServiceQuotePaysTypeFour() throws Exception {
        int user = newUser();
        int eg = engineer("陈工");
        Apiservice api = ApiUtil.getInstance().create();
        HashMap<String, Object> m = new HashMap<>();
        m.put("userId", user);
        m.put("serviceInfo", "液压泵漏油");
        m.put("userTel", "13500001111");
        m.put("projectorId", eg);
        // Publishing with projectorId set to the engineer creates the claim record in projects,
        // which is read next as the newest entry.
        api.publishService(m).execute();
        Db.Rec claim = server.db.projects.get(server.db.projects.size() - 1);
        HashMap<String, Object> q = new HashMap<>();
        q.put("userId", eg);
        q.put("serverId", claim.i("id"));
        q.put("price", "800");
        q.put("serverRange", "更换液压泵");
        // The engineer's 800 quote on that claim is what makes 去支付 appear and sets the ¥800.0
        // price.
        api.setServerPrice(q).execute();

        storeLogin(user);
        final Activity detail = open(new Intent(app(), HomeServiceDetailActivity.class)
                .putExtra("id", String.valueOf(claim.i("serviceId"))));
        waitFor("the quote", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return withText(detail.getWindow().getDecorView(), "去支付") != null;
            }
        });
        withText(detail.getWindow().getDecorView(), "去支付").performClick();
        PayActivity pay = follow(PayActivity.class);
        assertEquals("上门服务", textOf(pay.findViewById(R.id.tv_title)).trim());
        assertEquals("¥800.0", textOf(pay.findViewById(R.id.tv_price)).trim());
        pay.findViewById(R.id.ll_ali).performClick();
        pay.findViewById(R.id.tv_pay).performClick();
        waitForToast("支付失败");
        Db.Rec order = lastOrder(user);
        assertEquals(4, order.i("type"));
        assertEquals(claim.i("id"), order.i("targetId"));
        assertEquals(800.0, order.d("money"), 0);
        assertEquals(1, order.i("status"));
    }

    // ---- helpers ----

    /** A user registered through the app's API (code from the server's SMS log). */
    static int newUser() {
        try {
            // A random number padded to seven digits follows "1357"; for example, 42 gives
            // 13570000042.
            String phone = "1357" + String.format("%07d", (int) (Math.random() * 1e7));
            Apiservice api = ApiUtil.getInstance().create();
            HashMap<String, Object> m = new HashMap<>();
            m.put("phone", phone);
            m.put("type", 0);
            api.sendCode(m).execute();
            // codeFor returns the code that sendCode just issued for this phone, so register has
            // to come after sendCode.
            m.put("code", server.codeFor(phone));
            m.put("pwd", "e10adc3949ba59abbe56e057f20f883e");
            api.register(m).execute();
            // The new id is found by matching the phone. If no user matches, the method falls
            // through to the "not registered" error.
            for (Db.Rec u : server.db.users) {
                if (phone.equals(u.s("phone"))) {
                    return u.i("id");
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("not registered");
    }

    /** Billing's word that the order is paid (the SDK stand-in never says so to the server). */
    static void markPaid(Db.Rec order) {
        synchronized (server.db) {
            // Status 0 is what the success screens read as paid; orders that fail to pay stay at
            // 1.
            order.put("status", 0);
        }
    }

    /** The engineer's profile as the engineer list opens it, for a logged-in user. */
    Activity profile(int user, int eg) {
        storeLogin(user);
        final Activity profile = open(new Intent(app(), EngineerDetailActivity.class).putExtra("id", String.valueOf(eg)));
        // Waiting for the engineer's realname confirms that the profile data has loaded.
        final String name = user(eg).s("realname");
        waitFor("the profile", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return textOf(profile.getWindow().getDecorView()).contains(name);
            }
        });
        return profile;
    }

    Activity payScreenFromProfile(int user, int eg) {
        Activity profile = profile(user, eg);
        // tvQuickPay on the profile goes straight to the consult pay screen (立即咨询, ¥50.0).
        profile.findViewById(R.id.tvQuickPay).performClick();
        return follow(PayActivity.class);
    }

    /** Profile 送心意: the reward agreement, amount, agreement ticked, then the pay screen. */
    Activity rewardPayScreen(int user, int eg, String amount) {
        Activity profile = profile(user, eg);
        profile.findViewById(R.id.llReward).performClick();
        FastPaymentActivity fast = follow(FastPaymentActivity.class);
        TextView law = fast.findViewById(R.id.tvLawMZ);
        assertEquals("《打赏协议》", law.getText().toString());
        waitFor("the agreement", agreementShown(law, "打赏协议："));
        // The reward form hides the purpose field, so only the amount and the ticked agreement are
        // needed.
        assertEquals(View.GONE, fast.findViewById(R.id.etPurposes).getVisibility());
        ((EditText) fast.findViewById(R.id.payNumber)).setText(amount);
        fast.findViewById(R.id.cbLaw).performClick();
        fast.findViewById(R.id.commitPay).performClick();
        return follow(PayActivity.class);
    }

    /**
     * Depth-first search that returns the first TextView whose whole text equals text, or null.
     * Partial matches do not count.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = withText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static PayResp payResp(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return resp;
    }

    private static View label(LabelLayout labels, String text) {
        for (int i = 0; i < labels.getChildCount(); i++) {
            // Each LabelLayout child holds its text in an item TextView. The first exact match is
            // returned, and a missing label fails the test.
            TextView item = labels.getChildAt(i).findViewById(R.id.item);
            if (text.equals(item.getText().toString())) {
                return item;
            }
        }
        throw new AssertionError("no label " + text);
    }

    /** Taps the agreement link until the dialog shows the loaded text. */
    private static Callable<Boolean> agreementShown(final TextView link, final String content) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll taps the link again and dismisses any dialog it opened. A dialog shown
                // before the text loaded therefore never stays over the form, and the next tap
                // opens a fresh one.
                link.performClick();
                idle();
                Dialog d = ShadowDialog.getLatestDialog();
                boolean shown = d != null && d.isShowing() && textOf(d.getWindow().getDecorView()).contains(content);
                if (d != null) {
                    d.dismiss();
                }
                return shown;
            }
        };
    }

    static Db.Rec user(int id) {
        for (Db.Rec u : server.db.users) {
            if (u.i("id") == id) {
                return u;
            }
        }
        throw new AssertionError("no user " + id);
    }

    static Db.Rec lastOrder(int user) {
        synchronized (server.db) {
            Db.Rec last = null;
            // Keeps the last match in list order and returns an empty Rec instead of null, so
            // orderOf can test isEmpty.
            for (Db.Rec o : server.db.orders) {
                if (o.i("userId") == user) {
                    last = o;
                }
            }
            return last == null ? new Db.Rec() : last;
        }
    }

    static Db.Rec lastConsult(int user) {
        synchronized (server.db) {
            Db.Rec last = null;
            for (Db.Rec c : server.db.consults) {
                if (c.i("userId") == user) {
                    last = c;
                }
            }
            return last == null ? new Db.Rec() : last;
        }
    }

    private static Callable<Boolean> orderOf(final int user, final int type) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Db.Rec o = lastOrder(user);
                // Requires the type as well as an order. For example, the earlier consult order
                // (type 0) keeps orderOf(user, 3) polling until the reward order arrives.
                return !o.isEmpty() && o.i("type") == type;
            }
        };
    }
}
