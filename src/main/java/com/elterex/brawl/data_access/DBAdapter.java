/*
 * Defines the SQLite schema of eight tables and opens the database through DatabaseHelper, which
 * runs the CREATE statements when the database is first made and turns on write-ahead logging at
 * each open. DBAdapter keeps one helper in a static field and offers open, close and a method that
 * empties tables. open must come before cleanTables, since the database handle is only set there.
 * DatabaseHelper.getInstance hands out a separate singleton helper on the same database name, the
 * one DBAdapterBase subclasses use.
 */
package com.elterex.brawl.data_access;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

public class DBAdapter {
    public static final String DATABASE_NAME = "BrawlStars_DataBase";
    public static final int DATABASE_VERSION = 1;

    /**
     * Every table pairs an autoincrement primaryKey with a separate nullable id column filled by
     * the app, e.g. club.id from ClubDBAdapter.maxIdPlayer.
     */
    private static final String CREATE_TABLE_PLAYER = "CREATE TABLE IF NOT EXISTS player" +
            "(primaryKey INTEGER PRIMARY KEY AUTOINCREMENT," +
            "id INTEGER NULL," +
            "name TEXT NULL," +
            "isQualifiedFromChampionshipChallenge TEXT NULL," +
            "victories3vs3 INTEGER NULL," +
            "icon INTEGER NULL," +
            "tag INTEGER NULL," +
            "trophies INTEGER NULL," +
            "expLevel INTEGER NULL," +
            "expPoints INTEGER NULL," +
            "highestTrophies INTEGER NULL," +
            "powerPlayPoints INTEGER NULL," +
            "highestPowerPlayPoints INTEGER NULL," +
            "soloVictories INTEGER NULL," +
            "duoVictories INTEGER NULL," +
            "bestRoboRumbleTime INTEGER NULL," +
            "bestTimeAsBigBrawler INTEGER NULL," +
            "nameColor TEXT NULL" +
            ");";

    private static final String CREATE_TABLE_PLAYERCLUB = "CREATE TABLE IF NOT EXISTS playerClub" +
            "(primaryKey INTEGER PRIMARY KEY AUTOINCREMENT," +
            "tag TEXT NULL," +
            "name TEXT NULL," +
            "playerId INTEGER NULL" +
            ");";

    private static final String CREATE_TABLE_FRIEND_PLAYER = "CREATE TABLE IF NOT EXISTS friend_player" +
            "(primaryKey INTEGER PRIMARY KEY AUTOINCREMENT," +
            "id INTEGER NULL," +
            "name TEXT NULL," +
            "isQualifiedFromChampionshipChallenge TEXT NULL," +
            "victories3vs3 INTEGER NULL," +
            "icon INTEGER NULL," +
            "tag INTEGER NULL," +
            "trophies INTEGER NULL," +
            "expLevel INTEGER NULL," +
            "expPoints INTEGER NULL," +
            "highestTrophies INTEGER NULL," +
            "powerPlayPoints INTEGER NULL," +
            "highestPowerPlayPoints INTEGER NULL," +
            "soloVictories INTEGER NULL," +
            "duoVictories INTEGER NULL," +
            "bestRoboRumbleTime INTEGER NULL," +
            "bestTimeAsBigBrawler INTEGER NULL," +
            "nameColor TEXT NULL" +
            ");";

    private static final String CREATE_TABLE_BRAWLERSTAT = "CREATE TABLE IF NOT EXISTS brawlerStat" +
            "(primaryKey INTEGER PRIMARY KEY AUTOINCREMENT," +
            "id INTEGER NULL," +
            "name TEXT NULL," +
            "rank INTEGER NULL," +
            "trophies INTEGER NULL," +
            "highestTrophies INTEGER NULL," +
            "power INTEGER NULL," +
            "playerId INTEGER NULL" +
            ");";

    /**
     * Unlike the others this statement has no IF NOT EXISTS; it runs only from onCreate, which
     * SQLiteOpenHelper calls when the database is at version 0.
     */
    private static final String CREATE_TABLE_CLUB = "CREATE TABLE club" +
            "(primaryKey INTEGER PRIMARY KEY AUTOINCREMENT," +
            "id INTEGER NULL," +
            "name TEXT NULL," +
            "tag TEXT NULL," +
            "description TEXT NULL," +
            "trophies INTEGER NULL," +
            "requiredTrophies INTEGER NULL," +
            "type TEXT NULL," +
            "badgeId INTEGER NULL" +
            ");";

    private static final String CREATE_TABLE_STATPOWER = "CREATE TABLE IF NOT EXISTS starPower" +
            "(primaryKey INTEGER PRIMARY KEY AUTOINCREMENT," +
            "id TEXT NULL," +
            "name TEXT NULL," +
            "playerId INTEGER NULL," +
            "brawlerStatId INTEGER NULL" +
            ");";

    private static final String CREATE_TABLE_ACCESSORY = "CREATE TABLE IF NOT EXISTS accessory" +
            "(primaryKey INTEGER PRIMARY KEY AUTOINCREMENT," +
            "id INTEGER NULL," +
            "name TEXT NULL," +
            "playerId INTEGER NULL," +
            "brawlerStatId INTEGER NULL" +
            ");";

    private static final String CREATE_TABLE_CLUBMEMBER = "CREATE TABLE IF NOT EXISTS clubMember" +
            "(primaryKey INTEGER PRIMARY KEY AUTOINCREMENT," +
            "id INTEGER NULL," +
            "icon TEXT NULL," +
            "tag TEXT NULL," +
            "name TEXT NULL," +
            "trophies INTEGER NULL," +
            "clubId INTEGER NULL," +
            "role  TEXT NULL," +
            "nameColor TEXT NULL" +
            ");";

    private final Context context;
    private static DatabaseHelper DBHelper;
    private SQLiteDatabase db;
    public static class DatabaseHelper extends SQLiteOpenHelper {

        private static DatabaseHelper sInstance;

        /**
         * The first caller's context decides the helper; later calls return the same object
         * whatever context they pass, and synchronized keeps two threads from building two
         * helpers.
         */
        public static synchronized DatabaseHelper getInstance(Context context) {
            // Use the application context, which will ensure that you
            // don't accidentally leak an Activity's context.
            if (sInstance == null) {
                sInstance = new DatabaseHelper(context.getApplicationContext());
            }
            return sInstance;
        }

        private DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // All eight statements share one try, so a failing statement stops the ones after it
            // and the error is only logged. SQLiteOpenHelper then records the version as created
            // and does not call onCreate again.
            try {
                db.execSQL(CREATE_TABLE_PLAYER);
                db.execSQL(CREATE_TABLE_PLAYERCLUB);
                db.execSQL(CREATE_TABLE_FRIEND_PLAYER);
                db.execSQL(CREATE_TABLE_BRAWLERSTAT);
                db.execSQL(CREATE_TABLE_CLUB);
                db.execSQL(CREATE_TABLE_STATPOWER);
                db.execSQL(CREATE_TABLE_ACCESSORY);
                db.execSQL(CREATE_TABLE_CLUBMEMBER);
            } catch (Exception e) {
                Log.e("Error en CREATE TABLE: ", e.getMessage());
            }
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            // Write-ahead logging lets reads run while a write is in progress. It exists from API
            // 11 (HONEYCOMB), and a failure to enable it is only logged, leaving the default
            // journal mode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                try {
                    db.enableWriteAheadLogging();
                } catch (Exception e) {
                    Log.e("onOpen", e.getMessage());
                }
            }
        }

        /**
         * Raising DATABASE_VERSION makes SQLiteOpenHelper call this method, which changes no
         * table, so databases already on a device keep their existing schema.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
    public DBAdapter(Context context){
        this.context = context;
        // Builds its own helper rather than the shared getInstance one, once, and keeps it in a
        // static field, so every instance opens and closes that one helper.
        if (DBHelper == null) DBHelper = new DatabaseHelper(context);
    }

    /**
     * getWritableDatabase opens or creates the file, running onCreate the first time; returning
     * this allows new DBAdapter(ctx).open() in one expression.
     */
    public DBAdapter open() throws SQLException {
        db = DBHelper.getWritableDatabase();
        return this;
    }

    /**
     * Closes the static helper shared by every DBAdapter, which ends the open database of all
     * instances; helpers from getInstance are separate objects and stay open.
     */
    public void close() {
        DBHelper.close();
    }

    /**
     * Uses the handle set by open(); before open it is null and the call fails with the wrapped
     * Exception. An empty where clause removes every row, and friend_player is not among the
     * tables emptied.
     */
    public void cleanTables() throws Exception {
        try {
            db.delete("club", "", null);
            db.delete("player", "", null);
            db.delete("playerClub", "", null);
            db.delete("accessory", "", null);
            db.delete("starPower", "", null);
            db.delete("brawlerStat", "", null);
            db.delete("clubMember", "", null);
        } catch (Exception e) {
            throw new Exception("Error en CleanTables: " + e.getMessage());
        }
    }
}
