package com.yuntongxun.ecsdk.core.video;

import android.graphics.SurfaceTexture;

public class YuntxSurfaceTexture extends SurfaceTexture {
    /**
     * The no-argument form binds the texture to texture name 0.
     */
    public YuntxSurfaceTexture(){
        this(0);
    }

    public YuntxSurfaceTexture(int texName){
        super(texName);
    }
}
