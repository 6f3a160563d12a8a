/*
 * Lists the user's saved channels from the local database, sorted with TimeComparator, and syncs
 * them with a server. initViews chooses between the list and the shoucang_none image, and a tapped
 * row opens NewPlayerActivity for its channel. initData sends the saved channel ids as an
 * AES-encrypted POST. The decrypted reply deletes the entries that the server flags and fills
 * programList, and the adapter then gets the database list, read again, together with programList.
 * onResume, setUserVisibleHint and setShuanxin refresh the adapter from the database, and a
 * receiver registered in onCreate forwards category lists to the adapter.
 */
package com.pelvirel.free.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.pelvirel.free.R;
import com.pelvirel.free.activity.NewPlayerActivity;
import com.pelvirel.free.adapter.CollectionManagerAdapter3;
import com.pelvirel.free.entity.CollectDataBean;
import com.pelvirel.free.entity.DbCollectBean;
import com.pelvirel.free.entity.ZhiboTvBean;
import com.pelvirel.free.http.HttpCallBackInterface;
import com.pelvirel.free.http.HttpManger;
import com.pelvirel.free.http.JsonUtils;
import com.pelvirel.free.utils.AESCipher;
import com.pelvirel.free.utils.DbUtils;
import com.pelvirel.free.utils.OtherUtils;
import com.pelvirel.free.utils.TimeComparator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏管理
 */
@SuppressLint("ValidFragment")
public class CollectionManagerFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, CollectionManagerAdapter3.InfoDelete {
    @BindView(R.id.recycler_content)
    RecyclerView recyclerContent;
    /**
     * Null until initParams reads the arguments, and it stays null without them; initViews treats
     * null the same as an empty list.
     */
    private List<DbCollectBean> mList;
    private CollectionManagerAdapter3 adapterContent;
    /**
     * Set at the end of initViews, so setUserVisibleHint touches the views and the adapter only
     * after they exist.
     */
    private boolean isLanjiazai = false;
    @BindView(R.id.shoucang_none)
    ImageView shoucang_none;
    /**
     * Server details for the saved channels the server did not flag for deletion; cleared and
     * refilled on each successful reply, and passed with the database list in initData and
     * onResume.
     */
    private List<CollectDataBean.DataBean> programList = new ArrayList<>();

    @Override
    protected void initParams() {
        if (getArguments() != null)
            mList = (ArrayList<DbCollectBean>) getArguments().getSerializable("mList");
    }

    public static CollectionManagerFragment newInstance(ArrayList<DbCollectBean> mList) {
        Bundle args = new Bundle();
        args.putSerializable("mList", mList);
        CollectionManagerFragment fragment = new CollectionManagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_collection_manager;
    }

    @Override
    protected void initViews() {
        // Null and empty lists both show the shoucang_none image; the adapter is still built so
        // that later refreshes have one to update.
        if (!OtherUtils.isEmpty(mList)) {
            if (mList.size() != 0) {
                recyclerContent.setVisibility(View.VISIBLE);
                shoucang_none.setVisibility(View.GONE);
            } else {
                recyclerContent.setVisibility(View.GONE);
                shoucang_none.setVisibility(View.VISIBLE);
            }
        } else {
            recyclerContent.setVisibility(View.GONE);
            shoucang_none.setVisibility(View.VISIBLE);
        }
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerContent.setLayoutManager(manager);

        adapterContent = new CollectionManagerAdapter3(getActivity(), mList);
        recyclerContent.setAdapter(adapterContent);
        adapterContent.setInfoDelete(this);
        isLanjiazai = true;
        // Tapping a row opens the player for that row's channel_id; both position extras are
        // passed as the string "-1", not as ints.
        adapterContent.setOnItemClickListener2(new CollectionManagerAdapter3.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, List<DbCollectBean> info) {
                if (!OtherUtils.isEmpty(info)) {
                    // position indexes the info list that the adapter passes in, not mList.
                    final int channel_id = info.get(position).getChannel_id();

                        Intent intent = new Intent(getActivity(), NewPlayerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("leftPosition", "-1");
                        bundle.putString("rightPosition", "-1");
                        bundle.putInt("channel_id", channel_id);
                        intent.putExtras(bundle);
                        getActivity().startActivity(intent);

                }
            }
        });
    }

    @Override
    protected void initData() {

        // When the database holds no saved channels, no request is sent and the adapter keeps what
        // initViews gave it.
        List<DbCollectBean> allCollect = DbUtils.findAllCollect();
        TimeComparator timeComparator = new TimeComparator();
        if (!OtherUtils.isEmpty(allCollect)) {
            Collections.sort(allCollect, timeComparator);
        }
        if (!OtherUtils.isEmpty(allCollect)) {
            if (allCollect.size() != 0) {
                // Builds a JSON array of only the channel ids, in the sorted order; for example,
                // entries with ids 7 then 5 give [7,5].
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < allCollect.size(); i++) {
                    jsonArray.put(allCollect.get(i).getChannel_id());
                }
                // The array text passes through JsonUtils.String2JsonABC, and the trimmed result
                // is encrypted into the raw request body.
                String s = JsonUtils.String2JsonABC(jsonArray.toString()).toString().trim();
                try {
                    byte[] bytes = AESCipher.aesEncryptString(s, "AES_KEY_16_BYTES");
                    final ByteArrayEntity byteArrayEntity = new ByteArrayEntity(bytes);
                    HttpManger.getInstance().post("http://www.media-host.example/favorite", new HttpCallBackInterface() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                // The reply is decrypted with the same key before parsing;
                                // decryption or JSON errors are printed and leave the list
                                // unchanged.
                                String decryptString = AESCipher.aesDecryptString(result, "AES_KEY_16_BYTES");
                                final JSONObject replyJson = new JSONObject(decryptString);
                                // optInt returns 0 when "error" is absent, so a reply without it
                                // is treated as a success.
                                int error = replyJson.optInt("error");
                                if (error == 0) {
                                    JSONArray array = replyJson.optJSONArray("data");
                                    // Cleared first, so repeated requests do not pile up duplicate
                                    // entries.
                                    programList.clear();
                                    for (int i = 0; i < array.length(); i++) {
                                        CollectDataBean.DataBean dataBean = new CollectDataBean.DataBean();
                                        JSONObject jsonObject = array.optJSONObject(i);
                                        int del_flag = jsonObject.optInt("del_flag");
                                        String program_name = jsonObject.optString("program_name");
                                        int channel_id = jsonObject.optInt("channel_id");
                                        dataBean.setProgram_name(program_name);
                                        dataBean.setChannel_id(channel_id);
                                        // Example: data [{channel_id 5, del_flag 1}, {channel_id
                                        // 7, del_flag 0}] deletes channel 5 from the database and
                                        // keeps only channel 7 in programList.
                                        if (del_flag == 1) {
                                            DbUtils.deleteCollect(channel_id);
                                        } else {
                                            programList.add(dataBean);
                                        }
                                    }
                                    // The database is read again after the deletions, so the
                                    // adapter no longer shows the removed channels; this local
                                    // list does not replace mList.
                                    final List<DbCollectBean> allCollect = DbUtils.findAllCollect();
                                    TimeComparator timeComparator = new TimeComparator();
                                    if (!OtherUtils.isEmpty(allCollect)) {
                                        Collections.sort(allCollect, timeComparator);
                                    }
                                    if (!OtherUtils.isEmpty(adapterContent)) {
                                        adapterContent.setNewData(allCollect, programList);
                                        adapterContent.notifyDataSetChanged();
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

                        // A network failure is ignored, and the list keeps its database state.
                        @Override
                        public void onFailure(String errorID) {

                        }
                    }, byteArrayEntity);
                } catch (InvalidKeyException e) {
                    // Encryption errors end initData with only a printed stack trace, and no
                    // request goes out.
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
    }

    /**
     * Required by RequestLoadMoreListener; no paging is done.
     */
    @Override
    public void onLoadMoreRequested() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapterContent is null before initViews, so an early resume skips the refresh; a null or
        // empty database list also leaves the adapter as it was.
        if (adapterContent != null) {
            List<DbCollectBean> allCollect = DbUtils.findAllCollect();
            TimeComparator timeComparator = new TimeComparator();
            if (!OtherUtils.isEmpty(allCollect)) {
                Collections.sort(allCollect, timeComparator);
                adapterContent.setNewData(allCollect, programList);
                adapterContent.notifyDataSetChanged();
                adapterContent.setDragData();
            }
        }
        // Paired with onPageEnd in onPause for page analytics.
        MobclickAgent.onPageStart("MainScreen"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on every hint change once the views exist: it shows the sorted database list at
        // once and then calls initData, so each change also sends a new request when saved
        // channels exist.
        if (isLanjiazai) {
            List<DbCollectBean> allCollect = DbUtils.findAllCollect();
            TimeComparator timeComparator = new TimeComparator();
            if (!OtherUtils.isEmpty(allCollect)) {
                Collections.sort(allCollect, timeComparator);
                setShuanxin(allCollect);
            }
            initData();

        }
    }

    /**
     * Null or empty input shows shoucang_none; otherwise the list becomes mList and the adapter
     * data, and unlike initData and onResume, no programList is passed.
     */
    public void setShuanxin(List<DbCollectBean> mList) {
        if (!OtherUtils.isEmpty(mList)) {
            if (mList.size() != 0) {
                if (!OtherUtils.isEmpty(recyclerContent)) {
                    this.mList = mList;
                    recyclerContent.setVisibility(View.VISIBLE);
                    shoucang_none.setVisibility(View.GONE);
                    adapterContent.setNewData(mList);
                    adapterContent.notifyDataSetChanged();
                }
            } else {
                if (!OtherUtils.isEmpty(recyclerContent)) {
                    recyclerContent.setVisibility(View.GONE);
                    shoucang_none.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (!OtherUtils.isEmpty(recyclerContent)) {
                recyclerContent.setVisibility(View.GONE);
                shoucang_none.setVisibility(View.VISIBLE);
            }

        }
    }


    @Override
    public void isNot() {
        recyclerContent.setVisibility(View.GONE);
        shoucang_none.setVisibility(View.VISIBLE);
    }

    /**
     * Last category list received by broadcast, also handed to the adapter.
     */
    private List<ZhiboTvBean.DataBean.CategoryBean> categoryBeanList;
    private CategoryReceiver categoryReceiver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.pelvirel.free.category");
        categoryReceiver = new CategoryReceiver();
        // Registered on the activity here and removed in onDestroy; keep the two calls paired so
        // that no receiver outlives the fragment.
        getActivity().registerReceiver(categoryReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(categoryReceiver);
    }

    class CategoryReceiver extends BroadcastReceiver {

        public CategoryReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the category action is handled; the "categoryList" extra is cast and given to
            // the adapter as its category data.
            if (action.equals("com.pelvirel.free.category")) {
                List<ZhiboTvBean.DataBean.CategoryBean> categoryBeanList = (List<ZhiboTvBean.DataBean.CategoryBean>) intent.getExtras().getSerializable("categoryList");
                CollectionManagerFragment.this.categoryBeanList = categoryBeanList;
                adapterContent.setCategoryData(categoryBeanList);//设置分类信息

            }
        }
    }
}
