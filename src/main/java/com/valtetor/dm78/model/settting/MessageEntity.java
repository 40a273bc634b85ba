/*
 * Carries two int message settings, pmAudioLimit and allowPostImage, each with a plain getter and
 * setter, and prints both in toString.
 */
package com.valtetor.dm78.model.settting;

public class MessageEntity {

    private int pmAudioLimit;
    private int allowPostImage;

    public int getPmAudioLimit() {
        return pmAudioLimit;
    }

    public void setPmAudioLimit(int pmAudioLimit) {
        this.pmAudioLimit = pmAudioLimit;
    }

    public int getAllowPostImage() {
        return allowPostImage;
    }

    public void setAllowPostImage(int allowPostImage) {
        this.allowPostImage = allowPostImage;
    }

    @Override
    public String toString() {
        return "MessageEntity{" +
                "pmAudioLimit=" + pmAudioLimit +
                ", allowPostImage=" + allowPostImage +
                '}';
    }
}
