package com.pelvirel.free.entity;

import com.pelvirel.free.inter.PlayerInfo;

import java.util.List;

/**
 * One day of a channel's schedule, read by fastjson: {"day":"今天","list":[{program_name, start_time, end_time}]}.
 */
public class ChannelDetail {
    /**
     * 昨天, 今天 or another label (upcoming).
     */
    private String day;
    private List<ProgramBean> list;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public List<ProgramBean> getList() {
        return list;
    }

    public void setList(List<ProgramBean> list) {
        this.list = list;
    }

    /**
     * A programme of the day, the same fields as the one on air; start and end are epoch seconds.
     */
    public static class ProgramBean extends PlayerInfo.NowProgramBean {
    }
}
