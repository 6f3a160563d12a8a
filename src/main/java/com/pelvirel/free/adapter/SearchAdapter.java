package com.pelvirel.free.adapter;

import android.app.Activity;

import com.pelvirel.free.entity.ZhiboTvBean;

import java.util.List;

/**
 * Search results: the channel rows of TvContentAdapter2 without the collect icon.
 */
public class SearchAdapter extends TvContentAdapter2 {

    public SearchAdapter(Activity activity, List<ZhiboTvBean.DataBean.CategoryBean.ChannelBean> list) {
        super(activity, list);
        showCollect = false;
    }
}
