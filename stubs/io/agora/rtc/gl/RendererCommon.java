// Stand-in for Agora's RTC SDK (see RtcEngine): texture matrix helpers.
package io.agora.rtc.gl;

import android.graphics.Matrix;

public final class RendererCommon {
    private RendererCommon() {
    }

    /** Turns an OpenGL 4x4 column-major texture matrix into the 3x3 graphics matrix it stands for. */
    public static Matrix convertMatrixToAndroidGraphicsMatrix(float[] matrix4x4) {
        Matrix matrix = new Matrix();
        matrix.setValues(new float[]{matrix4x4[0], matrix4x4[4], matrix4x4[12], matrix4x4[1], matrix4x4[5],
                matrix4x4[13], matrix4x4[3], matrix4x4[7], matrix4x4[15]});
        return matrix;
    }
}
