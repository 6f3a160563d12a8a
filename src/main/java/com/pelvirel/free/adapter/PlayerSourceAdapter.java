/*
 * Lists play sources as "源1", "源2" and so on, each with a quality label taken from the source's
 * type, and highlights the one the user tapped. A Boolean list kept parallel to the sources
 * records the selection. Binding reads it by position. A tap clears it, marks the tapped row,
 * redraws all rows and then calls the listener. setNewData must run before the list is shown,
 * since it is what creates the selection list.
 */
package com.pelvirel.free.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvirel.free.R;
import com.pelvirel.free.entity.DbResourceBean;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PlayerSourceAdapter extends RecyclerView.Adapter<PlayerSourceAdapter.ViewHolder>{
    private Activity activity;
    private List<DbResourceBean> infos=new ArrayList<>();

    private OnItemClickListener mOnItemClickListener = null;
    /**
     * One flag per source, in the same order; at most one is true after a tap, and
     * onBindViewHolder expects it to be at least as long as infos.
     */
    public List<Boolean> isClicks;

    public PlayerSourceAdapter(Activity activity) {
        this.activity=activity;
    }

    public void setNewData(List<DbResourceBean> info){
        if (infos.size()!=0){
            infos.clear();
            // infos holds items only after an earlier call, which also created isClicks, so this
            // clear never runs on a null list.
            isClicks.clear();
        }
        infos.addAll(info);
        // Rebuilt with exactly infos.size() false flags, so a new source list starts with nothing
        // selected; the method itself triggers no redraw.
        isClicks = new ArrayList<>();
        for (int i = 0; i <infos.size() ; i++) {
            isClicks.add(false);//逐一放入false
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
    public PlayerSourceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row's root layout parameters from the XML are not
        // applied against the RecyclerView.
        return new ViewHolder(View.inflate(activity, R.layout.item_player_source_layout,null));
    }

    @Override
    public void onBindViewHolder(final PlayerSourceAdapter.ViewHolder holder, final int position) {
        DbResourceBean dbResourceBean = infos.get(position);
        // Labels are one-based: position 0 shows 源1.
        holder.tvNames.setText("源"+(position+1));
        int type = dbResourceBean.getType();
        // Types 1, 2 and 3 map to the smooth, standard and high quality labels; any other value
        // leaves the label blank.
        if (1==type){
            holder.tv_type.setText("流畅");
        }else if (2==type){
            holder.tv_type.setText("标清");
        }else if (3==type){
            holder.tv_type.setText("高清");
        }else {
            holder.tv_type.setText("");
        }
        //判断该项是否被点击
        holder.itemView.setTag(holder.tvNames);
        if (isClicks.get(position)) {
            holder.tvNames.setTextColor(activity.getResources().getColor(R.color.color_0096ff));
            holder.tv_type.setTextColor(activity.getResources().getColor(R.color.color_0096ff));
        } else {
            holder.tvNames.setTextColor(activity.getResources().getColor(R.color.colorWhite));
            holder.tv_type.setTextColor(activity.getResources().getColor(R.color.colorWhite));

        }



        //如果设置了回调，则设置点击事件
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i <isClicks.size() ; i++) {
                        isClicks.set(i,false);
                    }
                    // Clearing every flag first keeps the selection single; notifyDataSetChanged
                    // then rebinds all rows so the old highlight turns white before the listener
                    // runs.
                    isClicks.set(position,true);
                    notifyDataSetChanged();

                    mOnItemClickListener.onItemClick(holder.itemView, holder.tvNames, position);
                }
            });

        }
    }

    public static class ViewHolder extends BaseViewHolder{
        public TextView tvNames;
        public TextView tv_type;

        public ViewHolder(View itemView) {
            super(itemView);
            tvNames=itemView.findViewById(R.id.tv_name);
            tv_type=itemView.findViewById(R.id.tv_type);
        }
    }
    public interface OnItemClickListener {
        /**
         * Receives the row view, its name view and the position captured when the row was bound.
         */
        void onItemClick(View view, TextView tvIndex, int pos);
    }
}
