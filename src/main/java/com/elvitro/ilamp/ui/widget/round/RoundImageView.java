/*
 * A RoundedImageView that is forced to an oval and never left without a background. It logs and
 * drops an OutOfMemoryError raised while setting an image, and filters the border widths it is
 * given.
 */
package com.elvitro.ilamp.ui.widget.round;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.elvitro.ilamp.common.utils.LogUtils;
import com.makeramen.roundedimageview.RoundedImageView;

public class RoundImageView extends RoundedImageView {
    public RoundImageView(Context context) {
        super(context);
        init(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    @SuppressWarnings("deprecation")
    private void init(Context context) {
        // Set after the parent constructor has read the XML attributes, so the view is oval
        // whatever the layout says.
        this.setOval(true);
        Drawable drawable = getBackground();
        {
            // With no background, a transparent ColorDrawable is installed; an existing background
            // is set again.
            if (drawable != null)
                setBackgroundDrawable(drawable);
            else
                setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        try {
            // An OutOfMemoryError raised here is logged and not rethrown.
            super.setImageDrawable(drawable);

        } catch (OutOfMemoryError e) {
            LogUtils.d(e);
        }

    }

    /**
     * @deprecated Use {@link #setBorderWidthResource(int)} or {@link #setBorderWidth(float)} instead.
     */
    @Override
    @Deprecated
    public void setBorderWidth(int width) {
        // The int is taken as a dimension resource id, and 0 is ignored.
        if (width != 0) {
            setBorderWidthResource(width);
        }
    }

    public void setBorderWidthResource(int resId) {
        super.setBorderWidth(resId);
    }

    @Override
    public void setBorderWidth(float width) {
        // Negative widths are ignored.
        if (width >= 0) {
            super.setBorderWidth(width);
        }
    }
}
