/*
 * Groups the enums used for live chat rooms: member role, notice type, all-mute mode, notify
 * option and member state. Each constant carries an integer code exposed through a public field
 * and an accessor. Each enum has a static decoder that turns a received code back into a constant.
 * The decoders never return null; an unmatched code falls back to a default constant that differs
 * per enum.
 */
package com.yuntongxun.ecsdk;

public class ECLiveEnums {
	
	/**
	 * 成员角色
	 *
	 */
	public enum ECRole {
		ECRole_CREATE(1), ECRole_Manager(2), ECRole_Member(3);
		
		public int value;
		
		private ECRole(int value) {
			this.value = value;
		}
		
		public final int value() {
			return this.value;
		}
		
		/**
		 * Codes 1 and 2 map to creator and manager; any other code, e.g. 0 or 5, becomes
		 * ECRole_Member.
		 */
		public static ECRole formatV(int value) {
			if(value == 1) {
				return ECRole_CREATE;
			}else if(value == 2) {
				return ECRole_Manager;
			}
			return ECRole_Member;
		}
	}
	
	/**
	 * 通知类型
	 *
	 */
	public enum ECNoticeType {
		None(0),
		/**
		 * 加入聊天组
		 */
		Join(1),
		/**
		 * 修改聊天组信息
		 */
		ModifyRoomInfo(2),
		/**
		 * 设置成员角色
		 */
		SetMemberRole(3),
		/**
		 * 踢用户通知
		 */
		KickMember(4),
		/**
		 * 退出聊天组
		 */
		Exit(5),
		/**
		 * 全员禁言
		 */
		AllMute(6),
		/**
		 * 取消全员禁言
		 */
		CancelAllMute(7),
		/**
		 * 成员禁言
		 */
		MemberMute(8),
		/**
		 * 取消成员禁言
		 */
		CancelMemberMute(9),
		/**
		 * 成员加入黑名单
		 */
		MemberBlack(10),
		/**
		 * 成员移除黑名单
		 */
		CancelMemberBlack(11),
		/**
		 * 群解散通知
		 */
		RoomClosed(12);
		
		public int v;
		
		private ECNoticeType(int v) {
			this.v = v;
		}
		
		public final int value() {
			return v;
		}
		
		/**
		 * Starts from None, so codes outside 1 to 12, such as 0 or 13, return None.
		 */
		public static ECNoticeType parseType(int v) {
			ECNoticeType type = ECNoticeType.None;
			switch (v) {
			case 1:
				type = ECNoticeType.Join;
				break;
			case 2:
				type = ECNoticeType.ModifyRoomInfo;
				break;
			case 3:
				type = ECNoticeType.SetMemberRole;
				break;
			case 4:
				type = ECNoticeType.KickMember;
				break;
			case 5:
				type = ECNoticeType.Exit;
				break;
			case 6:
				type = ECNoticeType.AllMute;
				break;
			case 7:
				type = ECNoticeType.CancelAllMute;
				break;
			case 8:
				type = ECNoticeType.MemberMute;
				break;
			case 9:
				type = ECNoticeType.CancelMemberMute;
				break;
			case 10:
				type = ECNoticeType.MemberBlack;
				break;
			case 11:
				type = ECNoticeType.CancelMemberBlack;
				break;
			case 12:
				type = ECNoticeType.RoomClosed;
				break;
			}
			
			return type;
		}
	}
	
	public enum ECAllMuteMode {
		
		ECAllMuteMode_OFF(1), ECAllMuteMode_ON(2);
		
		public int mode;
		
		private ECAllMuteMode(int mode) {
			this.mode = mode;
		}
		
		
		public final int value() {
			return mode;
		}
		
		/**
		 * Package-private; 1 decodes as OFF and every other code, 0 included, as ON.
		 */
		static ECAllMuteMode from(int mode) {
			if(mode == 1) {
				return ECAllMuteMode_OFF;
			}else {
				return ECAllMuteMode_ON;
			}
		}
	}
	
	
	/**
	 * 通知开关
	 *
	 */
	public enum ECNotifyOption {
		
		ECNotifyOption_OFF(1), ECNotifyOption_ON(2);
		
		public int value;
		
		private ECNotifyOption(int value) {
			this.value = value;
		}
		
		
		public final int value() {
			return value;
		}
		
		/**
		 * Same rule as the mute decoder: only 1 means OFF, e.g. 3 returns ECNotifyOption_ON.
		 */
		static ECNotifyOption format(int value) {
			if(value == 1) {
				return ECNotifyOption_OFF;
			}else {
				return ECNotifyOption_ON;
			}
		}
	}

	
	public enum ECState {
		EC_STATE_None(0), EC_STATE_Mute(1), EC_STATE_Cancel_Mute(2), EC_STATE_Add_Black(3), EC_STATE_Cancel_Black(4);
		public int value;

		private ECState(int value) {
			this.value = value;
		}

		public final int getValue() {
			return value;
		}

		/**
		 * Codes 1 through 4 map to their states; anything else, e.g. -1, stays EC_STATE_None.
		 */
		static ECState formatV(int value) {
			ECState state = ECState.EC_STATE_None;
			if (value == 1) {
				state = ECState.EC_STATE_Mute;
			} else if (value == 2) {
				state = ECState.EC_STATE_Cancel_Mute;
			} else if (value == 3) {
				state = ECState.EC_STATE_Add_Black;
			} else if (value == 4) {
				state = ECState.EC_STATE_Cancel_Black;
			} 
			return state;
		}

	}
}
