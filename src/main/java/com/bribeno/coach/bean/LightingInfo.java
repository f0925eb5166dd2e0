package com.bribeno.coach.bean;

import java.util.List;

/**
 * One lighting simulation switch and the audio items it plays in order. selected and translationY
 * are screen state only: which switch is playing and the offset its view was last moved to.
 */
public class LightingInfo {
    private List<LightingAudioDetailDTOListBean> lightingAudioDetailDTOList;
    private transient boolean selected;
    private transient int translationY;

    public List<LightingAudioDetailDTOListBean> getLightingAudioDetailDTOList() {
        return lightingAudioDetailDTOList;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getTranslationY() {
        return translationY;
    }

    public void setTranslationY(int translationY) {
        this.translationY = translationY;
    }

    /**
     * One spoken instruction: its audio, the expected answer, an optional explanation and
     * comma-separated picture urls.
     */
    public static class LightingAudioDetailDTOListBean {
        private String name;
        private String audioUrl;
        private String answer;
        private String remark;
        private String iconUrl;

        public String getName() {
            return name;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public String getAnswer() {
            return answer;
        }

        public String getRemark() {
            return remark;
        }

        public String getIconUrl() {
            return iconUrl;
        }
    }
}
