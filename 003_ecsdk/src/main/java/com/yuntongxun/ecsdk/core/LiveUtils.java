/*
 * Turns JSON strings from the live chat room service into ECLiveChatRoom and ECLiveChatRoomMember
 * objects, and prefixes log messages for that feature. Each parser starts from a blank object or
 * list and fills only the fields whose keys are present, so absent keys leave default values. A
 * JSONException stops parsing at that point and is only logged, so the caller gets whatever was
 * filled before the failure rather than an exception. Member entry times go through
 * formatUnixTime, and the extension fields go through toBase64Encode. The string helpers return ""
 * for null input so callers can build text without null checks.
 */
package com.yuntongxun.ecsdk.core;

import android.text.TextUtils;
import android.util.Base64;

import com.yuntongxun.ecsdk.ECLiveChatRoom;
import com.yuntongxun.ecsdk.ECLiveChatRoomMember;
import com.yuntongxun.ecsdk.ECLiveEnums;
import com.yuntongxun.ecsdk.core.debug.ECLogger;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveUtils {
    public static final String TAG = ECLogger.getLogger(LiveUtils.class);

    /**
     * Gives callers a non-null string: null becomes "", and any other value, including "", is
     * returned unchanged.
     */
    public static String filter(String content) {
        if (content == null) {
            return "";
        } else {
            return content;
        }

    }

    public static String buildNullRet() {
        return RetValueSerialNumber.from(-201701, -201701);
    }

    /**
     * Adds a fixed marker before every message, so debug output from all the live chat room
     * helpers shares one searchable prefix.
     */
    public static void d(String tag, String msg) {
        ECLogger.d(tag, "Livechatroom:::::: " + msg);
    }

    /**
     * Same prefix as d, but the message is logged at error level.
     */
    public static void e(String tag, String msg) {
        ECLogger.e(tag, "Livechatroom:::::: " + msg);
    }

    public static void printfError(String tag, Exception ex, String msg) {
        ECLogger.printErrStackTrace(tag, ex, msg);
    }


    /**
     * Key presence is tested before each get call because the org.json getters throw JSONException
     * for a missing key, which would end the whole parse.
     */
    private static boolean containsKey(JSONObject jsonObject, String key) {

        return jsonObject.has(key);
    }

    /**
     * Null or empty input returns a room object with every field at its default, without
     * attempting to parse.
     */
    public static ECLiveChatRoom parseLiveChatRoom(String imsg) {
        ECLiveChatRoom liveChatRoom = new ECLiveChatRoom();
        if (ECSDKUtils.isNullOrNil(imsg)) {
            return liveChatRoom;
        }
        try {
            JSONObject roomObject = new JSONObject(imsg);
            if (containsKey(roomObject, "creator")) {
                liveChatRoom.creator = roomObject.getString("creator");
            }
            if (containsKey(roomObject, "roomnickname")) {
                liveChatRoom.roomName = roomObject.getString("roomnickname");
            }
            if (containsKey(roomObject, "roomext")) {
                // The extension text is passed through toBase64Encode, which decodes it; an empty
                // value comes back as null from that method.
                String roomExt = roomObject.getString("roomext");
                liveChatRoom.roomExt = roomExt == null ? "" : toBase64Encode(roomExt);
            }
            if (containsKey(roomObject, "announcement")) {
                liveChatRoom.announcement = roomObject.getString("announcement");
            }
            if (containsKey(roomObject, "broadcasturl")) {
                liveChatRoom.pullUrl = roomObject.getString("broadcasturl");
            }
            if (containsKey(roomObject, "onlinecount")) {
                liveChatRoom.onLineCount = roomObject.getInt("onlinecount");
            }
            if (containsKey(roomObject, "inallmutemode")) {
                // Only 1 turns all-mute mode on; any other number, such as 0 or 2, sets it to off.
                int inAllMuteMode = roomObject.getInt("inallmutemode");
                liveChatRoom.mode = inAllMuteMode == 1 ? ECLiveEnums.ECAllMuteMode.ECAllMuteMode_ON : ECLiveEnums.ECAllMuteMode.ECAllMuteMode_OFF;
            }
        } catch (JSONException e) {
            d(TAG, "parseLiveChatRoom error");
        }
        return liveChatRoom;
    }

    /**
     * Parses a single member object without userid, nickname or infoext; parseMemberList reads
     * those for each list entry.
     */
    public static ECLiveChatRoomMember parseMember(String imsg) {
        if (TextUtils.isEmpty(imsg)) {
            return new ECLiveChatRoomMember();
        }
        ECLiveChatRoomMember member = new ECLiveChatRoomMember();
        try {
            JSONObject objectMember = new JSONObject(imsg);
            if (containsKey(objectMember, "entertime")) {
                String enterTime = objectMember.getString("entertime");
                // An empty entertime string becomes "", and otherwise the number is formatted by
                // formatUnixTime.
                member.enterTime = ECSDKUtils.isNullOrNil(enterTime) ? "" : formatUnixTime(Long.parseLong(enterTime));
            }
            if (containsKey(objectMember, "muteduration")) {
                member.muteDuration = objectMember.getInt("muteduration");
            }
            if (containsKey(objectMember, "state")) {
                // One state code sets both flags, so they are never both true: 1 gives muted only,
                // 3 gives blacklisted only, and any other value, for example 2, clears both.
                int state = objectMember.getInt("state");
                member.isMute = state == 1;
                member.isBlack = state == 3;
            }
            if (containsKey(objectMember, "type")) {
                member.role = ECLiveEnums.ECRole.formatV(objectMember.getInt("type"));
            }
        } catch (JSONException e) {
            d(TAG, "parseMember error");
        }
        return member;
    }

    // Despite its name, this decodes Base64 text; returns null for null or empty input.
    public static String toBase64Encode(String ext) {
        if (!ECSDKUtils.isNullOrNil(ext)) {
            byte[] bytes = Base64.decode(ext.getBytes(), Base64.DEFAULT);
            String base64Encode = new String(bytes);
            return base64Encode;
        }

        return null;
    }

    /**
     * Reads the "members" array from a wrapping object; a missing key or an empty array gives an
     * empty list, never null.
     */
    public static ArrayList<ECLiveChatRoomMember> parseMemberList(String imsg) {
        ArrayList<ECLiveChatRoomMember> liveChatRoomArrayList = new ArrayList<ECLiveChatRoomMember>();
        if (TextUtils.isEmpty(imsg)) {
            return liveChatRoomArrayList;
        }
        try {
            JSONObject objectRoom = new JSONObject(imsg);
            if (containsKey(objectRoom, "members")) {
                JSONArray membersJSONArray = objectRoom.getJSONArray("members");
                if (membersJSONArray != null && membersJSONArray.length() > 0) {
                    for (int i = 0; i < membersJSONArray.length(); i++) {
                        JSONObject jsonObjectMember = (JSONObject) membersJSONArray.get(i);
                        // A new member object is made for each entry, so fields left unset on one
                        // entry never carry over from the one before it.
                        ECLiveChatRoomMember liveChatRoomMembers = new ECLiveChatRoomMember();
                        if (containsKey(jsonObjectMember, "userid")) {
                            liveChatRoomMembers.userId = jsonObjectMember.getString("userid");
                        }
                        if (containsKey(jsonObjectMember, "entertime")) {
                            String enterTime = jsonObjectMember.getString("entertime");
                            liveChatRoomMembers.enterTime = ECSDKUtils.isNullOrNil(enterTime) ? "" : formatUnixTime(Long.parseLong(enterTime));
                        }
                        if (containsKey(jsonObjectMember, "infoext")) {
                            String ext = jsonObjectMember.getString("infoext");
                            liveChatRoomMembers.infoExt = ext == null ? "" : toBase64Encode(ext);
                        }
                        if (containsKey(jsonObjectMember, "muteduration")) {
                            liveChatRoomMembers.muteDuration = jsonObjectMember.getInt("muteduration");
                        }
                        if (containsKey(jsonObjectMember, "nickname")) {
                            liveChatRoomMembers.nickName = jsonObjectMember.getString("nickname");
                        }
                        if (containsKey(jsonObjectMember, "state")) {
                            int state = jsonObjectMember.getInt("state");
                            liveChatRoomMembers.isMute = state == 1;
                            liveChatRoomMembers.isBlack = state == 3;
                        }
                        if (containsKey(jsonObjectMember, "type")) {
                            liveChatRoomMembers.role = ECLiveEnums.ECRole.formatV(jsonObjectMember.getInt("type"));
                        }
                        // A member is added only after all its fields are read, so a JSONException
                        // inside an entry drops that entry and every later one, while earlier ones
                        // stay in the list.
                        liveChatRoomArrayList.add(liveChatRoomMembers);
                    }
                }
            }
        } catch (JSONException e) {
            d(TAG, "parseMemberList error");
        }
        return liveChatRoomArrayList;
    }

    /**
     * Zero is treated as no time and gives ""; otherwise the value goes to new Date, which reads
     * it as milliseconds since the epoch, and is printed in the device's default time zone.
     */
    public static String formatUnixTime(long unixTime) {
        if (unixTime == 0L) {
            return "";
        }
        // A new formatter is made on each call because SimpleDateFormat keeps mutable state and is
        // not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(unixTime));
    }
}
