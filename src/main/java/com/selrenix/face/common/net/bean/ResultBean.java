/*
 * Base response holding code and msg that the result beans extend; isOk tests the code alone.
 */
package com.selrenix.face.common.net.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of every server response. Code 0 is success and negative codes are errors (-1001: no
 * face found); a missing code key reads as -1, so it is never taken for success.
 */
public class ResultBean {

    @SerializedName("code")
    protected int code = -1;
    @SerializedName("msg")
    protected String msg;

    public boolean isOk() {
        return code == 0;
    }
}
