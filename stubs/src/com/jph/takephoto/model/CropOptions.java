/* Stand-in for the TakePhoto library (com.jph.takephoto): the aspect a picked picture is cropped to. */
package com.jph.takephoto.model;

public class CropOptions {

    private int aspectX;
    private int aspectY;

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

    public static class Builder {
        private final CropOptions options = new CropOptions();

        public Builder setAspectX(int aspectX) {
            options.aspectX = aspectX;
            return this;
        }

        public Builder setAspectY(int aspectY) {
            options.aspectY = aspectY;
            return this;
        }

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            // The stand-in always crops by itself (centre cut to the aspect), with no cropping screen.
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
