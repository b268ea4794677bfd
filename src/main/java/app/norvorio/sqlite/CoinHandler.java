/*
 * Wraps the ex_coin SQLite table. Each public method opens the database through DbHandler, runs
 * one statement or query and closes it again before returning. The open handle sits in the shared
 * db field between those steps. insert maps a Coin's getters to columns, getByCode and getAll
 * rebuild Coin objects from rows, deleteAll empties the table, and updatePrice overwrites the buy
 * and sell columns of all rows at once. Because every call reassigns and closes that one field,
 * overlapping calls on one instance share it.
 */
package app.norvorio.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.norvorio.model.Coin;

import java.util.ArrayList;

public class CoinHandler {
    private final String TBL_NAME = "ex_coin";
    private final String COL_ID = "id";
    private final String COL_NAME = "name";
    private final String COL_SYMBOL = "symbol";
    private final String COL_P_NAME = "p_name";
    private final String COL_TYPE = "type";
    private final String COL_W_ADDRESS = "w_address";
    private final String COL_BALANCE = "balance";
    private final String COL_FEE = "fee";
    /**
     * The buy and sell offsets are stored in the p_buy and p_sell columns.
     */
    private final String COL_B_OFFSET = "p_buy";
    private final String COL_S_OFFSET = "p_sell";
    private final String COL_IMAGE = "image";
    private final String COL_ACTIVE = "active";

    private DbHandler dbHandler;
    /**
     * Holds an open handle only from an open_ call until close_db within the same method.
     */
    private SQLiteDatabase db;

    public CoinHandler(Context context){
        dbHandler = new DbHandler(context);
    }

    // region DB
    private void close_db(){
        // Also handles the case where nothing was opened yet, so it can be called at any time.
        if(db != null){
            if(db.isOpen())
                db.close();
        }
    }

    private void open_writable(){
        db = dbHandler.getWritableDatabase();
    }

    private void open_readable(){
        db = dbHandler.getReadableDatabase();
    }

    // endregion
    public void insert(Coin coin){
        ContentValues cv = new ContentValues();

        // The id is parsed before the database is opened, so a non-numeric id throws
        // NumberFormatException and leaves nothing open.
        cv.put(COL_ID, Integer.parseInt(coin.getId()));
        cv.put(COL_NAME, coin.getName());
        cv.put(COL_SYMBOL, coin.getSymbol());
        cv.put(COL_P_NAME, coin.getP_Name());
        cv.put(COL_TYPE, coin.getType());
        cv.put(COL_W_ADDRESS, coin.getAddress());
        cv.put(COL_BALANCE, coin.getBalance());
        cv.put(COL_FEE, coin.getFee());
        cv.put(COL_B_OFFSET, coin.getB_Offset());
        cv.put(COL_S_OFFSET, coin.getS_Offset());
        cv.put(COL_IMAGE, coin.getImage());
        cv.put(COL_ACTIVE, coin.getActive());
        open_writable();
        // On failure, such as a duplicate primary key id, SQLiteDatabase.insert returns -1 instead
        // of throwing, so this method returns normally and the existing row stays as it was.
        db.insert(TBL_NAME, null, cv);
        close_db();
    }

    public Coin getByCode(int coin_id){
        open_readable();
        // The id is concatenated as an int, so the WHERE clause is a plain numeric comparison.
        String q = "SELECT * FROM " + TBL_NAME + " WHERE " + COL_ID + "=" + coin_id;
        Cursor mCursor = db.rawQuery(q, null);
        Coin value = null;
        // When no row matches, value stays null and the caller gets null; only the first row is
        // read, since id is the primary key.
        if(mCursor != null && mCursor.getCount() > 0){
            value = new Coin();
            mCursor.moveToFirst();
            // The INTEGER id is read back as text through getString, matching Coin's String id.
            value.setId(mCursor.getString(mCursor.getColumnIndex(COL_ID)));
            value.setName(mCursor.getString(mCursor.getColumnIndex(COL_NAME)));
            value.setSymbol(mCursor.getString(mCursor.getColumnIndex(COL_SYMBOL)));
            value.setP_Name(mCursor.getString(mCursor.getColumnIndex(COL_P_NAME)));
            value.setType(mCursor.getInt(mCursor.getColumnIndex(COL_TYPE)));
            value.setAddress(mCursor.getString(mCursor.getColumnIndex(COL_W_ADDRESS)));
            // The FLOAT balance column is likewise read as a String.
            value.setBalance(mCursor.getString(mCursor.getColumnIndex(COL_BALANCE)));
            value.setFee(mCursor.getInt(mCursor.getColumnIndex(COL_FEE)));
            value.setB_Offset(mCursor.getInt(mCursor.getColumnIndex(COL_B_OFFSET)));
            value.setS_Offset(mCursor.getInt(mCursor.getColumnIndex(COL_S_OFFSET)));
            value.setImage(mCursor.getString(mCursor.getColumnIndex(COL_IMAGE)));
            value.setActive(mCursor.getInt(mCursor.getColumnIndex(COL_ACTIVE)));
        }
        // The cursor is closed before the database so no open cursor outlives its connection.
        if(mCursor != null && !mCursor.isClosed())
            mCursor.close();
        close_db();
        return value;
    }

    public ArrayList<Coin> getAll(){
        ArrayList<Coin> list = new ArrayList<>();
        open_readable();
        String q = "SELECT * FROM " + TBL_NAME;
        Cursor mCursor = db.rawQuery(q, null);
        // An empty table returns an empty list, never null.
        if(mCursor != null && mCursor.getCount() > 0){
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                Coin value = new Coin();
                value.setId(mCursor.getString(mCursor.getColumnIndex(COL_ID)));
                value.setName(mCursor.getString(mCursor.getColumnIndex(COL_NAME)));
                value.setSymbol(mCursor.getString(mCursor.getColumnIndex(COL_SYMBOL)));
                value.setP_Name(mCursor.getString(mCursor.getColumnIndex(COL_P_NAME)));
                value.setType(mCursor.getInt(mCursor.getColumnIndex(COL_TYPE)));
                value.setAddress(mCursor.getString(mCursor.getColumnIndex(COL_W_ADDRESS)));
                value.setBalance(mCursor.getString(mCursor.getColumnIndex(COL_BALANCE)));
                value.setFee(mCursor.getInt(mCursor.getColumnIndex(COL_FEE)));
                value.setB_Offset(mCursor.getInt(mCursor.getColumnIndex(COL_B_OFFSET)));
                value.setS_Offset(mCursor.getInt(mCursor.getColumnIndex(COL_S_OFFSET)));
                value.setImage(mCursor.getString(mCursor.getColumnIndex(COL_IMAGE)));
                value.setActive(mCursor.getInt(mCursor.getColumnIndex(COL_ACTIVE)));
                list.add(value);
                mCursor.moveToNext();
            }
        }
        if(mCursor != null && !mCursor.isClosed())
            mCursor.close();
        close_db();

        return list;
    }

    public void deleteAll(){
        open_writable();
        // Removes every row but keeps the table and its schema.
        db.execSQL("DELETE FROM " + TBL_NAME);
        close_db();
    }

    public void updatePrice(int buy, int sell){
        ContentValues cv = new ContentValues();
        cv.put(COL_B_OFFSET, buy);
        cv.put(COL_S_OFFSET, sell);
        open_writable();
        // A null whereClause applies the update to every row; for example, updatePrice(5, 3) sets
        // p_buy=5 and p_sell=3 on all coins.
        db.update(TBL_NAME, cv, null, null);
        close_db();
    }
}
