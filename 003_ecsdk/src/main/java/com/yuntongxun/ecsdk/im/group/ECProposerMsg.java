/*
 * Carries a join-request notice with the applicant's id, nickname and declared text, fixed to type
 * PROPOSE. It moves these three strings after the base fields through Android Parcels.
 */
package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;

public class ECProposerMsg extends ECGroupNoticeMessage {

    /**申请人*/
    private String proposer;
    /**申请人群昵称*/
    private String nickName;
    /**声明描述*/
    private String declared;

    /**
     * Sets PROPOSE explicitly, the same value the base class writes for a null type.
     */
    public ECProposerMsg() {
        super(ECGroupMessageType.PROPOSE);
    }

    /**
     * Reads proposer, nickName, declared after the base fields, the same order writeToParcel
     * writes them. The constructor is private, so CREATOR is the only way in from a parcel.
     */
    private ECProposerMsg(Parcel in) {
        super(in);
        proposer = in.readString();
        nickName= in.readString();
        declared = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(proposer);
        parcel.writeString(nickName);
        parcel.writeString(declared);
    }

    public static final Creator<ECProposerMsg> CREATOR = new Creator<ECProposerMsg>() {
        @Override
        public ECProposerMsg createFromParcel(Parcel in) {
            return new ECProposerMsg(in);
        }

        @Override
        public ECProposerMsg[] newArray(int size) {
            return new ECProposerMsg[size];
        }
    };

    public String getProposer() {
        return proposer;
    }

    public void setProposer(String proposer) {
        this.proposer = proposer;
    }

    public String getDeclared() {
        return declared;
    }

    public void setDeclared(String declared) {
        this.declared = declared;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
    
    
}
