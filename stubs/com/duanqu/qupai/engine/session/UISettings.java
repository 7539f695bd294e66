/* Stand-in for the Qupai recorder SDK's UISettings (not served): a plain stand-in, which recorder screens are offered. */
package com.duanqu.qupai.engine.session;

public abstract class UISettings {
    public abstract boolean hasEditor();

    public abstract boolean hasImporter();

    public abstract boolean hasGuide();
}
