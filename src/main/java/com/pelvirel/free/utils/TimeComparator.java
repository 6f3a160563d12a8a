package com.pelvirel.free.utils;

import com.pelvirel.free.entity.DbCollectBean;

import java.util.Comparator;

public class TimeComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        //实体类
        DbCollectBean user1 = (DbCollectBean) o1;
        DbCollectBean user2 = (DbCollectBean) o2;
        //按时间戳的字符串由高到低排序
        int flag = String.valueOf(user2.getTimeTap()).compareTo(String.valueOf(user1.getTimeTap()));
        return flag;
    }

}
