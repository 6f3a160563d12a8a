package com.pelvirel.free.entity;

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
     * Start and end are epoch seconds.
     */
    public static class ProgramBean {
        private String program_name;
        private int start_time;
        private int end_time;

        public String getProgram_name() {
            return program_name;
        }

        public void setProgram_name(String program_name) {
            this.program_name = program_name;
        }

        public int getStart_time() {
            return start_time;
        }

        public void setStart_time(int start_time) {
            this.start_time = start_time;
        }

        public int getEnd_time() {
            return end_time;
        }

        public void setEnd_time(int end_time) {
            this.end_time = end_time;
        }
    }
}
