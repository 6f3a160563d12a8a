/*
 * Lets the user edit the nickname on the device. The field is prefilled from
 * LoginManager.getNickname, a delete button empties it, and the done button broadcasts the trimmed
 * text and closes the screen. No server request is made here; the new name reaches whatever
 * receiver is registered for the broadcast action.
 */
package com.pelvirel.free.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvirel.free.R;
import com.pelvirel.free.manager.LoginManager;
import com.pelvirel.free.utils.OtherUtils;
import com.pelvirel.free.utils.ToastUtils;
import com.pelvirel.free.utils.ViewUtils;

//修改昵称
public class RevisenichengActivity extends BaseActivity implements View.OnClickListener {
    private TextView settingheadTitle;//标题
    private LinearLayout settingheadLL;//返回布局
    private EditText revisenichengEdit;//昵称框
    private RelativeLayout reviseDeleteIV;//删除文字
    private TextView revisenichengOK;//完成

    @Override
    protected int attachLayoutRes() {
        return R.layout.revisenichengactivity_layout;
    }

    @Override
    protected void initViews() {
        settingheadLL = ViewUtils.find(this,R.id.settingheadLL);
        settingheadTitle = ViewUtils.find(this,R.id.settingheadTitle);
        settingheadTitle.setText(getResources().getString(R.string.revisenicheng));
        revisenichengEdit = ViewUtils.find(this,R.id.revisenichengEdit);
        // Prefilled with the stored nickname, so saving without edits broadcasts the same name
        // again.
        revisenichengEdit.setText(LoginManager.getNickname());
        reviseDeleteIV = ViewUtils.find(this,R.id.reviseDeleteIV);
        revisenichengOK = ViewUtils.find(this,R.id.revisenichengOK);
        settingheadLL.setOnClickListener(this);
        reviseDeleteIV.setOnClickListener(this);
        revisenichengOK.setOnClickListener(this);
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
            case R.id.reviseDeleteIV:
                // Clears the Editable in place rather than setting new text.
                revisenichengEdit.getText().clear();
                break;
            case R.id.revisenichengOK:
                // Whitespace-only input counts as empty because of the trim, and it shows the
                // nichengnotempty toast.
                if (OtherUtils.isEmpty(revisenichengEdit.getText().toString().trim())){
                    ToastUtils.showToast(RevisenichengActivity.this,getResources().getString(R.string.nichengnotempty));
                }else{
                    // The broadcast is built and sent before finish, while the field still holds
                    // the text.
                    toSave();
                    finish();
                }
                break;
        }
    }
    /**
     * Both the action and the extra key come from string resources, so a receiver must use the
     * same two strings to get the nickname.
     */
    private void toSave() {
        Intent intent = new Intent();
        intent.setAction(getResources().getString(R.string.nichnegreceiver));
        intent.putExtra(getResources().getString(R.string.savenichenng),revisenichengEdit.getText().toString().trim());
        // An implicit broadcast to every receiver registered for this action.
        sendBroadcast(intent);
    }
}
