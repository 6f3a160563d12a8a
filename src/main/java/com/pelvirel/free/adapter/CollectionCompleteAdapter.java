/*
 * Shows the user's saved channels, read from the local database, as rows with an icon, a name and,
 * when category data has been supplied, the first program on that channel. Program text is found
 * by matching the row's channel id against the nested category and channel lists given through
 * setCategoryData. Tapping a row's delete icon calls Remove, which deletes the channel from the
 * database and then reloads the adapter's data from a fresh database query. The owner can register
 * a Listener as the refresh hook Remove may call.
 */
package com.pelvirel.free.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvirel.free.R;
import com.pelvirel.free.entity.DbCollectBean;
import com.pelvirel.free.entity.ZhiboTvBean;
import com.pelvirel.free.utils.DbUtils;
import com.pelvirel.free.utils.OtherUtils;
import com.pelvirel.free.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CollectionCompleteAdapter extends BaseQuickAdapter<DbCollectBean, BaseViewHolder> {
    private ImageView iv_icon, iv_pic, iv_delete;
    private TextView tv_name, tv_content;

    private Listener listener;
    private Activity activity;
    private List<DbCollectBean> infos;
    private List<ZhiboTvBean.DataBean.CategoryBean> categoryBeanList;

    public CollectionCompleteAdapter(Activity activity, List<DbCollectBean> info) {
        super(R.layout.item_collection_complete_layout, info);
        this.activity = activity;
        this.infos = info;
    }

    @Override
    protected void convert(BaseViewHolder holder, final DbCollectBean item) {
        // Marking the holder non-recyclable stops RecyclerView from reusing this row's views for
        // another item while the holder is kept.
        holder.setIsRecyclable(false);// 防止复用

        // This local variable shadows the field. The click handler captures the final item, so a
        // click always removes the item bound at that moment.
        ImageView iv_delete=holder.getView(R.id.iv_delete);
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToast(activity,"删除");
                Remove(item);
            }
        });
        initView(holder,item);

    }

    /**
     * The view fields are reassigned on every bind, so they only ever hold the views of the most
     * recently bound row.
     */
    private void initView(BaseViewHolder baseViewHolder, DbCollectBean collectBean) {
        iv_icon = baseViewHolder.getView(R.id.iv_icon);
        iv_pic = baseViewHolder.getView(R.id.iv_pic);
        // The picture view is always hidden in this list.
        iv_pic.setVisibility(View.GONE);
        iv_delete = baseViewHolder.getView(R.id.iv_delete);
        tv_name = baseViewHolder.getView(R.id.tv_name);
        tv_content = baseViewHolder.getView(R.id.tv_content);

        // The icon is loaded as a bitmap with the original source cached on disk. The same default
        // icon is shown while loading and on error.
        Glide.with(activity)
                .load(collectBean.getChannel_icon())
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.mipmap.morenicon)
                .error(R.mipmap.morenicon)
                .into(iv_icon);

        tv_name.setText(collectBean.getChannel_name());


        // show the first program of the matching channel
        if (!OtherUtils.isEmpty(categoryBeanList)) {
            // The break ends only the channel loop, so the search goes on through later
            // categories. If one channel id appears in two categories, the second category's
            // program overwrites the first.
            for (int j = 0; j < categoryBeanList.size(); j++) {
                List<ZhiboTvBean.DataBean.CategoryBean.ChannelBean> channel = categoryBeanList.get(j).getChannel();
                for (int k = 0; k < channel.size(); k++) {
                    int channel_id = channel.get(k).getChannel_id();
                    if (channel_id == collectBean.getChannel_id()) {
                        List<ZhiboTvBean.DataBean.CategoryBean.ChannelBean.ProgramsBean> programs = channel.get(k).getPrograms();
                        if (!OtherUtils.isEmpty(programs)) {
                            if (programs.size() != 0) {
                                tv_content.setVisibility(View.VISIBLE);
                                // Only the first program in the channel's list is shown.
                                String program_name = programs.get(0).getProgram_name();
                                tv_content.setText(program_name);
                            } else {
                                tv_content.setVisibility(View.INVISIBLE);
                            }
                        }
                        break;
                    }
                }
            }
        }

    }

    /**
     * The adapter's data is replaced by a fresh database query rather than by removing the item
     * from the list in place.
     */
    public void Remove(DbCollectBean info) {

        DbUtils.deleteCollect(info.getChannel_id());

        notifyDataSetChanged();
        List<DbCollectBean> allCollect = DbUtils.findAllCollect();
        if (!OtherUtils.isEmpty(allCollect)) {
            setNewData(allCollect);
            notifyDataSetChanged();
            List<DbCollectBean> allCollect1 = DbUtils.findAllCollect();
            if (!OtherUtils.isEmpty(allCollect1)) {
                if (allCollect1.size() == 0) {
                    listener.Shuanxin();
                }
            }
        }
    }

    /**
     * The list is kept by reference. It takes effect only when rows are next bound, because this
     * method triggers no refresh.
     */
    public void setCategoryData( List<ZhiboTvBean.DataBean.CategoryBean> categoryBeanList) {
        this.categoryBeanList =categoryBeanList;
    }

    public interface Listener {
        void Shuanxin();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
