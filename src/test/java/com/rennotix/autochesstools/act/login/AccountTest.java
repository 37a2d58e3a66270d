/*
 * Drives the account screens under Robolectric. Each test opens a StandIn from standIn(), which
 * serves a login answer and the own user's account info ahead of the test's own entries. It then
 * walks through Host from the launcher to the login, registration, password, binding and account
 * cancellation screens. The public static helpers build entries (info, config, json), walk shared
 * routes (logIn, openEditInfo) and wait on the app (until, toast, shows), so other test classes
 * can reuse them. Checks read toasts, visible texts and the current screen, and what reached the
 * server through StandIn.log() and lastSent().
 */
package com.rennotix.autochesstools.act.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.DragonestBindActivity;
import com.rennotix.autochesstools.act.MainActivity;
import com.rennotix.autochesstools.act.OpenBindEmailActivity;
import com.rennotix.autochesstools.act.mine.AuthorizeActivity;
import com.rennotix.autochesstools.act.mine.BindAccountActivity;
import com.rennotix.autochesstools.act.mine.CancelAccountAgreementActivity;
import com.rennotix.autochesstools.act.mine.CancelAccountConfirmActivity;
import com.rennotix.autochesstools.act.mine.CancelAccountResultActivity;
import com.rennotix.autochesstools.act.mine.EditInfoActivity;
import com.rennotix.autochesstools.act.mine.MinePropertyActivity;
import com.rennotix.autochesstools.act.mine.SettingActivity;
import com.rennotix.autochesstools.act.mine.UpdatePasswordActivity;
import com.rennotix.autochesstools.host.Host;
import com.rennotix.autochesstools.host.StandIn;
import com.rennotix.autochesstools.tools.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * Runs on Robolectric's default screen; each test has its own Host and its own StandIn, which is
 * closed when the test ends.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Host host = new Host();

    /** The account info entry of the test's own user, with these fields changed, and of these other users. */
    public static JSONObject info(String changes, String... others) {
        // The own user is 31337, and fastjson's lenient parser accepts the unquoted keys. putAll
        // lets changes replace any base field, as the publisher binding test does with channel and
        // uid.
        JSONObject user = json("{userId:'31337',mid:'im-31337',uid:'u31337',channel:'ly',nickName:'Zora Quill',sex:'0',level:7,"
                + "fansCount:'41',followCount:'17',followHe:'0',logOff:0,hideCombat:'0',hideDynamic:'0',actors:[]}");
        user.putAll(json(changes));
        // The other users, each a JSON object text, are joined by Arrays.toString into one array
        // text, such as "[a, b]", or "[]" when there are none; the own user is then inserted at
        // index 0.
        JSONArray users = JSON.parseArray(Arrays.toString(others)).fluentAdd(0, user);
        return json("{from:'GET /account/info',key:'userId',defaults:{userId:'31337'}}").fluentPut("data", users);
    }

    /** The stand-in with the test's own user, who logs in, and these entries. */
    public static StandIn standIn(Object... entries) throws Exception {
        // copyOf pads the four default items with nulls up to the full length, and arraycopy fills
        // the rest with the caller's entries, so these follow the defaults even for the same
        // request lines.
        Object[] all = Arrays.copyOf(new Object[]{"POST /auth/login", json("{data:{session:'s-31337',userId:'31337',channel:'ly'}}"),
                "GET /account/info", info("{}")}, 4 + entries.length);
        System.arraycopy(entries, 0, all, 4, entries.length);
        return new StandIn(all);
    }

    /** The sample's app config with these fields changed. */
    public static JSONObject config(String changes) throws Exception {
        // The file is read relative to the directory the tests run in. The whole POST /api/config
        // entry is returned, with only its data fields merged.
        JSONObject entry = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/sample-data.json")),
                StandardCharsets.UTF_8)).getJSONObject("POST /api/config");
        entry.getJSONObject("data").putAll(json(changes));
        return entry;
    }

    public static JSONObject json(String text) {
        return JSON.parseObject(text);
    }

    /**
     * Resource strings come from the application, so steps match the texts the screens show.
     */
    public static String s(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** From the launcher (consent given, guide seen) to the login page, through a Me entry that needs a user. */
    private static void openLogin(Host host) {
        host.startSeen();
        host.click(s(R.string.hh_main_tab_mine));
        // The Me page entry needs a signed-in user, so the app goes to login.
        host.click(s(R.string.hh_main_mine_page));
        assertEquals(LoginActivity.class, host.settleUntil(LoginActivity.class, 5000).getClass());
    }

    private static void fillLogin(Host host, String account, String password) {
        host.type(s(R.string.hh_login_account_hint), account);
        host.type(s(R.string.hh_login_pwd_hint), password);
    }

    /** Logs in through the login page and comes back to the main page, on its Me tab. */
    public static void logIn(Host host) {
        openLogin(host);
        // The password change test expects these credentials to be sent back as account and old
        // password.
        assertEquals(MainActivity.class, host.logIn("zora.quill", "Secret-77", MainActivity.class).getClass());
    }

    /** From the main page's Me tab to the profile editor, through Settings. */
    public static void openEditInfo(Host host) {
        host.click(s(R.string.hh_main_mine_setting));
        host.settleUntil(SettingActivity.class, 5000);
        host.click(s(R.string.hh_mine_setting_myinfo));
        assertEquals(EditInfoActivity.class, host.settleUntil(EditInfoActivity.class, 5000).getClass());
    }

    public static JSONObject lastSent(StandIn standIn, String entry) throws Exception {
        // Reads index 0 of the saved data for the entry, which is the request the assertions
        // check.
        return standIn.saved().getJSONObject(entry).getJSONArray("data").getJSONObject(0);
    }

    /** Runs the app until the condition holds, up to 10 s (a condition that throws does not hold yet). */
    public static boolean until(Host host, Callable<Boolean> condition) {
        // 100 rounds of 100 ms of settling give the 10 s. The condition is tried before the first
        // settle, so one that already holds returns at once.
        for (int i = 0; i < 100; i++) {
            try {
                if (condition.call()) {
                    return true;
                }
            } catch (Exception notYet) {
                // not there yet
            }
            host.settle(100);
        }
        return false;
    }

    /** Runs the app until a toast with this text shows. */
    public static boolean toast(Host host, String text) {
        // Only the latest toast is compared, so a matching toast that a later one has replaced is
        // not seen.
        return until(host, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Runs the app until a view shows this text. */
    public static boolean shows(Host host, String text) {
        // Needs one visible text that equals the whole string.
        return until(host, () -> host.texts().contains(text));
    }

    @Test
    public void logInShowsTheUserOnTheMainPageAndQqOrWeChatReportTheirFailure() throws Exception {
        try (StandIn standIn = standIn()) {
            openLogin(host);
            fillLogin(host, "zora.quill", "Secret-77");
            // The agreement must be ticked before logging in; the form refusal test shows login
            // stops at the agreement toast without it.
            host.tick();
            host.click(s(R.string.hh_login_qq));
            // A failed QQ or WeChat sign-in shows the failure text followed by the reason, and the
            // app stays on the login screen.
            assertTrue(toast(host, s(R.string.hh_err_loginFailed) + "QQ sign-in is not available"));
            host.click(s(R.string.hh_login_wx));
            assertTrue(toast(host, s(R.string.hh_err_loginFailed) + "WEIXIN sign-in is not available"));
            assertEquals(LoginActivity.class, host.current().getClass());

            host.click(s(R.string.hh_login_login));
            assertEquals(MainActivity.class, host.settleUntil(MainActivity.class, 10000).getClass());
            assertTrue(shows(host, "Zora Quill"));
            assertTrue(standIn.log().contains("POST /auth/login"));
        }
    }

    @Test
    public void registeringLogsTheNewUserIn() throws Exception {
        try (StandIn standIn = standIn()) {
            openLogin(host);
            host.click(s(R.string.hh_login_register));
            assertEquals(RegisterActivity.class, host.settleUntil(RegisterActivity.class, 5000).getClass());
            host.type(s(R.string.hh_register_phone_hint), "13912345678");
            // Sending the code is a separate POST /auth/sms/register; the form fields then go with
            // GET /auth/mobile/register, checked below.
            host.click(s(R.string.hh_login_sendCode));
            host.type(s(R.string.hh_register_code_hint), "4821");
            host.type(s(R.string.hh_login_pwd_hint), "Secret-77");
            host.tick();
            host.click(s(R.string.hh_login_register));
            assertEquals(MainActivity.class, host.settleUntil(MainActivity.class, 10000).getClass());
            assertTrue(shows(host, "Zora Quill"));
            assertTrue(standIn.log().contains("POST /auth/sms/register"));
            JSONObject sent = lastSent(standIn, "GET /auth/mobile/register");
            assertEquals("13912345678", sent.getString("mobile"));
            assertEquals("4821", sent.getString("code"));
            assertEquals("Secret-77", sent.getString("password"));
        }
    }

    @Test
    public void resettingThePasswordLogsInWithTheNewOne() throws Exception {
        try (StandIn standIn = standIn()) {
            openLogin(host);
            host.click(s(R.string.hh_login_forget));
            assertEquals(ForgetPasswordActivity.class, host.settleUntil(ForgetPasswordActivity.class, 5000).getClass());
            host.type(s(R.string.hh_register_phone_hint), "13912345678");
            host.click(s(R.string.hh_login_sendCode));
            host.type(s(R.string.hh_register_code_hint), "7310");
            host.type(s(R.string.hh_login_pwd_hint), "Fresh-88");
            // No agreement tick is needed here; confirming sends the code check with the new
            // password and then signs in.
            host.click(s(R.string.hh_find_password_confirm));
            assertEquals(MainActivity.class, host.settleUntil(MainActivity.class, 10000).getClass());
            assertTrue(standIn.log().contains("POST /auth/resetpwdSmsCode"));
            JSONObject sent = lastSent(standIn, "GET /auth/resetpwdCodeCheck");
            assertEquals("13912345678", sent.getString("mobile"));
            assertEquals("Fresh-88", sent.getString("password"));
        }
    }

    @Test
    public void changingThePasswordSendsItAndAsksForANewLogin() throws Exception {
        try (StandIn standIn = standIn()) {
            logIn(host);
            openEditInfo(host);
            host.click(s(R.string.hh_mine_update_pwd));
            host.settleUntil(UpdatePasswordActivity.class, 5000);
            fillPasswords("Fresh-88", "Fresh-88");
            host.click(s(R.string.hh_update_pwd_confirm));
            // After a password change the app returns to login instead of staying signed in.
            assertEquals(LoginActivity.class, host.settleUntil(LoginActivity.class, 10000).getClass());
            JSONObject sent = lastSent(standIn, "GET /auth/resetPassword");
            assertEquals("zora.quill", sent.getString("account"));
            assertEquals("Secret-77", sent.getString("oldPassword"));
            assertEquals("Fresh-88", sent.getString("password"));
        }
    }

    private void fillPasswords(String password, String again) {
        // Account and old password always match the logIn credentials; only the new passwords vary
        // between tests.
        host.type(s(R.string.hh_update_pwd_account), "zora.quill");
        host.type(s(R.string.hh_update_pwd_old), "Secret-77");
        host.type(s(R.string.hh_update_pwd_new), password);
        host.type(s(R.string.hh_update_pwd_new2), again);
    }

    @Test
    public void bindingThePublisherAccountAndAnEmailReachTheServer() throws Exception {
        // The own user is on channel qq with an empty uid and trading is enabled. The login
        // entry's into names GET /auth/login, which is where lastSent reads the bind request from
        // below.
        try (StandIn standIn = standIn("GET /account/info", info("{channel:'qq',uid:''}"),
                "POST /api/config", config("{tradeEnabled:true}"),
                "POST /auth/login", json("{into:'GET /auth/login',data:{session:'s-31337',userId:'31337',channel:'qq'}}"))) {
            logIn(host);
            host.click(s(R.string.hh_main_mine_property));
            host.settleUntil(MinePropertyActivity.class, 5000);
            // shows waits until the binding entry is on the property page before it is clicked.
            assertTrue(shows(host, s(R.string.hh_mine_dragonest)));
            host.click(s(R.string.hh_mine_dragonest));
            assertEquals(DragonestBindActivity.class, host.settleUntil(DragonestBindActivity.class, 5000).getClass());
            fillLogin(host, "zora.publisher", "Pub-4242");
            host.click(s(R.string.hh_dragonest_bind_btn));
            assertTrue(toast(host, s(R.string.hh_dragonest_bind_success)));
            assertEquals(MinePropertyActivity.class, host.settleUntil(MinePropertyActivity.class, 5000).getClass());
            JSONObject bind = lastSent(standIn, "GET /auth/login");
            assertEquals("31337", bind.getString("userId"));
            // extraInfo is itself JSON text, so it is parsed again to read the username.
            assertEquals("zora.publisher", json(bind.getString("extraInfo")).getString("username"));

            host.current().onBackPressed();
            host.settleUntil(MainActivity.class, 5000);
            openEditInfo(host);
            host.click(s(R.string.hh_mine_email));
            host.settleUntil(OpenBindEmailActivity.class, 5000);
            host.type(s(R.string.hh_open_bind_email), "zora@quill.example");
            // The tick comes before Next here too. The next step shows the register button, with
            // the code and password fields.
            host.tick();
            host.click(s(R.string.hh_overseas_next));
            assertTrue(shows(host, s(R.string.hh_overseas_regiser)));
            host.type(s(R.string.hh_open_bind_code), "5150");
            host.type(s(R.string.hh_open_bind_pwd), "Mail-5150");
            host.click(s(R.string.hh_overseas_regiser));
            assertEquals(EditInfoActivity.class, host.settleUntil(EditInfoActivity.class, 5000).getClass());
            assertTrue(shows(host, "zora@quill.example"));
            assertEquals("zora@quill.example", lastSent(standIn, "GET /auth/register/email-code").getString("email"));
            assertTrue(standIn.log().contains("POST /api/open/token"));
        }
    }

    @Test
    public void bindingAGameAccountShowsItOnTheRecordsTabAndAuthorizingSendsTheCodes() throws Exception {
        // bind/hint offers one game account, 70707, and preBind's with fields repeat its nickname
        // and server. The item type request answers errno 30003, which leads to the authorize
        // screen later in the test.
        try (StandIn standIn = standIn("GET /api/bind/open", json("{key:'openid',data:[]}"),
                "GET /api/bind/hint", json("{data:[{gameId:'70707',nickName:'Rook Ranger',server:'cn3',serverName:'Server 3'}]}"),
                "GET /api/open/bind", json("{from:'GET /api/bind/hint',key:'gameId'}"),
                "POST /api/bind/preBind", json("{into:'GET /api/bind/open',with:{nickName:'Rook Ranger',server:'cn3',serverName:'Server 3'},data:''}"),
                "POST /trade/userItemType", json("{errno:30003,msg:'Authorize the game account'}"))) {
            logIn(host);
            host.click(s(R.string.hh_main_tab_record));
            assertTrue(shows(host, s(R.string.hh_binduser_go)));
            host.click(s(R.string.hh_binduser_go));
            assertEquals(BindAccountActivity.class, host.settleUntil(BindAccountActivity.class, 5000).getClass());
            // The dropdown arrow may not exist yet, so its tap is retried until it succeeds.
            assertTrue(until(host, () -> host.tap("iv_down")));
            assertTrue(host.click("Rook Ranger"));
            host.type(s(R.string.hh_bind_invite_code), "INV-9");
            host.type(s(R.string.hh_bind_image_code), "K7Q2");
            host.click(s(R.string.hh_bind_btn));
            assertTrue(shows(host, "Rook Ranger"));
            host.click(s(R.string.hh_dialog_sure));
            assertTrue(shows(host, s(R.string.hh_bind_email_btn)));
            host.click(s(R.string.hh_bind_email_btn));
            assertEquals(MainActivity.class, host.settleUntil(MainActivity.class, 10000).getClass());
            assertTrue(shows(host, "Rook Ranger"));
            // The bind request carries the chosen gameId, the invite code and the image code as
            // query parameters.
            assertTrue(standIn.log().contains("GET /api/open/bind?gameId=70707&code=INV-9&auth=K7Q2"));

            host.click(s(R.string.hh_main_tab_mine));
            host.click(s(R.string.hh_main_mine_property));
            // Because item types are answered with errno 30003, the property entry lands on the
            // authorize screen.
            assertEquals(AuthorizeActivity.class, host.settleUntil(AuthorizeActivity.class, 10000).getClass());
            assertTrue(until(host, () -> host.tap("iv_down")));
            assertTrue(host.click("Rook Ranger"));
            host.type(s(R.string.hh_bind_invite_code), "INV-10");
            host.type(s(R.string.hh_bind_image_code), "P3Z8");
            host.click(s(R.string.hh_bind_btn));
            // Authorized, the property page asks for the game items again.
            assertTrue(until(host, () -> standIn.log().split("POST /trade/userItemType").length == 3));
            assertTrue(standIn.log().contains("GET /api/open/bind?gameId=70707&code=INV-10&auth=P3Z8"));
        }
    }

    @Test
    public void cancellingTheAccountListsWhatIsLostAndSignsOut() throws Exception {
        // The logoff info supplies the nickname that the confirm page lists.
        try (StandIn standIn = standIn("POST /auth/getUserInfoLogoff", json("{data:{nickName:'Zora Quill',username:'zq-31337',money:'64',actors:[],frames:[]}}"))) {
            logIn(host);
            openEditInfo(host);
            host.click(s(R.string.hh_mine_cancel_account));
            assertTrue(shows(host, s(R.string.hh_logout_tip)));
            host.click(s(R.string.hh_login_confirm));
            host.settleUntil(CancelAccountAgreementActivity.class, 5000);
            host.tick();
            // Main looper tasks due within 11 s are run before Next is pressed, and again before
            // the final confirm.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
            host.click(s(R.string.hh_overseas_next));
            host.settleUntil(CancelAccountConfirmActivity.class, 5000);
            assertTrue(shows(host, s(R.string.hh_cancel_account_child_title_nickname) + "：Zora Quill"));
            host.tick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
            host.click(s(R.string.hh_logout_button_confirm));
            assertEquals(CancelAccountResultActivity.class, host.settleUntil(CancelAccountResultActivity.class, 5000).getClass());
            assertTrue(standIn.log().contains("POST /auth/logoffApply"));
            // Cancelling the account empties the stored session.
            assertEquals("", SPUtils.get(context, "session", ""));
            host.click(s(R.string.hh_cancel_account_result_confirm));
            assertEquals(LoginActivity.class, host.settleUntil(LoginActivity.class, 5000).getClass());
        }
    }

    @Test
    public void loginFormRefusesAShortAccountAnUntickedAgreementAndAServerError() throws Exception {
        try (StandIn standIn = standIn("POST /auth/login", json("{errno:10002,msg:'Wrong account or password'}"))) {
            openLogin(host);
            fillLogin(host, "zora", "Secret-77");
            host.click(s(R.string.hh_login_login));
            // zora has 4 characters, below the 6 to 40 range named in the toast.
            assertTrue(toast(host, String.format(s(R.string.hh_login_account_length), 6, 40)));
            fillLogin(host, "zora.quill", "Secret-77");
            host.click(s(R.string.hh_login_login));
            assertTrue(toast(host, s(R.string.hh_tencent_login_show_check_agreement)));
            // Neither refusal sent any request containing /auth/login.
            assertFalse(standIn.log().contains("/auth/login"));
            host.tick();
            host.click(s(R.string.hh_login_login));
            // With the agreement ticked, the server's errno 10002 msg is shown and the app stays
            // on the login screen.
            assertTrue(toast(host, "Wrong account or password"));
            assertEquals(LoginActivity.class, host.current().getClass());
        }
    }

    @Test
    public void passwordChangeRefusesAShortOrMismatchedNewPassword() throws Exception {
        try (StandIn standIn = standIn()) {
            logIn(host);
            openEditInfo(host);
            host.click(s(R.string.hh_mine_update_pwd));
            host.settleUntil(UpdatePasswordActivity.class, 5000);
            fillPasswords("Fr8", "Fr8");
            host.click(s(R.string.hh_update_pwd_confirm));
            // Fr8 has 3 characters, below the 6 to 16 range.
            assertTrue(toast(host, String.format(s(R.string.hh_register_pwd_length), 6, 16)));
            fillPasswords("Fresh-88", "Fresh-89");
            host.click(s(R.string.hh_update_pwd_confirm));
            // Fresh-88 and Fresh-89 differ, so the mismatch toast shows.
            assertTrue(toast(host, s(R.string.hh_update_pwd_atypism)));
            assertFalse(standIn.log().contains("/auth/resetPassword"));
        }
    }

    @Test
    public void registerAndResetRefuseAnEmptyOrBadPhoneAndAShortPassword() throws Exception {
        try (StandIn standIn = standIn()) {
            openLogin(host);
            // Both pages share the phone, code and password fields and the same checks, and each
            // round ends back on login.
            for (Class<?> page : Arrays.asList(RegisterActivity.class, ForgetPasswordActivity.class)) {
                host.click(s(page == RegisterActivity.class ? R.string.hh_login_register : R.string.hh_login_forget));
                host.settleUntil(page, 5000);
                String send = s(page == RegisterActivity.class ? R.string.hh_login_register : R.string.hh_find_password_confirm);
                host.click(s(R.string.hh_login_sendCode));
                // Sending a code with no phone typed is refused first.
                assertTrue(toast(host, s(R.string.hh_register_phone_cant_null)));
                host.type(s(R.string.hh_register_phone_hint), "2391234567");
                host.type(s(R.string.hh_register_code_hint), "4821");
                host.type(s(R.string.hh_login_pwd_hint), "Secret-77");
                host.click(send);
                // A ten-digit number starting with 2 fails the phone format check, even with the
                // code and password filled in.
                assertTrue(toast(host, s(R.string.hh_register_phone_form_error)));
                host.type(s(R.string.hh_register_phone_hint), "13912345678");
                host.type(s(R.string.hh_login_pwd_hint), "Sec7");
                host.click(send);
                // A valid phone with the 4-character Sec7 fails the 6 to 16 length check.
                assertTrue(toast(host, String.format(s(R.string.hh_register_pwd_length), 6, 16)));
                host.current().onBackPressed();
                host.settleUntil(LoginActivity.class, 5000);
            }
            // The substrings register and resetpwd cover both the code request and the form
            // request of each page, so this checks that none of them was sent.
            assertFalse(standIn.log().contains("register") || standIn.log().contains("resetpwd"));
        }
    }
}
