/*
 * Lists the categories of the live TV data as tabs. The tapped tab gets blue text and a visible
 * tag mark, and every other tab turns white with its mark hidden. The constructor builds one false
 * selection flag per category from the list it receives. A tap clears every flag, marks the tapped
 * one, redraws all rows and then calls the listener with that position.
 */
package com.pelvirel.free.adapter;

import android.app.Activity;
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

public class PlayerTypeAdapter extends RecyclerView.Adapter<PlayerTypeAdapter.ViewHolder> {
    private Activity activity;
    private List<ZhiboTvBean.DataBean.CategoryBean> infos;
    private OnItemClickListener mOnItemClickListener = null;
    public List<Boolean> isClicks=new ArrayList<>();
    private boolean isFirst=true;

    public PlayerTypeAdapter(Activity activity, List<ZhiboTvBean.DataBean.CategoryBean> info) {
        // The list is kept, not copied; isClicks is sized once here, so it matches infos only
        // while the list keeps the length it had at construction.
        this.infos = info;
        this.activity = activity;
        if (info.size()!=0){
            for (int i = 0; i < info.size(); i++) {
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
        // Both text views are found once per holder and kept on it, so each bind only sets text,
        // colour and visibility.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_player_type, parent, false);
        PlayerTypeAdapter.ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.tag = (TextView) view.findViewById(R.id.tag);
        viewHolder.tv_type_name = (TextView) view.findViewById(R.id.tv_type_name);
        return viewHolder;
    } 

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ZhiboTvBean.DataBean.CategoryBean categoryBean = infos.get(position);
        holder.tv_type_name.setText(categoryBean.getName());
        holder.itemView.setTag(holder.tv_type_name);
        if (isClicks.get(position)) {
            holder.tv_type_name.setTextColor(activity.getResources().getColor(R.color.color_0096ff));
            // INVISIBLE rather than GONE keeps the mark's space in the layout, so tab widths do
            // not shift when the selection moves.
            holder.tag.setVisibility(View.VISIBLE);
        } else {
            holder.tv_type_name.setTextColor(activity.getResources().getColor(R.color.colorWhite));
            holder.tag.setVisibility(View.INVISIBLE);
        }


        //如果设置了回调，则设置点击事件
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i <isClicks.size() ; i++) {
                        isClicks.set(i,false);
                    }
                    // Clearing all flags before setting this one allows a single selected tab;
                    // notifyDataSetChanged then redraws the others without their mark.
                    isClicks.set(position,true);
                    notifyDataSetChanged();
                    mOnItemClickListener.onItemClick(holder.itemView, holder.tv_type_name, position);

                }
            });

        }
    } 
    public static class ViewHolder extends BaseViewHolder {
        TextView tv_type_name;
        TextView tag;

        public ViewHolder(View itemView) {
            super(itemView);
        } 

        
    }
    public interface OnItemClickListener {
        void onItemClick(View view, TextView tvIndex, int pos);
    }
}
