/*
 * Orders DbCollectBean objects by timestamp, highest first, comparing decimal strings, so the
 * order is numeric only for timestamps of equal length.
 */
package com.pelvirel.free.utils;

import com.pelvirel.free.entity.DbCollectBean;

import java.util.Comparator;

public class TimeComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        //实体类
        DbCollectBean bean1 = (DbCollectBean) o1;
        DbCollectBean bean2 = (DbCollectBean) o2;
        //按时间戳的字符串由高到低排序
        return String.valueOf(bean2.getTimeTap()).compareTo(String.valueOf(bean1.getTimeTap()));
    }

}
