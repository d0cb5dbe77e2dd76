/*
 * Gson model of a beauty test response: "data" holds one face result, and isNoFaceError compares
 * the inherited code with -1001.
 */
package com.selrenix.face.common.net.bean;

import com.google.gson.annotations.SerializedName;

public class BeautyTestResultBean extends ResultBean {

    //error code
    private final static int Error_No_Face = -1001;


    @SerializedName("data")
    private FaceDataBean data;

    public FaceDataBean getData() {
        return data;
    }

    public boolean isNoFaceError(){
        return code == Error_No_Face;
    }
    public void setData(FaceDataBean data) {
        this.data = data;
    }
}
