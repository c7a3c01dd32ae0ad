/*
 * Caches sale field topics locally as plain JSON rows with no key columns. They can only be
 * inserted in bulk, read back all together or cleared. A lazily created singleton wraps the
 * inherited helpers in synchronized methods, and any change of database version drops and
 * recreates the table.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.bravero.webser.mall.api.sale.SaleFieldTopic;
import com.dw.btime.shopping.util.GsonUtil;
import com.google.gson.Gson;

import java.util.List;

public class MallSaleFieldTopicDao extends BaseDao {
    public final static String TABLE_NAME = "TbMallSaleFieldTopic";
    public final static String TABLE_SCHEMA = "(id INTEGER primary key autoincrement" +
            ", data TEXT )";

    private static MallSaleFieldTopicDao mInstance = null;

    public static MallSaleFieldTopicDao Instance(){
        if(mInstance == null){
            mInstance = new MallSaleFieldTopicDao();
        }

        return mInstance;
    }

    private MallSaleFieldTopicDao(){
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
     * Only data is filled. With no id column nothing marks duplicates, so replacing the stored
     * list means calling deleteAll before inserting again.
     */
    @Override
    protected void objectToContentValues(Object object, ContentValues contentValues) {
        try {
            Gson gson = GsonUtil.createGson();
            contentValues.put("data", gson.toJson(object));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the given topics as new rows; rows already stored stay in place.
     */
    public synchronized int insertSaleFieldTopics(List<SaleFieldTopic> saleFieldTopics) {
        return insertList(TABLE_NAME, saleFieldTopics);
    }

    public synchronized List<SaleFieldTopic> querySaleFieldTopics() {
        return queryList(TABLE_NAME, null, null, null, null, SaleFieldTopic.class);
    }

    public synchronized void deleteAll() {
        deleteAll(TABLE_NAME);
    }
}
