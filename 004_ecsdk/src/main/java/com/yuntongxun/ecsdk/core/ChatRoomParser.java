/*
 * Turns JSON text for a live chat room, a single member and a member list into ECLiveChatRoom and
 * ECLiveChatRoomMember objects. Each parser copies only the keys that are present and leaves other
 * fields at their defaults. Extension fields go through decodeBase64 and entry times through
 * formatTime. A JSONException is caught and logged with logDebug, and whatever was filled before
 * it is returned, so callers get an object or list rather than null.
 */
package com.yuntongxun.ecsdk.core;

import android.text.TextUtils;
import android.util.Base64;

import com.yuntongxun.ecsdk.ECLiveChatRoom;
import com.yuntongxun.ecsdk.ECLiveChatRoomMember;
import com.yuntongxun.ecsdk.ECLiveEnums;
import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatRoomParser {


    /**
     * Logger tag for this class; the parsers pass it to logDebug when a JSONException is caught.
     */
    public final static String TAG = Logger2.getTag(ChatRoomParser.class);

    /**
     * Returns the same reference for any non-null input; only null becomes an empty string.
     */
    public static String nullToEmpty(String original) {
        return original == null ? "" : original;
    }


    public static String getSdkVersion() {
        return RetValue.formatResult(-201701, -201701);
    }

    /**
     * The debug and info wrappers add the same fixed prefix to the message; logError passes the
     * message and exception through without it.
     */
    public static void logDebug(String tag, String message) {
        Logger2.debug(tag, "Livechatroom:::::: " + message);
    }

    public static void logInfo(String tag, String message) {
        Logger2.info(tag, "Livechatroom:::::: " + message);
    }

    public static void logError(String tag, Exception e, String message) {
        Logger2.error(tag, e, message);
    }

    /**
     * Empty input yields a default room without parsing. Fields are read key by key in this order,
     * so a JSONException at onlinecount keeps creator, name, ext, announcement and pull URL
     * already set.
     */
    public static ECLiveChatRoom parseChatRoom(String json) {
        ECLiveChatRoom room = new ECLiveChatRoom();
        if(StringUtils.isEmpty(json)) {
            return room;
        }
        try {
            JSONObject object = new JSONObject(json);
            if(object.has("creator")) {
                room.creator = object.getString("creator");
            }

            if(object.has("roomnickname")) {
                room.roomName = object.getString("roomnickname");
            }
            if(object.has("roomext")) {
                String roomExt = object.getString("roomext");
                // decodeBase64 returns null for text that StringUtils.isEmpty accepts, so an empty
                // roomext leaves roomExt null rather than empty.
                room.roomExt = ((roomExt != null) ? decodeBase64(roomExt) : "") ;
            }

            if(object.has("announcement")) {
                room.announcement = object.getString("announcement");
            }
            if(object.has("broadcasturl")) {
                room.pullUrl = object.getString("broadcasturl");
            }
            if(object.has("onlinecount")) {
                room.onLineCount = object.getInt("onlinecount");
            }

            if(object.has("inallmutemode")) {
                int inmute = object.getInt("inallmutemode");
                // Only the value 1 turns all-mute on; 0, 2 or any other integer maps to OFF.
                room.mode = inmute == 1 ? ECLiveEnums.ECAllMuteMode.ECAllMuteMode_ON :
                        ECLiveEnums.ECAllMuteMode.ECAllMuteMode_OFF;
            }

        } catch (JSONException e) {
            logDebug(TAG,"parseLiveChatRoom error");
        }
        return room;
    }


    /**
     * This single-member form reads only entry time, mute duration, state and type, so userId,
     * nickName and infoExt stay at their defaults.
     */
    public static ECLiveChatRoomMember parseChatRoomMember(String json) {
        if(TextUtils.isEmpty(json)) {
            return new ECLiveChatRoomMember();
        }
        ECLiveChatRoomMember member = new ECLiveChatRoomMember();
        try {
            JSONObject object = new JSONObject(json);
            if(object.has("entertime")) {
                String time = object.getString("entertime");
                // entertime arrives as a string of epoch milliseconds; "0" also gives an empty
                // enterTime because formatTime treats zero as unset.
                member.enterTime = StringUtils.isEmpty(time) ? "" :formatTime(Long.parseLong(time));
            }
            if(object.has("muteduration")) {
                member.muteDuration = object.getInt("muteduration");
            }
            if(object.has("state")) {
                int state = object.getInt("state");
                // State 1 means muted and 3 means blacklisted; any other value, such as 2, clears
                // both flags, and the two can never both be true.
                member.isMute = state == 1;
                member.isBlack = state  == 3;
            }
            if(object.has("type")) {
                member.role = ECLiveEnums.ECRole.formatV(object.getInt("type"));
            }
        } catch (JSONException e) {
            logDebug(TAG,"parseMember error");
        }
        return member;
    }


    /**
     * Decodes with Base64.DEFAULT flags and builds the result with the platform default charset.
     */
    public static String decodeBase64(String text) {

        if(StringUtils.isEmpty(text)) {
            return null;
        }

        byte[]  decodedBytes = Base64.decode(text.getBytes(),Base64.DEFAULT);

        return new String(decodedBytes);
    }


    /**
     * Maps each element of the members array by the same rules as parseChatRoomMember, plus
     * userid, nickname and infoext. A missing key or empty array gives an empty list; a
     * JSONException on any element ends the loop, keeping only members added before it.
     */
    public static ArrayList<ECLiveChatRoomMember> parseMemberList(String json) {

        ArrayList<ECLiveChatRoomMember> members = new ArrayList<ECLiveChatRoomMember>();
       if(TextUtils.isEmpty(json)) {
            return members;
        }

        try {
            JSONObject object = new JSONObject(json);
            if(object.has("members")) {
               JSONArray memberArray = object.getJSONArray("members");
               if(memberArray != null && memberArray.length() > 0) {
                   for(int i = 0; i < memberArray.length(); i++) {
                       JSONObject objectMember= (JSONObject) memberArray.get(i);
                       ECLiveChatRoomMember member = new ECLiveChatRoomMember();

                       if(objectMember.has("userid")) {
                           member.userId = objectMember.getString("userid");
                       }

                       if(objectMember.has("entertime")) {
                           String time = objectMember.getString("entertime");
                           member.enterTime = StringUtils.isEmpty(time) ? "" : formatTime(Long.parseLong(time));
                       }

                       if(objectMember.has("infoext")) {
                           String infoext = objectMember.getString("infoext");
                           member.infoExt = (infoext != null) ? decodeBase64(infoext) : "";
                       }

                       if(objectMember.has("muteduration")) {
                           member.muteDuration = objectMember.getInt("muteduration");
                       }
                       if(objectMember.has("nickname")) {
                           member.nickName = objectMember.getString("nickname");
                       }

                       if(objectMember.has("state"))
                       {
                           int state = objectMember.getInt("state");
                           member.isMute = state == 1;
                           member.isBlack = state == 3;
                       }

                       if(objectMember.has("type")) {
                           member.role = ECLiveEnums.ECRole.formatV(objectMember.getInt("type"));
                       }
                       members.add(member);
                   }
               }
            }

        } catch (JSONException e) {
            logDebug(TAG,"parseMemberList error");
        }
        return members;
    }


    /**
     * Treats time as epoch milliseconds and formats it in the device's default time zone as
     * year-month-day hour:minute:second; 0 returns an empty string instead of the epoch date.
     */
    public static String formatTime(long time) {
        if (time == 0)
            return "";

        SimpleDateFormat sformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = new Date(time);
        return sformat.format(d);
    }
}
