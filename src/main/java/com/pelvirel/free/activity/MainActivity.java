/*
 * Runs the app's home screen: a three-page tabbed ViewPager (broadcast TV, saved collection
 * records sorted by TimeComparator, and a "mine" page) whose selected page sets the header title
 * and background. After initViews builds the pager, initData caches share info and runs an
 * AES-encrypted update check. A reply with error 0 may offer an update dialog that either installs
 * a cached APK or downloads one and checks its MD5. Any other error code advances an "isShare"
 * preference that can open the share dialog built in gotoshare. onResume binds ClipService and
 * repeats the update check while the last reply had isforce set to 1, and onClick serves both the
 * share dialog buttons and the search button.
 */
package com.pelvirel.free.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pelvirel.free.R;
import com.pelvirel.free.app.Constants;
import com.pelvirel.free.byl_window.ClipService;
import com.pelvirel.free.entity.DbCollectBean;
import com.pelvirel.free.fragment.BroadcastTvFragment;
import com.pelvirel.free.fragment.CollectionManagerFragment;
import com.pelvirel.free.fragment.MineFragment2;
import com.pelvirel.free.http.HttpCallBackInterface;
import com.pelvirel.free.http.HttpManger;
import com.pelvirel.free.http.HttpUtil;
import com.pelvirel.free.http.JsonUtils;
import com.pelvirel.free.utils.AESCipher;
import com.pelvirel.free.utils.DbUtils;
import com.pelvirel.free.utils.DialogUtils;
import com.pelvirel.free.utils.Md5utils;
import com.pelvirel.free.utils.OtherUtils;
import com.pelvirel.free.utils.SharedPreferencesUtils;
import com.pelvirel.free.utils.TimeComparator;
import com.pelvirel.free.utils.ToastUtils;
import com.pelvirel.free.utils.ViewUtils;
import com.pelvirel.free.view.MyFragmentPagerAdapter;
import com.pelvirel.free.view.SlidingTabLayout;
import com.pelvirel.free.view.VqsViewPager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * A single click listener (this activity) serves the header views and every share dialog button,
 * and onClick tells them apart by view id.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Header container whose visibility and background setTopTitle switches per page.
     */
    @BindView(R.id.fl_love_layout)
    RelativeLayout flLoveLayout;
    @BindView(R.id.rl_back)
    FrameLayout rlBack;
    @BindView(R.id.tv_search)
    RelativeLayout tvsearch;
    @BindView(R.id.fl_title)
    FrameLayout flTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Holds the three fragments, and its page position is what setTopTitle switches on.
     */
    @BindView(R.id.main_viewpager)
    VqsViewPager mainViewpager;

    @BindView(R.id.headTab)
    SlidingTabLayout headTab;
    /**
     * The adapter pairs mFragments and tabtitles by index, so both lists must keep the same page
     * order.
     */
    private MyFragmentPagerAdapter fragmentPagerAdapter;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private List<String> tabtitles = new ArrayList<>();


    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_main;
    }


    /**
     * Int read from the launching intent and passed to BroadcastTvFragment, and 0 when the "data"
     * key is absent.
     */
    private int data;

    @Override
    protected void initViews() {

        // Requires the starting intent to carry an extras bundle, because getExtras() returns null
        // when it has none.
        data = getIntent().getExtras().getInt("data");

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Sets the header background for page 0 here, because the pager starts on page 0 and
        // onPageSelected is not fired for it.
        flLoveLayout.setBackground(getResources().getDrawable(R.drawable.transprent));
        rlBack.setOnClickListener(this);
        tvsearch.setOnClickListener(this);

        // With three pages, a limit of 3 keeps every other page attached, so fragments are not
        // rebuilt when swiping between tabs.
        mainViewpager.setOffscreenPageLimit(3);
        tabtitles = Arrays.asList(getResources().getStringArray(R.array.main_tabs));


        List<DbCollectBean> allCollect = DbUtils.findAllCollect();
        TimeComparator timeComparator = new TimeComparator();
        // Sorting is skipped when OtherUtils.isEmpty reports no saved records, and the possibly
        // unsorted list is still handed to the collection page.
        if (!OtherUtils.isEmpty(allCollect)) {
            Collections.sort(allCollect, timeComparator);
        }
        // Insertion order fixes the page positions 0, 1 and 2 that setTopTitle and the main_tabs
        // titles rely on.
        mFragments.add(BroadcastTvFragment.newInstance(data));
        // The cast requires DbUtils.findAllCollect to return an ArrayList instance, or a
        // ClassCastException is thrown here.
        mFragments.add(CollectionManagerFragment.newInstance((ArrayList<DbCollectBean>) allCollect));
        mFragments.add(MineFragment2.newInstance());
        fragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragments, tabtitles);
        mainViewpager.setAdapter(fragmentPagerAdapter);
        headTab.setViewPager(mainViewpager);
        // Selecting the current item 0 does not trigger onPageSelected, so the initial header
        // comes from the settings made earlier in this method.
        mainViewpager.setCurrentItem(0);

        mainViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only page selection updates the header, and scrolling between pages leaves it as
                // it was.
                setTopTitle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onDestroy() {

        // Broadcasts a bare intent with this action string before teardown, so whatever receiver
        // is registered for it can react to this screen closing.
        Intent intent = new Intent();
        intent.setAction("com.pelvirel.free.byl_window.OnePixelActivity");
        sendBroadcast(intent);

        // connection is assigned where it is declared, so this check passes and the binding made
        // in onResume is released here.
        if (connection != null) {
            unbindService(connection);
        }
        super.onDestroy();
    }

    /**
     * Maps page positions 0, 1 and 2 to header text, visibility and background, and any other
     * position leaves the header untouched. Page 2 hides the header container but still sets its
     * background for when it is shown again.
     */
    private void setTopTitle(int position) {
        switch (position) {
            case 0:
                flLoveLayout.setVisibility(View.VISIBLE);
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(getString(R.string.fragment_broadcastTv_title));
                flLoveLayout.setBackground(getResources().getDrawable(R.drawable.transprent));
                break;
            case 1:
                flLoveLayout.setVisibility(View.VISIBLE);
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(getString(R.string.fragment_collection_title));
                flLoveLayout.setBackground(getResources().getDrawable(R.drawable.tab_shadow_bottom));
                break;
            case 2:
                flLoveLayout.setVisibility(View.GONE);
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(getString(R.string.fragment_mine_title));
                flLoveLayout.setBackground(getResources().getDrawable(R.drawable.tab_shadow_bottom));
                break;
        }
    }

    /**
     * Back-press state: 0 means no pending first press, otherwise it holds the first press time in
     * milliseconds (or, after a quick second press, the gap between presses).
     */
    protected long timeDValue = 0;
    public boolean isManager = true;


    @Override
    protected void initData() {
        // Both calls are asynchronous, so the share info from share() may not yet be stored when
        // the update reply reaches gotoshare, which then fetches it itself.
        share();
        panduanGengxin();
    }


    /**
     * Fetches share info and stores the raw response under "shareData". gotoshare later
     * AES-decrypts that string, so it is kept exactly as received. Failures are ignored and any
     * earlier cached value stays.
     */
    public void share() {
        HttpUtil.Get("http://www.app.example/shareinfo", null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                SharedPreferencesUtils.setStringData("shareData", result);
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
     * Update dialog created from the update reply and dismissed when the cached APK install is
     * started.
     */
    private Dialog updateDialog;
    /**
     * Force flag from the update reply. It is passed to DialogUtils.updateDialog and, when 1,
     * makes onResume run the check again.
     */
    private int isforce;

    /**
     * Posts the encrypted version name, decrypts the reply and picks one of three update paths, or
     * falls back to the share counter when the reply's error is nonzero.
     */
    private void panduanGengxin() {


        // The dialog view and its children are inflated before the request so the reply handlers
        // and click listeners can all capture them.
        final View view = View.inflate(MainActivity.this, R.layout.updatedialog_layout, null);
        final TextView lijiGengxin = ViewUtils.find(view, R.id.lijigengxinId);
        final ProgressBar progressBar = ViewUtils.find(view, R.id.progressbar);
        final TextView textContent = ViewUtils.find(view, R.id.update_content);
        final TextView textVersion = ViewUtils.find(view, R.id.lijiVersion);


        // Builds the request JSON from the app's version name, then encrypts it with the same
        // fixed key used to decrypt the reply and share data.
        String versionJson = JsonUtils.String2JsonABC(Md5utils.getVersionName(MainActivity.this)).toString();
        try {
            byte[] bytes = AESCipher.aesEncryptString(versionJson, "YOUR_AES_KEY_16B");
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(bytes);
            // The encrypted bytes are sent as the raw POST body, and crypto failures before
            // sending skip the request entirely.
            HttpManger.getInstance().post("https://www.app.example/update", new HttpCallBackInterface() {
                @Override
                public void onSuccess(String result) {
                    try {
                        String decryptString = AESCipher.aesDecryptString(result, "YOUR_AES_KEY_16B");
                        JSONObject jsonObject = new JSONObject(decryptString);
                        final int error = jsonObject.optInt("error");
                        // error 0 leads to the update paths. Any other value runs the share
                        // counter instead.
                        if (error == 0) {
                            JSONObject data = jsonObject.optJSONObject("data");

                            final String downurl = data.optString("downurl");
                            isforce = data.optInt("isforce");
                            final String md5 = data.optString("md5");
                            final String version = data.optString("version");
                            final String updateinfo = data.optString("updateinfo");
                            // Fixed APK path on external storage, used both to find a previously
                            // downloaded file and as the download target.
                            final File storageFile = new File(Environment.getExternalStorageDirectory() + "/ZhiboUpdate/Zhibo.apk");
                            // Three cases: the file exists and its MD5 matches (install it), it
                            // exists but differs (delete it and offer a download), or it is
                            // missing (offer a download).
                            if (storageFile.exists()) {
                                String fileMD5 = Md5utils.getFileMD5(storageFile);
                                // Exact string equality, so the server's md5 must match
                                // Md5utils.getFileMD5's output in both format and letter case.
                                if (fileMD5.equals(md5)) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            updateDialog = DialogUtils.updateDialog(MainActivity.this, view, isforce);
                                            textVersion.setText("V" + version);
                                            textContent.setText(updateinfo);
                                        }
                                    });

                                    // The listener is set on the already inflated button, so it
                                    // works whenever the dialog appears.
                                    lijiGengxin.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            Md5utils.installApps(storageFile, MainActivity.this);
                                            updateDialog.dismiss();
                                        }
                                    });
                                } else {
                                    // Removes the mismatched file so it cannot be installed, then
                                    // offers a fresh download only if a download URL was sent.
                                    storageFile.delete();
                                    if (!OtherUtils.isEmpty(downurl)) {

                                        updateDialog = DialogUtils.updateDialog(MainActivity.this, view, isforce);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                textVersion.setText("V" + version);
                                                textContent.setText(updateinfo);
                                            }
                                        });

                                        lijiGengxin.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Downloads to the same fixed path, so a verified
                                                // download is also what a later check finds and
                                                // installs without downloading.
                                                HttpUtil.DownLoadFile(downurl, Environment.getExternalStorageDirectory() + "/ZhiboUpdate/Zhibo.apk", new Callback.ProgressCallback<File>() {
                                                    @Override
                                                    public void onWaiting() {

                                                    }

                                                    @Override
                                                    public void onStarted() {

                                                    }

                                                    @Override
                                                    public void onLoading(final long total, final long current, boolean isDownloading) {
                                                        // Percent is computed in long arithmetic before the
                                                        // int cast, so 3,000,000 of 12,000,000 bytes gives
                                                        // 300,000,000 / 12,000,000 = 25, shown as "25%" and
                                                        // as progress 25.
                                                        runOnUiThread(new Runnable() {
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
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                lijiGengxin.setVisibility(View.VISIBLE);
                                                                lijiGengxin.setBackgroundResource(R.drawable.lijiupdate_shape);
                                                                progressBar.setVisibility(View.GONE);
                                                            }
                                                        });
                                                        // The downloaded file's MD5 is checked against the
                                                        // server value before installing. On a mismatch the
                                                        // file is deleted, so the next check will not treat
                                                        // it as cached.
                                                        String fileMD5 = Md5utils.getFileMD5(result);
                                                        if (!OtherUtils.isEmpty(result) && fileMD5.equals(md5)) {
                                                            Md5utils.installApps(storageFile, MainActivity.this);
                                                        } else {
                                                            result.delete();
                                                        }
                                                    }

                                                    @Override
                                                    public void onError(Throwable ex, boolean isOnCallback) {
                                                        // Hides the progress bar and restores the button's
                                                        // shape and label so the user can tap to retry.
                                                        progressBar.setVisibility(View.GONE);
                                                        lijiGengxin.setBackgroundResource(R.drawable.lijiupdate_shape);
                                                        lijiGengxin.setText("立即更新");
                                                        ToastUtils.showToast(MainActivity.this, "下载失败,请重试");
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
                                // With no cached file, the dialog is shown only when the reply
                                // carries a non-empty download URL, and otherwise nothing happens.
                                if (!OtherUtils.isEmpty(downurl)) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            updateDialog = DialogUtils.updateDialog(MainActivity.this, view, isforce);
                                            textVersion.setText("V" + version);
                                            textContent.setText(updateinfo);
                                        }
                                    });
                                    lijiGengxin.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            HttpUtil.DownLoadFile(downurl, Environment.getExternalStorageDirectory() + "/ZhiboUpdate/Zhibo.apk", new Callback.ProgressCallback<File>() {
                                                @Override
                                                public void onWaiting() {

                                                }

                                                @Override
                                                public void onStarted() {

                                                }

                                                @Override
                                                public void onLoading(final long total, final long current, boolean isDownloading) {
                                                    runOnUiThread(new Runnable() {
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

                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            lijiGengxin.setVisibility(View.VISIBLE);
                                                            lijiGengxin.setBackgroundResource(R.drawable.lijiupdate_shape);
                                                            progressBar.setVisibility(View.GONE);
                                                        }
                                                    });
                                                    String fileMD5 = Md5utils.getFileMD5(result);
                                                    // Installs only when the download is non-empty and
                                                    // its MD5 matches, and otherwise removes the file.
                                                    if (!OtherUtils.isEmpty(result) && fileMD5.equals(md5)) {
                                                        Md5utils.installApps(storageFile, MainActivity.this);
                                                    } else {
                                                        result.delete();
                                                    }
                                                }

                                                @Override
                                                public void onError(Throwable ex, boolean isOnCallback) {
                                                    progressBar.setVisibility(View.GONE);
                                                    lijiGengxin.setBackgroundResource(R.drawable.lijiupdate_shape);
                                                    lijiGengxin.setText("立即更新");
                                                    ToastUtils.showToast(MainActivity.this, "下载失败,请重试");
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
                            // Share counter: a stored 0 becomes 1 with no dialog, 1 opens
                            // gotoshare, and 2 does nothing. For example, the first non-update
                            // reply stores 1 and the next one reaches gotoshare.
                            isShare = SharedPreferencesUtils.getIntData("isShare");
                            if (isShare == 0) {
                                SharedPreferencesUtils.setIntData("isShare", 1);
                            } else if (isShare == 1) {
                                gotoshare();
                            } else if (isShare == 2) {

                            }

                        }
                    } catch (InvalidKeyException e) {
                        // Decryption and JSON failures only print a stack trace, so no dialog is
                        // shown and isShare is not advanced.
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

                // Request failures are ignored, and no dialog or share prompt follows.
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

    /*分享dialog*/
    private ImageView weixinshare;
    private ImageView pengyouquanshare;
    private ImageView qqshare;
    private ImageView qqzoneshare;
    private ImageView xinlangshare;
    private Dialog forcedialog;
    private RelativeLayout forcell;
    private ImageView cancelshare;
    /**
     * -1 until the update reply reads the stored counter, and gotoshare only builds its dialog
     * once this is 1.
     */
    private int isShare = -1;

    /**
     * Uses cached share data when present. Otherwise it fetches the data, stores it and calls
     * itself again so the decrypt branch runs with the stored value.
     */
    private void gotoshare() {
        String shareData = SharedPreferencesUtils.getStringData("shareData");
        if (OtherUtils.isEmpty(shareData)) {
            HttpUtil.Get("http://www.app.example/shareinfo", null, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    SharedPreferencesUtils.setStringData("shareData", result);
                    gotoshare();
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
        } else {
            try {
                // Share data is decrypted with the same fixed key as the update reply, and a
                // failure here only prints a stack trace.
                String decryptString = AESCipher.aesDecryptString(shareData, "YOUR_AES_KEY_16B");
                JSONObject jsonObject = new JSONObject(decryptString);

                JSONObject data = jsonObject.optJSONObject("data");
                content = data.optString("content");
                icon = data.optString("icon");
                title = data.optString("title");
                url = data.optString("url");
                // "force" decides whether the dialog is built, and it is also passed to
                // DialogUtils.shareDialog.
                shareforce = data.optInt("force");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog appears only when both the share counter and the server force
                        // flag are 1. Otherwise the fields are filled but nothing is shown.
                        if (isShare == 1 && shareforce == 1) {
                            View view = View.inflate(MainActivity.this, R.layout.forcesharelayout, null);
                            forcell = ViewUtils.find(view, R.id.forcell);
                            qqshare = ViewUtils.find(view, R.id.forceqqId);
                            weixinshare = ViewUtils.find(view, R.id.forceweixinId);
                            pengyouquanshare = ViewUtils.find(view, R.id.forcepengyouquanId);
                            xinlangshare = ViewUtils.find(view, R.id.forcexinlangId);
                            qqzoneshare = ViewUtils.find(view, R.id.forceqqZoneId);
                            cancelshare = ViewUtils.find(view, R.id.cancelshare);

                            // Every dialog button routes to onClick, which maps its id to a share
                            // target.
                            forcell.setOnClickListener(MainActivity.this);
                            qqshare.setOnClickListener(MainActivity.this);
                            weixinshare.setOnClickListener(MainActivity.this);
                            pengyouquanshare.setOnClickListener(MainActivity.this);
                            xinlangshare.setOnClickListener(MainActivity.this);
                            qqzoneshare.setOnClickListener(MainActivity.this);

                            // Kept in a field so the cancel button can dismiss it and ShareToOther
                            // can hand it to DialogUtils.ShareToQQ.
                            forcedialog = DialogUtils.shareDialog(MainActivity.this, view, shareforce);
                            cancelshare.setOnClickListener(MainActivity.this);
                        }
                    }
                });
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
    }

    /**
     * Double back to exit. A first press at 10,000 ms stores 10,000 and is consumed. A press at
     * 10,800 gives a gap of 800 < 1500 and falls through to the default handling, while a press at
     * 12,000 gives 2,000, resets to 0 and is consumed, so timing starts again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (timeDValue == 0) {
                ToastUtils.showToast(MainActivity.this, "再按一次退出应用");
                timeDValue = System.currentTimeMillis();
                return true;
            } else {
                timeDValue = System.currentTimeMillis() - timeDValue;
                if (timeDValue >= 1500) { // 两次按键间隔过长则重新计时
                    timeDValue = 0;
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Share payload filled by gotoshare and read by ShareToOther, and it stays empty or -1 until
     * share data has been decrypted.
     */
    private int shareforce = -1;
    private String icon = "";
    private String url = "";
    private String title = "";
    private String content = "";

    /**
     * rl_back clicks also arrive here but match no case, so they do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forcell:

                // Unlike the other buttons, this one checks the Weixin install and shares to the
                // circle target silently, with no toast when it is missing.
                if (UMShareAPI.get(this).isInstall(MainActivity.this, Constants.shareWeixin)) {
                    ShareToOther(Constants.shareWeixinCircle);
                }
                break;
            case R.id.forceqqId:

                if (UMShareAPI.get(this).isInstall(MainActivity.this, Constants.shareQq)) {
                    ShareToOther(Constants.shareQq);
                } else {
                    ToastUtils.showToast(MainActivity.this, "请先装qq,再分享");
                }
                break;
            case R.id.forceweixinId:
                if (UMShareAPI.get(this).isInstall(MainActivity.this, Constants.shareWeixin)) {
                    ShareToOther(Constants.shareWeixin);
                } else {
                    ToastUtils.showToast(MainActivity.this, "请先装微信,再分享");
                }
                break;
            case R.id.forcepengyouquanId:

                if (UMShareAPI.get(this).isInstall(MainActivity.this, Constants.shareWeixin)) {
                    ShareToOther(Constants.shareWeixinCircle);
                } else {
                    ToastUtils.showToast(MainActivity.this, "请先装微信,再分享");
                }
                break;
            case R.id.forcexinlangId:


                if (UMShareAPI.get(this).isInstall(MainActivity.this, Constants.shareSina)) {
                    ShareToOther(Constants.shareSina);
                } else {
                    ToastUtils.showToast(MainActivity.this, "请先装微博,再分享");
                }
                break;
            case R.id.forceqqZoneId:

                // Qzone sharing is gated on the QQ install check.
                if (UMShareAPI.get(this).isInstall(MainActivity.this, Constants.shareQq)) {
                    ShareToOther(Constants.shareQzone);
                } else {
                    ToastUtils.showToast(MainActivity.this, "请先装qq,再分享");
                }
                break;
            case R.id.cancelshare:
                // forcedialog is set when the share dialog is built, which is the only place the
                // cancel button is wired to this listener.
                if (forcedialog.isShowing()) {
                    forcedialog.dismiss();
                }
                break;
            // Opens SearchActivity from the header search area.
            case R.id.tv_search:
                Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                startActivity(intent);
                break;
        }
    }


    /**
     * Every share target goes through DialogUtils.ShareToQQ with the cached payload and the share
     * dialog.
     */
    private void ShareToOther(SHARE_MEDIA shareMedia) {
        DialogUtils.ShareToQQ(shareMedia, MainActivity.this, url, content, title, icon, forcedialog);

    }


    /**
     * On connect, takes the ClipService instance from its binder and registers this activity as
     * its listener.
     */
    ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Requires the returned binder to be a ClipService.ClipBinder, or the cast throws.
            clipService = ((ClipService.ClipBinder) service).getService();
            clipService.listener(MainActivity.this);

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    private ClipService clipService;

    /**
     * Binds ClipService on each resume with BIND_AUTO_CREATE, which creates the service if it is
     * not running, and onDestroy releases it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = new Intent();

        intent.setClass(this, ClipService.class);

        bindService(intent, connection, BIND_AUTO_CREATE);


        // Re-runs the update check on each resume while the last update reply had isforce set to
        // 1. isforce stays 0 until a reply sets it.
        if (!OtherUtils.isEmpty(isforce) && isforce == 1) {
            panduanGengxin();
        }

        // Pairs with MobclickAgent.onPause below so Umeng analytics can track this screen's
        // sessions.
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so share flows started from the dialog can
        // complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }


}
