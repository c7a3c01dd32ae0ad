/*
 * Caches library articles, recipes and albums in the single table TbTreasury. Every row holds the
 * Gson JSON of the item and an itemid, plus the tag, type and bid taken from instance fields. Each
 * insert or update method first sets those fields and then calls the base class, which reaches
 * objectToContentValues. The type field also decides which class the object is cast to.
 * queryObjects reads rows back and decodes each one by the type stored in its own row.
 */
package com.dw.btime.shopping.engine.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bravero.webser.library.api.LibAlbum;
import com.bravero.webser.library.api.LibArticle;
import com.bravero.webser.library.api.LibRecipe;
import com.dw.btime.shopping.util.GsonUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class TreasuryDao extends BaseDao {
    public static final String TABLE_NAME = "TbTreasury";
    public static final String TABLE_SCHEMA = "(id INTEGER primary key autoincrement, itemid INTEGER, bid LONG, tag INTEGER, type INTEGER, data TEXT )";
    private static TreasuryDao instance = null;

    /**
     * Per-call write state read by objectToContentValues. Every setter shown assigns 0 to bid, so
     * rows written here always carry bid 0.
     */
    private int tag;
    private int type;
    private long bid;

    public static TreasuryDao Instance() {
        if (instance == null) {
            instance = new TreasuryDao();
        }
        return instance;
    }

    private TreasuryDao() {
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
    protected void objectToContentValues(Object obj, ContentValues values) {
        try {
            // The cast below must match the type field. For example, a LibRecipe list written with
            // type 5 is cast to LibAlbum, and the cast throws. Since data, tag, type and bid are
            // put after the casts, a throw leaves values empty.
            String data = GsonUtil.createGson().toJson(obj);
            // type 0: article, 2 / -1000: recipe, 5 / -1001: album
            if (type == 0) {
                LibArticle art = (LibArticle) obj;
                if (art.getId() != null) {
                    values.put("itemid", art.getId());
                } else {
                    // -1 marks an item without an id. A type outside the listed codes puts no
                    // itemid at all.
                    values.put("itemid", -1);
                }
            } else if (type == 2
                    || type == -1000) {
                LibRecipe recipe = (LibRecipe) obj;
                if (recipe.getId() != null) {
                    values.put("itemid", recipe.getId());
                } else {
                    values.put("itemid", -1);
                }
            } else if (type == 5
                    || type == -1001) {
                LibAlbum album = (LibAlbum) obj;
                if (album.getId() != null) {
                    values.put("itemid", album.getId());
                } else {
                    values.put("itemid", -1);
                }
            }
            values.put("data", data);
            values.put("tag", tag);
            values.put("type", type);
            values.put("bid", bid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void deleteAll() {
        deleteAll(TABLE_NAME);
    }

    /**
     * Articles always use type 0 and bid 0, with the caller's tag.
     */
    public synchronized int insertArticles(List<LibArticle> list, int tag) {
        this.tag = tag;
        this.bid = 0;
        this.type = 0;
        return insertList(TABLE_NAME, list);
    }

    /**
     * Builds a filter such as type=0 AND tag=3.
     */
    public synchronized List<LibArticle> queryArticles(int tag) {
        StringBuilder where = new StringBuilder();
        where.append("type");
        where.append("=");
        where.append(0);
        where.append(" AND ");
        where.append("tag");
        where.append("=");
        where.append(tag);
        return queryList(TABLE_NAME, where.toString(), null, null, null, LibArticle.class);
    }

    /**
     * Holds one row's type, tag and bid together with its decoded object. As an inner class, it is
     * created from within queryObjects. obj stays null when the stored type is none of the known
     * codes.
     */
    public class LibObject {
        public int type = -100;
        public int tagId = -100;
        public long bid = -1L;
        public Object obj = null;
    }

    /**
     * A negative type searches every type. itemId is matched against the itemid column.
     */
    public synchronized ArrayList<LibObject> queryObjects(int type, int itemId) {
        SQLiteDatabase db = getDB();
        Cursor cur = null;
        ArrayList<LibObject> objects = new ArrayList<LibObject>();
        try {
            StringBuilder where = new StringBuilder();
            // For type 2 and itemId 42 the filter is type=2 AND itemid=42, while a type of -1
            // gives just itemid=42.
            if (type >= 0) {
                where.append("type");
                where.append("=");
                where.append(type);
                where.append(" AND ");
            }
            where.append("itemid");
            where.append("=");
            where.append(itemId);
            cur = db.query(TABLE_NAME, null, where.toString(), null, null, null, null);
            if (cur != null && cur.moveToFirst()) {
                do {
                    LibObject object = new LibObject();
                    int index = cur.getColumnIndex("type");
                    object.type = cur.getInt(index);
                    index = cur.getColumnIndex("tag");
                    object.tagId = cur.getInt(index);
                    index = cur.getColumnIndex("bid");
                    object.bid = cur.getLong(index);
                    Gson gson = GsonUtil.createGson();
                    index = cur.getColumnIndex("data");
                    String str = cur.getString(index);
                    // The JSON class is picked from this row's stored type, so one call can return
                    // a mix of articles, recipes and albums.
                    if (object.type == 0) {
                        object.obj = gson.fromJson(str, LibArticle.class);
                    } else if (object.type == 2
                            || object.type == -1000) {
                        object.obj = gson.fromJson(str, LibRecipe.class);
                    } else if (object.type == 5
                            || object.type == -1001) {
                        object.obj = gson.fromJson(str, LibAlbum.class);
                    }
                    // If decoding throws partway through, the catch keeps the objects already
                    // added, and a partial list is returned.
                    objects.add(object);
                } while (cur.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return objects;
    }

    public synchronized int updateArticle(int tag, int id, LibArticle art) {
        this.tag = tag;
        this.bid = 0;
        this.type = 0;
        // The filter is built from the fields just set, for example type=0 AND itemid=15 AND
        // tag=3. As a result, the rewritten row keeps its tag and type.
        StringBuilder where = new StringBuilder();
        where.append("type");
        where.append("=");
        where.append(type);
        where.append(" AND ");
        where.append("itemid");
        where.append("=");
        where.append(id);
        where.append(" AND ");
        where.append("tag");
        where.append("=");
        where.append(tag);
        return update(TABLE_NAME, where.toString(), null, art);
    }

    public synchronized int insertRecipes(List<LibRecipe> list, int tag, int type) {
        this.tag = tag;
        this.bid = 0;
        this.type = type;
        return insertList(TABLE_NAME, list);
    }

    /**
     * Same field setup as insertRecipes, but for one recipe through insertObj.
     */
    public synchronized int insertRecipe(LibRecipe libRecipe, int tag, int type) {
        this.tag = tag;
        this.bid = 0;
        this.type = type;
        return insertObj(TABLE_NAME, libRecipe);
    }

    /**
     * The caller passes the recipe type code, so rows stored under 2 and under -1000 are queried
     * separately.
     */
    public synchronized List<LibRecipe> queryRecipes(int type, int tag) {
        StringBuilder where = new StringBuilder();
        where.append("type");
        where.append("=");
        where.append(type);
        where.append(" AND ");
        where.append("tag");
        where.append("=");
        where.append(tag);
        return queryList(TABLE_NAME, where.toString(), null, null, null, LibRecipe.class);
    }

    public synchronized int updateRecipe(int type, int tag, int id, LibRecipe recipe) {
        this.tag = tag;
        this.bid = 0;
        this.type = type;
        StringBuilder where = new StringBuilder();
        where.append("type");
        where.append("=");
        where.append(type);
        where.append(" AND ");
        where.append("itemid");
        where.append("=");
        where.append(id);
        where.append(" AND ");
        where.append("tag");
        where.append("=");
        where.append(tag);
        return update(TABLE_NAME, where.toString(), null, recipe);
    }

    public synchronized int insertAlbums(List<LibAlbum> list, int tag, int type) {
        this.tag = tag;
        this.bid = 0;
        this.type = type;
        return insertList(TABLE_NAME, list);
    }

    public synchronized List<LibAlbum> queryAlbums(int type, int tag) {
        StringBuilder where = new StringBuilder();
        where.append("type");
        where.append("=");
        where.append(type);
        where.append(" AND ");
        where.append("tag");
        where.append("=");
        where.append(tag);
        return queryList(TABLE_NAME, where.toString(), null, null, null, LibAlbum.class);
    }

    /**
     * Unlike queryAlbums, this matches on type and itemid and ignores tag. It returns one LibAlbum
     * even if several tags hold that album.
     */
    public synchronized LibAlbum queryAlbum(int type, int id) {
        StringBuilder where = new StringBuilder();
        where.append("type");
        where.append("=");
        where.append(type);
        where.append(" AND ");
        where.append("itemid");
        where.append("=");
        where.append(id);
        return query(TABLE_NAME, where.toString(), null, null, LibAlbum.class);
    }

    /**
     * Sets the fields before update so the rewritten row keeps the type and tag that the where
     * clause matched.
     */
    public synchronized int updateAlbum(int type, int id, int tag, LibAlbum album) {
        this.tag = tag;
        this.bid = 0;
        this.type = type;
        StringBuilder where = new StringBuilder();
        where.append("type");
        where.append("=");
        where.append(type);
        where.append(" AND ");
        where.append("itemid");
        where.append("=");
        where.append(id);
        where.append(" AND ");
        where.append("tag");
        where.append("=");
        where.append(tag);
        return update(TABLE_NAME, where.toString(), null, album);
    }

    /**
     * With tag -1 and bid 0 and type 2, the filter is just type=2, which removes every type 2 row
     * across all tags.
     */
    public synchronized void deteleByType(int type, int tag, long bid) {
        StringBuilder where = new StringBuilder();
        where.append("type");
        where.append("=");
        where.append(type);
        // A negative tag skips the tag filter.
        if (tag >= 0) {
            where.append(" AND ");
            where.append("tag");
            where.append("=");
            where.append(tag);
        }
        // A bid of zero or less skips the bid filter.
        if (bid>0){
            where.append(" AND ");
            where.append("bid");
            where.append("=");
            where.append(bid);
        }
        delete(TABLE_NAME, where.toString(), null);
    }

}
