package com.brivelix.wangeqiu.ui.widget

import android.widget.PopupWindow

class CustomPopWindow : PopupWindow()
