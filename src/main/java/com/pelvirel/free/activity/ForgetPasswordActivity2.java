/*
 * Second step of a password reset: the mobile number, the verification code and its code id arrive
 * as Intent extras, and the user types a new password twice. On confirm, all four values go to
 * LoginData.forgetpassword. The server's "msg" is always shown as a toast, and only an "error" of
 * "0" goes on to LoginActivity2. The header row closes the screen.
 */
package com.pelvirel.free.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvirel.free.R;
import com.pelvirel.free.callback.ComCallback;
import com.pelvirel.free.manager.LoginData;
import com.pelvirel.free.utils.ActivtyUtils;
import com.pelvirel.free.utils.OtherUtils;
import com.pelvirel.free.utils.ToastUtils;
import com.pelvirel.free.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordActivity2 extends BaseActivity implements View.OnClickListener {

    private LinearLayout settingheadLL;
    private TextView settingheadTitle;
    private EditText firstnewpasswordEdit, secondnewpasswordEdit;
    private TextView revisepasswordOK;
    /**
     * These three values are set only by getData from the launching Intent and are sent to the
     * server unchanged.
     */
    private String yanzhengma;//获取用户输入的验证码
    private String yanzhengmacode;//获取验证码的code码
    private String mobile;//用户手机号

    @Override
    protected int attachLayoutRes() {
        return R.layout.revisephonepasswordactivty_layout;
    }

    @Override
    protected void initViews() {
        settingheadTitle = ViewUtils.find(this, R.id.settingheadTitle);
        settingheadTitle.setText(getResources().getString(R.string.forgetpaswword));
        settingheadLL = ViewUtils.find(this, R.id.settingheadLL);
        firstnewpasswordEdit = ViewUtils.find(this, R.id.firstnewpasswordEdit);
        secondnewpasswordEdit = ViewUtils.find(this, R.id.secondnewpasswordEdit);
        revisepasswordOK = ViewUtils.find(this, R.id.revisepasswordOK);
        revisepasswordOK.setOnClickListener(this);
        settingheadLL.setOnClickListener(this);
        // getData runs here, during view setup, so the extras are loaded before any click can
        // reach gotoRevisePassword.
        getData();
    }

    @Override
    protected void initData() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.settingheadLL:
                finish();
                break;
            case R.id.revisepasswordOK:
                gotoRevisePassword();
                break;
        }
    }

    /**
     * 修改密码
     */
    private void gotoRevisePassword() {
        // Only the first field is checked for emptiness; if it is non-empty and the second field
        // equals it, both are non-empty.
        if(OtherUtils.isEmpty(firstnewpasswordEdit.getText().toString().trim())){
            ToastUtils.showToast(this,getResources().getString(R.string.password_toast));
        }else{
            // Both sides are trimmed, so "abc " and "abc" match, and the trimmed second value is
            // the one sent.
            if(firstnewpasswordEdit.getText().toString().trim().equals(secondnewpasswordEdit.getText().toString().trim())){
                LoginData.forgetpassword(new ComCallback(){

                    @Override
                    public void success(String data) {
                        JSONObject js;
                        try {
                            js = new JSONObject(data);
                            String error = js.optString("error");
                            String msg = js.optString("msg");
                            ToastUtils.showToast(ForgetPasswordActivity2.this,msg);
                            // For example, {"error":"0","msg":"ok"} shows "ok" and then opens
                            // login; a missing or other "error" only shows the message and stays
                            // here.
                            if(!OtherUtils.isEmpty(error)&&error.equals("0")){
                                ActivtyUtils.startActivity(ForgetPasswordActivity2.this,LoginActivity2.class);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void failed(String data) {


                    }
                }, "mobile", mobile, "code", yanzhengma, "codeid", yanzhengmacode, "password", secondnewpasswordEdit.getText().toString().trim());
            }else{
                ToastUtils.showToast(this,getResources().getString(R.string.zaicishuru));
            }
        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        yanzhengma = getIntent().getStringExtra("yanzhengma");
        yanzhengmacode = getIntent().getStringExtra("yanzhengmacode");
        mobile = getIntent().getStringExtra("mobile");
    }
}
