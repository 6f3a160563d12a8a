package com.pelvirel.free.entity;

import com.pelvirel.free.inter.PlayerInfo;

/**
 * Current programme of a collected channel.
 */
public class CollectDataBean {

    public static class DataBean extends PlayerInfo.NowProgramBean {
    }
}
