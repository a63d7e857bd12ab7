// Stand-in for the Lebo (hpplay) cast SDK: finds cast receivers.
package com.hpplay.sdk.source.browse.api;

public interface ILelinkServiceManager {
    void setLelinkSetting(LelinkSetting setting);
    void setOnBrowseListener(IBrowseListener listener);
    void browse(int type);
    void stopBrowse();
}
