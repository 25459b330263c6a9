/*
 * Reads and writes player records in a local SQLite database through the inherited mDb handle and
 * mCtx context, and maps each row onto a Player entity. getPlayer fills a Player from the player
 * table, then adds its brawlers through BrawlerDBAdapter and its club through getPlayerClubById.
 * insert does the same in reverse: it takes the next id from maxIdPlayer, writes the player row,
 * then the club and the brawlers under that id. Friend players live in a separate friend_player
 * table, and only their flat columns are read or written. Tags are read with each apostrophe
 * turned back into '#'.
 */
package com.elterex.brawl.data_access;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.elterex.brawl.entities.Brawler;
import com.elterex.brawl.entities.Player;
import com.elterex.brawl.entities.PlayerClub;

import java.util.ArrayList;
import java.util.List;

public class PlayerDBAdapter extends DBAdapterBase  {

    public PlayerDBAdapter(Context ctx) {
        super(ctx);
    }

    /**
     * Passes a fixed placeholder tag, so the match relies on the id unless some row happens to
     * carry that exact tag.
     */
    public Player getPlayerByIdComplete(Integer id) throws Exception {
        return getPlayer(id,"NADA");
    }

    /**
     * The tag is queried with each '#' replaced by an apostrophe, the reverse of what getPlayer
     * does when it reads a tag. The id -1 leaves the tag as the only useful condition. For
     * example, "#ABC" is looked up as "'ABC".
     */
    public Player getPlayerByTagComplete(String tag) throws Exception {
        return getPlayer(-1,tag.replace("#", "'"));
    }

    /**
     * Matches on id OR tag, so one argument of the pair can be a dummy. Returns null when no row
     * matches. When several rows match, only the first one the cursor returns is used.
     */
    public Player getPlayer(Integer id, String tag) throws Exception {
        Cursor cursor = null;
        Player result = null;
        try {
            cursor = mDb.rawQuery("SELECT " +
                    "  py.id," +
                    "py.name, py.victories3vs3, py.isQualifiedFromChampionshipChallenge, py.icon, py.tag, py.trophies, py.expLevel, py.expPoints, py.highestTrophies, py.powerPlayPoints, py.highestPowerPlayPoints, py.soloVictories, py.duoVictories, py.bestRoboRumbleTime," +
                    "py.nameColor, py.bestTimeAsBigBrawler " +
                    "FROM player py " +
                    "WHERE PY.id = ? OR py.tag = ?", new String[]{id.toString(),tag});

            // The cursor is closed in finally on every path. Any failure, including one in the
            // brawler or club lookups, is rethrown with only the original message kept.
            if (cursor.moveToFirst())
            {
                result = new Player();
                result.setId(cursor.getInt(cursor.getColumnIndex("id")));
                result.setIconId(cursor.getInt(cursor.getColumnIndex("icon")));
                result.setName(cursor.getString(cursor.getColumnIndex("name")));
                result.setVictories3vs3(cursor.getInt(cursor.getColumnIndex("victories3vs3")));
                // The flag is stored as an integer. Only 1 maps to true; 0 and any other value map
                // to false.
                result.setIsQualifiedFromChampionshipChallenge(cursor.getInt(cursor.getColumnIndex("isQualifiedFromChampionshipChallenge")) == 1);
                // Reverses the '#'-to-apostrophe swap made by getPlayerByTagComplete, so callers
                // see tags in the '#' form.
                result.setTag(cursor.getString(cursor.getColumnIndex("tag")).replace("'", "#"));
                result.setTrophies(cursor.getInt(cursor.getColumnIndex("trophies")));
                result.setExpLevel(cursor.getInt(cursor.getColumnIndex("expLevel")));
                result.setExpPoints(cursor.getInt(cursor.getColumnIndex("expPoints")));
                result.setHighestTrophies(cursor.getInt(cursor.getColumnIndex("highestTrophies")));
                result.setPowerPlayPoints(cursor.getInt(cursor.getColumnIndex("powerPlayPoints")));
                result.setHighestPowerPlayPoints(cursor.getInt(cursor.getColumnIndex("highestPowerPlayPoints")));
                result.setSoloVictories(cursor.getInt(cursor.getColumnIndex("soloVictories")));
                result.setDuoVictories(cursor.getInt(cursor.getColumnIndex("duoVictories")));
                result.setBestRoboRumbleTime(cursor.getInt(cursor.getColumnIndex("bestRoboRumbleTime")));
                result.setNameColor(cursor.getString(cursor.getColumnIndex("nameColor")));
                result.setBestTimeAsBigBrawler(cursor.getInt(cursor.getColumnIndex("bestTimeAsBigBrawler")));
                // Child data needs the row's own id rather than the id argument, because the match
                // may have been made by tag.
                BrawlerDBAdapter brawlerDBAdapter = new BrawlerDBAdapter(mCtx);
                result.setBrawlers(brawlerDBAdapter.getBrawlerByPlayerId(result.getId()));
                result.setClub(getPlayerClubById(result.getId()));
            }
        }
        catch (Exception e) {
            throw new Exception("Error en getPlayerById(): " + e.getMessage());
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }


    /**
     * Unlike getPlayer, this loads only the flat columns. Brawlers and club stay unset on each
     * friend. An empty table gives an empty list, not null.
     */
    public List<Player> getAllFriendPlayer() throws Exception {
        Cursor cursor = null;
        List<Player> result = new ArrayList<>();
        try {
            cursor = mDb.rawQuery("SELECT " +
                    "  py.id," +
                    "py.name, py.victories3vs3, py.isQualifiedFromChampionshipChallenge, py.icon, py.tag, py.trophies, py.expLevel, py.expPoints, py.highestTrophies, py.powerPlayPoints, py.highestPowerPlayPoints, py.soloVictories, py.duoVictories, py.bestRoboRumbleTime," +
                    "py.nameColor, py.bestTimeAsBigBrawler " +
                    "FROM friend_player py ",null);

            Player player;
            // moveToNext on a fresh cursor moves to the first row, so no row is skipped.
            while (cursor.moveToNext())
            {
                player = new Player();
                player.setId(cursor.getInt(cursor.getColumnIndex("id")));
                player.setIconId(cursor.getInt(cursor.getColumnIndex("icon")));
                player.setName(cursor.getString(cursor.getColumnIndex("name")));
                player.setVictories3vs3(cursor.getInt(cursor.getColumnIndex("victories3vs3")));
                player.setIsQualifiedFromChampionshipChallenge(cursor.getInt(cursor.getColumnIndex("isQualifiedFromChampionshipChallenge")) == 1);
                player.setTag(cursor.getString(cursor.getColumnIndex("tag")).replace("'", "#"));
                player.setTrophies(cursor.getInt(cursor.getColumnIndex("trophies")));
                player.setExpLevel(cursor.getInt(cursor.getColumnIndex("expLevel")));
                player.setExpPoints(cursor.getInt(cursor.getColumnIndex("expPoints")));
                player.setHighestTrophies(cursor.getInt(cursor.getColumnIndex("highestTrophies")));
                player.setPowerPlayPoints(cursor.getInt(cursor.getColumnIndex("powerPlayPoints")));
                player.setHighestPowerPlayPoints(cursor.getInt(cursor.getColumnIndex("highestPowerPlayPoints")));
                player.setSoloVictories(cursor.getInt(cursor.getColumnIndex("soloVictories")));
                player.setDuoVictories(cursor.getInt(cursor.getColumnIndex("duoVictories")));
                player.setBestRoboRumbleTime(cursor.getInt(cursor.getColumnIndex("bestRoboRumbleTime")));
                player.setNameColor(cursor.getString(cursor.getColumnIndex("nameColor")));
                player.setBestTimeAsBigBrawler(cursor.getInt(cursor.getColumnIndex("bestTimeAsBigBrawler")));

                result.add(player);
            }

        }
        catch (Exception e) {
            throw new Exception("Error en getAllFriendPlayer(): " + e.getMessage());
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }


    /**
     * Overwrites the model's id before writing, so the caller's Player object ends up with the
     * stored id. The id comes from maxIdPlayer, which reads the player table rather than
     * friend_player. Friend ids therefore follow the highest player id, not the highest friend id.
     */
    public void insertPlayerFriend(Player model) throws Exception {
        try {
            ContentValues initalValues = new ContentValues();

            model.setId(maxIdPlayer());
            initalValues.put("id", model.getId());
            initalValues.put("name", model.getName());
            initalValues.put("isQualifiedFromChampionshipChallenge", model.getIsQualifiedFromChampionshipChallenge());
            initalValues.put("victories3vs3 ", model.getVictories3vs3());
            initalValues.put("icon", model.getIconId());
            initalValues.put("tag", model.getTag());
            initalValues.put("trophies", model.getTrophies());
            initalValues.put("expLevel", model.getExpLevel());
            initalValues.put("expPoints", model.getExpPoints());
            initalValues.put("highestTrophies", model.getHighestTrophies());
            initalValues.put("powerPlayPoints", model.getPowerPlayPoints());
            initalValues.put("highestPowerPlayPoints ", model.getHighestPowerPlayPoints());
            initalValues.put("soloVictories", model.getSoloVictories());
            initalValues.put("duoVictories", model.getDuoVictories());
            initalValues.put("bestRoboRumbleTime", model.getBestRoboRumbleTime());
            initalValues.put("bestTimeAsBigBrawler", model.getBestTimeAsBigBrawler());
            initalValues.put("nameColor", model.getNameColor());

            mDb.insert("friend_player", null, initalValues);
        } catch (Exception e) {
            throw new Exception("Error en insertarPlayer: " + e.getMessage());
        }
    }
    @Override
    public void delete(Integer id) throws Exception {

    }

    /**
     * Sets the model's id first, because the club row and every brawler row are keyed by it. The
     * steps run in this order: player row, then club (skipped when null), then one insertBrawler
     * call per brawler. No transaction is opened here, so rows written before a failure stay in
     * place. A null brawler list fails only after the player and club rows are written.
     */
    public void insert(Player model) throws Exception {
        try {
            ContentValues initalValues = new ContentValues();

            model.setId(maxIdPlayer());
            initalValues.put("id", model.getId());
            initalValues.put("name", model.getName());
            initalValues.put("isQualifiedFromChampionshipChallenge", model.getIsQualifiedFromChampionshipChallenge());
            initalValues.put("victories3vs3 ", model.getVictories3vs3());
            initalValues.put("icon", model.getIconId());
            initalValues.put("tag", model.getTag());
            initalValues.put("trophies", model.getTrophies());
            initalValues.put("expLevel", model.getExpLevel());
            initalValues.put("expPoints", model.getExpPoints());
            initalValues.put("highestTrophies", model.getHighestTrophies());
            initalValues.put("powerPlayPoints", model.getPowerPlayPoints());
            initalValues.put("highestPowerPlayPoints ", model.getHighestPowerPlayPoints());
            initalValues.put("soloVictories", model.getSoloVictories());
            initalValues.put("duoVictories", model.getDuoVictories());
            initalValues.put("bestRoboRumbleTime", model.getBestRoboRumbleTime());
            initalValues.put("bestTimeAsBigBrawler", model.getBestTimeAsBigBrawler());
            initalValues.put("nameColor", model.getNameColor());

            mDb.insert("player", null, initalValues);

            insertPlayerClub(model.getClub(),model.getId());

            BrawlerDBAdapter brawlerDBAdapter = new BrawlerDBAdapter(mCtx);

            for (Brawler brawler : model.getBrawlers())
                brawlerDBAdapter.insertBrawler(brawler,model.getId());

        } catch (Exception e) {
            throw new Exception("Error en insertarPlayer: " + e.getMessage());
        }
    }

    @Override
    public void cleanTable() throws Exception {
        try {
            mDb.delete("player", "", null);

            mDb.delete("playerClub", "", null);

            mDb.delete("brawlerStat", "", null);

            mDb.delete("accessory", "", null);

            mDb.delete("starPower", "", null);

        } catch (Exception e) {
            throw new Exception("Error en CleanTablePlayer: " + e.getMessage());
        }
    }

    /**
     * Compares the tag exactly as given, with no '#'-to-apostrophe swap like the one in
     * getPlayerByTagComplete. Only the player row is removed; rows keyed to its id in playerClub
     * or the brawler tables are left in place.
     */
    public void deleteByTag(String tag) throws Exception {
        try {
            String whereClause = " tag = ? ";
            mDb.delete("player", whereClause, new String[]{tag});
        } catch (Exception e) {
            throw new Exception("Error en CleanTablePlayer: " + e.getMessage());
        }
    }

    /**
     * Looks up the club by the owning player's id, not by the club's own key. Returns null when
     * the player has no club row, and takes the first row when there are several.
     */
    public PlayerClub getPlayerClubById(Integer id) throws Exception{
        Cursor cursor = null;
        PlayerClub result = null;
        try {
            cursor = mDb.rawQuery(" SELECT  " +
                    "pc.primaryKey, pc.name, pc.tag  "+
                    "FROM playerClub pc  "+
                    "WHERE pc.playerId=? ", new String[]{ id.toString() });

            if (cursor.moveToFirst()) {
                result = new PlayerClub();

                // Columns are read by position, so indexes 0, 1 and 2 must keep matching the order
                // of the SELECT list: primaryKey, name, tag.
                result.setId(cursor.getInt(0));
                result.setName(cursor.getString(1));
                result.setTag(cursor.getString(2));
            }
        } catch (Exception e) {
            throw new Exception("Error en getBrawlerStatById(): " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Gives the next free player id as the largest stored id plus one. For example, stored ids 1,
     * 2 and 5 give 6. The value is not reserved, so two inserts that both call this before either
     * writes would get the same id.
     */
    public int maxIdPlayer() throws Exception {
        Cursor cursor = null;
        int max = 0;
        try {
            cursor = mDb.rawQuery(" SELECT MAX(py.id) FROM player py ", null);
            // The MAX aggregate returns a single row, so this branch reads that one value. The
            // initial 0 stands only if no row is returned.
            if (cursor.moveToNext())
                max = cursor.getInt(0);

        } catch (Exception e) {
            throw new Exception("Error en getBrawlerStatById(): " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return max + 1;
    }

    public void insertPlayerClub(PlayerClub model, int playerId) throws Exception {
        try {
            ContentValues initalValues = new ContentValues();

            // A player without a club is allowed: a null model returns without writing anything,
            // so insert can pass getClub() through unchecked.
            if(model == null) return;

            initalValues.put("tag", model.getTag());
            initalValues.put("name", model.getName());
            // Links the club to its owner. getPlayerClubById later searches on this column.
            initalValues.put("playerId", playerId);

            mDb.insert("playerClub", null, initalValues);
        } catch (Exception e) {
            throw new Exception("Error en insertarAccessory: " + e.getMessage());
        }
    }

    /**
     * Treats the player row with id 1 as the current user. Returns null when that row does not
     * exist, and turns stored apostrophes back into '#'.
     */
    public String getTagCurrentUser() throws Exception {
        Cursor cursor = null;
        String result = null;

        try {
            cursor = mDb.rawQuery("SELECT " +
                    "tag " +
                    "FROM player WHERE id = 1", null);

            if (cursor.moveToFirst())
                result = cursor.getString(cursor.getColumnIndex("tag")).replace("'", "#");
        }
        catch (Exception e) {
            throw new Exception("Error en getTagCurrentUser(): " + e.getMessage());
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

}
