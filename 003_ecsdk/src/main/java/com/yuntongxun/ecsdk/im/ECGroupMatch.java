/*
 * Search request for groups: a keyword, whether to match on group ID or group name, and the page
 * number and page size of the results. It is built with a search type and starts on page 1. It
 * crosses process boundaries as a Parcel, written and read in the order keywords, search-type
 * name, page size, page number.
 */
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 群组匹配规则
 *
 */
public class ECGroupMatch implements Parcelable {


    /**
     * 当前页数
     */
    private int pageNo;
    /**
     * 每页显示的条数
     */
    private int pageSize;

    /**
     * 匹配找群的关键字
     */
    private String keywords;
    /**
     * 搜索类型
     */
    private SearchType searchType;


    public String getKeywords() {
        return keywords;
    }

    /**
     * Lower-case variant that simply delegates to setKeywords; both set the same field.
     */
    public void setkeywords(String mKeywords) {
        this.setKeywords(mKeywords);
    }

    public void setKeywords(String mKeywords) {
        this.keywords = mKeywords;
    }


    /**
     * pageNo starts at 1, while pageSize stays 0 until setPageSize is called.
     */
    public ECGroupMatch(SearchType searchType) {
        this.searchType = searchType;
        this.pageNo = 1;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public SearchType getSearchType() {
        return searchType;
    }

    public void setSearchType(SearchType searchType) {
        this.searchType = searchType;
    }


    private ECGroupMatch(Parcel source) {
        keywords = source.readString();
        // valueOf needs the exact constant name, so renaming a SearchType constant makes reading
        // throw IllegalArgumentException.
        searchType = SearchType.valueOf(source.readString());
        pageSize = source.readInt();
        pageNo = source.readInt();
    }

    public static final Creator<ECGroupMatch> CREATOR = new Creator<ECGroupMatch>() {

        @Override
        public ECGroupMatch createFromParcel(Parcel in) {
            return new ECGroupMatch(in);
        }

        @Override
        public ECGroupMatch[] newArray(int size) {
            return new ECGroupMatch[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(keywords);
        // A null search type is sent as GROUPID, so it reads back as a group-ID search.
        if (searchType == null)
            dest.writeString(SearchType.GROUPID.name());
        else
            dest.writeString(searchType.name());

        dest.writeInt(pageSize);
        dest.writeInt(pageNo);
    }


    public enum SearchType {

        GROUPID,

        GROUPNAME
    }
}
