package com.yuntongxun.ecsdk.core.voip;

/**
 * The audio device's playout stream, as the call setup service reads it.
 */
public interface IStreamType {

    /**
     * @return the stream type of the playout track, 0 when there is no track
     */
    int getTrackStreamType();
}
