/*
 * Caches activity quick-like records in a local SQLite table. Each QuickLikeEx becomes one row,
 * with the whole object as JSON in data and its kid, actid and owner ids copied into their own
 * columns so rows can be filtered without parsing JSON. The class is a lazily created singleton:
 * onCreate and onUpgrade manage the table, and objectToContentValues turns an object into column
 * values. The insert, update, query and delete methods build plain where strings over the id
 * columns and pass them to the inherited table helpers. Each of those data methods is synchronized
 * on the one shared instance.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.bravero.webser.activity.api.QuickLike;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.view.ActiListItem;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class LocalActQuickLikeDao extends BaseDao {
    public final static String TABLE_NAME = "TbLocalQuickLike";
    public final static String TABLE_SCHEMA = "(id INTEGER primary key autoincrement" +
            ", kid Long" +
            ", actid Long" +
            ", owner Long" +
            ", data TEXT )";

    private static LocalActQuickLikeDao mInstance = null;

    public static LocalActQuickLikeDao Instance() {
        if (mInstance == null) {
            mInstance = new LocalActQuickLikeDao();
        }
        return mInstance;
    }

    private LocalActQuickLikeDao() {
    }

    public void onCreate(SQLiteDatabase db) {
        createTable(db, TABLE_NAME, TABLE_SCHEMA);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {
        // Any old version from 28 up counts as the current 36, so the table and its rows are kept.
        // An older one such as 20 stays 20, differs from 36, and the table is dropped and rebuilt
        // empty. newVersion plays no part in the decision.
        int version = oldVersion;
        if (version >= 28) {
            version = 36;
        }
        if (version != 36) {
            dropTable(db, TABLE_NAME);
            onCreate(db);
        }
    }

    /**
     * The object is serialized into data first. Then the id, actid and owner of its QuickLike fill
     * kid, actid and owner, with 0 written for any that is null. An exception, such as a failed
     * cast or a null QuickLike, is printed and leaves only the columns put before it.
     */
    @Override
    protected void objectToContentValues(Object object, ContentValues contentValues) {
        try {
            Gson gson = GsonUtil.createGson();
            contentValues.put("data", gson.toJson(object));
            ActiListItem.QuickLikeEx obj = (ActiListItem.QuickLikeEx) object;
            QuickLike like = obj.getQuickLike();
            if (like.getId() != null) {
                contentValues.put("kid", like.getId());
            } else {
                contentValues.put("kid", 0);
            }
            if (like.getActid() != null) {
                contentValues.put("actid", like.getActid());
            } else {
                contentValues.put("actid", 0);
            }
            if (like.getOwner() != null) {
                contentValues.put("owner", like.getOwner());
            } else {
                contentValues.put("owner", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized int insertQuick(ActiListItem.QuickLikeEx like) {
        return insertObj(TABLE_NAME, like);
    }

    public synchronized int updateQuick(ActiListItem.QuickLikeEx like) {
        String where = "";
        // With a null like or a null QuickLike the where clause stays empty and nothing is updated.
        if (like != null) {
            QuickLike lq = like.getQuickLike();
            if (lq != null) {
                where = "actid=" + lq.getActid() + " AND owner=" + lq.getOwner();
            }
        }
        if (where.isEmpty()) {
            return 0;
        }
        // Rows are matched by activity and owner, not by kid, so every row stored for that pair
        // receives this object's values.
        return update(TABLE_NAME, where, null, like);
    }

    public synchronized int insertQuickLikes(List<ActiListItem.QuickLikeEx> list) {
        return insertList(TABLE_NAME, list);
    }

    /**
     * Returns null, not an empty list, both when the query gives null and when no entry carries a
     * QuickLike. The result list is created only when the first usable entry is found. For
     * example, three rows where one has a null QuickLike yield a list of two.
     */
    public synchronized List<QuickLike> queryQuicks(long actId) {
        String where = "actid=" + actId;
        ArrayList<ActiListItem.QuickLikeEx> list = queryList(TABLE_NAME, where, null, null, null, ActiListItem.QuickLikeEx.class);
        if (list != null) {
            List<QuickLike> qList = null;
            for (int i = 0; i < list.size(); i++) {
                ActiListItem.QuickLikeEx qEx = list.get(i);
                if (qEx != null && qEx.getQuickLike() != null) {
                    if (qList == null) {
                        qList = new ArrayList<>();
                    }
                    qList.add(qEx.getQuickLike());
                }
            }
            return qList;
        }
        return null;
    }

    /**
     * Unlike queryQuicks, this returns the stored wrappers as they come from queryList, without
     * skipping null entries.
     */
    public synchronized List<ActiListItem.QuickLikeEx> queryQuickLikeExs(long actId) {
        String where = "actid=" + actId;
        return queryList(TABLE_NAME, where, null, null, null, ActiListItem.QuickLikeEx.class);
    }

    public synchronized List<ActiListItem.QuickLikeEx> queryAllQuickLikes() {
        return queryList(TABLE_NAME, null, null, null, null, ActiListItem.QuickLikeEx.class);
    }

    /**
     * Narrowest of the three overloads: the where string requires actid and kid to match.
     */
    public synchronized int deleteQuickLike(long actId, long kid) {
        String where = "actid=" + actId + " AND kid=" + kid;
        return delete(TABLE_NAME, where, null);
    }

    /**
     * Removes every row of the activity, whatever its kid or owner.
     */
    public synchronized int deleteQuickLike(long actId) {
        String where = "actid=" + actId;
        return delete(TABLE_NAME, where, null);
    }

    /**
     * Adds owner to the activity and kid filter, e.g. actId 5, kid 7, owner 9 gives where actid=5
     * AND kid=7 AND owner=9.
     */
    public synchronized int deleteQuickLike(long actId, long kid, long owner) {
        String where = "actid=" + actId + " AND kid=" + kid + " AND owner=" + owner;
        return delete(TABLE_NAME, where, null);
    }

    public synchronized void deleteAll() {
        deleteAll(TABLE_NAME);
    }
}
