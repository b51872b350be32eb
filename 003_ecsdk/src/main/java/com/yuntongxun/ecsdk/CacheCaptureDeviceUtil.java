/*
 * Saves a list of video capture devices to a file in the SDK's storage directory with Java object
 * serialization, and reads it back. Both methods get the path from getFile, which creates an empty
 * file if none exists. Errors are printed and logged, never thrown, so a failed read shows only as
 * a null return and a failed write shows only in the log.
 */
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.core.algorithm.CCPFileOperation;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.voip.AndroidVideoCaptureDevice;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

public class CacheCaptureDeviceUtil {

    /**
     * Writes the whole list as one serialized object, so the list and each device in it must be
     * serializable or writeObject throws and is caught. A null list is written as a null reference
     * and logged with size 0. Opening the FileOutputStream truncates any earlier content.
     */
    public static void saveList2SDCard(List<AndroidVideoCaptureDevice> entities, String fileName) {
        FileOutputStream fileOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        try {

            File f = getFile(fileName);

            fileOutputStream = new FileOutputStream(f.toString());
            objectOutputStream = new ObjectOutputStream(fileOutputStream);

            objectOutputStream.writeObject(entities);

            ECLogger.d("ECDeviceSDK", "saveList2SDCard SUCCESS" + (entities != null ? entities.size() : 0));
        } catch (Exception e) {
            e.printStackTrace();
            ECLogger.e("ECDeviceSDK", "saveList2SDCard get exception1");
        } finally {
            // Closing the object stream also closes the file stream under it, which makes the
            // second close below a no-op under the Closeable contract. That second close still
            // matters when the ObjectOutputStream constructor failed after the file stream had
            // opened.
            try {
                if (objectOutputStream != null) {
                    objectOutputStream.close();
                    ECLogger.d("ECDeviceSDK", "saveList2SDCard objectOutputStream close...");
                }
            } catch (IOException e) {
                e.printStackTrace();
                ECLogger.e("ECDeviceSDK", "saveList2SDCard get exception2");
            }
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                    ECLogger.d("ECDeviceSDK", "saveList2SDCard fileOutputStream close...");
                }
            } catch (IOException e) {
                e.printStackTrace();
                ECLogger.e("ECDeviceSDK", "saveList2SDCard get exception3");
            }
        }
    }

    /**
     * 打开本地缓存的摄像头列表
     */
    public static List<AndroidVideoCaptureDevice> getStorageEntities(String fileNmae) {
        List<AndroidVideoCaptureDevice> data = null;
        ObjectInputStream ois = null;
        FileInputStream fis = null;
        try {
            File f = getFile(fileNmae);
            // When getFile has just created the file it is empty, so the ObjectInputStream
            // constructor reaches end of file and throws, and the catch turns that into a null
            // result.
            fis = new FileInputStream(f.toString());
            ois = new ObjectInputStream(fis);

            data = (List<AndroidVideoCaptureDevice>) ois.readObject();
            ECLogger.d("ECDeviceSDK", "getStorageEntities SUCCESS" + (data != null ? data.size() : 0));
        } catch (Exception e) {
            e.printStackTrace();

            ECLogger.e("ECDeviceSDK", "getStorageEntities get exception");
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                    ECLogger.d("ECDeviceSDK", "getStorageEntities objectInputStream close...");
                }
            } catch (IOException e) {
                e.printStackTrace();
                ECLogger.e("ECDeviceSDK", "getStorageEntities get exception1");
            }

            try {
                if (fis != null) {
                    fis.close();
                    ECLogger.d("ECDeviceSDK", "getStorageEntities fileInputStream close...");
                }
            } catch (IOException e) {
                e.printStackTrace();
                ECLogger.e("ECDeviceSDK", "getStorageEntities get exception2");
            }
        }
        return data;
    }

    /**
     * Builds the path as the SDK directory, the separator and the file name, and creates the file
     * when it is missing. A failed create is only printed and the File is returned anyway, so
     * callers find out when they open it.
     */
    public static File getFile(String fileName) {
        String ecsdkPathName = CCPFileOperation.getECSDKPathName();
        File f = new File(ecsdkPathName + File.separator + fileName);
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException ex) {

                ex.printStackTrace();
            }
        }
        return f;
    }

}
