/*
 * STAND-IN for PhotoView (com.github.chrisbanes.photoview, not served): the library's zoomable ImageView.
 * This one is a plain AppCompatImageView (no pinch-zoom); the app only creates it, fills it with Picasso
 * and adds it to layouts.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
