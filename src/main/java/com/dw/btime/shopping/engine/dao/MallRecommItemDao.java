/*
 * Stores recommended mall items locally, each row holding the item JSON, its num_id and the did it
 * was inserted under. insertRecommItems sets a did field just before insertList, and
 * objectToContentValues copies that field into each row it builds. Reads and deletes filter by
 * did, and a single item is found by num_id within a did.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.bravero.webser.mall.api.MallItemRecommend;
import com.dw.btime.shopping.util.GsonUtil;
import com.google.gson.Gson;

import java.util.List;

public class MallRecommItemDao extends BaseDao {
    public final static String TABLE_NAME = "TbMallRecommItem";
    public final static String TABLE_SCHEMA = "(id INTEGER primary key autoincrement" +
            ", num_id LONG" +
            ", did LONG" +
            ", data TEXT )";

    private static MallRecommItemDao mInstance = null;

    public static MallRecommItemDao Instance(){
        if(mInstance == null){
            mInstance = new MallRecommItemDao();
        }

        return mInstance;
    }

    /**
     * The did of the latest insertRecommItems call, read by objectToContentValues; it is 0 until
     * the first call.
     */
    private long did;

    private MallRecommItemDao(){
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

    @Override
    protected void objectToContentValues(Object object, ContentValues contentValues) {
        try {
            Gson gson = GsonUtil.createGson();
            contentValues.put("data", gson.toJson(object));

            // did comes from the field, not the item, so it reflects the batch being inserted.
            contentValues.put("did", did);

            MallItemRecommend obj = (MallItemRecommend) object;
            // The item's NumIId becomes num_id, or 0 when null. A failure is printed and leaves
            // only the columns already put.
            if (obj.getNumIId() != null) {
                contentValues.put("num_id", obj.getNumIId());
            } else {
                contentValues.put("num_id", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets did first so every row of this list is tagged with it. Both steps run under the
     * instance lock.
     */
    public synchronized int insertRecommItems(long did, List<MallItemRecommend> recommItems){
        this.did = did;
        return insertList(TABLE_NAME, recommItems);
    }

    public synchronized void deleteAll(){
        deleteAll(TABLE_NAME);
    }

    public synchronized void deleteByDid(long did){
        String where = "did=" + did;
        delete(TABLE_NAME, where, null);
    }

    public synchronized List<MallItemRecommend> queryRecommItems(long did){
        String where = "did=" + did;
        return queryList(TABLE_NAME, where, null, null, null, MallItemRecommend.class);
    }

    /**
     * Looks up one item by its NumIId within a did, e.g. 3001 in directory 8 gives where
     * num_id=3001 AND did=8.
     */
    public synchronized MallItemRecommend queryRecommItem(long numIId, long did){
        String where = "num_id=" + numIId + " AND did=" + did;
        return query(TABLE_NAME, where, null, null, MallItemRecommend.class);
    }
}
