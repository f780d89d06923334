/* Stand-in for the TakePhoto library (com.jph.takephoto): picker options. The stand-in offers only the system
   gallery and never rotates pictures, which is what the app asks for (both options false). */
package com.jph.takephoto.model;

public class TakePhotoOptions {

    public static class Builder {

        public Builder setWithOwnGallery(boolean withOwnGallery) {
            return this;
        }

        public Builder setCorrectImage(boolean correctImage) {
            return this;
        }

        public TakePhotoOptions create() {
            return new TakePhotoOptions();
        }
    }
}
