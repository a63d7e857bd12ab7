// Stand-in for com.ms.banner (Banner 2.x): reports a tap on a banner page.
package com.ms.banner.listener;

import java.util.List;

public interface OnBannerClickListener {
    void onBannerClick(List<Object> datas, int position);
}
