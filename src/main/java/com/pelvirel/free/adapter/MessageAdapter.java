/*
 * Shows system news items as rows with a title, a thumbnail, a description and a creation time.
 * For each row, convert first stores the row's views in fields and then fills them from the item.
 * The fields therefore hold only the views of the row being bound. The constructor keeps the
 * caller's list, and setNewData and addData both grow that same list instead of swapping in a new
 * one.
 */
package com.pelvirel.free.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvirel.free.R;
import com.pelvirel.free.entity.SystemNewsBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<SystemNewsBean.DataBean,BaseViewHolder> {
    private Activity activity;
    private List<SystemNewsBean.DataBean> dataBeanList = new ArrayList<>();
    /**
     * Set by initview on every bind and read straight after by initData; they are only meaningful
     * between those two calls.
     */
    private TextView message_item_title;
    private ImageView message_item_imageview;
    private TextView message_item_neirong;
    private TextView message_item_time;
    private TextView message_item_readAll;
    public MessageAdapter(Activity activity, List<SystemNewsBean.DataBean> dataBeanList) {
        super(R.layout.messagecenter_item, dataBeanList);
        this.activity=activity;
        this.dataBeanList=dataBeanList;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SystemNewsBean.DataBean news) {
        // Must run before initData, which writes through the fields this call assigns.
        initview(baseViewHolder);
        initData(baseViewHolder,news);
    }

    private void initData(BaseViewHolder baseViewHolder, SystemNewsBean.DataBean news) {
        message_item_title.setText(news.getTitle());
        // The placeholder image shows until the thumbnail loads, and dontAnimate stops a fade when
        // it appears.
        Glide.with(activity).load(news.getThumb()).dontAnimate().placeholder(R.mipmap.third).into(message_item_imageview);
        message_item_neirong.setText(news.getDescription());
        message_item_time.setText(news.getCreated());
    }

    private void initview(BaseViewHolder baseViewHolder) {
        message_item_title = baseViewHolder.getView(R.id.message_item_title);
        message_item_imageview = baseViewHolder.getView(R.id.message_item_imageview);
        message_item_neirong = baseViewHolder.getView(R.id.message_item_neirong);
        message_item_time = baseViewHolder.getView(R.id.message_item_time);
        message_item_readAll = baseViewHolder.getView(R.id.message_item_readAll);
    }

    /**
     * Overridden with an empty body, so a load-more listener passed here is never registered with
     * the base class.
     */
    @Override
    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView mRecyclerView) {

    }

    @Override
    public void setNewData(List<SystemNewsBean.DataBean> newData) {
        // The base class shows dataBeanList itself; newData is appended to it, so earlier rows are
        // kept rather than replaced.
        super.setNewData(dataBeanList);
        dataBeanList.addAll(newData);
    }

    /**
     * Adds the rows to the base class, whose list is dataBeanList.
     */
    public void addData(List<SystemNewsBean.DataBean> newData){
        super.addData(newData);
    }
}
