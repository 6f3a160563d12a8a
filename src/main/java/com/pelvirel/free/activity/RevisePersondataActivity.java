/*
 * Profile editing screen for avatar, nickname and gender, sent to the server together by the save
 * button. The avatar path runs through two activity results: a gallery pick is cropped to a square
 * 480x480 image written to crop_photo.jpg, and the crop result is read back into the avatar view.
 * The nickname is edited on RevisenichengActivity and comes back through NiChengRevicer into
 * saveNicheng, while the gender dialog writes its choice into xuanzhongSex. Save posts the crop
 * file path, user id, xuanzhongSex and saveNicheng, and on success broadcasts a change and closes.
 */
package com.pelvirel.free.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvirel.free.R;
import com.pelvirel.free.callback.ComCallback;
import com.pelvirel.free.entity.LoginuserInfo;
import com.pelvirel.free.manager.LoginData;
import com.pelvirel.free.manager.LoginManager;
import com.pelvirel.free.utils.ActivtyUtils;
import com.pelvirel.free.utils.DialogUtils;
import com.pelvirel.free.utils.GlideUtils;
import com.pelvirel.free.utils.LoginUtils;
import com.pelvirel.free.utils.OtherUtils;
import com.pelvirel.free.utils.PhotoUtils;
import com.pelvirel.free.utils.ToastUtils;
import com.pelvirel.free.utils.ViewUtils;
import com.pelvirel.free.view.CircleImageView;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class RevisePersondataActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout settingheadLL;
    private TextView settingheadTitle;

    private RelativeLayout touxiangRl;
    private RelativeLayout nichengRl;
    private RelativeLayout sexRl;
    private CircleImageView touxiangCI;
    private TextView nichengTV;
    private TextView sexTV;
    private TextView savegerenziliao;

    /**
     * Request codes that tell the gallery result apart from the crop result in onActivityResult.
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    private static final int CODE_RESULT_REQUEST = 0xa2;
    /**
     * Pixel size of the cropped avatar, passed with a 1:1 aspect ratio to PhotoUtils.cropImageUri.
     */
    private static final int  OUTPUT_X = 480;
    private static final int  OUTPUT_Y = 480;
    private NiChengRevicer niChengRevicer;

    /**
     * Null until NiChengRevicer receives a nickname, so a save without a nickname edit sends null.
     */
    private  String saveNicheng;

    //选择性别的dialog
    private Dialog sexDialog;
    /**
     * Dialog choice ids passed to setSex, which maps them to the gender strings "0", "1" and "2"
     * kept in xuanzhongSex.
     */
    private final int SEX_NAN = 0;
    private final int SEX_NV = 1;
    private final int SEX_BAOMI = 2;

    private LinearLayout sex_nanLL;
    private LinearLayout sex_nvLL;
    private LinearLayout sex_baomiLL;

    private ImageView sex_nanIV;
    private ImageView sex_nvIV;
    private ImageView sex_baomiIV;

    /**
     * Gender code sent on save; initViews replaces this default with the stored gender, and setSex
     * overwrites it on each choice.
     */
    private String xuanzhongSex = "0";

    @Override
    protected int attachLayoutRes() {
        return R.layout.revisepersondataactivity_layout;
    }

    @Override
    protected void initViews() {
        // Registered here and unregistered in onDestroy, so it listens for nickname updates for
        // the screen's whole life.
        initReceiver();
        settingheadLL = ViewUtils.find(this, R.id.settingheadLL);
        settingheadTitle = ViewUtils.find(this, R.id.settingheadTitle);
        settingheadTitle.setText(getResources().getString(R.string.revisepersonaldata));
        touxiangRl = ViewUtils.find(this, R.id.touxiangRl);
        touxiangCI = ViewUtils.find(this, R.id.touxiangCI);
        nichengRl = ViewUtils.find(this, R.id.nichengRl);
        nichengTV = ViewUtils.find(this, R.id.nichengTV);
        nichengTV.setText(LoginManager.getNickname());
        sexRl = ViewUtils.find(this, R.id.sexRl);
        savegerenziliao = ViewUtils.find(this, R.id.savegerenziliao);

        sexTV = ViewUtils.find(this, R.id.sexTV);
        xuanzhongSex = LoginManager.getGender();
        // "0" shows the nan label, "2" the baomi label, and every other value the nv label; the
        // dialog icons are not set here.
        if(LoginManager.getGender().equals("0")){
            sexTV.setText(getResources().getString(R.string.nan));
        }else if(LoginManager.getGender().equals("2")){
            sexTV.setText(getResources().getString(R.string.baomi));
        }else{
            sexTV.setText(getResources().getString(R.string.nv));
        }
        GlideUtils.loadImageHead(RevisePersondataActivity.this,LoginManager.getAvator(),touxiangCI);

        settingheadLL.setOnClickListener(this);
        touxiangRl.setOnClickListener(this);
        nichengRl.setOnClickListener(this);
        sexRl.setOnClickListener(this);
        savegerenziliao.setOnClickListener(this);
        initSexDialog();
    }

    private void initReceiver() {
        niChengRevicer = new NiChengRevicer();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(getResources().getString(R.string.nichnegreceiver));
        registerReceiver(niChengRevicer,intentFilter);
    }

    /**
     * 选择性别得对话框
     */
    private void initSexDialog() {
        // The dialog view is inflated once and reused; both the row and the icon of each option
        // route to onClick, which calls setSex.
        View dialogview = View.inflate(this,R.layout.revisexingbie_layout,null);
        sex_nanLL = ViewUtils.find(dialogview,R.id.sex_nanLL);
        sex_nvLL = ViewUtils.find(dialogview,R.id.sex_nvLL);
        sex_baomiLL = ViewUtils.find(dialogview,R.id.sex_baomiLL);
        sex_nanIV = ViewUtils.find(dialogview,R.id.sex_nanIV);
        sex_nvIV = ViewUtils.find(dialogview,R.id.sex_nvIV);
        sex_baomiIV = ViewUtils.find(dialogview,R.id.sex_baomiIV);

        sex_baomiIV.setOnClickListener(this);
        sex_nvIV.setOnClickListener(this);
        sex_nanIV.setOnClickListener(this);
        sex_nanLL.setOnClickListener(this);
        sex_nvLL.setOnClickListener(this);
        sex_baomiLL.setOnClickListener(this);
        sexDialog = DialogUtils.reviseDialog(RevisePersondataActivity.this,dialogview,true);
    }

    /**
     * Fixed output file for the crop on external storage; the crop writes here, and
     * CODE_RESULT_REQUEST reads the bitmap back through cropImageUri.
     */
    private File fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/crop_photo.jpg");
    private Uri cropImageUri;

    @Override
    protected void initData() {

    }

    /**
     * 检查设备是否存在SDCard的工具方法
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // 有存储的SDCard
            return true;
        } else {
            return false;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, leaving the current avatar as is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CODE_GALLERY_REQUEST:
                    if (hasSdcard()) {
                        // cropImageUri is set only here, so it stays null until a gallery pick
                        // succeeds.
                        cropImageUri = Uri.fromFile(fileCropUri);
                        Uri newUri = Uri.parse(PhotoUtils.getPath(this, data.getData()));

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //如果在Android7.0以上,使用FileProvider获取Uri
                            newUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(newUri.getPath()));
                        }
                        PhotoUtils.cropImageUri(this, newUri, cropImageUri, 1, 1, OUTPUT_X, OUTPUT_Y, CODE_RESULT_REQUEST);

                    } else {
                    ToastUtils.showToast(this,getString(R.string.modify_photo_sdcard_no));
                    }
                    break;
                case CODE_RESULT_REQUEST:
                    // Reads the cropped file back; a null bitmap leaves the avatar view unchanged.
                    Bitmap bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, this);
                    if (bitmap != null) {
                        showImages(bitmap);
                    }
                    break;
            }
        }
    }
    private void showImages(Bitmap bitmap) {
        touxiangCI.setImageBitmap(bitmap);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.settingheadLL:
            finish();
            break;
        case R.id.touxiangRl:
            PhotoUtils.openPic(this, CODE_GALLERY_REQUEST);
            break;
        case R.id.nichengRl:
            ActivtyUtils.startActivity(this,RevisenichengActivity.class);
            break;
        case R.id.sexRl:
            // Shows the shared dialog only when it exists and is not already showing, so repeated
            // taps open it once.
            if(!OtherUtils.isEmpty(sexDialog)&&!sexDialog.isShowing()){
                sexDialog.show();
            }
            break;
        case R.id.savegerenziliao:
            // Sends the crop file path, user id, xuanzhongSex and saveNicheng. The server's msg is
            // toasted for every parsed reply; only error "0" loads data through
            // LoginuserInfo.setJSON, broadcasts the revisereciver action so listeners can refresh,
            // and closes. Parse errors and other exceptions are only printed, and the failed
            // callback does nothing.
            LoginData.updategerenziliao(new ComCallback() {
                @Override
                public void success(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        String error = jsonObject.optString("error");
                        String msg = jsonObject.optString("msg");
                        JSONObject data = jsonObject.optJSONObject("data");
                        ToastUtils.showToast(RevisePersondataActivity.this,msg);
                        if(!OtherUtils.isEmpty(error)&&error.equals("0")){
                            LoginuserInfo loginuserInfo = new LoginuserInfo();
                            loginuserInfo.setJSON(data);
                            Intent intent = new Intent();
                            intent.setAction(getResources().getString(R.string.revisereciver));
                            sendBroadcast(intent);
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void failed(String result) {

                }
            }, LoginUtils.getRealFilePath(this,cropImageUri),
                    LoginManager.getUserid(),xuanzhongSex,saveNicheng);
            break;
        // Each option's row and icon share a case, so a tap on either picks the same gender.
        case R.id.sex_nanLL:
        case R.id.sex_nanIV:
            setSex(SEX_NAN);
            break;
        case R.id.sex_nvLL:
        case R.id.sex_nvIV:
            setSex(SEX_NV);
            break;
        case R.id.sex_baomiLL:
        case R.id.sex_baomiIV:
            setSex(SEX_BAOMI);
            break;
        }
    }
    /**
     * Dismisses the dialog first, then marks the chosen icon, clears the other two, stores the
     * gender code and updates the label; for example, SEX_NV gives xuanzhongSex "1" and the nv
     * text. An id outside the three constants only dismisses.
     */
    private void setSex(int sex){
        sexDialog.dismiss();
        switch (sex){
            case SEX_NAN:
                sex_nanIV.setImageResource(R.mipmap.xuanzhong1);
                sex_nvIV.setImageResource(R.mipmap.weixuanzhong);
                sex_baomiIV.setImageResource(R.mipmap.weixuanzhong);
                xuanzhongSex = "0";
                sexTV.setText(getResources().getString(R.string.nan));
                break;
            case SEX_NV:
                sex_nanIV.setImageResource(R.mipmap.weixuanzhong);
                sex_nvIV.setImageResource(R.mipmap.xuanzhong1);
                sex_baomiIV.setImageResource(R.mipmap.weixuanzhong);
                xuanzhongSex = "1";
                sexTV.setText(getResources().getString(R.string.nv));
                break;
            case SEX_BAOMI:
                sex_nanIV.setImageResource(R.mipmap.weixuanzhong);
                sex_nvIV.setImageResource(R.mipmap.weixuanzhong);
                sex_baomiIV.setImageResource(R.mipmap.xuanzhong);
                xuanzhongSex = "2";
                sexTV.setText(getResources().getString(R.string.baomi));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because unregisterReceiver throws IllegalArgumentException for a receiver that
        // was never registered.
        if(!OtherUtils.isEmpty(niChengRevicer)){
            unregisterReceiver(niChengRevicer);
        }
    }

    /**
     * When the action matches, takes the nickname from the extra named by the savenichenng string,
     * stores it for save and shows it in nichengTV.
     */
    class NiChengRevicer extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(getResources().getString(R.string.nichnegreceiver))){
                saveNicheng = intent.getStringExtra(getResources().getString(R.string.savenichenng));
                nichengTV.setText(saveNicheng);
            }
        }
    }
}
