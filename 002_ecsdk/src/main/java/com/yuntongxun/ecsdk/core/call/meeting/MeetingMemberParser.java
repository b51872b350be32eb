/*
 * Turns a JSON document holding a "members" array into a list of meeting member objects, and picks
 * the member class from the meeting type. parseMembers walks the array and passes each element,
 * re-serialized as a string, to the parser for that type. The voice and intercom parsers share
 * applyMemberType to fill the member type. A JSONException inside a per-member parser drops only
 * that member. A malformed outer document, a non-object element or a missing "members" key yields
 * null rather than a list.
 */
package com.yuntongxun.ecsdk.core.call.meeting;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.core.CallHelper;
import com.yuntongxun.ecsdk.log.ECLog;
import com.yuntongxun.ecsdk.meeting.ECMeetingMember;
import com.yuntongxun.ecsdk.meeting.ECVideoMeetingMember;
import com.yuntongxun.ecsdk.meeting.ECVoiceMeetingMember;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneMeetingMember;
import com.yuntongxun.ecsdk.core.platformtools.ECSDKUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeetingMemberParser {
	
	private static final String logTag = "ECSDK." 
			+ MeetingMemberParser.class.getSimpleName();
	
	public static List<ECMeetingMember> parseMembers(final ECMeetingManager.ECMeetingType type,
			final String jsonString) {

		// Null or empty input returns null, so callers must handle null as well as an empty list.
		if (ECSDKUtils.isNullOrNil(jsonString)) {
			return null;
		}

		try {
			final JSONObject dataJSON = new JSONObject(jsonString);
			// A missing key gives null, while a present but empty array gives an empty list.
			if (!dataJSON.has("members")) {
				return null;
			}

			JSONArray arrayJSON = dataJSON.getJSONArray("members");
			int len = arrayJSON.length();
			List<ECMeetingMember> members = new ArrayList<ECMeetingMember>();
			for (int i = 0; i < len; i++) {
				// getJSONObject throws for a non-object element, and the outer catch then turns
				// the whole call into null rather than skipping that element.
				JSONObject memberJSON = arrayJSON.getJSONObject(i);

				ECMeetingMember member = null;
				// A type matching none of the three branches leaves member null for every element,
				// so the result is an empty list.
				if (ECMeetingManager.ECMeetingType.MEETING_INTERCOM == type) {
					member = parseIntercomMember(memberJSON.toString());
					
				} else if (ECMeetingManager.ECMeetingType.MEETING_MULTI_VOICE == type) {
					member = parseVoiceMember(memberJSON.toString());
					
				} else if (ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO == type) {
	                // TODO video member JSON
				    member = parseVideoMember(memberJSON.toString());
					
				}
				
				// The per-member parsers return null on a JSONException, and the video parser
				// always does, so the list can be shorter than len; for a video meeting it is
				// empty.
				if (member != null) {
					members.add(member);
				}
				
			}

			return members;

		} catch (JSONException e) {
			// After the trace is printed, control falls through to the final return null.
			e.printStackTrace();
		}

		return null;
	}
	
	// Video members are not parsed yet, so none is returned.
	private static ECVideoMeetingMember parseVideoMember(final String jsonString) {
	    ECVideoMeetingMember videoMember = new ECVideoMeetingMember();
	    
	    return null;
	}
	
	/**
	 * The optional "member" string goes through CallHelper.filterMobileNumber, which splits it
	 * into the stored number and the isMobile flag. Absent keys leave the object's defaults. A
	 * JSONException from reading a key, or from applyMemberType, is logged and the member becomes
	 * null.
	 */
	private static ECVoiceMeetingMember parseVoiceMember(final String jsonString) {
	    
        try {
            ECVoiceMeetingMember voiceMember = new ECVoiceMeetingMember();
            final JSONObject dataJSON = new JSONObject(jsonString);
            if (dataJSON.has("member")) {
                CallHelper.MobileFilter payload = CallHelper
                        .filterMobileNumber(dataJSON.getString("member"));
                voiceMember.setNumber(payload.number);
                voiceMember.setIsMobile(payload.isMobile);
            }
            applyMemberType(voiceMember, dataJSON);
            return voiceMember;
        } catch (JSONException e) {
            ECLog.e(logTag, e, "get JSONException");
        }
        
        return null;
	}
	
	private static ECInterPhoneMeetingMember parseIntercomMember(final String jsonString) {
	    try {
	        // The object starts with an empty member string, which is replaced only when "member"
	        // is present.
	        ECInterPhoneMeetingMember intercomMember = new ECInterPhoneMeetingMember("");
	        final JSONObject dataJSON = new JSONObject(jsonString);
	        if (dataJSON.has("member")) {
	            CallHelper.MobileFilter payload = CallHelper
	                    .filterMobileNumber(dataJSON.getString("member"));
                // Only the filtered number is kept here; the filter's isMobile flag is not stored
                // on intercom members.
                intercomMember.setMember(payload.number);
	        }
	        if (dataJSON.has("mic")) {
	            int mic = dataJSON.getInt("mic");
                // Positions are 1-based here, so an index of 1 from getEnumValue selects the first
                // Mic constant.
                int ordinal = ECSDKUtils.getEnumValue(ECInterPhoneMeetingMember.Mic.values().length, mic);
                intercomMember.setMic(ECInterPhoneMeetingMember.Mic.values()[ordinal - 1]);
	        }
	        
	        // "online" is mapped to a 1-based position in the Online constants the same way "mic"
	        // is.
	        if (dataJSON.has("online")) {
                int online = dataJSON.getInt("online");
                int ordinal = ECSDKUtils.getEnumValue(ECInterPhoneMeetingMember.Mic.values().length, online);
                intercomMember.setOnline(ECInterPhoneMeetingMember.Online.values()[ordinal - 1]);
	        }
	        applyMemberType(intercomMember, dataJSON);
	        return intercomMember;
        } catch (JSONException e) {
            ECLog.e(logTag, e, "get JSONException");
        }
	    return null;
	}

    /**
     * Reads the optional "type" int and maps it through getEnumValue to a 1-based position in
     * ECMeetingMember.Type. It declares JSONException rather than catching it, so a non-numeric
     * "type" makes the caller's catch discard the whole member.
     */
    private static void applyMemberType(ECMeetingMember member,
            final JSONObject dataJSON) throws JSONException {
        if (dataJSON.has("type")) {
            int type = dataJSON.getInt("type");
            int ordinal = ECSDKUtils.getEnumValue(ECMeetingMember.Type.values().length, type);
            member.setType(ECMeetingMember.Type.values()[ordinal - 1]);
        }
    }
}
