/*
 * Builds a live-TV browser screen: a category list on the left, the chosen category's channels on
 * the right, and a banner of focus items above them. loadData fetches the encrypted category
 * response, or reads the cached copy when offline, and jiexiData decrypts and parses it off the
 * main thread. jiexiData then posts one runnable that swaps in categoryBeanList, fills both lists
 * and the banner, and broadcasts the categories. initData also clears the stored stream sources
 * and pages through a second endpoint, saving each source row until the server reports no more.
 * The field clickType ties the left selection to every later channel lookup: right-list taps,
 * collect toggles, resume and visibility refreshes.
 */
package com.pelvirel.free.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.pelvirel.free.R;
import com.pelvirel.free.activity.MessageInformationActivity;
import com.pelvirel.free.activity.NewPlayerActivity;
import com.pelvirel.free.adapter.TvContentAdapter;
import com.pelvirel.free.adapter.TvContentAdapter2;
import com.pelvirel.free.adapter.TvTypeAdapter;
import com.pelvirel.free.adapter.TvTypeAdapter2;
import com.pelvirel.free.entity.DbCollectBean;
import com.pelvirel.free.entity.DbResourceBean;
import com.pelvirel.free.entity.TvContentInfo;
import com.pelvirel.free.entity.TvTypeInfo;
import com.pelvirel.free.entity.ZhiboTvBean;
import com.pelvirel.free.http.HttpCallBackInterface;
import com.pelvirel.free.http.HttpManger;
import com.pelvirel.free.http.JsonUtils;
import com.pelvirel.free.utils.AESCipher;
import com.pelvirel.free.utils.DbUtils;
import com.pelvirel.free.utils.NetWorkUtils;
import com.pelvirel.free.utils.OtherUtils;
import com.pelvirel.free.utils.SharedPreferencesUtils;
import com.pelvirel.free.view.ScollerBanner;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;

/**
 * The load-more callback is implemented empty, onDeleteClick from TvContentAdapter2 toggles a
 * channel's collected state, and onClick serves the error picture.
 */
public class BroadcastTvFragment2 extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, TvContentAdapter2.onItemDeleteListener, View.OnClickListener {

    TvTypeAdapter adapterType;
    TvContentAdapter adapterContent;
    List<TvContentInfo> mContentList = new ArrayList<>();
    List<TvTypeInfo> mTypeList = new ArrayList<>();
    @BindView(R.id.line)
    View lineView;
    @BindView(R.id.errorPic)
    ImageView errorPic;
    @BindView(R.id.mainRell)
    RelativeLayout mainRell;
    @BindView(R.id.errorRell)
    RelativeLayout errorRell;
    @BindView(R.id.banner_view)
    ScollerBanner bannerView;
    @BindView(R.id.recycler_type)
    ListView recyclerType;
    @BindView(R.id.recycler_content)
    ListView recyclerContent;
    //记录是第几条频道
    private int position = 0;
    /**
     * Holds the raw, still-encrypted category text that was last used, whether fetched or read
     * from preferences.
     */
    private String finalResult;
    /**
     * Becomes true once the source endpoint answers with a non-zero error; the next
     * diGuiLoadResource call then only records the finish time.
     */
    private boolean isFinish = false;
    /**
     * Index into categoryBeanList of the selected category; 0 means the first category's channels
     * show first.
     */
    private int clickType = 0;
    /**
     * Null until the first successful parse, and replaced only on the main thread.
     */
    private List<ZhiboTvBean.DataBean.CategoryBean> categoryBeanList;
    /**
     * Channel list of the category last tapped in the left list.
     */
    private List<ZhiboTvBean.DataBean.CategoryBean.ChannelBean> channel;
    private TvContentAdapter2 tvContentAdapter2;
    private List<ZhiboTvBean.DataBean.FocusBean> focusBeanList;
    /**
     * False until initData runs; setUserVisibleHint does nothing while it is false.
     */
    private boolean isLanjia = false;
    private List<ZhiboTvBean.DataBean.CategoryBean.ChannelBean> channelList = new ArrayList<>();


    @Override
    protected void initParams() {
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_broadcast_tv;
    }

    @Override
    protected void initViews() {
        errorPic.setOnClickListener(this);
    }

    /**
     * A connected device fetches fresh data; otherwise the cached response under "shouyeData" is
     * parsed the same way, and an empty cache shows the error layout.
     */
    private void loadData() {
        if (NetWorkUtils.isNetworkConnected(getActivity())) {
            String url = "http://api.example/category";
            HttpManger.getInstance().getUrl(url, new HttpCallBackInterface() {
                @Override
                public void onSuccess(String result) {

                    finalResult = result;
                    // Stored raw, before parsing, under the same key the offline branch reads
                    // back.
                    SharedPreferencesUtils.setStringData("shouyeData", result);
                    // A fragment the user has left has no activity to show the result in.
                    if (getActivity() == null) {
                        return;
                    }
                    // Parsing runs in the callback, and jiexiData posts its own view updates to
                    // the main thread.
                    jiexiData(result);

                    // Reached after the parse has posted its runnable, and also when the response
                    // failed the error check.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            lineView.setVisibility(View.VISIBLE);
                        }
                    });
                }

                // A failed request shows the error layout, whose picture loads again.
                @Override
                public void onFailure(String errorID) {
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mainRell.setVisibility(View.GONE);
                            errorRell.setVisibility(View.VISIBLE);
                        }
                    });
                }
            });
        } else {
            // The offline branch runs on the caller's thread, initData or onClick, so views are
            // touched directly.
            lineView.setVisibility(View.VISIBLE);
            String shouyeData = SharedPreferencesUtils.getStringData("shouyeData");
            finalResult = shouyeData;
            if (!OtherUtils.isEmpty(shouyeData)) {
                jiexiData(shouyeData);
            } else {
                mainRell.setVisibility(View.GONE);
                errorRell.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The text is AES-decrypted and read as JSON, and only an "error" of "0" goes on to parse.
     * Every decryption and JSON exception is printed and swallowed, so bad input leaves the screen
     * as it was.
     */
    private void jiexiData(String result) {
        try {
            String utf8String = AESCipher.aesDecryptString(result, "YOUR_AES_KEY_16B");
            JSONObject jsonObject = new JSONObject(utf8String);
            String error = jsonObject.optString("error");
            // optString turns a numeric 0 into "0" and a missing key into an empty string, which
            // fails this check.
            if (error.equals("0")) {
                JSONObject data = jsonObject.optJSONObject("data");
                //取出焦点
                JSONArray focus = data.optJSONArray("focus");
                //取出分类
                JSONArray category = data.optJSONArray("category");
                focusBeanList = new ArrayList<>();
                // Each focus item is copied field by field; optInt and optLong give 0, and
                // optString an empty string, for absent keys.
                for (int i = 0; i < focus.length(); i++) {
                    ZhiboTvBean.DataBean.FocusBean focusBean = new ZhiboTvBean.DataBean.FocusBean();
                    JSONObject focusObject = focus.optJSONObject(i);
                    int id = focusObject.optInt("id");
                    focusBean.setId(id);
                    int type = focusObject.optInt("type");
                    focusBean.setType(type);
                    String name = focusObject.optString("name");
                    focusBean.setName(name);
                    String pic = focusObject.optString("pic");
                    focusBean.setPic(pic);
                    int position_id = focusObject.optInt("position_id");
                    focusBean.setPosition_id(position_id);
                    int relation_id = focusObject.optInt("relation_id");
                    focusBean.setRelation_id(relation_id);
                    String url = focusObject.optString("url");
                    focusBean.setUrl(url);
                    long created = focusObject.optLong("created");
                    focusBean.setCreated(created);

                    focusBeanList.add(focusBean);
                }
                final List<ZhiboTvBean.DataBean.CategoryBean> parsed = new ArrayList<>();
                // Each category is copied together with its nested channels and their programs.
                for (int i = 0; i < category.length(); i++) {
                    ZhiboTvBean.DataBean.CategoryBean categoryBean = new ZhiboTvBean.DataBean.CategoryBean();
                    JSONObject categoryObject = category.optJSONObject(i);
                    int category_id = categoryObject.optInt("category_id");
                    categoryBean.setCategory_id(category_id);
                    String name = categoryObject.optString("name");
                    categoryBean.setName(name);
                    String icon = categoryObject.optString("icon");
                    categoryBean.setIcon(icon);
                    JSONArray channelArray = categoryObject.optJSONArray("channel");
                    List<ZhiboTvBean.DataBean.CategoryBean.ChannelBean> channelBeanList = new ArrayList<>();
                    // A category without a channel array still gets an empty channel list rather
                    // than null.
                    if (!OtherUtils.isEmpty(channelArray)) {
                        for (int j = 0; j < channelArray.length(); j++) {
                            ZhiboTvBean.DataBean.CategoryBean.ChannelBean channelBean = new ZhiboTvBean.DataBean.CategoryBean.ChannelBean();
                            JSONObject channelObject = channelArray.optJSONObject(j);
                            int channel_id = channelObject.optInt("channel_id");
                            channelBean.setChannel_id(channel_id);
                            String channel_name = channelObject.optString("channel_name");
                            channelBean.setChannel_name(channel_name);
                            String channel_sub_name = channelObject.optString("channel_sub_name");
                            channelBean.setChannel_sub_name(channel_sub_name);
                            String channel_enname = channelObject.optString("channel_enname");
                            channelBean.setChannel_enname(channel_enname);
                            String channel_icon = channelObject.optString("channel_icon");
                            channelBean.setChannel_icon(channel_icon);
                            int channelCategoryId = channelObject.optInt("category_id");
                            channelBean.setCategory_id(channelCategoryId);
                            JSONArray programs = channelObject.optJSONArray("programs");
                            List<ZhiboTvBean.DataBean.CategoryBean.ChannelBean.ProgramsBean> programsBeanList = new ArrayList<>();
                            // A missing programs array gives the channel an empty program list.
                            for (int k = 0; programs != null && k < programs.length(); k++) {
                                ZhiboTvBean.DataBean.CategoryBean.ChannelBean.ProgramsBean programsBean = new ZhiboTvBean.DataBean.CategoryBean.ChannelBean.ProgramsBean();
                                JSONObject programObject = programs.optJSONObject(k);
                                // Entries for which OtherUtils.isEmpty holds are skipped, so the
                                // program list can be shorter than the array.
                                if (!OtherUtils.isEmpty(programObject)) {
                                    int programChannelId = programObject.optInt("channel_id");
                                    programsBean.setChannel_id(programChannelId);
                                    String program_name = programObject.optString("program_name");
                                    programsBean.setProgram_name(program_name);
                                    int start_time = programObject.optInt("start_time");
                                    programsBean.setStart_time(start_time);
                                    int end_time = programObject.optInt("end_time");
                                    programsBean.setEnd_time(end_time);
                                    programsBeanList.add(programsBean);
                                }
                            }
                            channelBean.setPrograms(programsBeanList);
                            channelBeanList.add(channelBean);
                        }
                    }
                    categoryBean.setChannel(channelBeanList);
                    parsed.add(categoryBean);
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Swapped in here, so the main thread never sees a list still being built.
                        categoryBeanList = parsed;

                        // Shows the content layout in place of the error layout, in case an
                        // earlier failure had swapped them.
                        if (!OtherUtils.isEmpty(mainRell)) {
                            mainRell.setVisibility(View.VISIBLE);
                            errorRell.setVisibility(View.GONE);
                        }
                        // The left list goes first, but initRightNeirong must run in this same
                        // runnable so tvContentAdapter2 exists before any left-list tap uses it.
                        initLeftType(categoryBeanList);
                        initRightNeirong(categoryBeanList);
                        initScrollBanner(focusBeanList);
                        //发广播
                        Intent intent = new Intent();
                        intent.setAction("com.pelvirel.free.category");
                        Bundle bundle = new Bundle();
                        // The cast holds because parsed is an ArrayList.
                        bundle.putSerializable("categoryList", (Serializable) categoryBeanList);
                        intent.putExtras(bundle);
                        getActivity().sendBroadcast(intent);
                    }
                });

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

    /**
     * Builds a new right-hand adapter over the selected category's channels and registers this
     * fragment for its collect clicks. The tap handler reads categoryBeanList.get(clickType) at
     * tap time, so rows resolve against whichever category is shown. For example, with clickType
     * 2, tapping row 0 opens NewPlayerActivity with the first channel of the third category as
     * "channel_id".
     */
    private void initRightNeirong(List<ZhiboTvBean.DataBean.CategoryBean> categoryBeanList) {

        List<ZhiboTvBean.DataBean.CategoryBean.ChannelBean> channel = categoryBeanList.get(clickType).getChannel();
        tvContentAdapter2 = new TvContentAdapter2(getActivity(), channel);
        recyclerContent.setAdapter(tvContentAdapter2);
        tvContentAdapter2.setOnItemDeleteClickListener(this);
        recyclerContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<ZhiboTvBean.DataBean.CategoryBean.ChannelBean> channel1 = categoryBeanList.get(clickType).getChannel();
                //取出频道ID
                int channel_id = channel1.get(position).getChannel_id();

                Intent intent = new Intent(getActivity(), NewPlayerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("channel_id", channel_id);
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * A tap stores the new index in clickType, marks the row in the left adapter and swaps that
     * category's channels into the existing right adapter rather than building a new one.
     */
    private void initLeftType(final List<ZhiboTvBean.DataBean.CategoryBean> categoryBeen) {

        final TvTypeAdapter2 tvTypeAdapter2 = new TvTypeAdapter2(getActivity(), categoryBeen);
        recyclerType.setAdapter(tvTypeAdapter2);
        recyclerType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickType = position;
                tvTypeAdapter2.setData(position);
                // Reads the field categoryBeanList, which the posted runnable set to the same list
                // passed in here.
                channel = categoryBeanList.get(position).getChannel();
                tvContentAdapter2.setData(channel);
                tvContentAdapter2.notifyDataSetChanged();
            }
        });
    }


    /**
     * A type 1 item opens the player with relation_id as its channel_id, a type 2 item opens
     * MessageInformationActivity with the item's url, and any other type does nothing.
     */
    private void initScrollBanner(final List<ZhiboTvBean.DataBean.FocusBean> focusBeen) {
        bannerView.setData(focusBeen);
        bannerView.setOnItemClickListener(new ScollerBanner.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                int type = focusBeen.get(position).getType();
                if (type == 1) {
                    int relation_id = focusBeen.get(position).getRelation_id();
                    Intent intent = new Intent(getActivity(), NewPlayerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("channel_id", relation_id);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                } else if (type == 2) {
                    Intent intent = new Intent(getActivity(), MessageInformationActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", focusBeen.get(position).getUrl());
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }

            }
        });
    }

    @Override
    protected void initData() {
        isLanjia = true;
        loadData();
        try {
            //先删除再进行递归存储
            DbUtils.getDb().delete(DbResourceBean.class);
            // A DbException from the delete skips the paging as well; page 0 makes the first
            // request ask for page 1.
            diGuiLoadResource(0);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * page is the last page already stored, and the request asks for page+1: its number is wrapped
     * by JsonUtils.String2JsonABC, trimmed, AES-encrypted and posted as raw bytes. Each success
     * with error 0 stores the rows and calls again, one request per page. For example, 0 requests
     * page 1, then 1 requests page 2; if page 2 answers error 3, isFinish is set and one more call
     * only writes "TimeStamp". A failure or a caught exception ends the chain without a timestamp.
     */
    private void diGuiLoadResource(final int page) {
        final int nextPage = page + 1;
        if (isFinish) {
            // Records in milliseconds when every page has been stored.
            SharedPreferencesUtils.setLongData("TimeStamp", System.currentTimeMillis());
        } else {
            try {
                byte[] aesEncString = AESCipher.aesEncryptString(JsonUtils.String2JsonABC(String.valueOf(nextPage)).toString().trim(), "YOUR_AES_KEY_16B");
                ByteArrayEntity entity = new ByteArrayEntity(aesEncString);
                HttpManger.getInstance().post("http://api.example/source", new HttpCallBackInterface() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            String utf8String = AESCipher.aesDecryptString(result, "YOUR_AES_KEY_16B");
                            JSONObject jsonObject = new JSONObject(utf8String);
                            //当error为0的时候，说明还有数据，可以请求，否则说明已经结束了，直接保存数据
                            int error = jsonObject.optInt("error");
                            if (error == 0) {
                                JSONArray data = jsonObject.optJSONArray("data");
                                for (int j = 0; j < data.length(); j++) {
                                    // getJSONObject throws on a non-object entry; the catch below
                                    // then ends the chain, keeping the rows already saved.
                                    JSONObject sourceObject = data.getJSONObject(j);
                                    int channel_id = sourceObject.optInt("channel_id");
                                    int source_id = sourceObject.optInt("source_id");
                                    String url = sourceObject.optString("url");
                                    int type = sourceObject.optInt("type");
                                    int sequence = sourceObject.optInt("sequence");
                                    //保存数据
                                    DbResourceBean dbResourceBean = new DbResourceBean();
                                    dbResourceBean.setChannel_id(channel_id);
                                    dbResourceBean.setSource_id(source_id);
                                    dbResourceBean.setUrl(url);
                                    dbResourceBean.setType(type);
                                    // Numbers rows across all pages in arrival order: a first page
                                    // of three rows gets 1 to 3, and the next page starts at 4.
                                    position = position + 1;
                                    dbResourceBean.setPosition(position);
                                    dbResourceBean.setSequence(sequence);
                                    DbUtils.saveDbResource(dbResourceBean);
                                }
                                diGuiLoadResource(nextPage);
                            } else {
                                isFinish = true;
                                diGuiLoadResource(nextPage);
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


    @Override
    public void onLoadMoreRequested() {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!OtherUtils.isEmpty(categoryBeanList)) {
            List<ZhiboTvBean.DataBean.CategoryBean.ChannelBean> channel = categoryBeanList.get(clickType).getChannel();
            tvContentAdapter2.setData(channel);
            tvContentAdapter2.notifyDataSetChanged();
        }
        MobclickAgent.onPageStart("MainActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainActivity");
    }


    /**
     * Toggles collection of channel position in the selected category. An already collected channel is
     * removed; otherwise it is saved with the current time. The same list is set again so the
     * adapter redraws its rows.
     */
    @Override
    public void onDeleteClick(int position) {
        List<ZhiboTvBean.DataBean.CategoryBean.ChannelBean> channel = categoryBeanList.get(clickType).getChannel();
        int channel_id = channel.get(position).getChannel_id();
        boolean isCollected = DbUtils.selectCollect(channel_id);
        if (isCollected) {
            DbUtils.deleteCollect(channel_id);
            tvContentAdapter2.setData(channel);
            tvContentAdapter2.notifyDataSetChanged();
        } else {
            // Only the category, icon, id and name are copied, plus the current time in
            // milliseconds; sub name, English name and programs are not stored.
            DbCollectBean dbCollectBean = new DbCollectBean();
            dbCollectBean.setCategory_id(channel.get(position).getCategory_id());
            dbCollectBean.setChannel_icon(channel.get(position).getChannel_icon());
            dbCollectBean.setChannel_id(channel.get(position).getChannel_id());
            dbCollectBean.setChannel_name(channel.get(position).getChannel_name());
            dbCollectBean.setTimeTap(System.currentTimeMillis());
            DbUtils.saveDbCollect(dbCollectBean);
            tvContentAdapter2.setData(channel);
            tvContentAdapter2.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        //加这一步判断就行了
        if (!isLanjia){
            return;
        }
       //  加载数据
        if (OtherUtils.isEmpty(categoryBeanList)){
            return;
        }
        if (categoryBeanList.size()==0){
            return;
        }
        if (!OtherUtils.isEmpty(categoryBeanList)) {
            List<ZhiboTvBean.DataBean.CategoryBean.ChannelBean> channel = categoryBeanList.get(clickType).getChannel();
            if (!OtherUtils.isEmpty(channel)){
                tvContentAdapter2.setData(channel);
                tvContentAdapter2.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.errorPic:
                //没网络的时候的点击事件
                loadData();
                break;
        }
    }
}
