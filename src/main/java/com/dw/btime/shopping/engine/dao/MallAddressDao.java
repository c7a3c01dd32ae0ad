/*
 * Keeps mall addresses in a local SQLite table, each row holding an address as JSON plus its id in
 * the aid column for lookups. A lazily created singleton exposes synchronized insert, query,
 * update and delete calls that build aid where strings for the inherited table helpers.
 * objectToContentValues supplies each row's values, and any change of database version drops and
 * recreates the table.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.bravero.webser.mall.api.MallAddress;
import com.dw.btime.shopping.util.GsonUtil;
import com.google.gson.Gson;

import java.util.ArrayList;

public class MallAddressDao extends BaseDao {
    public final static String TABLE_NAME = "TbMallAddress";
    public final static String TABLE_SCHEMA = "(id INTEGER primary key autoincrement" +
            ", aid LONG" +
            ", data TEXT )";

    private static MallAddressDao mInstance = null;

    public static MallAddressDao Instance(){
        if(mInstance == null){
            mInstance = new MallAddressDao();
        }

        return mInstance;
    }

    private MallAddressDao(){
    }

    public void onCreate(SQLiteDatabase db) {
        createTable(db, TABLE_NAME, TABLE_SCHEMA);
    }

    /**
     * Any difference between the old and new version rebuilds this table empty, with no version
     * mapping as in some other tables.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion != newVersion) {
            dropTable(db, TABLE_NAME);
            onCreate(db);
        }
    }

    /**
     * Serializes the address into data, then copies its id into aid, using 0 when the id is null.
     * An exception is printed and leaves only the columns already put.
     */
    @Override
    protected void objectToContentValues(Object object, ContentValues contentValues) {
        try {
            Gson gson = GsonUtil.createGson();
            contentValues.put("data", gson.toJson(object));

            MallAddress obj = (MallAddress) object;

            if (obj.getId() != null) {
                contentValues.put("aid", obj.getId());
            } else {
                contentValues.put("aid", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized int insertAddresses(ArrayList<MallAddress> addressArrayList){
        return insertList(TABLE_NAME, addressArrayList);
    }

    public synchronized int insertAddress(MallAddress address){
        return insertObj(TABLE_NAME, address);
    }

    public synchronized void deleteAll(){
        deleteAll(TABLE_NAME);
    }

    public synchronized ArrayList<MallAddress> queryAddresses(){
        return queryList(TABLE_NAME, null, null, null, null, MallAddress.class);
    }

    public synchronized MallAddress queryAddress(long id){
        String where = "aid=" + id;
        return query(TABLE_NAME, where, null, null, MallAddress.class);
    }

    /**
     * Matches on aid, so the address must carry the id it was stored under. Every row with that
     * aid is overwritten with this object.
     */
    public synchronized int updateAddress(MallAddress address){
        String where = "aid=" + address.getId();
        return update(TABLE_NAME, where, null, address);
    }

    /**
     * The count from delete is dropped, so callers cannot tell whether any row matched.
     */
    public synchronized void deleteAddress(long id){
        String where = "aid=" + id;
        delete(TABLE_NAME, where, null);
    }
}
