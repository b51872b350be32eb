/*
 * Bundles paging criteria for meeting queries: a start page, a page size and an ascending flag. It
 * parcels page and pageSize as ints and isAsc as one byte, and the protected constructor reads
 * them back in that order.
 */
package com.yuntongxun.ecsdk.meeting;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分页查询条件
 */
public class ECMeetingPageMatch implements Parcelable {
    /**
     * 起始页
     */
    private int page;
    /***
     * 分页大小
     */
    private int pageSize;
    /**
     * 是否升序，false 时降序
     */
    private boolean isAsc;

    public boolean isAsc() {
        return isAsc;
    }

    public void setIsAsc(boolean isAsc) {
        this.isAsc = isAsc;
    }

    public int getPage() {
        return page;
    }

    /**
     * No range check: zero or negative pages and sizes are stored and parcelled unchanged.
     */
    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.page);
        dest.writeInt(this.pageSize);
        dest.writeByte(this.isAsc ? (byte) 1 : (byte) 0);
    }

    public ECMeetingPageMatch() {
    }

    /**
     * isAsc comes back true for any nonzero byte, while the writer only emits 1 or 0.
     */
    protected ECMeetingPageMatch(Parcel in) {
        this.page = in.readInt();
        this.pageSize = in.readInt();
        this.isAsc = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ECMeetingPageMatch> CREATOR = new Parcelable.Creator<ECMeetingPageMatch>() {
        @Override
        public ECMeetingPageMatch createFromParcel(Parcel source) {
            return new ECMeetingPageMatch(source);
        }

        @Override
        public ECMeetingPageMatch[] newArray(int size) {
            return new ECMeetingPageMatch[size];
        }
    };
}
