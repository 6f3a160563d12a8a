/*
 * Sends member requests through HttpUtil.post: login, registration, verification codes, token
 * check, logout, password changes, phone binding and profile update. Most methods hand the reply
 * text to the caller's callback unchanged. toLogout parses the reply and, on error "0", clears
 * every stored user field through LoginManager before it reports. Requests that need the user send
 * LoginManager's userid and token as they are read when the method is called.
 */
package com.pelvirel.free.manager;

import com.pelvirel.free.callback.ComCallback;
import com.pelvirel.free.http.HttpUtil;
import com.pelvirel.free.utils.OtherUtils;

import org.json.JSONObject;
import org.xutils.http.RequestParams;

import java.io.File;

/**
 * Member API: form POSTs whose plain JSON reply {"error","msg","data"} goes to success as it is.
 */
public class LoginData {

    /**
     * Endpoint names are appended to this base; toLogin, toRegist and getYanzhengma take a full
     * url from the caller instead.
     */
    private static final String BASE_URL = "https://www.tvapp.example/api/member/";

    public static void toLogin(String url, String mobile, String password, ComCallback callback) {
        HttpUtil.post(url, callback, "mobile", mobile, "password", password);
    }

    public static void toRegist(String url, ComCallback callback, String... keyValues) {
        HttpUtil.post(url, callback, keyValues);
    }

    public static void getYanzhengma(String url, ComCallback callback, String... keyValues) {
        HttpUtil.post(url, callback, keyValues);
    }

    public static void loginYanzheng(ComCallback callback) {
        // Checks the token using the stored userid and token; the reply goes to the callback as
        // text.
        HttpUtil.post(BASE_URL + "check", callback,
                "userid", LoginManager.getUserid(), "token", LoginManager.getToken());
    }

    /**
     * Both callbacks receive a message; on success the stored user is cleared first.
     */
    public static void toLogout(final ComCallback callback) {
        HttpUtil.post(BASE_URL + "logout", new ComCallback() {
            @Override
            public void success(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String msg = jsonObject.optString("msg");
                    // optString turns a numeric 0 into "0" as well, so both forms count as
                    // success.
                    if ("0".equals(jsonObject.optString("error"))) {
                        // Each field is overwritten with an empty string before the caller hears
                        // of success, so its callback already sees a logged-out state.
                        LoginManager.saveUserid("");
                        LoginManager.saveNickname("");
                        LoginManager.saveMobile("");
                        LoginManager.saveAvator("");
                        LoginManager.saveGender("");
                        LoginManager.saveToken("");
                        LoginManager.saveTokentime("");
                        callback.success(msg);
                    } else {
                        // Falls back to the fixed failure text when the server gives no msg.
                        callback.failed(OtherUtils.isEmpty(msg) ? "退出失败" : msg);
                    }
                } catch (Exception e) {
                    // A reply that is not a JSON object also ends up here.
                    callback.failed("退出失败");
                }
            }

            @Override
            public void failed(String data) {
                // A network error carries the exception message, which may be empty; in that case
                // the fixed text replaces it.
                callback.failed(OtherUtils.isEmpty(data) ? "退出失败" : data);
            }
        }, "userid", LoginManager.getUserid(), "token", LoginManager.getToken());
    }

    public static void toReviseoldPassword(ComCallback callback, String... keyValues) {
        HttpUtil.post(BASE_URL + "password", callback, keyValues);
    }

    public static void toRevisephonePassword(ComCallback callback, String... keyValues) {
        HttpUtil.post(BASE_URL + "mobile_password", callback, keyValues);
    }

    public static void bindingPhone(ComCallback callback, String... keyValues) {
        HttpUtil.post(BASE_URL + "bind_mobile", callback, keyValues);
    }

    public static void forgetpassword(ComCallback callback, String... keyValues) {
        HttpUtil.post(BASE_URL + "forget_password", callback, keyValues);
    }

    /**
     * Multipart; a null nickname or a missing avatar file is left out.
     */
    public static void updategerenziliao(ComCallback callback, String avatarPath, String userid, String gender,
                                         String nickname) {
        RequestParams params = new RequestParams(BASE_URL + "update");
        // Multipart, so the avatar can be sent as a file part beside the text fields.
        params.setMultipart(true);
        params.addBodyParameter("userid", userid);
        params.addBodyParameter("gender", gender);
        if (nickname != null) {
            params.addBodyParameter("nickname", nickname);
        }
        if (avatarPath != null && new File(avatarPath).exists()) {
            params.addBodyParameter("avatar", new File(avatarPath));
        }
        HttpUtil.post(params, callback);
    }
}
