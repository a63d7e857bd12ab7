// Stand-in for PictureSelector 2.x's picker screen (a device gallery, not rebuilt): picks the files of the folder
// named by the system property "wangeqiu.pictures" (images, or videos), up to the allowed count, and returns them;
// cancelled when the folder holds none.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import com.luck.picture.lib.entity.LocalMedia;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class PictureSelectorActivity extends Activity {
    @Override protected void onCreate(Bundle savedInstanceState) {
        Intent in = getIntent();
        if (in.getIntExtra("theme", 0) != 0) setTheme(in.getIntExtra("theme", 0));
        super.onCreate(savedInstanceState);
        boolean video = in.getIntExtra("mime", 1) == 2, gif = in.getBooleanExtra("gif", false);
        int max = in.getBooleanExtra("single", false) ? 1 : in.getIntExtra("max", 9);
        String dir = System.getProperty("wangeqiu.pictures");
        File[] files = dir == null ? null : new File(dir).listFiles();
        ArrayList<LocalMedia> picked = new ArrayList<>();
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                String name = f.getName().toLowerCase();
                boolean ok = video ? name.matches(".*\\.(mp4|3gp|mkv|webm)")
                        : name.matches(".*\\.(jpg|jpeg|png|webp|bmp)") || gif && name.endsWith(".gif");
                if (f.isFile() && ok && picked.size() < max) picked.add(new LocalMedia(f.getPath(), ""));
            }
        }
        if (picked.isEmpty()) setResult(RESULT_CANCELED);
        else setResult(RESULT_OK, new Intent().putExtra(PictureSelector.EXTRA_RESULT, picked));
        finish();
    }
}
