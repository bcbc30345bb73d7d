// Plain stand-in for the decode loop of the zxing capture helper (com.mining.app.zxing): on the
// main looper it takes the camera's frame, decodes it with ZXing core (MultiFormatReader over the
// bitmap's pixels) and hands a found code to MipcaActivityCapture.handleDecode(result, bitmap).
// When no code is found it looks at the next frame FRAME_INTERVAL_MILLIS later, as a camera does.
package com.mining.app.zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calritra.yuqiling.buletooth.activity.MipcaActivityCapture;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.mining.app.zxing.camera.CameraManager;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Decodes on the main looper and re-reads a single frame every 500 ms until a code is found. The
 * zxing capture helper's handler instead decodes live camera preview frames on a separate decode
 * thread and reports success or failure back by message.
 */
public final class CaptureHandler extends Handler {
    public static final long FRAME_INTERVAL_MILLIS = 500;
    private static final int DECODE = 1;

    private final MipcaActivityCapture activity;
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean running = true;

    public CaptureHandler(MipcaActivityCapture activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        CameraManager.get().startPreview();
        activity.drawViewfinder();
        sendEmptyMessage(DECODE);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what != DECODE || !running) {
            return;
        }
        Bitmap frame = CameraManager.get().getPreviewFrame();
        Result result = frame == null ? null : decode(frame);
        if (result != null) {
            running = false;
            activity.handleDecode(result, frame);
        } else {
            sendEmptyMessageDelayed(DECODE, FRAME_INTERVAL_MILLIS);
        }
    }

    private Result decode(Bitmap frame) {
        int width = frame.getWidth(), height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
        } catch (NotFoundException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    public void quitSynchronously() {
        running = false;
        CameraManager.get().stopPreview();
        removeMessages(DECODE);
    }
}
