/*
 * Shows the user's saved channels as rows with a rank, an icon, a name and the current program,
 * with a delete button revealed by dragging through ViewDraghelpers. The rank is the item's
 * 1-based index in the list, and the program name is matched by channel id against programList,
 * which is set only through the two-argument setNewData. A row click reports the current adapter
 * position and list to OnItemClickListener. A delete clears the shared ViewDraghelperManager,
 * removes the channel from the database and the list, and calls InfoDelete when the database holds
 * no saved channels. setDragData lets the owner clear the drag manager from outside the adapter.
 */
package com.pelvirel.free.adapter;

import android.app.Activity;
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
import com.pelvirel.free.view.ViewDraghelperManager;
import com.pelvirel.free.view.ViewDraghelpers;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CollectionManagerAdapter3 extends BaseQuickAdapter<DbCollectBean, BaseViewHolder> {
    private TextView tvDelete;
    private OnItemClickListener mOnItemClickListener;
    private TextView tv_rank, tv_name, tv_content;
    private ImageView iv_icon, iv_delete;
    private int position = 0;
    private InfoDelete infoDelete;

    /**
     * This field holds the drag view of the most recently bound row only. setDragData uses it just
     * to check that at least one row has been bound.
     */
    private ViewDraghelpers viewDraghelpers;

    private Activity activity;
    private List<DbCollectBean> info;
    private List<CollectDataBean.DataBean> programList;
    private RelativeLayout Rell;
    private List<ZhiboTvBean.DataBean.CategoryBean> categoryBeanList;

    public CollectionManagerAdapter3(Activity activity, List<DbCollectBean> allCollect) {
        super(R.layout.item_collection_manager_layout3, allCollect);
        this.activity = activity;
        this.info = allCollect;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DbCollectBean collectBean) {
        initView(baseViewHolder, collectBean);
    }

    private void initView(BaseViewHolder baseViewHolder, final DbCollectBean collectBean) {
        viewDraghelpers = baseViewHolder.getView(R.id.viewdragId);
        tv_rank = baseViewHolder.getView(R.id.tv_rank);
        iv_icon = baseViewHolder.getView(R.id.iv_icon);
        tv_name = baseViewHolder.getView(R.id.tv_name);
        tv_content = baseViewHolder.getView(R.id.tv_content);
        tvDelete = baseViewHolder.getView(R.id.tvDelete);

        Rell = baseViewHolder.getView(R.id.Rell);

        Glide.with(activity).load(collectBean.getChannel_icon()).asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.mipmap.morenicon).error(R.mipmap.morenicon).into(iv_icon);
        tv_name.setText(collectBean.getChannel_name());

        // rank number of this channel in the collection
        if (!OtherUtils.isEmpty(info)) {
            // The rank is the 1-based index of the entry with the same channel id, so an item at
            // index 0 shows "1". If ids repeat, the last matching index wins.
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
            // If several entries in programList share a channel id, the last entry's program name
            // is shown.
            for (int i = 0; i < programList.size(); i++) {
                int program_channel_id = programList.get(i).getChannel_id();
                if (channel_id == program_channel_id) {
                    tv_content.setText(programList.get(i).getProgram_name());
                }
            }
        }
        // The request passes up from the row's parent through every ancestor, asking them not to
        // intercept the current touch sequence, so the drag gesture is not taken over by the list.
        Rell.getParent().requestDisallowInterceptTouchEvent(true);
        Rell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it stays correct after rows above have
                // been deleted. The click listener must be registered first, because it is called
                // without a null check.
                int adapterPosition = baseViewHolder.getAdapterPosition();
                if (!OtherUtils.isEmpty(adapterPosition)) {
                    mOnItemClickListener.onItemClick(v, adapterPosition, info);
                }
            }
        });

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared drag manager is cleared before the row is removed from the list and
                // the adapter is refreshed.
                ViewDraghelperManager.getInstance().clear();
                DbUtils.deleteCollect(collectBean.getChannel_id());
                info.remove(collectBean);
                // The one-argument base setNewData keeps the current programList.
                setNewData(info);
                notifyDataSetChanged();
                List<DbCollectBean> allCollect = DbUtils.findAllCollect();
                // Emptiness comes from a fresh database query. InfoDelete is optional and is
                // checked for null before use.
                if (OtherUtils.isEmpty(allCollect) || allCollect.size() == 0) {
                    if (!OtherUtils.isEmpty(infoDelete)) {
                        infoDelete.isNot();
                    }
                }
            }
        });
    }

    /**
     * This overload replaces the displayed list and the program list together, and resets info so
     * later rank lookups and deletes use the new list.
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

    public void setInfoDelete(InfoDelete infoDelete) {
        this.infoDelete = infoDelete;
    }

    /**
     * Nothing is cleared until at least one row has been bound, because viewDraghelpers stays null
     * until the first bind.
     */
    public void setDragData() {
        if (!OtherUtils.isEmpty(viewDraghelpers)) {
            ViewDraghelperManager.getInstance().clear();
        }
    }
}
