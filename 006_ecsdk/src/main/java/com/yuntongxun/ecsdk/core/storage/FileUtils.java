/*
 * Builds and creates SDK folders and files on external storage. The root folder is named after
 * AppContext's storage dir name, or ExampleCloud when that is empty. getLogDir makes ECSDK and log
 * beside each other inside it, getLocalFile makes ECSDK/local.txt, and getLogFilePath makes
 * log/ECSDK_log.log. deleteRecursively clears the files under a folder.
 */
package com.yuntongxun.ecsdk.core.storage;

import android.os.Environment;

import com.yuntongxun.ecsdk.core.context.StringUtil;
import com.yuntongxun.ecsdk.core.device.AppContext;

import java.io.File;
import java.io.IOException;

import junit.framework.Assert;

public final class FileUtils {
   // 只删除文件，目录本身保留
   public static void deleteRecursively(File file) {
      // A null file fails the JUnit assertion rather than being ignored.
      Assert.assertNotNull(file);
      if(file.exists()) {
         if(file.isFile()) {
            file.delete();
         } else {
            if(file.isDirectory()) {
               File[] children;
               // Each child goes through the same recursion, so nested folders are emptied but
               // remain.
               int count = (children = file.listFiles()).length;

               for(int index = 0; index < count; ++index) {
                  deleteRecursively(children[index]);
               }
            }

         }
      }
   }

   public static File getLogDir() {
      String dirName = AppContext.getStorageDirName();
      dirName = StringUtil.nullAsEmpty(dirName);
      if(StringUtil.isNullOrEmpty(dirName)) {
         // Example: dir name "demo" gives external/demo/log; an empty or null name gives
         // external/ExampleCloud/log.
         dirName = "/ExampleCloud";
      } else {
    	  
    	  dirName = "/" + dirName ;
      }

      File rootDir = new File(getExternalStoragePath() + dirName);
      if(!rootDir.exists()) {
         // mkdir creates one level only, so the root must exist before ECSDK and log are made
         // under it.
         rootDir.mkdir();
      }

      File sdkDir = new File(rootDir, "ECSDK");
      if(!sdkDir.exists()) {
         sdkDir.mkdir();
      }

      File logDir = new File(rootDir, "log");
      if(!logDir.exists()) {
         logDir.mkdir();
      }

      return logDir;
   }

   public static File getLocalFile() {
      String dirName = AppContext.getStorageDirName();
      dirName = StringUtil.nullAsEmpty(dirName);
      if(StringUtil.isNullOrEmpty(dirName)) {
         dirName = "/ExampleCloud";
      } else {
    	  dirName = "/" + dirName;
      }

      File rootDir = new File(getExternalStoragePath() + dirName);
      File sdkDir = new File(rootDir, "ECSDK");
      if(!sdkDir.exists()) {
         // mkdirs also creates the root, since this method does not make it first.
         sdkDir.mkdirs();
      }

      File localFile = new File(sdkDir.getAbsolutePath(), "local.txt");
      if(!localFile.exists() || !localFile.isFile()) {
         try {
            localFile.createNewFile();
         } catch (IOException e) {
            e.printStackTrace();
         }
      }

      return localFile;
   }

   public static String getLogFilePath() {
      String fileName = "ECSDK_log.log";
      File logFile;
      // getLogDir creates the folders first, so the file is made inside an existing log dir; if
      // creation fails the path is still returned.
      if(!(logFile = new File(getLogDir(), fileName)).exists() || !logFile.isFile()) {
         try {
            logFile.createNewFile();
         } catch (IOException e) {
            e.printStackTrace();
         }
      }

      return logFile.getAbsolutePath();
   }

   private static String getExternalStoragePath() {
      // Returns null unless the storage state is "mounted".
      return Environment.getExternalStorageState().equals("mounted")?Environment.getExternalStorageDirectory().getAbsolutePath():null;
   }
}
