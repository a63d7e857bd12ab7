// Stand-in for the Lebo (hpplay) cast SDK: browse results (1 = found).
package com.hpplay.sdk.source.browse.api;

import java.util.List;

public interface IBrowseListener {
    void onBrowse(int resultCode, List<LelinkServiceInfo> list);
}
