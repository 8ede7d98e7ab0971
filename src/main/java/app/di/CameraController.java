/*
 * Holds a Camera and releases it on request, printing and otherwise ignoring any error from
 * stopping the preview or releasing.
 */
package app.di;

import android.content.Context;
import android.hardware.Camera;

public final class CameraController {
    public static boolean initialized;
    public Camera camera;

    public CameraController(Context context) {
    }

    public final void releaseCamera() {
        try {
            if (this.camera != null) {
                this.camera.stopPreview();
                this.camera.release();
                // Clearing the field lets a repeated call skip the release.
                this.camera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
