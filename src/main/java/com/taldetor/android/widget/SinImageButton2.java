/*
 * Draws a button whose whole look comes from two app drawables chosen by name, with the stock
 * frame removed. On each draw the pressed name is used while the button is pressed and the normal
 * name otherwise, resolved through ResManager to a resource id. The setters only store the names,
 * so a change shows at the next redraw.
 */
package com.taldetor.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.taldetor.android.util.ResManager;

public class SinImageButton2 extends ImageButton {
    private String imageResourceNormal;
    private String imageResourcePressed;

    public SinImageButton2(Context context) {
        super(context);
        init();
    }

    public SinImageButton2(Context context, AttributeSet attrs) {
        // Passes a default style of 0, and unlike the three-argument constructor does not call
        // setFocusable(true).
        super(context, attrs, 0);
        init();
    }

    public SinImageButton2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFocusable(true);
        init();
    }
    
    private void init() {
        // The named images are the button's whole look, so the stock button frame goes.
        setBackgroundDrawable(null);
         }

    @Override
    public void onDraw(Canvas canvas) {
        // The stock ImageButton drawing runs first, so the named image is painted over it.
        super.onDraw(canvas);

        // Pressed is checked first, so a button both pressed and focused shows the pressed image;
        // focused and unfocused both show the normal one.
        if (isPressed()) {
            drawImage(canvas, imageResourcePressed);
        } else if (isFocused()) {
            drawImage(canvas, imageResourceNormal);
        } else {
            drawImage(canvas, imageResourceNormal);
        }
    }

    /**
     * Draws the app's drawable of that name over the whole button; a name not set draws nothing.
     */
    private void drawImage(Canvas canvas, String name) {
        if (name == null)
            return;
        // The name is resolved and the drawable loaded again on every draw.
        Drawable image = getResources().getDrawable(ResManager.getResDrawableId(getContext(), name));
        // Bounds follow the current width and height, so the image stretches to any size.
        image.setBounds(0, 0, getWidth(), getHeight());
        image.draw(canvas);
    }
    
    public String getImageResourceNormal() {
        return imageResourceNormal;
    }

    public void setImageResourceNormal(String imageResourceNormal) {
        this.imageResourceNormal = imageResourceNormal;
    }

    public String getImageResourcePressed() {
        return imageResourcePressed;
    }

    public void setImageResourcePressed(String imageResourcePressed) {
        this.imageResourcePressed = imageResourcePressed;
    }
}
