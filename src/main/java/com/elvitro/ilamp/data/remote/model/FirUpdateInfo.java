package com.elvitro.ilamp.data.remote.model;

/**
 * Latest-version reply of the fir.im update check (not wrapped in ResponseWrapper).
 */
public class FirUpdateInfo {

    /**
     * Version code of the latest build.
     */
    private int build;
    /**
     * Version name.
     */
    private String version;
    private String changelog;
    private String installUrl;

    public int getBuild() {
        return build;
    }

    public String getVersion() {
        return version;
    }

    public String getChangelog() {
        return changelog;
    }

    public String getInstallUrl() {
        return installUrl;
    }

    @Override
    public String toString() {
        return "FirUpdateInfo{" +
                "build=" + build +
                ", version='" + version + '\'' +
                ", changelog='" + changelog + '\'' +
                ", installUrl='" + installUrl + '\'' +
                '}';
    }
}
