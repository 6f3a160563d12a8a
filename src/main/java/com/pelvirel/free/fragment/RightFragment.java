/*
 * Shows one category's TV channels in a list, taken either from the list given to getInstance or,
 * for pages with a nonzero left position, from an encrypted category request sent the first time
 * the page becomes visible. getInstance stores its inputs as arguments, onActivityCreated reads
 * them back, and initView binds the views; only after that does isLanjia let visibility changes
 * redraw the list. initData sends {"a":"<categoryId>"} AES-encrypted through HttpManger, and
 * jiexiData turns the decrypted reply into a new channel list and adapter. Tapping a row opens
 * NewPlayerActivity for that channel, and the adapter's delete callback toggles the channel's
 * favorite record through DbUtils.
 */
package com.pelvirel.free.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pelvirel.free.R;
import com.pelvirel.free.activity.NewPlayerActivity;
import com.pelvirel.free.adapter.TvContentAdapter2;
import com.pelvirel.free.entity.DbCollectBean;
import com.pelvirel.free.entity.ZhiboTvBean;
import com.pelvirel.free.http.HttpCallBackInterface;
import com.pelvirel.free.http.HttpManger;
import com.pelvirel.free.http.JsonUtils;
import com.pelvirel.free.utils.AESCipher;
import com.pelvirel.free.utils.DbUtils;
import com.pelvirel.free.utils.OtherUtils;
import com.pelvirel.free.utils.ViewUtils;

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

public class RightFragment extends Fragment implements TvContentAdapter2.onItemDeleteListener {
    /**
     * Used both to encrypt the request and to decrypt the reply, so the server must use the same
     * key.
     */
    private static final String AES_KEY = "YOUR_AES_KEY_16B";
    /**
     * Receives the encrypted request bytes as the raw POST body, not as a form.
     */
    private static final String CATEGORY_URL = "http://www.tvguide.example/categorynew";

    /**
     * Sent as the only request value, as a string under key "a".
     */
    private int categoryId;
    private Context context;
    private ListView listview;
    private View view;
    /**
     * The list the adapter shows; click and delete handlers index into it by row position, so it
     * must stay in step with the adapter. jiexiData replaces it as a whole.
     */
    private List<ZhiboTvBean.DataBean.CategoryBean.ChannelBean> channel;
    private TvContentAdapter2 tvContentAdapter2;
    /**
     * This page's position in the outer selector; passed to the player as a string, and 0 turns
     * off the network load.
     */
    private int leftPosition;
    private RelativeLayout rell_pb;
    /**
     * Stays false until initView has bound the list, so setUserVisibleHint never touches the
     * adapter before the views exist.
     */
    private boolean isLanjia = false;
    /**
     * One-shot flag, cleared on the first visible hint so initData runs at most once per instance.
     */
    private boolean isShow=true;

    /**
     * The list must be Serializable (an ArrayList, for example), or the cast when it is stored in
     * the arguments throws ClassCastException.
     */
    public static RightFragment getInstance(Context context, List<ZhiboTvBean.DataBean.CategoryBean.ChannelBean> channel, int position, int category_id) {
        RightFragment rightFragment = new RightFragment();
        rightFragment.context = context;
        rightFragment.channel = channel;
        rightFragment.leftPosition = position;
        rightFragment.categoryId = category_id;
        // Kept as arguments too: the system recreates this fragment without getInstance.
        Bundle args = new Bundle();
        args.putSerializable("channel", (Serializable) channel);
        args.putInt("position", position);
        args.putInt("category_id", category_id);
        rightFragment.setArguments(args);
        return rightFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept so initView can look up the progress view and the list inside it.
        view = inflater.inflate(R.layout.rightfragment_layout, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments take precedence over the fields set in getInstance, so a recreated fragment
        // gets the same values.
        channel = (List<ZhiboTvBean.DataBean.CategoryBean.ChannelBean>) getArguments().getSerializable("channel");
        leftPosition = getArguments().getInt("position");
        categoryId = getArguments().getInt("category_id");
        // initView has to run before isLanjia is set, because the flag tells setUserVisibleHint
        // that the adapter and views are ready.
        initView();
        isLanjia = true;
    }

    /**
     * Builds the request from categoryId (12 becomes {"a":"12"}), encrypts it and posts the bytes
     * through HttpManger's entity overload, which tries up to twice. If encryption throws, the
     * error is only logged and no request is sent. onFailure does nothing, so the progress view
     * stays shown after a failed request. The success path uses rell_pb and listview, so initView
     * must have bound them first.
     */
    private void initData() {
        String string2JsonABC = JsonUtils.String2JsonABC(String.valueOf(categoryId)).toString().trim();
        try {
            byte[] aesEncryptData = AESCipher.aesEncryptString(string2JsonABC, AES_KEY);
            ByteArrayEntity byteArrayHttpEntity = new ByteArrayEntity(aesEncryptData);
            HttpManger.getInstance().post(CATEGORY_URL, new HttpCallBackInterface() {
                @Override
                public void onSuccess(String result) {
                    // The views are switched before decryption, so even an undecryptable reply
                    // hides the progress view and shows the list as it stands.
                    rell_pb.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                    try {
                        // Any crypto error is logged and jiexiData is skipped, which leaves the
                        // current list unchanged.
                        String aesDecryptData = AESCipher.aesDecryptString(result, AES_KEY);
                        jiexiData(aesDecryptData);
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
            }, byteArrayHttpEntity);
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

    /**
     * Parses the decrypted reply only when it is non-empty and its "error" field is 0. Because
     * optInt returns 0 for a missing field, a reply without "error" is also taken as success. Only
     * JSONException is caught.
     */
    private void jiexiData(String aesDecryptData) {
        if (!OtherUtils.isEmpty(aesDecryptData)) {
            try {
                JSONObject jsonObject = new JSONObject(aesDecryptData);
                int error = jsonObject.optInt("error");
                if (error == 0) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    JSONArray category = data.optJSONArray("category");
                    // Each category with a non-empty channel array replaces channel and the
                    // adapter. With categories A (3 channels) and B (2 channels), the list ends up
                    // showing B's 2 channels.
                    for (int i = 0; i < category.length(); i++) {
                        JSONObject categoryObject = category.optJSONObject(i);
                        JSONArray channelArray = categoryObject.optJSONArray("channel");
                        if (!OtherUtils.isEmpty(channelArray)) {
                            List<ZhiboTvBean.DataBean.CategoryBean.ChannelBean> channelBeanList = new ArrayList<>();
                            for (int k = 0; k < channelArray.length(); k++) {
                                ZhiboTvBean.DataBean.CategoryBean.ChannelBean channelBean = new ZhiboTvBean.DataBean.CategoryBean.ChannelBean();
                                JSONObject channelObject = channelArray.optJSONObject(k);
                                // The opt getters fall back to 0 or "" when a field is absent, so
                                // channels with missing fields are still added.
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
                                // A missing "programs" array leaves the channel with an empty
                                // program list rather than null.
                                for (int j = 0; programs != null && j < programs.length(); j++) {
                                    ZhiboTvBean.DataBean.CategoryBean.ChannelBean.ProgramsBean programsBean = new ZhiboTvBean.DataBean.CategoryBean.ChannelBean.ProgramsBean();
                                    JSONObject programObject = programs.optJSONObject(j);
                                    // Skips null or empty program entries, so programsBeanList can
                                    // be shorter than the JSON array.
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
                            channel = channelBeanList;
                            if (!OtherUtils.isEmpty(channel) && channel.size() != 0) {
                                // A fresh adapter is built for each replacement, so the delete
                                // listener has to be registered again.
                                tvContentAdapter2 = new TvContentAdapter2(getActivity(), channel);
                                listview.setAdapter(tvContentAdapter2);
                                tvContentAdapter2.setOnItemDeleteClickListener(this);
                                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // Reads channel when the row is tapped, so it always uses
                                        // the list currently shown. The player gets leftPosition
                                        // and rightPosition as strings and channel_id as an int.
                                        int channel_id = channel.get(position).getChannel_id();
                                        Intent intent = new Intent(getActivity(), NewPlayerActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("leftPosition", String.valueOf(leftPosition));
                                        bundle.putString("rightPosition", String.valueOf(position));
                                        bundle.putInt("channel_id", channel_id);
                                        intent.putExtras(bundle);
                                        getActivity().startActivity(intent);
                                    }
                                });
                            }
                        }
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Looks up the progress view and the list inside the inflated view. When a non-empty list was
     * passed in, it is shown at once. Otherwise both views keep their layout state until
     * initData's reply arrives.
     */
    private void initView() {
        rell_pb = ViewUtils.find(view, R.id.Rell_pb);
        listview = ViewUtils.find(view, R.id.rightfragmrnt_listview);
        if (!OtherUtils.isEmpty(channel) && channel.size() != 0) {
            rell_pb.setVisibility(View.GONE);
            listview.setVisibility(View.VISIBLE);
            tvContentAdapter2 = new TvContentAdapter2(getActivity(), channel);
            listview.setAdapter(tvContentAdapter2);
            tvContentAdapter2.setOnItemDeleteClickListener(this);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    int channel_id = channel.get(position).getChannel_id();
                    Intent intent = new Intent(getActivity(), NewPlayerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("leftPosition", String.valueOf(leftPosition));
                    bundle.putString("rightPosition", String.valueOf(position));
                    bundle.putInt("channel_id", channel_id);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }
            });
        }
    }

    @Override
    public void onDeleteClick(int position) {
        int channel_id = channel.get(position).getChannel_id();
        boolean isCollected = DbUtils.selectCollect(channel_id);
        if (isCollected) {
            DbUtils.deleteCollect(channel_id);
            // The same list is set again and the adapter notified, so the rows redraw without any
            // data being reloaded.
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
    public void onResume() {
        // Rebinds the current list and redraws the rows on every resume, but only once an adapter
        // exists.
        super.onResume();
        if (!OtherUtils.isEmpty(channel) && !OtherUtils.isEmpty(tvContentAdapter2)) {
            tvContentAdapter2.setData(channel);
            tvContentAdapter2.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isLanjia && !OtherUtils.isEmpty(channel) && channel.size() != 0 && !OtherUtils.isEmpty(tvContentAdapter2)) {
            tvContentAdapter2.setData(channel);
            tvContentAdapter2.notifyDataSetChanged();
        }
        // Load the category data lazily, only the first time the page becomes visible
        if (getUserVisibleHint() && isShow) {
            isShow = false;
            // The page at left position 0 never requests data and shows only the list passed to
            // getInstance.
            if (leftPosition!=0){
                initData();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
