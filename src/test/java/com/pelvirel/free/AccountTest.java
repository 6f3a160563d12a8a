/*
 * Robolectric end-to-end tests of account flows on the main screen's 我的 tab: register, token
 * rejection, login, forgotten password, settings and profile editing. They drive real screens by
 * typing into fields and tapping views, then follow each started activity. Toast texts serve as
 * checkpoints. The test server is queried for sent codes and stored users, and direct HTTP posts
 * stand in for a second device. tapFor pairs every tap with an awaited toast so each step
 * completes before the next. Assertions check both the UI and the server's stored records, such as
 * MD5 passwords and gender codes.
 */
package com.pelvirel.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.pelvirel.free.activity.BindingPhoneActivity;
import com.pelvirel.free.activity.ForgetPasswordActivity;
import com.pelvirel.free.activity.ForgetPasswordActivity2;
import com.pelvirel.free.activity.LoginActivity2;
import com.pelvirel.free.activity.MainActivity;
import com.pelvirel.free.activity.RegisterActivity;
import com.pelvirel.free.activity.RevisePersondataActivity;
import com.pelvirel.free.activity.RevisePhonepasswordActivity;
import com.pelvirel.free.activity.RevisePhoneyanzhengActivity;
import com.pelvirel.free.activity.RevisenichengActivity;
import com.pelvirel.free.activity.ReviseoldpasswordActivity;
import com.pelvirel.free.activity.SettingActivity;
import com.pelvirel.free.manager.LoginManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.imageio.ImageIO;

/** Account, forgotten password, settings and profile, through 我的. */
public class AccountTest extends AppTestBase {

    /** Taps the main screen's tab with this title. */
    static void tab(Activity main, String title) {
        // The cast expects R.id.headTab to be a scroll view whose first child holds one TextView
        // per tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.headTab)).getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // contentEquals compares the CharSequence as returned, so spanned tab text still
            // matches.
            if (title.contentEquals(((TextView) tabs.getChildAt(i)).getText())) {
                click(tabs.getChildAt(i));
                return;
            }
        }
        fail("no tab " + title);
    }

    private String s(int id) {
        return app.getString(id);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps and waits for this toast. */
    private static void tapFor(String toast, Activity a, int id) {
        // Clearing toasts first stops an identical earlier toast from satisfying the wait.
        ShadowToast.reset();
        click(a.findViewById(id));
        waitFor("toast " + toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Types the phone, asks for a code on this screen and returns the one the server sent. */
    private String code(Activity a, int phoneId, String phone) {
        type(a, phoneId, phone);
        // Every screen that asks for a code is expected to use R.id.yanzhengma_textview for that
        // button.
        tapFor(s(R.string.yanzhengmayifasong), a, R.id.yanzhengma_textview);
        // The code is read from the test server's record for this phone rather than from the UI.
        return server.lastCode(phone);
    }

    static String md5(String s) throws Exception {
        // BigInteger with signum 1 reads the digest as positive, and %032x pads it to 32 hex
        // digits, so a digest starting with byte 0x0a keeps its leading "0a".
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
    }

    /** A member API call from another device. */
    private static JSONObject post(String action, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            // Builds a form body from key/value pairs, so kv must have even length. Only values
            // are URL-encoded: ("mobile","139…","style","1") gives "mobile=139…&style=1".
            body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://www.tvapp.example/api/member/" + action).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        // The whole response body is parsed as one JSON object.
        return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** An account registered from another device (the app stores nothing). */
    private void account(String phone, String password) throws Exception {
        // The codeid returned with the code request must accompany the code when registering.
        String codeid = post("mobile_code", "mobile", phone, "style", "1").getJSONObject("data").getString("codeid");
        // An "error" field of "0" is how these calls signal success.
        assertEquals("0", post("register", "mobile", phone, "password", password, "code", server.lastCode(phone), "codeid", codeid)
                .getString("error"));
    }

    /** 我的 → the head picture, while logged out. */
    private LoginActivity2 openLogin(MainActivity main) {
        tab(main, "我的");
        click(main.findViewById(R.id.minefragement_touxiang));
        return follow(main, LoginActivity2.class).get();
    }

    private static void logIn(LoginActivity2 login, String phone, String password) {
        type(login, R.id.loginphone_edit, phone);
        type(login, R.id.loginpassword_edit, password);
        tapFor("登录成功", login, R.id.gotologin);
        // A successful login is expected to close the login screen.
        assertTrue(login.isFinishing());
    }

    /** 我的 shows the server's nickname, the gender icon the code picks and a loaded avatar. */
    private void assertMine(MainActivity main, JSONObject user) throws Exception {
        assertEquals(user.getString("nickname"), text(main, R.id.minefragment_nicheng));
        ImageView sex = main.findViewById(R.id.minefragement_sex);
        assertEquals(View.VISIBLE, sex.getVisibility());
        // Gender "0" maps to the nan icon, and any other value to nv.
        assertEquals("0".equals(user.getString("gender")) ? R.mipmap.nan : R.mipmap.nv, shadowOf(sex.getDrawable()).getCreatedFromResId());
        ImageView head = main.findViewById(R.id.minefragement_touxiang);
        waitFor("the avatar", () -> head.getDrawable() instanceof GlideDrawable);
        // Reads the private model field of the object in the view's tag, which is where Glide
        // keeps its request, to check which URL was loaded.
        Field model = head.getTag().getClass().getDeclaredField("model");
        model.setAccessible(true);
        assertEquals(user.getString("avatar"), model.get(head.getTag()));
    }

    /** Register (bad input and an unticked agreement refused, the code asked over https), the token checked at
     *  each start, log in. */
    @Test
    public void registerTokenCheckAndLogIn() throws Exception {
        String phone = "13900000014";
        String password = "abc123";
        MainActivity main = startApp().get();
        LoginActivity2 login = openLogin(main);
        // Until someone logs in, the nickname field shows the weidenglu string.
        assertEquals(s(R.string.weidenglu), text(main, R.id.minefragment_nicheng));
        click(login.findViewById(R.id.goto_register));
        RegisterActivity reg = follow(login, RegisterActivity.class).get();
        // Each tap checks one validation in order: phone, code, password, confirmation. Only then
        // does the server check the code.
        tapFor(s(R.string.phone_toast), reg, R.id.liji_register);
        String code = code(reg, R.id.phone_register, phone);
        // Confirms the code request was not sent over plain http.
        assertFalse(server.overHttp("www.videoapp.example/api/member/mobile_code"));
        tapFor(s(R.string.yanzhengma_toast), reg, R.id.liji_register);
        // Changes only the first digit so the code is certain to be wrong: "123456" becomes
        // "023456", and "012345" becomes "112345".
        type(reg, R.id.yanzhenm_register, (code.charAt(0) == '0' ? "1" : "0") + code.substring(1));
        tapFor(s(R.string.password_toast), reg, R.id.liji_register);
        type(reg, R.id.firstpassword_register, password);
        type(reg, R.id.secondpassword_register, password + "x");
        tapFor(s(R.string.zaicishuru), reg, R.id.liji_register);
        type(reg, R.id.secondpassword_register, password);
        // Every local check now passes, so the refusal comes from the server's code check.
        tapFor("验证码错误", reg, R.id.liji_register);
        type(reg, R.id.yanzhenm_register, code);
        click(reg.findViewById(R.id.userprotrcel)); // the agreement unticked: no registration
        tapFor(s(R.string.userprotecl_toast), reg, R.id.liji_register);
        // The unticked agreement stopped the request before it reached the server.
        assertNull(server.user(phone));
        click(reg.findViewById(R.id.userprotrcel));
        tapFor("注册成功", reg, R.id.liji_register);
        assertTrue(reg.isFinishing());
        // The server is expected to store the MD5 of the password.
        assertEquals(md5(password), server.user(phone).getString("password"));

        // registering logged in: the next start checks the token and 我的 shows the profile
        main = startApp().get();
        tab(main, "我的");
        assertMine(main, server.user(phone));

        // a login on another device takes the token: the next start logs out
        assertEquals("0", post("login", "mobile", phone, "password", md5(password)).getString("error"));
        ShadowToast.reset();
        main = startApp().get();
        // The next start's token check is refused, and the app must report it with this toast.
        waitFor("the token refused", () -> s(R.string.zhanghaozaiqitashebei).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LoginManager.loginCheck());
        login = openLogin(main);
        assertEquals(s(R.string.weidenglu), text(main, R.id.minefragment_nicheng));

        type(login, R.id.loginphone_edit, phone);
        type(login, R.id.loginpassword_edit, password + "x");
        // A wrong password is refused by the server with this toast.
        tapFor("手机号或密码错误", login, R.id.gotologin);
        logIn(login, phone, password);
        // The still-open main screen must refresh after login, without a restart.
        assertMine(main, server.user(phone));
    }

    /** Forgotten password: phone + code, the new password twice, log in with it. */
    @Test
    public void forgotPassword() throws Exception {
        String phone = "13900000015";
        // The account is created over HTTP, so the app starts logged out with nothing stored.
        account(phone, "old123");
        MainActivity main = startApp().get();
        LoginActivity2 login = openLogin(main);
        click(login.findViewById(R.id.forgetpassword));
        ForgetPasswordActivity forget = follow(login, ForgetPasswordActivity.class).get();
        // The code is still empty, so tapping confirm only shows the empty-code toast.
        tapFor(s(R.string.yanzhengma_toast), forget, R.id.yanzhengmaOK);
        type(forget, R.id.yanzhemaEdit, code(forget, R.id.phoneEdit, phone));
        click(forget.findViewById(R.id.yanzhengmaOK));
        ForgetPasswordActivity2 reset = follow(forget, ForgetPasswordActivity2.class).get();
        type(reset, R.id.firstnewpasswordEdit, "new456");
        type(reset, R.id.secondnewpasswordEdit, "new457");
        tapFor(s(R.string.zaicishuru), reset, R.id.revisepasswordOK);
        type(reset, R.id.secondnewpasswordEdit, "new456");
        tapFor("密码修改成功", reset, R.id.revisepasswordOK);
        assertEquals(md5("new456"), server.user(phone).getString("password"));
        // After a successful reset, the app opens the login screen, where the new password must
        // work.
        logIn(follow(reset, LoginActivity2.class).get(), phone, "new456");
        assertEquals(server.user(phone).getString("nickname"), text(main, R.id.minefragment_nicheng));
    }

    /** Settings: bind a phone, change the password with the old one and by a phone code, log out. */
    @Test
    public void settings() throws Exception {
        String phone = "13900000016";
        // A second number is bound to the same account, and later checks look the user up by it.
        String bound = "13900000116";
        account(phone, "pw1111");
        MainActivity main = startApp().get();
        logIn(openLogin(main), phone, "pw1111");
        String userid = server.user(phone).getString("userid");
        click(main.findViewById(R.id.minefragment_setting));
        SettingActivity settings = follow(main, SettingActivity.class).get();

        click(settings.findViewById(R.id.bindingphoneRl));
        BindingPhoneActivity bind = follow(settings, BindingPhoneActivity.class).get();
        type(bind, R.id.yanzhemaEdit, code(bind, R.id.phoneEdit, bound));
        tapFor("绑定成功", bind, R.id.yanzhengmaOK);
        assertTrue(bind.isFinishing());
        // Both numbers must resolve to the same userid after binding.
        assertEquals(userid, server.user(bound).getString("userid"));

        click(settings.findViewById(R.id.xiugaiPassword));
        // The password option opens a dialog offering change by old password or by phone code.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.oldpasswordrevise));
        ReviseoldpasswordActivity old = follow(settings, ReviseoldpasswordActivity.class).get();
        type(old, R.id.oldpasswordEdit, "pw0000");
        type(old, R.id.firstnewpasswordEdit, "pw2222");
        type(old, R.id.secondnewpasswordEdit, "pw2222");
        tapFor("原密码错误", old, R.id.revisepasswordOK);
        type(old, R.id.oldpasswordEdit, "pw1111");
        tapFor("密码修改成功", old, R.id.revisepasswordOK);
        assertTrue(old.isFinishing());
        // The change is checked through the bound number, which points at the same user.
        assertEquals(md5("pw2222"), server.user(bound).getString("password"));

        click(settings.findViewById(R.id.xiugaiPassword));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.phonepasswordrevise));
        RevisePhoneyanzhengActivity check = follow(settings, RevisePhoneyanzhengActivity.class).get();
        type(check, R.id.yanzhemaEdit, code(check, R.id.phoneEdit, bound));
        assertFalse(server.overHttp("app.example/api/member/mobile_code"));
        click(check.findViewById(R.id.yanzhengmaOK));
        RevisePhonepasswordActivity renew = follow(check, RevisePhonepasswordActivity.class).get();
        type(renew, R.id.firstnewpasswordEdit, "pw3333");
        type(renew, R.id.secondnewpasswordEdit, "pw3333");
        tapFor("密码修改成功", renew, R.id.revisepasswordOK);
        assertEquals(md5("pw3333"), server.user(bound).getString("password"));
        // The password change by code must also avoid plain http.
        assertFalse(server.overHttp("www.tvapp.example/api/member/mobile_password"));

        tapFor("退出成功", settings, R.id.logoutTextview);
        assertTrue(settings.isFinishing());
        assertFalse(LoginManager.loginCheck());
        assertEquals(s(R.string.weidenglu), text(main, R.id.minefragment_nicheng));
        // After logout, 我的 hides the gender icon along with resetting the nickname.
        assertEquals(View.GONE, main.findViewById(R.id.minefragement_sex).getVisibility());
    }

    /** Edit nickname, gender and avatar (picked, then cropped) → saved on the server and shown in 我的; a later
     *  nickname-only save keeps the gender. */
    @Test
    public void editProfile() throws Exception {
        String phone = "13900000017";
        account(phone, "pw1717");
        MainActivity main = startApp().get();
        logIn(openLogin(main), phone, "pw1717");
        click(main.findViewById(R.id.minefragment_bianji));
        RevisePersondataActivity edit = follow(main, RevisePersondataActivity.class).get();

        click(edit.findViewById(R.id.nichengRl));
        RevisenichengActivity nick = follow(edit, RevisenichengActivity.class).get();
        // The delete icon empties the field, so saving is refused with the not-empty toast.
        click(nick.findViewById(R.id.reviseDeleteIV));
        tapFor(s(R.string.nichengnotempty), nick, R.id.revisenichengOK);
        type(nick, R.id.revisenichengEdit, "晴天小猪");
        click(nick.findViewById(R.id.revisenichengOK));
        assertTrue(nick.isFinishing());
        assertEquals("晴天小猪", text(edit, R.id.nichengTV));

        click(edit.findViewById(R.id.sexRl));
        Dialog sexes = ShadowDialog.getLatestDialog();
        // Choosing nv closes the dialog, and the server later stores gender "1".
        click(sexes.findViewById(R.id.sex_nvLL));
        assertFalse(sexes.isShowing());
        assertEquals(s(R.string.nv), text(edit, R.id.sexTV));

        // the gallery hands back a picture; the crop app writes its square output where it is asked to
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/pick.jpg");
        picture.getParentFile().mkdirs();
        // A 300x200 picture, deliberately not square, stands in for the gallery choice.
        Files.write(picture.toPath(), jpeg(300, 200));
        click(edit.findViewById(R.id.touxiangRl));
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The gallery result carries a file URI, which the app must pass on to the crop request.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertTrue(crop.intent.getData().getPath().endsWith("DCIM/pick.jpg"));
        byte[] cropped = jpeg(120, 120);
        // Stands in for the crop app by writing a 120x120 image to the path the request names in
        // EXTRA_OUTPUT.
        Files.write(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), cropped);
        // The result carries no data, so the app must read the crop from that output file.
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        tapFor("修改成功", edit, R.id.savegerenziliao);
        assertTrue(edit.isFinishing());
        JSONObject user = server.user(phone);
        assertEquals("晴天小猪", user.getString("nickname"));
        assertEquals("1", user.getString("gender"));
        try (InputStream in = new URL(user.getString("avatar")).openStream()) {
            // The server must serve back exactly the cropped bytes, proving the cropped file was
            // uploaded rather than the original.
            assertTrue(Arrays.equals(cropped, in.readAllBytes()));
        }
        assertMine(main, user);

        // a later save of the nickname alone keeps the stored gender
        click(main.findViewById(R.id.minefragment_bianji));
        RevisePersondataActivity again = follow(main, RevisePersondataActivity.class).get();
        click(again.findViewById(R.id.nichengRl));
        nick = follow(again, RevisenichengActivity.class).get();
        type(nick, R.id.revisenichengEdit, "雨天小猪");
        click(nick.findViewById(R.id.revisenichengOK));
        tapFor("修改成功", again, R.id.savegerenziliao);
        assertEquals("雨天小猪", server.user(phone).getString("nickname"));
        // Only the nickname was edited, yet the saved gender must stay "1".
        assertEquals("1", server.user(phone).getString("gender"));
    }

    private static byte[] jpeg(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An all-black RGB image of the given size, encoded as JPEG bytes.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }
}
