/*
 * Shows one category's channels as a vertical list inside NewPlayerActivity and tells the activity
 * to change channel when a row is tapped. After onCreateView inflates the layout,
 * onActivityCreated restores categoryId and rightPosition from the arguments and calls initView,
 * which finds the views, attaches the scroll listener and starts initData. initData posts the
 * AES-encrypted category id. On success it decrypts the reply for jiexiData, which builds channel
 * beans, creates the adapter, highlights the saved row and posts RECYCLER_MOVE so mHandler scrolls
 * there. The adapter's isClicks flags hold the highlight that setCurrent and setAll change.
 */
package com.pelvirel.free.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvirel.free.R;
import com.pelvirel.free.activity.BasePlayerActivity;
import com.pelvirel.free.activity.NewPlayerActivity;
import com.pelvirel.free.adapter.PlayerTChannelAdapter;
import com.pelvirel.free.entity.ZhiboTvBean;
import com.pelvirel.free.http.HttpCallBackInterface;
import com.pelvirel.free.http.HttpManger;
import com.pelvirel.free.http.JsonUtils;
import com.pelvirel.free.utils.AESCipher;
import com.pelvirel.free.utils.OtherUtils;
import com.pelvirel.free.utils.SharedPreferencesUtils;
import com.pelvirel.free.utils.ViewUtils;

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

public class PlayerChannelFragment extends Fragment {
    private View view;
    /**
     * Replaced by getActivity() in onActivityCreated, so the value from getInstance only matters
     * until then; the scroll listener and click handler use its mHandler, channelId and
     * changeChannel.
     */
    private NewPlayerActivity context;
    private RelativeLayout rell_pb;
    private RecyclerView recyclerview;
    /**
     * Replaced by the parsed list in jiexiData; the click handler maps a tapped position to a
     * channel through it, and onResume feeds it back to the adapter.
     */
    public List<ZhiboTvBean.DataBean.CategoryBean.ChannelBean> channel;
    LinearLayoutManager layoutManager;
    /**
     * Index of the row to highlight, held as a decimal string; jiexiData and the handler parse it
     * with Integer.valueOf.
     */
    private String rightPosition;
    /**
     * The arguments go into fields; rightPosition and categoryId also go into the argument Bundle,
     * from which a fragment the system recreates gets them back. rightPosition must be null or a
     * decimal integer string, because it is parsed with Integer.valueOf.
     */
    public static PlayerChannelFragment getInstance(NewPlayerActivity context, List<ZhiboTvBean.DataBean.CategoryBean.ChannelBean> channel,String rightPosition,int categoryId) {
        PlayerChannelFragment fragment = new PlayerChannelFragment();
        fragment.context = context;
        fragment.channel = channel;
        fragment.rightPosition = rightPosition;
        fragment.categoryId = categoryId;
        Bundle args = new Bundle();
        args.putString("rightPosition", rightPosition);
        args.putInt("categoryId", categoryId);
        fragment.setArguments(args);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds it to the container
        // itself; initView looks its children up in this stored view.
        view = inflater.inflate(R.layout.fragment_player_channel, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView needs the view inflated in onCreateView and the activity, so it runs at this point.
        context = (NewPlayerActivity) getActivity();
        // getArguments returns null unless arguments were set, as getInstance does, so a fragment
        // built another way fails here.
        rightPosition = getArguments().getString("rightPosition");
        categoryId = getArguments().getInt("categoryId");
        initView();
        isLanjia = true;
    }

    /**
     * Highlights only the row at position by clearing every flag, setting that one and redrawing.
     * For example, with five rows and position 2 the flags become false, false, true, false,
     * false. Nothing happens before the adapter exists, and position must be a valid index into
     * isClicks.
     */
    public void setCurrent(int position) {
        if (!OtherUtils.isEmpty(playerChannelAdapter)){
            for (int j = 0; j < playerChannelAdapter.isClicks.size(); j++) {
                playerChannelAdapter.isClicks.set(j, false);
                        }
                        playerChannelAdapter.isClicks.set(position, true);
            playerChannelAdapter.notifyDataSetChanged();
                  }
            }
    /**
     * Clears every highlight and redraws; skipped when there is no adapter yet or it has no rows.
     */
    public  void setAll(){
        if (!OtherUtils.isEmpty(playerChannelAdapter) && playerChannelAdapter.isClicks.size()!=0){
            for (int j = 0; j < playerChannelAdapter.isClicks.size(); j++) {
                playerChannelAdapter.isClicks.set(j, false);
            }
            playerChannelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * initData is called last because its success callback uses recyclerview and rell_pb, which
     * must be found first.
     */
    private void initView() {
        rell_pb = ViewUtils.find(view, R.id.Rell_pb);
        recyclerview = ViewUtils.find(view, R.id.recyclerview);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview = ViewUtils.find(view, R.id.recyclerview);
        // Every scroll event cancels the pending MESSAGE_FULLSCREEN on the activity's handler and
        // queues it again 5000 ms later. It therefore fires only after 5 s without scrolling.
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                context.mHandler.removeMessages(BasePlayerActivity.MESSAGE_FULLSCREEN);
                context.mHandler.sendEmptyMessageDelayed(BasePlayerActivity.MESSAGE_FULLSCREEN, 5000);
            }
        });
        initData();
    }

    /**
     * The request body is the category id wrapped by JsonUtils.String2JsonABC and AES-encrypted to
     * bytes; the reply is decrypted with the same key string. Nothing is done on failure, so the
     * progress layout stays visible and the list stays empty. An encryption error is only printed,
     * and no request is sent.
     */
    private void initData() {
        String requestJson = JsonUtils.String2JsonABC(String.valueOf(categoryId)).toString().trim();
        try {
            byte[] bytes = AESCipher.aesEncryptString(requestJson, "YOUR_AES_KEY_HERE");
            ByteArrayEntity entity = new ByteArrayEntity(bytes);
            HttpManger.getInstance().post("http://channels.example/categorynew", new HttpCallBackInterface() {
                @Override
                public void onSuccess(String result) {
                    try {
                        // The list is revealed and the progress layout hidden before decrypting,
                        // so a reply that fails to decrypt still removes the progress layout and
                        // leaves an empty list.
                        recyclerview.setVisibility(View.VISIBLE);
                        rell_pb.setVisibility(View.GONE);
                        String aesDecryptString = AESCipher.aesDecryptString(result, "YOUR_AES_KEY_HERE");
                        jiexiData(aesDecryptString);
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

    // Parses the decrypted channel list and shows it, highlighting the saved position
    private void jiexiData(String aesDecryptString) {
        // An empty decrypted string leaves the list as it is.
        if (!OtherUtils.isEmpty(aesDecryptString)) {
            try {
                JSONObject jsonObject = new JSONObject(aesDecryptString);
                // optInt yields 0 when error is absent, so a reply without it is treated as
                // success. Such a reply must carry data.category, since optJSONObject and
                // optJSONArray return null otherwise and the next calls dereference the result.
                int error = jsonObject.optInt("error");
                if (error == 0) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    JSONArray category = data.optJSONArray("category");
                    // Each category with a non-empty channel array rebuilds channel, the adapter
                    // and its click listener, so with several such categories the last one stays
                    // shown; categories without channels are skipped.
                    for (int i = 0; i < category.length(); i++) {
                        JSONObject categoryObject = category.optJSONObject(i);
                        JSONArray channelArray = categoryObject.optJSONArray("channel");
                        if (!OtherUtils.isEmpty(channelArray)) {
                            List<ZhiboTvBean.DataBean.CategoryBean.ChannelBean> channelBeanList = new ArrayList<>();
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
                                // A missing programs array gives the channel an empty program
                                // list, and null entries in it are skipped.
                                for (int k = 0; programs != null && k < programs.length(); k++) {
                                    ZhiboTvBean.DataBean.CategoryBean.ChannelBean.ProgramsBean programsBean = new ZhiboTvBean.DataBean.CategoryBean.ChannelBean.ProgramsBean();
                                    JSONObject programObject = programs.optJSONObject(k);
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
                                playerChannelAdapter = new PlayerTChannelAdapter(context);
                                recyclerview.setAdapter(playerChannelAdapter);
                                playerChannelAdapter.setNewData(channel);
                            // Restores the saved highlight only when rightPosition is set and
                            // below the row count. For example, rightPosition 4 with ten rows
                            // marks row 4 and queues RECYCLER_MOVE, which scrolls to position 7.
                            if (rightPosition != null && Integer.valueOf(rightPosition) < playerChannelAdapter.isClicks.size()) {
                                    for (int j = 0; j < playerChannelAdapter.isClicks.size(); j++) {
                                        playerChannelAdapter.isClicks.set(j, false);
                                        }
                                        playerChannelAdapter.isClicks.set(Integer.valueOf(rightPosition), true);
                                        playerChannelAdapter.notifyDataSetChanged();
                                        mHandler.removeMessages(RECYCLER_MOVE);
                                        // Posting with no delay defers the scroll to a later turn
                                        // of the handler's looper instead of running it inside
                                        // this parse.
                                        mHandler.sendEmptyMessageDelayed(RECYCLER_MOVE,0);
                                }
                                playerChannelAdapter.setOnItemClickListener(new PlayerTChannelAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, TextView textView, int position) {
                                        // The player is switched, and isChangeChannel set, only
                                        // when the tapped channel differs from the activity's
                                        // channelId. The tapped position is always saved as a
                                        // decimal string, the form rightPosition is parsed from.
                                        // The fullscreen message is rescheduled for 500 ms,
                                        // shorter than the 5000 ms used while scrolling.
                                        int channel_id = channel.get(position).getChannel_id();
                                        if (context.channelId!=channel_id){
                                            context.channelId = channel_id;
                                            context.changeChannel(channel_id);
                                            SharedPreferencesUtils.setBooleanData("isChangeChannel",true);
                                }
                                        SharedPreferencesUtils.setStringData("rightPosition",position+"");
                                        context.mHandler.removeMessages(BasePlayerActivity.MESSAGE_FULLSCREEN);
                                        context.mHandler.sendEmptyMessageDelayed(BasePlayerActivity.MESSAGE_FULLSCREEN,500);
                                    }
                                });
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    private boolean isLanjia = false;

    /**
     * The what code is 0. The scroll listener and the click handler post the same code, as
     * MESSAGE_FULLSCREEN, to the activity's handler.
     */
    public final int RECYCLER_MOVE = 0;

    // Scrolls the list a few rows past the selected channel
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RECYCLER_MOVE:
                    // Only posted when rightPosition is non-null and in range. The target is three
                    // rows past it, so saved row 4 scrolls to position 7 and a few rows beyond the
                    // selected one come into view too.
                    recyclerview.smoothScrollToPosition(Integer.valueOf(rightPosition) + 3);
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Hands the current channel list back to the adapter and redraws each time the fragment
        // resumes; before the first successful load it does nothing.
        if (!OtherUtils.isEmpty(channel) && !OtherUtils.isEmpty(playerChannelAdapter)){
            playerChannelAdapter.setNewData(channel);
            playerChannelAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Category whose channels are requested; restored from the arguments in onActivityCreated and
     * sent in initData.
     */
    private int categoryId;

    /**
     * Null until the first successful parse; setCurrent, setAll and onResume check it before use.
     */
    PlayerTChannelAdapter playerChannelAdapter;
}
