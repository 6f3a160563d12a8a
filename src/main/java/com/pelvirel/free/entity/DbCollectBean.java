/*
 * Maps a collected channel's id, name, icon, category and timeTap value to the xUtils table
 * collect. It is Serializable, so a bean can be put in an Intent or a Bundle.
 */
package com.pelvirel.free.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * A collected channel, one row per channel_id.
 */
@Table(name = "collect")
public class DbCollectBean implements Serializable {
    @Column(name = "channel_id", isId = true, autoGen = false)
    private int channel_id;
    @Column(name = "channel_name")
    private String channel_name;
    @Column(name = "channel_icon")
    private String channel_icon;
    @Column(name = "category_id")
    private int category_id;
    @Column(name = "timeTap")
    private long timeTap;

    public int getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public String getChannel_icon() {
        return channel_icon;
    }

    public void setChannel_icon(String channel_icon) {
        this.channel_icon = channel_icon;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public long getTimeTap() {
        return timeTap;
    }

    public void setTimeTap(long timeTap) {
        this.timeTap = timeTap;
    }
}
