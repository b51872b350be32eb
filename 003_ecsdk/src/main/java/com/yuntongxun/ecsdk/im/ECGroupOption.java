/*
 * Holds one group's options (a group id, a Rule and an ApplePush setting) and moves them across
 * Android Parcels. Both enums default to NORMAL and PUSH at construction. writeToParcel
 * substitutes those same defaults for null, so the reading constructor always finds a constant
 * name it can pass to valueOf.
 */
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 群组禁言选项设定.
 *
 */
public class ECGroupOption implements Parcelable {

    /**
     * 群组禁言设置
     * NONE - 无禁言
     * NORMAL - 普通
     * SILENCE -禁言
     *
     */
    public static enum Rule {
        NONE,

        NORMAL,

        SILENCE
    }

    /***
     * PUSH 推送
     * UN_PUSH 不推送
     * NONE 无
     *
     */
    public static enum ApplePush {
        NONE,

        PUSH,

        UN_PUSH
    }

    private String groupId;

    private Rule rule = Rule.NORMAL;

    private ApplePush push = ApplePush.PUSH;

    public ECGroupOption() {
    }

    /**
     * The enums keep their NORMAL and PUSH defaults here; only the group id is taken from the
     * caller.
     */
    public ECGroupOption(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public Rule getRule() {
        return rule;
    }

    public void setRule(Rule rule) {
        this.rule = rule;
    }

    public ApplePush getPush() {
        return push;
    }

    public void setPush(ApplePush push) {
        this.push = push;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.groupId);
        // A null rule is written as NORMAL, so setRule(null) followed by a parcel round trip
        // yields NORMAL, not null; push is handled the same way with PUSH.
        if(rule == null) {
            dest.writeString(Rule.NORMAL.name());
        }else {
            dest.writeString(rule.name());
        }

        if(push == null) {
            dest.writeString(ApplePush.PUSH.name());
        }else {
            dest.writeString(push.name());
        }

    }

    /**
     * Reads groupId, the rule name and the push name in the order writeToParcel writes them. Enums
     * travel as their name() strings, so valueOf throws IllegalArgumentException if the name is
     * not a current constant.
     */
    private ECGroupOption(Parcel in) {
        this.groupId = in.readString();
        this.rule = Rule.valueOf(in.readString());
        this.push = ApplePush.valueOf(in.readString());
    }

    public static final Creator<ECGroupOption> CREATOR = new Creator<ECGroupOption>() {

        @Override
        public ECGroupOption createFromParcel(Parcel source) {
            return new ECGroupOption(source);
        }

        @Override
        public ECGroupOption[] newArray(int size) {
            return new ECGroupOption[size];
        }
    };
}
