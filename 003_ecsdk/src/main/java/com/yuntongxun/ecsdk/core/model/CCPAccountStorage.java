/*
 * Holds the per-user on-disk state: directory paths and one SQLite database with its table
 * wrappers, all keyed by a numeric user uin. setUserUin derives the folders from an MD5 of the
 * uin, creates them, opens the database and builds the storage objects. While the uin is 0, the
 * guarded getters throw AccountNotReadyException. reset clears only the uin, so the next
 * setUserUin call rebuilds everything, even for the same uin. Table factories are registered once,
 * statically, before any instance opens a database.
 */
package com.yuntongxun.ecsdk.core.model;

import android.os.Environment;

import com.yuntongxun.ecsdk.core.algorithm.CCPFileOperation;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.platformtools.MD5;
import com.yuntongxun.ecsdk.core.setup.SDKVersion;
import com.yuntongxun.ecsdk.core.storage.CacheMsgStorage;
import com.yuntongxun.ecsdk.core.storage.ConfigStorage;
import com.yuntongxun.ecsdk.core.storage.ConstantsStorage;
import com.yuntongxun.ecsdk.core.storage.ContactStorage;
import com.yuntongxun.ecsdk.core.storagebase.ECSqliteDB;
import com.yuntongxun.ecsdk.core.storgegroup.GroupStorage;
import com.yuntongxun.ecsdk.core.storgemeeting.MeetingStorage;

import java.io.File;
import java.io.IOException;

/**
 * 	负责账户的数据库管理
 *
 */
public class CCPAccountStorage {
	private static final String TAG = ECLogger.getLogger(CCPAccountStorage.class);

	private static final String ECSDK_MSG_DB = "ECSDK_Msg.db";
	
	/**
	 * Root of this user's media folders under the SDK path given to the constructor; image/ and
	 * voice/ sit below it.
	 */
	private String mSDCardUserDirectory;

    private String mCCPSdkPath;

	private String mDbPath ;
	
	/**
	 * 0 means no account is ready; the guarded getters and isDatabaseRead test this value.
	 */
	private int mUserUin = 0;
	private ECSqliteDB mSqliteDB;
	private ConfigStorage mConfigStorage;
	private CacheMsgStorage mCacheMsgStorage;
	private GroupStorage mGroupStorage;
	private MeetingStorage mMeetingStorage;
	private ContactStorage mContactStorage;

	public CCPAccountStorage(String path) {
        mCCPSdkPath = path;
    }

	
	static {
		// Each factory is keyed by the hash of its table name string; the meeting factory is added
		// only when SDKVersion.isSupportMeeting holds.
		ECSqliteDB.addIFactory(new ConfigStorage.ConfigFactory() , "CONFIG_TABLE".hashCode());
		ECSqliteDB.addIFactory(new CacheMsgStorage.CacheMsgFactory() , "CACHEMSG_TABLE".hashCode());
		ECSqliteDB.addIFactory(new GroupStorage.GroupFactory() , "GROUP_TABLE".hashCode());
		if(SDKVersion.isSupportMeeting()) {
            ECSqliteDB.addIFactory(new MeetingStorage.MeetingFactory(), "MEETING_TABLE".hashCode());
        }
		ECSqliteDB.addIFactory(new ContactStorage.ContactFactory() , "CONTACT_TABLE".hashCode());
		
	}
	
	private static boolean checkExternalStorageCanWrite() {
	    try{
	      String externalSd = Environment.getExternalStorageState();
	      if(externalSd.equals(Environment.MEDIA_MOUNTED) 
	    		  && new File(ConstantsStorage.EXTERNAL_STORAGE_ROOT).canWrite()){
	            return true;
	      }
	      
	      return false;
	    }catch(Exception ex ){
	      ECLogger.printErrStackTrace(TAG,  ex, "get Exception");
	    }
	    return false;
	  }
	
	/**
	 * 	清空数据
	 */
	public final void reset() {
		mUserUin = 0 ;
		ECLogger.w(TAG, "account storage reset");
	}
	
	public final int getUserUin() {
		return mUserUin;
	}

	/**
	 * 知道了用户标识， 设置并初始化数据库
	 * @param uin  用户标识
	 */
	public final void setUserUin(int uin) {
		// The same uin as now means storage is already built, so the call does nothing; after
		// reset the uin is 0 and any uin triggers a rebuild.
		if (uin == mUserUin) {
			return;
		}
		ECLogger.i(TAG, "has set uin:"+uin);
		// Set before getImagePath and getVoicePath are called below, because both throw while the
		// uin is 0.
		mUserUin = uin;
		
		// The folder name is the MD5 digest of "CCP" followed by the uin, e.g. uin 42 hashes the
		// bytes of "CCP42", so each uin gets its own folders.
		String ccp = MD5.getMessageDigest(("CCP" + uin).getBytes());
		mSDCardUserDirectory = mCCPSdkPath + ccp + "/" ; 
		
		mDbPath = ConstantsStorage.SDK_DATA_PATH + ccp + "/";
		
		String dbName = mDbPath + ECSDK_MSG_DB;
		
		ECLogger.i(TAG, "start make storage dirs");
		File dbPathFile = new File(mDbPath);
		// When the database folder is new, a separate media folder for the same uin is handed to
		// CCPFileOperation.clearFolder; when both paths are equal it is left alone.
		if (!dbPathFile.exists()) {
            dbPathFile.mkdirs();
            if(!mDbPath.equalsIgnoreCase(mSDCardUserDirectory)) {
                CCPFileOperation.clearFolder(new File(mSDCardUserDirectory));
            }
        }
		File file = new File(mSDCardUserDirectory);
        if(!file.exists()) {
            // mkdir, not mkdirs, so the parent folder must already exist.
            file.mkdir();
        }
        file = new File(getImagePath());
        if(!file.exists()) {
            file.mkdir();
        }
        file = new File(getVoicePath());
        if(!file.exists()) {
            file.mkdir();
        }

		mSqliteDB = new ECSqliteDB();
		// On failure the uin goes back to 0, so later getters keep throwing and a retry with the
		// same uin is not skipped by the early return.
		if (!mSqliteDB.initECDatabase(dbName)) {
			mUserUin = 0;
			throw new AccountNotReadyException();
		}
		ECLogger.i(TAG, "start init db");
		mConfigStorage = new ConfigStorage(mSqliteDB);
		mCacheMsgStorage = new CacheMsgStorage(mSqliteDB);
		mGroupStorage = new GroupStorage(mSqliteDB);
		mCacheMsgStorage.updateAllReNotify();
		// Built only when media is supported; otherwise mMeetingStorage is left as it was, null on
		// a fresh instance.
		if(SDKVersion.isSupportMedia()) {
            mMeetingStorage = new MeetingStorage(mSqliteDB);
        }
		mContactStorage = new ContactStorage(mSqliteDB);

	}
	
	public String getImagePath() {
		if (mUserUin == 0) {
			throw new AccountNotReadyException() ; 
		}
		return mSDCardUserDirectory + "image/";
	}
	public String getVoicePath() {

		if (mUserUin == 0) {
			ECLogger.w(TAG, "[getVoicePath] mUserUin == 0" );
			throw new AccountNotReadyException() ; 
		}
		return mSDCardUserDirectory + "voice/";
	}
	/**
	 * Returns true when no uin is set, i.e. storage is not ready; CCPSDKCore uses this to decide
	 * whether to set it up.
	 */
	public final boolean isDatabaseRead() {
		return mUserUin == 0 ? true : false;
	}
	
	/**
	 * Unlike the other getters this one has no uin check, so before the first setUserUin it
	 * returns null.
	 */
	public final ConfigStorage getConfigStorage() {
		return mConfigStorage;
	}
	public final CacheMsgStorage getCacheMsgStorage() {
		if (mUserUin == 0) {
			ECLogger.w(TAG, "[getCacheMsgStorage] mUserUin == 0" );
			throw new AccountNotReadyException(0);
		}
		return mCacheMsgStorage;
	}
	public final GroupStorage getGroupStorage() {
		if (mUserUin == 0) {
			ECLogger.w(TAG, "[getGroupStorage] mUserUin == 0" );
			throw new AccountNotReadyException(0);
		}
		return mGroupStorage;
	}
	public final MeetingStorage getMeetingStorage() {
		if (mUserUin == 0) {
			ECLogger.w(TAG, "[getMeetingStorage] mUserUin == 0" );
			throw new AccountNotReadyException(0);
		}
		return mMeetingStorage;
	}
	public final ContactStorage getContactStoragee() {
		if (mUserUin == 0) {
			ECLogger.w(TAG, "[getContactStoragee] mUserUin == 0" );
			throw new AccountNotReadyException(0);
		}
		return mContactStorage;
	}

	/**
	 * Creates the shared SDK data folder and an empty file in it if either is missing; an
	 * IOException is only printed and the path is still returned.
	 */
	public String getECSDKDirFilePath(String fileName) {
		File dir = new File(ConstantsStorage.SDK_DATA_PATH);
		if(!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, fileName);
		if(!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file.getAbsolutePath();
	}
	
	public File getECSDKDir() {
		File dir = new File(ConstantsStorage.SDK_DATA_PATH);
		if(!dir.exists()) {
			dir.mkdirs();
		}
		return dir ;
	}
	
	/**
	 * A second call finds the field null and returns at once. The uin is not cleared here, so a
	 * rebuild also needs reset.
	 */
	public final void close() {
		if (mSqliteDB == null) {
			return;
		}
		mSqliteDB.close();
		mSqliteDB = null;
	}
}
