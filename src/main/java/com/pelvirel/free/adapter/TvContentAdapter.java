/*
 * Binds channels into list rows with a name, an icon, the programme now on and the next one. For
 * each row, convert first stores that row's views in fields, and initData then fills them from the
 * channel. The icon loads through Glide with a default image used both while loading and on
 * failure. Any exception while filling the text is printed and leaves the row partly filled.
 * Because of the catch, the icon listener below it is still set.
 */
package com.pelvirel.free.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvirel.free.R;
import com.pelvirel.free.entity.ZhiboTvBean;
import com.pelvirel.free.utils.OtherUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TvContentAdapter extends BaseQuickAdapter<ZhiboTvBean.DataBean.CategoryBean.ChannelBean,BaseViewHolder> {
    private Activity activity;
    private List<ZhiboTvBean.DataBean.CategoryBean.ChannelBean> infos;
    /**
     * Written by initView on each bind and read right after by initData; they refer only to the
     * row currently being bound.
     */
    private ImageView tvIcon;
    private TextView tvName;
    private TextView tvContent;
    private TextView tvNext;
    private ImageView tvCollect;

    public TvContentAdapter(Activity activity, List<ZhiboTvBean.DataBean.CategoryBean.ChannelBean> channel) {
        super(R.layout.item_broadcasttv_layout,channel);
        this.activity=activity;
        infos = channel;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ZhiboTvBean.DataBean.CategoryBean.ChannelBean info) {
        // Must precede initData, which writes through the fields assigned here.
        initView(baseViewHolder);
        initData(info);
    }

    private void initData(ZhiboTvBean.DataBean.CategoryBean.ChannelBean info) {
        try {
            tvName.setText(info.getChannel_name());
            // The same default icon covers both the loading state and a failed or missing icon
            // address.
            Glide.with(activity).load(info.getChannel_icon()).placeholder(R.mipmap.morenicon).error(R.mipmap.morenicon).into(tvIcon);
            List<ZhiboTvBean.DataBean.CategoryBean.ChannelBean.ProgramsBean> programs = info.getPrograms();
            // Entry 0 is the current programme and entry 1 the next one. Both are cleared first, so
            // with only one entry, where get(1) throws into the catch below after the current name
            // is set, tvNext stays empty.
            tvContent.setText("");
            tvNext.setText("");
            // With a programme list that OtherUtils.isEmpty reports as empty, both programme lines
            // stay blank from the clears above.
            if (!OtherUtils.isEmpty(programs)){
                ZhiboTvBean.DataBean.CategoryBean.ChannelBean.ProgramsBean programsBean = programs.get(0);
                if (!OtherUtils.isEmpty(programsBean)){
                    tvContent.setText(programsBean.getProgram_name());
                }
                ZhiboTvBean.DataBean.CategoryBean.ChannelBean.ProgramsBean nextProgramsBean = programs.get(1);
                if (!OtherUtils.isEmpty(nextProgramsBean)){
                    // The next programme's name is shown after a fixed "下个节目: " (next programme)
                    // prefix.
                    tvNext.setText("下个节目: "+nextProgramsBean.getProgram_name());
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // The listener body is empty, so tapping the icon runs no code of its own; it is set again
        // on every bind.
        tvIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void initView(BaseViewHolder baseViewHolder) {
        // The same lookups run on every bind, replacing whatever views the fields held for the
        // previous row.
        tvIcon = baseViewHolder.getView(R.id.iv_icon);
        tvName = baseViewHolder.getView(R.id.tv_name);
        tvContent = baseViewHolder.getView(R.id.tv_content);
        tvNext = baseViewHolder.getView(R.id.tv_next);
        tvCollect = baseViewHolder.getView(R.id.iv_collection);
    }
}
