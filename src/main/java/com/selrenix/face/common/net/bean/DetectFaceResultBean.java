/*
 * Gson model of a face detection response. Unlike the other beans here, its JSON keys are
 * capitalised ("FaceInfos", "ImageHeight", "X", "Beauty"), and Gson matches them exactly as the
 * annotations spell them, so a change of case on either side breaks the mapping. The nesting runs
 * from data, to a list of FaceInfo, to each face's attribute and quality objects, and from those
 * down to Hair and Completeness. Every level is a plain holder with no logic; missing keys leave
 * objects and lists null, ints 0 and booleans false.
 */
package com.selrenix.face.common.net.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DetectFaceResultBean extends ResultBean {

    /**
     * Null when the response has no "data" key, as can happen on an error code; check it before
     * reading nested values.
     */
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }



    /**
     * Image-level part of the response: the face list plus the image size.
     */
    public static class DataBean {
        @SerializedName("FaceInfos")
        private List<FaceInfo> faceInfos;
        /**
         * The image height and width are read as Strings while the face box values are ints, so
         * any arithmetic between them needs a parse first, and that parse fails on null or
         * non-numeric text.
         */
        @SerializedName("ImageHeight")
        private String imageHeight;
        @SerializedName("ImageWidth")
        private String imageWidth;

        /**
         * May be null or empty; callers iterating faces must handle both.
         */
        public List<FaceInfo> getFaceInfos() {
            return faceInfos;
        }

        public void setFaceInfos(List<FaceInfo> faceInfos) {
            this.faceInfos = faceInfos;
        }

        public String getImageHeight() {
            return imageHeight;
        }

        public void setImageHeight(String imageHeight) {
            this.imageHeight = imageHeight;
        }

        public String getImageWidth() {
            return imageWidth;
        }

        public void setImageWidth(String imageWidth) {
            this.imageWidth = imageWidth;
        }

    }

    /**
     * One detected face: a box given by X, Y, Width and Height, plus two optional detail objects.
     */
    public static class FaceInfo {

        /**
         * All four box values default to 0 when absent, so a missing box looks like a zero-size
         * box at the origin.
         */
        @SerializedName("Height")
        private int Height;
        @SerializedName("Width")
        private int Width;
        @SerializedName("X")
        private int X;
        @SerializedName("Y")
        private int Y;
        /**
         * Each field here has the same name as its type. Java keeps type and variable names apart,
         * so the getters and setters below refer to the field; a rename must update the field and
         * every use of it in this class together.
         */
        @SerializedName("FaceAttributesInfo")
        private FaceAttributesInfo FaceAttributesInfo;
        /**
         * Null when the response omits "FaceQualityInfo"; it is independent of FaceAttributesInfo,
         * so either one may be present without the other.
         */
        @SerializedName("FaceQualityInfo")
        private FaceQualityInfo FaceQualityInfo;

        public int getHeight() {
            return Height;
        }

        public void setHeight(int Height) {
            this.Height = Height;
        }

        public int getWidth() {
            return Width;
        }

        public void setWidth(int Width) {
            this.Width = Width;
        }

        public int getX() {
            return X;
        }

        public void setX(int X) {
            this.X = X;
        }

        public int getY() {
            return Y;
        }

        public void setY(int Y) {
            this.Y = Y;
        }

        public FaceAttributesInfo getFaceAttributesInfo() {
            return FaceAttributesInfo;
        }

        public void setFaceAttributesInfo(FaceAttributesInfo FaceAttributesInfo) {
            this.FaceAttributesInfo = FaceAttributesInfo;
        }

        public FaceQualityInfo getFaceQualityInfo() {
            return FaceQualityInfo;
        }

        public void setFaceQualityInfo(FaceQualityInfo FaceQualityInfo) {
            this.FaceQualityInfo = FaceQualityInfo;
        }

        /**
         * Per-face attribute values, all kept as the raw numbers or flags sent in the response,
         * with no conversion here.
         */
        public static class FaceAttributesInfo {

            /**
             * The ints below default to 0 when their keys are missing, so 0 may mean either a real
             * zero or an absent value.
             */
            @SerializedName("Beauty")
            private int Beauty;
            @SerializedName("Expression")
            private int Expression;
            @SerializedName("Gender")
            private int Gender;
            @SerializedName("Age")
            private int Age;
            @SerializedName("Pitch")
            private int Pitch;
            @SerializedName("Yaw")
            private int Yaw;
            @SerializedName("Roll")
            private int Roll;
            /**
             * Nested object, null when "Hair" is absent; read getHair() with a null check before
             * calling its getters.
             */
            @SerializedName("Hair")
            private Hair Hair;
            /**
             * These flags default to false when their keys are missing, so false does not show
             * that the key was present.
             */
            @SerializedName("Glass")
            private boolean Glass;
            @SerializedName("Mask")
            private boolean Mask;
            @SerializedName("Hat")
            private boolean Hat;

            public int getBeauty() {
                return Beauty;
            }

            public void setBeauty(int Beauty) {
                this.Beauty = Beauty;
            }

            public int getExpression() {
                return Expression;
            }

            public void setExpression(int Expression) {
                this.Expression = Expression;
            }

            public int getGender() {
                return Gender;
            }

            public void setGender(int Gender) {
                this.Gender = Gender;
            }

            public int getAge() {
                return Age;
            }

            public void setAge(int Age) {
                this.Age = Age;
            }

            public int getPitch() {
                return Pitch;
            }

            public void setPitch(int Pitch) {
                this.Pitch = Pitch;
            }

            public int getYaw() {
                return Yaw;
            }

            public void setYaw(int Yaw) {
                this.Yaw = Yaw;
            }

            public int getRoll() {
                return Roll;
            }

            public void setRoll(int Roll) {
                this.Roll = Roll;
            }

            public Hair getHair() {
                return Hair;
            }

            public void setHair(Hair Hair) {
                this.Hair = Hair;
            }

            public boolean isGlass() {
                return Glass;
            }

            public void setGlass(boolean Glass) {
                this.Glass = Glass;
            }

            public boolean isMask() {
                return Mask;
            }

            public void setMask(boolean Mask) {
                this.Mask = Mask;
            }

            public boolean isHat() {
                return Hat;
            }

            public void setHat(boolean Hat) {
                this.Hat = Hat;
            }

            /**
             * Three raw int values from the "Hair" object, each 0 when its key is missing.
             */
            public static class Hair {

                @SerializedName("Color")
                private int Color;
                @SerializedName("Bang")
                private int Bang;
                @SerializedName("Length")
                private int Length;

                public int getColor() {
                    return Color;
                }

                public void setColor(int Color) {
                    this.Color = Color;
                }

                public int getBang() {
                    return Bang;
                }

                public void setBang(int Bang) {
                    this.Bang = Bang;
                }

                public int getLength() {
                    return Length;
                }

                public void setLength(int Length) {
                    this.Length = Length;
                }


            }
        }

        /**
         * Per-face quality values: three ints and one nested Completeness object.
         */
        public static class FaceQualityInfo {

            @SerializedName("Score")
            private int Score;
            @SerializedName("Brightness")
            private int Brightness;
            /**
             * Null when "Completeness" is absent, while the int siblings fall back to 0; check it
             * before reading its fields.
             */
            @SerializedName("Completeness")
            private Completeness Completeness;
            @SerializedName("Sharpness")
            private int Sharpness;

            public int getScore() {
                return Score;
            }

            public void setScore(int Score) {
                this.Score = Score;
            }

            public int getBrightness() {
                return Brightness;
            }

            public void setBrightness(int Brightness) {
                this.Brightness = Brightness;
            }

            public Completeness getCompleteness() {
                return Completeness;
            }

            public void setCompleteness(Completeness Completeness) {
                this.Completeness = Completeness;
            }

            public int getSharpness() {
                return Sharpness;
            }

            public void setSharpness(int Sharpness) {
                this.Sharpness = Sharpness;
            }

            /**
             * Six raw int values, one per key, each 0 when its key is missing.
             */
            public static class Completeness {

                @SerializedName("Eyebrow")
                private int Eyebrow;
                @SerializedName("Eye")
                private int Eye;
                @SerializedName("Nose")
                private int Nose;
                @SerializedName("Cheek")
                private int Cheek;
                @SerializedName("Mouth")
                private int Mouth;
                @SerializedName("Chin")
                private int Chin;

                public int getEyebrow() {
                    return Eyebrow;
                }

                public void setEyebrow(int Eyebrow) {
                    this.Eyebrow = Eyebrow;
                }

                public int getEye() {
                    return Eye;
                }

                public void setEye(int Eye) {
                    this.Eye = Eye;
                }

                public int getNose() {
                    return Nose;
                }

                public void setNose(int Nose) {
                    this.Nose = Nose;
                }

                public int getCheek() {
                    return Cheek;
                }

                public void setCheek(int Cheek) {
                    this.Cheek = Cheek;
                }

                public int getMouth() {
                    return Mouth;
                }

                public void setMouth(int Mouth) {
                    this.Mouth = Mouth;
                }

                public int getChin() {
                    return Chin;
                }

                public void setChin(int Chin) {
                    this.Chin = Chin;
                }
            }
        }
    }
}
