/*
 * Stores contacts in an SQLite table keyed by user id and answers nickname lookups from an
 * in-memory cache placed in front of that table. The schema provider hands out the table and index
 * statements, which must have run before any insert or query. Both inserts and database reads put
 * the nickname into the cache and call notifyChanged, so later lookups for the same id skip the
 * database.
 */
package com.yuntongxun.ecsdk.core.storage3;

import android.content.ContentValues;
import android.database.Cursor;

import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.core.context.ContactValuesBuilder;
import com.yuntongxun.ecsdk.core.context.StringUtil;
import com.yuntongxun.ecsdk.core.database.SchemaProvider;
import com.yuntongxun.ecsdk.core.database.SqlDatabase;
import com.yuntongxun.ecsdk.core.logging.Logger;
import com.yuntongxun.ecsdk.core.storage.SimpleCache;

public class ContactDao extends BaseDao {

    public static final class ContactsSchemaProvider implements SchemaProvider {

        @Override
        public final String[] getSqlStatements() {
            // Returns the shared createSql array itself. The table statement comes first, so each
            // index statement finds its table.
            return createSql;
        }

    }

    private static final String logTag = Logger.getTag(ContactDao.class);

    /**
     * Only userid is unique across rows; nickname and version are indexed for lookup and may
     * repeat.
     */
    public static final String[] createSql = new String[] {
            "CREATE TABLE IF NOT EXISTS contacts "
                    + "(userid TEXT default ''  PRIMARY KEY , nickname TEXT , "
                    + "birth TEXT , sign ,TEXT , sex INTEGER , version  INTEGER , "
                    + "providerContent TEXT ,reserved1 INT, reserved2 INT, reserved3 TEXT ,reserved4 TEXT );\n",
            "CREATE UNIQUE INDEX IF NOT EXISTS userIdIndex ON contacts (userid);\n",
            "CREATE INDEX IF NOT EXISTS nickNameIndex ON contacts (nickname);\n",
            "CREATE INDEX IF NOT EXISTS versionIndex ON contacts (version);" };

    /**
     * Maps user id to nickname. A key held with a null value still counts as known, which is why
     * lookups use containsKey rather than a null check.
     */
    private SimpleCache<String, String> nicknameCache = new SimpleCache<String, String>();
    private final SqlDatabase database;

    public ContactDao(SqlDatabase db) {
        database = db;
    }

    public final long insert(final PersonInfo personInfo, final String providerContent) {
        if (personInfo == null || StringUtil.isEmpty(personInfo.getUserId())) {
            Logger.error(logTag, "insert new contacts fail , %s ", personInfo);
            return -1;
        }

        final ContentValues values = ContactValuesBuilder.build(personInfo, providerContent);
        final long ret = database.insert("contacts", values);

        // The nickname is cached and a change is announced only when the insert returned a
        // positive row id, so a failed insert leaves the cache matching the database.
        if (ret > 0) {
            cacheNickname(personInfo.getUserId(), personInfo.getNickName());
            notifyChanged(personInfo.getUserId());
        }
        return ret;
    }

    /**
     * Both insert and the database read path call this, so a lookup that misses the cache also
     * triggers notifyChanged for that id.
     */
    private void cacheNickname(String userId, String nickName) {
        nicknameCache.put(userId, nickName);
        notifyChanged(userId);
    }

    public final boolean hasContact(String userId) {
        if (nicknameCache.containsKey(userId)) {
            Logger.debug(logTag, "Contact db contains userId %s", userId);
            return true;
        }

        // A stored null nickname comes back as an empty string, so a row with no nickname still
        // counts as an existing contact.
        if (queryNickname(userId) != null) {
            return true;
        }
        return false;
    }

    public final String getNickname(String userId) {
        // A nickname cached as null by insert is returned as null here, while the same row read
        // from the database would yield an empty string.
        if (nicknameCache.containsKey(userId)) {
            return nicknameCache.get(userId);
        }
        return queryNickname(userId);
    }

    private String queryNickname(String userId) {

        // 转义单引号，防止 SQL 注入
        final String escapedUserId = String.valueOf(userId).replace("'", "''");
        final String sql = "select nickname from contacts where userid = '" + escapedUserId + "'";
        final Cursor cursor = database.rawQuery(sql);
        String nickname = null;
        // userid is the primary key, so at most one row comes back. On a miss nothing is cached,
        // and each later call queries again.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            nickname = StringUtil.nullToEmpty(cursor.getString(0));
            cacheNickname(userId, nickname);
        }
        if (cursor != null) {
            cursor.close();
        }
        return nickname;
    }

}
