/*
 * Phone-number registration screen: the user requests an SMS code, waits out a one-minute
 * countdown, then submits phone, code, password and the server's code id. onClick routes each tap;
 * the code button validates the phone and calls togetYanzhengma, which stores the returned codeid
 * in yanzhengmaCode and starts the Yanzhengma timer. The register button checks the agreement
 * flag, phone, code and passwords in that order, stopping at the first failure with a toast, then
 * calls toRegister, which posts the form and closes the screen on success. onDestroy cancels and
 * drops the timer so it stops ticking and a late code reply does not restart it.
 */
package com.pelvirel.free.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvirel.free.R;
import com.pelvirel.free.callback.ComCallback;
import com.pelvirel.free.entity.LoginuserInfo;
import com.pelvirel.free.manager.LoginData;
import com.pelvirel.free.utils.LoginUtils;
import com.pelvirel.free.utils.OtherUtils;
import com.pelvirel.free.utils.ToastUtils;
import com.pelvirel.free.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private TextView headtitle;
    private LinearLayout returnback;

    private EditText phone_register;
    private EditText yanzhenm_register;
    private TextView yanzhengma_textview;
    private EditText firstpassword_register;
    private EditText secondpassword_register;

    private TextView liji_register;

    /**
     * Starts true, so registration is allowed until the user taps the agreement text to clear it;
     * each tap on userprotrcel flips it.
     */
    private boolean protocolAgreed = true;
    private TextView userprotrcel;
    private TextView goto_login;

    private Yanzhengma yanzhengma;//验证码
    /**
     * With UPDATE at 1000 ms, this 60 000 ms window is shown on the code button as a whole-second
     * count that falls each tick.
     */
    private static final int ALLTIME = 1000 * 60;//验证码倒计时总时间
    private static final int UPDATE = 1000;

    /**
     * Set only by a successful togetYanzhengma reply and sent to the server as codeid on register;
     * it stays null until then.
     */
    private String yanzhengmaCode;//验证码id
    @Override
    protected int attachLayoutRes() {
        return R.layout.register_layout;
    }

    @Override
    protected void initViews() {
        // Created once per screen; onDestroy cancels it and sets the field to null, which
        // togetYanzhengma checks before starting it.
        yanzhengma = new Yanzhengma(ALLTIME, UPDATE);

        returnback = ViewUtils.find(this, R.id.headbackId);
        headtitle = ViewUtils.find(this, R.id.headtitle);
        headtitle.setText(R.string.register_headtitle);
        phone_register = ViewUtils.find(this, R.id.phone_register);
        yanzhenm_register = ViewUtils.find(this, R.id.yanzhenm_register);
        yanzhengma_textview = ViewUtils.find(this, R.id.yanzhengma_textview);
        firstpassword_register = ViewUtils.find(this, R.id.firstpassword_register);
        secondpassword_register = ViewUtils.find(this, R.id.secondpassword_register);
        userprotrcel = ViewUtils.find(this, R.id.userprotrcel);
        liji_register = ViewUtils.find(this, R.id.liji_register);
        goto_login = ViewUtils.find(this, R.id.goto_login);
        userprotrcel = ViewUtils.find(this, R.id.userprotrcel);

        returnback.setOnClickListener(this);
        yanzhengma_textview.setOnClickListener(this);
        liji_register.setOnClickListener(this);
        goto_login.setOnClickListener(this);
        userprotrcel.setOnClickListener(this);

        initProtocol();
    }

    /**
     * Colors the agreement text in two parts: characters 0 to 7 take the hint color, and the rest
     * takes the link color plus an underline-free clickable span. The fixed split at index 7 means
     * the string resource must be at least 7 characters long, or setSpan throws
     * IndexOutOfBoundsException.
     */
    private void initProtocol() {
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.userprotecl));
        ClickableSpan clickableSpan = new ClickableSpan() {
            // Does nothing when tapped; toggling agreement is handled by the view's own click
            // listener in onClick.
            @Override
            public void onClick(View widget) {
            }

            /**
             * 去掉ClickableSpan默认的下划线
             */
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);//设置是否该去下划线
                ds.clearShadowLayer();
            }
        };
        spannableString.setSpan(clickableSpan,
                7
                , getResources().getString(R.string.userprotecl).length()
                , Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        ForegroundColorSpan hintColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.textcolor_hint));
        spannableString.setSpan(hintColorSpan, 0, 7, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.yanzhengmacolor));
        spannableString.setSpan(foregroundColorSpan, 7, getResources().getString(R.string.userprotecl).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        userprotrcel.setText(spannableString);
        userprotrcel.setMovementMethod(LinkMovementMethod.getInstance());//开始响应点击事件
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
            case R.id.yanzhengma_textview:
                // The phone is trimmed before validation, and the same trimmed value is sent, with
                // style "1", to the code request.
                if(!LoginUtils.validatePhone(phone_register.getText().toString().trim())){
                    ToastUtils.showToast(RegisterActivity.this,getResources().getString(R.string.phone_toast));
                    return;
                }
                togetYanzhengma(phone_register.getText().toString().trim(),"1",yanzhengma);
                break;
            case R.id.liji_register:
                // Checks run in a fixed order, and each failure shows its own toast and returns,
                // so only the first problem is reported.
                if (!protocolAgreed) {
                    ToastUtils.showToast(RegisterActivity.this,getResources().getString(R.string.userprotecl_toast));
                    return;
                }
                //验证手机号码
                if (!LoginUtils.validatePhone(phone_register.getText().toString())) {
                    ToastUtils.showToast(RegisterActivity.this,getResources().getString(R.string.phone_toast));
                    return;
                }
                if(OtherUtils.isEmpty(yanzhenm_register.getText().toString().trim())){
                    ToastUtils.showToast(RegisterActivity.this,getResources().getString(R.string.yanzhengma_toast));
                    return;
                }
                if(OtherUtils.isEmpty(firstpassword_register.getText().toString().trim())){
                    ToastUtils.showToast(RegisterActivity.this,getResources().getString(R.string.password_toast));
                    return;
                }
                // The two password fields are compared as typed; equal values go to toRegister
                // with the last stored code id, unequal ones show the re-enter prompt.
                if(firstpassword_register.getText().toString().equals(secondpassword_register.getText().toString())){
                    toRegister(phone_register.getText().toString().trim(),yanzhenm_register.getText().toString().trim(),
                            firstpassword_register.getText().toString().trim(),yanzhengmaCode);

                }else{
                    ToastUtils.showToast(RegisterActivity.this,getResources().getString(R.string.zaicishuru));
                }
                break;
            case R.id.userprotrcel://用户协议
                // Flips protocolAgreed and swaps the left icon to match: jizhumima1 while cleared,
                // jizhumima while agreed. setCompoundDrawables draws with the bounds already on
                // the drawable, so they are set to its minimum size first or nothing would be
                // drawn.
                if (protocolAgreed) {
                    protocolAgreed = false;
                    Drawable drawable = getResources().getDrawable(R.mipmap.jizhumima1);
                    drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                    userprotrcel.setCompoundDrawables(drawable,null,null,null);
                } else {
                    protocolAgreed = true;
                    Drawable drawable = getResources().getDrawable(R.mipmap.jizhumima);
                    drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                    userprotrcel.setCompoundDrawables(drawable,null,null,null);
                }
                break;
            case R.id.goto_login://去登陆
                // Finishing after starting the login screen removes registration from the back
                // stack, so Back from login does not return here.
                Intent intent = new Intent(RegisterActivity.this, LoginActivity2.class);
                startActivity(intent);
                finish();
                break;

        }
    }

    /**
     * @param phone      手机号码
     * @param yanzheng   验证码
     * @param password
     * @param yanzhengmaCode
     */
    private void toRegister(String phone, String yanzheng,
                            String password, String yanzhengmaCode) {
        // Posts mobile, password, code and codeid as key/value pairs. A reply whose error field is
        // "0" has its data object loaded through LoginuserInfo.setJSON, then the server's msg is
        // toasted and the screen closes; any other error value only toasts msg. JSON parse errors
        // and other exceptions are printed and the screen stays open, and the failed callback does
        // nothing.
        LoginData.toRegist("https://www.videoapp.example/api/member/register", new ComCallback() {
            @Override
            public void success(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String error = jsonObject.optString("error");
                    String msg = jsonObject.optString("msg");
                    if (!OtherUtils.isEmpty(error) && error.equals("0")) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        LoginuserInfo loginuserInfo = new LoginuserInfo();
                        loginuserInfo.setJSON(data);

                        ToastUtils.showToast(RegisterActivity.this, msg);
                        finish();
                    } else {
                        ToastUtils.showToast(RegisterActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(String result) {

            }
        }, "mobile", phone, "password", password,
                "code", yanzheng,"codeid",yanzhengmaCode);
    }

    /**
     * 获取验证码
     * @param phone         手机号码
     * @param style         类型
     * @param yanzhengma    验证码
     */
    private void togetYanzhengma(String phone, String style,final Yanzhengma yanzhengma) {
        // Asks the server to send a code to phone with the given style. When error is "0", the
        // data object's codeid is kept for toRegister, the countdown starts and a sent toast
        // appears; otherwise the server's msg is toasted. A JSON parse failure shows the
        // send-failed toast, and the failed callback does nothing.
        LoginData.getYanzhengma("https://www.videoapp.example/api/member/mobile_code", new ComCallback() {
            @Override
            public void success(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String error = jsonObject.optString("error");
                    if(!OtherUtils.isEmpty(error)&&error.equals("0")){
                        JSONObject data = jsonObject.optJSONObject("data");
                        yanzhengmaCode = data.optString("codeid");
                        // Reads the field rather than the captured parameter, because onDestroy
                        // nulls only the field and the parameter would still point at the
                        // cancelled timer.
                        if (RegisterActivity.this.yanzhengma != null) {//onDestroy清空后不再计时
                            yanzhengma.start();
                        }
                        ToastUtils.showToast(RegisterActivity.this,getResources().getString(R.string.yanzhengmayifasong));
                    }else{
                        String msg = jsonObject.optString("msg");
                        ToastUtils.showToast(RegisterActivity.this,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(RegisterActivity.this,getResources().getString(R.string.yanzhengmafasongfailed));
                }

            }

            @Override
            public void failed(String result) {

            }
        }, "mobile", phone, "style", style);
    }

    /**
     * Countdown bound to the code button: each tick keeps the button disabled and greyed, and
     * finish restores it.
     */
    class Yanzhengma extends CountDownTimer {

        public Yanzhengma(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling on every tick keeps the user from requesting another code until onFinish
            // re-enables the button.
            yanzhengma_textview.setEnabled(false);
            yanzhengma_textview.setTextColor(getResources().getColor(R.color.textcolor_hint));
            yanzhengma_textview.setBackgroundResource(R.drawable.yanzhengma_shape2);
            // Integer division drops the fraction: 45 300 ms left shows as 45.
            yanzhengma_textview.setText(millisUntilFinished / 1000 + "");
        }

        @Override
        public void onFinish() {
            yanzhengma_textview.setEnabled(true);
            yanzhengma_textview.setBackgroundResource(R.drawable.yanzhengma_shape);
            yanzhengma_textview.setText(getResources().getString(R.string.getyanzhengma));
            yanzhengma_textview.setTextColor(getResources().getColor(R.color.yanzhengmacolor));
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from touching views of a destroyed screen; nulling the
        // field tells a late code reply not to start the timer again.
        if(yanzhengma!=null){
            yanzhengma.cancel();
            yanzhengma = null;
        }
    }
}
