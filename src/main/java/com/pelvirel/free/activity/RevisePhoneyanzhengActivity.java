/*
 * First step of changing the bound phone number. A phone number that passes validation triggers a
 * code request with style "3". A successful reply stores the returned codeid and starts a
 * 60-second countdown that locks the request button and shows the seconds left. "Next" forwards
 * the typed code, the stored codeid and the phone number to RevisePhonepasswordActivity. onDestroy
 * cancels the timer and nulls the field, and the success callback checks that field, so a reply
 * arriving after the screen closes does not start counting again.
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

//修改绑定手机号码
public class RevisePhoneyanzhengActivity extends BaseActivity implements View.OnClickListener {
    private TextView settingheadTitle;//标题
    private LinearLayout settingheadLL;//返回布局
    private EditText phoneEdit;//手机号输入框
    private EditText yanzhemaEdit;//验证码输入框
    private TextView yanzhengma_textview;//获取验证码按钮
    private TextView yanzhengmaOK;//下一步
    /**
     * Set from data.codeid only after a successful code request. It stays null if "next" is tapped
     * before that, and the null is forwarded as the extra.
     */
    private String yanzhengmaCode;//验证码id
    //倒计时控件
    private static final int ALLTIME = 60 * 1000;
    private static final int UPDATE = 1000 * 1;
    private Yanzhengma yanzhengma;

    @Override
    protected int attachLayoutRes() {
        return R.layout.revisephoneyanzhengactivity_layout;
    }

    @Override
    protected void initViews() {
        settingheadTitle = ViewUtils.find(this, R.id.settingheadTitle);
        settingheadTitle.setText(getResources().getString(R.string.phoneyanzheng));
        settingheadLL = ViewUtils.find(this, R.id.settingheadLL);
        phoneEdit = ViewUtils.find(this, R.id.phoneEdit);
        yanzhemaEdit = ViewUtils.find(this, R.id.yanzhemaEdit);
        yanzhengma_textview = ViewUtils.find(this, R.id.yanzhengma_textview);
        yanzhengmaOK = ViewUtils.find(this, R.id.yanzhengmaOK);
        settingheadLL.setOnClickListener(this);
        yanzhengma_textview.setOnClickListener(this);
        yanzhengmaOK.setOnClickListener(this);
        // One timer instance is created here and reused for every code request.
        yanzhengma = new Yanzhengma(ALLTIME, UPDATE);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settingheadLL:
                finish();
                break;
            case R.id.yanzhengma_textview:
                // A code is requested only when LoginUtils.validatePhone accepts the trimmed
                // number; otherwise a toast asks for a valid phone.
                if (!LoginUtils.validatePhone(phoneEdit.getText().toString().trim())) {
                    ToastUtils.showToast(RevisePhoneyanzhengActivity.this, getResources().getString(R.string.phone_toast));
                } else {
                    getYanzhengma(phoneEdit.getText().toString().trim(), "3", yanzhengma);
                }
                break;
            case R.id.yanzhengmaOK:
                // Only checks that the code field is not empty after trimming before moving on.
                if (OtherUtils.isEmpty(yanzhemaEdit.getText().toString().trim())) {
                    ToastUtils.showToast(RevisePhoneyanzhengActivity.this, getResources().getString(R.string.yanzhengma_toast));
                } else {
                    // These extra keys must match the ones read in
                    // RevisePhonepasswordActivity.getData. The phone number is read from the field
                    // again at this moment.
                    ActivtyUtils.startActivity(RevisePhoneyanzhengActivity.this, RevisePhonepasswordActivity.class, "yanzhengma", yanzhemaEdit.getText().toString().trim()
                            , "yanzhengmacode", yanzhengmaCode, "mobile", phoneEdit.getText().toString().trim());
                }
                break;

        }
    }

    //获取验证码
    private void getYanzhengma(String phone, String style, final Yanzhengma yanzhengma) {
        LoginData.getYanzhengma("https://app.example/api/member/mobile_code", new ComCallback() {
            @Override
            public void success(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String error = jsonObject.optString("error");
                    // Success means error equals "0" exactly. Any other value, or a missing key,
                    // shows the server's msg instead.
                    if (!OtherUtils.isEmpty(error) && error.equals("0")) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        yanzhengmaCode = data.optString("codeid");
                        if (RevisePhoneyanzhengActivity.this.yanzhengma != null) {//onDestroy清空后不再计时
                            yanzhengma.start();
                        }
                        ToastUtils.showToast(RevisePhoneyanzhengActivity.this, getResources().getString(R.string.yanzhengmayifasong));
                    } else {
                        String msg = jsonObject.optString("msg");
                        ToastUtils.showToast(RevisePhoneyanzhengActivity.this, msg);
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON is logged, and the "code sending failed"
                    // toast is shown.
                    e.printStackTrace();
                    ToastUtils.showToast(RevisePhoneyanzhengActivity.this, getResources().getString(R.string.yanzhengmafasongfailed));
                }
            }

            @Override
            public void failed(String error) {

            }
        }, "mobile", phone, "style", style);

    }

    //发送验证码后倒计时
    class Yanzhengma extends CountDownTimer {

        public Yanzhengma(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            yanzhengma_textview.setEnabled(false);
            yanzhengma_textview.setTextColor(getResources().getColor(R.color.white));
            yanzhengma_textview.setBackgroundResource(R.drawable.phoneyanzheng_shape2);
            yanzhengma_textview.setText(millisUntilFinished / 1000 + "");
        }

        @Override
        public void onFinish() {
            yanzhengma_textview.setEnabled(true);
            yanzhengma_textview.setBackgroundResource(R.drawable.phoneyanzheng_shape);
            yanzhengma_textview.setText(getResources().getString(R.string.getyanzhengma));
            yanzhengma_textview.setTextColor(getResources().getColor(R.color.colorWhite));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel stops pending ticks from touching views of a finished activity. Nulling the field
        // makes the success callback skip start().
        if (yanzhengma != null) {
            yanzhengma.cancel();
            yanzhengma = null;
        }
    }
}
