/*
 * Groups the conference-related enumerations as nested types of one holder class. Several of them
 * tie each constant to a fixed integer code, held in a field and returned by getValue, so code
 * exchanged as numbers goes through getValue rather than ordinal(). The rest carry no code, so
 * only a constant's name and declaration position tell it apart.
 */
package com.yuntongxun.ecsdk;

public class ECConferenceEnums {

    /**
     * ordinal() never equals the code here: the first six codes are ordinal plus one, and the last
     * two jump to 17 and 22. Turning a code back into a constant means searching values() and
     * comparing getValue.
     */
    public enum ECConferenceNotificationType {
        ECConferenceNotificationType_Delete(1),
        ECConferenceNotificationType_Join(2) ,
        ECConferenceNotificationType_Quit(3),
        ECConferenceNotificationType_KickOut(4),
        ECConferenceNotificationType_MemberInfo(5),
        ECConferenceNotificationType_Invite(6),
        ECConferenceNotificationType_Update(17),
        ECConferenceNotificationType_MediaControl(22);
        private int price;
        ECConferenceNotificationType(int price) {
            this.price = price;
        }
        /**
         * Returns the code fixed in the constant's declaration, e.g. 17 for
         * ECConferenceNotificationType_Update.
         */
        public final int getValue(){
            return price;
        }
    }

    /**
     * Codes run from 60 to 65 in declaration order, so getValue equals ordinal() plus 60. That
     * holds only while the constants keep this order.
     */
    public enum ECConferenceDeleteNotificationType {
        ECCONTROL_DELCONF_BYUSER(60),
        ECCONTROL_DELCONF_BYIDLECONF(61),
        ECCONTROL_DELCONF_BYEXCEEDLIMIT(62) ,
        ECCONTROL_DELCONF_BYCONFLICTINCONFROOMERROR(63),
        ECCONTROL_DELCONF_BYCONFLICTINCONFROOMPRIVATE(64),
        ECCONTROL_DELCONF_BYCONFLICTINCONFROOMORGPUB(65);
        private int price;
        ECConferenceDeleteNotificationType(int price) {
            this.price = price;
        }
        public final int getValue(){
            return price;
        }
    }

    /**
     * Has no integer code, so a numeric form of these constants can only come from ordinal(),
     * which shifts if constants are reordered or inserted.
     */
    public enum ECConferenceVoiceMode {
        ECConferenceVoiceMode_OnlyBackground,
        ECConferenceVoiceMode_All,
        ECConferenceVoiceMode_None,
        ECConferenceVoiceMode_OnlyPrompt
    }
    public enum ECAccountVersion {
        ECAccountVersion_UnKnow(-1),
        ECAccountVersion_ThirdCisco(8),
        ECAccountVersion_ThirdPolycom(9),
        ECAccountVersion_ThirdSip(12);

        /**
         * Public, unlike the private code field of the enums above, so it can be read directly as
         * well as through getValue.
         */
        public int price;

        private ECAccountVersion(int price) {
            this.price = price;
        }

        public final int getValue() {
            return price;
        }
    }
    /**
     * Declaration order does not follow code order: ControlMemberDisconnect (121) sits before
     * ControlSetConfLayout (92). Sorting by ordinal() therefore does not sort by code, so look
     * constants up by getValue.
     */
    public enum ECControlMediaAction {
        ECControlMediaAction_MoreChange(-1),
        ECControlMediaAction_CloseListen(0),
        ECControlMediaAction_OpenListen(1),
        ECControlMediaAction_CloseSpeak(2),
        ECControlMediaAction_OpenSpeak(3),
        ECControlMediaAction_CloseLookVideo(10),
        ECControlMediaAction_OpenLookVideo(11),
        ECControlMediaAction_StopPublish(12),
        ECControlMediaAction_PublishVideo(13),
        ECControlMediaAction_CloseLookScreen(20),
        ECControlMediaAction_OpenLookScreen(21),
        ECControlMediaAction_CloseScreen(22),
        ECControlMediaAction_OpenScreen(23),
        ECControlMediaAction_SetRole(50),
        ECControlMediaAction_UserInfo(51),
        ECControlMediaAction_MultiMediaRemove(66),
        ECControlMediaAction_MemberQuit(67),
        ECControlAction_ConfLiveStart(69),
        ECControlAction_ConfLiveStop(70),
        ECControlAction_ConfLiveSwitch(71),
        ECControlAction_ConfLiveGetPlayUrl(72),
        ECControlAction_ConfFileChanged(75),
        ECControlAction_ConfAbstractChanged(76),
        ECControlAction_ApplyPublishVoiceByModerator(77),
        ECControlAction_AcceptPublishVoiceByModerator(78),
        ECControlAction_RejectPublishVoiceByModerator(79),
        ECControlAction_StopPublishVoiceByModerator(80),
        ECControlAction_ApplyPublishVoiceBySelf(81),
        ECControlAction_AcceptPublishVoiceBySelf(82),
        ECControlAction_RejectPublishVoiceBySelf(83),
        ECControlAction_StopPublishVoiceBySelf(84),
        ECControlAction_ControlMemberDisconnect(121),
        ECControlAction_ControlSetConfLayout(92),
        ECControlAction_CancelRaiseHandBySelf(126);


        public int price;

        private ECControlMediaAction(int price) {
            this.price = price;
        }

        /**
         * 获取枚举的值
         */
        public final int getValue() {
            return price;
        }
    }

    public enum ECAccountType {
        ECAccountType_PhoneNumber,
        ECAccountType_AppNumber
    }


    /**
     * 会议录制设置
     */
    public enum  ECRecordAction{
        /**
         * Codes come in pairs where the stop action is its record action plus one, e.g.
         * RecordScreenVideo is 20 and StopScreenVideo is 21. The first pair is 0 and 1.
         */
        ECRecordAction_RecordSound(0),
        ECRecordAction_StopSound(1),
        ECControlMediaAction_RecordCameraVideo(10),
        ECControlMediaAction_StopCameraVideo(11),
        ECControlMediaAction_RecordScreenVideo(20),
        ECControlMediaAction_StopScreenVideo(21),
        ECControlMediaAction_RecordWbss(30),
        ECControlMediaAction_StopWbss(31),
        ECControlMediaAction_RecordAll(40),
        ECControlMediaAction_StopAll(41);
        private int price;
        ECRecordAction(int price) {
            this.price = price;
        }
        public final int getValue() {
            return price;
        }
    }
    /**
     * Has no code, so a constant is identified only by its name or ordinal();
     * ECConferenceType_Sudoku is fourth, with ordinal 3.
     */
    public enum ECConferenceType {
        ECConferenceType_Temporary,
        ECConferenceType_Permanent,
        ECConferenceType_Reservation,
        ECConferenceType_Sudoku//数独
    }

    public enum ECConferenceSourceType {
        ECConferenceSourceType_Video,
        ECConferenceSourceType_Screen
    }

    public enum ECConferenceContentType {
        ECConference_ContentTypeCommon,//普通会议
        ECConference_ContentTypeEntity,//实体会议
        ECConference_ContentTypeEnterpriseCloud,//企业会议
        ECConference_ContentTypeEnterpriseEntity;//企业实体会议
    }

    public enum ECConfAbstractType {
        ECConfAbstractType_Private,
        ECConfAbstractType_Public;
    }

    public enum ECConferenceAutoLive {
        KAutoLiveDisable,
        KAutoLiveEnable;
    }
    /**
     * Three search scopes with no codes; their ordinals are 0, 1 and 2 in declaration order.
     */
    public enum ECSearchType {
        SELF,
        JOINED,
        ABOUT;
    }
}
