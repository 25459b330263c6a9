/*
 * Stores clubs and their members in the club and clubMember tables through the database held by
 * DBAdapterBase, and reads them back. insert numbers each club one above the current largest id
 * and writes each member row under that id. getClubByTag reads a club row and then loads its
 * members through that same id. Every method rethrows any failure as a plain Exception carrying
 * only the original message.
 */
package com.elterex.brawl.data_access;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.elterex.brawl.entities.Club;
import com.elterex.brawl.entities.ClubMember;

import java.util.ArrayList;
import java.util.List;

public class ClubDBAdapter extends DBAdapterBase {
    public ClubDBAdapter(Context context){
        super(context);
    }

    /**
     * Returns null when no row has this exact tag, and uses only the first row when several match.
     * Only id, name, tag, trophies and badgeId are read, so description, requiredTrophies and type
     * keep whatever a new Club starts with.
     */
    public Club getClubByTag(String tag) throws Exception {
        Cursor cursor = null;
        Club club = null;
        try {
            String[] args = { tag };
            cursor = mDb.rawQuery(
                    "SELECT   c.id, c.name,c.tag,c.trophies,c.badgeId " +
                            "FROM club c "+
                            "WHERE c.tag = ? ", args);

            if (cursor.moveToFirst()) {
                club = new Club();
                club.setId(cursor.getInt(cursor.getColumnIndex("id")));
                club.setName(cursor.getString(cursor.getColumnIndex("name")));
                club.setTrophies(cursor.getInt(cursor.getColumnIndex("trophies")));
                club.setTag(cursor.getString(cursor.getColumnIndex("tag")));
                club.setBadgeId(cursor.getInt(cursor.getColumnIndex("badgeId")));
                club.setMembers(getClubMemberListById(club.getId()));
            }
            return club;
        } catch (Exception e) {
            throw new Exception("Error en getPlayerById(): " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the next id to hand out: one more than the largest club.id. MAX always yields
     * exactly one row, which is NULL on an empty table and read by getInt as 0. So an empty table
     * gives 1, and a largest id of 7 gives 8.
     */
    public int maxIdPlayer() throws Exception {
        Cursor cursor = null;
        int resultado = 0;
        try {
            String sql = " SELECT MAX(c.id) FROM club c ";
            cursor = mDb.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                resultado = cursor.getInt(0);
                break;
            }
            resultado++;
            return resultado;
        } catch (Exception e) {
            throw new Exception("Error en getBrawlerStatById(): " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Writes the id from maxIdPlayer() into the caller's Club before storing it, so club.getId()
     * afterwards holds the stored id. A null tag or member list throws and comes back wrapped;
     * rows written before that point stay unless the caller runs this inside a transaction from
     * DBAdapterBase.
     */
    public void insert(Club club) throws Exception {
        try {
            ContentValues values = new ContentValues();
            club.setId(maxIdPlayer());
            values.put("id", club.getId());
            values.put("name", club.getName());
            // Each apostrophe becomes '#', so a tag O'Neil is stored as O#Neil, and getClubByTag
            // only finds it when given that stored form.
            values.put("tag", club.getTag().replace("'","#"));
            values.put("trophies", club.getTrophies());
            values.put("requiredTrophies", club.getRequiredTrophies());
            values.put("description", club.getDescription());
            values.put("type", club.getType());
            values.put("badgeId", club.getBadgeId());
            // SQLiteDatabase.insert reports a failed row by returning -1 rather than throwing, and
            // the result is not checked, so the member inserts run either way.
            mDb.insert("club", null, values);

            for (ClubMember clubMember : club.getMembers()) {
                insertClubMember(clubMember, club.getId());
            }
        } catch (Exception e) {
            throw new Exception("Error en insertarPlayer: " + e.getMessage());
        }
    }

    @Override
    public void delete(Integer id) throws Exception {

    }

    @Override
    public void cleanTable() throws Exception {
        try {
            // An empty where clause makes delete remove every row; members are cleared first, then
            // clubs.
            mDb.delete("clubMember", "", null);
            mDb.delete("club", "", null);
        } catch (Exception e) {
            throw new Exception("Error en CleanTablePlayer: " + e.getMessage());
        }
    }

    /**
     * Returns every member whose clubId equals id, or an empty list when none match. A null id
     * throws at toString and comes back as the wrapped Exception.
     */
    public List<ClubMember> getClubMemberListById(Integer id) throws Exception {
        Cursor cursor = null;
        List<ClubMember> listaClubMiembros = new ArrayList<ClubMember>();
        ClubMember clubMember;
        try {
            String[] args = { id.toString() };

            cursor = mDb.rawQuery(	" SELECT  cm.id, cm.name, cm.tag, cm.icon, cm.nameColor, cm.trophies, cm.role  FROM clubMember cm  WHERE cm.clubId=? ", args);

            // Columns are read by position, so indexes 0 to 6 must follow the SELECT list order:
            // id, name, tag, icon, nameColor, trophies, role.
            while (cursor.moveToNext()) {
                clubMember = new ClubMember();
                clubMember.setId(cursor.getInt(0));
                clubMember.setName(cursor.getString(1));
                clubMember.setTag(cursor.getString(2));
                clubMember.setIcon(cursor.getInt(3));
                clubMember.setNameColor(cursor.getString(4));
                clubMember.setTrophies(cursor.getInt(5));
                clubMember.setRole(cursor.getString(6));
                listaClubMiembros.add(clubMember);
            }
        } catch (Exception e) {
            throw new Exception("Error en getBrawlerStatById(): " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return listaClubMiembros;
    }

    /**
     * A null member is skipped without writing anything. The member's own id is stored as given,
     * and clubId links the row to club.id, which getClubMemberListById filters on.
     */
    public void insertClubMember(ClubMember clubMember, int clubId) throws Exception {
        try {
            ContentValues values = new ContentValues();
            if (clubMember == null) {
                return;
            }
            values.put("id", clubMember.getId());
            values.put("icon", clubMember.getIcon());
            values.put("tag", clubMember.getTag());
            values.put("name", clubMember.getName());
            values.put("trophies", clubMember.getTrophies());
            values.put("role", clubMember.getRole());
            values.put("nameColor", clubMember.getNameColor());
            values.put("clubId", clubId);
            mDb.insert("clubMember", null, values);
        } catch (Exception e) {
            throw new Exception("Error en insertarAccessory: " + e.getMessage());
        }
    }
}
