/*
 * Keeps comments held on the device per activity, storing each wrapper object as JSON in data and
 * copying the inner comment's id, activity id and create time into cid, actid and createtime.
 * Reads filter on actid and sort by createtime ascending, so comments come back oldest first;
 * queryComments then unwraps each wrapper to its inner comment. Deletes work per activity or per
 * single comment.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.bravero.webser.activity.api.Comment;
import com.dw.btime.shopping.util.GsonUtil;
import com.dw.btime.shopping.view.ActiListItem;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LocalActCommentDao extends BaseDao {
    private static LocalActCommentDao mInstance = null;
    public static final String TABLE_NAME = "TbLocalComment";
    public static final String TABLE_SCHEMA = "(id INTEGER primary key autoincrement, cid Long, actid Long, createtime Long, data TEXT )";

    public static LocalActCommentDao Instance() {
        if (mInstance == null) {
            mInstance = new LocalActCommentDao();
        }
        return mInstance;
    }

    private LocalActCommentDao() {
    }

    public void onCreate(SQLiteDatabase db) {
        createTable(db, TABLE_NAME, TABLE_SCHEMA);
    }

    /**
     * Only versions below 28 rebuild the table: oldVersion 27 drops it, while oldVersion 30 is
     * mapped to 36 and local comments survive.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 旧版本低于28时重建表
        if (oldVersion >= 28) {
            oldVersion = 36;
        }
        if (oldVersion != 36) {
            dropTable(db, TABLE_NAME);
            onCreate(db);
        }
    }

    @Override
    protected void objectToContentValues(Object object, ContentValues values) {
        try {
            Gson gson = GsonUtil.createGson();
            String data = gson.toJson(object);
            values.put("data", data);

            // The stored object is the wrapper, not the comment itself; the column values come
            // from the comment it holds.
            ActiListItem.CommentEx cmt = (ActiListItem.CommentEx) object;
            Comment comment = cmt.getComment();
            // Null ids become 0, so comments without an id share cid 0 and deleteComment(actId, 0)
            // removes them together.
            if (comment.getId() != null) {
                values.put("cid", comment.getId());
            } else {
                values.put("cid", 0);
            }

            if (comment.getActid() != null) {
                values.put("actid", comment.getActid());
            } else {
                values.put("actid", 0);
            }

            // A null create time is stored as 0, which places that comment ahead of all dated ones
            // under createtime asc.
            Date createTime = comment.getCreateTime();
            if (createTime == null) {
                values.put("createtime", 0);
            } else {
                values.put("createtime", createTime.getTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 插入一条本地评论
     */
    public synchronized int insertComment(ActiListItem.CommentEx obj) {
        return super.insertObj(TABLE_NAME, obj);
    }

    /**
     * 插入一组本地该主题评论
     */
    public synchronized int insertComments(List<ActiListItem.CommentEx> obj) {
        return super.insertList(TABLE_NAME, obj);
    }

    /**
     * 查询该主题下的本地评论
     */
    public synchronized List<Comment> queryComments(long actId) {
        String selection = "actid=" + actId;
        List<ActiListItem.CommentEx> list = queryList(TABLE_NAME, selection, null, "createtime asc", null, ActiListItem.CommentEx.class);
        // The result list is created only when the first usable comment is found, so both a null
        // query result and a list whose wrappers all lack a comment give null, not an empty list.
        // For example, three wrappers, one holding no comment, yield a list of two comments.
        List<Comment> cmtList = null;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                ActiListItem.CommentEx cmtEx = list.get(i);
                if (cmtEx != null && cmtEx.getComment() != null) {
                    if (cmtList == null) {
                        cmtList = new ArrayList<Comment>();
                    }
                    cmtList.add(cmtEx.getComment());
                }
            }
            return cmtList;
        }
        return null;
    }

    /**
     * 查询主题所有本地评论
     */
    public synchronized List<ActiListItem.CommentEx> queryCommentExs(long actId) {
        String selection = "actid=" + actId;
        return queryList(TABLE_NAME, selection, null, "createtime asc", null, ActiListItem.CommentEx.class);
    }

    /**
     * 查询全部主题下本地评论
     */
    public synchronized List<ActiListItem.CommentEx> queryAllComments() {
        return queryList(TABLE_NAME, null, null, "createtime asc", null, ActiListItem.CommentEx.class);
    }

    /**
     * 删除主题下指定评论
     */
    public synchronized int deleteComment(long actId, long cid) {
        // Both conditions must hold, so a cid is removed only from the given activity.
        String where = "actid=" + actId + " AND cid=" + cid;
        return super.delete(TABLE_NAME, where, null);
    }

    /**
     * 删除一个主题下的全部评论
     */
    public synchronized int deleteComment(long actId) {
        String where = "actid=" + actId;
        return super.delete(TABLE_NAME, where, null);
    }

    public synchronized void deleteAll() {
        super.deleteAll(TABLE_NAME);
    }
}
