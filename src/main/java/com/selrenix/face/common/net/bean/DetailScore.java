/*
 * Gson model of one feature score, with type and score read from the keys of the same name.
 */
package com.selrenix.face.common.net.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One detail bar of a score result. type names the feature ("eye", "nose", "mouth", "face",
 * "stain", "acne", "darkCircle", "health"); FaceImageView reads the field directly and skips
 * types it does not know.
 */
public class DetailScore {

    @SerializedName("type")
    public String type;
    @SerializedName("score")
    private float score;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }
}
