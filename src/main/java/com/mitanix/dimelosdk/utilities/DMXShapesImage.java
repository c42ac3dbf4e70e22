package com.mitanix.dimelosdk.utilities;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An image clipped to the outline of a shape drawable (a card's rounded top, for one). */
public class DMXShapesImage extends AppCompatImageView {

    public DMXShapesImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShapeDrawable(Drawable shape) {
        setBackground(shape);
        setClipToOutline(true);
    }
}
