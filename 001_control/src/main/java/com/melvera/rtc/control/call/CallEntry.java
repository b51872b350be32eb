/*
 * Mutable record of one call's parties, type, meeting data and progress, with the integer states
 * it moves through. Fields are public and written directly; in this class only setState and reset
 * change them in bulk, and the query methods read mState, mIncomingCall, mMeetingNo, mMeetingType
 * and mCallType.
 */
package com.melvera.rtc.control.call;

import android.text.TextUtils;
import android.util.Log;

import com.yuntongxun.ecsdk.ECVoIPCallManager;

public class CallEntry {
    public  static final  int STATE_IDLE = 0;
    public  static final  int STATE_PROCEEDING = 1;
    public  static final  int STATE_ALERTING = 2;
    public  static final  int STATE_ANSWERED = 3;
    public  static final  int STATE_RELEASED = 4;
    public  static final  int STATE_FAILED = 5;
    public  static final  int STATE_CALL_TO_DIRECT = 6;
    public  static final  int SWITCH_TO_VOICE = 7;
    public  static final  int STATE_CALL_BACK = 8;

    public  int  errCode =200;
    public  String mUserName;
    public  String mCallNumber;
    public  String mPhoneNumber;
    public  String mMeetingNo;
    public  int mMeetingType =-1;
    public  ECVoIPCallManager.CallType mCallType;
    public  String  mCallSource;
    public  int mState =STATE_IDLE;
    public  String mCallid;
    public  boolean mIncomingCall;
    public  boolean mCallback;


    /**
     * Every state change puts errCode back to 200, so an error code must be written after setState
     * to survive. Entering STATE_RELEASED also drops mCallid; all other fields are kept.
     */
    public  void  setState(int  state){
        this.errCode  = 200;
        this.mState = state;
        if(this.mState == STATE_RELEASED){
            this.mCallid = null;
        }
    }

    /**
     * True only for mState 1 or 2; an answered call (3) returns false.
     */
    public boolean isCallProcess() {
        return this.mState == STATE_PROCEEDING || this.mState == STATE_ALERTING;
    }
    public boolean isCallIn(){
        return   this.mIncomingCall;
    }
    public boolean isCallAnswered(){
        return this.mState == STATE_ANSWERED;
    }

    public  boolean isMeetingInvite() {
        // Needs both a non-empty meeting number and a type other than -1, so mMeetingNo "123" with
        // mMeetingType -1 is not an invite.
        return !TextUtils.isEmpty(this.mMeetingNo) && mMeetingType!=-1;
    }

    public boolean isVideo() {
         return  mCallType == ECVoIPCallManager.CallType.VIDEO ;
    }

    /**
     * Returns every field to its empty value, but leaves errCode at -1 rather than the 200 that
     * setState uses.
     */
    public void  reset(){
        this.errCode = -1;
        this.mUserName = null;
        this.mCallNumber =null;
        this.mPhoneNumber =null;
        this.mMeetingNo =null;
        this.mMeetingType =-1;
        this.mCallType =null;
        this.mCallSource =null;
        this.mState =STATE_IDLE;
        this.mCallid =null;
        this.mIncomingCall =false;
        this.mCallback =false;
        this.mCallid = null;
        Log.e("CallEntry","CallEntry  reset");
    }

    @Override
    public String toString() {
        return "CallEntry{" +
                "errCode=" + errCode +
                ", mUserName='" + mUserName + '\'' +
                ", mCallNumber='" + mCallNumber + '\'' +
                ", mPhoneNumber='" + mPhoneNumber + '\'' +
                ", mMeetingNo='" + mMeetingNo + '\'' +
                ", mMeetingType=" + mMeetingType +
                ", mCallType=" + mCallType +
                ", mCallSource='" + mCallSource + '\'' +
                ", mState=" + mState +
                ", mCallid='" + mCallid + '\'' +
                ", mIncomingCall=" + mIncomingCall +
                ", mCallback=" + mCallback +
                '}';
    }
}
