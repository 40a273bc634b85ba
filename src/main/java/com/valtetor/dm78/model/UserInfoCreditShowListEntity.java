package com.valtetor.dm78.model;

/**
 * One entry of creditShowList, as in the sample in UserInfoBodyEntity: the score as quoted text
 * and a colour code.
 */
public class UserInfoCreditShowListEntity {

    private String score;
    private int color;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public String toString() {
        return "UserInfoCreditShowListEntity{" +
                "score='" + score + '\'' +
                ", color=" + color +
                '}';
    }
}
