/*
 * Holds the paging details of a meeting query result: page number, page size, total pages, total
 * records and sort direction, and moves them across a Parcel. It has no superclass part, so
 * writeToParcel and the Parcel constructor handle only these five values. Both sides use the same
 * order.
 */
package com.yuntongxun.ecsdk.meeting.voice;

import android.os.Parcel;
import android.os.Parcelable;

public class ECMeetingPageMatchResult implements Parcelable {

    private int page;
    private int pageSize;
    //总页数
    private int totalpage;
    //查询到的所有记录
    private int totalrecords;
    //是否升序
    private boolean isAsc;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotalpage() {
        return totalpage;
    }

    public void setTotalpage(int totalpage) {
        this.totalpage = totalpage;
    }

    public int getTotalrecords() {
        return totalrecords;
    }

    public void setTotalrecords(int totalrecords) {
        this.totalrecords = totalrecords;
    }

    public boolean isAsc() {
        return isAsc;
    }

    public void setIsAsc(boolean isAsc) {
        this.isAsc = isAsc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(page);
        dest.writeInt(pageSize);
        dest.writeInt(totalpage);
        dest.writeInt(totalrecords);
        // isAsc is written as one byte, 1 or 0, and the Parcel constructor turns any nonzero byte
        // back into true.
        dest.writeByte(isAsc ? (byte)1 : 0);
    }

    public ECMeetingPageMatchResult() {
    }

    /**
     * Reads four ints and then one byte, matching writeToParcel. Swapping two reads would move
     * values between fields; for example, reading totalpage before pageSize would put the total
     * page count into pageSize.
     */
    protected ECMeetingPageMatchResult(Parcel in) {
        page = in.readInt();
        pageSize = in.readInt();
        totalpage = in.readInt();
        totalrecords = in.readInt();
        isAsc = in.readByte() != 0;
    }

    public static final Creator<ECMeetingPageMatchResult> CREATOR = new Creator<ECMeetingPageMatchResult>() {
        @Override
        public ECMeetingPageMatchResult createFromParcel(Parcel source) {
            return new ECMeetingPageMatchResult(source);
        }

        @Override
        public ECMeetingPageMatchResult[] newArray(int size) {
            return new ECMeetingPageMatchResult[size];
        }
    };
}
