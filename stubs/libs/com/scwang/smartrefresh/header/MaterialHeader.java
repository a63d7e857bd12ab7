// Stand-in for SmartRefreshHeader 1.x MaterialHeader: a spinner shown at the top while refreshing.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class MaterialHeader extends ProgressBar implements RefreshHeader {
    public MaterialHeader(Context context) { this(context, null); }
    public MaterialHeader(Context context, AttributeSet attrs) { super(context, attrs); }
    @Override public View getView() { return this; }
}
