/*
 * Changes the password when the user knows the current one. The old password and the new one must
 * be non-empty, and the new password must match its confirmation. The request then sends the user
 * id, the MD5 hash of the old password and the new password to LoginData.toReviseoldPassword. When
 * the JSON reply has error "0", its msg is shown and the screen closes. Any other reply shows msg
 * and leaves the screen open.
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
import com.pelvirel.free.utils.MD5Util;
import com.pelvirel.free.utils.OtherUtils;
import com.pelvirel.free.utils.ToastUtils;
import com.pelvirel.free.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

//已有密码修改密码
public class ReviseoldpasswordActivity extends BaseActivity implements View.OnClickListener{
    private TextView settingheadTitle;//标题
    private LinearLayout settingheadLL;//返回布局
    private EditText oldpasswordEdit;//旧密码
    private EditText firstnewpasswordEdit;//新密码框
    private EditText secondnewpasswordEdit;//再次输入框
    private TextView revisepasswordOK;//完成

    @Override
    protected int attachLayoutRes() {
        return R.layout.reviseoldpasswordactivty_layout;
    }

    @Override
    protected void initViews() {
        settingheadTitle = ViewUtils.find(this,R.id.settingheadTitle);
        settingheadTitle.setText(getResources().getString(R.string.revisepassword));
        settingheadLL = ViewUtils.find(this,R.id.settingheadLL);
        oldpasswordEdit = ViewUtils.find(this,R.id.oldpasswordEdit);
        firstnewpasswordEdit = ViewUtils.find(this,R.id.firstnewpasswordEdit);
        secondnewpasswordEdit = ViewUtils.find(this,R.id.secondnewpasswordEdit);
        revisepasswordOK = ViewUtils.find(this,R.id.revisepasswordOK);
        settingheadLL.setOnClickListener(this);
        revisepasswordOK.setOnClickListener(this);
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
                toRevisePassword();
                break;
        }
    }

    private void toRevisePassword() {
        // Checks run in order and stop at the first failure. With old "a", new "b" and confirm
        // "c", the first two pass and the equality test fails, so the zaicishuru toast is shown.
        if(OtherUtils.isEmpty(oldpasswordEdit.getText().toString().trim())){
            ToastUtils.showToast(ReviseoldpasswordActivity.this,getResources().getString(R.string.oldpasswordnotempty));
        }else if (OtherUtils.isEmpty(firstnewpasswordEdit.getText().toString().trim())){
            ToastUtils.showToast(ReviseoldpasswordActivity.this,getResources().getString(R.string.firstnewpasswordnotempty));
        }else if (firstnewpasswordEdit.getText().toString().trim().equals(secondnewpasswordEdit.getText().toString().trim())){
            // Key/value pairs in turn. The old password is hashed with MD5Util.getMD5String, and
            // the new password is the trimmed text of the confirmation field.
            LoginData.toReviseoldPassword(new ComCallback() {
                @Override
                public void success(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String error = jsonObject.optString("error");
                        String msg = jsonObject.optString("msg");
                        // finish() runs only when error is exactly "0". A missing or other error
                        // value keeps the user here to retry.
                        if (!OtherUtils.isEmpty(error) && error.equals("0")){
                            ToastUtils.showToast(ReviseoldpasswordActivity.this,msg);
                            finish();
                        }else{
                            ToastUtils.showToast(ReviseoldpasswordActivity.this,msg);
                        }

                    } catch (JSONException e) {
                        // A reply that is not valid JSON is logged, and the revisepasswordfailed
                        // toast is shown.
                        e.printStackTrace();
                        ToastUtils.showToast(ReviseoldpasswordActivity.this,getResources().getString(R.string.revisepasswordfailed));
                    }
                }
                @Override
                public void failed(String error) {
                }
            },"userid",LoginManager.getUserid(),"oldpassword", MD5Util.getMD5String(oldpasswordEdit.getText().toString().trim()),"password",secondnewpasswordEdit.getText().toString().trim());
        }else{
            ToastUtils.showToast(ReviseoldpasswordActivity.this,getResources().getString(R.string.zaicishuru));
        }
    }
}
