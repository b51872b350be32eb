/*
 * Holds a mute duration and a member state code as a Parcelable. The public constructor takes an
 * ECState and keeps only its int value. Because the no-argument constructor is private, callers
 * must supply both values. writeToParcel and the Parcel constructor write and read muteDuration
 * before state.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

public class ECLiveControlOption extends Aserialize {

    private ECLiveControlOption(){

    }
    public int muteDuration;
    public int state;

    public ECLiveControlOption(int muteDuration, ECLiveEnums.ECState state){
        this.muteDuration = muteDuration;
        // Stores getValue(), the number declared for the ECState: EC_STATE_Mute becomes 1 and
        // EC_STATE_Add_Black becomes 3.
        this.state = state.getValue();
    }

    public int getState() {
        return state;
    }

    /**
     * Takes a raw int with no range check against ECState.
     */
    public void setState(int state) {
        this.state = state;
    }

    public int getMuteDuration() {
        return muteDuration;
    }

    public void setMuteDuration(int muteDuration) {
        this.muteDuration = muteDuration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.muteDuration);
        dest.writeInt(this.state);
    }

    protected ECLiveControlOption(Parcel in) {
        this.muteDuration = in.readInt();
        this.state = in.readInt();
    }

    public static final Parcelable.Creator<ECLiveControlOption> CREATOR = new Parcelable.Creator<ECLiveControlOption>() {
        @Override
        public ECLiveControlOption createFromParcel(Parcel source) {
            return new ECLiveControlOption(source);
        }

        @Override
        public ECLiveControlOption[] newArray(int size) {
            return new ECLiveControlOption[size];
        }
    };

    @Override
    public String toString() {
        return "ECLiveControlOption{" +
                "muteDuration=" + muteDuration +
                ", state=" + state +
                '}';
    }
}
