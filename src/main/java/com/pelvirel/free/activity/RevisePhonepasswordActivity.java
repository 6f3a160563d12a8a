/*
 * Second step of changing the password by phone: it takes the verification code, its code id and
 * the mobile number from the Intent extras that RevisePhoneyanzhengActivity puts in. It then sends
 * them with a new password to LoginData.toRevisephonePassword. initViews binds the views and click
 * listeners and then calls getData, so the three string fields are set before any click can use
 * them. On submit, the two password fields must match after trimming. The server's JSON reply is
 * parsed and its msg is shown as a toast.
 */
package com.pelvirel.free.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvirel.free.R;
import com.pelvirel.free.callback.ComCallback;
import com.pelvirel.free.manager.LoginData;
import com.pelvirel.free.manager.LoginManager;
import com.pelvirel.free.utils.OtherUtils;
import com.pelvirel.free.utils.ToastUtils;
import com.pelvirel.free.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

//修改手机获取验证码后设置新密码
public class RevisePhonepasswordActivity extends BaseActivity implements View.OnClickListener {
    private TextView settingheadTitle;//标题
    private LinearLayout settingheadLL;//返回布局
    private EditText firstnewpasswordEdit;//新密码框
    private EditText secondnewpasswordEdit;//再次输入框
    private TextView revisepasswordOK;//完成
    /**
     * Code typed on the previous screen, read from the "yanzhengma" extra and sent under the key
     * "code".
     */
    private String yanzhengma;//验证码
    /**
     * Code id the server returned when the code was requested, read from the "yanzhengmacode"
     * extra and sent under the key "codeid".
     */
    private String yanzhengmacode;//验证码id
    /**
     * Number the code was sent to, read from the "mobile" extra and sent under the key "mobile".
     */
    private String mobile;//手机号


    @Override
    protected int attachLayoutRes() {
        return R.layout.revisephonepasswordactivty_layout;
    }

    @Override
    protected void initViews() {
        settingheadTitle = ViewUtils.find(this,R.id.settingheadTitle);
        settingheadTitle.setText(getResources().getString(R.string.revisepassword));
        settingheadLL = ViewUtils.find(this,R.id.settingheadLL);
        firstnewpasswordEdit = ViewUtils.find(this,R.id.firstnewpasswordEdit);
        secondnewpasswordEdit = ViewUtils.find(this,R.id.secondnewpasswordEdit);
        revisepasswordOK = ViewUtils.find(this,R.id.revisepasswordOK);
        revisepasswordOK.setOnClickListener(this);
        settingheadLL.setOnClickListener(this);
        // Reads the extras here, once the views exist, so the fields are filled before the first
        // tap on the finish button.
        getData();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.revisepasswordOK:
                gotoRevisePassword();
                break;
            case R.id.settingheadLL:
                finish();
                break;

        }
    }

    //修改密码
    private void gotoRevisePassword() {
        // Only the first field is checked for emptiness. An empty second field fails the equality
        // test below instead, so first "abc" and second "" shows the zaicishuru toast.
        if(OtherUtils.isEmpty(firstnewpasswordEdit.getText().toString().trim())){
            ToastUtils.showToast(RevisePhonepasswordActivity.this,getResources().getString(R.string.password_toast));
        }else{
            if (firstnewpasswordEdit.getText().toString().trim().equals(secondnewpasswordEdit.getText().toString().trim())){
            // The arguments after the callback are key/value pairs in turn. The password value is
            // read from the second field, which equals the first field once trimmed.
            LoginData.toRevisephonePassword(new ComCallback() {
                @Override
                public void success(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String error = jsonObject.optString("error");
                        String msg = jsonObject.optString("msg");
                        // The msg toast is shown whatever error holds; if the key is missing,
                        // optString gives an empty string.
                        ToastUtils.showToast(RevisePhonepasswordActivity.this,msg);
                        if (!OtherUtils.isEmpty(error)){
                            if (error.equals("0")){

                            }
                        }
                    } catch (JSONException e) {
                        // A reply that is not valid JSON is only logged, and the user sees no
                        // toast.
                        e.printStackTrace();
                    }
                }

                @Override
                public void failed(String error) {

                }
            }, "userid",LoginManager.getUserid(),"mobile",mobile,"code",yanzhengma,"codeid",yanzhengmacode
            ,"password",secondnewpasswordEdit.getText().toString().trim());
            }else{
                ToastUtils.showToast(RevisePhonepasswordActivity.this,getResources().getString(R.string.zaicishuru));
            }
        }
    }
    //获取传递过来的数据
    private void getData() {
        // getStringExtra returns null for an absent extra, and that null flows straight into the
        // request arguments.
        yanzhengma = getIntent().getStringExtra("yanzhengma");
        yanzhengmacode = getIntent().getStringExtra("yanzhengmacode");
        mobile = getIntent().getStringExtra("mobile");
    }
}
