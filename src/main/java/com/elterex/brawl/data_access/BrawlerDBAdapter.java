/*
 * Stores and reads a player's brawlers in the brawlerStat table, with each brawler's star powers
 * and gadgets in the starPower and accessory tables, all keyed by brawler id plus playerId. Writes
 * go top-down: insertBrawlers loops over insertBrawler, which writes the brawler row and then its
 * child rows. Reads rebuild the same shape: getById and getBrawlerByPlayerId read brawler rows and
 * fill each one through getAccessoryListById and getStarPowerListById. Failures are rethrown as a
 * plain Exception whose message prefixes the original one.
 */
package com.elterex.brawl.data_access;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.elterex.brawl.entities.Accessory;
import com.elterex.brawl.entities.Brawler;
import com.elterex.brawl.entities.StarPower;

import java.util.ArrayList;
import java.util.List;

public class BrawlerDBAdapter extends DBAdapterBase {

    public BrawlerDBAdapter(Context context) {
        super(context);
    }

    @Override
    public void delete(Integer id) throws Exception {

    }

    /**
     * Returns null when no row matches the id and playerId pair. A found brawler costs two more
     * queries for its gadgets and star powers, and the cursor is closed in finally even when
     * mapping throws.
     */
    public Brawler getById(int id, int playerId) throws Exception {
        Brawler brawlerStat = null;
        Cursor c = null;

        try {
            String sql = "SELECT * FROM brawlerStat WHERE id = ?  AND playerId = ?";
            String[] parameter = {String.valueOf(id), String.valueOf(playerId)};

            c = mDb.rawQuery(sql, parameter);
            // Columns are looked up by name, so this read does not depend on column order, unlike
            // getBrawlerByPlayerId.
            if (c.moveToFirst()) {
                brawlerStat = new Brawler();
                brawlerStat.setId(c.getInt(c.getColumnIndex("id")));
                brawlerStat.setName(c.getString(c.getColumnIndex("name")));
                brawlerStat.setTrophies(c.getInt(c.getColumnIndex("trophies")));
                brawlerStat.setRank(c.getInt(c.getColumnIndex("rank")));
                brawlerStat.setPower(c.getInt(c.getColumnIndex("power")));
                brawlerStat.setHighestTrophies(c.getInt(c.getColumnIndex("highestTrophies")));
                brawlerStat.setGadgets(getAccessoryListById(id, playerId));
                brawlerStat.setStarPowers(getStarPowerListById(id, playerId));

            }

        } catch (Exception e) {

            throw new Exception("Error en getBrawlerById(): " + e.getMessage());

        } finally {
            if (c != null) {
                c.close();
            }
        }
        return brawlerStat;
    }

    /**
     * Clears only brawlerStat; the starPower and accessory rows live in other tables and are not
     * removed by this call.
     */
    @Override
    public void cleanTable() throws Exception {
        try {

            mDb.delete("brawlerStat", "", null);

        } catch (Exception e) {

            throw new Exception("Error en CleanTableBrawler: " + e.getMessage());
        }
    }

    /**
     * Inserts in list order and stops at the first failure, rethrowing it with one more prefix.
     * Brawlers already inserted stay, because no transaction is opened here.
     */
    public void insertBrawlers(List<Brawler> brawlers, int playerId) throws Exception {
        try {
            for (Brawler brawler : brawlers) {
                insertBrawler(brawler, playerId);
            }
        } catch (Exception ex) {
            throw new Exception("Error en insertarBrawlerStat: " + ex.getMessage());
        }
    }

    /**
     * The brawler row goes first, and its child rows carry the same brawler id and playerId, which
     * is the pair the getters filter on.
     */
    public void insertBrawler(Brawler brawler, int playerId) throws Exception {
        try {

            ContentValues cv = new ContentValues();

            cv.put("id", brawler.getId());
            cv.put("name", brawler.getName());
            cv.put("rank", brawler.getRank());
            cv.put("trophies", brawler.getTrophies());
            cv.put("highestTrophies", brawler.getHighestTrophies());
            cv.put("power", brawler.getPower());
            cv.put("playerId", playerId);

            // SQLiteDatabase.insert reports a failed insert by returning -1 rather than throwing,
            // so a rejected row here goes unnoticed and the child rows are still written.
            mDb.insert("brawlerStat", null, cv);

            for (StarPower starPower : brawler.getStarPowers()) {
                insertStarPowers(starPower, brawler.getId(), playerId);
            }

            for (Accessory gadget : brawler.getGadgets()) {
                insertAccessory(gadget, brawler.getId(), playerId);
            }

        } catch (Exception ex) {
            throw new Exception("Error en insertarBrawlerStat: " + ex.getMessage());
        }
    }

    public void insertAccessory(Accessory accessory, int brawlerStatId, int playerId) throws Exception {
        try {

            ContentValues accessoryValues = new ContentValues();

            accessoryValues.put("id", accessory.getId());
            accessoryValues.put("name", accessory.getName());
            accessoryValues.put("brawlerStatId", brawlerStatId);
            accessoryValues.put("playerId", playerId);

            mDb.insert("accessory", null, accessoryValues);

        } catch (Exception ex) {
            throw new Exception("Error en insertarAccessory: " + ex.getMessage());
        }
    }

    public void insertStarPowers(StarPower starPower, int brawlerStatId, int playerId) throws Exception {
        try {

            ContentValues starPowerValues = new ContentValues();

            starPowerValues.put("id", starPower.getId());
            starPowerValues.put("name", starPower.getName());
            starPowerValues.put("brawlerStatId", brawlerStatId);
            starPowerValues.put("playerId", playerId);

            mDb.insert("starPower", null, starPowerValues);

        } catch (Exception ex) {
            throw new Exception("Error en insertarBrawlerStat: " + ex.getMessage());
        }
    }

    /**
     * Columns are read by position, so the SELECT order (id, name, rank, trophies,
     * highestTrophies, power) must stay in step with indices 0 to 5. Each row adds two child
     * queries, so 30 brawlers take 1 + 2 × 30 = 61 queries. An unknown playerId gives an empty
     * list.
     */
    public List<Brawler> getBrawlerByPlayerId(Integer playerId) throws Exception {
        List<Brawler> brawlers = new ArrayList<>();
        Cursor c = null;

        try {

            String sql = ""
                    + " SELECT  bs.id, bs.name, bs.rank, bs.trophies, bs.highestTrophies, bs.power "
                    + " FROM brawlerStat bs "
                    + " WHERE bs.playerId=? ";

            String[] parameter = {playerId.toString()};
            c = mDb.rawQuery(sql, parameter);
            while (c.moveToNext()) {
                Brawler brawlerStat = new Brawler();
                brawlerStat.setId(c.getInt(0));
                brawlerStat.setName(c.getString(1));
                brawlerStat.setRank(c.getInt(2));
                brawlerStat.setTrophies(c.getInt(3));
                brawlerStat.setHighestTrophies(c.getInt(4));
                brawlerStat.setPower(c.getInt(5));
                brawlerStat.setGadgets(getAccessoryListById(brawlerStat.getId(), playerId));
                brawlerStat.setStarPowers(getStarPowerListById(brawlerStat.getId(), playerId));
                brawlers.add(brawlerStat);
            }

        } catch (Exception e) {
            throw new Exception("Error en getBrawlerStatById(): " + e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return brawlers;
    }

    /**
     * Both brawlerStatId and playerId must match, so the same brawler stored for two players keeps
     * separate gadgets. No match gives an empty list, never null.
     */
    public List<Accessory> getAccessoryListById(Integer brawlerStatId, Integer playerId) throws Exception {
        List<Accessory> accessoryList = new ArrayList<>();
        Accessory profileAccessory = new Accessory();
        Cursor c = null;

        try {
            String sql = ""
                    + " SELECT  ac.id, ac.name "
                    + " FROM accessory ac "
                    + " WHERE ac.brawlerStatId =? AND ac.playerId=?";

            String[] parameter = {brawlerStatId.toString(), playerId.toString()};
            c = mDb.rawQuery(sql, parameter);

            while (c.moveToNext()) {
                // A fresh object per row keeps the list entries distinct; the object created
                // before the loop is replaced on the first row and is never added.
                profileAccessory = new Accessory();
                profileAccessory.setId(c.getInt(0));
                profileAccessory.setName(c.getString(1));
                accessoryList.add(profileAccessory);
            }

        } catch (Exception e) {
            throw new Exception("Error en getBrawlerStatById(): " + e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return accessoryList;
    }

    /**
     * Mirrors getAccessoryListById for the starPower table, with the same two-key filter and the
     * same empty-list result.
     */
    public List<StarPower> getStarPowerListById(Integer brawlerStatId, Integer playerId) throws Exception {
        List<StarPower> starPowerList = new ArrayList<StarPower>();
        StarPower profilestarPower = new StarPower();
        Cursor c = null;

        try {
            String sql = ""
                    + " SELECT  sp.id, sp.name "
                    + " FROM starPower sp "
                    + " WHERE sp.brawlerStatId =? AND sp.playerId=?";

            String[] parameter = {brawlerStatId.toString(), playerId.toString()};
            c = mDb.rawQuery(sql, parameter);

            while (c.moveToNext()) {
                profilestarPower = new StarPower();
                profilestarPower.setId(c.getInt(0));
                profilestarPower.setName(c.getString(1));
                starPowerList.add(profilestarPower);
            }

        } catch (Exception e) {
            throw new Exception("Error en getBrawlerStatById(): " + e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return starPowerList;
    }

}
