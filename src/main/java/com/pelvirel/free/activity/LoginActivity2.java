/*
 * Login screen: checks the phone format and a non-empty password, MD5-hashes the password and
 * sends it with the phone through LoginData.toLogin. A JSON reply with "error" equal to "0" sends
 * a broadcast whose action string comes from resources, shows the message and closes the screen;
 * any other reply only shows the server's message. The other controls open registration (closing
 * this screen) or the forgotten-password screen, go back, or swap the icon on the
 * remember-password label.
 */
package com.pelvirel.free.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvirel.free.R;
import com.pelvirel.free.callback.ComCallback;
import com.pelvirel.free.entity.LoginuserInfo;
import com.pelvirel.free.manager.LoginData;
import com.pelvirel.free.utils.ActivtyUtils;
import com.pelvirel.free.utils.LoginUtils;
import com.pelvirel.free.utils.MD5Util;
import com.pelvirel.free.utils.OtherUtils;
import com.pelvirel.free.utils.ToastUtils;
import com.pelvirel.free.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity2 extends BaseActivity implements View.OnClickListener {
    private TextView headTitle;
    private LinearLayout returnLL;
    private TextView gotologin;
    private TextView goto_register;
    private TextView forgetpassword;
    private TextView jizhumima;
    /**
     * Starts true; each click on the label flips it, so state false shows the jizhumima1 icon and
     * state true shows jizhumima.
     */
    private boolean mimaState = true;
    private EditText loginphone_edit;
    private EditText loginpassword_edit;
    @Override
    protected int attachLayoutRes() {
        return R.layout.denglu_layout;
    }

    @Override
    protected void initViews() {
        returnLL = ViewUtils.find(this, R.id.headbackId);
        loginphone_edit = ViewUtils.find(this,R.id.loginphone_edit);
        loginpassword_edit = ViewUtils.find(this,R.id.loginpassword_edit);
        gotologin = ViewUtils.find(this, R.id.gotologin);
        goto_register = ViewUtils.find(this, R.id.goto_register);
        jizhumima = ViewUtils.find(this, R.id.jizhumima);
        headTitle = ViewUtils.find(this, R.id.headtitle);
        forgetpassword = ViewUtils.find(this,R.id.forgetpassword);
        headTitle.setText(R.string.login_headtitle);
        returnLL.setOnClickListener(this);
        gotologin.setOnClickListener(this);
        goto_register.setOnClickListener(this);
        jizhumima.setOnClickListener(this);
        forgetpassword.setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.headbackId:
                finish();
                break;
            case R.id.jizhumima:
                if (mimaState) {
                    mimaState = false;
                    Drawable drawable = getResources().getDrawable(R.mipmap.jizhumima1);
                    // setCompoundDrawables draws with the drawable's own bounds, so they must be
                    // set to its natural size first or the icon would not appear.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    jizhumima.setCompoundDrawables(drawable, null, null, null);
                } else {
                    mimaState = true;
                    Drawable drawable = getResources().getDrawable(R.mipmap.jizhumima);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    jizhumima.setCompoundDrawables(drawable, null, null, null);
                }
                break;
            case R.id.goto_register:
                Intent intent = new Intent(LoginActivity2.this, RegisterActivity.class);
                startActivity(intent);
                // Finishing here keeps this screen off the back stack behind registration.
                finish();
                break;
            case R.id.forgetpassword:
                // This screen is not finished, so going back from the reset flow returns here.
                ActivtyUtils.startActivity(this, ForgetPasswordActivity.class);
                break;
            case R.id.gotologin:
                // Checks run in order, and only the first one that fails is shown: an invalid
                // phone hides any password problem.
                if(!LoginUtils.validatePhone(loginphone_edit.getText().toString().trim())){
                    ToastUtils.showToast(this, getResources().getString(R.string.phone_toast));
                }else if(OtherUtils.isEmpty(loginpassword_edit.getText().toString().trim())){
                    ToastUtils.showToast(this, getResources().getString(R.string.password_toast));
                }else{
                    gotoLogin(loginphone_edit.getText().toString().trim(),loginpassword_edit.getText().toString().trim());
                }

                break;
        }

    }

    /**
     * 登录操作
     */
    private void gotoLogin(String phone,String password) {
        // Only the hash of the trimmed password is passed on; the typed text itself is not sent.
        String md5Str = MD5Util.getMD5String(password);


        LoginData.toLogin("https://www.tvapp.example/api/member/login", phone, md5Str, new ComCallback() {
            @Override
            public void success(String data) {
                JSONObject js;
                JSONObject info;
                try {
                    js = new JSONObject(data);
                    String msg = js.optString("msg");
                    String error = js.optString("error");
                    // A missing "error" or any value other than "0" counts as a failed login, and
                    // the server's text is shown as it is.
                    if(OtherUtils.isEmpty(error)||!error.equals("0")){

                        ToastUtils.showToast(LoginActivity2.this,msg);
                    }else {
                        // optJSONObject gives null when "data" is absent or not an object.
                        info = js.optJSONObject("data");
                        LoginuserInfo loginuserInfo = new LoginuserInfo();
                        loginuserInfo.setJSON(info);

                        Intent intent = new Intent();
                        // Receivers registered for this resource-defined action learn that a login
                        // succeeded; the broadcast goes out before the screen finishes.
                        intent.setAction(getResources().getString(R.string.loginreceiveraction));
                        sendBroadcast(intent);
                        ToastUtils.showToast(LoginActivity2.this,msg);
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(LoginActivity2.this,getResources().getString(R.string.loginfailed));
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(String data) {

            }
        });

    }
}
