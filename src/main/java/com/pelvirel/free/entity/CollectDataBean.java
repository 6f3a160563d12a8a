package com.pelvirel.free.entity;

/**
 * Current programme of a collected channel.
 */
public class CollectDataBean {

    public static class DataBean {
        private int channel_id;
        private String program_name;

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
    }
}
