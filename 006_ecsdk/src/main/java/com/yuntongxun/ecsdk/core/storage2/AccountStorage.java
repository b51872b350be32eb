/*
 * Manages one account's on-disk storage. setUin derives per-user directories from a hash of the
 * uin, creates them, opens the message database and builds the table storages on it, and the
 * getters then hand those storages out. A uin of 0 means no account is set: reset returns to that
 * state, and the getters that check the uin then throw StorageException. Table schema providers
 * are registered once, when the class loads, so they exist before any database is opened here.
 */
package com.yuntongxun.ecsdk.core.storage2;

import com.yuntongxun.ecsdk.core.log.Logger;
import com.yuntongxun.ecsdk.core.context.HashUtil;
import com.yuntongxun.ecsdk.core.groupquery.GroupStorage;
import com.yuntongxun.ecsdk.core.storage3.ConfigStorage;
import com.yuntongxun.ecsdk.core.storage.FileUtils;
import com.yuntongxun.ecsdk.core.storage3.CacheMsgStorage;
import com.yuntongxun.ecsdk.core.storage3.ContactDao;
import com.yuntongxun.ecsdk.core.storage3.StoragePaths;
import com.yuntongxun.ecsdk.core.setup.MediaSupport;
import com.yuntongxun.ecsdk.core.db.SqlDatabase;
import com.yuntongxun.ecsdk.core.storagebase.ECSqliteDB;
import com.yuntongxun.ecsdk.core.storgemeeting.MeetingStorage;

import java.io.File;

public class AccountStorage {
    private static final String TAG = Logger.getTag(AccountStorage.class);

    // register the table factories, keyed by the hash of the table name
    static {
        // Runs once at class load. The meeting factory is added only when hasAudioMeeting holds,
        // while setUin builds the meeting storage when isMediaSupported holds instead.
        SqlDatabase.registerFactory(new ConfigStorage.ConfigSchemaProvider(), "CONFIG_TABLE".hashCode());
        SqlDatabase.registerFactory(new CacheMsgStorage.CacheMsgSchemaProvider(), "CACHEMSG_TABLE".hashCode());
        SqlDatabase.registerFactory(new GroupStorage.GroupSchemaProvider(), "GROUP_TABLE".hashCode());
        if (MediaSupport.hasAudioMeeting()) {
            SqlDatabase.registerFactory(new MeetingStorage.MeetingFactory(), "MEETING_TABLE".hashCode());
        }
        SqlDatabase.registerFactory(new ContactDao.ContactsSchemaProvider(), "CONTACT_TABLE".hashCode());
    }

    /**
     * The hashed user directory name is appended to this without a separator, so the value must
     * already end with one.
     */
    private final String rootDir;
    private String commonDir;
    private String userDir;
    /**
     * 0 marks the account as unset; isUnset and the checking getters test for it.
     */
    private int userUin = 0;

    private SqlDatabase database;
    private ConfigStorage configStorage;
    private CacheMsgStorage cacheMsgStorage;
    private MeetingStorage meetingStorage;
    private GroupStorage groupStorage;
    private ContactDao contactStorage;

    public AccountStorage(String rootDir) {
        this.rootDir = rootDir;
    }

    /**
     * Only the uin is zeroed; the database and storages are left as they are. Because 0 never
     * matches a real uin, the next setUin rebuilds everything, even for the previous uin.
     */
    public final void reset() {
        userUin = 0;
        Logger.warn(TAG, "account storage reset");
    }

    public final int getUin() {
        return userUin;
    }

    public final void setUin(int uin) {
        // Repeating the current uin returns at once, so directories are not re-created and the
        // database is not reopened.
        if (uin == userUin) {
            return;
        }
        Logger.info(TAG, "has set uin:" + uin);
        userUin = uin;
        // The directory name is the hash of the bytes of "CCP" followed by the decimal uin, e.g.
        // uin 42 hashes "CCP42". The same name is used under both the message root and rootDir.
        String userDirName = HashUtil.hash(("CCP" + uin).getBytes());
        userDir = rootDir + userDirName + "/";
        commonDir = StoragePaths.msgDataDir + userDirName + "/";
        String path = commonDir + "ECSDK_Msg.db";
        Logger.info(TAG, "start make storage dirs");

        File dir = new File(commonDir);
        // When the message directory is new, any existing user directory for this account is
        // deleted so that old files don't sit beside a fresh database. This is skipped when both
        // paths are equal, because it would wipe the directory just made.
        if (!dir.exists()) {
            dir.mkdirs();
            if (!commonDir.equalsIgnoreCase(userDir)) {
                dir = new File(userDir);
                FileUtils.deleteRecursively(dir);
            }
        }
        dir = new File(userDir);
        if (!dir.exists()) {
            // mkdir creates only the last level, so rootDir must already exist; StorageManager
            // creates it before building this object.
            dir.mkdir();
        }
        if (userUin == 0) {
            throw new StorageException();
        }
        File file = new File(userDir + "image/");
        if (!file.exists()) {
            file.mkdir();
        }
        if (userUin == 0) {
            Logger.warn(TAG, "[getVoicePath] mUserUin == 0");
            throw new StorageException();
        }
        file = new File(userDir + "voice/");
        if (!file.exists()) {
            file.mkdir();
        }

        database = new SqlDatabase();
        // On failure the uin goes back to 0, so the account counts as unset again and the checking
        // getters throw.
        if (!database.open(path)) {
            userUin = 0;
            throw new StorageException();
        }
        Logger.info(TAG, "start init db");
        configStorage = new ConfigStorage(database);
        cacheMsgStorage = new CacheMsgStorage(database);
        groupStorage = new GroupStorage(database);
        // The cache table is initialized only after the config, cache and group storages have all
        // been built on the same database.
        cacheMsgStorage.initialize();
        if (MediaSupport.isMediaSupported()) {
            meetingStorage = new MeetingStorage((ECSqliteDB) (Object) database);
        }
        contactStorage = new ContactDao(database);
    }

    public final boolean isUnset() {
        return (userUin == 0);
    }

    /**
     * Not checked against the uin, so this returns null until a setUin call succeeds.
     */
    public final ConfigStorage getConfigStorage() {
        return configStorage;
    }

    public final CacheMsgStorage getCacheMsgStorage() {
        if (userUin == 0) {
            Logger.warn(TAG, "[getCacheMsgStorage] mUserUin == 0");
            throw new StorageException((byte) 0);
        }
        return cacheMsgStorage;
    }

    public final ContactDao getContactStorage() {
        if (userUin == 0) {
            Logger.warn(TAG, "[getContactStoragee] mUserUin == 0");
            throw new StorageException((byte) 0);
        }
        return contactStorage;
    }

    public static File getSharedDir() {
        File dir = new File(StoragePaths.msgDataDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public final void close() {
        // Setting the field to null makes a repeated close a no-op.
        if (database == null) {
            return;
        }
        database.close();
        database = null;
    }
}
