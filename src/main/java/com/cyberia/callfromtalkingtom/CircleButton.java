/*
 * A Button drawn as an oval: the outline is recomputed from the view's current width and height,
 * so it follows any resize.
 */
package com.cyberia.callfromtalkingtom;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.Button;

/**
 * A round button: its background is clipped to the oval of its bounds.
 */
public class CircleButton extends Button {

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        // Without clipping, the outline would only shape the shadow and the background would still
        // draw as a rectangle.
        setClipToOutline(true);
    }
}
