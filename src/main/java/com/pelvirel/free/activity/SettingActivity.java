/*
 * Settings screen with entries for binding a phone, changing the password, logging out and going
 * back. The password dialog is inflated and built once in initViews, so one dialog and its option
 * rows are reused each time it opens. A single onClick serves both the activity's views and the
 * dialog's rows. Picking a row marks it selected by swapping backgrounds and icons, starts the
 * matching activity and dismisses the dialog. Logout goes through LoginData.toLogout; on success a
 * broadcast is sent, a toast shows the message and the screen closes, while on failure only the
 * message is shown.
 */
package com.pelvirel.free.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvirel.free.R;
import com.pelvirel.free.callback.ComCallback;
import com.pelvirel.free.manager.LoginData;
import com.pelvirel.free.utils.ActivtyUtils;
import com.pelvirel.free.utils.DialogUtils;
import com.pelvirel.free.utils.OtherUtils;
import com.pelvirel.free.utils.ToastUtils;
import com.pelvirel.free.utils.ViewUtils;

public class SettingActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout settingheadLL;
    private TextView logoutTextview;
    private RelativeLayout bindingphoneRl;
    private RelativeLayout xiugaiPassword;
    private Dialog reviseDialog;
    private View dialogView;
    private LinearLayout oldpasswordrevise;
    private LinearLayout phonepasswordrevise;
    private ImageView oldpasswordreviseImageview;
    private ImageView phonepasswordreviseImageview;


    @Override
    protected int attachLayoutRes() {
        return R.layout.shezhilayout;
    }

    @Override
    protected void initViews() {
        // The option rows and their icons are looked up in dialogView, not the activity, because
        // they belong to the inflated dialog layout.
        dialogView = View.inflate(this, R.layout.revisepasswordlayout, null);
        reviseDialog = DialogUtils.reviseDialog(this, dialogView, true);

        oldpasswordrevise = ViewUtils.find(dialogView, R.id.oldpasswordrevise);
        phonepasswordrevise = ViewUtils.find(dialogView, R.id.phonepasswordrevise);
        oldpasswordreviseImageview = ViewUtils.find(dialogView, R.id.oldpasswordreviseImageview);
        phonepasswordreviseImageview = ViewUtils.find(dialogView, R.id.phonepasswordreviseImageview);

        settingheadLL = ViewUtils.find(this, R.id.settingheadLL);
        logoutTextview = ViewUtils.find(this, R.id.logoutTextview);
        bindingphoneRl = ViewUtils.find(this, R.id.bindingphoneRl);
        xiugaiPassword = ViewUtils.find(this, R.id.xiugaiPassword);
        oldpasswordrevise.setOnClickListener(this);
        phonepasswordrevise.setOnClickListener(this);
        bindingphoneRl.setOnClickListener(this);
        xiugaiPassword.setOnClickListener(this);
        settingheadLL.setOnClickListener(this);
        logoutTextview.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bindingphoneRl:
                ActivtyUtils.startActivity(this, BindingPhoneActivity.class);
                break;
            case R.id.logoutTextview:
                toLogout();
                break;
            case R.id.settingheadLL:
                finish();
                break;
            case R.id.xiugaiPassword:
                initRevisePassword();
                break;
            case R.id.oldpasswordrevise:
                // The chosen row gets the selected background and icon, and the other gets the
                // unselected ones; since the dialog is reused, this highlight is still there when
                // it next opens.
                oldpasswordrevise.setBackgroundResource(R.drawable.reviesepasswordtopshape);
                phonepasswordrevise.setBackgroundResource(R.drawable.reviesepasswordbottomshape2);
                oldpasswordreviseImageview.setImageResource(R.mipmap.xuanzhong);
                phonepasswordreviseImageview.setImageResource(R.mipmap.weixuanzhong);
                ActivtyUtils.startActivity(this, ReviseoldpasswordActivity.class);
                // The guard dismisses only a dialog that is on screen.
                if (reviseDialog.isShowing()) {
                    reviseDialog.dismiss();
                }
                break;
            case R.id.phonepasswordrevise:
                oldpasswordrevise.setBackgroundResource(R.drawable.reviesepasswordtopshape2);
                phonepasswordrevise.setBackgroundResource(R.drawable.reviesepasswordbottomshape);
                oldpasswordreviseImageview.setImageResource(R.mipmap.weixuanzhong);
                phonepasswordreviseImageview.setImageResource(R.mipmap.xuanzhong);
                ActivtyUtils.startActivity(this, RevisePhoneyanzhengActivity.class);
                if (reviseDialog.isShowing()) {
                    reviseDialog.dismiss();
                }
                break;
        }
    }

    /**
     * 修改密码
     */
    private void initRevisePassword() {
        // Shows the dialog only when it exists and is not already visible, so repeated taps do not
        // show it twice.
        if (!OtherUtils.isEmpty(reviseDialog)) {
            if (!reviseDialog.isShowing()) {
                reviseDialog.show();
            }
        }

    }

    private void toLogout() {
        LoginData.toLogout(new ComCallback() {
            @Override
            public void success(String msg) {
                Intent intent = new Intent();
                // The action string comes from resources, so any receiver registered with that
                // same string hears of the logout.
                intent.setAction(getResources().getString(R.string.logoutreceiveraction));
                sendBroadcast(intent);
                ToastUtils.showToast(SettingActivity.this, msg);
                // The screen closes only after a successful logout; on failure the user stays here
                // with the message.
                finish();
            }

            @Override
            public void failed(String msg) {
                ToastUtils.showToast(SettingActivity.this, msg);
            }
        });
    }
}
