/*
 * Groups what is known about one channel: the channel's descriptive details, the program airing
 * now, a pair of positions, a program list and a source list. The nested static beans are plain
 * holders with one getter and setter per field and no logic. VideoInfoContract.View.showContent
 * takes these same pieces as separate arguments. Nothing is checked or copied, so unset objects
 * read back as null and unset ints as 0.
 */
package com.pelvirel.free.inter;

import com.pelvirel.free.entity.ChannelDetail;
import com.pelvirel.free.entity.DbResourceBean;

import java.util.List;

public class PlayerInfo {

    /**
     * Each of these fields stays null until its setter is called, so callers must check it before
     * reading any nested value.
     */
    private ChannelInfoBean channel_info;
    private NowProgramBean now_program;
    private PosBean pos;
    /**
     * The list setters keep the caller's own list object, so later changes to that list show
     * through the getters.
     */
    private List<ChannelDetail> program;
    private List<DbResourceBean> sources;

    public ChannelInfoBean getChannel_info() {
        return channel_info;
    }

    public void setChannel_info(ChannelInfoBean channel_info) {
        this.channel_info = channel_info;
    }

    public NowProgramBean getNow_program() {
        return now_program;
    }

    public void setNow_program(NowProgramBean now_program) {
        this.now_program = now_program;
    }

    public PosBean getPos() {
        return pos;
    }

    public void setPos(PosBean pos) {
        this.pos = pos;
    }

    public List<ChannelDetail> getProgram() {
        return program;
    }

    public void setProgram(List<ChannelDetail> program) {
        this.program = program;
    }

    public List<DbResourceBean> getSources() {
        return sources;
    }

    public void setSources(List<DbResourceBean> sources) {
        this.sources = sources;
    }

    /**
     * Descriptive details for one channel; each field is set on its own, so a name may be present
     * while the icon or description is still null.
     */
    public static class ChannelInfoBean {

        private int channel_id;
        private String channel_name;
        private String channel_sub_name;
        private String channel_enname;
        private String channel_icon;
        private String channel_description;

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

        public String getChannel_sub_name() {
            return channel_sub_name;
        }

        public void setChannel_sub_name(String channel_sub_name) {
            this.channel_sub_name = channel_sub_name;
        }

        public String getChannel_enname() {
            return channel_enname;
        }

        public void setChannel_enname(String channel_enname) {
            this.channel_enname = channel_enname;
        }

        public String getChannel_icon() {
            return channel_icon;
        }

        public void setChannel_icon(String channel_icon) {
            this.channel_icon = channel_icon;
        }

        public String getChannel_description() {
            return channel_description;
        }

        public void setChannel_description(String channel_description) {
            this.channel_description = channel_description;
        }
    }

    /**
     * The program airing now. Its channel_id is a separate copy from the one in ChannelInfoBean,
     * and nothing here keeps the two equal.
     */
    public static class NowProgramBean {

        private int channel_id;
        private String program_name;
        /**
         * Start and end are plain ints with no check that start comes before end; both read 0
         * until set.
         */
        private int start_time;
        private int end_time;
        /**
         * day is held as text, unlike the two int times above.
         */
        private String day;

        public int getChannel_id() {
            return channel_id;
        }

        public void setChannel_id(int channel_id) {
            this.channel_id = channel_id;
        }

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

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }
    }

    /**
     * Holds two int positions, one named for a category and one for a channel; both read 0 until
     * set.
     */
    public static class PosBean {

        private int category_pos;
        private int channel_pos;

        public int getCategory_pos() {
            return category_pos;
        }

        public void setCategory_pos(int category_pos) {
            this.category_pos = category_pos;
        }

        public int getChannel_pos() {
            return channel_pos;
        }

        public void setChannel_pos(int channel_pos) {
            this.channel_pos = channel_pos;
        }
    }
}
