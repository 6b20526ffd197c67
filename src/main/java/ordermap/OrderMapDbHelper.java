/*
 * Opens a local SQLite file holding one table of serialized order maps, creating it on first open
 * from the statement createTableSql builds; each row keeps the blob, its digest, a fingerprint, an
 * app id and two times.
 */
package ordermap;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class OrderMapDbHelper extends SQLiteOpenHelper {

    public OrderMapDbHelper(Context context) {
        // Schema version 1 with no cursor factory; onCreate runs only when the database does not
        // exist yet.
        super(context, "oms_mmc_ordermap.dat", null, 1);
    }

    /**
     * The table name is appended as given, unquoted, so it must be a valid SQL identifier.
     */
    public static String createTableSql(String table) {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
        builder.append("_id INTEGER PRIMARY KEY AUTOINCREMENT,");
        builder.append("order_id VARCHAR(50),");
        builder.append("mapdata BLOB NOT NULL,");
        builder.append("order_fp TEXT,");
        builder.append("data_fp TEXT NOT NULL,");
        builder.append("version INTEGER,");
        builder.append("appid TEXT,");
        builder.append("ct BIGINT,");
        builder.append("ut BIGINT,");
        // A second row with the same order_id fails to insert; rows with a null order_id are not
        // limited by it.
        builder.append("CONSTRAINT \"UNIQUES_ORDER_ID\" UNIQUE (\"order_id\")");
        builder.append(");");
        return builder.toString();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createTableSql("ordermap"));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
