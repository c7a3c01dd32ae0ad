/*
 * Opens the block upload SQLite database at schema version 2 and hands table creation and upgrades
 * to the TableBlockUpload singleton.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dw.btime.shopping.engine.dao.TableBlockUpload;

public class BlockUploadDbHelper extends SQLiteOpenHelper {
    public BlockUploadDbHelper(Context context) {
        // Raising this version above 2 makes SQLiteOpenHelper call onUpgrade for databases that
        // already exist.
        super(context, "block_upload.db", null, 2);
    }

    public void onCreate(SQLiteDatabase db) {
        TableBlockUpload.Instance().onCreate(db);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        TableBlockUpload.Instance().onUpgrade(db, oldVersion, newVersion);
    }
}
