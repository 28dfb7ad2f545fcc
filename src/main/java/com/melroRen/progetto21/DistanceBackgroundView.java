/*
 * Draws the distance background drawable scaled to the view's height, keeping its aspect ratio,
 * and centers it horizontally, so the sides are cropped when the scaled image is wider than the
 * view.
 */
package com.melroRen.progetto21;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A custom {@link View} that draws the distance background image
 */
public class DistanceBackgroundView extends View {

    //The image drawn as background
    private final Drawable background;

    public DistanceBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //Load the background image
        background = context.getResources().getDrawable(R.drawable.bg_distance);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        /*Calculate the actual width of the image by taking account of its dimensions
          and the height of the canvas assigned to it, then center it horizontally
         */
        int actualWidth = background.getIntrinsicWidth() * canvas.getHeight() / background.getIntrinsicHeight();
        int leftEdge = (actualWidth - canvas.getWidth()) / 2;
        background.setBounds(-leftEdge, 0, actualWidth - leftEdge, canvas.getHeight());
        background.draw(canvas);
    }
}
