package com.pelvirel.free.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.pelvirel.free.R;
import com.pelvirel.free.activity.LoginActivity2;
import com.pelvirel.free.activity.MessageActivity;
import com.pelvirel.free.activity.RevisePersondataActivity;
import com.pelvirel.free.activity.SettingActivity;
import com.pelvirel.free.callback.ComCallback;
import com.pelvirel.free.http.HttpCallBackInterface;
import com.pelvirel.free.http.HttpManger;
import com.pelvirel.free.http.HttpUtil;
import com.pelvirel.free.http.JsonUtils;
import com.pelvirel.free.manager.LoginData;
import com.pelvirel.free.manager.LoginManager;
import com.pelvirel.free.utils.AESCipher;
import com.pelvirel.free.utils.ActivtyUtils;
import com.pelvirel.free.utils.DateUtils;
import com.pelvirel.free.utils.DialogUtils;
import com.pelvirel.free.utils.GlideUtils;
import com.pelvirel.free.utils.Md5utils;
import com.pelvirel.free.utils.OtherUtils;
import com.pelvirel.free.utils.SharedPreferencesUtils;
import com.pelvirel.free.utils.ToastUtils;
import com.pelvirel.free.utils.ViewUtils;
import com.pelvirel.free.view.CircleImageView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class MineFragment2 extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.minefragment_setting)
    ImageView settingImageview;
    @BindView(R.id.minefragement_touxiang)
    CircleImageView touxiang;
    @BindView(R.id.minefragment_bianji)
    ImageView bianji;
    @BindView(R.id.minefragment_nicheng)
    TextView nicheng;
    private Context attachedContext;
    @BindView(R.id.minefragement_xiaoxiRell)
    RelativeLayout minefragement_xiaoxiRell;
    @BindView(R.id.minefragement_shareRell)
    RelativeLayout minefragement_shareRell;
    @BindView(R.id.minefragement_updateRell)
    RelativeLayout minefragement_updateRell;
    @BindView(R.id.redPoint)
    TextView redPoint;
    private Dialog dialog;
    private View dialogView;
    private TextView pengyouquan;
    private TextView weibo;
    private TextView qq;
    private TextView weixin;
    private TextView qqZone;

    @BindView(R.id.minefragement_sex)
    ImageView sex;
    private RedReceiver redReceiver;
    private String icon = "";
    private String url = "";
    private String title = "";
    private String content = "";
    private Dialog updateDialog;
    private int isforce;
    private boolean isFirstShare = true;

    private SHARE_MEDIA mediaQq = SHARE_MEDIA.QQ;
    private SHARE_MEDIA mediaWeixin = SHARE_MEDIA.WEIXIN;
    private SHARE_MEDIA mediaQzone = SHARE_MEDIA.QZONE;
    private SHARE_MEDIA mediaWeixinCircle = SHARE_MEDIA.WEIXIN_CIRCLE;
    private SHARE_MEDIA mediaSina = SHARE_MEDIA.SINA;

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_mine2;
    }

    public static MineFragment2 newInstance() {
        Bundle args = new Bundle();
        MineFragment2 fragment = new MineFragment2();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initViews() {
        initView();
        initReceiver();
        initShare();
    }

    @Override
    protected void initParams() {
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachedContext = context;
    }


    private void initShare() {
        dialogView = ViewUtils.getLayout(getActivity(), R.layout.dialog_share_layout2);
        pengyouquan = ViewUtils.find(dialogView, R.id.pengyouquan);
        weibo = ViewUtils.find(dialogView, R.id.weibo);
        qq = ViewUtils.find(dialogView, R.id.qq);
        weixin = ViewUtils.find(dialogView, R.id.weixin);
        qqZone = ViewUtils.find(dialogView, R.id.qqZone);
        pengyouquan.setOnClickListener(this);
        weibo.setOnClickListener(this);
        qq.setOnClickListener(this);
        weixin.setOnClickListener(this);
        qqZone.setOnClickListener(this);
    }

    private void initView() {
        settingImageview.setOnClickListener(this);
        bianji.setOnClickListener(this);
        touxiang.setOnClickListener(this);
        minefragement_xiaoxiRell.setOnClickListener(this);
        minefragement_updateRell.setOnClickListener(this);
        minefragement_shareRell.setOnClickListener(this);
    }

    private void initReceiver() {
        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(getResources().getString(R.string.readpointrecevieraction));
        intentFilter.addAction(getResources().getString(R.string.loginreceiveraction));
        intentFilter.addAction(getResources().getString(R.string.logoutreceiveraction));
        intentFilter.addAction(getResources().getString(R.string.revisereciver));
        redReceiver = new RedReceiver();
        getActivity().registerReceiver(redReceiver, intentFilter);
    }


    @Override
    protected void initData() {
        loadData();
        share();
        loginCheck();
    }

    /**
     * 登录验证
     */
    private void loginCheck() {
        if (LoginManager.loginCheck()) {
            LoginData.loginYanzheng(new ComCallback() {
                @Override
                public void success(String json) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String error = jsonObject.optString("error");
                        if (!OtherUtils.isEmpty(error) && error.equals("0")) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            LoginManager.saveUserid(data.optString("userid"));
                            LoginManager.saveNickname(data.optString("nickname"));
                            LoginManager.saveMobile(data.optString("mobile"));
                            LoginManager.saveAvator(data.optString("avatar"));
                            LoginManager.saveGender(data.optString("gender"));
                            GlideUtils.loadImageHead(getActivity(), data.optString("avatar"), touxiang);
                            nicheng.setText(data.optString("nickname"));
                            sex.setVisibility(View.VISIBLE);
                            if (data.optString("gender").equals("0")) {
                                sex.setImageResource(R.mipmap.nan);
                            } else {
                                sex.setImageResource(R.mipmap.nv);
                            }
                        } else {
                            ToastUtils.showToast(getActivity(), getResources().getString(R.string.zhanghaozaiqitashebei));
                            LoginManager.saveUserid("");
                            LoginManager.saveNickname("");
                            LoginManager.saveMobile("");
                            LoginManager.saveAvator("");
                            LoginManager.saveGender("");
                            LoginManager.saveToken("");
                            LoginManager.saveTokentime("");
                            GlideUtils.loadImageHead(getActivity(), LoginManager.getAvator(), touxiang);
                            nicheng.setText(getResources().getString(R.string.weidenglu));
                            sex.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failed(String mess) {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.zhanghaozaiqitashebei));
                    Intent intent = new Intent(getActivity(), LoginActivity2.class);
                    startActivity(intent);
                }
            });
        } else {
            nicheng.setText(getResources().getString(R.string.weidenglu));
            sex.setVisibility(View.GONE);
        }
    }

    public void share() {
        HttpUtil.Get("http://www.tvapp.example/shareinfo", null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (!OtherUtils.isEmpty(result)) {
                    try {
                        String share = AESCipher.aesDecryptString(result.trim(), "AES_KEY_16_BYTES");
                        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(share);
                        String error = jsonObject.getString("error");
                        if ("0".equals(error)) {
                            com.alibaba.fastjson.JSONObject data = jsonObject.getJSONObject("data");
                            icon = data.getString("icon");
                            url = data.getString("url");
                            title = data.getString("title");
                            content = data.getString("content");
                        }
                    } catch (InvalidKeyException e) {
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (NoSuchPaddingException e) {
                        e.printStackTrace();
                    } catch (InvalidAlgorithmParameterException e) {
                        e.printStackTrace();
                    } catch (IllegalBlockSizeException e) {
                        e.printStackTrace();
                    } catch (BadPaddingException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 加载消息的数据
     */
    private void loadData() {
        //发送数据
        String pageJson = JsonUtils.String2JsonABC("1").toString();
        try {
            byte[] bytes = AESCipher.aesEncryptString(pageJson, "AES_KEY_16_BYTES");
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(bytes);
            HttpManger.getInstance().post("http://www.tvapp.example/news", new HttpCallBackInterface() {
                @Override
                public void onSuccess(String result) {
                    try {
                        String aesDecryptString = AESCipher.aesDecryptString(result, "AES_KEY_16_BYTES");
                        JSONObject jsonObject = new JSONObject(aesDecryptString);
                        int error = jsonObject.optInt("error");
                        if (error == 0) {
                            JSONArray data = jsonObject.optJSONArray("data");
                            JSONObject firstNews = data.optJSONObject(0);
                            String created = firstNews.optString("created");
                            String redPointTime = SharedPreferencesUtils.getStringData("redPoint");
                            if (!OtherUtils.isEmpty(redPointTime)) {
                                SharedPreferencesUtils.setStringData("redPoint", created);
                                Date date = DateUtils.stringToDate(created);
                                Date redPointDate = DateUtils.stringToDate(redPointTime);
                                long time = date.getTime() - redPointDate.getTime();
                                if (time > 0) {
                                    //显示
                                    ((Activity) attachedContext).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            redPoint.setVisibility(View.VISIBLE);
                                        }
                                    });

                                } else {
                                    //隐藏
                                    ((Activity) attachedContext).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            redPoint.setVisibility(View.INVISIBLE);
                                        }
                                    });

                                }
                            } else {
                                SharedPreferencesUtils.setStringData("redPoint", created);
                                redPoint.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (InvalidKeyException e) {
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (NoSuchPaddingException e) {
                        e.printStackTrace();
                    } catch (InvalidAlgorithmParameterException e) {
                        e.printStackTrace();
                    } catch (IllegalBlockSizeException e) {
                        e.printStackTrace();
                    } catch (BadPaddingException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(String errorID) {

                }
            }, byteArrayEntity);

        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MineFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MineFragment");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.minefragement_shareRell://分享
                if (isFirstShare) {
                    dialog = DialogUtils.show(getActivity(), dialogView, 0, Gravity.BOTTOM, false);
                    isFirstShare = false;
                } else {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialog.show();
                }
                break;
            case R.id.qq:
                if (!UMShareAPI.get(getActivity()).isInstall(getActivity(), mediaQq)) {
                    ToastUtils.showToast(getActivity(), "请先装qq,再分享");
                } else {
                    ShareToOther(mediaQq);
                }
                break;
            case R.id.minefragement_touxiang://点击头像
                //判断是否登录，如果登录进入修改资料界面
                //否则进入登录界面
                if (LoginManager.loginCheck()) {
                    ActivtyUtils.startActivity(getActivity(), RevisePersondataActivity.class);
                } else {
                    ActivtyUtils.startActivity(getActivity(), LoginActivity2.class);
                }
                break;
            case R.id.minefragement_updateRell://检查更新
                panduanGengxin();

                break;
            case R.id.minefragement_xiaoxiRell://消息中心
                ActivtyUtils.startActivity(getActivity(), MessageActivity.class);
                break;
            case R.id.minefragment_bianji:
                if (LoginManager.loginCheck()) {
                    ActivtyUtils.startActivity(getActivity(), RevisePersondataActivity.class);
                } else {
                    ActivtyUtils.startActivity(getActivity(), LoginActivity2.class);
                }
                break;
            case R.id.minefragment_setting://设置
                if (LoginManager.loginCheck()) {
                    ActivtyUtils.startActivity(getActivity(), SettingActivity.class);
                } else {
                    ActivtyUtils.startActivity(getActivity(), LoginActivity2.class);
                }

                break;
            case R.id.pengyouquan:
                if (!UMShareAPI.get(getActivity()).isInstall(getActivity(), mediaWeixin)) {
                    ToastUtils.showToast(getActivity(), "请先装微信,再分享");
                } else {
                    ShareToOther(mediaWeixinCircle);
                }
                break;
            case R.id.qqZone:
                if (!UMShareAPI.get(getActivity()).isInstall(getActivity(), mediaQq)) {
                    ToastUtils.showToast(getActivity(), "请先装qq,再分享");
                } else {
                    ShareToOther(mediaQzone);
                }
                break;
            case R.id.weibo:
                if (!UMShareAPI.get(getActivity()).isInstall(getActivity(), mediaSina)) {
                    ToastUtils.showToast(getActivity(), "请先装微博,再分享");
                } else {
                    ShareToOther(mediaSina);
                }
                break;
            case R.id.weixin:
                if (!UMShareAPI.get(getActivity()).isInstall(getActivity(), mediaWeixin)) {
                    ToastUtils.showToast(getActivity(), "请先装微信,再分享");
                } else {
                    ShareToOther(mediaWeixin);
                }
                break;
        }
    }

    private void ShareToOther(SHARE_MEDIA media) {
        OtherUtils.ShareToQQ(media, getActivity(), url, content, title, icon, dialog);
    }

    /**
     * 判断是否是 最新的版本
     */
    private void panduanGengxin() {
        final View view = View.inflate(getActivity(), R.layout.updatedialog_layout, null);
        final TextView lijiGengxin = ViewUtils.find(view, R.id.lijigengxinId);
        final ProgressBar progressBar = ViewUtils.find(view, R.id.progressbar);
        final TextView textContent = ViewUtils.find(view, R.id.update_content);
        final TextView textVersion = ViewUtils.find(view, R.id.lijiVersion);

        String s = JsonUtils.String2JsonABC(Md5utils.getVersionName(getActivity())).toString();
        try {
            byte[] bytes = AESCipher.aesEncryptString(s, "AES_KEY_16_BYTES");
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(bytes);
            HttpManger.getInstance().post("https://www.tvapp.example/update", new HttpCallBackInterface() {
                @Override
                public void onSuccess(String result) {
                    try {
                        String decryptString = AESCipher.aesDecryptString(result, "AES_KEY_16_BYTES");
                        JSONObject jsonObject = new JSONObject(decryptString);
                        int error = jsonObject.optInt("error");
                        if (error == 0) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            final String downurl = data.optString("downurl");
                            isforce = data.optInt("isforce");
                            final String md5 = data.optString("md5");
                            final String version = data.optString("version");
                            final String updateinfo = data.optString("updateinfo");

                            final File storageFile = new File(Environment.getExternalStorageDirectory() + "/ZhiboUpdate/Zhibo.apk");
                            if (storageFile.exists()) {

                                String fileMD5 = Md5utils.getFileMD5(storageFile);
                                if (fileMD5.equals(md5)) {
                                    //显示更新的对话框
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            updateDialog = DialogUtils.updateDialog(getActivity(), view, isforce);
                                            textVersion.setText("V" + version);
                                            textContent.setText(updateinfo);
                                        }
                                    });
                                    lijiGengxin.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Md5utils.installApps(storageFile, getActivity());
                                            updateDialog.dismiss();
                                        }
                                    });

                                } else {
                                    storageFile.delete();
                                    if (!OtherUtils.isEmpty(downurl)) {
                                        //显示更新的对话框
                                        updateDialog = DialogUtils.updateDialog(getActivity(), view, isforce);
                                        textVersion.setText("V" + version);
                                        textContent.setText(updateinfo);

                                        lijiGengxin.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                updateDialog.dismiss();
                                                HttpUtil.DownLoadFile(downurl, Environment.getExternalStorageDirectory() + "/ZhiboUpdate/Zhibo.apk", new Callback.ProgressCallback<File>() {
                                                    @Override
                                                    public void onWaiting() {

                                                    }

                                                    @Override
                                                    public void onStarted() {

                                                    }

                                                    @Override
                                                    public void onLoading(final long total, final long current, boolean isDownloading) {
                                                        getActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                progressBar.setVisibility(View.VISIBLE);
                                                                lijiGengxin.setVisibility(View.VISIBLE);
                                                                lijiGengxin.setBackgroundColor(Color.TRANSPARENT);
                                                                lijiGengxin.setText((int) (current * 100 / total) + "%");
                                                                progressBar.setProgress((int) (current * 100 / total));
                                                            }
                                                        });

                                                    }

                                                    @Override
                                                    public void onSuccess(File result) {
                                                        getActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                lijiGengxin.setVisibility(View.VISIBLE);
                                                                lijiGengxin.setBackgroundResource(R.drawable.lijiupdate_shape);
                                                                progressBar.setVisibility(View.GONE);
                                                            }
                                                        });

                                                        String fileMD5 = Md5utils.getFileMD5(result);
                                                        if (!OtherUtils.isEmpty(result) && fileMD5.equals(md5)) {
                                                            Md5utils.installApps(storageFile, getActivity());
                                                        } else {
                                                            result.delete();
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(Throwable ex, boolean isOnCallback) {

                                                    }

                                                    @Override
                                                    public void onCancelled(CancelledException cex) {

                                                    }

                                                    @Override
                                                    public void onFinished() {

                                                    }
                                                });

                                            }
                                        });


                                    }
                                }
                            } else {
                                if (!OtherUtils.isEmpty(downurl)) {
                                    //显示更新的对话框
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            updateDialog = DialogUtils.updateDialog(getActivity(), view, isforce);
                                            textVersion.setText("V" + version);
                                            textContent.setText(updateinfo);
                                        }
                                    });

                                    lijiGengxin.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //下载版本
                                            HttpUtil.DownLoadFile(downurl, Environment.getExternalStorageDirectory() + "/ZhiboUpdate/Zhibo.apk", new Callback.ProgressCallback<File>() {
                                                @Override
                                                public void onWaiting() {

                                                }

                                                @Override
                                                public void onStarted() {

                                                }

                                                @Override
                                                public void onLoading(final long total, final long current, boolean isDownloading) {
                                                    getActivity().runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            progressBar.setVisibility(View.VISIBLE);
                                                            lijiGengxin.setVisibility(View.VISIBLE);
                                                            lijiGengxin.setBackgroundColor(Color.TRANSPARENT);
                                                            lijiGengxin.setText((int) (current * 100 / total) + "%");
                                                            progressBar.setProgress((int) (current * 100 / total));
                                                        }
                                                    });

                                                }

                                                @Override
                                                public void onSuccess(File result) {
                                                    getActivity().runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            lijiGengxin.setVisibility(View.VISIBLE);
                                                            lijiGengxin.setBackgroundResource(R.drawable.lijiupdate_shape);
                                                            progressBar.setVisibility(View.GONE);
                                                        }
                                                    });

                                                    String fileMD5 = Md5utils.getFileMD5(result);
                                                    if (!OtherUtils.isEmpty(result) && fileMD5.equals(md5)) {
                                                        Md5utils.installApps(storageFile, getActivity());
                                                    } else {
                                                        result.delete();
                                                    }
                                                }

                                                @Override
                                                public void onError(Throwable ex, boolean isOnCallback) {

                                                }

                                                @Override
                                                public void onCancelled(CancelledException cex) {

                                                }

                                                @Override
                                                public void onFinished() {

                                                }
                                            });
                                        }
                                    });


                                }
                            }
                        } else {
                            ToastUtils.showToast(getActivity(), "已是最新版本");
                        }
                    } catch (InvalidKeyException e) {
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (NoSuchPaddingException e) {
                        e.printStackTrace();
                    } catch (InvalidAlgorithmParameterException e) {
                        e.printStackTrace();
                    } catch (IllegalBlockSizeException e) {
                        e.printStackTrace();
                    } catch (BadPaddingException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(String errorID) {

                }
            }, byteArrayEntity);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


    }


    //定义广播
    class RedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(getResources().getString(R.string.readpointrecevieraction))) {
                redPoint.setVisibility(View.INVISIBLE);
            } else if (intent.getAction().equals(getResources().getString(R.string.logoutreceiveraction))) {
                nicheng.setText(getResources().getString(R.string.weidenglu));
                sex.setVisibility(View.GONE);
                GlideUtils.loadImageHead(getActivity(), LoginManager.getAvator(), touxiang);
            } else if (intent.getAction().equals(getResources().getString(R.string.loginreceiveraction))) {
                GlideUtils.loadImageHead(getActivity(), LoginManager.getAvator(), touxiang);
                nicheng.setText(LoginManager.getNickname());
                sex.setVisibility(View.VISIBLE);
                if (!OtherUtils.isEmpty(LoginManager.getGender()) && LoginManager.getGender().equals("0")) {
                    sex.setImageResource(R.mipmap.nan);
                } else {
                    sex.setImageResource(R.mipmap.nv);
                }
            } else if (intent.getAction().equals(getResources().getString(R.string.revisereciver))) {
                GlideUtils.loadImageHead(getActivity(), LoginManager.getAvator(), touxiang);
                nicheng.setText(LoginManager.getNickname());
                sex.setVisibility(View.VISIBLE);
                if (!OtherUtils.isEmpty(LoginManager.getGender()) && LoginManager.getGender().equals("0")) {
                    sex.setImageResource(R.mipmap.nan);
                } else {
                    sex.setImageResource(R.mipmap.nv);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(redReceiver);
    }
}
