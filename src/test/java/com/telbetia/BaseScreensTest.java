/*
 * Runs the app's screens under Robolectric against the local backend. One test walks a logged-in
 * user from the main tabs into settings, then disables the account on the server so the next call
 * leads to the login dialog and the login screen. It ends by checking that a failed login shows
 * the server's message. The other test reads every activity from the package manager and builds
 * each with the extras from extras, collecting every screen that throws or shows nothing into one
 * failure list.
 */
package com.telbetia;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hyphenate.chat.EMMessage;
import com.solvefen.version.lib.version.VersionMode;
import com.telbetia.model.FreeAskSearchVO;
import com.telbetia.model.IndustryInfoDetailVO;
import com.telbetia.user.activity.ConsumptionRecordActivity;
import com.telbetia.user.activity.LoginActivity;
import com.telbetia.user.activity.SettingActivity;
import com.telbetia.wolf.Welcome;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The base screens, and every activity of the manifest opening with its callers' extras. */
public class BaseScreensTest extends AppTestSupport {

    @Test
    public void serverFailuresReachTheScreen() {
        String phone = newPhone();
        // A fresh phone number each run keeps this user apart from users made by earlier tests on
        // the same server.
        int id = server.arrangeUser(phone, "abc123");
        storeLogin(id);
        Activity main = launch();
        ((BottomNavigationView) main.findViewById(R.id.main_tabs)).setSelectedItemId(R.id.tab_mine);
        // Idling runs the tab switch, so the mine tab's views exist before they are clicked.
        idle();

        // BaseFragmentActivity: the fragment under the toolbar with the activity's title.
        main.findViewById(R.id.tv_personal_setting).performClick();
        Activity settings = follow(SettingActivity.class);
        Toolbar bar = settings.findViewById(R.id.toolbar);
        // Checks the toolbar title set by the base activity and that the settings fragment was put
        // in its container.
        assertEquals("通用设置", ((TextView) bar.findViewById(R.id.toolbar_title)).getText().toString());
        assertTrue(((ViewGroup) settings.findViewById(R.id.fragmentContainer)).findViewById(R.id.tv_setting_logout).isShown());

        // The back office disables the account: the next call answers "token invalid" (10002),
        // and the screen opens the login dialog, whose button opens the login screen.
        synchronized (server.db) {
            // The record is changed while holding the lock on server.db, so any code that also
            // locks it sees the whole change.
            for (Db.Rec u : server.db.users) {
                if (u.i("id") == id) {
                    u.put("status", 1);
                }
            }
        }
        // The bill button opens the records screen, whose request then meets the disabled account.
        main.findViewById(R.id.bill).performClick();
        Activity records = follow(ConsumptionRecordActivity.class);
        // waitForDialog runs the main thread until a fragment with this tag exists and fails after
        // ten seconds.
        Dialog gate = waitForDialog(records, "TokenInvalidDialog");
        assertEquals("登录失效，请重新登录", ((TextView) gate.findViewById(R.id.mHint)).getText().toString());
        gate.findViewById(R.id.tv_sure).performClick();
        // follow fails unless the next started screen is the login screen, then opens it.
        Activity login = follow(LoginActivity.class);

        // Another failure key: the server's own message reaches onFailure as a toast.
        ((EditText) login.findViewById(R.id.et_name)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText("wrong1");
        // The stored phone with a wrong password; the test then waits for the toast carrying the
        // server's message.
        login.findViewById(R.id.tv_login).performClick();
        waitForToast("账号或密码错误");
    }

    @Test
    public void everyActivityOfTheManifestShowsItsLayout() throws Exception {
        // An engineer is stored as the logged-in user, so screens that read the stored user id
        // find one.
        storeLogin(server.arrangeEngineer(newPhone(), "abc123", "王工"));
        UpgradeInfo upgrade = new UpgradeInfo();
        upgrade.versionName = "2.0";
        // Beta.upgradeStrategy is static, so it is cleared after the loop to keep it from leaking
        // into later tests.
        Beta.upgradeStrategy = upgrade;
        // Reading activities from the package info covers every screen the manifest declares
        // without listing them by hand.
        ActivityInfo[] all = app().getPackageManager()
                .getPackageInfo(app().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> failed = new ArrayList<>();
        for (ActivityInfo info : all) {
            Intent intent = new Intent().setClassName(app(), info.name);
            // The simple class name is what extras switches on; for example,
            // "com.telbetia.user.activity.LoginActivity" gives "LoginActivity".
            String name = info.name.substring(info.name.lastIndexOf('.') + 1);
            extras(name, intent);
            try {
                // setup() runs create, start, post-create, resume and visible, so the layout is in
                // place before the check.
                ActivityController<? extends Activity> c =
                        Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup();
                idle();
                // settle waits for the requests the screen started and lets their answers reach it
                // before the check.
                settle();
                ViewGroup content = c.get().findViewById(android.R.id.content);
                // The SDK callbacks (WeChat, Weibo) have no screen of their own: they close at once.
                boolean callback = name.equals("WXEntryActivity") || name.equals("WBShareActivity");
                // A callback screen fails if it is still open; any other screen fails if its
                // content view has no child.
                if (callback ? !c.get().isFinishing() : content.getChildCount() == 0) {
                    failed.add(name + ": no layout");
                }
                // Each screen is destroyed before the next one starts.
                c.pause().stop().destroy();
            } catch (Throwable t) {
                failed.add(name + ": " + t);
                t.printStackTrace();
            }
        }
        Beta.upgradeStrategy = null;
        // Guards against the loop passing only because the manifest yielded few activities.
        assertTrue(all.length > 90);
        // Comparing with an empty string puts the whole failure list in the assertion message.
        assertEquals("", failed.isEmpty() ? "" : failed.toString());
    }

    /** The extras each screen's callers put on its intent. */
    private static void extras(String name, Intent i) {
        Gson gson = new Gson();
        switch (name) {
            // These detail screens all receive their id as a string extra.
            case "UsedMachineDetailActivity": case "RentDetailActivity": case "QiuZuDetailActivity":
            case "FreeAskAnswerDetailActivity": case "IndustryInfoDetailActivity": case "HomeServiceDetailActivity":
            case "EngineerDetailActivity": case "AskDetialActivity":
                i.putExtra("id", "1");
                break;
            case "EngineerDetailMoreActivity":
                i.putExtra("engineerId", "1").putExtra("type", 0);
                break;
            case "FreeAskCommentActivity":
                // Model extras are built with Gson from small JSON strings, so only the fields
                // given are set.
                i.putExtra("id", "1").putExtra("answerBean",
                        gson.fromJson("{\"id\":\"1\",\"username1\":\"王工\"}", FreeAskSearchVO.AnswerListBean.class));
                break;
            case "IndustryCommentActivity":
                i.putExtra("id", "1").putExtra("comment",
                        gson.fromJson("{\"id\":\"1\"}", IndustryInfoDetailVO.InformationCommentListBean.class));
                break;
            case "FastPaymentActivity":
                i.putExtra("isReward", true).putExtra("label", "").putExtra("receivables",
                        gson.fromJson("{\"id\":\"1\",\"username1\":\"王工\"}", FreeAskSearchVO.AnswerListBean.class));
                break;
            case "PayActivity":
                i.putExtra("type", 4).putExtra("eg_user_id", "1").putExtra("money", 50.0).putExtra("name", "王工")
                        .putExtra("eg_pic", "").putExtra("targetId", "1");
                break;
            case "EditUsedMachineActivity": case "EditRentActicity": case "EditQiuzuActicity":
                i.putExtra("deviceid", 1);
                break;
            case "ServicePriceUpdateActivity":
                i.putExtra("id", "1").putExtra("name", "王工").putExtra("price", "100").putExtra("info", "北京");
                break;
            // These screens read their extra as a Bundle under info, not as a plain value.
            case "SubIDCardActivity": case "SubQulificationActicity":
                Bundle info = new Bundle();
                info.putString("realname", "王工");
                i.putExtra("info", info);
                break;
            case "UsedMachineActivity": case "RentMachineActivity":
                i.putExtra("typeId", "1").putExtra("typeName", "挖掘机");
                break;
            case "UsedSecondhandAllTypeActivity":
                i.putExtra("type", 1);
                break;
            case "MyPublishActivity":
                i.putExtra("type", 2);
                break;
            case "SetWithDrawPwdActivity":
                i.putExtra("flag", 2);
                break;
            case "SearchMoreActivity":
                i.putExtra("type", 0).putExtra("key", "挖掘机");
                break;
            case "SystemPushActivity":
                i.putExtra("type", 1).putExtra("id", "1");
                break;
            case "ShareActivity":
                i.putExtra("type", -1);
                break;
            case "ComplaintEngineerActivity":
                i.putExtra("eg_user_id", "1").putExtra("name", "王工").putExtra("userpic", "");
                break;
            case "ChatUserClosedActivity":
                i.putExtra("easeInfo", "").putExtra("userId", "u1").putExtra("chatType", EMMessage.ChatType.Chat)
                        .putExtra("toUserId", "1").putExtra("jg_username", "王工").putExtra("type", 0)
                        .putExtra("cid", "1").putExtra("headimg", "").putExtra("askType", 0);
                break;
            case "PersonalInfoActivity":
                i.putExtra("name", "王工").putExtra("head", "");
                break;
            case "EditNickActivity":
                i.putExtra("nick", "王工");
                break;
            case "BindAccountActivity": case "RegisterNowActivity":
                i.putExtra("userid", "1");
                break;
            case "AnswerQuestionActivity":
                // Unlike the detail screens, this one takes its id as an int.
                i.putExtra("id", 1);
                break;
            case "WebViewActivity":
                // The URL points at the local backend's address, so the page loads from the test
                // server.
                i.putExtra("url", server.baseUrl() + "sharepage/agreement.html").putExtra("type", 1);
                break;
            case "PhotoViewActivity":
                i.putExtra("position", 0).putStringArrayListExtra("imgs",
                        new ArrayList<>(Arrays.asList(server.baseUrl() + "downloadFile.do?id=0")));
                break;
            case "ChooseBrandActivity":
                i.putExtra("typeId", "1");
                break;
            case "MessageActivity":
                i.putExtra("content", "恭喜您，工程师认证已通过").putExtra("type", "7").putExtra("ref_type", "5")
                        .putExtra("ref_id", "1");
                break;
            case "SpecialActivity":
                // Only home_url is set, to a page under the local backend's address; the other two
                // URLs are empty.
                i.putExtra("data", gson.fromJson("{\"data\":{\"home_url\":\"" + server.baseUrl()
                        + "sharepage/agreement.html\",\"service_url\":\"\",\"kc_url\":\"\"}}", Welcome.class));
                break;
            case "UpdateActivity":
                VersionMode mode = new VersionMode();
                mode.setDesc("新版本");
                mode.setUrl(server.baseUrl() + "app.apk");
                i.putExtra("VersionMode", mode);
                break;
            // Screens not listed open with no extras.
            default:
                break;
        }
    }
}
