// Stand-in for the vendor's WebRTC GlRectDrawer, imported from com.yuntongxun.ecsdk.core.gl (a
// repackaged part of its WebRTC build, an Android AAR with native libraries, not in this tree). The
// project only creates the default drawer and hands it to SurfaceEglRenderer.
package com.yuntongxun.ecsdk.core.gl;

import org.webrtc.RendererCommon;

/**
 * Draws nothing, unlike WebRTC's shader drawer.
 */
public class GlRectDrawer implements RendererCommon.GlDrawer {
    public GlRectDrawer() {
    }
}
