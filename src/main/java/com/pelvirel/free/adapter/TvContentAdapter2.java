/*
 * Binds a list of channel beans to the rows of a ListView and reuses each row's views through a
 * ViewHolder kept in the row's tag. Each bind reads the channel's name, its icon and its first two
 * programmes, and asks DbUtils whether the channel is collected. Calling notifyDataSetChanged
 * after a collect change therefore redraws the icon. A subclass turns the collect icon off by
 * clearing showCollect in its constructor.
 */
package com.pelvirel.free.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvirel.free.R;
import com.pelvirel.free.entity.ZhiboTvBean;
import com.pelvirel.free.utils.DbUtils;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * ListView rows of live TV channels: icon, the programme airing now, the next one and a collect
 * icon. The adapter only shows the collected state; a tap on the icon goes to the listener.
 */
public class TvContentAdapter2 extends BaseAdapter {
    private Activity activity;
    private List<ZhiboTvBean.DataBean.CategoryBean.ChannelBean> infos;
    private onItemDeleteListener listener;
    /**
     * Package-private so that a subclass constructor can clear it; getView reads it again on every
     * bind.
     */
    boolean showCollect = true;

    public TvContentAdapter2(Activity activity, List<ZhiboTvBean.DataBean.CategoryBean.ChannelBean> channel) {
        this.activity = activity;
        this.infos = channel;
    }

    /**
     * Replaces the list by reference without redrawing, so callers must call notifyDataSetChanged
     * afterwards.
     */
    public void setData(List<ZhiboTvBean.DataBean.CategoryBean.ChannelBean> channel) {
        this.infos = channel;
    }

    public void setOnItemDeleteClickListener(onItemDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public Object getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids do not stay with a channel when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_broadcasttv_layout, parent, false);
            holder = new ViewHolder();
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_next = (TextView) convertView.findViewById(R.id.tv_next);
            holder.iv_collection = (ImageView) convertView.findViewById(R.id.iv_collection);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ZhiboTvBean.DataBean.CategoryBean.ChannelBean info = infos.get(position);
        holder.tv_name.setText(info.getChannel_name());
        // Glide shows the default icon while the image loads and when the load fails, so a reused
        // row never keeps the previous channel's icon.
        Glide.with(activity).load(info.getChannel_icon()).placeholder(R.mipmap.morenicon).error(R.mipmap.morenicon).into(holder.iv_icon);
        List<ZhiboTvBean.DataBean.CategoryBean.ChannelBean.ProgramsBean> programs = info.getPrograms();
        // Rows are reused, so a missing programme clears the old text.
        holder.tv_content.setText(programs != null && programs.size() > 0 ? programs.get(0).getProgram_name() : "");
        // Example: a channel with one programme shows that name in tv_content and leaves tv_next
        // empty; with two or more, index 1 follows the fixed prefix and any further entries are
        // ignored.
        holder.tv_next.setText(programs != null && programs.size() > 1 ? "下个节目: " + programs.get(1).getProgram_name() : "");
        if (showCollect) {
            holder.iv_collection.setImageResource(DbUtils.selectCollect(info.getChannel_id()) ? R.drawable.shoucang_yes : R.drawable.shoucang_no);
            holder.iv_collection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Only the row position is passed, so the listener reads the channel
                        // through getItem from the same list.
                        listener.onDeleteClick(position);
                    }
                }
            });
        } else {
            holder.iv_collection.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView iv_icon;
        TextView tv_name;
        TextView tv_content;
        TextView tv_next;
        ImageView iv_collection;
    }

    public interface onItemDeleteListener {
        void onDeleteClick(int position);
    }
}
