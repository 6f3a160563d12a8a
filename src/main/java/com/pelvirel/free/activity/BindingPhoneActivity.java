/*
 * Sends a phone number and a verification code for the current user id to the server, in two
 * steps. A click on the code button validates the number and requests a code with style "4". A
 * successful reply stores the returned codeid and starts a 60-second countdown that disables that
 * button and shows the seconds left. A click on confirm sends the user id, the number, the typed
 * code and the stored codeid, and the screen closes when the reply's error field is "0". onDestroy
 * cancels and clears the countdown so that a reply arriving later does not start it.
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
import com.pelvirel.free.manager.LoginManager;
import com.pelvirel.free.utils.LoginUtils;
import com.pelvirel.free.utils.OtherUtils;
import com.pelvirel.free.utils.ToastUtils;
import com.pelvirel.free.utils.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

/*
    需要绑定手机时的页面
*/
public class BindingPhoneActivity extends BaseActivity implements View.OnClickListener {
    private TextView settingheadTitle;
    private LinearLayout settingheadLL;
    private EditText phoneEdit;
    private EditText yanzhemaEdit;
    private TextView yanzhengma_textview;
    private TextView yanzhengmaOK;
    // 定义全局常量
    private static final int ALLTIME = 60000;
    /**
     * Tick interval in ms; with ALLTIME at 60000, the button label counts down from about 60
     * seconds, one update per second.
     */
    private static final int UPDATE = 1000;
    /**
     * Created once in initViews and reused for every request; onDestroy sets it to null, and the
     * request callback checks for that.
     */
    private Yanzhengma yanzhengma;
    /**
     * codeid from the latest successful code request; it is null until one succeeds and is sent as
     * "codeid" with the confirm request.
     */
    private String yanzhengmaCode;
    @Override
    protected int attachLayoutRes() {
        return R.layout.revisephoneyanzhengactivity_layout;
    }

    @Override
    protected void initViews() {
        settingheadTitle=ViewUtils.find(this,R.id.settingheadTitle);
        settingheadTitle.setText(getResources().getString(R.string.bangdingphone));
        settingheadLL=ViewUtils.find(this,R.id.settingheadLL);
        phoneEdit=ViewUtils.find(this,R.id.phoneEdit);
        yanzhemaEdit=ViewUtils.find(this,R.id.yanzhemaEdit);
        yanzhengma_textview=ViewUtils.find(this,R.id.yanzhengma_textview);
        yanzhengmaOK=ViewUtils.find(this,R.id.yanzhengmaOK);
        yanzhengmaOK.setText(getResources().getString(R.string.queren));
        settingheadLL.setOnClickListener(this);
        yanzhengma_textview.setOnClickListener(this);
        yanzhengmaOK.setOnClickListener(this);

        // Created after the views are found, because its tick and finish callbacks write to
        // yanzhengma_textview.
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
                //绑定手机获取验证码
                if(!LoginUtils.validatePhone(phoneEdit.getText().toString().trim())){
                    ToastUtils.showToast(BindingPhoneActivity.this,getResources().getString(R.string.phone_toast));
                }else{
                    // Validation and the request both use the trimmed number, so spaces around it
                    // are ignored.
                    getYanzhengma(phoneEdit.getText().toString().trim(),"4",yanzhengma);
                }
                break;
            case R.id.yanzhengmaOK:
                // Only an empty code is rejected here; whether the code is correct is decided by
                // the server's reply.
                if(OtherUtils.isEmpty(yanzhemaEdit.getText().toString().trim())){
                    ToastUtils.showToast(BindingPhoneActivity.this,getResources().getString(R.string.yanzhengma_toast));
                }else{
                    // The arguments after the callback alternate name and value: userid, mobile,
                    // code and codeid.
                    LoginData.bindingPhone(new ComCallback() {
                        @Override
                        public void success(String response) {
                            try {
                                JSONObject jsonObject=new JSONObject(response);
                                String error=jsonObject.optString("error");
                                String msg=jsonObject.optString("msg");
                                // optString gives "" when the error key is missing, so such a
                                // reply counts as failure; an error of "0" toasts msg and closes
                                // the screen, while any other value toasts msg and leaves it open.
                                if(!OtherUtils.isEmpty(error)&&error.equals("0")){
                                    ToastUtils.showToast(BindingPhoneActivity.this,msg);
                                    finish();
                                }else{
                                    ToastUtils.showToast(BindingPhoneActivity.this,msg);
                                }
                            } catch (JSONException e) {
                                // A reply that is not valid JSON is only logged, and the user sees
                                // no message.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void failed(String response) {

                        }
                    },"userid", LoginManager.getUserid(),"mobile",phoneEdit.getText().toString().trim(),"code",yanzhemaEdit.getText().toString().trim(),"codeid",yanzhengmaCode);

                }
                break;
        }
    }

    /**
     * style tells the server what the code is for. The parameter yanzhengma shadows the field, so
     * the callback starts the timer that was passed in, unless onDestroy has cleared the field.
     */
    private void getYanzhengma(String phone,String style,Yanzhengma yanzhengma) {
        LoginData.getYanzhengma("https://www.videoapp.example/api/member/mobile_code", new ComCallback() {
            @Override
            public void success(String response) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    String error= jsonObject.optString("error");
                    if(!OtherUtils.isEmpty(error)&&error.equals("0")){
                        JSONObject data = jsonObject.optJSONObject("data");
                        // Kept for the confirm request; a later successful request overwrites it.
                        yanzhengmaCode=data.optString("codeid");
                        if(BindingPhoneActivity.this.yanzhengma!=null){
                            // While the countdown runs, onTick keeps the button disabled, so no
                            // second request can come from it until onFinish.
                            yanzhengma.start();
                        }
                        ToastUtils.showToast(BindingPhoneActivity.this,getResources().getString(R.string.yanzhengmayifasong));
                    }else{
                        String msg=jsonObject.optString("msg");
                        ToastUtils.showToast(BindingPhoneActivity.this,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reached when the reply is not valid JSON; the user gets the failure toast
                    // instead of a silent return.
                    ToastUtils.showToast(BindingPhoneActivity.this,getResources().getString(R.string.yanzhengmafasongfailed));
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
        // Cancelling stops ticks from touching the views of a finished activity, and nulling the
        // field makes a late code reply skip start().
        if(yanzhengma!=null){
            yanzhengma.cancel();
            yanzhengma=null;
        }
    }
    //验证码倒计时
    class Yanzhengma extends CountDownTimer {
        /**
         * Inner and non-static, so each tick can reach the activity's yanzhengma_textview and
         * resources.
         */
        public Yanzhengma(long millisInFuture, long countDownInterval) {
            // 第一个参数是总的时间,第二个参数是多久减一
            super(millisInFuture, countDownInterval);
        }

        // 每计时一次回调一次
        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick disables the button again, so a new code cannot be requested during the
            // countdown.
            yanzhengma_textview.setEnabled(false);
            yanzhengma_textview.setTextColor(getResources().getColor(R.color.white));
            yanzhengma_textview.setBackgroundResource(R.drawable.phoneyanzheng_shape2);
            // Integer division truncates, so for example 42300 ms left shows "42".
            yanzhengma_textview.setText(millisUntilFinished / 1000 + "");
        }

        @Override
        public void onFinish() {
            // Restores the button's enabled state, background, label and text color, so another
            // code can be requested.
            yanzhengma_textview.setEnabled(true);
            yanzhengma_textview.setBackgroundResource(R.drawable.phoneyanzheng_shape);
            yanzhengma_textview.setText(getResources().getString(R.string.getyanzhengma));
            yanzhengma_textview.setTextColor(getResources().getColor(R.color.colorWhite));
        }
    }
}
