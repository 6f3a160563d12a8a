/*
 * Lists the channels of a live TV category, each with its name and the name of its first
 * programme, and highlights the channel last tapped. The design matches the play source list. A
 * Boolean list parallel to the channels holds the selection: binding colours rows from it, and a
 * tap sets only the tapped flag, redraws every row and then calls the listener. Row views are
 * looked up once per holder when it is created, not on every bind.
 */
package com.pelvirel.free.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvirel.free.R;
import com.pelvirel.free.entity.ZhiboTvBean;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PlayerTChannelAdapter extends RecyclerView.Adapter<PlayerTChannelAdapter.ViewHolder>{
    private Context activity;
    private List<ZhiboTvBean.DataBean.CategoryBean.ChannelBean> infos=new ArrayList<>();
    private OnItemClickListener mOnItemClickListener = null;
    /**
     * Starts empty and is refilled by setNewData with one false flag per channel, keeping its
     * length equal to infos.
     */
    public List<Boolean> isClicks=new ArrayList<>();
    private boolean isFirst=true;

    public PlayerTChannelAdapter(Context activity) {
        this.activity=activity;
    }

    public void setNewData(List<ZhiboTvBean.DataBean.CategoryBean.ChannelBean> info){
        if (infos.size()!=0){
            infos.clear();
            isClicks.clear();
        }
        // An empty list leaves both infos and isClicks cleared, so the adapter then reports zero
        // rows and binding never reads a flag.
        if (info.size()!=0){
            infos.addAll(info);
            isClicks = new ArrayList<>();
            for (int i = 0; i <infos.size() ; i++) {
                isClicks.add(false);//逐一放入false
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating against the parent without attaching it lets the row take layout parameters
        // from the RecyclerView, which then adds the view itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_player_channel, parent, false);
        PlayerTChannelAdapter.ViewHolder viewHolder = new ViewHolder(view);
        // The text views are stored on the holder here, so onBindViewHolder reuses them without
        // searching the layout again.
        viewHolder.tv_channel_name = (TextView) view.findViewById(R.id.tv_channel_name);
        viewHolder.tv_current_name =  (TextView) view.findViewById(R.id.tv_current_name);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ZhiboTvBean.DataBean.CategoryBean.ChannelBean channelBean = infos.get(position);
        holder.tv_channel_name.setText(channelBean.getChannel_name());
        List<ZhiboTvBean.DataBean.CategoryBean.ChannelBean.ProgramsBean> programs = channelBean.getPrograms();
        // Entry 0 of the programme list is taken as the one currently airing; a channel with no
        // programmes shows an empty line, and the name is also written to the error log on each
        // bind.
        if (programs.size()!=0) {
            String program_name = channelBean.getPrograms().get(0).getProgram_name();
            Log.e("+++++>program_name",program_name);
            holder.tv_current_name.setText(program_name);
        }else {
            holder.tv_current_name.setText("");
        }

        //判断该项是否被点击
        if (isClicks.get(position)) {
            holder.tv_channel_name.setTextColor(activity.getResources().getColor(R.color.color_0096ff));
            holder.tv_current_name.setTextColor(activity.getResources().getColor(R.color.colorWhite));
        } else {
            holder.tv_channel_name.setTextColor(activity.getResources().getColor(R.color.colorWhite));
            holder.tv_current_name.setTextColor(activity.getResources().getColor(R.color.colorWhite));

        }
        //如果设置了回调，则设置点击事件
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every flag is cleared before the tapped one is set, so exactly one channel
                    // stays highlighted after notifyDataSetChanged rebinds the list.
                    for (int i = 0; i <isClicks.size() ; i++) {
                        isClicks.set(i,false);
                    }
                    isClicks.set(position,true);
                    notifyDataSetChanged();

                    // The listener gets the channel name view rather than the programme view,
                    // along with the position captured at bind time.
                    mOnItemClickListener.onItemClick(holder.itemView, holder.tv_channel_name, position);
                }
            });

        }
    }
    public static class ViewHolder extends BaseViewHolder{
        TextView tv_channel_name;
        TextView tv_current_name;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
    public interface OnItemClickListener {
        void onItemClick(View view, TextView tvIndex, int pos);
    }
}
