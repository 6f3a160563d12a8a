/*
 * Auto-advancing picture banner: a ViewPager fills the frame and a row of small dots sits over its
 * bottom centre. setData rebuilds one ImageView and one dot per item, installs a fresh adapter
 * over those views, highlights the first dot and starts the timer only when there are at least two
 * pictures. The `next` runnable moves to the following page, wrapping to the first, then posts
 * itself again. Every page change, whether swiped or timed, recolours the dots. Attaching to the
 * window restarts the timer and detaching stops it.
 */
package com.pelvirel.free.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelvirel.free.R;
import com.pelvirel.free.entity.ZhiboTvBean;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner of pictures that moves on by itself every few seconds, with dots for the current one.
 */
public class ScollerBanner extends FrameLayout {
    private static final long DELAY = 4000;
    private ViewPager viewPager;
    private LinearLayout dots;
    private List<ImageView> images = new ArrayList<>();
    private OnItemClickListener listener;
    private Runnable next = new Runnable() {
        @Override
        public void run() {
            // Wraps around: with 3 images on page 2, (2 + 1) % 3 gives page 0. This runnable is
            // posted only when more than one image exists, so the size is never zero here.
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % images.size());
            // Re-posting itself keeps the loop going until removeCallbacks(next) cancels it.
            postDelayed(this, DELAY);
        }
    };

    public ScollerBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = dp(8);
        addView(dots, params);
        // This listener fires for swipes and for timed moves alike, so the dots always follow the
        // visible page.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }
        });
    }

    public void setData(List<ZhiboTvBean.DataBean.FocusBean> list) {
        // Stops a pending advance before the image list is cleared, so the runnable never runs
        // against a half-built list.
        removeCallbacks(next);
        images.clear();
        dots.removeAllViews();
        int count = list.size();
        for (int i = 0; i < count; i++) {
            // The click listener captures this per-item copy, so it reports the item's index in
            // the given list.
            final int position = i;
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext()).load(list.get(i).getPic()).placeholder(R.mipmap.morenicon).error(R.mipmap.morenicon).into(image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
            images.add(image);
            View dot = new View(getContext());
            // Each dot is a 6dp square with 3dp on each side, so dots sit 12dp apart centre to
            // centre.
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dp(6), dp(6));
            dotParams.setMargins(dp(3), 0, dp(3), 0);
            dots.addView(dot, dotParams);
        }
        // A fresh adapter on every call lets the pager drop pages from the old list. destroyItem
        // removes a view from the pager so the same stored ImageView can be added again later
        // without already having a parent.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(images.get(position));
                return images.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The first dot is highlighted to match the first page of the new adapter.
        showDot(0);
        // With a single picture there is nothing to advance to, so no timer is started.
        if (count > 1) {
            postDelayed(next, DELAY);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private void showDot(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            // A new oval drawable is built for every dot on every call: white for the selected
            // position and grey for all others.
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == position ? Color.WHITE : Color.GRAY);
            dots.getChildAt(i).setBackground(shape);
        }
    }

    private int dp(int value) {
        // Converts dp to pixels and truncates. For example, at density 2.0, dp(6) returns 12 and
        // dp(8) returns 16.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (images.size() > 1) {
            // Removing the runnable before posting it stops a second copy from being scheduled if
            // one is still queued.
            removeCallbacks(next);
            postDelayed(next, DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop while the banner is off screen. onAttachedToWindow starts it again.
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
