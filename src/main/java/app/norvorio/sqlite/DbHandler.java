/*
 * Creates and versions the app's SQLite database file, which holds the ex_coin table that
 * CoinHandler reads and writes. SQLiteOpenHelper calls onCreate when the file is first created and
 * onUpgrade when DATABASE_VERSION exceeds the stored version.
 */
package app.norvorio.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "ex_norvorio_net_db.db";
    /**
     * Raising this makes onUpgrade drop ex_coin and rebuild it empty, losing all stored coins.
     */
    private static final int DATABASE_VERSION = 1;

    DbHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Column names must match the constants in CoinHandler; an insert that leaves a NOT NULL
        // column without a value is rejected.
        String t_coins = "CREATE TABLE ex_coin(" +
                "id INTEGER PRIMARY KEY NOT NULL," +
                "name VARCHAR DEFAULT NULL," +
                "symbol VARCHAR DEFAULT NULL," +
                "p_name VARCHAR DEFAULT NULL," +
                "type TINYINT NOT NULL," +
                "w_address VARCHAR DEFAULT NULL," +
                "balance FLOAT NOT NULL," +
                "fee INTEGER NOT NULL," +
                "p_buy INTEGER NOT NULL," +
                "p_sell INTEGER NOT NULL," +
                "image VARCHAR DEFAULT NULL," +
                "active TINYINT NOT NULL);";
        db.execSQL(t_coins);

    }

    /**
     * Recreates the schema instead of migrating data, so any upgrade starts from an empty table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed

        db.execSQL("DROP TABLE IF EXISTS ex_coin");
        // Create tables again
        onCreate(db);

    }
}
