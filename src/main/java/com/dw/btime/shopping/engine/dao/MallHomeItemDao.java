/*
 * Stores mall home-page items locally, grouped under a directory id and tagged with each item's
 * type. insertHomeItems records the did in a field before calling insertList.
 * objectToContentValues reads that field for each row, so the field is state shared between the
 * two calls, while itemtype comes from the item itself. Reads and deletes filter on did alone or
 * on did plus itemtype.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.bravero.webser.mall.api.MallHomeItem;
import com.dw.btime.shopping.util.GsonUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MallHomeItemDao extends BaseDao {
    public final static String TABLE_NAME = "TbMallHomeItem";
    public final static String TABLE_SCHEMA = "(id INTEGER primary key autoincrement" +
            ", did LONG" +
            ", itemtype INTEGER" +
            ", data TEXT )";

    private static MallHomeItemDao mInstance = null;

    public static MallHomeItemDao Instance(){
        if(mInstance == null){
            mInstance = new MallHomeItemDao();
        }

        return mInstance;
    }

    /**
     * The did of the latest insertHomeItems call; it is 0 until the first call.
     */
    private long did;

    private MallHomeItemDao(){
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

            // did is not taken from MallHomeItem but from the field, so a row built outside
            // insertHomeItems gets whichever did was set last.
            contentValues.put("did", did);

            MallHomeItem obj = (MallHomeItem) object;

            if (obj.getType() != null) {
                contentValues.put("itemtype", obj.getType().intValue());
            } else {
                contentValues.put("itemtype", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The field is assigned before insertList so that each row in this batch carries this did.
     * Both steps run under the instance lock.
     */
    public synchronized int insertHomeItems(long did, List<MallHomeItem> homeItemList){
        this.did = did;
        return insertList(TABLE_NAME, homeItemList);
    }

    public synchronized void deleteAll(){
        deleteAll(TABLE_NAME);
    }

    public synchronized void deleteByDid(long did){
        String where = "did=" + did;
        delete(TABLE_NAME, where, null);
    }

    public synchronized ArrayList<MallHomeItem> queryHomeItems(long did){
        String where = "did=" + did;
        return queryList(TABLE_NAME, where, null, null, null, MallHomeItem.class);
    }

    /**
     * Type and did together select one item, e.g. type 2 in directory 10 gives where itemtype=2
     * AND did=10. An item with a null type was stored as itemtype 0.
     */
    public synchronized MallHomeItem queryHomeItem(long did, int type){
        String where = "itemtype=" + type + " AND did=" + did;
        return query(TABLE_NAME, where, null, null, MallHomeItem.class);
    }
}
