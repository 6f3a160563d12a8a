/*
 * Shows the user's saved channels as swipe-to-delete rows with a rank, an icon, a name and the
 * program currently on that channel. The rank is the item's 1-based index in the list, and the
 * program name comes from programList, matched by channel id; programList is set only through the
 * two-argument setNewData. Each row's SwipeLayout reveals a delete button, and the layout's tag
 * records which item's menu is open so that rebinding can restore the open or closed state. A row
 * click reports the current adapter position and list to OnItemClickListener. A delete removes the
 * channel from both the database and the list, then calls InfoDelete when no saved channels
 * remain.
 */
package com.pelvirel.free.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvirel.free.R;
import com.pelvirel.free.entity.CollectDataBean;
import com.pelvirel.free.entity.DbCollectBean;
import com.pelvirel.free.entity.ZhiboTvBean;
import com.pelvirel.free.utils.DbUtils;
import com.pelvirel.free.utils.OtherUtils;
import com.pelvirel.free.view.SwipeLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CollectionManagerAdapter extends BaseQuickAdapter<DbCollectBean, BaseViewHolder> {
    private TextView tvDelete;
    private RelativeLayout Rell;
    private OnItemClickListener mOnItemClickListener;
    private TextView tv_rank, tv_name, tv_content;
    private ImageView iv_icon, iv_delete;
    private SwipeLayout swipeLayout;
    private int position = 0;
    private InfoDelete infoDelete;

    private Activity activity;
    private List<DbCollectBean> info;
    private List<CollectDataBean.DataBean> programList;
    private List<ZhiboTvBean.DataBean.CategoryBean> categoryBeanList;

    /**
     * The info field holds the same list object passed to the base class, so info.remove in the
     * delete handler changes the list the adapter displays.
     */
    public CollectionManagerAdapter(Activity activity, List<DbCollectBean> allCollect) {
        super(R.layout.item_collection_manager_layout2, allCollect);
        this.activity = activity;
        this.info = allCollect;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DbCollectBean collectBean) {

        initView(baseViewHolder, collectBean);

    }

    private void initView(BaseViewHolder baseViewHolder, final DbCollectBean collectBean) {
        tv_rank = baseViewHolder.getView(R.id.tv_rank);
        iv_icon = baseViewHolder.getView(R.id.iv_icon);
        iv_delete = baseViewHolder.getView(R.id.iv_delete);
        tv_name = baseViewHolder.getView(R.id.tv_name);
        tv_content = baseViewHolder.getView(R.id.tv_content);
        tvDelete = baseViewHolder.getView(R.id.tvDelete);
        swipeLayout = baseViewHolder.getView(R.id.swipeLayout);

        Rell = baseViewHolder.getView(R.id.Rell);

        Glide.with(activity).load(collectBean.getChannel_icon()).asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.mipmap.morenicon).error(R.mipmap.morenicon).into(iv_icon);
        tv_name.setText(collectBean.getChannel_name());

        // rank number of this channel in the collection
        if (!OtherUtils.isEmpty(info)) {
            // The rank is the 1-based index of the entry with the same channel id. For example, an
            // item at index 2 shows "3". If ids repeat, the last matching index wins.
            for (int i = 0; i < info.size(); i++) {
                if (!OtherUtils.isEmpty(collectBean.getChannel_id()) && !OtherUtils.isEmpty(info.get(i).getChannel_id())) {
                    int channel_id = collectBean.getChannel_id();
                    int list_channel_id = info.get(i).getChannel_id();
                    if (list_channel_id == channel_id) {
                        tv_rank.setText(i + 1 + "");
                        position = i;
                    }
                }
            }
        }
        // program currently on this channel
        tv_content.setText("");
        if (!OtherUtils.isEmpty(programList) && programList.size() != 0) {
            int channel_id = collectBean.getChannel_id();
            // programList comes from the two-argument setNewData. If several entries share a
            // channel id, the last one's program is shown.
            for (int i = 0; i < programList.size(); i++) {
                int program_channel_id = programList.get(i).getChannel_id();
                if (channel_id == program_channel_id) {
                    tv_content.setText(programList.get(i).getProgram_name());
                }
            }
        }

        // the tag marks the item whose delete menu is open
        swipeLayout.setAnimOpenFunction(new SwipeLayout.OnDeleteOpenListener() {
            @Override
            public void onOpen() {
                // The view is looked up through this holder rather than the swipeLayout field,
                // because the field points at whichever row was bound last.
                baseViewHolder.getView(R.id.swipeLayout).setTag(collectBean);
            }
        });
        swipeLayout.setAnimCloseFunction(new SwipeLayout.OnDeleteCloseListener() {
            @Override
            public void onClose() {
                baseViewHolder.getView(R.id.swipeLayout).setTag(null);
            }
        });

        Rell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than bind time, so it is still correct
                // after earlier rows were removed.
                int adapterPosition = baseViewHolder.getAdapterPosition();
                if (!OtherUtils.isEmpty(adapterPosition)) {
                    // setOnItemClickListener2 must be called before any row is clicked, because
                    // the listener is used here without a null check.
                    mOnItemClickListener.onItemClick(v, adapterPosition, info);
                }
            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is deleted from the database first, then from the in-memory list. The
                // one-argument setNewData is the base method, so programList is kept.
                DbUtils.deleteCollect(collectBean.getChannel_id());
                // The item is removed from the list by equals on DbCollectBean.
                info.remove(collectBean);
                setNewData(info);
                notifyDataSetChanged();
                List<DbCollectBean> allCollect = DbUtils.findAllCollect();
                // Emptiness is decided by re-querying the database rather than by checking the
                // in-memory list.
                if (OtherUtils.isEmpty(allCollect) || allCollect.size() == 0) {
                    if (!OtherUtils.isEmpty(infoDelete)) {
                        infoDelete.isNot();
                    }
                }
            }
        });
        // The tag stays on the view across rebinding. When the row is bound to a different item,
        // the tag no longer equals that item and the menu closes; rebinding the same item reopens
        // it.
        Object tag = swipeLayout.getTag();
        if (tag != null && tag.equals(collectBean)) {
            Log.v("LILY", "tag is " + tag + "  equal is true toOpen");
            swipeLayout.toOpen();
        } else {
            swipeLayout.toNormal();
        }
    }

    /**
     * This overload swaps the displayed list and the program list together. It also resets info,
     * so that rank lookup and deletion work on the new list.
     */
    public void setNewData(List<DbCollectBean> mList, List<CollectDataBean.DataBean> programList) {
        super.setNewData(mList);
        this.info = mList;
        this.programList = programList;
    }

    public void setCategoryData(List<ZhiboTvBean.DataBean.CategoryBean> categoryBeanList) {
        this.categoryBeanList = categoryBeanList;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, List<DbCollectBean> info);
    }

    public void setOnItemClickListener2(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    public interface InfoDelete {
        void isNot();
    }

    /**
     * Registering InfoDelete is optional, because the delete handler checks it for null before
     * calling it.
     */
    public void setInfoDelete(InfoDelete infoDelete) {
        this.infoDelete = infoDelete;
    }
}
