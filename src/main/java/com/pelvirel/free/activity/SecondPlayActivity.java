/*
 * Looks up its detail views with ViewUtils.find, then hands loading to a SecondPresenter that gets
 * this activity both as its context and as its SecondplayContract.View. initData asks the
 * presenter for data with the argument 1; the view callback getData has an empty body, so whatever
 * arrives changes no view. On destroy the presenter is told to release its work.
 */
package com.pelvirel.free.activity;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.pelvirel.free.R;
import com.pelvirel.free.inter.SecondPresenter;
import com.pelvirel.free.inter.SecondplayContract;
import com.pelvirel.free.utils.ViewUtils;

public class SecondPlayActivity extends BaseActivity implements SecondplayContract.View{


    private ImageView secondplayer_contentIv;
    private TextView secondplayer_contenttitle;
    private TextView secondplayer_content;
    private TableLayout secondplayer_tablayout;
    private ViewPager secondplayer_viewpager;
    private TextView secondplayer_backTv;
    private SecondPresenter secondPresenter;

    @Override
    protected int attachLayoutRes() {
        return R.layout.secondplay_activity;
    }

    @Override
    protected void initViews() {
        secondplayer_backTv = ViewUtils.find(this,R.id.secondplayer_backTv);
        secondplayer_contentIv = ViewUtils.find(this,R.id.secondplayer_contentIv);
        secondplayer_contenttitle = ViewUtils.find(this,R.id.secondplayer_contenttitle);
        secondplayer_content = ViewUtils.find(this,R.id.secondplayer_content);
        secondplayer_tablayout = ViewUtils.find(this,R.id.secondplayer_tablayout);
        secondplayer_viewpager = ViewUtils.find(this,R.id.secondplayer_viewpager);
    }

    @Override
    protected void initData() {
        secondPresenter = new SecondPresenter(this, this);
        // The presenter is created here and not in initViews, so it exists only after initData has
        // run.
        secondPresenter.loadData(1);

    }

    @Override
    public void getData(String data) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The null check covers the case where initData never created the presenter before the
        // activity is destroyed.
        if(secondPresenter!=null){
            secondPresenter.onDestroy();
        }
    }
}
