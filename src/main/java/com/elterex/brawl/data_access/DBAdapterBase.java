/*
 * Gives each table adapter the shared helper from DatabaseHelper.getInstance and a writable
 * database taken once in the constructor, plus pass-through transaction calls on it. A transaction
 * needs beginTransaction, then setTransactionSuccessful, then endTransaction, which commits only
 * if marked successful and otherwise rolls back.
 */
package com.elterex.brawl.data_access;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public abstract class DBAdapterBase {
    protected SQLiteDatabase mDb;
    protected DBAdapter.DatabaseHelper mDbHelper;
    protected Context mCtx = null;

    public DBAdapterBase(Context context){
        mDbHelper = DBAdapter.DatabaseHelper.getInstance(context);
        mDb = mDbHelper.getWritableDatabase();
        mCtx = context;
    }

    //// transaction management
    public void beginTransaction() {
        mDb.beginTransaction();
    }

    public void beginTransactionNonExclusive() {
        mDb.beginTransactionNonExclusive();
    }

    public void setTransactionSuccessful() {
        mDb.setTransactionSuccessful();
    }

    public void endTransaction() {
        mDb.endTransaction();
    }

    public boolean inTransaction() {
        return mDb.inTransaction();
    }

    public abstract void delete(Integer id) throws Exception;
    public abstract void cleanTable() throws Exception;
}
