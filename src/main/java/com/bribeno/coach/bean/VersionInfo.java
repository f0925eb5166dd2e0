package com.bribeno.coach.bean;

/**
 * Newest published app build: its name, download address, release notes and updateMode (1 forces
 * the update).
 */
public class VersionInfo {
    private String versionName;
    private String packageAddress;
    private String updateContents;
    private int updateMode;

    public String getVersionName() {
        return versionName;
    }

    public String getPackageAddress() {
        return packageAddress;
    }

    public String getUpdateContents() {
        return updateContents;
    }

    public int getUpdateMode() {
        return updateMode;
    }

    public void setUpdateMode(int updateMode) {
        this.updateMode = updateMode;
    }
}
