/* Stand-in for the TakePhoto library (com.jph.takephoto): one picked picture. */
package com.jph.takephoto.model;

public class TImage {

    private final String compressPath;

    public TImage(String compressPath) {
        this.compressPath = compressPath;
    }

    /** The file to show and upload: the compressed picture (the cropped one when compression is off). */
    public String getCompressPath() {
        return compressPath;
    }
}
