/*
 * Drives a live-TV channel detail screen: it marks whether the channel is saved locally, fetches
 * encrypted channel details, and loads comment items to scroll over the player. Detail requests
 * send an AES-encrypted JSON body, decrypt the reply, parse it with fastjson into beans, and hand
 * them to the view through showContent. collect toggles a database row. share builds a bottom
 * dialog whose buttons send either a link or a text code. prepareInfo must run first, because it
 * sets the view, activity, channel id and danmaku view that every instance method reads; the
 * static errorSourceUrl needs none of that state.
 */
package com.pelvirel.free.inter;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelvirel.free.R;
import com.pelvirel.free.byl_window.KouLingDialog;
import com.pelvirel.free.callback.ComCallback;
import com.pelvirel.free.entity.ChannelDetail;
import com.pelvirel.free.entity.DbCollectBean;
import com.pelvirel.free.entity.DbResourceBean;
import com.pelvirel.free.http.HttpCallBackInterface;
import com.pelvirel.free.http.HttpManger;
import com.pelvirel.free.http.HttpUtil;
import com.pelvirel.free.http.JsonUtils;
import com.pelvirel.free.utils.AESCipher;
import com.pelvirel.free.utils.DbUtils;
import com.pelvirel.free.utils.DialogUtils;
import com.pelvirel.free.utils.LogUtil;
import com.pelvirel.free.utils.OtherUtils;
import com.pelvirel.free.utils.SharedPreferencesUtils;
import com.pelvirel.free.utils.StringUtil;
import com.pelvirel.free.utils.ToastUtils;
import com.pelvirel.free.utils.ViewUtils;
import com.opendanmaku.DanmakuItem;
import com.opendanmaku.DanmakuView;
import com.opendanmaku.IDanmakuItem;
import com.ta.utdid2.android.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONException;

/**
 * Keeps per-screen state between calls: the channel shown, the channel and program names from the
 * last successful detail response (used by the text-code share), and one share dialog that is
 * built once and reused.
 */
public class VideoInfoPresenter implements VideoInfoContract.Presenter {

    /**
     * Used for the network checks, dialogs, toasts and share calls, and finished when the user
     * declines a non-wifi load.
     */
    private Activity activity;
    private VideoInfoContract.View mView;
    /**
     * Replaced by changeChannel, and read by collect, share and setCollectState, so those act on
     * the latest channel.
     */
    private int channelId;
    private DanmakuView mDanmakuView;
    /**
     * leftPoint and rightPoint come only from prepareInfo; they are used solely when converted
     * into the text-code share.
     */
    private String leftPoint;
    private String rightPoint;
    /**
     * icon, url, title and content start empty and are overwritten only when the stored share data
     * decrypts with error "0"; otherwise the previous values are kept for the next link share.
     */
    private String icon = "";
    private String url = "";
    private String title = "";
    private String content = "";
    /**
     * Gates the one-time inflation of the share dialog; after the first share it stays false, and
     * dialog and the TextView fields are reused.
     */
    private boolean isFirstShare = true;
    private View dialogView;
    private Dialog dialog;
    private TextView pengyouquan, qq, weibo, kouLing, weixin, qqZone;
    private String currTv; //短文本分享的是电视台名称
    /**
     * Set only when now_program carries a non-empty program_name; a null value is turned into an
     * empty string when the text code is built.
     */
    private String currProgramName;

    /**
     * Fixed share targets, passed both to the install check and to ShareToOther.
     */
    private SHARE_MEDIA qqShare = SHARE_MEDIA.QQ;
    private SHARE_MEDIA weixinShare = SHARE_MEDIA.WEIXIN;
    private SHARE_MEDIA qqZoneShare = SHARE_MEDIA.QZONE;
    private SHARE_MEDIA weixinCircleShare = SHARE_MEDIA.WEIXIN_CIRCLE;
    private SHARE_MEDIA sinaShare = SHARE_MEDIA.SINA;

    // presenter初始化时候,调用
    public void prepareInfo(int channelId, VideoInfoContract.View view, Activity activity, DanmakuView danmakuView, String leftPoint, String rightPoint) {
        // The fields are assigned before the three steps below, because each of those steps reads
        // them.
        this.mView = view;
        this.activity = activity;
        this.channelId = channelId;
        this.mDanmakuView = danmakuView;
        this.leftPoint = leftPoint;
        this.rightPoint = rightPoint;
        //1.设置收藏的状态,
        setCollectState();
        //2,请求网络
        connectInternet(channelId);
        //3.加载弹幕
        loadDanmu(channelId);
    }

    private void setCollectState() {
        // Reflects the stored collect row for channelId in the view, so the collect button matches
        // the database before any network reply.
        if (DbUtils.selectCollect(channelId)) {
            mView.collected();
        } else {
            mView.disCollect();
        }
    }

    //1.加载网络
    @Override
    public void connectInternet(int channel) {
        // Three outcomes: with wifi, load at once; on another connection, ask first; with no
        // connection, report that and hide the loading state, since no request will end it.
        if (NetworkUtils.isConnectInternet(activity)) {
            mView.haveInternet();
            if (NetworkUtils.isWifi(activity)) {
                mView.wifi();
                //有网络 wifi情况下 直接请求
                getDetailData(channel);
            } else {
                //非wifi
                mView.is4G();
                // On a non-wifi connection the request waits on this dialog: cancel closes the
                // dialog and finishes the activity, while OK starts the request.
                View view = View.inflate(activity, R.layout.dialog_iswifi, null);
                Button btn_canel = ViewUtils.find(view, R.id.btn_canel);
                Button btn_ok = ViewUtils.find(view, R.id.btn_ok);
                int dialogWidth = OtherUtils.px2dip(activity, R.dimen.x400);
                final Dialog wifiDialog = DialogUtils.show(activity, view, dialogWidth, 0, Gravity.CENTER, true);
                // Touching outside cannot close it, so the user must pick one of the two buttons
                // and the screen is never left without a request or an exit.
                wifiDialog.setCanceledOnTouchOutside(false);
                btn_canel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        wifiDialog.cancel();
                        activity.finish();
                    }
                });
                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // channel is the method's parameter captured by the listener, not the
                        // field, so the channel asked about is the one loaded.
                        getDetailData(channel);
                        wifiDialog.cancel();
                    }
                });
            }
        } else {
            //无网络
            mView.notInternet();
            mView.hidLoading();
        }
    }

    /**
     * 2.调用网络,请求指定频道channel 数据
     * 1>简介, 2>其他台,3>节目信息,4>资源
     */
    @Override
    public void getDetailData(int channel) {
        // Builds the body by wrapping the channel id as text with JsonUtils.String2JsonABC,
        // trimming the JSON, AES-encrypting it, and sending the bytes as a raw entity.
        try {
            //1.加密字符串
            String toJson = JsonUtils.String2JsonABC(String.valueOf(channel)).toString().trim();
            //2.加密字节数组
            byte[] bytes = AESCipher.aesEncryptString(toJson, "YOUR_AES_KEY");
            ByteArrayEntity params = new ByteArrayEntity(bytes);
            HttpManger.getInstance().post("http://www.tvapp.example/detail", new HttpCallBackInterface() {
                @Override
                public void onSuccess(String result) {
                    try {
                        //1.解密字符串
                        String aesDec = AESCipher.aesDecryptString(result.trim(), "YOUR_AES_KEY");
                        //2.解析json
                        JSONObject jsonObject = JSON.parseObject(aesDec);
                        String error = jsonObject.getString("error");
                        // error is compared as the string "0"; any other value, or a missing one,
                        // shows the fixed load-failure message instead of content.
                        if ("0".equals(error)) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            JSONObject now_program = data.getJSONObject("now_program");
                            JSONObject channel_info = data.getJSONObject("channel_info");
                            JSONObject pos = data.getJSONObject("pos");
                            // The raw program JSON string is stored in shared preferences under
                            // "player.Notice" before it is parsed below.
                            SharedPreferencesUtils.setStringData("player.Notice", data.getString("program"));
                            // Stays null when the current program has no name, and that null is
                            // what the view receives in showContent.
                            PlayerInfo.NowProgramBean nowProgramBean = null;
                            if (OtherUtils.isNotEmpty(now_program.getString("program_name"))) {
                                nowProgramBean = new PlayerInfo.NowProgramBean();
                                // channel_id is read as a string here and parsed with
                                // Integer.valueOf, while channel_info reads its id as an Integer.
                                nowProgramBean.setChannel_id(Integer.valueOf(now_program.getString("channel_id")));
                                nowProgramBean.setProgram_name(now_program.getString("program_name"));
                                currProgramName = now_program.getString("program_name");
                                nowProgramBean.setDay(now_program.getString("day"));
                                nowProgramBean.setEnd_time(now_program.getInteger("end_time"));
                                nowProgramBean.setStart_time(now_program.getInteger("start_time"));
                            }
                            PlayerInfo.ChannelInfoBean channelInfoBean = new PlayerInfo.ChannelInfoBean();
                            // Updated on every successful response, so the text-code share always
                            // names the channel loaded last.
                            currTv = channel_info.getString("channel_name");
                            channelInfoBean.setChannel_description(channel_info.getString("channel_description"));
                            channelInfoBean.setChannel_enname(channel_info.getString("channel_enname"));
                            channelInfoBean.setChannel_icon(channel_info.getString("channel_icon"));
                            channelInfoBean.setChannel_id(channel_info.getInteger("channel_id"));
                            channelInfoBean.setChannel_name(channel_info.getString("channel_name"));
                            channelInfoBean.setChannel_sub_name(channel_info.getString("channel_sub_name"));
                            // Sends a "channel" analytics event whose single map entry is keyed by
                            // the channel id and holds the channel name.
                            HashMap<String, String> eventMap = new HashMap<>();
                            eventMap.put(channel_info.getString("channel_id"), channel_info.getString("channel_name"));
                            MobclickAgent.onEvent(activity, "channel", eventMap);
                            PlayerInfo.PosBean posBean = new PlayerInfo.PosBean();
                            posBean.setCategory_pos(pos.getInteger("category_pos"));
                            posBean.setChannel_pos(pos.getInteger("channel_pos"));
                            // The same program string that was saved above is parsed into
                            // ChannelDetail items for the view.
                            List<ChannelDetail> program = JSON.parseArray(data.getString("program"), ChannelDetail.class);
                            ArrayList<DbResourceBean> resourceBeen = jiexiResource(data.getJSONArray("sources"));
                            mView.showContent(channelInfoBean, nowProgramBean, posBean, program, resourceBeen);
                        } else {
                            mView.showError("数据加载失败");
                        }
                        // Runs after both the content branch and the error branch, so loading ends
                        // either way once decryption and parsing succeed.
                        mView.hidLoading();
                    } catch (InvalidKeyException e) {
                        // These decryption exceptions are only printed, so the view gets neither
                        // content nor an error and keeps its loading state.
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    } catch (NoSuchPaddingException e) {
                        e.printStackTrace();
                    } catch (InvalidAlgorithmParameterException e) {
                        e.printStackTrace();
                    } catch (IllegalBlockSizeException e) {
                        // Only a block-size or padding failure is routed to onFailure with an
                        // empty id, which shows an error and hides the loading state.
                        e.printStackTrace();
                        onFailure("");
                    } catch (BadPaddingException e) {
                        e.printStackTrace();
                        onFailure("");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String errorID) {
                    // Shows errorID unchanged, which can be empty when called from the decryption
                    // branch above.
                    mView.showError(errorID);
                    mView.hidLoading();
                }
            }, params);
        } catch (InvalidKeyException e) {
            // If encryption fails, no request is sent and the view is not called.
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
     * 解析资源地址
     */
    private ArrayList<DbResourceBean> jiexiResource(com.alibaba.fastjson.JSONArray sourcesArray) {
        // Produces one bean per element of sources, in the same order; an empty array gives an
        // empty list.
        ArrayList<DbResourceBean> resourceBeenList = new ArrayList<>();
        for (int i = 0; i < sourcesArray.size(); i++) {
            JSONObject jsonObject = sourcesArray.getJSONObject(i);
            DbResourceBean dbResourceBean = new DbResourceBean();
            // getInteger returns a boxed value and it is unboxed into int here, so a source
            // without channel_id, source_id or type throws a NullPointerException.
            int channel_id = jsonObject.getInteger("channel_id");
            int source_id = jsonObject.getInteger("source_id");
            String url = jsonObject.getString("url");
            int type = jsonObject.getInteger("type");
            com.alibaba.fastjson.JSONArray header = jsonObject.getJSONArray("header");
            ArrayList<DbResourceBean.HeaderBean> headerBeenList = new ArrayList<>();
            // A null or empty header array leaves an empty list, so setHeader never receives null.
            if (!OtherUtils.isEmpty(header) && header.size() != 0) {
                for (int j = 0; j < header.size(); j++) {
                    JSONObject object = header.getJSONObject(j);
                    String key = object.getString("key");
                    // The value is read from the key "vaule", which matches the setter name
                    // setVaule.
                    String value = object.getString("vaule");
                    DbResourceBean.HeaderBean headerBean = new DbResourceBean.HeaderBean();
                    headerBean.setKey(key);
                    headerBean.setVaule(value);
                    headerBeenList.add(headerBean);
                }
            }

            dbResourceBean.setChannel_id(channel_id);
            dbResourceBean.setSource_id(source_id);
            dbResourceBean.setUrl(url);
            dbResourceBean.setType(type);
            dbResourceBean.setHeader(headerBeenList);
            resourceBeenList.add(dbResourceBean);
        }
        return resourceBeenList;
    }

    @Override
    public void changeChannel(int channel) {
        // The field changes before the request, so collect and share act on the new channel; the
        // collect state and comments are not reloaded here.
        this.channelId = channel;
        getDetailData(channel);
    }

    /**
     * 切换当前频道的收藏状态
     */
    @Override
    public void collect(PlayerInfo.ChannelInfoBean channelInfoBean) {
        // A toggle: an existing row for channelId is deleted, otherwise a new row is saved, and
        // the view is told which state now holds.
        if (DbUtils.selectCollect(channelId)) {
            DbUtils.deleteCollect(channelId);
            mView.disCollect();
        } else {
            // Only the icon, id and name are copied from the bean the caller passes, while the
            // existence check uses the channelId field.
            DbCollectBean dbCollectBean = new DbCollectBean();
            dbCollectBean.setChannel_icon(channelInfoBean.getChannel_icon());
            dbCollectBean.setChannel_id(channelInfoBean.getChannel_id());
            dbCollectBean.setChannel_name(channelInfoBean.getChannel_name());
            DbUtils.saveDbCollect(dbCollectBean);
            mView.collected();
        }
    }

    @Override
    public void share() {
        // Share text comes from the "shareData" preference, which holds an encrypted JSON payload
        // in the same error/data layout as the detail reply.
        String shareData = SharedPreferencesUtils.getStringData("shareData");
        try {
            // A decryption failure jumps to the catches below before the dialog step, so no dialog
            // appears.
            String aesDec = AESCipher.aesDecryptString(shareData.trim(), "YOUR_AES_KEY_16B");
            JSONObject jsonObject = JSON.parseObject(aesDec);
            String error = jsonObject.getString("error");
            if ("0".equals(error)) {
                JSONObject data = jsonObject.getJSONObject("data");
                icon = data.getString("icon");
                url = data.getString("url");
                title = data.getString("title");
                content = data.getString("content");
            }
            // The first call inflates the layout, looks up the six buttons and shows the dialog;
            // later calls reuse it, dismissing first if it is already showing and then showing it
            // again.
            if (isFirstShare) {
                dialogView = ViewUtils.getLayout(activity, R.layout.dialog_share_layout);
                pengyouquan = ViewUtils.find(dialogView, R.id.pengyouquan);
                weibo = ViewUtils.find(dialogView, R.id.weibo);
                qq = ViewUtils.find(dialogView, R.id.qq);
                kouLing = ViewUtils.find(dialogView, R.id.kou_ling);
                weixin = ViewUtils.find(dialogView, R.id.weixin);
                qqZone = ViewUtils.find(dialogView, R.id.qqZone);
                dialog = DialogUtils.show(activity, dialogView, 0, Gravity.BOTTOM, false);
                isFirstShare = false;
            } else {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog.show();
            }
            // Listeners are set again on every call; each replaces the one before, so the buttons
            // always read the current fields.
            pengyouquan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every app button checks through UMShareAPI.isInstall before sharing and
                    // shows a toast otherwise; this button checks weixinShare but shares to
                    // weixinCircleShare.
                    if (!UMShareAPI.get(activity).isInstall(activity, weixinShare)) {
                        ToastUtils.showToast(activity, "请先装微信,再分享");
                    } else {
                        ShareToOther(weixinCircleShare);
                    }
                }
            });
            weibo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!UMShareAPI.get(activity).isInstall(activity, sinaShare)) {
                        ToastUtils.showToast(activity, "请先装微博,再分享");
                    } else {
                        ShareToOther(sinaShare);
                    }
                }
            });
            qq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!UMShareAPI.get(activity).isInstall(activity, qqShare)) {
                        ToastUtils.showToast(activity, "请先装qq,再分享");
                    } else {
                        ShareToOther(qqShare);
                    }
                }
            });
            weixin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!UMShareAPI.get(activity).isInstall(activity, weixinShare)) {
                        ToastUtils.showToast(activity, "请先装微信,再分享");
                    } else {
                        ShareToOther(weixinShare);
                    }
                }
            });
            // The install check here uses qqShare, and the share goes to qqZoneShare.
            qqZone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!UMShareAPI.get(activity).isInstall(activity, qqShare)) {
                        ToastUtils.showToast(activity, "请先装qq,再分享");
                    } else {
                        ShareToOther(qqZoneShare);
                    }
                }
            });
            kouLing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // currTv is set only by a successful detail response, so until one arrives
                    // this button only shows a toast.
                    if (currTv == null || currTv.equals("")) {
                        ToastUtils.showToast(activity, "当前视频为空");
                    } else {
                        if (!UMShareAPI.get(activity).isInstall(activity, weixinShare)) {
                            ToastUtils.showToast(activity, "请先装微信,再分享");
                        } else {
                            // leftPoint, rightPoint and channelId are each converted by
                            // StringUtil.numToLetter and upper-cased, then joined with "&" inside
                            // the marked segment of the text.
                            String leftNum = StringUtil.numToLetter(leftPoint);
                            String rightNum = StringUtil.numToLetter(rightPoint);
                            String channelIds = StringUtil.numToLetter(String.valueOf(channelId));
                            leftNum = leftNum.toUpperCase();
                            rightNum = rightNum.toUpperCase();
                            channelIds = channelIds.toUpperCase();
                            // Replacing null with an empty string keeps the literal "null" out of
                            // the shared text.
                            currProgramName = currProgramName == null ? "" : currProgramName;
                            String shareContent = "我分享给你了一档电视节目【" + currTv + "】," + currProgramName + "€AWZBSXSYV$" + leftNum + "&" + rightNum + "&" + channelIds + "$€" + "\n\n安装了晴空免费电视APP的朋友长按复制这条信息直接可以直接观看节目\n\n没有安装的朋友点击这里下载 http://download.tvapp.example/app\n安装打开后复制这条信息观看。";
                            // showContent is the readable prefix shown in the dialog, while
                            // shareContent adds the code segment and the install instructions.
                            String showContent = "我分享给你了一档电视节目【" + currTv + "】," + currProgramName;
                            // initDialog runs before showKoulingDialog on each click, so the
                            // dialog is prepared for the current activity first.
                            KouLingDialog.initKoulingDialog().initDialog(activity);
                            KouLingDialog.initKoulingDialog().showKoulingDialog(activity, showContent, shareContent);
                        }
                    }
                }
            });
        } catch (InvalidKeyException e) {
            // Any of these failures is printed only, and no share dialog is shown.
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
     * 加载弹幕
     */
    @Override
    public void loadDanmu(int channel) {
        // Sends channel_id as a form pair; the reply is plain JSON, not encrypted like the detail
        // reply.
        HttpUtil.post("http://www.tvapp.example/api/Comment/show", new ComCallback() {
            @Override
            public void success(String str) {
                try {
                    org.json.JSONObject object = new org.json.JSONObject(str);
                    // optInt returns 0 when error is missing or not a number.
                    int error = object.optInt("error");
                    ArrayList<IDanmakuItem> danmu = new ArrayList<IDanmakuItem>();
                    if (!OtherUtils.isEmpty(error)) {
                        if (error == 0) {
                            // optJSONArray returns null when data is missing; array.length() then
                            // throws, the generic catch below prints it, and nothing is shown.
                            org.json.JSONArray array = object.optJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                // Each string in data becomes one item sized to the danmaku view's
                                // current width.
                                IDanmakuItem iDanmakuItem = new DanmakuItem(activity, array.optString(i), mDanmakuView.getWidth());
                                danmu.add(iDanmakuItem);
                            }
                            // The list goes to the view only when error is 0, even if it is empty.
                            mView.showDanmu(danmu);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed comment request is ignored, so no comments are shown and no error is
            // reported.
            @Override
            public void failed(String str) {

            }
        }, "channel_id", String.valueOf(channel));
    }

    /**
     * Uses the icon, url, title and content from the last successful share-data decryption, and
     * passes the dialog along with them.
     */
    private void ShareToOther(SHARE_MEDIA media) {
        OtherUtils.ShareToQQ(media, activity, url, content, title, icon, dialog);
    }

    /**
     * Shares plain text instead of a link, passing the dialog along with it.
     */
    private void ShareKouLingToWX(SHARE_MEDIA media, String shareContent) {
        OtherUtils.ShareToWXText(media, activity, shareContent, dialog);
    }

    /*
        向验证源发送报错源的接口
         */
    public static void errorSourceUrl(int channel, int sourceid) {
        // The body holds the channel id and source id as text, encrypted the same way as a detail
        // request.
        String json = JsonUtils.String2JsonABC(String.valueOf(channel), String.valueOf(sourceid)).toString().trim();
        try {
            byte[] bytes = AESCipher.aesEncryptString(json, "YOUR_AES_KEY");
            ByteArrayEntity entity = new ByteArrayEntity(bytes);
            // A decrypted reply with error "0" is only logged; other replies, decryption errors
            // and network failures produce no further action.
            HttpManger.getInstance().post("http://www.tvapp.example/sourcelog", new HttpCallBackInterface() {
                @Override
                public void onSuccess(String result) {
                    try {
                        String aesDec = AESCipher.aesDecryptString(result.trim(), "YOUR_AES_KEY");
                        JSONObject jsonObject = JSON.parseObject(aesDec);
                        String error = jsonObject.getString("error");
                        if ("0".equals(error)) {
                            LogUtil.e("++++>aesDec", aesDec);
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

                @Override
                public void onFailure(String errorID) {
                }
            }, entity);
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
