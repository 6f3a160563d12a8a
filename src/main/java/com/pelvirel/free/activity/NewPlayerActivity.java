/*
 * Runs the player screen for one live channel. onCreate reads channel_id and two panel positions
 * from the extras, puts a BDCloudVideoView into player, and asks VideoInfoPresenter.prepareInfo
 * for the channel data. The presenter answers through the VideoInfoContract.View methods, chiefly
 * showContent: it fills the source list, starts the first source, builds the day schedule and,
 * only once, the category/channel panel. In the main view, sources start through play, which
 * records sourceIndex, marks the adapter row and posts a PLAY message. The error listener moves on
 * to the next source. A channel pick ends in changeChannel, which reruns prepareInfo for the new
 * id.
 */
package com.pelvirel.free.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.cloud.videoplayer.widget.BDCloudVideoView;
import com.bumptech.glide.Glide;
import com.opendanmaku.DanmakuItem;
import com.opendanmaku.IDanmakuItem;
import com.pelvirel.free.R;
import com.pelvirel.free.adapter.ItemNoticeAdapter;
import com.pelvirel.free.adapter.PlayerSourceAdapter;
import com.pelvirel.free.adapter.PlayerTypeAdapter;
import com.pelvirel.free.adapter.ViewFragmentAdapter;
import com.pelvirel.free.entity.ChannelDetail;
import com.pelvirel.free.entity.DbResourceBean;
import com.pelvirel.free.entity.HandlerBean;
import com.pelvirel.free.entity.ZhiboTvBean;
import com.pelvirel.free.fragment.PlayerChannelFragment;
import com.pelvirel.free.inter.PlayerInfo;
import com.pelvirel.free.inter.VideoInfoContract;
import com.pelvirel.free.inter.VideoInfoPresenter;
import com.pelvirel.free.utils.AESCipher;
import com.pelvirel.free.utils.OtherUtils;
import com.pelvirel.free.utils.SharedPreferencesUtils;
import com.pelvirel.free.utils.ToastUtils;
import com.umeng.socialize.UMShareAPI;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays one channel: its sources in turn, its schedule by day, the category/channel panel and the
 * bullet comments. Views come from BasePlayerActivity's binding; clicks are wired here.
 */
public class NewPlayerActivity extends BasePlayerActivity implements VideoInfoContract.View, View.OnClickListener {
    /**
     * The only message code playHandler acts on.
     */
    private static final int PLAY = 1;
    /**
     * Read by the error report and by the overlay's return intent, so it must follow the current
     * channel.
     */
    public int channelId;
    /**
     * Both positions stay strings, defaulting to "-1". checkPosition turns anything that does not
     * parse or is out of range into -1, so the server's positions are used instead.
     */
    private String leftPosition;
    private String rightPosition;
    private VideoInfoPresenter presenter;
    private BDCloudVideoView videoView;
    /**
     * Non-null only while the overlay is shown; removeFloat nulls it again.
     */
    private BDCloudVideoView floatView;
    /**
     * Kept so removeFloat removes the overlay through the same manager that added it.
     */
    private WindowManager windowManager;
    /**
     * Null until the first showContent, so a collect tap before then does nothing.
     */
    private PlayerInfo.ChannelInfoBean channelInfo;
    /**
     * Replaced whole by each showContent; the source adapter is given the same list.
     */
    private List<DbResourceBean> sources = new ArrayList<>();
    /**
     * Index of the source now playing, -1 when the channel has none.
     */
    private int sourceIndex = -1;
    private PlayerSourceAdapter sourceAdapter;
    /**
     * One PlayerChannelFragment per category; null until the first showContent builds the panels.
     */
    private List<Fragment> fragments;
    /**
     * One flag for both comment toggles; showDanmu and onRestart check it before showing comments.
     */
    private boolean danmuOn = true;

    /**
     * Plays a HandlerBean's url on its view, with the headers already set on that view.
     */
    private Handler playHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == PLAY) {
                HandlerBean bean = (HandlerBean) msg.obj;
                BDCloudVideoView view = bean.getPlayerView();
                // The old stream is stopped before the new path is set, so the view never plays
                // two sources.
                view.stopPlayback();
                view.setVideoPath(bean.getUri());
                // Posting defers this to a later turn of the main loop, after the caller (such as
                // the error listener) has returned.
                view.start();
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt gives 0 when the extra is missing.
        channelId = bundle.getInt("channel_id");
        leftPosition = bundle.getString("leftPosition", "-1");
        rightPosition = bundle.getString("rightPosition", "-1");

        videoView = new BDCloudVideoView(this);
        // Index 0 places the video below any views player already holds.
        player.addView(videoView, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Reports the dead source, then tries the next one; after the last, the error image.
                VideoInfoPresenter.errorSourceUrl(channelId, sources.get(sourceIndex).getSource_id());
                // With 3 sources, an error on index 1 plays index 2, and an error on index 2 shows
                // the error image.
                if (sourceIndex + 1 < sources.size()) {
                    play(sourceIndex + 1);
                } else {
                    showPlayError();
                }
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // its completion listener.
                return true;
            }
        });
        // Set up once here; showPlayError adds this image to player and play removes it.
        iv_play_error.setImageResource(android.R.drawable.ic_dialog_alert);
        iv_play_error.setScaleType(ImageView.ScaleType.CENTER);
        iv_play_error.setBackgroundColor(Color.BLACK);

        sourceAdapter = new PlayerSourceAdapter(this);
        sourceAdapter.setOnItemClickListener(new PlayerSourceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, TextView tvIndex, int pos) {
                play(pos);
                showSource();
                delayHide();
            }
        });
        recyclerSource.setAdapter(sourceAdapter);

        tvBack.setOnClickListener(this);
        ivEnterFull.setOnClickListener(this);
        ivFullHuanyuan.setOnClickListener(this);
        ivLock.setOnClickListener(this);
        ivExchangeSource.setOnClickListener(this);
        tvFullMode.setOnClickListener(this);
        tvChooseType.setOnClickListener(this);
        ivPutSource.setOnClickListener(this);
        ivPutTv.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivCollection.setOnClickListener(this);
        llTopCollection.setOnClickListener(this);
        errorPic.setOnClickListener(this);
        danmuShowClose.setOnClickListener(this);
        danmushouhide.setOnClickListener(this);
        danmuSend.setOnClickListener(this);

        // prepareInfo calls collected/disCollect at once, so the views above must be ready.
        presenter = new VideoInfoPresenter();
        presenter.prepareInfo(channelId, this, this, danmakuView, leftPosition, rightPosition);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                onBackPressed();
                break;
            case R.id.iv_enter_full:
            case R.id.iv_full_huanyuan:
                fullShow();
                break;
            case R.id.iv_lock:
                isLock();
                break;
            case R.id.iv_exchange_source:
            case R.id.tv_full_mode:
                showSource();
                delayHide();
                break;
            case R.id.tv_choose_type:
                // Opening the type panel hides the bars, this button and the source panel. It also
                // clears isShowSoures so the base's flag matches the hidden panel.
                if (rlTvType.getVisibility() == View.VISIBLE) {
                    rlTvType.setVisibility(View.GONE);
                } else {
                    rlTvType.setVisibility(View.VISIBLE);
                    llTop.setVisibility(View.GONE);
                    llBottom.setVisibility(View.GONE);
                    tvChooseType.setVisibility(View.GONE);
                    rlSource.setVisibility(View.GONE);
                    isShowSoures = false;
                }
                show = false;
                delayHide();
                break;
            case R.id.iv_put_source:
                isShowSoures = false;
                rlSource.setVisibility(View.GONE);
                break;
            case R.id.iv_put_tv:
                rlTvType.setVisibility(View.GONE);
                break;
            case R.id.iv_share:
                presenter.share();
                break;
            case R.id.iv_collection:
            case R.id.ll_top_collection:
                // channelInfo is null until the first showContent.
                if (channelInfo != null) {
                    presenter.collect(channelInfo);
                }
                break;
            case R.id.errorPic:
                // Retry: the error layer is hidden and the loading dialog shown; hidLoading later
                // dismisses it.
                errorRell.setVisibility(View.GONE);
                dialogs.show();
                presenter.connectInternet(channelId);
                break;
            case R.id.danmu_show_close:
            case R.id.danmushouhide:
                // Both buttons flip the one flag, and both icons are set from it so they never
                // disagree.
                danmuOn = !danmuOn;
                if (danmuOn) {
                    danmakuView.show();
                } else {
                    danmakuView.hide();
                }
                int res = danmuOn ? R.mipmap.setting_cate_open : R.mipmap.setting_cate_off;
                danmuShowClose.setImageResource(res);
                danmushouhide.setImageResource(res);
                break;
            case R.id.danmuSend:
                // Shown here only: the app has no endpoint for posting a comment.
                String text = danmuEdit.getText().toString().trim();
                // The text is trimmed first, so input made only of spaces is rejected too.
                if (OtherUtils.isEmpty(text)) {
                    ToastUtils.showToast(this, "请输入弹幕内容");
                    break;
                }
                // The item goes to the head of the queue and is built with the view's current
                // width.
                danmakuView.addItemToHead(new DanmakuItem(this, text, danmakuView.getWidth()));
                danmuEdit.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // The keyboard is hidden once the comment is sent.
                imm.hideSoftInputFromWindow(danmuEdit.getWindowToken(), 0);
                break;
        }
    }

    /**
     * Restarts the 5 s auto-hide of the panels.
     */
    private void delayHide() {
        // Removing first leaves a single pending MESSAGE_FULLSCREEN, so the 5 s count starts from
        // the latest call.
        mHandler.removeMessages(MESSAGE_FULLSCREEN);
        mHandler.sendEmptyMessageDelayed(MESSAGE_FULLSCREEN, 5000);
    }

    private void play(int index) {
        sourceIndex = index;
        // Exactly the played row is marked: for index 2 of 4 rows the flags become false, false,
        // true, false.
        for (int i = 0; i < sourceAdapter.isClicks.size(); i++) {
            sourceAdapter.isClicks.set(i, i == index);
        }
        sourceAdapter.notifyDataSetChanged();
        // When the error image is not in player, removeView does nothing.
        player.removeView(iv_play_error);
        // Headers must be on the view before the PLAY message runs, because the handler only sets
        // the path and starts.
        videoView.setHeaders(headers(sources.get(index)));
        playHandler.obtainMessage(PLAY, new HandlerBean(sources.get(index).getUrl(), videoView)).sendToTarget();
    }

    private Map<String, String> headers(DbResourceBean source) {
        Map<String, String> map = new HashMap<>();
        // A later header with the same key overwrites an earlier one in the map.
        for (DbResourceBean.HeaderBean header : source.getHeader()) {
            map.put(header.getKey(), header.getVaule());
        }
        return map;
    }

    private void showPlayError() {
        videoView.stopPlayback();
        // A view can have only one parent, so repeated errors must not add the image twice.
        if (iv_play_error.getParent() == null) {
            player.addView(iv_play_error);
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A single tap brings up the controls, and returning true consumes the tap.
        showOther();
        return true;
    }

    @Override
    public void showContent(PlayerInfo.ChannelInfoBean channelInfo, PlayerInfo.NowProgramBean nowProgram,
                            PlayerInfo.PosBean pos, List<ChannelDetail> programs, List<DbResourceBean> sources) {
        this.channelInfo = channelInfo;
        this.sources = sources;
        tvChannelName.setText(channelInfo.getChannel_name());
        Glide.with(this).load(channelInfo.getChannel_icon()).placeholder(R.mipmap.morenicon).error(R.mipmap.morenicon).into(ivChannelIcon);
        tvTitle.setText(nowProgram == null ? channelInfo.getChannel_name() : channelInfo.getChannel_name() + "  " + nowProgram.getProgram_name());
        sourceAdapter.setNewData(sources);
        // With no sources, sourceIndex -1 keeps onRestart from replaying, and the error image is
        // shown at once.
        if (sources.size() != 0) {
            play(0);
        } else {
            sourceIndex = -1;
            sourceAdapter.notifyDataSetChanged();
            showPlayError();
        }
        initNotice(programs);
        // Panels are built only once. Later calls from changeChannel keep the existing fragments,
        // which changeChannel has already updated.
        if (fragments == null) {
            initPanels(pos);
        }
    }

    /**
     * One schedule page per day, titled by its label; the "今天" page is selected.
     */
    private void initNotice(final List<ChannelDetail> programs) {
        // With no schedule days, rlNull is shown instead of the pager.
        if (OtherUtils.isEmpty(programs) || programs.size() == 0) {
            rlNull.setVisibility(View.VISIBLE);
            vpContent.setVisibility(View.GONE);
            return;
        }
        rlNull.setVisibility(View.GONE);
        vpContent.setVisibility(View.VISIBLE);
        // A new adapter is set on each call, so a channel change rebuilds the day pages.
        vpContent.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return programs.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ChannelDetail detail = programs.get(position);
                RecyclerView recyclerView = new RecyclerView(NewPlayerActivity.this);
                recyclerView.setLayoutManager(new LinearLayoutManager(NewPlayerActivity.this));
                recyclerView.setAdapter(new ItemNoticeAdapter(NewPlayerActivity.this, detail.getList(), detail.getDay()));
                container.addView(recyclerView);
                // Returning the view itself is what makes the identity check in isViewFromObject
                // work.
                return recyclerView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return programs.get(position).getDay();
            }
        });
        // The tabs take their text from getPageTitle, which is each day's label.
        tlTab.setupWithViewPager(vpContent);
        // There is no break, so if several days carry the label the last one is selected. If none
        // does, the current page is not changed here.
        for (int i = 0; i < programs.size(); i++) {
            if ("今天".equals(programs.get(i).getDay())) {
                vpContent.setCurrentItem(i);
            }
        }
    }

    /**
     * Builds the category list and one channel page per category from the cached home data.
     * The extras' positions are used when valid, else the ones the server sent.
     */
    private void initPanels(PlayerInfo.PosBean pos) {
        // Example: leftPosition "7" with 5 categories gives -1, and a server category_pos of 2
        // then gives left 2. right is then checked against category 2's channel count.
        List<ZhiboTvBean.DataBean.CategoryBean> categories = readCategories();
        int left = checkPosition(leftPosition, categories.size());
        if (left < 0) {
            left = checkPosition(String.valueOf(pos.getCategory_pos()), categories.size());
        }
        // right stays -1 whenever no category could be chosen.
        int right = -1;
        if (left >= 0) {
            int size = categories.get(left).getChannel().size();
            right = checkPosition(rightPosition, size);
            if (right < 0) {
                right = checkPosition(String.valueOf(pos.getChannel_pos()), size);
            }
        }
        PlayerTypeAdapter typeAdapter = new PlayerTypeAdapter(this, categories);
        if (left >= 0) {
            // Marks the chosen category's row as selected in the left list.
            typeAdapter.isClicks.set(left, true);
        }
        typeAdapter.setOnItemClickListener(new PlayerTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, TextView tvIndex, int pos) {
                // Fragments are built in category order, so a category's row index is also its
                // page index.
                rightViewpager.setCurrentItem(pos);
                delayHide();
            }
        });
        recyclerTvType.setAdapter(typeAdapter);
        fragments = new ArrayList<>();
        for (int i = 0; i < categories.size(); i++) {
            ZhiboTvBean.DataBean.CategoryBean category = categories.get(i);
            // Only the chosen category's fragment gets the channel index; every other one gets
            // null.
            String current = i == left && right >= 0 ? String.valueOf(right) : null;
            fragments.add(PlayerChannelFragment.getInstance(this, category.getChannel(), current, category.getCategory_id()));
        }
        // The limit equals the page count, so every category page stays alive; changeChannel casts
        // and calls every fragment.
        rightViewpager.setOffscreenPageLimit(categories.size());
        rightViewpager.setAdapter(new ViewFragmentAdapter(getSupportFragmentManager(), fragments));
        if (left >= 0) {
            rightViewpager.setCurrentItem(left);
        }
    }

    /**
     * The category list of the home data that BroadcastTvFragment caches; empty when none is cached.
     */
    private List<ZhiboTvBean.DataBean.CategoryBean> readCategories() {
        try {
            // The cached home data under "shouyeData" is stored encrypted with the same key used
            // for the network replies.
            String aesDec = AESCipher.aesDecryptString(SharedPreferencesUtils.getStringData("shouyeData"), "AES_KEY_16_BYTES");
            String category = JSON.parseObject(aesDec).getJSONObject("data").getString("category");
            List<ZhiboTvBean.DataBean.CategoryBean> list = JSON.parseArray(category, ZhiboTvBean.DataBean.CategoryBean.class);
            // A null parse result also ends in the empty list below.
            if (list != null) {
                return list;
            }
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * The position as a number, or -1 when it does not parse, is negative or is not below size.
     */
    private int checkPosition(String position, int size) {
        try {
            // Integer.parseInt throws NumberFormatException for null as well. Examples with size
            // 3: "2" gives 2, "3" gives -1, "abc" gives -1.
            int p = Integer.parseInt(position);
            return p >= 0 && p < size ? p : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Called by a PlayerChannelFragment pick, which has already set channelId.
     */
    @Override
    public void changeChannel(int channel) {
        // left is the category page now shown. right becomes the last index in that page's channel
        // list whose id matches, or -1 when none does.
        int left = rightViewpager.getCurrentItem();
        int right = -1;
        for (int i = 0; i < fragments.size(); i++) {
            PlayerChannelFragment fragment = (PlayerChannelFragment) fragments.get(i);
            if (i != left) {
                // Every category other than the visible one gets setAll.
                fragment.setAll();
            } else {
                for (int j = 0; j < fragment.channel.size(); j++) {
                    if (fragment.channel.get(j).getChannel_id() == channel) {
                        right = j;
                    }
                }
            }
        }
        // The old stream and comments are cleared before the reload; the loading dialog stays up
        // until hidLoading.
        videoView.stopPlayback();
        danmakuView.clear();
        dialogs.show();
        // prepareInfo rather than presenter.changeChannel, so collect, the share code and the
        // comments follow the new channel too.
        presenter.prepareInfo(channel, this, this, danmakuView, String.valueOf(left), String.valueOf(right));
    }

    @Override
    public void showError(String s) {
        // An empty message falls back to a generic text. The error layer is also shown so that
        // errorPic can start a retry.
        ToastUtils.showToast(this, OtherUtils.isEmpty(s) ? "数据加载失败" : s);
        errorRell.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDanmu(List<IDanmakuItem> danmuItems) {
        danmakuView.addItem(danmuItems, true);
        // New comments are always queued, but shown only while the toggle is on.
        if (danmuOn) {
            danmakuView.show();
        }
    }

    @Override
    public void hidLoading() {
        // The check makes a call with no open dialog do nothing.
        if (dialogs.isShowing()) {
            dialogs.dismiss();
        }
    }

    @Override
    public void collected() {
        // The bottom icon, the top icon and the label are kept in step; disCollect undoes all
        // three.
        ivCollection.setImageResource(R.drawable.shoucang_yes);
        ivCollectionTop.setImageResource(R.drawable.shoucang_yes);
        tvCollection.setText("已收藏");
    }

    @Override
    public void disCollect() {
        ivCollection.setImageResource(R.drawable.shoucang_no);
        ivCollectionTop.setImageResource(R.drawable.shoucang_no);
        tvCollection.setText("收藏");
    }

    @Override
    public void is4G() {
    }

    @Override
    public void wifi() {
    }

    @Override
    public void haveInternet() {
        // Whichever of haveInternet or notInternet the presenter calls last decides whether the
        // error layer is visible.
        errorRell.setVisibility(View.GONE);
    }

    @Override
    public void notInternet() {
        errorRell.setVisibility(View.VISIBLE);
    }

    /**
     * Home was pressed with the floating window option on: the playing source moves to a small
     * overlay; a tap on it brings the player back.
     */
    @Override
    protected void showFloat() {
        // Nothing is floated when the main view is not playing.
        if (!videoView.isPlaying()) {
            return;
        }
        windowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // From Android O on, overlay windows must use TYPE_APPLICATION_OVERLAY; earlier versions
        // use TYPE_PHONE.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.TRANSLUCENT;
        // FLAG_NOT_FOCUSABLE sends key input to the windows behind the overlay.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.TOP | Gravity.END;
        // Half the screen width at 16:9. For example, 1080 px gives 540 wide and 540 * 9 / 16 =
        // 303 high after integer division.
        params.width = getResources().getDisplayMetrics().widthPixels / 2;
        params.height = params.width * 9 / 16;
        floatView = new BDCloudVideoView(getApplicationContext());
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), NewPlayerActivity.class);
                // NEW_TASK is required when starting from the application context.
                // REORDER_TO_FRONT brings an existing instance forward, whose onResume then
                // removes this overlay.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                Bundle bundle = new Bundle();
                bundle.putInt("channel_id", channelId);
                bundle.putString("leftPosition", "-1");
                bundle.putString("rightPosition", "-1");
                intent.putExtras(bundle);
                getApplicationContext().startActivity(intent);
            }
        });
        windowManager.addView(floatView, params);
        // The overlay plays the same source with the same headers that the main view was using.
        floatView.setHeaders(headers(sources.get(sourceIndex)));
        playHandler.obtainMessage(PLAY, new HandlerBean(sources.get(sourceIndex).getUrl(), floatView)).sendToTarget();
        // The main view stops so that only the overlay's stream is heard.
        videoView.stopPlayback();
    }

    private void removeFloat() {
        // The null check makes repeated calls, from onResume and then onDestroy, remove the
        // overlay only once.
        if (floatView != null) {
            floatView.stopPlayback();
            windowManager.removeView(floatView);
            floatView = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        removeFloat();
        // The base clears canShowFloat after one showFloat; the next Home press may float again.
        canShowFloat = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback stops whenever the screen is hidden; onRestart starts it again.
        videoView.stopPlayback();
        danmakuView.hide();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A live stream is replayed rather than resumed.
        if (sourceIndex >= 0) {
            // sourceIndex is -1 only when the channel has no sources, so nothing is replayed then.
            play(sourceIndex);
        }
        if (danmuOn) {
            danmakuView.show();
        }
    }

    @Override
    protected void onDestroy() {
        // The home-press receiver is unregistered before super.onDestroy.
        unregisterReceiver(homePressReceiver);
        // Pending PLAY messages are dropped so none starts a view after destruction.
        playHandler.removeCallbacksAndMessages(null);
        videoView.stopPlayback();
        removeFloat();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results are passed to UMShareAPI so the share started by presenter.share gets its
        // result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // In full screen, back calls fullShow to leave full screen instead of closing.
        if (isFullScreen) {
            fullShow();
        } else {
            finish();
        }
    }
}
