// Plain stand-in for the camera of the zxing capture helper (com.mining.app.zxing): the camera is
// a device, so its frames come from the image file named by the system property
// "zxing.frame.file" (read again for every frame). Without that property there is no camera and
// openDriver fails.
package com.mining.app.zxing.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;

public final class CameraManager {
    /** The system property naming the image file the camera sees. */
    public static final String FRAME_FILE_PROPERTY = "zxing.frame.file";

    private static CameraManager cameraManager;

    private boolean open;
    private boolean previewing;

    private CameraManager() {
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager();
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (System.getProperty(FRAME_FILE_PROPERTY) == null) {
            throw new IOException("no camera: " + FRAME_FILE_PROPERTY + " is not set");
        }
        open = true;
    }

    public void closeDriver() {
        previewing = false;
        open = false;
    }

    public void startPreview() {
        if (open) {
            previewing = true;
        }
    }

    public void stopPreview() {
        previewing = false;
    }

    /** The frame the camera sees now, or null when it is not previewing or the file can't be read. */
    public Bitmap getPreviewFrame() {
        String path = System.getProperty(FRAME_FILE_PROPERTY);
        if (!previewing || path == null || !new File(path).isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }
}
