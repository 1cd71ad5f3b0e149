/*
 * Robolectric tests that walk a user through the account screens: logging in, third-party sign-in
 * and binding, registering, using the app without an account, finding and changing a password, and
 * logging out. Each test arranges accounts on the shared `server`, then drives the app with
 * `click`, `type` and `expect` and waits for toasts, dialogs or started screens. Screens are
 * reached either by opening an Intent or the way a user would, through `loginScreen` and
 * `settingsScreen`. Results are checked on both sides: in the preferences the app writes and in
 * the records of `server.db`. Clicks are followed by `idle()`, and started screens are consumed
 * with `next`, so each wait sees only new work.
 */
package com.telbetia.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.telbetia.AppTestSupport;
import com.telbetia.R;
import com.telbetia.application.MyApplication;
import com.telbetia.hxsg.BiuEaseHelper;
import com.telbetia.modulebase.common.util.PreferencesUtil;
import com.telbetia.modulebase.common.util.Util;
import com.telbetia.user.activity.BindAccountActivity;
import com.telbetia.user.activity.FindPwdActivity;
import com.telbetia.user.activity.LoginActivity;
import com.telbetia.user.activity.MainActivity;
import com.telbetia.user.activity.RegisterNowActivity;
import com.telbetia.user.activity.RevisePwdActivity;
import com.telbetia.user.activity.SettingActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;


import backend.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B1-B9: log in, third-party login, bind, register, later login, find and change the password, log out. */
public class AccountTest extends AppTestSupport {

    /**
     * An emoji written as a UTF-16 surrogate pair, used to check the forms that reject emoji.
     */
    private static final String EMOJI = "\uD83D\uDE00";

    @Test
    public void loginWithPhoneAndPassword() {
        String phone = newPhone();
        // The account exists on the server before the app asks for it; `id` is the number the
        // login should store.
        int id = server.arrangeUser(phone, "abc123");
        Activity login = loginScreen();
        type(login, R.id.et_name, phone);
        type(login, R.id.et_password, "abc123");
        click(login, R.id.tv_login);
        next(MainActivity.class);
        assertTrue(login.isFinishing());
        // `stored` turns a missing preference into "", so a logged-out state compares equal to "".
        assertEquals(String.valueOf(id), stored(PreferencesUtil.USER_ID));
        assertEquals(phone, stored(PreferencesUtil.KEY_PHONE));
        // The default name is "用户" followed by the phone from index 7 on; for "13812345678" that
        // is "用户5678".
        assertEquals("用户" + phone.substring(7), stored(PreferencesUtil.KEY_NAME));
    }

    @Test
    public void loginChecksAndBannedAccount() throws Exception {
        String phone = newPhone();
        int id = server.arrangeUser(phone, "abc123");
        Activity login = loginScreen();
        // Each `expect` taps with one more field filled in, so the toasts show the order in which
        // the form checks its fields.
        expect(login, R.id.tv_login, "请输入用户名");
        type(login, R.id.et_name, phone);
        expect(login, R.id.tv_login, "请输入密码");
        type(login, R.id.et_password, "abc" + EMOJI);
        expect(login, R.id.tv_login, "不能输入emoji表情");
        type(login, R.id.et_password, "wrong1");
        click(login, R.id.tv_login);
        waitForToast("账号或密码错误");
        // The ban is made by editing the server record directly, with no app call; the next login
        // attempt sees status 1.
        user(id).put("status", 1);
        type(login, R.id.et_password, "abc123");
        click(login, R.id.tv_login);
        waitForToast("您已被封号，暂时不能登录！");
        assertFalse(login.isFinishing());
        // A banned login must leave no user id behind.
        assertEquals("", stored(PreferencesUtil.USER_ID));

        user(id).put("status", 0);
        // The click and the leave both happen while this thread holds `server.db`'s lock, so
        // server work that locks the same object waits until the screen is gone; `settle()` then
        // lets the late reply arrive with no screen to receive it.
        synchronized (server.db) {
            click(login, R.id.tv_login);
            leave(login);
        }
        settle();
    }

    @Test
    public void thirdPartyLoginAsksToBindUntilAPhoneIsBound() {
        // Clearing `qqId` on every user makes the next QQ sign-in find no linked account.
        forgetThirdParty("qqId");
        Activity login = loginScreen();
        click(login, R.id.iv_qq);
        waitForDialog(login, "BindAccountDialog");
        // Because other accounts were cleared, the first user with a non-empty `qqId` is the
        // account this sign-in just created.
        Db.Rec qq = userWith("qqId");
        assertEquals("QQ用户", qq.s("username"));
        assertEquals("", qq.s("phone"));
        assertEquals("", stored(PreferencesUtil.USER_ID));

        // Once a phone is bound to it (B3), the same sign-in logs straight in.
        qq.put("phone", newPhone());
        // A fresh launch is needed because the first login screen is still showing the bind
        // dialog.
        login = loginScreen();
        click(login, R.id.iv_qq);
        next(MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals(qq.s("id"), stored(PreferencesUtil.USER_ID));
        // The sign-in also sends the app's `UmengToken`, and the server keeps it as `ymToken`.
        assertEquals(MyApplication.UmengToken, qq.s("ymToken"));

        // After a lost session the login screen comes with reload=1 and just closes again.
        PreferencesUtil.putString(app(), PreferencesUtil.USER_ID, "");
        Activity again = open(new Intent(app(), LoginActivity.class).putExtra("reload", 1));
        click(again, R.id.iv_qq);
        // With reload=1 success closes the screen rather than starting MainActivity, so the test
        // waits for finishing.
        waitFor("login screen to close", finishing(again));
        assertEquals(qq.s("id"), stored(PreferencesUtil.USER_ID));
        // Only system screens such as the sign-in permission request may remain queued, and no app
        // screen may follow them.
        skipSystemScreens();
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void bindPhoneToThirdPartyAccount() {
        String phone = newPhone();
        int id = server.arrangeUser(phone, "abc123");
        forgetThirdParty("weixinId");
        Activity login = loginScreen();
        click(login, R.id.iv_wx);
        // Cancel in the bind dialog leads to the bind screen; 确定 leads to registration instead
        // (see registerAfterThirdPartyLogin).
        waitForDialog(login, "BindAccountDialog").findViewById(R.id.tv_cancel).performClick();
        Activity bind = next(BindAccountActivity.class);
        assertTrue(login.isFinishing());
        type(bind, R.id.et_phone, phone);
        click(bind, R.id.tv_send_code);
        waitForToast("验证码已发送");
        // The code comes from the server's own record for that phone, just as the SMS would
        // deliver it.
        type(bind, R.id.et_code, server.codeFor(phone));
        click(bind, R.id.tv_commit);
        next(MainActivity.class);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(id), stored(PreferencesUtil.USER_ID));
        // After binding, the WeChat id is held by the phone's existing account, not by a new one.
        assertEquals(id, userWith("weixinId").i("id"));
    }

    @Test
    public void bindFormChecks() throws Exception {
        // The bind screen takes the user id as a String extra.
        Activity bind = open(new Intent(app(), BindAccountActivity.class)
                .putExtra("userid", String.valueOf(server.arrangeUser(newPhone(), "abc123"))));
        expect(bind, R.id.tv_send_code, "请输入手机号码");
        expect(bind, R.id.tv_commit, "请输入手机号码");
        type(bind, R.id.et_phone, "12345");
        expect(bind, R.id.tv_send_code, "手机号码格式错误");
        type(bind, R.id.et_phone, newPhone());
        expect(bind, R.id.tv_commit, "请输入验证码");
        click(bind, R.id.tv_send_code);
        // A phone no account holds is refused before any code is sent.
        waitForToast("该手机号未注册");

        String phone = newPhone();
        server.arrangeUser(phone, "abc123");
        // The second phone is registered, so the code is sent and the commit goes through while
        // the user leaves.
        sendWithCodeThenLeave(bind, phone);
    }

    @Test
    public void registerAfterThirdPartyLogin() {
        String phone = newPhone();
        forgetThirdParty("qqId");
        Activity login = loginScreen();
        click(login, R.id.iv_qq);
        waitForDialog(login, "BindAccountDialog").findViewById(R.id.tv_sure).performClick();
        Activity reg = next(RegisterNowActivity.class);
        type(reg, R.id.et_phone, phone);
        click(reg, R.id.tv_send_code);
        waitForToast("验证码已发送");
        type(reg, R.id.et_pwd, "pass99");
        type(reg, R.id.et_pwd_, "pass99");
        type(reg, R.id.et_code, server.codeFor(phone));
        click(reg, R.id.tv_commit);
        next(MainActivity.class);
        Db.Rec qq = userWith("qqId");
        assertEquals(phone, qq.s("phone"));
        assertEquals(md5("pass99"), qq.s("password"));
        assertEquals(qq.s("id"), stored(PreferencesUtil.USER_ID));
        assertEquals(phone, stored(PreferencesUtil.KEY_PHONE));
    }

    @Test
    public void registerNowFormChecks() throws Exception {
        String phone = newPhone();
        int id = server.arrangeUser(phone, "abc123");
        // The registration screen completes an existing account, named by its id in the `userid`
        // extra.
        Activity reg = open(new Intent(app(), RegisterNowActivity.class).putExtra("userid", String.valueOf(id)));
        expect(reg, R.id.tv_commit, "请输入电话号码");
        type(reg, R.id.et_phone, phone);
        expect(reg, R.id.tv_commit, "请输入密码");
        type(reg, R.id.et_pwd, "pass99");
        expect(reg, R.id.tv_commit, "请确认密码");
        type(reg, R.id.et_pwd_, "pass98");
        expect(reg, R.id.tv_commit, "两次输入的密码不一致");
        type(reg, R.id.et_pwd_, "pass99");
        expect(reg, R.id.tv_commit, "请输入验证码");
        click(reg, R.id.tv_send_code);
        // A phone that already belongs to an account is refused at the send-code step.
        waitForToast("该手机号已注册");

        String other = newPhone();
        sendWithCodeThenLeave(reg, other);
        // The answer reached the server even though the form closed first: the account now holds
        // the new phone.
        assertEquals(other, user(id).s("phone"));
    }

    @Test
    public void registerByPhone() {
        String phone = newPhone();
        Activity login = loginScreen();
        // The first menu item switches the login screen to its registration fields, which are then
        // filled in on the same activity.
        shadowOf(login).clickMenuItem(0);
        idle();
        type(login, R.id.et_phone, phone);
        click(login, R.id.tv_send_code);
        waitForToast("验证码已发送");
        type(login, R.id.et_code, server.codeFor(phone));
        type(login, R.id.et_password, "pass77");
        type(login, R.id.et_confirm, "pass77");
        click(login, R.id.tv_commit);
        next(MainActivity.class);
        Db.Rec u = userByPhone(phone);
        assertEquals(md5("pass77"), u.s("password"));
        assertEquals(u.s("id"), stored(PreferencesUtil.USER_ID));
        assertEquals("用户" + phone.substring(7), stored(PreferencesUtil.KEY_NAME));
    }

    @Test
    public void registerFormChecks() {
        String phone = newPhone();
        Activity login = loginScreen();
        shadowOf(login).clickMenuItem(0);
        idle();
        expect(login, R.id.tv_send_code, "请输入手机号");
        expect(login, R.id.tv_commit, "请输入手机号");
        type(login, R.id.et_phone, "1390000");
        expect(login, R.id.tv_send_code, "手机号码格式错误");
        type(login, R.id.et_phone, phone);
        expect(login, R.id.tv_commit, "请输入验证码");
        type(login, R.id.et_code, "123456");
        expect(login, R.id.tv_commit, "请输入密码");
        type(login, R.id.et_password, "pass77");
        expect(login, R.id.tv_commit, "请确认密码");
        type(login, R.id.et_confirm, "pass78");
        expect(login, R.id.tv_commit, "两次输入的密码不一致,请重新输入");
        // After a mismatch the form clears the password field; `trim()` allows for a blank rather
        // than empty text.
        assertEquals("", textOf(login.findViewById(R.id.et_password)).trim());
        type(login, R.id.et_password, "pass" + EMOJI);
        type(login, R.id.et_confirm, "pass" + EMOJI);
        expect(login, R.id.tv_commit, "不能输入emoji表情");
        type(login, R.id.et_password, "pass77");
        type(login, R.id.et_confirm, "pass77");
        click(login, R.id.tv_commit);
        // "123456" is not the server's code, so registration is refused.
        waitForToast("验证码错误");
        // A refused registration creates no account for the phone.
        assertNull(userByPhone(phone));
    }

    @Test
    public void useTheAppWithoutLogin() {
        Activity login = loginScreen();
        click(login, R.id.laterLogin);
        Activity main = next(MainActivity.class);
        assertTrue(login.isFinishing());
        // The home list loads asynchronously, so the test waits for its head row before tapping
        // it.
        waitFor("home head row", viewShown(main, R.id.tv_item5));
        click(main, R.id.tv_item5);
        // Without a login, the entry shows the gate dialog instead of its content, and 确定 in that
        // dialog opens the login screen.
        Dialog gate = waitForDialog(main, "TokenInvalidDialog");
        assertEquals("登录后可查看更多内容", ((TextView) gate.findViewById(R.id.mHint)).getText().toString());
        gate.findViewById(R.id.tv_sure).performClick();
        next(LoginActivity.class);
    }

    @Test
    public void findForgottenPasswordThenLogin() {
        String phone = newPhone();
        int id = server.arrangeUser(phone, "old111");
        Activity login = loginScreen();
        click(login, R.id.tv_forget);
        Activity find = next(FindPwdActivity.class);
        type(find, R.id.et_phone, phone);
        click(find, R.id.tv_send_code);
        waitForToast("验证码已发送");
        type(find, R.id.et_pwd, "new222");
        type(find, R.id.et_pwd_, "new222");
        type(find, R.id.et_code, server.codeFor(phone));
        click(find, R.id.tv_commit);
        waitForToast("找回成功");
        // A successful reset closes the find screen and returns to the login screen still
        // underneath.
        assertTrue(find.isFinishing());
        // The old login activity is reused, so the new password is typed into the same fields.
        type(login, R.id.et_name, phone);
        type(login, R.id.et_password, "new222");
        click(login, R.id.tv_login);
        next(MainActivity.class);
        assertEquals(String.valueOf(id), stored(PreferencesUtil.USER_ID));
    }

    @Test
    public void findPasswordFormChecks() {
        String phone = newPhone();
        server.arrangeUser(phone, "old111");
        Activity find = open(new Intent(app(), FindPwdActivity.class));
        expect(find, R.id.tv_send_code, "请输入电话号码");
        expect(find, R.id.tv_commit, "请输入电话号码");
        type(find, R.id.et_phone, phone);
        expect(find, R.id.tv_commit, "请输入密码");
        type(find, R.id.et_pwd, "new222");
        expect(find, R.id.tv_commit, "请确认密码");
        type(find, R.id.et_pwd_, "new223");
        expect(find, R.id.tv_commit, "两次输入的密码不一致");
        type(find, R.id.et_pwd_, "new222");
        expect(find, R.id.tv_commit, "请输入验证码");
        type(find, R.id.et_code, "1" + EMOJI);
        expect(find, R.id.tv_commit, "不支持输入emoji表情符号");
        type(find, R.id.et_code, "000000");
        click(find, R.id.tv_commit);
        waitForToast("验证码错误");
        // A wrong code leaves the stored hash of the old password unchanged.
        assertEquals(md5("old111"), userByPhone(phone).s("password"));
    }

    @Test
    public void changePassword() {
        String phone = newPhone();
        // `storeLogin` puts the id in preferences, so the settings screen treats the user as
        // logged in.
        storeLogin(server.arrangeUser(phone, "old111"));
        Activity settings = settingsScreen();
        click(settings, R.id.tv_setting_find_pwd);
        Activity revise = next(RevisePwdActivity.class);
        type(revise, R.id.et_pwd, "old111");
        type(revise, R.id.et_pwd1, "new333");
        type(revise, R.id.et_pwd2, "new333");
        click(revise, R.id.tv_commit);
        waitForToast("密码修改成功");
        assertTrue(revise.isFinishing());
        assertEquals(md5("new333"), userByPhone(phone).s("password"));
    }

    @Test
    public void changePasswordChecks() {
        String phone = newPhone();
        storeLogin(server.arrangeUser(phone, "old111"));
        Activity revise = open(new Intent(app(), RevisePwdActivity.class));
        // The old password is only checked by the server, so "bad111" passes the form's own
        // checks.
        expect(revise, R.id.tv_commit, "请输入旧密码");
        type(revise, R.id.et_pwd, "bad111");
        expect(revise, R.id.tv_commit, "请输入新密码");
        type(revise, R.id.et_pwd1, "new333");
        expect(revise, R.id.tv_commit, "请确认新密码");
        type(revise, R.id.et_pwd2, "new334");
        expect(revise, R.id.tv_commit, "两次输入的密码不一致");
        type(revise, R.id.et_pwd2, "new333");
        click(revise, R.id.tv_commit);
        waitForToast("原密码错误");
        // A wrong old password leaves the stored hash as it was.
        assertEquals(md5("old111"), userByPhone(phone).s("password"));
    }

    @Test
    public void logOut() {
        storeLogin(server.arrangeUser(newPhone(), "abc123"));
        // A chat id has to be stored before `BiuEaseHelper.loginIn()`; the following assertion
        // confirms the chat client is logged in.
        PreferencesUtil.putString(app(), PreferencesUtil.KEY_HX_ID, "hx");
        BiuEaseHelper.loginIn();
        assertTrue(EMClient.getInstance().isLoggedInBefore());
        Activity settings = settingsScreen();
        click(settings, R.id.tv_setting_logout);
        next(LoginActivity.class);
        assertTrue(settings.isFinishing());
        assertEquals("", stored(PreferencesUtil.USER_ID));
        // Logout also resets the engineer flag and the chat id and logs out of the chat client, as
        // the next assertions check.
        assertFalse(PreferencesUtil.getBoolean(app(), PreferencesUtil.KEY_IS_ENGINEER));
        assertEquals("", stored(PreferencesUtil.KEY_HX_ID));
        assertFalse(EMClient.getInstance().isLoggedInBefore());
    }

    // ---- the user's moves ----

    /** Logged out, a Publish entry shows the login dialog, whose button opens the login screen. */
    private Activity loginScreen() {
        // Opening the login screen through the Publish tab covers the gate dialog that a
        // logged-out user meets.
        Activity main = launch();
        ((BottomNavigationView) main.findViewById(R.id.main_tabs)).setSelectedItemId(R.id.tab_publish);
        idle();
        click(main, R.id.tv_publish_item1);
        waitForDialog(main, "TokenInvalidDialog").findViewById(R.id.tv_sure).performClick();
        return next(LoginActivity.class);
    }

    private Activity settingsScreen() {
        Activity main = launch();
        ((BottomNavigationView) main.findViewById(R.id.main_tabs)).setSelectedItemId(R.id.tab_mine);
        idle();
        click(main, R.id.tv_personal_setting);
        return next(SettingActivity.class);
    }

    private static void click(Activity a, int id) {
        // `performClick` returns false when the view has no click listener, so this fails on a tap
        // that would do nothing; `idle()` then runs the work the tap posted.
        assertTrue(a.findViewById(id).performClick());
        idle();
    }

    /** Enters the phone and the code sent to it, then sends; the user leaves before the answer. */
    private void sendWithCodeThenLeave(Activity form, String phone) throws Exception {
        // Shared by the bind and registration forms, which use the same view ids for phone, code
        // and the two buttons.
        type(form, R.id.et_phone, phone);
        click(form, R.id.tv_send_code);
        waitForToast("验证码已发送");
        type(form, R.id.et_code, server.codeFor(phone));
        // Same ordering as in loginChecksAndBannedAccount: the form is gone before the server's
        // answer is let through.
        synchronized (server.db) {
            click(form, R.id.tv_commit);
            leave(form);
        }
        settle();
    }

    /** Taps and checks the message the form shows at once. */
    private static void expect(Activity a, int id, String toast) {
        click(a, id);
        // Only the latest toast is compared, so a form that shows no new toast fails only if the
        // previous text differs.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Passes by screens of the system (the permission request of QQ and WeChat sign-in). */
    private static void skipSystemScreens() {
        Intent i;
        // Started intents with no component are implicit ones, such as system screens; these are
        // popped until an explicit intent or nothing is left.
        while ((i = shadowOf(app()).peekNextStartedActivity()) != null && i.getComponent() == null) {
            shadowOf(app()).getNextStartedActivity();
        }
    }

    /** Waits for the app to start a screen of this class, then opens it. */
    private <T extends Activity> T next(final Class<T> screen) {
        // Each poll first drops system screens, so the condition becomes true only when an app
        // screen has been started.
        waitFor(screen.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                skipSystemScreens();
                return shadowOf(app()).peekNextStartedActivity() != null;
            }
        });
        // `follow` is handed the class and returns the screen as an activity of that class.
        return follow(screen);
    }

    private static Callable<Boolean> viewShown(final Activity a, final int id) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A view counts as shown once it can be found in the activity; its visibility is
                // not checked.
                return a.findViewById(id) != null;
            }
        };
    }

    private static String stored(String key) {
        String v = PreferencesUtil.getString(app(), key);
        // A missing key reads as "", the same value the app writes on logout.
        return v == null ? "" : v;
    }

    private static String md5(String s) {
        return Util.encodeMD5(s);
    }

    // ---- what the server holds ----

    private static Db.Rec user(int id) {
        // Linear search of the server's users; null when no record has that id.
        for (Db.Rec u : server.db.users) {
            if (u.i("id") == id) {
                return u;
            }
        }
        return null;
    }

    private static Db.Rec userByPhone(String phone) {
        for (Db.Rec u : server.db.users) {
            // `phone.equals` is called on the argument, so a record with no phone simply doesn't
            // match.
            if (phone.equals(u.s("phone"))) {
                return u;
            }
        }
        return null;
    }

    private static Db.Rec userWith(String key) {
        for (Db.Rec u : server.db.users) {
            // The first user, in list order, whose value for the key is not empty.
            if (!u.s(key).isEmpty()) {
                return u;
            }
        }
        return null;
    }

    /** The stand-in sign-in answers one account per platform: each test starts with it unknown. */
    private static void forgetThirdParty(String key) {
        // The loop runs under `server.db`'s lock, so server work that locks the same object cannot
        // change these records halfway through.
        synchronized (server.db) {
            for (Db.Rec u : server.db.users) {
                u.put(key, "");
            }
        }
    }
}
