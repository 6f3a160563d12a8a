/*
 * Shows channels in a RecyclerView where at most one row is highlighted. setNewData replaces the
 * channel list and rebuilds isClicks as one false flag per channel. onBindViewHolder fills in the
 * channel name and first program, colours the row from its flag, and attaches a click handler. A
 * click clears every flag, marks the clicked position, asks for a full redraw and then calls the
 * listener. The listener must be set before rows are bound, since handlers are attached only when
 * it is non-null.
 */
package com.pelvirel.free.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvirel.free.R;
import com.pelvirel.free.entity.ZhiboTvBean;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PlayerTChannelAdapter1111 extends RecyclerView.Adapter<PlayerTChannelAdapter1111.ViewHolder> {
    private List<ZhiboTvBean.DataBean.CategoryBean.ChannelBean> infos = new ArrayList<>();
    private Context activity;
    private OnItemClickListener mOnItemClickListener = null;
    public List<Boolean> isClicks = new ArrayList<>();
    private boolean isFirst = true;

    public PlayerTChannelAdapter1111(Context activity) {
        this.activity = activity;
    }

    //设置数据
    public void setNewData(List<ZhiboTvBean.DataBean.CategoryBean.ChannelBean> info) {
        // The old isClicks object is cleared before being replaced below, so any code still
        // holding the old public reference sees it empty.
        if (infos.size() != 0) {
            infos.clear();
            isClicks.clear();
        }
        // info must be non-null; addAll copies its elements, so later changes to the caller's list
        // do not reach infos.
        infos.addAll(info);
        // For example, five channels give five false flags, meaning no row is selected. Nothing
        // here calls notifyDataSetChanged, so the view is not refreshed by this method.
        isClicks = new ArrayList<>();
        for (int i = 0; i < infos.size(); i++) {
            isClicks.add(false);
        }
    }

    public static class ViewHolder extends BaseViewHolder {
        TextView tv_channel_name, tv_current_name;

        public ViewHolder(View view) {
            super(view);
        }
    }

    // 设置点击事件的函数逻辑
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    // 创建一个回调接口
    public interface OnItemClickListener {
        void onItemClick(View view, TextView tv, int position);
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Both TextViews are
        // looked up once here and cached in the holder for later binds.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_player_channel, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.tv_channel_name = (TextView) view.findViewById(R.id.tv_channel_name);
        viewHolder.tv_current_name = (TextView) view.findViewById(R.id.tv_current_name);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ZhiboTvBean.DataBean.CategoryBean.ChannelBean channelBean = infos.get(position);
        holder.tv_channel_name.setText(channelBean.getChannel_name());
        List<ZhiboTvBean.DataBean.CategoryBean.ChannelBean.ProgramsBean> programs = channelBean.getPrograms();
        if (programs.size() != 0) {
            holder.tv_current_name.setText(channelBean.getPrograms().get(0).getProgram_name());
        } else {
            holder.tv_current_name.setText("");
        }
        // This relies on isClicks having the same length as infos, which setNewData keeps. A
        // selected row shows its channel name in color_0096ff; otherwise the name is white, and
        // the program name is white either way.
        if (isClicks.get(position)) {
            holder.tv_channel_name.setTextColor(activity.getResources().getColor(R.color.color_0096ff));
            holder.tv_current_name.setTextColor(activity.getResources().getColor(R.color.colorWhite));
        } else {
            holder.tv_channel_name.setTextColor(activity.getResources().getColor(R.color.colorWhite));
            holder.tv_current_name.setTextColor(activity.getResources().getColor(R.color.colorWhite));
        }
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Say row 0 is selected and row 2 is clicked: the flags become [F, F, T, …].
                    // notifyDataSetChanged then rebinds every row so the colours follow. The
                    // position used is the one captured when the row was bound.
                    for (int i = 0; i < isClicks.size(); i++) {
                        isClicks.set(i, false);
                    }
                    isClicks.set(position, true);
                    notifyDataSetChanged();
                    // The listener receives the row view and its channel-name TextView after the
                    // redraw has been requested.
                    mOnItemClickListener.onItemClick(holder.itemView, holder.tv_channel_name, position);
                }
            });
        }


    }
}
