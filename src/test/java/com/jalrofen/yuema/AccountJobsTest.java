/*
 * Robolectric tests drive the login, registration, password reset, logout, profile, feedback and
 * about screens through real taps and typing. Requests are answered by the local test server that
 * AppDriver provides. Each test uses its own phone numbers, so no two tests touch the same
 * account. Requests finish asynchronously, so steps wait with AppDriver.until for a new toast, the
 * loading dialog closing or an activity finishing. One test points StringUrlUtil.LOGIN_URL at a
 * failing server and restores it in a finally block.
 */
package com.jalrofen.yuema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static com.jalrofen.yuema.AppDriver.click;
import static com.jalrofen.yuema.AppDriver.type;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.jalrofen.yuema.activity.AboutUsActivity;
import com.jalrofen.yuema.activity.AinstructionsActivity;
import com.jalrofen.yuema.activity.FanKuiActivity;
import com.jalrofen.yuema.activity.ForGetPassword;
import com.jalrofen.yuema.activity.LoginActivity;
import com.jalrofen.yuema.activity.MainActivity;
import com.jalrofen.yuema.activity.RegisterActivity;
import com.jalrofen.yuema.activity.UserInfoActivity;
import com.jalrofen.yuema.application.MyApplication;
import com.jalrofen.yuema.url.StringUrlUtil;
import com.jalrofen.yuema.util.HexDump;
import com.jalrofen.yuema.util.SharedPreferencesUtils;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.WebServerStandIn;

/** The account jobs through the real screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * The server AppDriver talks to; tests read issued codes and stored feedback from it.
     */
    private final WebServerStandIn server = AppDriver.server();

    @Test
    public void savedLoginLogsInByItselfAtTheNextStart() throws Exception {
        AppDriver.register("13800300001", "secret1");
        AppDriver.login("13800300001", "secret1");
        String md5 = HexDump.getMD5("secret1");   // what is kept of the password, not the password
        // The saved login and the local user table both hold the digest.
        assertEquals(md5, SharedPreferencesUtils.getLoginUserPassword(AppDriver.app()));
        assertEquals(md5, MyApplication.newInstance().getDaoSession().getUserTableDao().loadAll().get(0).getPassword());
        // Relaunching without logging out signs in from the saved login alone. user_tv shows the
        // nickname plus 的锁, and the nickname starts as the phone number.
        AppDriver.launch();
        assertEquals("13800300001的锁", AppDriver.mainOpens().user_tv.getText().toString());
    }

    @Test
    public void onlineLoginOpensMain() throws Exception {
        AppDriver.register("13800300002", "secret1");
        MainActivity main = AppDriver.login("13800300002", "secret1");
        // After registration the nickname defaults to the phone number.
        assertEquals("13800300002", MyApplication.login_user.getNickname());
        assertEquals("13800300002的锁", main.user_tv.getText().toString());
    }

    @Test
    public void onlineLoginRefusals() throws Exception {   // an empty phone: StartTest
        AppDriver.register("13800300003", "secret1");
        Activity login = AppDriver.launch();
        // An empty password gets pwd_not_null, and a wrong one gets user_info_err.
        assertEquals(login.getString(R.string.pwd_not_null), logIn(login, "13800300003", ""));
        assertEquals(login.getString(R.string.user_info_err), logIn(login, "13800300003", "secret2"));
        assertEquals("该手机号未注册", logIn(login, "13800300004", "secret1"));   // resCode 1: resMessage
        // Port 0 lets the system pick a free port; every request gets status 500 with a one-byte
        // body.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", ex -> {   // a server error: Volley's error carries no message
            ex.sendResponseHeaders(500, 1);
            ex.getResponseBody().write('x');
            ex.close();
        });
        failing.start();
        String url = StringUrlUtil.LOGIN_URL;
        // The old URL is restored in finally, so later tests reach the normal server even if an
        // assertion fails.
        StringUrlUtil.LOGIN_URL = "http://127.0.0.1:" + failing.getAddress().getPort() + "/";
        try {
            // A server error shows the same message as a wrong password, and the loading dialog is
            // closed afterwards.
            assertEquals(login.getString(R.string.user_info_err), logIn(login, "13800300003", "secret1"));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            StringUrlUtil.LOGIN_URL = url;
            failing.stop(0);
        }
    }

    @Test
    public void offlineLoginChecksTheStoredAccount() throws Exception {
        AppDriver.register("13800300005", "secret1");
        click(AppDriver.login("13800300005", "secret1"), R.id.cancel);   // log out: no auto-login next
        // Drops the LoginActivity start queued by the logout, so later checks of started
        // activities see only what the offline login starts.
        shadowOf(AppDriver.app()).clearNextStartedActivities();
        // With no active network, login is checked against the account stored on the device
        // instead of the server.
        shadowOf((ConnectivityManager) AppDriver.app().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        Activity login = AppDriver.launch();
        assertEquals("没有该账号的信息", logIn(login, "13800300006", "secret1"));
        assertEquals("账号或者密码错误", logIn(login, "13800300005", "secret2"));
        // Only the password is retyped; the number field still holds 13800300005 from the last
        // attempt.
        type(login, R.id.login_userpw_et, "secret1");
        click(login, R.id.login_tv);
        // The stored account with its right password opens MainActivity without any network.
        AppDriver.next(MainActivity.class);
    }

    @Test
    public void registerThenLogsInByItself() throws Exception {
        RegisterActivity reg = openRegister(AppDriver.launch());
        type(reg, R.id.input_phone_number, "13800300007");
        click(reg, R.id.register_getCode_tv);
        answered();
        // The code the server issued, read from its record.
        String code = server.codeFor("13800300007");
        type(reg, R.id.input_loginpw_et, "abc123");
        type(reg, R.id.input_loginpw_agin_et, "abc123");
        // Picks a code that must differ from the real one: "000000", or "111111" when the real
        // code is "000000".
        type(reg, R.id.register_input_coed_et, code.equals("000000") ? "111111" : "000000");
        click(reg, R.id.register_tv);
        answered();
        assertEquals(reg.getString(R.string.reg_fail), ShadowToast.getTextOfLatestToast());   // the server checks the code
        type(reg, R.id.register_input_coed_et, code);
        click(reg, R.id.register_tv);
        // With the right code, registration signs in by itself and opens the main screen.
        assertEquals("13800300007的锁", AppDriver.mainOpens().user_tv.getText().toString());
        assertTrue(reg.isFinishing());
    }

    @Test
    public void registerAndCodeRefusals() throws Exception {
        AppDriver.register("13800300008", "secret1");
        Activity login = AppDriver.launch();
        RegisterActivity reg = openRegister(login);
        type(reg, R.id.input_phone_number, "13800300008");
        click(reg, R.id.register_getCode_tv);
        answered();
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        // These checks are answered at the tap, with no wait; a 10-digit number is refused first.
        type(reg, R.id.input_phone_number, "1380030008");
        assertEquals(reg.getString(R.string.input_correct_number), click(reg, R.id.register_tv));
        type(reg, R.id.input_phone_number, "13800300008");
        type(reg, R.id.input_loginpw_et, "abc12");
        assertEquals(reg.getString(R.string.pwd_length), click(reg, R.id.register_tv));
        type(reg, R.id.input_loginpw_et, "abcdefghij1234567");
        // Seventeen characters is refused too, while the six-character abc123 passes.
        assertEquals(reg.getString(R.string.pwd_length), click(reg, R.id.register_tv));
        type(reg, R.id.input_loginpw_et, "abc123");
        type(reg, R.id.input_loginpw_agin_et, "abc12");
        // The confirmation is length-checked before it is compared, so abc12 gives pwd_length, not
        // pwd_not_same.
        assertEquals(reg.getString(R.string.pwd_length), click(reg, R.id.register_tv));
        type(reg, R.id.input_loginpw_agin_et, "abc124");
        assertEquals(reg.getString(R.string.pwd_not_same), click(reg, R.id.register_tv));
        type(reg, R.id.input_loginpw_agin_et, "abc123");
        // Once both passwords match, an empty code is refused next.
        assertEquals(reg.getString(R.string.enter_code), click(reg, R.id.register_tv));
        type(reg, R.id.register_input_coed_et, "123456");
        click(reg, R.id.register_tv);
        answered();
        assertEquals(reg.getString(R.string.reg_fail), ShadowToast.getTextOfLatestToast());   // registered already

        // The reset screen is opened from the same login activity.
        click(login, R.id.login_forgetpw_tv);
        ForGetPassword forget = AppDriver.next(ForGetPassword.class);
        type(forget, R.id.input_phone_forgetpw_number, "13800300009");
        click(forget, R.id.register_getCode_forgetpw_tv);
        answered();
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgottenPasswordSetsANewOne() throws Exception {
        AppDriver.register("13800300010", "secret1");
        Activity login = AppDriver.launch();
        click(login, R.id.login_forgetpw_tv);
        ForGetPassword forget = AppDriver.next(ForGetPassword.class);
        type(forget, R.id.input_phone_forgetpw_number, "13800300010");
        click(forget, R.id.register_getCode_forgetpw_tv);
        answered();
        String code = server.codeFor("13800300010");
        type(forget, R.id.input_forgetpw_loginpw_et, "secret2");
        // The same wrong-code choice as in registration.
        type(forget, R.id.register_forgetpw_input_coed_et, code.equals("000000") ? "111111" : "000000");
        click(forget, R.id.register_forgetpw_tv);
        answered();
        assertEquals("操作失败", ShadowToast.getTextOfLatestToast());   // the server checks the code
        type(forget, R.id.register_forgetpw_input_coed_et, code);
        click(forget, R.id.register_forgetpw_tv);
        // A correct code ends the screen once the server accepts the change.
        AppDriver.until(forget::isFinishing);
        // Logging in with secret2 succeeds only if the server stored the new password.
        AppDriver.login("13800300010", "secret2");
    }

    @Test
    public void logOutClearsTheSavedLogin() throws Exception {
        AppDriver.register("13800300011", "secret1");
        MainActivity main = AppDriver.login("13800300011", "secret1");
        click(main, R.id.cancel);
        // Logout reopens the login screen with type "3" and finishes the main screen.
        assertEquals("3", AppDriver.next(LoginActivity.class).getIntent().getStringExtra("type"));
        assertTrue(main.isFinishing());
        // Both saved credentials read back as empty strings.
        assertEquals("", SharedPreferencesUtils.getLoginUserName(main));
        assertEquals("", SharedPreferencesUtils.getLoginUserPassword(main));
        Activity login = AppDriver.launch();
        // The next launch shows an empty number field.
        assertEquals("", ((EditText) login.findViewById(R.id.login_username_et)).getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());   // no login request under way
    }

    @Test
    public void profileIsSavedAndShown() throws Exception {
        AppDriver.register("13800300012", "secret1");
        MainActivity main = AppDriver.login("13800300012", "secret1");
        // Kept so the test can later check that the header picture object was replaced.
        Drawable head = main.main_headview_iv.getDrawable();
        click(main, R.id.user_info_ll);
        UserInfoActivity info = AppDriver.next(UserInfoActivity.class);
        type(info, R.id.nickname_et, "Lin");
        // Sex is picked in a popup window and confirmed with its OK button.
        click(info, R.id.sex_tv);
        View sex = shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView();
        sex.findViewById(R.id.sex_woman_rb).performClick();
        sex.findViewById(R.id.ok_txt).performClick();
        click(info, R.id.head_iv);
        shadowOf(AppDriver.app()).getLatestPopupWindow().getContentView().findViewById(R.id.photo_camera_rb).performClick();
        // Choosing the camera starts an image-capture activity for a result.
        Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Answers as a camera does without an output URI: a small bitmap in the data extra.
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        click(info, R.id.save_txt);
        AppDriver.until(info::isFinishing);
        AppDriver.idle();   // USER_CHANGE
        assertEquals("Lin", main.user_tv.getText().toString());
        // Identity is compared, not pixels, so any new Drawable passes.
        assertNotSame(head, main.main_headview_iv.getDrawable());

        // The encoded picture is kept to compare with what the server returns.
        String picture = MyApplication.login_user.getHeadPicByte();
        assertFalse(picture.isEmpty());
        main = AppDriver.login("13800300012", "secret1");   // what the server kept
        assertEquals("Lin的锁", main.user_tv.getText().toString());
        assertEquals("女", MyApplication.login_user.getSex());
        // Sex and picture come back unchanged from the server after a fresh login.
        assertEquals(picture, MyApplication.login_user.getHeadPicByte());
    }

    @Test
    public void feedbackIsStoredOnTheServer() throws Exception {
        AppDriver.register("13800300013", "secret1");
        MainActivity main = AppDriver.login("13800300013", "secret1");
        click(main, R.id.aboutus_ll);
        click(AppDriver.next(AboutUsActivity.class), R.id.ll_yijian);
        FanKuiActivity fankui = AppDriver.next(FanKuiActivity.class);
        // An empty comment is refused before anything is sent.
        assertEquals("评论内容不能为空", click(fankui, R.id.fasong_tv));
        type(fankui, R.id.fankui_et, "开锁很快");
        click(fankui, R.id.fasong_tv);
        AppDriver.until(fankui::isFinishing);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // The server keeps exactly that one comment, filed under the user id as a string.
        assertEquals(Collections.singletonList("开锁很快"),
                server.opinionsOf(MyApplication.login_user.getUserID() + ""));
    }

    @Test
    public void aboutUsAndInstructionsShowTheirText() throws Exception {
        AppDriver.register("13800300014", "secret1");
        MainActivity main = AppDriver.login("13800300014", "secret1");
        click(main, R.id.aboutus_ll);
        AboutUsActivity about = AppDriver.next(AboutUsActivity.class);
        // Line breaks are removed first, so a phrase wrapped across lines still matches.
        assertTrue(about.tv_title_top.getText().toString().replace("\n", "").contains("360°空转防撬锁芯"));
        assertTrue(about.tv_title_down.getText().toString().replace("\n", "").contains("全国开锁装锁服务热线"));
        // The main screen is still alive under the about screen, so it can be tapped directly.
        click(main, R.id.ainstructions_ll);
        ArrayList<View> found = new ArrayList<>();
        AppDriver.next(AinstructionsActivity.class).getWindow().getDecorView()
                .findViewsWithText(found, "6位紧急密码", View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view carries the emergency-password text.
        assertEquals(1, found.size());
    }

    private static RegisterActivity openRegister(Activity login) {
        click(login, R.id.register_tv);
        return AppDriver.next(RegisterActivity.class);
    }

    /** Types on the login screen and taps log in; returns the message it shows. */
    private static String logIn(Activity login, String number, String password) {
        // Counting before the tap makes the wait end on a new toast, not on one left from an
        // earlier step.
        int shown = ShadowToast.shownToastCount();
        type(login, R.id.login_username_et, number);
        type(login, R.id.login_userpw_et, password);
        click(login, R.id.login_tv);
        AppDriver.until(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the loading dialog a request showed is dismissed by its answer. */
    private static void answered() {
        // Relies on the latest dialog being the loading dialog opened by the last tap.
        AppDriver.until(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
