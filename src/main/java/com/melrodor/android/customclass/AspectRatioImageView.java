/*
 * Image view that takes the width it is offered and sets its height from its drawable's own aspect
 * ratio.
 */
package com.melrodor.android.customclass;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {

    public AspectRatioImageView(Context context) {
        super(context);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a drawable there is no ratio to keep
        if (this.getDrawable() == null || this.getDrawable().getIntrinsicWidth() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // The spec's size is used whatever its mode. The height is then width times intrinsic
        // height over intrinsic width, using integer division: a width of 1080 with a 400x300
        // drawable gives 1080*300/400 = 810.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);

        setMeasuredDimension(width, width * this.getDrawable().getIntrinsicHeight() / this.getDrawable().getIntrinsicWidth());
    }

}
