/*
 * Gson model of a single scored face: its box, its score as both a float and a string, ranking
 * text, gender, a list of detail scores, and a description. There is no logic; missing keys leave
 * objects, lists and strings null and totalScore at 0.0f.
 */
package com.selrenix.face.common.net.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FaceDataBean {

    @SerializedName("faceRectangle")
    private FaceRectangle faceRectangle;
    /**
     * totalScore and scoreString come from separate keys and are not derived from each other here,
     * so the server decides whether they agree.
     */
    @SerializedName("totalScore")
    private float totalScore;
    @SerializedName("scoreString")
    private String scoreString;
    @SerializedName("rankingString")
    private String rankingString;
    @SerializedName("gender")
    private String gender;
    /**
     * Null when the key is missing, so check it before iterating.
     */
    @SerializedName("detailScores")
    private List<DetailScore> detailScores;
    @SerializedName("resultDescribe")
    private String resultDescribe;

    public FaceRectangle getFaceRectangle() {
        return faceRectangle;
    }

    public void setFaceRectangle(FaceRectangle faceRectangle) {
        this.faceRectangle = faceRectangle;
    }

    public float getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(float totalScore) {
        this.totalScore = totalScore;
    }

    public String getScoreString() {
        return scoreString;
    }

    public void setScoreString(String scoreString) {
        this.scoreString = scoreString;
    }

    public String getRankingString() {
        return rankingString;
    }

    public void setRankingString(String rankingString) {
        this.rankingString = rankingString;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public List<DetailScore> getDetailScores() {
        return detailScores;
    }

    public void setDetailScores(List<DetailScore> detailScores) {
        this.detailScores = detailScores;
    }

    public String getResultDescribe() {
        return resultDescribe;
    }

    public void setResultDescribe(String resultDescribe) {
        this.resultDescribe = resultDescribe;
    }
}
