/*
 * Stores the signed-in user's fields as strings in the app-wide preferences file through
 * SharedPreferencesUtils, with one fixed key per field, and reads some of them back. Each save
 * writes a single key, so a login is recorded by calling the savers one after another. loginCheck
 * reports a session only when both the user id and the token are stored and non-empty.
 */
package com.pelvirel.free.manager;

import com.pelvirel.free.utils.OtherUtils;
import com.pelvirel.free.utils.SharedPreferencesUtils;

/**
 * The logged-in user, kept in the preferences.
 */
public class LoginManager {

    /**
     * Preference keys. Changing one makes values saved under the old key unreadable by the
     * getters.
     */
    private static final String USERID = "login_userid";
    private static final String NICKNAME = "login_nickname";
    private static final String MOBILE = "login_mobile";
    private static final String AVATAR = "login_avatar";
    private static final String GENDER = "login_gender";
    private static final String TOKEN = "login_token";
    private static final String TOKENTIME = "login_tokentime";

    /**
     * A missing key reads back as "" from getStringData, which isEmpty treats as empty. A fresh
     * install therefore gives false, and so does a saved id with no token.
     */
    public static boolean loginCheck() {
        return !OtherUtils.isEmpty(getUserid()) && !OtherUtils.isEmpty(getToken());
    }

    public static void saveUserid(String userid) {
        SharedPreferencesUtils.setStringData(USERID, userid);
    }

    public static void saveNickname(String nickname) {
        SharedPreferencesUtils.setStringData(NICKNAME, nickname);
    }

    public static void saveMobile(String mobile) {
        SharedPreferencesUtils.setStringData(MOBILE, mobile);
    }

    public static void saveAvator(String avatar) {
        SharedPreferencesUtils.setStringData(AVATAR, avatar);
    }

    public static void saveGender(String gender) {
        SharedPreferencesUtils.setStringData(GENDER, gender);
    }

    public static void saveToken(String token) {
        SharedPreferencesUtils.setStringData(TOKEN, token);
    }

    public static void saveTokentime(String tokentime) {
        SharedPreferencesUtils.setStringData(TOKENTIME, tokentime);
    }

    public static String getUserid() {
        return SharedPreferencesUtils.getStringData(USERID);
    }

    public static String getNickname() {
        return SharedPreferencesUtils.getStringData(NICKNAME);
    }

    public static String getAvator() {
        return SharedPreferencesUtils.getStringData(AVATAR);
    }

    public static String getGender() {
        return SharedPreferencesUtils.getStringData(GENDER);
    }

    public static String getToken() {
        return SharedPreferencesUtils.getStringData(TOKEN);
    }
}
