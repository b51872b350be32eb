/*
 * Holds a link-preview message body: a title, a description, a link and a thumbnail URL, added on
 * top of the file body fields that the base class carries. Parcelling writes the file body first
 * through super and then the four strings. The Parcel constructor, reached from CREATOR, reads
 * them back in that exact order, so a new field must be appended at the same spot in both methods.
 * toString prints only the four preview fields, not the file body fields.
 */
package com.yuntongxun.ecsdk.im;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 链接预览 (富文本) 消息体: 标题、描述、链接和缩略图. 缩略图文件本身按文件消息上传下载.
 */
public class ECPreviewMessageBody extends ECFileMessageBody {

    /** 标题 */
    private String title;

    /** 描述内容 */
    private String descContent;

    /** 链接地址 */
    private String url;

    /** 缩略图地址 */
    private String thumbnailFileUrl;

    /**
     * None of the preview fields is set here; all four stay null until their setters run.
     */
    public ECPreviewMessageBody() {
        super();
    }

    /**
     * The file body fields come first, read by super(in), then title, descContent, url and
     * thumbnailFileUrl in the order writeToParcel writes them.
     */
    protected ECPreviewMessageBody(Parcel in) {
        super(in);
        title = in.readString();
        descContent = in.readString();
        url = in.readString();
        thumbnailFileUrl = in.readString();
    }

    public static final Parcelable.Creator<ECPreviewMessageBody> CREATOR = new Parcelable.Creator<ECPreviewMessageBody>() {

        @Override
        public ECPreviewMessageBody createFromParcel(Parcel source) {
            return new ECPreviewMessageBody(source);
        }

        @Override
        public ECPreviewMessageBody[] newArray(int size) {
            return new ECPreviewMessageBody[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescContent() {
        return descContent;
    }

    public void setDescContent(String descContent) {
        this.descContent = descContent;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnailFileUrl() {
        return thumbnailFileUrl;
    }

    public void setThumbnailFileUrl(String thumbnailFileUrl) {
        this.thumbnailFileUrl = thumbnailFileUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This call must stay first, because the Parcel constructor calls super(in) before reading
        // title, so the base body fields lead the parcel.
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(descContent);
        dest.writeString(url);
        dest.writeString(thumbnailFileUrl);
    }

    @Override
    public String toString() {
        // A null field prints as the text null inside the quotes, for example title='null'.
        return "ECPreviewMessageBody{" +
                "title='" + title + '\'' +
                ", descContent='" + descContent + '\'' +
                ", url='" + url + '\'' +
                ", thumbnailFileUrl='" + thumbnailFileUrl + '\'' +
                '}';
    }
}
