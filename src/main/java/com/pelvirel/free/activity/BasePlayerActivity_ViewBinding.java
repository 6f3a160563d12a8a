/*
 * Connects a BasePlayerActivity's view fields to the views in its layout, and later detaches them.
 * The constructor looks up each id in source through the Finder and stores the result in the
 * matching field of target, so it only succeeds once those views exist. A missing view, or one of
 * the wrong class, stops binding with an exception that names the field. The binding holds the
 * target until unbind, which clears every field the constructor set and then drops the target, so
 * a second unbind throws. T may be any subclass of BasePlayerActivity, and the protected target
 * lets a subclassing binding reach it.
 */
package com.pelvirel.free.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.pelvirel.free.R;
import com.pelvirel.free.view.SimpleMediaController;
import com.pelvirel.free.view.VqsViewPager;
import com.opendanmaku.DanmakuView;

public class BasePlayerActivity_ViewBinding<T extends BasePlayerActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as a sign that it has already been
   * called.
   */
  protected T target;

  /**
   * Every lookup is required, so the constructor either fills all fields or throws at the first
   * missing or mistyped view; in that case the fields bound before it stay assigned.
   */
  public BasePlayerActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The description string, such as "field 'player'", is used only in the exception message when
    // R.id.player is absent or is not a RelativeLayout; a subclass of the requested class passes
    // the typed lookup.
    target.player = finder.findRequiredViewAsType(source, R.id.player, "field 'player'", RelativeLayout.class);
    target.tvBack = finder.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivCollectionTop = finder.findRequiredViewAsType(source, R.id.iv_collection_top, "field 'ivCollectionTop'", ImageView.class);
    target.tvCollection = finder.findRequiredViewAsType(source, R.id.tv_collection, "field 'tvCollection'", TextView.class);
    target.llTopCollection = finder.findRequiredViewAsType(source, R.id.ll_top_collection, "field 'llTopCollection'", LinearLayout.class);
    target.llTop = finder.findRequiredViewAsType(source, R.id.ll_top, "field 'llTop'", RelativeLayout.class);
    target.ivExchangeSource = finder.findRequiredViewAsType(source, R.id.iv_exchange_source, "field 'ivExchangeSource'", ImageView.class);
    target.ivEnterFull = finder.findRequiredViewAsType(source, R.id.iv_enter_full, "field 'ivEnterFull'", ImageView.class);
    target.tvFullMode = finder.findRequiredViewAsType(source, R.id.tv_full_mode, "field 'tvFullMode'", TextView.class);
    target.llBottom = finder.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", RelativeLayout.class);
    target.recyclerSource = finder.findRequiredViewAsType(source, R.id.recycler_source, "field 'recyclerSource'", RecyclerView.class);
    target.ivPutSource = finder.findRequiredViewAsType(source, R.id.iv_put_source, "field 'ivPutSource'", ImageView.class);
    target.rlSource = finder.findRequiredViewAsType(source, R.id.rl_source, "field 'rlSource'", RelativeLayout.class);
    target.recyclerTvType = finder.findRequiredViewAsType(source, R.id.recycler_tv_type, "field 'recyclerTvType'", RecyclerView.class);
    // lin2 is looked up without a class check, so whatever View has this id is accepted.
    target.lin2 = finder.findRequiredView(source, R.id.lin2, "field 'lin2'");
    target.recyclerTvTypeItem = finder.findRequiredViewAsType(source, R.id.recycler_tv_type_item, "field 'recyclerTvTypeItem'", RecyclerView.class);
    target.ivPutTv = finder.findRequiredViewAsType(source, R.id.iv_put_tv, "field 'ivPutTv'", ImageView.class);
    target.rlTvType = finder.findRequiredViewAsType(source, R.id.rl_tv_type, "field 'rlTvType'", RelativeLayout.class);
    target.ivLock = finder.findRequiredViewAsType(source, R.id.iv_lock, "field 'ivLock'", ImageView.class);
    target.ivFullHuanyuan = finder.findRequiredViewAsType(source, R.id.iv_full_huanyuan, "field 'ivFullHuanyuan'", ImageView.class);
    target.rlFull = finder.findRequiredViewAsType(source, R.id.rl_full, "field 'rlFull'", RelativeLayout.class);
    target.gestureIvPlayerVolume = finder.findRequiredViewAsType(source, R.id.gesture_iv_player_volume, "field 'gestureIvPlayerVolume'", ImageView.class);
    target.gestureVolumeLayout = finder.findRequiredViewAsType(source, R.id.gesture_volume_layout, "field 'gestureVolumeLayout'", RelativeLayout.class);
    target.gestureIvPlayerBright = finder.findRequiredViewAsType(source, R.id.gesture_iv_player_bright, "field 'gestureIvPlayerBright'", ImageView.class);
    target.gestureBrightLayout = finder.findRequiredViewAsType(source, R.id.gesture_bright_layout, "field 'gestureBrightLayout'", RelativeLayout.class);
    target.tvChooseType = finder.findRequiredViewAsType(source, R.id.tv_choose_type, "field 'tvChooseType'", TextView.class);
    target.rlNormalscreenHeader = finder.findRequiredViewAsType(source, R.id.rl_normalscreen_header, "field 'rlNormalscreenHeader'", RelativeLayout.class);
    target.flClick = finder.findRequiredViewAsType(source, R.id.fl_click, "field 'flClick'", FrameLayout.class);
    target.ivChannelIcon = finder.findRequiredViewAsType(source, R.id.iv_channel_icon, "field 'ivChannelIcon'", ImageView.class);
    target.tvChannelName = finder.findRequiredViewAsType(source, R.id.tv_channel_name, "field 'tvChannelName'", TextView.class);
    target.ivShare = finder.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
    target.ivCollection = finder.findRequiredViewAsType(source, R.id.iv_collection, "field 'ivCollection'", ImageView.class);
    target.rlShare = finder.findRequiredViewAsType(source, R.id.rl_share, "field 'rlShare'", RelativeLayout.class);
    // Like lin2, line is bound without a class check.
    target.line = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.tlTab = finder.findRequiredViewAsType(source, R.id.tl_tab, "field 'tlTab'", TabLayout.class);
    target.vpContent = finder.findRequiredViewAsType(source, R.id.vp_content, "field 'vpContent'", ViewPager.class);
    target.errorPic = finder.findRequiredViewAsType(source, R.id.errorPic, "field 'errorPic'", ImageView.class);
    target.errorRell = finder.findRequiredViewAsType(source, R.id.errorRell, "field 'errorRell'", RelativeLayout.class);
    target.ivOpen = finder.findRequiredViewAsType(source, R.id.iv_open, "field 'ivOpen'", ImageView.class);
    target.rightViewpager = finder.findRequiredViewAsType(source, R.id.rightViewpager, "field 'rightViewpager'", VqsViewPager.class);
    target.ivNull = finder.findRequiredViewAsType(source, R.id.iv_null, "field 'ivNull'", ImageView.class);
    target.rlNull = finder.findRequiredViewAsType(source, R.id.rl_null, "field 'rlNull'", RelativeLayout.class);
    target.volumeProgress = finder.findRequiredViewAsType(source, R.id.volumeProgress, "field 'volumeProgress'", ProgressBar.class);
    target.lightProgress = finder.findRequiredViewAsType(source, R.id.lightProgress, "field 'lightProgress'", ProgressBar.class);
    target.tvHead = finder.findRequiredViewAsType(source, R.id.tv_head, "field 'tvHead'", TextView.class);
    // The field name differs from the id here: simpleMediaController is read from
    // R.id.sControllerId, so renaming either side means changing this lookup.
    target.simpleMediaController = finder.findRequiredViewAsType(source, R.id.sControllerId, "field 'simpleMediaController'", SimpleMediaController.class);
    target.danmushouhide = finder.findRequiredViewAsType(source, R.id.danmushouhide, "field 'danmushouhide'", ImageView.class);
    target.danmakuView = finder.findRequiredViewAsType(source, R.id.danmakuView, "field 'danmakuView'", DanmakuView.class);
    target.danmuShowClose = finder.findRequiredViewAsType(source, R.id.danmu_show_close, "field 'danmuShowClose'", ImageView.class);
    target.danmuEdit = finder.findRequiredViewAsType(source, R.id.danmuEdit, "field 'danmuEdit'", TextView.class);
    target.danmuSend = finder.findRequiredViewAsType(source, R.id.danmuSend, "field 'danmuSend'", TextView.class);
    target.danmuRl = finder.findRequiredViewAsType(source, R.id.danmuRl, "field 'danmuRl'", RelativeLayout.class);
  }

  /**
   * Clearing the fields releases the activity's references to its views, and clearing target
   * releases this binding's reference to the activity.
   */
  @Override
  public void unbind() {
    // Read into a local so the check and the clearing below act on the same value.
    T target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor must be cleared here, or it keeps its view after unbind;
    // the order has no effect.
    target.player = null;
    target.tvBack = null;
    target.tvTitle = null;
    target.ivCollectionTop = null;
    target.tvCollection = null;
    target.llTopCollection = null;
    target.llTop = null;
    target.ivExchangeSource = null;
    target.ivEnterFull = null;
    target.tvFullMode = null;
    target.llBottom = null;
    target.recyclerSource = null;
    target.ivPutSource = null;
    target.rlSource = null;
    target.recyclerTvType = null;
    target.lin2 = null;
    target.recyclerTvTypeItem = null;
    target.ivPutTv = null;
    target.rlTvType = null;
    target.ivLock = null;
    target.ivFullHuanyuan = null;
    target.rlFull = null;
    target.gestureIvPlayerVolume = null;
    target.gestureVolumeLayout = null;
    target.gestureIvPlayerBright = null;
    target.gestureBrightLayout = null;
    target.tvChooseType = null;
    target.rlNormalscreenHeader = null;
    target.flClick = null;
    target.ivChannelIcon = null;
    target.tvChannelName = null;
    target.ivShare = null;
    target.ivCollection = null;
    target.rlShare = null;
    target.line = null;
    target.tlTab = null;
    target.vpContent = null;
    target.errorPic = null;
    target.errorRell = null;
    target.ivOpen = null;
    target.rightViewpager = null;
    target.ivNull = null;
    target.rlNull = null;
    target.volumeProgress = null;
    target.lightProgress = null;
    target.tvHead = null;
    target.simpleMediaController = null;
    target.danmushouhide = null;
    target.danmakuView = null;
    target.danmuShowClose = null;
    target.danmuEdit = null;
    target.danmuSend = null;
    target.danmuRl = null;

    // Cleared last, after all fields, so any later unbind call fails the check above.
    this.target = null;
  }
}
