/*
 * Describes one camera capture format (frame size, maximum frame rate, pixel format) and can be
 * passed between Android components as a Parcelable or through Java serialization.
 */
package com.yuntongxun.ecsdk.core.voip;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CaptureCapabilityAndroid
  implements Parcelable, Serializable
{
  /**
   * Parcel uses this creator to rebuild instances and arrays when unparcelling.
   */
  public static final Parcelable.Creator<CaptureCapabilityAndroid> CREATOR = new Parcelable.Creator<CaptureCapabilityAndroid>()
  {
    public final CaptureCapabilityAndroid[] newArray(int size)
    {
      return new CaptureCapabilityAndroid[size];
    }

    public final CaptureCapabilityAndroid createFromParcel(Parcel parcel)
    {
      return new CaptureCapabilityAndroid(parcel);
    }
  };
  public static final int RAW_FORMAT_NV21 = 0;
  public static final int RAW_FORMAT_RGBA = 1;
  public int height = 0;
  public int maxFPS = 0;
  /**
   * The default 0 equals RAW_FORMAT_NV21.
   */
  public int rawType = 0;
  public int width = 0;

  public CaptureCapabilityAndroid()
  {
  }

  protected CaptureCapabilityAndroid(Parcel parcel)
  {
    // Fields must be read in the same order writeToParcel writes them: width, height, maxFPS,
    // rawType.
    this.width = parcel.readInt();
    this.height = parcel.readInt();
    this.maxFPS = parcel.readInt();
    this.rawType = parcel.readInt();
  }

  public int describeContents()
  {
    return 0;
  }

  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeInt(this.width);
    parcel.writeInt(this.height);
    parcel.writeInt(this.maxFPS);
    parcel.writeInt(this.rawType);
  }
}
