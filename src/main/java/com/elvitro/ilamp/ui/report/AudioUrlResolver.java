/*
 * Hands an audio path to a Handler. A path that does not start with "http:" is posted unchanged.
 * An "http:" URL is looked up in AudioCache and is posted only when a non-empty local path comes
 * back. The speaker variant posts code 14 and the earpiece variant posts code 15.
 */
package com.elvitro.ilamp.ui.report;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.elvitro.ilamp.ui.utils.AudioCache;

/**
 * Resolves remote URLs to local cached paths and posts them to a Handler.
 */
public class AudioUrlResolver {

    /**
     * Always returns false, so callers get the path only through the handler message and never
     * from the return value.
     */
    public static boolean resolveSpeakerAudioUrl(Context context, String path, Handler handler) {
        if (!path.startsWith("http:")) {
            Message msg = new Message();
            msg.obj = path;
            msg.what = 14;
            handler.sendMessage(msg);
        } else {
            String localPath = AudioCache.getAudioFilePath(context, path);
            // An empty cache result sends nothing, so the handler gets no message at all for this
            // URL.
            if (!localPath.equals("")) {
                Message msg = new Message();
                msg.obj = localPath;
                msg.what = 14;
                handler.sendMessage(msg);
            }
        }
        return false;
    }

    public static boolean resolveEarpieceAudioUrl(Context context, String path, Handler handler) {
        // Same rules as resolveSpeakerAudioUrl, but the handler gets code 15.
        if (!path.startsWith("http:")) {
            Message msg = new Message();
            msg.obj = path;
            msg.what = 15;
            handler.sendMessage(msg);
        } else {
            String localPath = AudioCache.getAudioFilePath(context, path);
            if (!localPath.equals("")) {
                Message msg = new Message();
                msg.obj = localPath;
                msg.what = 15;
                handler.sendMessage(msg);
            }
        }
        return false;
    }
}
