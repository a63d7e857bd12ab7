// Stand-in for PictureSelector 2.x: one picked file; compressPath is empty when the picker made no compressed copy.
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private final String path;
    private final String compressPath;

    public LocalMedia(String path, String compressPath) {
        this.path = path;
        this.compressPath = compressPath;
    }

    public String getPath() { return path; }
    public String getCompressPath() { return compressPath; }
}
