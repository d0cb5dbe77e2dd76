/*
 * Update-check response that adds a data object whose only value is the newest version code.
 */
package com.selrenix.face.common.net.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Update check response; data is null when its key is missing.
 */
public class GetUpdateInfoResultBean extends ResultBean {

    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("newVersionCode")
        private int newVersionCode;

        public int getNewVersionCode() {
            // Reads 0 when the key is missing; callers must check getData for null first.
            return newVersionCode;
        }
    }
}
