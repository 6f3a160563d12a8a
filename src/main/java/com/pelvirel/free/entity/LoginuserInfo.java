/*
 * Turns a login JSON object into a user record. setJSON copies userid, nickname, mobile, avatar,
 * gender, token and token_time into the fields. It then stores the same key values through
 * LoginManager's static save methods, so one call updates both this object and the LoginManager
 * store. The token pair is stored only under a condition. The getters and setters only read and
 * write the fields.
 */
package com.pelvirel.free.entity;

import com.pelvirel.free.manager.LoginManager;
import com.pelvirel.free.utils.OtherUtils;

import org.json.JSONObject;

public class LoginuserInfo extends AiwoBean
{
    private String aiwo_userid;

    private String aiwo_username;
    /**
     * setJSON stores the token key here and the token_time key in aiwo_tokentime.
     */
    private String aiwo_toekn;
    private String aiwo_tokentime;


    public String getAiwo_tokentime() {
        return aiwo_tokentime;
    }

    public void setAiwo_tokentime(String aiwo_tokentime) {
        this.aiwo_tokentime = aiwo_tokentime;
    }

    public String getAiwo_userid() {
        return aiwo_userid;
    }

    public void setAiwo_userid(String aiwo_userid) {
        this.aiwo_userid = aiwo_userid;
    }

    public String getAiwo_username() {
        return aiwo_username;
    }

    public void setAiwo_username(String aiwo_username) {
        this.aiwo_username = aiwo_username;
    }

    public String getAiwo_toekn() {
        return aiwo_toekn;
    }

    public void setAiwo_toekn(String aiwo_toekn) {
        this.aiwo_toekn = aiwo_toekn;
    }

    private String aiwo_mobile;
    private String aiwo_avatar;
    private String aiwo_gender;
    private String aiwo_token;

    /**
     * optString returns an empty string for a missing key, so absent keys set the fields to empty.
     * Those empty values are still passed to LoginManager, except for the token pair below.
     */
    public void setJSON(JSONObject json) throws Exception {
        this.setAiwo_userid(json.optString("userid"));
        this.setAiwo_username(json.optString("nickname"));
        this.setAiwo_mobile(json.optString("mobile"));
        this.setAiwo_avatar(json.optString("avatar"));
        this.setAiwo_gender(json.optString("gender"));
        this.setAiwo_toekn(json.optString("token"));
        this.setAiwo_tokentime(json.optString("token_time"));
        LoginManager.saveUserid(json.optString("userid"));
        LoginManager.saveNickname(json.optString("nickname"));
        LoginManager.saveMobile(json.optString("mobile"));
        LoginManager.saveAvator(json.optString("avatar"));
        LoginManager.saveGender(json.optString("gender"));
        // Token and token_time are saved together, and only when OtherUtils.isEmpty does not
        // report the token as empty. A response without a token makes no save call for either.
        if(!OtherUtils.isEmpty(json.optString("token"))) {
            LoginManager.saveToken(json.optString("token"));
            LoginManager.saveTokentime(json.optString("token_time"));
        }
    }


    public String getAiwo_mobile() {
        return aiwo_mobile;
    }

    public void setAiwo_mobile(String aiwo_mobile) {
        this.aiwo_mobile = aiwo_mobile;
    }

    public String getAiwo_avatar() {
        return aiwo_avatar;
    }

    public void setAiwo_avatar(String aiwo_avatar) {
        this.aiwo_avatar = aiwo_avatar;
    }

    public String getAiwo_gender() {
        return aiwo_gender;
    }

    public void setAiwo_gender(String aiwo_gender) {
        this.aiwo_gender = aiwo_gender;
    }

    public String getAiwo_token() {
        return aiwo_token;
    }

    public void setAiwo_token(String aiwo_token) {
        this.aiwo_token = aiwo_token;
    }

    /**
     * This empty body is what satisfies the abstract setJson. Field parsing is done only by
     * setJSON, whose name differs in case.
     */
    @Override
    public void setJson(JSONObject json) throws Exception {

    }
}
