/*
 * Backs the personal page: it wires one click handler for the page rows and the share-panel
 * buttons, and on initData starts two encrypted network calls. loadData posts an AES-encrypted
 * page request, decrypts the reply and compares the first item's created time with the value
 * stored under the redPoint preference to show or hide the badge; RedReceiver hides the badge
 * again on a broadcast. share fetches and decrypts share metadata into the icon, url, title and
 * content fields, which ShareToOther later passes on. panduanGengxin asks the server about an
 * update and offers a cached package whose MD5 matches, or downloads one with progress and then
 * installs it.
 */
package com.pelvirel.free.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.pelvirel.free.R;
import com.pelvirel.free.activity.LoginActivity2;
import com.pelvirel.free.activity.MessageActivity;
import com.pelvirel.free.callback.ComCallback;
import com.pelvirel.free.http.HttpCallBackInterface;
import com.pelvirel.free.http.HttpManger;
import com.pelvirel.free.http.HttpUtil;
import com.pelvirel.free.http.JsonUtils;
import com.pelvirel.free.manager.LoginData;
import com.pelvirel.free.manager.LoginManager;
import com.pelvirel.free.utils.AESCipher;
import com.pelvirel.free.utils.DateUtils;
import com.pelvirel.free.utils.DialogUtils;
import com.pelvirel.free.utils.Md5utils;
import com.pelvirel.free.utils.OtherUtils;
import com.pelvirel.free.utils.SharedPreferencesUtils;
import com.pelvirel.free.utils.ToastUtils;
import com.pelvirel.free.utils.ViewUtils;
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

/**
 * Implements both listener interfaces itself, so one onClick switch serves every clickable view
 * here and onRefresh is the refresh layout's callback.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener {
    /**
     * ButterKnife fills the annotated fields below from the matching ids of the inflated layout.
     */
    @BindView(R.id.rl_login)
    RelativeLayout loginRell;
    /**
     * Badge that loadData shows or hides and RedReceiver hides.
     */
    @BindView(R.id.redPoint)
    TextView redPoint;
    @BindView(R.id.rl_share)
    RelativeLayout rlShare;
    @BindView(R.id.rl_update)
    RelativeLayout rlUpdate;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.tv_version)
    TextView tv_version;
    @BindView(R.id.system_news)
    RelativeLayout systemNews;

    /**
     * True until the share row is first tapped; that first tap builds the bottom dialog, and later
     * taps reuse it.
     */
    private boolean isFirstShare = true;
    /**
     * Share panel inflated once in initViews; its five buttons send their clicks back to onClick.
     */
    private View dialogView;
    /**
     * Created on the first share tap and null before it; it is also handed to OtherUtils.ShareToQQ
     * with every share.
     */
    private Dialog dialog;
    private TextView pengyouquan, weibo, qq, weixin, qqZone;
    /**
     * Share targets for ShareToOther; onClick checks installation for the WEIXIN_CIRCLE and QZONE
     * targets through the WEIXIN and QQ constants.
     */
    private SHARE_MEDIA mediaQq = SHARE_MEDIA.QQ;
    private SHARE_MEDIA mediaWeixin = SHARE_MEDIA.WEIXIN;
    private SHARE_MEDIA mediaQzone = SHARE_MEDIA.QZONE;
    private SHARE_MEDIA mediaWeixinCircle = SHARE_MEDIA.WEIXIN_CIRCLE;
    private SHARE_MEDIA mediaSina = SHARE_MEDIA.SINA;
    /**
     * Share metadata, kept as empty strings until share() gets a reply whose error is "0", so a
     * share made before then sends empty values.
     */
    private String icon = "", url = "", title = "", content = "";
    /**
     * Dialog from the latest update check, kept in a field so the install and download click
     * handlers can dismiss it.
     */
    private Dialog updateDialog;
    /**
     * isforce from the latest update reply, passed to DialogUtils.updateDialog when the dialog is
     * built.
     */
    private int isforce;
    /**
     * Registered in initReceiver and unregistered in onDestroy.
     */
    private RedReceiver redReceiver;


    @Override
    protected void initParams() {


    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initViews() {
        // Prefixes the version name with V, so a version name of 1.2.0 is shown as V1.2.0.
        tv_version.setText("V" + Md5utils.getVersionName(getActivity()));
        systemNews.setOnClickListener(this);
        rlUpdate.setOnClickListener(this);
        rlShare.setOnClickListener(this);
        loginRell.setOnClickListener(this);
        // Pull-to-refresh is hooked to onRefresh but disabled two lines down, so the gesture is
        // never offered on this page.
        refreshLayout.setColorSchemeResources(R.color.refreshcolor);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnabled(false);
        // The panel is inflated once here, so its button listeners are attached only one time and
        // the share dialog reuses the same view.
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
        // Pairs with the unregister call in onDestroy.
        initReceiver();
    }

    /**
     * Listens for the redpoint action so that code outside this fragment can clear the badge; the
     * receiver is registered on the host activity.
     */
    private void initReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.pelvirel.free.redpoint");
        redReceiver = new RedReceiver();
        getActivity().registerReceiver(redReceiver, intentFilter);
    }

    @Override
    protected void initData() {
        // Starts the badge check and the share-info fetch; both results arrive later through
        // callbacks.
        loadData();
        share();
    }

    /**
     * GETs share metadata, decrypts the trimmed body and copies four strings from its data object
     * into the fields only when error is the string "0". A decryption failure is printed and the
     * fields keep their previous values; network errors, cancellation and completion are ignored.
     */
    public void share() {
        HttpUtil.Get("http://www.media-portal.example/shareinfo", null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty body is skipped, leaving the fields unchanged.
                if (!OtherUtils.isEmpty(result)) {
                    String share = null;
                    try {
                        share = AESCipher.aesDecryptString(result.trim(), "YOUR_16_BYTE_KEY");
                        // Parsed with fastjson here, while loadData and panduanGengxin use
                        // org.json.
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
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Encrypts the request built from "1", posts it as the raw body, and on reply sets the badge
     * from the first item's created time compared with the time last stored under the redPoint
     * key.
     */
    private void loadData() {
        String pageJson = JsonUtils.String2JsonABC("1").toString();
        try {
            byte[] bytes = AESCipher.aesEncryptString(pageJson, "YOUR_16_BYTE_KEY");
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(bytes);
            HttpManger.getInstance().post("http://www.media-portal.example/news", new HttpCallBackInterface() {
                @Override
                public void onSuccess(String result) {

                    String aesDecryptString = null;
                    try {
                        // The reply is decrypted with the same key that encrypted the request.
                        aesDecryptString = AESCipher.aesDecryptString(result, "YOUR_16_BYTE_KEY");
                        JSONObject jsonObject = new JSONObject(aesDecryptString);
                        // optInt yields 0 when error is absent, so a reply without that field is
                        // handled as success.
                        int error = jsonObject.optInt("error");
                        if (error == 0) {//无错误
                            JSONArray optJSONArray = jsonObject.optJSONArray("data");
                            // Only the first entry of the data array is examined.
                            JSONObject data = optJSONArray.optJSONObject(0);
                            String created = data.optString("created");
                            String redPointTime = SharedPreferencesUtils.getStringData("redPoint");
                            // With a stored time, the new created time is saved and then compared;
                            // if created is one day after the stored time the difference is
                            // 86,400,000 ms and the badge shows, while equal times give 0 and hide
                            // it.
                            if (!OtherUtils.isEmpty(redPointTime)) {
                                // Saving before comparing makes the next load compare against this
                                // item, so the badge comes back only when a later load finds a
                                // newer created time.
                                SharedPreferencesUtils.setStringData("redPoint", created);
                                Date date = DateUtils.stringToDate(created);
                                Date redPointDate = DateUtils.stringToDate(redPointTime);
                                // Millisecond difference; redPointTime was read before the save
                                // above, so it still holds the previous time.
                                long time = date.getTime() - redPointDate.getTime();
                                if (time > 0) {
                                    // Visibility changes are posted to the badge view so they run
                                    // on its UI thread rather than in the callback.
                                    redPoint.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            redPoint.setVisibility(View.VISIBLE);
                                        }
                                    });
                                } else {
                                    redPoint.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            redPoint.setVisibility(View.INVISIBLE);
                                        }
                                    });
                                }
                            } else {
                                // Nothing stored yet: this item's time is remembered and the badge
                                // is shown without any comparison.
                                SharedPreferencesUtils.setStringData("redPoint", created);
                                redPoint.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (InvalidKeyException e) {
                        // Any decryption or JSON failure is printed and leaves the badge as it
                        // was.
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

                // Network failures are ignored and the badge keeps its current state.
                @Override
                public void onFailure(String errorID) {

                }
            }, byteArrayEntity);
        } catch (InvalidKeyException e) {
            // If encrypting the request fails, nothing is posted.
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
    public void onRefresh() {


    }

    @Override
    public void onClick(View v) {
        // Page rows and share-panel buttons all share this fragment as listener and are told apart
        // by view id.
        switch (v.getId()) {
            case R.id.system_news:
                Intent intent = new Intent(getActivity(), MessageActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_login:
                // A recorded login is first checked remotely through LoginData.loginYanzheng;
                // without one the login screen opens at once.
                if (LoginManager.loginCheck()) {
                    LoginData.loginYanzheng(new ComCallback() {
                        @Override
                        public void success(String str) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(str);
                                String error = jsonObject.optString("error");
                                // On error "0" the returned profile fields replace the stored ones
                                // and a toast confirms it.
                                if (!OtherUtils.isEmpty(error) && error.equals("0")) {
                                    JSONObject data = jsonObject.optJSONObject("data");
                                    LoginManager.saveUserid(data.optString("userid"));
                                    LoginManager.saveNickname(data.optString("nickname"));
                                    LoginManager.saveMobile(data.optString("mobile"));
                                    LoginManager.saveAvator(data.optString("avatar"));
                                    LoginManager.saveGender(data.optString("gender"));
                                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.zhanghaoyidneglu));
                                } else {
                                    // Any other error, including a missing one since optString
                                    // then yields an empty string, clears all stored profile
                                    // fields plus the token and its time, then opens the login
                                    // screen.
                                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.zhanghaozaiqitashebei));
                                    LoginManager.saveUserid("");
                                    LoginManager.saveNickname("");
                                    LoginManager.saveMobile("");
                                    LoginManager.saveAvator("");
                                    LoginManager.saveGender("");
                                    LoginManager.saveToken("");
                                    LoginManager.saveTokentime("");
                                    Intent intent1 = new Intent(getActivity(), LoginActivity2.class);
                                    startActivity(intent1);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void failed(String str) {
                            // A failed check shows the same toast and opens the login screen, but
                            // unlike the error branch it leaves stored profile data in place.
                            ToastUtils.showToast(getActivity(), getResources().getString(R.string.zhanghaozaiqitashebei));
                            Intent intent1 = new Intent(getActivity(), LoginActivity2.class);
                            startActivity(intent1);
                        }
                    });


                } else {
                    Intent intent1 = new Intent(getActivity(), LoginActivity2.class);
                    startActivity(intent1);
                }
                break;
            case R.id.weibo:
                // Each share button asks UMShareAPI whether the target app is installed and shows
                // a toast instead of sharing when it is not.
                if (!UMShareAPI.get(getActivity()).isInstall(getActivity(), mediaSina)) {
                    ToastUtils.showToast(getActivity(), "请先装微博,再分享");
                } else {
                    ShareToOther(mediaSina);
                }
                break;
            case R.id.qq:
                if (!UMShareAPI.get(getActivity()).isInstall(getActivity(), mediaQq)) {
                    ToastUtils.showToast(getActivity(), "请先装qq,再分享");
                } else {
                    ShareToOther(mediaQq);
                }
                break;
            case R.id.weixin:
                if (!UMShareAPI.get(getActivity()).isInstall(getActivity(), mediaWeixin)) {
                    ToastUtils.showToast(getActivity(), "请先装微信,再分享");
                } else {
                    ShareToOther(mediaWeixin);
                }
                break;
            case R.id.pengyouquan:
                // Installation is checked through mediaWeixin although the share goes to
                // mediaWeixinCircle.
                if (!UMShareAPI.get(getActivity()).isInstall(getActivity(), mediaWeixin)) {
                    ToastUtils.showToast(getActivity(), "请先装微信,再分享");
                } else {
                    ShareToOther(mediaWeixinCircle);
                }
                break;
            case R.id.qqZone:
                // Installation is checked through mediaQq although the share goes to mediaQzone.
                if (!UMShareAPI.get(getActivity()).isInstall(getActivity(), mediaQq)) {
                    ToastUtils.showToast(getActivity(), "请先装qq,再分享");
                } else {
                    ShareToOther(mediaQzone);
                }
                break;
            case R.id.rl_update:
                panduanGengxin();
                break;
            case R.id.rl_share:
                // The first tap creates and shows the dialog through DialogUtils.show; later taps
                // dismiss it if open and show it again, so dialogView is only ever placed in that
                // one dialog.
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
        }
    }

    /**
     * Posts the encrypted current version name and, when the reply's error is 0, offers the update
     * in a dialog built from updatedialog_layout. A package already at the fixed path whose MD5
     * equals the reply's md5 is installed directly from the button; a file whose MD5 differs is
     * deleted and downloaded again, and with no file the download starts on the button tap. Any
     * other error code shows a toast instead.
     */
    private void panduanGengxin() {
        // A fresh view is inflated for each check, so the dialog, button and progress bar belong
        // to this check only.
        final View view = View.inflate(getActivity(), R.layout.updatedialog_layout, null);
        final TextView lijiGengxin = ViewUtils.find(view, R.id.lijigengxinId);
        final ProgressBar progressBar = ViewUtils.find(view, R.id.progressbar);
        final TextView textContent = ViewUtils.find(view, R.id.update_content);
        final TextView textVersion = ViewUtils.find(view, R.id.lijiVersion);
        // The body is the version name wrapped by JsonUtils.String2JsonABC, encrypted with the
        // same key as loadData's request.
        String s = JsonUtils.String2JsonABC(Md5utils.getVersionName(getActivity())).toString();
        try {
            final byte[] bytes = AESCipher.aesEncryptString(s, "YOUR_16_BYTE_KEY");
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(bytes);
            HttpManger.getInstance().post("https://www.media-portal.example/update", new HttpCallBackInterface() {
                @Override
                public void onSuccess(String result) {
                    String aesdecrypt = null;
                    try {
                        aesdecrypt = AESCipher.aesDecryptString(result, "YOUR_16_BYTE_KEY");
                        JSONObject jsonObject = new JSONObject(aesdecrypt);
                        int error = jsonObject.optInt("error");
                        if (error == 0) {
                            JSONObject data = jsonObject.optJSONObject("data");
                            final String downurl = data.optString("downurl");
                            // Stored in the field so the dialog built in the runnables below uses
                            // this reply's value.
                            isforce = data.optInt("isforce");
                            final String md5 = data.optString("md5");
                            final String version = data.optString("version");
                            final String updateinfo = data.optString("updateinfo");
                            // The same path serves the existence check, the download target and
                            // the install, so all three must stay in step.
                            final File storageFile = new File(Environment.getExternalStorageDirectory() + "/ZhiboUpdate/Zhibo.apk");
                            if (storageFile.exists()) {
                                String fileMD5 = Md5utils.getFileMD5(storageFile);
                                // Matching MD5: the cached package is offered, and the button
                                // installs it without downloading.
                                if (fileMD5.equals(md5)) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            updateDialog = DialogUtils.updateDialog(getActivity(), view, isforce);
                                            textVersion.setText("V" + version);
                                            textContent.setText(updateinfo);
                                        }
                                    });
                                    // The listener dismisses updateDialog, which the runnable
                                    // above assigns when it builds the dialog.
                                    lijiGengxin.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Md5utils.installApps(storageFile, getActivity());
                                            updateDialog.dismiss();
                                        }
                                    });
                                } else {
                                    // A file whose MD5 differs is deleted; a new download is
                                    // offered only when downurl is non-empty.
                                    storageFile.delete();
                                    if (!OtherUtils.isEmpty(downurl)) {
                                        updateDialog = DialogUtils.updateDialog(getActivity(), view, isforce);
                                        textVersion.setText("V" + version);
                                        textContent.setText(updateinfo);
                                        lijiGengxin.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // In this branch the dialog closes as the download
                                                // starts.
                                                updateDialog.dismiss();
                                                // Download target is the same path as storageFile.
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
                                                                // While loading, the button becomes a transparent
                                                                // percentage label.
                                                                lijiGengxin.setBackgroundColor(Color.TRANSPARENT);
                                                                lijiGengxin.setText(current * 100 / total + "%");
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

                                                    // Download errors, cancellation and completion are
                                                    // not reported to the user.
                                                    @Override
                                                    public void onError(Throwable ex, boolean isOnCallback) {

                                                    }

                                                    @Override
                                                    public void onCancelled(Callback.CancelledException cex) {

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
                                // No cached package: the dialog is offered only when downurl is
                                // non-empty.
                                if (!OtherUtils.isEmpty(downurl)) {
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
                                            // Same download flow as the mismatch branch above,
                                            // except the dialog stays open, so its progress bar
                                            // and button show the percentage.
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
                                                            lijiGengxin.setText(current * 100 / total + "%");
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
                                                public void onCancelled(Callback.CancelledException cex) {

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
                            // Any non-zero error code is shown as already up to date.
                            ToastUtils.showToast(getActivity(), "已是最新版本");
                        }
                    } catch (InvalidKeyException e) {
                        // Decryption or JSON failures are printed and no dialog appears.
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

                // Network failure shows nothing to the user.
                @Override
                public void onFailure(String errorID) {

                }
            }, byteArrayEntity);
        } catch (InvalidKeyException e) {
            // If encrypting the request fails, no check is sent.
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

    /**
     * Passes the share fields filled by share() and the share dialog to OtherUtils.ShareToQQ for
     * whichever target was chosen.
     */
    private void ShareToOther(SHARE_MEDIA media) {
        OtherUtils.ShareToQQ(media, getActivity(), url, content, title, icon, dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here and page end in onPause are reported to MobclickAgent under the same
        // name, so each visit is paired.
        MobclickAgent.onPageStart("MineFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MineFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration on the host activity made in initReceiver.
        getActivity().unregisterReceiver(redReceiver);
    }

    /**
     * Hides the badge when the redpoint broadcast arrives; the action check repeats the filter set
     * in initReceiver.
     */
    class RedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.pelvirel.free.redpoint")) {
                redPoint.setVisibility(View.INVISIBLE);
            }
        }
    }
}
