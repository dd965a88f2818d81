/*
 * A Gallery subclass that adds only the constructor layout inflation needs; all behaviour comes
 * from Gallery.
 */
package com.selvinor.sketch.drawing;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * A horizontally scrolling strip of an adapter's rows.
 */
public class HorizontialListView extends Gallery {

    public HorizontialListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
