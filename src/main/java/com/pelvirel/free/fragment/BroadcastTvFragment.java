/*
 * Builds the live-TV home screen from one encrypted category response: a category list on the
 * left, a pager with one channel page per category on the right, and a banner of featured items on
 * top. loadData either starts a pull-to-refresh fetch through onRefresh or reuses the copy cached
 * in shared preferences. jiexiData decrypts and parses that response into categoryBeanList and
 * focusBeanList, then builds the three views on the UI thread and broadcasts the category list.
 * Separately, initData clears the stored resource table and fetches the source list page by page
 * through diGuiLoadResource, where each response starts the next request until isFinish is set.
 * clickType holds the selected category index and is shared by the left list, onResume,
 * onDeleteClick and setUserVisibleHint.
 */
package com.pelvirel.free.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.pelvirel.free.adapter.ViewFragmentAdapter;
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
import com.pelvirel.free.view.VqsViewPager;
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
 * fragment--直播
 */

public class BroadcastTvFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, TvContentAdapter2.onItemDeleteListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Left-hand category list; its click handler sets clickType and moves rightViewpager to the
     * same index.
     */
    @BindView(R.id.recycler_type)
    ListView recyclerType;
    /**
     * Pager adapter over fragmentlist, created again each time initRightViewPager runs with a
     * non-empty category list.
     */
    private ViewFragmentAdapter adapter;
    @BindView(R.id.rightViewpager)
    VqsViewPager rightViewpager;
    @BindView(R.id.banner_view)
    ScollerBanner bannerView;
    @BindView(R.id.line)
    View lineView;
    @BindView(R.id.mainRell)
    RelativeLayout mainRell;
    @BindView(R.id.errorRell)
    RelativeLayout errorRell;
    @BindView(R.id.errorPic)
    ImageView errorPic;
    @BindView(R.id.swipeLayoutId)
    SwipeRefreshLayout refreshLayout;

    List<TvContentInfo> mContentList = new ArrayList<>();
    List<TvTypeInfo> mTypeList = new ArrayList<>();
    TvContentAdapter adapterContent;
    TvTypeAdapter adapterType;
    /**
     * Categories from the last response whose error field is "0"; null until jiexiData has parsed
     * one, which is why onResume checks it before reading it.
     */
    private List<ZhiboTvBean.DataBean.CategoryBean> categoryBeanList;
    /**
     * Banner items parsed from the "focus" array; the banner click listener reads them back by
     * index.
     */
    private List<ZhiboTvBean.DataBean.FocusBean> focusBeanList;
    private List<ZhiboTvBean.DataBean.CategoryBean.ChannelBean> channel;
    /**
     * Value of the "data" argument: 1 makes loadData refresh from the network, any other value
     * makes it use the cache; it stays 0 when the fragment has no arguments.
     */
    private int data;
    private TvContentAdapter2 tvContentAdapter2;
    /**
     * Running counter stored on each resource row; it is pre-incremented, so the first row gets 1,
     * and it carries on across pages: 3 rows on page 1 get 1 to 3, and page 2 starts at 4.
     */
    private int position = 0;
    /**
     * Set when a source page returns a nonzero error or the request fails; the next
     * diGuiLoadResource call then runs the finishing step instead of asking for another page.
     */
    private boolean isFinish = false;
    /**
     * Index of the selected category; the starting value 0 matches setCurrentItem(0) in
     * initRightViewPager.
     */
    private int clickType = 0;
    /**
     * Set in initData; until then setUserVisibleHint does not forward visibility to the child
     * pages.
     */
    private boolean isLanjia = false;

    /**
     * Stores the argument in a Bundle so it survives fragment re-creation; initParams reads it
     * back into the data field.
     */
    public static BroadcastTvFragment newInstance(int data) {
        Bundle args = new Bundle();
        args.putInt("data", data);
        BroadcastTvFragment fragment = new BroadcastTvFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initParams() {
        if (null != getArguments()) {
            data = getArguments().getInt("data");
        }

    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_broadcast_tv;
    }

    @Override
    protected void initViews() {
        refreshLayout.setOnRefreshListener(this);
        // The refresh listener is registered but the swipe gesture is turned off, so a refresh
        // starts only from code, in loadData.
        refreshLayout.setEnabled(false);
        //设置刷新动画的颜色
        refreshLayout.setColorSchemeResources(R.color.refreshcolor);
        // Tapping the error image runs loadData again, with the same choice between network and
        // cache.
        errorPic.setOnClickListener(this);

    }

    /**
     * Four cases: online with data 1 shows the spinner and calls onRefresh; online with any other
     * value parses the cache; offline with an empty cache shows the error layout; offline with a
     * cache parses it.
     */
    private void loadData() {
        if (NetWorkUtils.isNetworkConnected(getActivity())) {
            if (data == 1) {
                refreshLayout.setRefreshing(true);
                // Posting with zero delay runs onRefresh after the current message, so the spinner
                // is already showing when the request starts.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onRefresh();
                    }
                }, 0);
            } else {
                // Reads the raw, still-encrypted response that onRefresh stored under this key.
                String shouyeData = SharedPreferencesUtils.getStringData("shouyeData");
                jiexiData(shouyeData);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        lineView.setVisibility(View.VISIBLE);
                    }
                });
            }

        } else {

            String shouyeData = SharedPreferencesUtils.getStringData("shouyeData");
            if (OtherUtils.isEmpty(shouyeData)) {
                mainRell.setVisibility(View.GONE);
                errorRell.setVisibility(View.VISIBLE);
            } else {
                lineView.setVisibility(View.VISIBLE);
                jiexiData(shouyeData);
            }
        }
    }

    /**
     * Decrypts the response with AES, parses it as JSON and rebuilds both lists only when "error"
     * is "0". Any crypto or JSON exception is printed, and the earlier lists and views are left as
     * they were.
     */
    private void jiexiData(String result) {
        try {
            String aesDec = AESCipher.aesDecryptString(result, "AES_KEY_16_BYTES");
            JSONObject jsonObject = new JSONObject(aesDec);
            String error = jsonObject.optString("error");
            // optString turns a numeric 0 into "0", so both the string and the number match; a
            // missing key gives an empty string, which does not.
            if (error.equals("0")) {
                JSONObject data = jsonObject.optJSONObject("data");
                JSONArray focus = data.optJSONArray("focus");
                JSONArray category = data.optJSONArray("category");
                // New lists are made on each call, so a refresh replaces the old items instead of
                // adding to them.
                focusBeanList = new ArrayList<>();
                for (int i = 0; i < focus.length(); i++) {
                    ZhiboTvBean.DataBean.FocusBean focusBean = new ZhiboTvBean.DataBean.FocusBean();
                    JSONObject focusObject = focus.optJSONObject(i);
                    // The opt getters return 0 or an empty string for missing fields, so an
                    // incomplete item is still added with default values.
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
                categoryBeanList = new ArrayList<>();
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
                    // A category with no channel array still gets an empty channel list instead of
                    // null.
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
                                // The null check in the loop condition turns a missing programs
                                // array into an empty list.
                                for (int k = 0; programs != null && k < programs.length(); k++) {
                                    ZhiboTvBean.DataBean.CategoryBean.ChannelBean.ProgramsBean programsBean = new ZhiboTvBean.DataBean.CategoryBean.ChannelBean.ProgramsBean();
                                    JSONObject programObject = programs.optJSONObject(k);
                                    // Entries that are not JSON objects are skipped, so
                                    // programsBeanList can be shorter than the programs array.
                                    if(!OtherUtils.isEmpty(programObject)){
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
                    categoryBeanList.add(categoryBean);
                }
                // Views are built on the UI thread because onRefresh calls jiexiData from its
                // network callback.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!OtherUtils.isEmpty(mainRell)) {
                            mainRell.setVisibility(View.VISIBLE);
                            errorRell.setVisibility(View.GONE);
                        }
                        // The left list and the right pager are both built from the same list, so
                        // index i names the same category in each; the left click handler relies
                        // on this.
                        initLeftType(categoryBeanList);
                        initRightViewPager(categoryBeanList);
                        initScrollBanner(focusBeanList);
                        // Sends the parsed categories to receivers of this action; the
                        // Serializable cast works because the field is an ArrayList.
                        Intent intent = new Intent();
                        intent.setAction("com.pelvirel.free.category");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("categoryList",(Serializable) categoryBeanList);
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

    private List<ZhiboTvBean.DataBean.CategoryBean.ChannelBean> channelList = new ArrayList<>();
    /**
     * One RightFragment per category, in category order; setUserVisibleHint reads it at index
     * clickType.
     */
    private List<Fragment> fragmentlist = new ArrayList<>();

    /**
     * 右侧viewpager
     *
     * @param categoryBeanList
     */
    private void initRightViewPager(List<ZhiboTvBean.DataBean.CategoryBean> categoryBeanList) {
        // Clearing first stops a second parse from doubling the pages. With an empty category list
        // the pager keeps whatever adapter it already had.
        fragmentlist.clear();
        if(!OtherUtils.isEmpty(categoryBeanList)){
            for (int i = 0; i < categoryBeanList.size(); i++) {
                if(i == 0){
                    // Each page gets its category's channels, its index and its category id.
                    fragmentlist.add(RightFragment.getInstance(getActivity(),categoryBeanList.get(i).getChannel(),i,categoryBeanList.get(i).getCategory_id()));
                }else {
                    fragmentlist.add(RightFragment.getInstance(getActivity(),categoryBeanList.get(i).getChannel(),i,categoryBeanList.get(i).getCategory_id()));
                }
            }
            // With the limit equal to the category count, every page stays alive; with 5
            // categories the limit is 5, so switching categories never re-creates a page.
            rightViewpager.setOffscreenPageLimit(categoryBeanList.size());
            adapter = new ViewFragmentAdapter(getFragmentManager(), fragmentlist);
            rightViewpager.setAdapter(adapter);
            rightViewpager.setCurrentItem(0);
        }

    }

    /**
     * 左侧类型
     *
     * @param categoryBeen
     */
    private void initLeftType(final List<ZhiboTvBean.DataBean.CategoryBean> categoryBeen) {

        // A new adapter is made on each rebuild; the click listener captures it so it can mark the
        // chosen row.
        final TvTypeAdapter2 tvTypeAdapter2 = new TvTypeAdapter2(getActivity(), categoryBeen);
        recyclerType.setAdapter(tvTypeAdapter2);
        recyclerType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position also serves as the pager index, because both views come from
                // the same category list.
                clickType = position;
                tvTypeAdapter2.setData(position);
                rightViewpager.setCurrentItem(position);

            }
        });
    }

    private void initScrollBanner(final List<ZhiboTvBean.DataBean.FocusBean> focusBeen) {
        bannerView.setData(focusBeen);
        bannerView.setOnItemClickListener(new ScollerBanner.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Type 1 opens the player with relation_id as the channel id, type 2 opens a
                // screen showing the item's url, and any other type does nothing.
                int type = focusBeen.get(position).getType();
                if (type == 1) {
                    int relation_id = focusBeen.get(position).getRelation_id();
                    //要打开新的播放界面
                    Intent intent = new Intent(getActivity(), NewPlayerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("channel_id", relation_id);
                    // The banner item has no list position, so both positions are sent as the
                    // string "-1" instead of an index.
                    bundle.putString("leftPosition", "-1");
                    bundle.putString("rightPosition", "-1");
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
        // Set before loading so that visibility hints are forwarded from now on.
        isLanjia = true;
        loadData();
        try {
            // Removes all stored resource rows before fetching from page 1. If the delete throws
            // DbException, the page loading is skipped.
            DbUtils.getDb().delete(DbResourceBean.class);
            diGuiLoadResource(0);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * page is the last page fetched, and each request asks for page + 1, so the call with 0
     * fetches page 1. Success with error 0 saves the rows and calls again with nextPage; a nonzero
     * error or a failure sets isFinish and calls once more, which stores a timestamp and caches
     * the category response under "sousuoData".
     */
    private void diGuiLoadResource(final int page) {
        final int nextPage = page + 1;
        if (isFinish) {
            // Records when the resource chain ended.
            SharedPreferencesUtils.setLongData("TimeStamp", System.currentTimeMillis());
            HttpManger.getInstance().post("http://www.livetv.example/category", new HttpCallBackInterface() {

                @Override
                public void onSuccess(String result) {
                    // Caches the raw category response under its own key; a failure leaves the old
                    // value in place.
                    SharedPreferencesUtils.setStringData("sousuoData",result);
                }

                @Override
                public void onFailure(String errorID) {
                }
            });
        } else {
            try {
                // The next page number, for example "1" on the first call, is wrapped by
                // JsonUtils.String2JsonABC, trimmed, AES-encrypted and sent as raw bytes.
                byte[] aesEncString = AESCipher.aesEncryptString(JsonUtils.String2JsonABC(String.valueOf(nextPage)).toString().trim(), "AES_KEY_16_BYTES");
                ByteArrayEntity byteArrayEntity = new ByteArrayEntity(aesEncString);
                HttpManger.getInstance().post("http://www.livetv.example/sourcenew", new HttpCallBackInterface() {

                    @Override
                    public void onSuccess(String result) {
                        try {
                            // This response is parsed as plain JSON, with no decryption, and its
                            // error field is read as an int, unlike in jiexiData.
                            JSONObject jsonObject = new JSONObject(result);
                            int error = jsonObject.optInt("error");
                            if (error == 0) {
                                JSONArray data = jsonObject.optJSONArray("data");
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject sourceObject = data.getJSONObject(i);
                                    int channel_id = sourceObject.optInt("channel_id");
                                    int source_id = sourceObject.optInt("source_id");
                                    String url = sourceObject.optString("url");
                                    int type = sourceObject.optInt("type");
                                    int sequence = sourceObject.optInt("sequence");
                                    DbResourceBean dbResourceBean = new DbResourceBean();
                                    dbResourceBean.setChannel_id(channel_id);
                                    dbResourceBean.setSource_id(source_id);
                                    dbResourceBean.setUrl(url);
                                    dbResourceBean.setType(type);
                                    // Pre-increment, so numbering starts at 1 and continues across
                                    // pages.
                                    dbResourceBean.setPosition(++position);
                                    dbResourceBean.setSequence(sequence);
                                    DbUtils.saveDbResource(dbResourceBean);
                                }
                                // The next page is requested only from this callback, so pages
                                // arrive one at a time and in order.
                                diGuiLoadResource(nextPage);
                            } else {
                                // A nonzero error counts as the end of the pages.
                                isFinish = true;
                                diGuiLoadResource(nextPage);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A failed page ends the chain as the last page does, so the finishing step runs.
                    @Override
                    public void onFailure(String errorID) {
                        isFinish = true;
                        diGuiLoadResource(nextPage);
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

    }

    @Override
    public void onLoadMoreRequested() {

    }


    @Override
    public void onResume() {
        super.onResume();
        // On each resume, gives the content adapter the selected category's channels again, when
        // both the categories and the adapter exist.
        if (!OtherUtils.isEmpty(categoryBeanList) && !OtherUtils.isEmpty(tvContentAdapter2)) {
            final List<ZhiboTvBean.DataBean.CategoryBean.ChannelBean> channel = categoryBeanList.get(clickType).getChannel();
            if (!OtherUtils.isEmpty(channel)) {
                tvContentAdapter2.setData(channel);
                tvContentAdapter2.notifyDataSetChanged();
            }
        }
        // Page tracking for analytics; onPause ends the same page name.
        MobclickAgent.onPageStart("MainActivity"); //统计页面，"MainActivity"为页面名称
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainActivity");
    }

    /**
     * Toggles whether the channel at this index in the selected category is saved as collected: a
     * saved channel is deleted, otherwise a DbCollectBean is saved with the current time. In both
     * cases the adapter is given the same list and redrawn.
     */
    @Override
    public void onDeleteClick(int position) {
        final List<ZhiboTvBean.DataBean.CategoryBean.ChannelBean> channel = categoryBeanList.get(clickType).getChannel();
        int channel_id = channel.get(position).getChannel_id();
        boolean isCollected = DbUtils.selectCollect(channel_id);
        if (isCollected) {
            DbUtils.deleteCollect(channel_id);
            tvContentAdapter2.setData(channel);
            tvContentAdapter2.notifyDataSetChanged();
        } else {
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
        // Hints are forwarded only after initData has run.
        if (isLanjia) {
            // The size check skips forwarding while no pages have been built.
            if(!OtherUtils.isEmpty(fragmentlist) && fragmentlist.size() != 0){
                // clickType can index this list because there is one page per category, in the
                // same order.
                Fragment fragment = fragmentlist.get(clickType);
                fragment.setUserVisibleHint(isVisibleToUser);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Only the error image is registered with this listener.
        switch (v.getId()) {
            case R.id.errorPic:
                loadData();
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the category response. On success the raw response is cached under "shouyeData" for
     * later offline use, then parsed, then the spinner is stopped. On failure the spinner is
     * stopped and the error layout is shown.
     */
    @Override
    public void onRefresh() {
        HttpManger.getInstance().getUrl("http://www.livetv.example/category", new HttpCallBackInterface() {

            @Override
            public void onSuccess(String result) {
                //缓存首页直播数据
                SharedPreferencesUtils.setStringData("shouyeData", result);
                // A fragment the user has left has no activity to show the result in.
                if (getActivity() == null) {
                    return;
                }
                // jiexiData runs on the callback thread and posts its own view work, so the
                // spinner is stopped in a separate UI post.
                jiexiData(result);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                        lineView.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onFailure(String errorID) {
                // Same check as in onSuccess: there is no activity to run the UI post on.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                        mainRell.setVisibility(View.GONE);
                        errorRell.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
