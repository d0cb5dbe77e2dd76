/*
 * Gson model of a face shape response. It holds a set of known shape-type strings, two error
 * checks on the inherited code, and a data object with the shape type, name, description and face
 * box.
 */
package com.selrenix.face.common.net.bean;

import com.google.gson.annotations.SerializedName;

public class FaceShapeAnalysisResultBean extends ResultBean {

    //error code
    private final static int Error_No_Face = -1001;
    /**
     * Second error value, checked by isInvalidFaceError. It differs from Error_No_Face, so at most
     * one of the two checks can be true for a given response.
     */
    private final static int Error_Face_Invalid = -1002;

    //face shape type

    /**
     * square face: 方脸
     */
    public final static String FACE_SHAPE_TYPE_SQUARE = "square_face";
    /**
     * round face: 圆脸
     */
    public final static String FACE_SHAPE_TYPE_ROUND = "round_face";
    /**
     * oval face: 鸭蛋脸
     */
    public final static String FACE_SHAPE_TYPE_OVAL = "oval_face";
    /**
     * long face: 长方脸
     */
    public final static String FACE_SHAPE_TYPE_LONG = "long_face";
    /**
     * long square face: 国字脸
     */
    public final static String FACE_SHAPE_TYPE_LONG_SQUARE = "long_square_face";
    /**
     * diamond face: 钻石脸
     */
    public final static String FACE_SHAPE_TYPE_DIAMOND = "diamond_face";
    /**
     * pointed face: 尖尖脸
     */
    public final static String FACE_SHAPE_TYPE_POINTED = "pointed_face";
    /**
     * pear face: 梨形脸
     */
    public final static String FACE_SHAPE_TYPE_PEAR = "pear_face";
    /**
     * asymmetric face: 不对称脸
     */
    public final static String FACE_SHAPE_TYPE_ASYMMETRIC = "asymmetric_face";
    /**
     * normal_face: 普通脸
     */
    public final static String FACE_SHAPE_TYPE_NORMAL = "normal_face";

    /**
     * True only when the code equals -1001; all other codes give false.
     */
    public boolean isNoFaceError(){
        return code == Error_No_Face;
    }

    /**
     * True only when the code equals -1002. A response with neither error code passes both checks,
     * so callers still need to handle a null data.
     */
    public boolean isInvalidFaceError(){
        return code == Error_Face_Invalid;
    }

    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }


    /**
     * All four fields stay null when their keys are missing.
     */
    public static class DataBean {
        /**
         * Compare this with the FACE_SHAPE_TYPE_* constants using equals, not ==: Gson creates new
         * String instances, so reference comparison never matches. A value outside the listed
         * constants is stored as sent.
         */
        @SerializedName("faceShapeType")
        private String faceShapeType;
        @SerializedName("faceShapeName")
        private String faceShapeName;
        @SerializedName("faceShapeDescribe")
        private String faceShapeDescribe;
        @SerializedName("faceRectangle")
        private FaceRectangle faceRectangle;

        public String getFaceShapeType() {
            return faceShapeType;
        }

        public void setFaceShapeType(String faceShapeType) {
            this.faceShapeType = faceShapeType;
        }

        public String getFaceShapeName() {
            return faceShapeName;
        }

        public void setFaceShapeName(String faceShapeName) {
            this.faceShapeName = faceShapeName;
        }

        public String getFaceShapeDescribe() {
            return faceShapeDescribe;
        }

        public void setFaceShapeDescribe(String faceShapeDescribe) {
            this.faceShapeDescribe = faceShapeDescribe;
        }

        public FaceRectangle getFaceRectangle() {
            return faceRectangle;
        }

        public void setFaceRectangle(FaceRectangle faceRectangle) {
            this.faceRectangle = faceRectangle;
        }
    }


}
