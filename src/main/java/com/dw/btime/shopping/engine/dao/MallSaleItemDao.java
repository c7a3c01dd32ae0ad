/*
 * Stores mall sale items locally, grouped under a directory id and tagged with each item's type.
 * insertSaleItems records the did in a field before calling insertList, and objectToContentValues
 * copies that field into each row while taking itemtype from the item. Reads and deletes filter on
 * did alone or on did plus itemtype.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.bravero.webser.mall.api.sale.SaleItem;
import com.dw.btime.shopping.util.GsonUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class MallSaleItemDao extends BaseDao {
    public final static String TABLE_NAME = "TbMallSaleItem";
    public final static String TABLE_SCHEMA = "(id INTEGER primary key autoincrement" +
            ", did LONG" +
            ", itemtype INTEGER" +
            ", data TEXT )";

    private static MallSaleItemDao mInstance = null;

    public static MallSaleItemDao Instance(){
        if(mInstance == null){
            mInstance = new MallSaleItemDao();
        }

        return mInstance;
    }

    /**
     * The did of the latest insertSaleItems call, shared with objectToContentValues; it is 0 until
     * the first call.
     */
    private long did;

    private MallSaleItemDao(){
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

            // did comes from the field rather than the SaleItem, so it must be set before rows are
            // built.
            contentValues.put("did", did);

            SaleItem obj = (SaleItem) object;

            // A SaleItem without a type is stored as itemtype 0 and is found by querySaleItem only
            // with type 0.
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
     * Assigns did before insertList so the whole batch is tagged with it. The lock keeps another
     * insert from changing did midway.
     */
    public synchronized int insertSaleItems(long did, List<SaleItem> saleItems){
        this.did = did;
        return insertList(TABLE_NAME, saleItems);
    }

    public synchronized void deleteAll(){
        deleteAll(TABLE_NAME);
    }

    public synchronized void deleteByDid(long did){
        String where = "did=" + did;
        delete(TABLE_NAME, where, null);
    }

    public synchronized ArrayList<SaleItem> querySaleItems(long did){
        String where = "did=" + did;
        return queryList(TABLE_NAME, where, null, null, null, SaleItem.class);
    }

    /**
     * E.g. did 4 and type 1 give where itemtype=1 AND did=4; the inherited query returns one
     * object.
     */
    public synchronized SaleItem querySaleItem(long did, int type){
        String where = "itemtype=" + type + " AND did=" + did;
        return query(TABLE_NAME, where, null, null, SaleItem.class);
    }
}
