/*
 * Scans QR codes from the camera: preview frames are decoded one at a time on a background
 * HandlerThread, and the text is returned to the caller. The camera opens only once a surface
 * exists, so both onResume and surfaceCreated call startCamera, and it returns early until the
 * surface is ready. On API 23 and above, the camera permission is requested first, and a grant
 * re-enters startCamera. Decode results come back on the UI thread, where a failed frame asks for
 * the next one. Results that arrive after the camera is released are dropped.
 */
package com.elvitro.ilamp.ui.qrcode;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * Scans a QR code from the camera preview and returns its text to the caller as the
 * "result" extra with RESULT_OK.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Matched in onRequestPermissionsResult to recognise the answer to this activity's own
     * request.
     */
    private static final int REQUEST_CAMERA = 1;

    /**
     * Used only on the decode thread. Hints are set once in onCreate and its state is reset after
     * every frame.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private SurfaceView surfaceView;
    /**
     * Set by the surface callbacks. setPreviewDisplay needs a created surface, so startCamera
     * waits on this flag.
     */
    private boolean hasSurface;
    private Camera camera;
    /**
     * Read when the camera opens and copied into each decode task, because the raw frame bytes
     * carry no size of their own.
     */
    private int previewWidth, previewHeight;
    /**
     * A new thread is created in each onResume and quit in each onPause, so decodeHandler always
     * points at the current thread.
     */
    private HandlerThread decodeThread;
    private Handler decodeHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Limits the reader to QR codes so it does not try other barcode formats on every frame.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
        surfaceView = new SurfaceView(this);
        setContentView(surfaceView);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        decodeThread = new HandlerThread("qr-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        // Returns without opening the camera if the surface is not created yet; surfaceCreated
        // then starts it.
        startCamera();
    }

    @Override
    protected void onPause() {
        // The camera is stopped before the thread quits, which clears the preview callback so no
        // new frame is posted to a dead looper.
        stopCamera();
        decodeThread.quit();
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        startCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
        stopCamera();
    }

    private void startCamera() {
        // camera != null stops a second open when both onResume and surfaceCreated arrive;
        // isFinishing stops a reopen while the activity closes.
        if (camera != null || !hasSurface || isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 23
                && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Returns now; startCamera runs again from onRequestPermissionsResult if the
            // permission is granted.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            return;
        }
        try {
            camera = Camera.open();
            // The default preview format is NV21, whose first width*height bytes are the luminance
            // plane that decode reads.
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewWidth = size.width;
            previewHeight = size.height;
            // Rotates only the on-screen preview for portrait. Frame bytes stay in sensor
            // orientation, so decode uses the unrotated size.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
            // Delivers just the next frame; onDecoded re-arms it after a frame fails, so at most
            // one frame is being decoded at a time.
            camera.setOneShotPreviewCallback(this);
        } catch (IOException | RuntimeException e) {
            // Releases a camera that opened but failed later in setup, then shows a toast and
            // closes the screen.
            stopCamera();
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void stopCamera() {
        if (camera != null) {
            // Cleared before release so no callback reaches a camera that is being torn down.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // An empty grantResults (an interrupted request) is treated like a denial and closes the
        // screen.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCamera();
        } else {
            finish();
        }
    }

    /** One frame at a time: the next frame is asked for once this one is decoded. */
    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // Size is copied now so the task uses the values that match this frame.
        final int width = previewWidth, height = previewHeight;
        decodeHandler.post(() -> decode(data, width, height));
    }

    private void decode(byte[] data, int width, int height) {
        String text = null;
        try {
            PlanarYUVLuminanceSource source =
                    new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            text = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            // no QR code in this frame
        } finally {
            // Runs on success and on failure alike, so one frame's state never carries into the
            // next.
            reader.reset();
        }
        final String result = text;
        // The result goes back to the UI thread, because onDecoded reads and re-arms the camera
        // that UI-thread code also releases.
        runOnUiThread(() -> onDecoded(result));
    }

    private void onDecoded(String text) {
        // A null camera means the screen was paused or its surface was destroyed while this frame
        // was decoding, so the result is ignored.
        if (camera == null) {
            return;
        }
        if (text == null) {
            // No QR code was found, so the next preview frame is requested.
            camera.setOneShotPreviewCallback(this);
            return;
        }
        Intent data = new Intent();
        data.putExtra("result", text);
        setResult(RESULT_OK, data);
        finish();
    }
}
