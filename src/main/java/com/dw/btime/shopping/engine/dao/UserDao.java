/*
 * Stores UserData objects as JSON in one SQLite table with the user id copied into uid, then looks
 * up, updates and deletes rows by that id through BaseDao helpers. Access goes through a lazily
 * created singleton whose public methods are synchronized.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.bravero.webser.user.api.UserData;
import com.dw.btime.shopping.util.GsonUtil;
import com.google.gson.Gson;

public class UserDao extends BaseDao {
    public static final String TABLE_NAME = "TbUser";
    //UserData
    public static final String TABLE_SCHEMA =
            "(id INTEGER primary key autoincrement, " +
                    "uid INTEGER, " +
                    "data TEXT " +
                    ")";

    private static UserDao instance = null;

    public static UserDao Instance() {
        if (instance == null) {
            instance = new UserDao();
        }
        return instance;
    }

    private UserDao() {

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db, TABLE_NAME, TABLE_SCHEMA);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // versions from 9 on keep the table, older ones rebuild it
        int op = oldVersion >= 9 ? 36 : oldVersion;
        if (op != 36) {
            dropTable(db, TABLE_NAME);
            onCreate(db);
        }
    }

    @Override
    protected void objectToContentValues(Object obj, ContentValues cv) {
        try {
            Gson gson = GsonUtil.createGson();
            cv.put("data", gson.toJson(obj));
            // An object that is not UserData throws ClassCastException after data is set; it is
            // caught and printed, and uid is left unset.
            UserData userData = (UserData) obj;
            cv.put("uid", userData.getUID());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized int insert(UserData obj) {
        return insertObj(TABLE_NAME, obj);
    }

    public synchronized int update(UserData obj) {
        // Rows are matched on uid, so getUID() must return the same id the object was inserted
        // with.
        return update(TABLE_NAME, "uid=" + obj.getUID(), null, obj);
    }

    public synchronized void delete(long uid) {
        delete(TABLE_NAME, "uid=" + uid, null);
    }

    public synchronized void deleteAll() {
        deleteAll(TABLE_NAME);
    }

    public synchronized UserData query(long uid) {
        // Casts the object that BaseDao.query builds from the uid match back to UserData.
        return (UserData) query(TABLE_NAME, "uid=" + uid, null, null, UserData.class);
    }
}
