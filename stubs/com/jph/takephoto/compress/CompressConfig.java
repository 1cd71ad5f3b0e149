// Stand-in for TakePhoto's CompressConfig: the app asks for the default compression; the stand-in hands pictures back uncompressed.
package com.jph.takephoto.compress;

public class CompressConfig {
    private CompressConfig() {
    }

    public static class Builder {
        public CompressConfig create() {
            return new CompressConfig();
        }
    }
}
