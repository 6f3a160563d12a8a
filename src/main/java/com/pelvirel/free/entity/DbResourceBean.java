/*
 * Maps one playback source of a channel to the xUtils table resource: a generated row id plus the
 * channel, source, url, quality type, position and sequence columns. Its request headers are held
 * in memory only.
 */
package com.pelvirel.free.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.util.List;

/**
 * One playback source of a channel; type 1 流畅, 2 标清, 3 高清.
 */
@Table(name = "resource")
public class DbResourceBean {
    /**
     * autoGen is true, so the database assigns the id on save and many sources can share one
     * channel_id.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "channel_id")
    private int channel_id;
    @Column(name = "source_id")
    private int source_id;
    @Column(name = "url")
    private String url;
    @Column(name = "type")
    private int type;
    @Column(name = "position")
    private int position;
    @Column(name = "sequence")
    private int sequence;
    private List<HeaderBean> header;

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    public int getSource_id() {
        return source_id;
    }

    public void setSource_id(int source_id) {
        this.source_id = source_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public List<HeaderBean> getHeader() {
        return header;
    }

    public void setHeader(List<HeaderBean> header) {
        this.header = header;
    }

    /**
     * A request header of the source; "vaule" is spelled as in the JSON.
     */
    public static class HeaderBean {
        private String key;
        private String vaule;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getVaule() {
            return vaule;
        }

        public void setVaule(String vaule) {
            this.vaule = vaule;
        }
    }
}
