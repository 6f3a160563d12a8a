/*
 * Nests the beans that fastjson fills for the live TV home reply. DataBean groups FocusBean banner
 * entries and CategoryBean categories; each category holds ChannelBean channels, and each channel
 * holds ProgramsBean programmes. The adapters read a category's name, a channel's id, name, icon
 * and programme list, and a programme's name. Categories, channels and programmes are
 * Serializable, so they can be passed in an Intent or a Bundle; FocusBean is not.
 */
package com.pelvirel.free.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Live TV home data: banner items and categories with their channels and programmes.
 */
public class ZhiboTvBean {

    /**
     * Serves only as a container for the nested beans and declares no fields of its own.
     */
    public static class DataBean {

        /**
         * One banner entry, with its image address held in pic.
         */
        public static class FocusBean {
            private int id;
            /**
             * 1: open the player on relation_id; 2: open url.
             */
            private int type;
            private String name;
            private String pic;
            private int position_id;
            private int relation_id;
            private String url;
            private long created;

            public void setId(int id) {
                this.id = id;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public void setPosition_id(int position_id) {
                this.position_id = position_id;
            }

            public int getRelation_id() {
                return relation_id;
            }

            public void setRelation_id(int relation_id) {
                this.relation_id = relation_id;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setCreated(long created) {
                this.created = created;
            }
        }

        /**
         * One category. TvTypeAdapter2 shows getName as the row text, and getChannel gives the
         * channels listed under the category.
         */
        public static class CategoryBean implements Serializable {
            private int category_id;
            private String name;
            private String icon;
            /**
             * Null when the reply leaves the field out.
             */
            private List<ChannelBean> channel;

            public int getCategory_id() {
                return category_id;
            }

            public void setCategory_id(int category_id) {
                this.category_id = category_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public List<ChannelBean> getChannel() {
                return channel;
            }

            public void setChannel(List<ChannelBean> channel) {
                this.channel = channel;
            }

            /**
             * One channel row. TvContentAdapter2 passes its channel_id to DbUtils.selectCollect to
             * pick the collect icon.
             */
            public static class ChannelBean implements Serializable {
                private int channel_id;
                private String channel_name;
                private String channel_sub_name;
                private String channel_enname;
                private String channel_icon;
                private int category_id;
                /**
                 * Index 0 is on air now, index 1 is next.
                 */
                private List<ProgramsBean> programs;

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

                public void setChannel_sub_name(String channel_sub_name) {
                    this.channel_sub_name = channel_sub_name;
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

                public int getCategory_id() {
                    return category_id;
                }

                public void setCategory_id(int category_id) {
                    this.category_id = category_id;
                }

                /**
                 * The adapter handles a null or short list: with no entries both programme texts
                 * are cleared, and with one entry only the next-programme text is cleared.
                 */
                public List<ProgramsBean> getPrograms() {
                    return programs;
                }

                public void setPrograms(List<ProgramsBean> programs) {
                    this.programs = programs;
                }

                /**
                 * One programme entry. program_name is the only field with a getter, so the times
                 * are stored but not read through this class.
                 */
                public static class ProgramsBean implements Serializable {
                    private int channel_id;
                    private String program_name;
                    /**
                     * Start and end times are held as int, while FocusBean.created is a long.
                     */
                    private int start_time;
                    private int end_time;

                    public void setChannel_id(int channel_id) {
                        this.channel_id = channel_id;
                    }

                    public String getProgram_name() {
                        return program_name;
                    }

                    public void setProgram_name(String program_name) {
                        this.program_name = program_name;
                    }

                    public void setStart_time(int start_time) {
                        this.start_time = start_time;
                    }

                    public void setEnd_time(int end_time) {
                        this.end_time = end_time;
                    }
                }
            }
        }
    }
}
