package com.bribeno.coach.bean.paramter;

/**
 * Asks whether a newer app build than version exists; type tells which app is asking.
 */
public class VersionParam {
    private int type;
    private String version;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
