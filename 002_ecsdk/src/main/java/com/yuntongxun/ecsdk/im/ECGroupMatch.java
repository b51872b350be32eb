/*
 * Carries a group search request: a keyword string and whether it is matched against group IDs or
 * names. It passes through an Android Parcel as the keyword followed by the search type's ordinal.
 */
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

/** 根据群组ID或名称查询群组 */
public class ECGroupMatch implements Parcelable {

	private String keywords;
	private SearchType searchType;

	public static enum SearchType {
		/** 标示根据群组ID查询和根据群组名称查询 */
		GROUPID, GROUPNAME
	}

	public String getKeywords() {
		return keywords;
	}

	/**
	 * 设置关键字
	 * 
	 * @param keywords
	 */
	public void setkeywords(String keywords) {
		this.keywords = keywords;
	}

	public ECGroupMatch(SearchType type) {
		this.searchType = type;
	}

	public SearchType getSearchType() {
		return searchType;
	}

	public void setSearchType(SearchType searchType) {
		this.searchType = searchType;
	}

	private ECGroupMatch(Parcel in) {
		keywords = in.readString();
		// GROUPID is stored as 0 and GROUPNAME as 1; any other number throws
		// ArrayIndexOutOfBoundsException.
		searchType = SearchType.values()[in.readInt()];
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(keywords);
		// searchType must not be null when this runs, since ordinal() is called on it.
		dest.writeInt(searchType.ordinal());
	}

	public static final Creator<ECGroupMatch> CREATOR = new Creator<ECGroupMatch>() {

		@Override
		public ECGroupMatch createFromParcel(Parcel source) {
			return new ECGroupMatch(source);
		}

		@Override
		public ECGroupMatch[] newArray(int size) {
			return new ECGroupMatch[size];
		}
	};
}
