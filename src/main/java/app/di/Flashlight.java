/*
 * Switches the camera flash into torch mode and back, holding a partial wake lock while the torch
 * is on. setFlashlight(true) delegates to turnOnTorch, which opens the camera, starts a preview on
 * a dummy texture and sets flash mode "torch". setFlashlight(false) stops and releases the camera,
 * then releases the wake lock. The wake lock is static and so shared by every Flashlight instance,
 * while each instance keeps its own camera and parameters.
 */
package app.di;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.PowerManager;

import java.io.IOException;

public final class Flashlight {
    public static PowerManager.WakeLock wakeLock;
    public final Context context;
    public Camera camera;
    public Camera.Parameters cameraParameters;

    public Flashlight(Context context) {
        this.context = context;
    }

    public final void setFlashlight(boolean on) {
        try {
            if (on) {
                turnOnTorch();
                return;
            }
            if (this.camera != null) {
                this.camera.stopPreview();
                this.camera.release();
                this.camera = null;
            }
            if (wakeLock != null) {
                wakeLock.release();
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    @SuppressLint({"NewApi"})
    public final void turnOnTorch() {
        try {
            if (wakeLock == null) {
                wakeLock = ((PowerManager) this.context.getSystemService("power")).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "NotifFlashlight:123");
                // Not reference counted, so the single release in setFlashlight undoes any number
                // of acquire calls.
                wakeLock.setReferenceCounted(false);
            }
            wakeLock.acquire();
            // Camera.open opens the first back-facing camera; any exception from here on is caught
            // and ignored by the outer catch.
            this.camera = Camera.open();
            try {
                // A dummy preview texture is required before the torch can be switched on.
                this.camera.setPreviewTexture(new SurfaceTexture(0));
            } catch (IOException unused) {
            }
            this.camera.startPreview();
            if (this.camera != null) {
                this.cameraParameters = this.camera.getParameters();
                this.cameraParameters.setFlashMode("torch");
                this.camera.setParameters(this.cameraParameters);
            }
        } catch (Exception unused2) {
        }
    }
}
