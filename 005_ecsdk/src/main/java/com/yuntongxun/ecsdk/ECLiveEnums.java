/*
 * Groups the integer-coded enums used by the live chat room classes: member state, role, notice
 * type, all-mute mode and notification option. Each constant carries a number given in its
 * declaration and exposed through value() or getValue(). Only ECRole and ECNoticeType convert
 * numbers back, and both fall back to a default instead of failing on an unknown number.
 * ECLiveControlOption, ECLiveChatRoomModifyBuilder and ECLiveNotifyWrapper keep these numbers,
 * while ECLiveChatRoomMember parcels ECRole and ECState by ordinal.
 */
package com.yuntongxun.ecsdk;

public class ECLiveEnums {

    public enum ECState {
        /**
         * 未禁言未拉黑
         */
        EC_STATE_None(0),
        /**
         * 禁言
         */
        EC_STATE_Mute(1),
        /**
         * 取消禁言
         */
        EC_STATE_Cancel_Mute(2),
        /**
         * 拉黑
         */
        EC_STATE_Add_Black(3),
        /**
         * 取消拉黑
         */
        EC_STATE_Cancel_Black(4);
        /**
         * For ECState the numbers 0 to 4 follow the declaration order, so value and ordinal
         * coincide; inserting a constant in the middle would separate them.
         */
        public int value;

        ECState(int v) {
            this.value = v;
        }

        public final int getValue(){
            return value;
        }
    }

    //直播角色/权限
    public enum ECRole {
        /**
         * 创建者
         */
        ECRole_CREATE(1),
        /**
         * 管理员
         */
        ECRole_Manager(2),
        /**
         * 成员
         */
        ECRole_Member(3);

        /**
         * Role numbers start at 1, one above the ordinal: ECRole_Member has value 3 and ordinal 2.
         */
        public int value;

        ECRole(int v) {
            this.value = v;
        }

        public final int value() {
            return value;
        }

        /**
         * Maps 1 to the creator and 2 to the manager; every other number, including 0 and
         * negatives, becomes ECRole_Member.
         */
        public static ECRole formatV(int r) {
            if (r == 1) return ECRole_CREATE;
            else if (r == 2) return ECRole_Manager;
            else return ECRole_Member;
        }
    }

    //互动直播消息类型
    public enum ECNoticeType {
        /**
         * None
         */
        None(0),
        /**
         * 成员加入直播
         */
        Join(1),
        /**
         * 修改聊天室信息
         */
        ModifyRoomInfo(2),
        /**
         * 设置权限
         */
        SetMemberRole(3),
        /**
         * 移除成员
         */
        KickMember(4),
        /**
         * 通知退出
         */
        Exit(5),
        /**
         * 全员禁言的通知
         */
        AllMute(6),
        /**
         * 全员取消禁言的通知
         */
        CancelAllMute(7),
        /**
         * 禁言单个用户
         */
        MemberMute(8),
        /**
         * 取消禁言用户
         */
        CancelMemberMute(9),
        /**
         * 拉黑成员
         */
        MemberBlack(10),
        /**
         * 取消拉黑成员
         */
        CancelMemberBlack(11),
        /**
         * 聊天室销毁
         */
        RoomClosed(12);

        public int v;

        ECNoticeType(int v) {
            this.v = v;
        }

        public final int value() {
            return v;
        }

        /**
         * The default label shares its branch with case 0, so any number outside 0 to 12, such as
         * 13 or -1, yields None rather than throwing.
         */
        public static ECNoticeType parseType(int t) {
            switch (t) {
                default:
                case 0:
                    return None;
                case 1:
                    return Join;
                case 2:
                    return ModifyRoomInfo;
                case 3:
                    return SetMemberRole;
                case 4:
                    return KickMember;
                case 5:
                    return Exit;
                case 6:
                    return AllMute;
                case 7:
                    return CancelAllMute;
                case 8:
                    return MemberMute;
                case 9:
                    return CancelMemberMute;
                case 10:
                    return MemberBlack;
                case 11:
                    return CancelMemberBlack;
                case 12:
                    return RoomClosed;
            }
        }
    }

    public enum ECAllMuteMode {
        /**
         * 禁止全员禁言
         */
        ECAllMuteMode_OFF(1),
        /**
         * 启用全员禁言
         */
        ECAllMuteMode_ON(2);

        /**
         * Off is 1 and on is 2, so 0 matches no constant.
         */
        public int mode;

        ECAllMuteMode(int mode) {
            this.mode = mode;
        }

        public final int value() {
            return this.mode;
        }
    }

    //接收通知开关
    public enum ECNotifyOption{
        /**关闭**/
        ECNotifyOption_OFF(1),
        /**开启**/
        ECNotifyOption_ON(2);

        /**
         * Uses the same scheme as ECAllMuteMode, 1 for off and 2 for on, and has no reverse lookup
         * from the number.
         */
        public int value;

        ECNotifyOption(int value){
            this.value = value;
        }

        public final int value(){
            return this.value;
        }
    }

}
