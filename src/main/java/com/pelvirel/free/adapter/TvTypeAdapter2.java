/*
 * Lists channel categories by name and marks one row as selected, using a single index kept in the
 * adapter. setData moves the mark and redraws the list. getView compares each position with that
 * index to pick the text colour and the marker's visibility.
 */
package com.pelvirel.free.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvirel.free.R;
import com.pelvirel.free.entity.ZhiboTvBean;

import java.util.List;

/**
 * ListView of channel categories; the selected one shows blue text and a visible tag marker.
 */
public class TvTypeAdapter2 extends BaseAdapter {
    private Activity activity;
    private List<ZhiboTvBean.DataBean.CategoryBean> infos;
    /**
     * Starts at 0, so the first category is marked before any call to setData; an index outside
     * the list marks no row.
     */
    private int selected = 0;

    public TvTypeAdapter2(Activity activity, List<ZhiboTvBean.DataBean.CategoryBean> list) {
        this.activity = activity;
        this.infos = list;
    }

    /**
     * Selects the row at position and redraws the list.
     */
    public void setData(int position) {
        selected = position;
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.item_player_type, parent, false);
        }
        // The views are looked up on every bind, because no holder is kept in the row's tag.
        TextView tv_type_name = (TextView) convertView.findViewById(R.id.tv_type_name);
        View tag = convertView.findViewById(R.id.tag);
        tv_type_name.setText(infos.get(position).getName());
        // Both branches set the colour and the visibility, because a recycled row may still carry
        // the other state.
        if (position == selected) {
            tv_type_name.setTextColor(activity.getResources().getColor(R.color.color_0096ff));
            tag.setVisibility(View.VISIBLE);
        } else {
            tv_type_name.setTextColor(activity.getResources().getColor(R.color.colorWhite));
            tag.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
