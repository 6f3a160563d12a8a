/*
 * Binds one programme per row of a day's schedule: its start time as hours and minutes, its name,
 * and a marker image. The day string from the constructor decides how the marker is chosen. For
 * the "今天" (today) label it compares the current time with the programme's start and end. The "昨天"
 * (yesterday) label and any other label get a fixed marker. Start and end are epoch seconds,
 * formatted in the device's default time zone.
 */
package com.pelvirel.free.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvirel.free.R;
import com.pelvirel.free.entity.ChannelDetail;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ItemNoticeAdapter extends BaseQuickAdapter<ChannelDetail.ProgramBean,BaseViewHolder> {
    private Activity activity;
    private List<ChannelDetail.ProgramBean> infos;
    private String day;

    public ItemNoticeAdapter(Activity activity, List<ChannelDetail.ProgramBean> info,String day) {
        super(R.layout.item_item_notice_layout,info);
        this.activity=activity;
        this.infos=info;
        this.day=day;
    }

    @Override
    protected void convert(BaseViewHolder holder, ChannelDetail.ProgramBean info) {
        // Rows are kept out of the recycled pool, so the blue text set for an airing programme is
        // not carried into another row; no branch below resets the colours.
        holder.setIsRecyclable(false);
        ImageView iv_point = holder.getView(R.id.iv_point);
        TextView tv_time = holder.getView(R.id.tv_time);
        TextView tv_name = holder.getView(R.id.tv_name);

        TextView tv_palyer = holder.getView(R.id.tv_palyer);
        tv_name.setText(info.getProgram_name());
        String startDate = timesOne(String.valueOf(info.getStart_time()));
        // timesOne yields six dash-separated fields, so a value ending in -20-30-00 gives start[3]
        // "20" and start[4] "30", shown as 20:30.
        String[]start = startDate.split("-");
        tv_time.setText(start[3]+":"+start[4]);
        long now=System.currentTimeMillis();
        try {
            if ("昨天".equals(day)) {
                iv_point.setImageResource(R.mipmap.yuan1);
            }else if ("今天".equals(day)){
                // Dividing the millisecond clock by 1000 puts it in the seconds unit of start and
                // end; an ended programme gets the same marker as every row of yesterday and hides
                // the player label.
                if (now/1000>info.getEnd_time()){
                    iv_point.setImageResource(R.mipmap.yuan1);
                    tv_palyer.setVisibility(View.GONE);
                }else if (now/1000<info.getStart_time()){
                    iv_point.setImageResource(R.mipmap.yuan3);
                    tv_palyer.setVisibility(View.GONE);
                }else {
                    iv_point.setImageResource(R.mipmap.yuan2);
                    tv_time.setTextColor(activity.getResources().getColor(R.color.color_0096ff));
                    tv_name.setTextColor(activity.getResources().getColor(R.color.color_0096ff));
                    tv_palyer.setVisibility(View.VISIBLE);
                }
            }else {
                iv_point.setImageResource(R.mipmap.yuan3);
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }


    public String timesOne(String time) {

        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

        // The value must fit in an int, since this parse runs outside convert's try; multiplying
        // by 1000L as a long keeps the seconds-to-milliseconds step from overflowing.
        int seconds = Integer.parseInt(time);
        return sdr.format(new Date(seconds * 1000L));

    }
}
