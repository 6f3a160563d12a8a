/*
 * Fetches the first page of system news and lists it, and opens a tapped item's url in
 * MessageInformationActivity. initData encrypts the request, posts it, then decrypts the reply.
 * When the reply's error field is 0, it parses the reply into SystemNewsBean rows for the adapter
 * and broadcasts the read action. The adapter must exist before the reply arrives, and
 * BaseActivity runs initViews before initData.
 */
package com.pelvirel.free.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelvirel.free.R;
import com.pelvirel.free.adapter.MessageAdapter;
import com.pelvirel.free.entity.SystemNewsBean;
import com.pelvirel.free.http.HttpCallBackInterface;
import com.pelvirel.free.http.HttpManger;
import com.pelvirel.free.http.JsonUtils;
import com.pelvirel.free.utils.AESCipher;
import com.pelvirel.free.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONObject;

/**
 * 消息中心: page 1 of the news, the same endpoint and key as MineFragment2.loadData.
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.headbackId)
    LinearLayout headbackId;
    @BindView(R.id.headtitle)
    TextView headtitle;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    /**
     * Created in initViews; the network callback in initData writes into it, so it must be set
     * first.
     */
    private MessageAdapter adapter;
    // The adapter keeps this list and setNewData appends into it, so it indexes the rows.
    private List<SystemNewsBean.DataBean> newsList = new ArrayList<>();

    @Override
    protected int attachLayoutRes() {
        return R.layout.activity_message;
    }

    @Override
    protected void initViews() {
        headtitle.setText(R.string.message_headtitle);
        headbackId.setOnClickListener(this);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is handed newsList itself, not a copy made here.
        adapter = new MessageAdapter(this, newsList);
        recyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Intent intent = new Intent(MessageActivity.this, MessageInformationActivity.class);
                Bundle bundle = new Bundle();
                // The extra key "url" is what MessageInformationActivity reads back in initData.
                bundle.putString("url", newsList.get(position).getUrl());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        // The request body is the JSON text JsonUtils.String2JsonABC returns for page "1". It is
        // encrypted with AESCipher under the same key used to decrypt the reply.
        String pageJson = JsonUtils.String2JsonABC("1").toString();
        try {
            byte[] bytes = AESCipher.aesEncryptString(pageJson, "AES_KEY_16_BYTES");
            HttpManger.getInstance().post("http://www.tvapp.example/news", new HttpCallBackInterface() {
                @Override
                public void onSuccess(String result) {
                    try {
                        // The reply arrives encrypted. A failure here or in the parsing below ends
                        // in the catch, which logs and shows the load-failure toast.
                        String aesDecryptString = AESCipher.aesDecryptString(result, "AES_KEY_16_BYTES");
                        // optInt gives 0 when "error" is missing, so such a reply counts as
                        // success. A nonzero error leaves the list as it was, with no toast and no
                        // broadcast.
                        if (new JSONObject(aesDecryptString).optInt("error") == 0) {
                            // The already-decrypted text is parsed a second time, now into the
                            // typed bean whose getData feeds the adapter.
                            SystemNewsBean systemNewsBean = JSON.parseObject(aesDecryptString, SystemNewsBean.class);
                            adapter.setNewData(systemNewsBean.getData());
                            // the news is seen: MineFragment2 hides its red dot
                            sendBroadcast(new Intent(getResources().getString(R.string.readpointrecevieraction)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showToast(MessageActivity.this, "消息加载失败");
                    }
                }

                @Override
                public void onFailure(String errorID) {
                    // A transport failure shows the same toast as a decrypt or parse failure;
                    // errorID is not shown.
                    ToastUtils.showToast(MessageActivity.this, "消息加载失败");
                }
            }, new ByteArrayEntity(bytes));
        } catch (Exception e) {
            // An encryption failure is only logged: no request is sent and no toast is shown.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.headbackId:
                // The header's back area simply closes the screen.
                finish();
                break;
        }
    }
}
