/*
 * Binds each channel entry of a RecyclerView list to the item_player_channel row through the
 * BaseQuickAdapter helper, showing the channel's name and the name of its first program. The
 * constructor hands the list to the base class, keeps its own reference to it, and builds a list
 * of false flags with one entry per channel.
 */
package com.pelvirel.free.adapter;

import android.app.Activity;
import android.widget.TextView;

import com.pelvirel.free.R;
import com.pelvirel.free.entity.ZhiboTvBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PlayerChannelAdapter extends BaseQuickAdapter<ZhiboTvBean.DataBean.CategoryBean.ChannelBean, BaseViewHolder> {

    /**
     * These fields are reassigned on every convert call, so they only ever point at the views of
     * the row bound most recently.
     */
    private TextView tv_channel_name, tv_current_name;
    private List<ZhiboTvBean.DataBean.CategoryBean.ChannelBean> data;
    private List<Boolean> isClicks = new ArrayList<>();
    private Activity activity;

    public PlayerChannelAdapter(Activity activity, List<ZhiboTvBean.DataBean.CategoryBean.ChannelBean> data) {
        super(R.layout.item_player_channel, data);
        this.activity = activity;
        this.data = data;
        // The flags are sized once, from the list length at construction; adding or removing
        // channels later does not resize them.
        for (int i = 0; i < data.size(); i++) {
            isClicks.add(false);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, ZhiboTvBean.DataBean.CategoryBean.ChannelBean channelBean) {
        tv_channel_name = helper.getView(R.id.tv_channel_name);
        tv_current_name = helper.getView(R.id.tv_current_name);
        tv_channel_name.setText(channelBean.getChannel_name());
        // The programs list must be non-null, because size() is called on it directly.
        List<ZhiboTvBean.DataBean.CategoryBean.ChannelBean.ProgramsBean> programs = channelBean.getPrograms();
        // Only the first program is shown as the current one; an empty list clears it.
        if (programs.size() != 0) {
            tv_current_name.setText(channelBean.getPrograms().get(0).getProgram_name());
        } else {
            tv_current_name.setText("");
        }
    }
}
