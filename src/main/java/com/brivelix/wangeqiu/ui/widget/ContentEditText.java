package com.brivelix.wangeqiu.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Text field whose entered text is read with getContent().
 */
public class ContentEditText extends EditText {

    public ContentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getContent() {
        return getText().toString().trim();
    }
}
