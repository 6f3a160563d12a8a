/*
 * Shows the user's saved collection entries in a vertical RecyclerView and lets the user reorder
 * them by a long-press drag. The list arrives through the newInstance arguments, is read back in
 * initParams and is handed to CollectionCompleteAdapter in initViews. After that,
 * setUserVisibleHint and setShuanxin swap in fresh lists from DbUtils or from the caller, and
 * switch between the list and the shoucang_none image. Drag moves rewrite mList in place and tell
 * the adapter about the move. A broadcast receiver, registered in onCreate and unregistered in
 * onDestroy, forwards category lists to the adapter.
 */
package com.pelvirel.free.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.pelvirel.free.R;
import com.pelvirel.free.adapter.CollectionCompleteAdapter;
import com.pelvirel.free.entity.DbCollectBean;
import com.pelvirel.free.entity.ZhiboTvBean;
import com.pelvirel.free.utils.DbUtils;
import com.pelvirel.free.utils.OtherUtils;
import com.pelvirel.free.view.OnRecyclerItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 收藏管理
 */
@SuppressLint("ValidFragment")
public class CollectionCompleteFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, CollectionCompleteAdapter.Listener {
    @BindView(R.id.recycler_content)
    RecyclerView recycler;
    /**
     * Starts as an empty list, so the adapter gets a list even when no arguments were set;
     * initParams replaces it when arguments exist.
     */
    List<DbCollectBean> mList = new ArrayList<>();
    CollectionCompleteAdapter adapter;
    /**
     * Set only at the end of initViews, so setUserVisibleHint uses recycler, shoucang_none and
     * adapter only after they exist; a ViewPager can deliver the hint before the views are bound.
     */
    private boolean isLanjiazai = false;
    @BindView(R.id.shoucang_none)
    ImageView shoucang_none;
    /**
     * Created inside dragItem; the long-press listener reads it only on a touch, by which time it
     * is assigned.
     */
    private ItemTouchHelper mItemTouchHelper;

    @Override
    protected void initParams() {
        // The cast relies on the list that newInstance stored under "mList".
        if (getArguments() != null) mList = (ArrayList<DbCollectBean>) getArguments().getSerializable("mList");
    }

    /**
     * Passes the list through a Bundle so that it survives re-creation of the fragment, which a
     * constructor argument would not.
     */
    public static CollectionCompleteFragment newInstance(ArrayList<DbCollectBean> mList) {
        Bundle args = new Bundle();
        args.putSerializable("mList", mList);
        CollectionCompleteFragment fragment = new CollectionCompleteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_collection_manager;
    }

    @Override
    protected void initViews() {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(manager);
        adapter = new CollectionCompleteAdapter(getActivity(), mList);
        recycler.setAdapter(adapter);
        adapter.setListener(this);
        isLanjiazai = true;
        dragItem();
    }

    private void dragItem() {

        // A long press starts the drag by hand, because isLongPressDragEnabled returns false
        // below; a single tap does nothing here.
        recycler.addOnItemTouchListener(new OnRecyclerItemClickListener(recycler) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {

            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                mItemTouchHelper.startDrag(vh);
            }
        });

        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // recyclerView的上下左右拖动
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    // Swipe flags are 0, so rows can only be dragged and never swiped away, which
                    // leaves onSwiped empty. A grid allows all four directions, while the linear
                    // manager set in initViews gets only up and down.
                    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
                }
                // recyclerView的上下拖动
                else {
                    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
                }
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Moves one item by swapping neighbours step by step, which keeps the other items
                // in order. Example: from 1 to 3 in [A,B,C,D] swaps (1,2) then (2,3), giving
                // [A,C,D,B]; from 3 to 1 swaps (3,2) then (2,1), giving [A,D,B,C].
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                // 控制上下拖动
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(mList, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(mList, i, i - 1);
                    }
                }
                // Reports only this single move, so the dragged row animates instead of the whole
                // list rebinding; returning true accepts the move.
                adapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // Greys the row while it is dragged; clearView sets the background back to
                // transparent when the drag ends.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setBackgroundColor(Color.LTGRAY);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
            }
        });
        mItemTouchHelper.attachToRecyclerView(recycler);
    }

    /**
     * Nothing to load; the data comes from the arguments and from setUserVisibleHint.
     */
    @Override
    protected void initData() {

    }

    /**
     * Required by RequestLoadMoreListener; no paging is done.
     */
    @Override
    public void onLoadMoreRequested() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so the analytics page span covers the time the
        // fragment is resumed.
        MobclickAgent.onPageStart("MainScreen"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on every hint change, visible or not, once the views exist, and reads every saved
        // entry from the database again.
        if (isLanjiazai) {
            List<DbCollectBean> allCollect = DbUtils.findAllCollect();
            // A null or empty result shows the shoucang_none image. A non-empty one sets both
            // mList and the adapter data to the same list, so later drag swaps act on the list now
            // shown.
            if (!OtherUtils.isEmpty(allCollect)) {
                if (!OtherUtils.isEmpty(recycler)) {
                    if (allCollect.size() != 0) {
                        recycler.setVisibility(View.VISIBLE);
                        shoucang_none.setVisibility(View.GONE);
                        mList = allCollect;
                        adapter.setNewData(allCollect);
                        adapter.notifyDataSetChanged();
                    } else {
                        recycler.setVisibility(View.GONE);
                        shoucang_none.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (!OtherUtils.isEmpty(recycler)) {
                    recycler.setVisibility(View.GONE);
                    shoucang_none.setVisibility(View.VISIBLE);
                }

            }

        }
    }

    /**
     * Lets a caller push a new list: null or empty shows the placeholder image; otherwise the list
     * becomes mList and the adapter data.
     */
    public void setShuanxin(List<DbCollectBean> mList) {
        if (!OtherUtils.isEmpty(mList)) {
            if (mList.size() != 0) {
                if (!OtherUtils.isEmpty(recycler)) {
                    this.mList = mList;
                    recycler.setVisibility(View.VISIBLE);
                    shoucang_none.setVisibility(View.GONE);
                    adapter.setNewData(mList);
                    adapter.notifyDataSetChanged();
                }
            } else {
                if (!OtherUtils.isEmpty(recycler)) {
                    recycler.setVisibility(View.GONE);
                    shoucang_none.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (!OtherUtils.isEmpty(recycler)) {
                recycler.setVisibility(View.GONE);
                shoucang_none.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void Shuanxin() {
        recycler.setVisibility(View.GONE);
        shoucang_none.setVisibility(View.VISIBLE);
    }


    /**
     * Last category list received by broadcast; it is kept here and also passed to the adapter.
     */
    private List<ZhiboTvBean.DataBean.CategoryBean> categoryBeanList;
    private CategoryReceiver categoryReceiver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.pelvirel.free.category");
        categoryReceiver = new CategoryReceiver();
        // Registered on the activity here and removed in onDestroy; the two calls must stay
        // paired, or the activity keeps a receiver for a destroyed fragment.
        getActivity().registerReceiver(categoryReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(categoryReceiver);
    }

    class CategoryReceiver extends BroadcastReceiver {

        public CategoryReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the category action is handled; the extra under "categoryList" is cast to the
            // category list type and handed to the adapter.
            String action = intent.getAction();
            if (action.equals("com.pelvirel.free.category")) {
                List<ZhiboTvBean.DataBean.CategoryBean> categoryBeanList = (List<ZhiboTvBean.DataBean.CategoryBean>) intent.getExtras().getSerializable("categoryList");
                CollectionCompleteFragment.this.categoryBeanList = categoryBeanList;
                adapter.setCategoryData(categoryBeanList);

            }
        }
    }
}
