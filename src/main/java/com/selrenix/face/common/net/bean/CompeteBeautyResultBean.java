/*
 * Gson model of a comparison response. "data" holds a list of ranked faces and a text description.
 * isNoFaceError compares the inherited code with -1001, the same value the other result beans in
 * this package use for their no-face check.
 */
package com.selrenix.face.common.net.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CompeteBeautyResultBean extends ResultBean {

    //error code
    private final static int Error_No_Face = -1001;


    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * True only for -1001; any other code, including other errors, gives false, so callers need
     * their own checks for those.
     */
    public boolean isNoFaceError(){
        return code == Error_No_Face;
    }



    /**
     * Both fields stay null when their keys are missing from the JSON, so check rankingFaces
     * before iterating it.
     */
    public static class DataBean {
        @SerializedName("rankingFaces")
        private List<RankingFace> rankingFaces;
        @SerializedName("resultDescribe")
        private String resultDescribe;

        public List<RankingFace> getRankingFaces() {
            return rankingFaces;
        }

        public void setRankingFaces(List<RankingFace> rankingFaces) {
            this.rankingFaces = rankingFaces;
        }

        public String getResultDescribe() {
            return resultDescribe;
        }

        public void setResultDescribe(String resultDescribe) {
            this.resultDescribe = resultDescribe;
        }
    }

    /**
     * One entry per face: its box, its rank and its score. A missing ranking or totalScore stays
     * at 0 or 0.0f, so a zero cannot be told apart from an absent value.
     */
    public static class RankingFace {
        @SerializedName("faceRectangle")
        private FaceRectangle faceRectangle;
        @SerializedName("ranking")
        private int ranking;
        @SerializedName("totalScore")
        private float totalScore;

        public FaceRectangle getFaceRectangle() {
            return faceRectangle;
        }

        public void setFaceRectangle(FaceRectangle faceRectangle) {
            this.faceRectangle = faceRectangle;
        }

        public int getRanking() {
            return ranking;
        }

        public void setRanking(int ranking) {
            this.ranking = ranking;
        }

        public float getTotalScore() {
            return totalScore;
        }

        public void setTotalScore(float totalScore) {
            this.totalScore = totalScore;
        }
    }
}
