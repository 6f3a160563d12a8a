/*
 * Holds a list of system messages that fastjson fills through the setters. Each item carries a
 * title, a thumbnail, a description, a creation text and a page address.
 */
package com.pelvirel.free.entity;

import java.util.List;

/**
 * System messages, read by fastjson from {"data":[{title, thumb, description, created, url}]}.
 */
public class SystemNewsBean {
    /**
     * Null when the reply has no data field, so readers must check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String title;
        private String thumb;
        private String description;
        /**
         * Kept as the string the server sends; nothing here parses it as a date.
         */
        private String created;
        /**
         * The page MessageInformationActivity opens.
         */
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getCreated() {
            return created;
        }

        public void setCreated(String created) {
            this.created = created;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
