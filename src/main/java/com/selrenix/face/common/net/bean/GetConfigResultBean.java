/*
 * Gson model of the configuration response. "data" holds three separate ad sections: a general one
 * with ids and open values, and two regional ones. The two regional sections share the same keys
 * and defaults, so one parsing pattern serves both, and the class that is filled depends only on
 * the parent key.
 */
package com.selrenix.face.common.net.bean;

import com.google.gson.annotations.SerializedName;

public class GetConfigResultBean extends ResultBean {

    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        /**
         * Each section is null when its key is missing, so the field defaults below apply only
         * when the section object itself is present.
         */
        @SerializedName("adConfig")
        private AdConfig adConfig;
        @SerializedName("cnAdConfig")
        private CnAdConfig cnAdConfig;
        @SerializedName("gpAdConfig")
        private GpAdConfig gpAdConfig;

        public AdConfig getAdConfig() {
            return adConfig;
        }

        public void setAdConfig(AdConfig adConfig) {
            this.adConfig = adConfig;
        }

        public CnAdConfig getCnAdConfig() {
            return cnAdConfig;
        }

        public void setCnAdConfig(CnAdConfig cnAdConfig) {
            this.cnAdConfig = cnAdConfig;
        }

        public GpAdConfig getGpAdConfig() {
            return gpAdConfig;
        }

        public void setGpAdConfig(GpAdConfig gpAdConfig) {
            this.gpAdConfig = gpAdConfig;
        }

        /**
         * No initial values are set here, so a missing id is null and a missing open value is 0.
         */
        public static class AdConfig {

            @SerializedName("bannerAdId")
            private String bannerAdId;
            @SerializedName("bannerAdOpen")
            private int bannerAdOpen;
            @SerializedName("interstitialAdId")
            private String interstitialAdId;
            @SerializedName("interstitialAdOpen")
            private int interstitialAdOpen;

            public String getBannerAdId() {
                return bannerAdId;
            }

            public void setBannerAdId(String bannerAdId) {
                this.bannerAdId = bannerAdId;
            }

            public int getBannerAdOpen() {
                return bannerAdOpen;
            }

            public void setBannerAdOpen(int bannerAdOpen) {
                this.bannerAdOpen = bannerAdOpen;
            }

            public String getInterstitialAdId() {
                return interstitialAdId;
            }

            public void setInterstitialAdId(String interstitialAdId) {
                this.interstitialAdId = interstitialAdId;
            }

            public int getInterstitialAdOpen() {
                return interstitialAdOpen;
            }

            public void setInterstitialAdOpen(int interstitialAdOpen) {
                this.interstitialAdOpen = interstitialAdOpen;
            }
        }

        /**
         * These classes have only the implicit no-argument constructor, so Gson runs these
         * initializers and then overwrites any keys present. For example, a section of
         * {"interstitialIntervalCount":3} gives 3, 0 for effectHighestVersionCode, and 1 for
         * commentGuideOpen. Adding a constructor with parameters and no no-argument one would make
         * Gson skip the initializers and leave commentGuideOpen at 0.
         */
        public static class CnAdConfig {

            @SerializedName("effectHighestVersionCode")
            private int effectHighestVersionCode = 0;
            @SerializedName("interstitialIntervalCount")
            private int interstitialIntervalCount = 0;
            /**
             * The only field whose default is not 0; it applies only when the section exists but
             * lacks this key.
             */
            @SerializedName("commentGuideOpen")
            private int commentGuideOpen = 1;

            public int getEffectHighestVersionCode() {
                return effectHighestVersionCode;
            }

            public void setEffectHighestVersionCode(int effectHighestVersionCode) {
                this.effectHighestVersionCode = effectHighestVersionCode;
            }

            public int getInterstitialIntervalCount() {
                return interstitialIntervalCount;
            }

            public void setInterstitialIntervalCount(int interstitialIntervalCount) {
                this.interstitialIntervalCount = interstitialIntervalCount;
            }

            public int getCommentGuideOpen() {
                return commentGuideOpen;
            }

            public void setCommentGuideOpen(int commentGuideOpen) {
                this.commentGuideOpen = commentGuideOpen;
            }
        }

        /**
         * Matches CnAdConfig field for field, including the JSON keys and the commentGuideOpen
         * default of 1; only the parent key "gpAdConfig" differs, so a change made to one class
         * usually belongs in the other too.
         */
        public static class GpAdConfig {

            @SerializedName("effectHighestVersionCode")
            private int effectHighestVersionCode = 0;
            @SerializedName("interstitialIntervalCount")
            private int interstitialIntervalCount = 0;
            @SerializedName("commentGuideOpen")
            private int commentGuideOpen = 1;

            public int getEffectHighestVersionCode() {
                return effectHighestVersionCode;
            }

            public void setEffectHighestVersionCode(int effectHighestVersionCode) {
                this.effectHighestVersionCode = effectHighestVersionCode;
            }

            public int getInterstitialIntervalCount() {
                return interstitialIntervalCount;
            }

            public void setInterstitialIntervalCount(int interstitialIntervalCount) {
                this.interstitialIntervalCount = interstitialIntervalCount;
            }

            public int getCommentGuideOpen() {
                return commentGuideOpen;
            }

            public void setCommentGuideOpen(int commentGuideOpen) {
                this.commentGuideOpen = commentGuideOpen;
            }
        }
    }
}
