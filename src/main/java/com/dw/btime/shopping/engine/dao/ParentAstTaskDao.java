/*
 * Caches ParentTask objects per bid in SQLite, with the full task as Gson JSON in data and taskId,
 * status and type copied into columns for filtering. insertTasks and updateTask store the bid in a
 * field before delegating, because objectToContentValues reads the bid from that field rather than
 * from the task. The synchronized methods on the shared instance keep that field stable through
 * each write. A single task is found and updated by the pair of bid and taskId.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.bravero.webser.parentassist.api.ParentTask;
import com.dw.btime.shopping.util.GsonUtil;

import java.util.List;

public class ParentAstTaskDao extends BaseDao {
    public static final String TABLE_NAME = "TbParentAssistTask";

    public static final String TABLE_SCHEMA = "(id INTEGER primary key autoincrement, "
            + "bid LONG, taskId INTEGER, status INTEGER, type INTEGER, data TEXT )";

    private static ParentAstTaskDao instance;

    /**
     * Shared across calls; it keeps the last bid passed to insertTasks or updateTask.
     */
    private long bid;

    public static ParentAstTaskDao Instance() {
        if (instance == null) {
            instance = new ParentAstTaskDao();
        }
        return instance;
    }

    private ParentAstTaskDao() {
    }

    public void onCreate(SQLiteDatabase db) {
        createTable(db, TABLE_NAME, TABLE_SCHEMA);
    }

    /**
     * Any version change drops and recreates the table, discarding cached tasks.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion != newVersion) {
            dropTable(db, TABLE_NAME);
            onCreate(db);
        }
    }

    @Override
    protected void objectToContentValues(Object obj, ContentValues out) {
        try {
            String str = GsonUtil.createGson().toJson(obj);
            out.put("data", str);
            // bid is taken from the field that insertTasks or updateTask sets.
            out.put("bid", bid);
            ParentTask task = (ParentTask) obj;
            // Null taskId, status and type are each stored as 0, so a task saved with a null
            // taskId is found by queryTask(bid, 0).
            if (task.getTaskId() != null) {
                out.put("taskId", task.getTaskId());
            } else {
                out.put("taskId", 0);
            }
            if (task.getStatus() != null) {
                out.put("status", task.getStatus());
            } else {
                out.put("status", 0);
            }
            if (task.getType() != null) {
                out.put("type", task.getType());
            } else {
                out.put("type", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized int insertTasks(long bid, List<ParentTask> li) {
        this.bid = bid;
        return insertList(TABLE_NAME, li);
    }

    public synchronized List<ParentTask> queryTasks(long bid) {
        return queryList(TABLE_NAME, "bid=" + bid, null, null, null, ParentTask.class);
    }

    public synchronized ParentTask queryTask(long bid, int taskId) {
        return query(TABLE_NAME, "bid=" + bid + " AND taskId=" + taskId, null, null, ParentTask.class);
    }

    /**
     * updateTask sets the bid field before updating, so the bid column written is the given bid.
     */
    public synchronized int updateTask(long bid, ParentTask task) {
        this.bid = bid;
        return update(TABLE_NAME, "bid=" + bid + " AND taskId=" + task.getTaskId(), null, task);
    }

    /**
     * Deletes all tasks stored for the bid at once, not one task.
     */
    public synchronized int deleteTask(long bid) {
        return delete(TABLE_NAME, "bid=" + bid, null);
    }

    public synchronized void deleteAll() {
        deleteAll(TABLE_NAME);
    }
}
