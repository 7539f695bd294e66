/* Stand-in for RongCloud IMLib's ImageMessage (not served): a picture with its thumbnail, its local file
   and the remote address RongIMClient.sendImageMessage gives it. */
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {

    private Uri thumUri;
    private Uri localUri;
    private Uri remoteUri;
    private boolean upLoadExp;
    private String base64;
    private boolean isFull;
    private String extra;

    public static ImageMessage obtain(Uri thumUri, Uri localUri) {
        ImageMessage message = new ImageMessage();
        message.thumUri = thumUri;
        message.localUri = localUri;
        return message;
    }

    public Uri getThumUri() {
        return thumUri;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public Uri getRemoteUri() {
        return remoteUri;
    }

    public void setRemoteUri(Uri remoteUri) {
        this.remoteUri = remoteUri;
    }

    /** True when the upload of the picture failed. */
    public boolean isUpLoadExp() {
        return upLoadExp;
    }

    public void setUpLoadExp(boolean upLoadExp) {
        this.upLoadExp = upLoadExp;
    }

    public String getBase64() {
        return base64;
    }

    /** True when the original picture is sent rather than a compressed one. */
    public boolean isFull() {
        return isFull;
    }

    public String getExtra() {
        return extra;
    }
}
