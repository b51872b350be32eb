// Stand-in for org.webrtc.RendererCommon (WebRTC; served only as Android AARs with native libraries).
// Compile-time replacement written from this project's renderers: their events, the drawer type, the
// scaling types and the layout measure that fits a frame into a view.
package org.webrtc;

import android.graphics.Point;
import android.view.View;

public class RendererCommon {

    public interface RendererEvents {
        void onFirstFrameRendered();

        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
    }

    /**
     * Empty here; WebRTC's drawer declares drawOes, drawRgb, drawYuv and release.
     */
    public interface GlDrawer {
    }

    /**
     * WebRTC also has SCALE_ASPECT_BALANCED, which this stub lacks.
     */
    public enum ScalingType {
        SCALE_ASPECT_FIT,
        SCALE_ASPECT_FILL
    }

    /**
     * Measures a view for a frame of the given rotated size: ASPECT_FIT shrinks one side so the whole
     * frame shows, ASPECT_FILL keeps the space offered. The type for a frame whose orientation matches
     * the view's is used when the frame and the space are both portrait or both landscape.
     */
    public static class VideoLayoutMeasure {
        private ScalingType scalingTypeMatchOrientation = ScalingType.SCALE_ASPECT_FIT;
        private ScalingType scalingTypeMismatchOrientation = ScalingType.SCALE_ASPECT_FIT;

        public void setScalingType(ScalingType scalingType) {
            setScalingType(scalingType, scalingType);
        }

        public void setScalingType(ScalingType matchOrientation, ScalingType mismatchOrientation) {
            this.scalingTypeMatchOrientation = matchOrientation;
            this.scalingTypeMismatchOrientation = mismatchOrientation;
        }

        public Point measure(int widthSpec, int heightSpec, int frameWidth, int frameHeight) {
            int maxWidth = View.getDefaultSize(Integer.MAX_VALUE, widthSpec);
            int maxHeight = View.getDefaultSize(Integer.MAX_VALUE, heightSpec);
            if (frameWidth == 0 || frameHeight == 0 || maxWidth == 0 || maxHeight == 0) {
                return new Point(maxWidth, maxHeight);
            }
            boolean frameLandscape = frameWidth > frameHeight;
            boolean viewLandscape = maxWidth > maxHeight;
            ScalingType type = frameLandscape == viewLandscape
                    ? scalingTypeMatchOrientation : scalingTypeMismatchOrientation;
            Point size = new Point(maxWidth, maxHeight);
            if (type == ScalingType.SCALE_ASPECT_FIT) {
                float frameAspect = frameWidth / (float) frameHeight;
                if (maxWidth / (float) maxHeight > frameAspect) {
                    size.x = Math.round(maxHeight * frameAspect);
                } else {
                    size.y = Math.round(maxWidth / frameAspect);
                }
            }
            // A side the parent fixes exactly keeps the parent's size.
            if (View.MeasureSpec.getMode(widthSpec) == View.MeasureSpec.EXACTLY) {
                size.x = maxWidth;
            }
            if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.EXACTLY) {
                size.y = maxHeight;
            }
            return size;
        }
    }
}
