// Stand-in for TakePhoto's TImage: the file path of one picked or captured picture.
package com.jph.takephoto.model;

public class TImage {
    private final String path;

    public TImage(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
