/*
 * Plain mutable holder pairing a call ID with an integer num, exposed only through getters and
 * setters without validation.
 */
package com.yuntongxun.ecsdk.core.call;

/**
 * 通话录音实体
 */
public class RecordVo {
    
    private String callid;// 通话ID(唯一标示一路通话)
    
    private int num;

    public String getCallid() {
        return callid;
    }

    public void setCallid(String callid) {
        this.callid = callid;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
    
    

}
