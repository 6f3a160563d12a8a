/*
 * Lets the user share to one of five social platforms through the Umeng share library, and fetches
 * share info from a server. attachLayoutRes supplies the layout. initViews binds the five platform
 * buttons to onClick, which tells them apart by view id and starts a ShareAction for the matching
 * platform. initData requests share info over HTTP and runs the response body through AES
 * decryption. All share actions report to one shared listener, and onActivityResult forwards
 * activity results to UMShareAPI so that shares finished in another app can report back.
 */
package com.pelvirel.free.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.pelvirel.free.R;
import com.pelvirel.free.http.HttpCallBackInterface;
import com.pelvirel.free.http.HttpManger;
import com.pelvirel.free.utils.AESCipher;
import com.pelvirel.free.utils.ToastUtils;
import com.pelvirel.free.utils.ViewUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class ShareActivity extends BaseActivity implements View.OnClickListener {
    private TextView qq;
    private TextView qqZone;
    private TextView weibo;
    private TextView weixin;
    private TextView pengyouquan;

    /**
     * One listener is shared by every share action built in onClick. Only a successful share gives
     * visible feedback.
     */
    private UMShareListener mUmShareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // The toast text is the fixed prefix followed by the platform's string form.
            ToastUtils.showToast(ShareActivity.this, "分享成功" + platform.toString());
        }

        /**
         * @descrption 分享失败的回调
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        /**
         * @descrption 分享取消的回调
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    @Override
    protected int attachLayoutRes() {
        return R.layout.share_layout;
    }

    @Override
    protected void initViews() {
        // Each of these ids must exist in share_layout. Every button gets this activity as its
        // click listener, and onClick tells them apart by id.
        qq = ViewUtils.find(this, R.id.qq);
        qqZone = ViewUtils.find(this, R.id.qqZone);
        weibo = ViewUtils.find(this, R.id.weibo);
        weixin = ViewUtils.find(this, R.id.weixin);
        pengyouquan = ViewUtils.find(this, R.id.pengyouquan);
        qq.setOnClickListener(this);
        qqZone.setOnClickListener(this);
        weibo.setOnClickListener(this);
        weixin.setOnClickListener(this);
        pengyouquan.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        String appApiHost = "http://www.share-api.example/shareinfo";

        // The callback receives the raw response body as a string. Nothing is done on failure.
        HttpManger.getInstance().getUrl(appApiHost, new HttpCallBackInterface() {
            @Override
            public void onSuccess(String result) {
                try {
                    String secret = "YOUR_AES_KEY_16B";
                    // Each checked exception the decryption can throw is caught and only printed,
                    // so a malformed or undecryptable body never propagates out of onSuccess.
                    AESCipher.aesDecryptString(result, secret);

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
            public void onFailure(String errorID) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        // An id that matches no case falls through the switch and does nothing.
        switch (v.getId()) {
            case R.id.qq:
                ToastUtils.showToast(this, "qq分享");
                //新建一个QQ分享对象
                UMWeb web = new UMWeb("http://www.baidu.com");
                web.setTitle("This is " + " title");
                web.setDescription("my description");
                try {
                    // A new ShareAction is built on every click. setCallback routes the outcome to
                    // mUmShareListener, and any exception thrown while starting the share is
                    // caught and printed, so the activity keeps running.
                    new ShareAction(this)
                            .setPlatform(SHARE_MEDIA.QQ)
                            .withText("hello")
                            .setCallback(mUmShareListener)
                            .withMedia(web)
                            .share();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // This branch and the remaining ones follow the same pattern as the QQ branch, without
            // web media, and differ only in the SHARE_MEDIA target.
            case R.id.qqZone:
                ToastUtils.showToast(this, "qq空间分享");
                try {
                    new ShareAction(this)
                            .setPlatform(SHARE_MEDIA.QZONE)
                            .withText("hello")
                            .setCallback(mUmShareListener)
                            .share();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.weibo:
                ToastUtils.showToast(this, "微博分享");
                try {
                    new ShareAction(this)
                            .setPlatform(SHARE_MEDIA.SINA)
                            .withText("hello")
                            .setCallback(mUmShareListener)
                            .share();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.weixin:
                ToastUtils.showToast(this, "微信分享");
                try {
                    new ShareAction(this)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .withText("hello")
                            .setCallback(mUmShareListener)
                            .share();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.pengyouquan:
                ToastUtils.showToast(this, "朋友圈分享");
                try {
                    // WEIXIN_CIRCLE posts to the WeChat Moments timeline, while the WEIXIN branch
                    // above shares to a chat.
                    new ShareAction(this)
                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withText("hello")
                            .setCallback(mUmShareListener)
                            .share();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base handling runs first. The result is then handed to the share library, which uses
        // it to deliver the outcome of shares done in another app to mUmShareListener.
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        Log.d("result", "onActivityResult");
    }
}
