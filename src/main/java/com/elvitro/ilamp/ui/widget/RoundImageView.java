/*
 * An image view that always shows its content as an oval. Each constructor turns on
 * RoundedImageView's oval mode and then sets any existing background again, so that background
 * also passes through the inherited setBackgroundDrawable.
 */
package com.elvitro.ilamp.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 圆形头像
 */
public class RoundImageView extends RoundedImageView
{

    public RoundImageView(Context context)
    {
        super(context);
        initView(context);
    }

    public RoundImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context)
    {
        {
            // 显示为圆形
            setOval(true);

            // 重新设置一次背景
            Drawable backgroundDrawable = getBackground();
            // This step is skipped when no background is set.
            if (backgroundDrawable != null)
            {
                setBackgroundDrawable(backgroundDrawable);
            }
        }

    }

}
