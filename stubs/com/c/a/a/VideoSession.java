/* Stand-in for the Qupai recorder SDK's VideoSession (not served), under the name RecordManager calls: a recording
 * device. start() opens its recorder screen (RecorderActivity, to be declared in the manifest) for a result. The
 * camera is a video file named by the system property ilamp.record.video; without one the recording is cancelled
 * (no result data). A recording is answered with the Qupai result bundle "qupai.edit.result": "path", "thumbnail"
 * (one cover frame, when one can be taken) and "duration" (ms). */
package com.c.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;

import com.duanqu.qupai.engine.session.ProjectOptions;
import com.duanqu.qupai.engine.session.UISettings;
import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class VideoSession {

    private final Context context;
    private final VideoSessionCreateInfo createInfo;
    private final ProjectOptions projectOptions;
    private final UISettings uiSettings;
    private boolean prepared;

    public VideoSession(Context context, VideoSessionCreateInfo createInfo, ProjectOptions projectOptions,
                        UISettings uiSettings) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.createInfo = createInfo;
        this.projectOptions = projectOptions;
        this.uiSettings = uiSettings;
    }

    public void prepare() {
        prepared = true;
    }

    public void start(Activity host, int requestCode, boolean startCamera) {
        if (!prepared) {
            throw new IllegalStateException("prepare() was not called");
        }
        host.startActivityForResult(new Intent(host, RecorderActivity.class), requestCode);
    }

    /** The recorder screen: "records" the configured video and answers at once. */
    public static class RecorderActivity extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            String source = System.getProperty("ilamp.record.video");
            File video = source == null ? null : new File(source);
            if (video == null || !video.isFile()) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }

            Bundle result = new Bundle();
            result.putString("path", video.getAbsolutePath());
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(video.getAbsolutePath());
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                result.putLong("duration", duration == null ? 0 : Long.parseLong(duration));
                File thumbnail = saveThumbnail(retriever.getFrameAtTime(), video);
                if (thumbnail != null) {
                    result.putStringArray("thumbnail", new String[]{thumbnail.getAbsolutePath()});
                }
            } catch (RuntimeException e) {
                // Not a readable video: it still counts as recorded, without length or cover.
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
            setResult(RESULT_OK, new Intent().putExtra("qupai.edit.result", result));
            finish();
        }

        private File saveThumbnail(Bitmap frame, File video) {
            if (frame == null) {
                return null;
            }
            File file = new File(getCacheDir(), video.getName() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                return file;
            } catch (IOException e) {
                return null;
            }
        }
    }
}
