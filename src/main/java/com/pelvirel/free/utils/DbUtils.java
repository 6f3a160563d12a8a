/*
 * Wraps one lazily opened xUtils DbManager in static helpers for favourite channels and channel
 * sources. Every helper catches DbException, logs it under TAG and returns an empty list, false or
 * nothing. A database failure therefore looks to callers like absent data rather than an error.
 */
package com.pelvirel.free.utils;

import android.util.Log;

import com.pelvirel.free.entity.DbCollectBean;
import com.pelvirel.free.entity.DbResourceBean;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * Favourites and channel sources in the xUtils database.
 */
public class DbUtils {

    private static final String TAG = "DbUtils";
    private static DbManager db;

    public static DbManager getDb() {
        // Opened on first use and reused by every later call. The name and version fix which file
        // and schema xUtils opens.
        if (db == null) {
            db = x.getDb(new DbManager.DaoConfig().setDbName("zhibo.db").setDbVersion(1));
        }
        return db;
    }

    public static List<DbCollectBean> findAllCollect() {
        List<DbCollectBean> list = null;
        try {
            list = getDb().findAll(DbCollectBean.class);
        } catch (DbException e) {
            Log.e(TAG, "findAllCollect", e);
        }
        // A null from findAll or a caught failure becomes an empty list, and otherwise the rows
        // are copied into a new ArrayList. Callers therefore always get a non-null list they can
        // modify.
        return list == null ? new ArrayList<DbCollectBean>() : new ArrayList<DbCollectBean>(list);
    }

    public static boolean selectCollect(int channelId) {
        try {
            // A favourite exists when any row has this channel_id. A failed query reads as not
            // collected.
            return getDb().selector(DbCollectBean.class).where("channel_id", "=", channelId).findFirst() != null;
        } catch (DbException e) {
            Log.e(TAG, "selectCollect", e);
            return false;
        }
    }

    public static void deleteCollect(int channelId) {
        try {
            getDb().delete(DbCollectBean.class, WhereBuilder.b("channel_id", "=", channelId));
        } catch (DbException e) {
            Log.e(TAG, "deleteCollect", e);
        }
    }

    public static void saveDbCollect(DbCollectBean bean) {
        try {
            // A zero timestamp means none was set, so the current time in milliseconds is stamped
            // before the row is inserted or updated. An existing nonzero value is kept.
            if (bean.getTimeTap() == 0) {
                bean.setTimeTap(System.currentTimeMillis());
            }
            getDb().saveOrUpdate(bean);
        } catch (DbException e) {
            Log.e(TAG, "saveDbCollect", e);
        }
    }

    public static void saveDbResource(DbResourceBean bean) {
        try {
            getDb().save(bean);
        } catch (DbException e) {
            Log.e(TAG, "saveDbResource", e);
        }
    }
}
