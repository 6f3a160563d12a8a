/*
 * Lets the user search channels by name and open one in NewPlayerActivity. Channel data is a
 * category list cached in SharedPreferences under "sousuoData"; when nothing is cached, jiexiData
 * posts a request, stores the response and calls itself again to parse it. Parsing decrypts the
 * cached text, reads each category and also collects every channel into the flat channelList. Each
 * text change, and the search button, runs fenxiaData, which rebuilds matchList, the list the
 * SearchAdapter shows, from case-insensitive name matches with repeated names dropped. Tapping a
 * row hands that channel's id to the player.
 */
package com.pelvirel.free.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pelvirel.free.R;
import com.pelvirel.free.adapter.SearchAdapter;
import com.pelvirel.free.entity.ZhiboTvBean;
import com.pelvirel.free.http.HttpCallBackInterface;
import com.pelvirel.free.http.HttpManger;
import com.pelvirel.free.utils.AESCipher;
import com.pelvirel.free.utils.OtherUtils;
import com.pelvirel.free.utils.SharedPreferencesUtils;
import com.pelvirel.free.utils.StatusBarUtil;
import com.pelvirel.free.utils.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity  implements View.OnClickListener{


    /**
     * Last text seen by the watcher, kept even when empty, so the search button can rerun the
     * match or show its toast.
     */
    private String      searchKey;
    /**
     * Every parsed channel across all categories. It is filled only by jiexiData's parse branch,
     * so a search made before that runs matches nothing.
     */
    private List<ZhiboTvBean.DataBean.CategoryBean.ChannelBean> channelList = new ArrayList<>();
    /**
     * Same list object the adapter was built with; fenxiaData and the clear paths change it in
     * place and then notify the adapter.
     */
    private List<ZhiboTvBean.DataBean.CategoryBean.ChannelBean> matchList = new ArrayList<>();
    /**
     * Categories with their own channel lists, rebuilt as a new list on each successful parse.
     */
    private List<ZhiboTvBean.DataBean.CategoryBean> categoryBeanList;
    private SearchAdapter searchAdapter;
    @BindView(R.id.search_listview)
    ListView search_listview;
    @BindView(R.id.search_delete)
    ImageView deleteImageview;
    @BindView(R.id.search_edit)
    EditText editText;
    @BindView(R.id.return_search)
    RelativeLayout return_Rell;
    @BindView(R.id.search_search)
    TextView search_search;
    @BindView(R.id.Rell_pb)
    RelativeLayout rell_pb;

    @Override
    protected int attachLayoutRes() {
        return R.layout.search_layout;
    }

    @Override
    protected void initViews() {
        initSystem();
        deleteImageview.setOnClickListener(this);
        return_Rell.setOnClickListener(this);
        search_search.setOnClickListener(this);
        // The watcher and onClick both use searchAdapter, so it must exist before either can fire.
        searchAdapter = new SearchAdapter(SearchActivity.this,matchList);
        search_listview.setAdapter(searchAdapter);

        // Starts loading channels as soon as the views are ready; until parsing finishes,
        // channelList is empty.
        jiexiData();
        search_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchActivity.this, NewPlayerActivity.class);
                Bundle bundle = new Bundle();
                // Both positions go as the string "-1" and the channel id as an int; these keys
                // must match what NewPlayerActivity reads.
                bundle.putString("leftPosition","-1");
                bundle.putString("rightPosition","-1");
                // position indexes matchList, because that is the list the adapter was given.
                int channel_id = matchList.get(position).getChannel_id();
                bundle.putInt("channel_id",channel_id);
                intent.putExtras(bundle);
                startActivity(intent);


            }
        });

    }


    @Override
    protected void initData() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                searchKey = s.toString();

                if (!OtherUtils.isEmpty(s.toString())){
                    fenxiaData(s.toString());
                }else {
                    // An empty key empties the field, clears matchList and redraws, so no stale
                    // results remain on screen.
                    editText.getText().clear();
                    matchList.clear();
                    searchAdapter.setData(matchList);
                    searchAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Rebuilds matchList from channelList. With an empty key or no channels loaded,
     * matchList is cleared and returned without calling setData.
     */
    private void fenxiaData(String key) {
        // Cleared first so that every call starts fresh; on the early-return path the list is left
        // empty.
        matchList.clear();
        if (!OtherUtils.isEmpty(key) && !OtherUtils.isEmpty(channelList)){
            for (int i = 0; i < channelList.size(); i++) {
                String tvname = channelList.get(i).getChannel_name();
                // Pattern.quote makes the key literal and (?i) ignores case, so key "cc" finds
                // "CCTV-5", while key "a+b" matches only the text "a+b" and not "aab".
                String pattern = "(?i)" + Pattern.quote(key);
                Pattern p = Pattern.compile(pattern);
                Matcher m = p.matcher(tvname);
                if (m.find()) {
                    matchList.add(channelList.get(i));
                }
            }

            // drop entries whose channel name is already in the list
            for (int i = 0; i < matchList.size(); i++) {
                for (int j = 0; j < matchList.size(); j++) {
                    // Removing at j shifts later entries down, so j steps back to check the entry
                    // that moved into its place. Any exception here, such as a null name, is
                    // logged and the scan goes on, so setData is still reached.
                    try {
                        if (matchList.get(i).getChannel_name().equals(matchList.get(j).getChannel_name()) && i != j) {
                            matchList.remove(j--);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            searchAdapter.setData(matchList);
            searchAdapter.notifyDataSetChanged();
        }
    }

    private void initSystem() {
        StatusBarUtil.StatusBarLightMode(this);
    }

    private void jiexiData() {
        // A cached response skips the network entirely; the stored text is the raw response,
        // decrypted again on every parse.
        String sousuoData = SharedPreferencesUtils.getStringData("sousuoData");
        if (OtherUtils.isEmpty(sousuoData)){
            // Shows the progress layout in place of the list while the request is in flight.
            rell_pb.setVisibility(View.VISIBLE);
            search_listview.setVisibility(View.GONE);
            HttpManger.getInstance().post("http://www.livetv.example/category", new HttpCallBackInterface() {
                @Override
                public void onSuccess(String result) {
                    // An empty body holds no channels. It is handled as a failure, so it is
                    // neither cached nor requested again.
                    if (OtherUtils.isEmpty(result)) {
                        onFailure(result);
                        return;
                    }
                    // The view swap is posted to the UI thread because this callback may run on
                    // another thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            rell_pb.setVisibility(View.GONE);
                            search_listview.setVisibility(View.VISIBLE);
                        }
                    });
                    // The result is stored before the recursive call so that call takes the parse
                    // branch.
                    SharedPreferencesUtils.setStringData("sousuoData",result);
                    jiexiData();
                }

                @Override
                public void onFailure(String errorID) {
                    // Nothing was cached, so the next opening of this screen fetches again.
                    rell_pb.setVisibility(View.GONE);
                    search_listview.setVisibility(View.VISIBLE);
                    ToastUtils.showToast(SearchActivity.this, "频道加载失败");
                }
            });
        }else {
            // The list is shown before parsing starts, so it appears even if decryption or parsing
            // then fails.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    search_listview.setVisibility(View.VISIBLE);
                    rell_pb.setVisibility(View.GONE);
                }
            });
            try {
                // The cached response is decrypted with AESCipher before any JSON is read.
                String zhiboTvDecryption = AESCipher.aesDecryptString(sousuoData, "AES_KEY_16_BYTES");
                JSONObject jsonObject = new JSONObject(zhiboTvDecryption);
                String error = jsonObject.optString("error");
                // Only a response whose "error" field is exactly "0" is parsed; a missing field
                // gives "" from optString, so nothing is added.
                if (error.equals("0")){
                    JSONObject data = jsonObject.optJSONObject("data");
                    JSONArray category = data.optJSONArray("category");
                    categoryBeanList = new ArrayList<>();
                    for (int j = 0; j < category.length(); j++) {
                        ZhiboTvBean.DataBean.CategoryBean categoryBean = new ZhiboTvBean.DataBean.CategoryBean();
                        JSONObject categoryObject = category.optJSONObject(j);

                        int category_id = categoryObject.optInt("category_id");
                        categoryBean.setCategory_id(category_id);

                        String name = categoryObject.optString("name");
                        categoryBean.setName(name);

                        String icon = categoryObject.optString("icon");
                        categoryBean.setIcon(icon);

                        JSONArray channel = categoryObject.optJSONArray("channel");
                        List<ZhiboTvBean.DataBean.CategoryBean.ChannelBean> channelBeanList = new ArrayList<>();
                        // A category without a channel array keeps an empty channel list.
                        if (!OtherUtils.isEmpty(channel)){
                            for (int k = 0; k < channel.length(); k++) {
                                ZhiboTvBean.DataBean.CategoryBean.ChannelBean channelBean = new ZhiboTvBean.DataBean.CategoryBean.ChannelBean();
                                JSONObject channelObject = channel.optJSONObject(k);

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
                                // A channel without a programs array gets an empty programme list.
                                for (int i = 0; programs != null && i < programs.length(); i++) {
                                    ZhiboTvBean.DataBean.CategoryBean.ChannelBean.ProgramsBean programsBean = new ZhiboTvBean.DataBean.CategoryBean.ChannelBean.ProgramsBean();
                                    JSONObject programObject = programs.optJSONObject(i);
                                    // Program entries that OtherUtils.isEmpty reports as empty are
                                    // skipped, not stored as blank programs.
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
                                // Each channel goes both into its category's list and into the
                                // flat channelList that search reads.
                                channelList.add(channelBean);
                            }
                        }
                        categoryBean.setChannel(channelBeanList);
                        categoryBeanList.add(categoryBean);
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
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.search_delete:
                // Clearing text that was not already empty also fires the watcher's empty branch.
                editText.getText().clear();
                matchList.clear();
                searchAdapter.setData(matchList);
                searchAdapter.notifyDataSetChanged();

                break;

            case R.id.return_search:
                finish();
                break;

            case R.id.search_search:
                // Reruns the match on the last watched text, or shows a toast when
                // OtherUtils.isEmpty reports it empty.
                if (!OtherUtils.isEmpty(searchKey)) {
                    fenxiaData(searchKey);
                }else {
                    ToastUtils.showToast(this,"搜索不能为空");
                }
                break;

        }
    }
}
