/*
 * First screen of a password reset. It requests a verification code for a phone number, then hands
 * the number, the typed code and the server's codeid to ForgetPasswordActivity2. The code button
 * checks the number and calls the server with style "2". On success it stores codeid and starts a
 * 60-second countdown that disables the button; onDestroy cancels that countdown and clears the
 * field the callback checks. Confirm only checks that a code was typed and does not contact the
 * server itself.
 */
package com.pelvirel.free.activity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvirel.free.R;
import com.pelvirel.free.callback.ComCallback;
import com.pelvirel.free.manager.LoginData;
import com.pelvirel.free.utils.ActivtyUtils;
import com.pelvirel.free.utils.LoginUtils;
import com.pelvirel.free.utils.OtherUtils;
import com.pelvirel.free.utils.ToastUtils;
import com.pelvirel.free.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/*
    忘记密码那个界面
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private TextView settingheadTitle;
    private LinearLayout settingheadLL;
    private EditText phoneEdit;
    private EditText yanzhemaEdit;
    private TextView yanzhengma_textview;
    private TextView yanzhengmaOK;
    // 定义全局常量
    private static final int ALLTIME = 60000;
    /**
     * Countdown tick in ms; with ALLTIME at 60000, the label drops by one each second from about
     * 60.
     */
    private static final int UPDATE = 1000;
    private Yanzhengma yanzhengma;
    /**
     * codeid from the last successful code request; it is null until then and is forwarded to the
     * next screen as the "yanzhengmacode" extra.
     */
    private String yanzhengmaCode;
    @Override
    protected int attachLayoutRes() {
        return R.layout.revisephoneyanzhengactivity_layout;
    }

    @Override
    protected void initViews() {
        settingheadTitle=ViewUtils.find(this,R.id.settingheadTitle);
        settingheadTitle.setText(getResources().getString(R.string.forgetpaswword));
        settingheadLL=ViewUtils.find(this,R.id.settingheadLL);
        phoneEdit=ViewUtils.find(this,R.id.phoneEdit);
        yanzhemaEdit=ViewUtils.find(this,R.id.yanzhemaEdit);
        yanzhengma_textview=ViewUtils.find(this,R.id.yanzhengma_textview);
        yanzhengmaOK=ViewUtils.find(this,R.id.yanzhengmaOK);
        settingheadLL.setOnClickListener(this);
        yanzhengma_textview.setOnClickListener(this);
        yanzhengmaOK.setOnClickListener(this);

        // Created after the views are found, since its callbacks write to yanzhengma_textview.
        yanzhengma = new Yanzhengma(ALLTIME, UPDATE);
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
            case R.id.yanzhengma_textview:
                if(!LoginUtils.validatePhone(phoneEdit.getText().toString().trim())){
                    ToastUtils.showToast(ForgetPasswordActivity.this,getResources().getString(R.string.phone_toast));
                }else{
                    //忘记密码的时候的style 为2
                    getYanzhengma(phoneEdit.getText().toString().trim(),"2",yanzhengma);
                }
                break;
            case R.id.yanzhengmaOK:
                // No server call is made here; the typed code is only checked for being empty.
                if(OtherUtils.isEmpty(yanzhemaEdit.getText().toString().trim())){
                    ToastUtils.showToast(ForgetPasswordActivity.this,getResources().getString(R.string.yanzhengma_toast));
                }else{
                    // Extras are given as name/value pairs: yanzhengma (the typed code),
                    // yanzhengmacode (the stored codeid) and mobile (the current field text). This
                    // screen stays open under the next one because finish() is not called.
                    ActivtyUtils.startActivity(ForgetPasswordActivity.this,ForgetPasswordActivity2.class,"yanzhengma",yanzhemaEdit.getText().toString().trim(),
                            "yanzhengmacode",yanzhengmaCode,"mobile",phoneEdit.getText().toString().trim());
                }
                break;
        }
    }
    /**
     * The parameter yanzhengma shadows the field; the success callback starts the instance that
     * was passed in, unless onDestroy has cleared the field.
     */
    private void getYanzhengma(String phone,String style,Yanzhengma yanzhengma) {
        LoginData.getYanzhengma("https://www.videoapp.example/api/member/mobile_code", new ComCallback() {
            @Override
            public void success(String response) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    String error= jsonObject.optString("error");
                    // optString returns "" when error is missing, so only an explicit "0" counts
                    // as success.
                    if(!OtherUtils.isEmpty(error)&&error.equals("0")){
                        JSONObject data = jsonObject.optJSONObject("data");
                        yanzhengmaCode=data.optString("codeid");
                        if(ForgetPasswordActivity.this.yanzhengma!=null){
                            // onTick disables the button for the whole countdown, so it cannot be
                            // pressed again until onFinish.
                            yanzhengma.start();
                        }
                        ToastUtils.showToast(ForgetPasswordActivity.this,getResources().getString(R.string.yanzhengmayifasong));
                    }else{
                        String msg=jsonObject.optString("msg");
                        ToastUtils.showToast(ForgetPasswordActivity.this,msg);
                    }
                } catch (JSONException e) {
                    // Thrown for a reply that is not valid JSON; the user gets the failure toast.
                    e.printStackTrace();
                    ToastUtils.showToast(ForgetPasswordActivity.this,getResources().getString(R.string.yanzhengmafasongfailed));
                }
            }
            @Override
            public void failed(String response) {

            }
        },"mobile",phone,"style",style);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks on a destroyed activity's views, and nulling the field makes a
        // late reply skip start().
        if(yanzhengma!=null){
            yanzhengma.cancel();
            yanzhengma=null;
        }
    }
    //验证码倒计时
    class Yanzhengma extends CountDownTimer {
        /**
         * Inner class, so its ticks can use the activity's views and resources.
         */
        public Yanzhengma(long millisInFuture, long countDownInterval) {
            // 第一个参数是总的时间,第二个参数是多久减一
            super(millisInFuture, countDownInterval);
        }

        // 每计时一次回调一次
        @Override
        public void onTick(long millisUntilFinished) {
            yanzhengma_textview.setEnabled(false);
            yanzhengma_textview.setTextColor(getResources().getColor(R.color.white));
            yanzhengma_textview.setBackgroundResource(R.drawable.phoneyanzheng_shape2);
            // Integer division truncates, so for example 9800 ms left shows "9".
            yanzhengma_textview.setText(millisUntilFinished / 1000 + "");
        }

        @Override
        public void onFinish() {
            // Re-enables the button and restores its idle background, label and text color.
            yanzhengma_textview.setEnabled(true);
            yanzhengma_textview.setBackgroundResource(R.drawable.phoneyanzheng_shape);
            yanzhengma_textview.setText(getResources().getString(R.string.getyanzhengma));
            yanzhengma_textview.setTextColor(getResources().getColor(R.color.colorWhite));
        }
    }
}
