// Stand-in for PictureSelector 2.x: the picker's options. What a folder pick uses (kind, theme, count, gifs) is
// passed to PictureSelectorActivity; crop, camera, preview, sound and quality options are not rebuilt.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import com.luck.picture.lib.config.PictureConfig;

public class PictureSelectionModel {
    private final Activity activity;
    private final Intent intent;
    private int maxSelectNum = 9;

    PictureSelectionModel(Activity activity, int mimeType) {
        this.activity = activity;
        intent = new Intent(activity, PictureSelectorActivity.class).putExtra("mime", mimeType);
    }

    public PictureSelectionModel theme(int themeStyleId) { intent.putExtra("theme", themeStyleId); return this; }
    public PictureSelectionModel maxSelectNum(int num) { maxSelectNum = num; return this; }
    public PictureSelectionModel selectionMode(int mode) { intent.putExtra("single", mode == PictureConfig.SINGLE); return this; }
    public PictureSelectionModel isGif(boolean gif) { intent.putExtra("gif", gif); return this; }
    /**
     * These options down to recordVideoSecond are ignored here, while PictureSelector applies them
     * to its grid, cropping, camera, preview, compression and video recording.
     */
    public PictureSelectionModel imageSpanCount(int count) { return this; }
    public PictureSelectionModel enableCrop(boolean enable) { return this; }
    public PictureSelectionModel showCropFrame(boolean show) { return this; }
    public PictureSelectionModel scaleEnabled(boolean enable) { return this; }
    public PictureSelectionModel showCropGrid(boolean show) { return this; }
    public PictureSelectionModel withAspectRatio(int x, int y) { return this; }
    public PictureSelectionModel previewImage(boolean enable) { return this; }
    public PictureSelectionModel previewVideo(boolean enable) { return this; }
    public PictureSelectionModel compressSavePath(String path) { return this; }
    public PictureSelectionModel isCamera(boolean camera) { return this; }
    public PictureSelectionModel compress(boolean compress) { return this; }
    public PictureSelectionModel sizeMultiplier(float multiplier) { return this; }
    public PictureSelectionModel openClickSound(boolean sound) { return this; }
    public PictureSelectionModel previewEggs(boolean eggs) { return this; }
    public PictureSelectionModel cropCompressQuality(int quality) { return this; }
    public PictureSelectionModel minimumCompressSize(int kb) { return this; }
    public PictureSelectionModel videoQuality(int quality) { return this; }
    public PictureSelectionModel recordVideoSecond(int seconds) { return this; }

    public void forResult(int requestCode) {
        activity.startActivityForResult(intent.putExtra("max", maxSelectNum), requestCode);
    }
}
