package com.bribeno.coach.bean;

/**
 * One voice simulation item: name, picture and audio. selected marks the item now playing and is
 * screen state only.
 */
public class VoiceInfo {
    private String name;
    private String iconUrl;
    private String audioUrl;
    private transient boolean selected;

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
