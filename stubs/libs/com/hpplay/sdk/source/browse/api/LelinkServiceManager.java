// Stand-in for the Lebo (hpplay) cast SDK's service manager (a device, not rebuilt): a browse finds one stand-in TV.
package com.hpplay.sdk.source.browse.api;

import android.content.Context;
import java.util.ArrayList;

public class LelinkServiceManager implements ILelinkServiceManager {
    private static final int BROWSE_FOUND = 1;
    private static LelinkServiceManager instance;
    private IBrowseListener listener;

    public static synchronized ILelinkServiceManager getInstance(Context context) {
        if (instance == null) instance = new LelinkServiceManager();
        return instance;
    }

    @Override public void setLelinkSetting(LelinkSetting setting) { }
    @Override public void setOnBrowseListener(IBrowseListener listener) { this.listener = listener; }

    /**
     * Reports one fixed receiver at once, while the real SDK searches the network and reports
     * later.
     */
    @Override public void browse(int type) {
        ArrayList<LelinkServiceInfo> found = new ArrayList<>();
        found.add(new LelinkServiceInfo("Stand-in TV"));
        if (listener != null) listener.onBrowse(BROWSE_FOUND, found);
    }

    @Override public void stopBrowse() { }
}
