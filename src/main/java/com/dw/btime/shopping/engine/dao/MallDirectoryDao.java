/*
 * Caches mall directories locally as JSON rows carrying the directory's did in its own column. A
 * lazily created singleton offers synchronized bulk insert, a full read, a lookup by did and
 * clear-all. objectToContentValues extracts did from each MallDirectory, and any change of
 * database version rebuilds the table empty.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.bravero.webser.mall.api.MallDirectory;
import com.dw.btime.shopping.util.GsonUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MallDirectoryDao extends BaseDao {
    public final static String TABLE_NAME = "TbMallDirectory";
    public final static String TABLE_SCHEMA = "(id INTEGER primary key autoincrement" +
            ", did LONG" +
            ", data TEXT )";

    private static MallDirectoryDao mInstance = null;

    public static MallDirectoryDao Instance(){
        if(mInstance == null){
            mInstance = new MallDirectoryDao();
        }

        return mInstance;
    }

    private MallDirectoryDao(){
    }

    public void onCreate(SQLiteDatabase db) {
        createTable(db, TABLE_NAME, TABLE_SCHEMA);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion != newVersion) {
            dropTable(db, TABLE_NAME);
            onCreate(db);
        }
    }

    /**
     * data gets the full JSON, and did gets the directory's did as a long. Directories without a
     * did all store 0 and therefore all match queryDirectory(0). A failure is printed and leaves
     * only the columns put so far.
     */
    @Override
    protected void objectToContentValues(Object object, ContentValues contentValues) {
        try {
            Gson gson = GsonUtil.createGson();
            contentValues.put("data", gson.toJson(object));

            MallDirectory obj = (MallDirectory) object;

            if (obj.getDid() != null) {
                contentValues.put("did", obj.getDid().longValue());
            } else {
                contentValues.put("did", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized int insertDirectories(List<MallDirectory> directoryList){
        return insertList(TABLE_NAME, directoryList);
    }

    public synchronized void deleteAll(){
        deleteAll(TABLE_NAME);
    }

    public synchronized ArrayList<MallDirectory> queryDirectories(){
        return queryList(TABLE_NAME, null, null, null, null, MallDirectory.class);
    }

    /**
     * Builds a where string on did alone, e.g. did 42 gives did=42, and returns the single object
     * from the inherited query.
     */
    public synchronized MallDirectory queryDirectory(long did){
        String where = "did=" + did;
        return query(TABLE_NAME, where, null, null, MallDirectory.class);
    }
}
