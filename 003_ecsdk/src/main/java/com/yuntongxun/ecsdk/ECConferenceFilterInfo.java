/*
 * Holds the optional criteria for a conference search as plain fields with getters and setters and
 * no logic. Most numeric criteria start at -1 and keyWords starts null, so a field never set still
 * holds that starting value when read.
 */
package com.yuntongxun.ecsdk;

/**
 * 搜索会议的过滤条件
 *
 * */
@SuppressWarnings("unused")
public class ECConferenceFilterInfo {

    private String keyWords;  //会议的ID或者会议名称的关键字
    /**
     * Starts at 0, not -1 like the other numeric criteria, because it has no initializer.
     */
    private int returnDuplicate; //是否过滤掉自己已经参加会议的号码
    private int size = -1; //每页返回的数量；默认-1
    private int number  = -1; //页号
    private String confRoomId = ""; //查询结果限定在指定的会议室
    /**
     * mediaType, reserveEnable and stateInProcess stay -1 until their setters are called. The
     * setters store any int without range checks.
     */
    private int mediaType = -1;
    private int reserveEnable = -1;
    private int stateInProcess = -1;

    public String getConfRoomId() {
        return confRoomId;
    }

    public void setConfRoomId(String confRoomId) {
        this.confRoomId = confRoomId;
    }

    public int getReturnDuplicate() {
        return returnDuplicate;
    }

    public void setReturnDuplicate(int returnDuplicate) {
        this.returnDuplicate = returnDuplicate;
    }

    public String getKeyWords() {
        return keyWords;
    }

    public void setKeyWords(String keyWords) {
        this.keyWords = keyWords;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getReserveEnable() {
        return reserveEnable;
    }

    public void setReserveEnable(int reserveEnable) {
        this.reserveEnable = reserveEnable;
    }

    public int getStateInProcess() {
        return stateInProcess;
    }

    public void setStateInProcess(int stateInProcess) {
        this.stateInProcess = stateInProcess;
    }

    public int getNumber(){
        return number;
    }

    public void setNumber(int number){
        this.number = number;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
