/*
 * Draws a vertical index of the letters A to Z and "#" over a gray background, spread across the
 * middle 80% of the view height. On touch down and move, the y position is mapped to a letter,
 * which is passed to the listener before the view redraws. The slot bounds used for that mapping
 * are computed in onDraw, so the first draw must happen before touches map correctly.
 */
package com.elvitro.ilamp.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.elvitro.ilamp.R;

/**
 * 显示角标的侧边栏
 */
public class RelationshipSidebar extends View {

    //字母的偏移量 为负时垂直向上移动，为正时垂直向下移动
    private int offsetY = 0;

    //侧边栏的背景色
    private String highlightColor = "#d3d6d8";

    //初始化样式
    private Paint paint;
    /**
     * Set in onDraw from the current height and read by indexForY.
     */
    private float letterHeight;
    private int topOffset;
    private int bottomOffset;

    private int selectedIndex = 0;

    private String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public OnLetterChangeListener listener;

    private Context context;

    public RelationshipSidebar(Context context) {
        super(context);
        initPaint();
    }

    public RelationshipSidebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    private void initPaint() {
        //抗锯齿
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //初始化灰色画笔
        paint.setColor(Color.DKGRAY);
        //设置文本居中
        paint.setTextAlign(Paint.Align.CENTER);
        // This size is replaced in onDraw by R.dimen.px24.
        paint.setTextSize(20);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //字母进度
        float letterProgress;

        //字母横坐标居中
        float offsetX = getWidth() / 2;
        //字母开始到结束区域占整个高度的比例
        topOffset = getHeight() / 10;
        // Example: height 1000 gives topOffset 100, bottomOffset 900 and, by integer division,
        // letterHeight 800 / 27 = 29.
        bottomOffset = topOffset * 9;

        //字母的高度
        letterHeight = (bottomOffset - topOffset) / letters.length;

        //绘制背景
        paint.setColor(Color.parseColor(highlightColor));
        canvas.drawRect(new Rect(0, 0, getWidth(), getHeight()), paint);

        //字母进度
        letterProgress = letterHeight;

        //重置画笔
        paint.setColor(Color.WHITE);
        // 设置字体
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextSize(getResources().getDimension(R.dimen.px24));
        // Letter i is drawn with its baseline at the bottom of slot i, i.e. letterHeight * (i + 1)
        // below topOffset, shifted by offsetY.
        for (int i = letters.length - 1; i > -1; i--) {
            // 绘制字母坐标
            canvas.drawText(letters[i], offsetX, letterProgress * (i + 1) + topOffset + offsetY, paint);
        }
    }

    /**
     * 获得当前触屏坐标选中的索引
     *
     * @return 字母坐标索引
     */
    private int indexForY(float y) {
        int index;
        // Example with height 1000: y 50 gives 0 ("A"), y 950 gives 26 ("#"), and y 400 gives 300
        // / 29 = 10 ("K").
        if (y < topOffset) {
            index = 0;
        } else if (y > bottomOffset) {
            index = letters.length - 1;
        } else {
            index = (int) ((y - topOffset) / letterHeight);
            if (index < 0) {
                index = 0;
            }
            // Needed because the slots end at 100 + 27 * 29 = 883 but the upper bound is 900; y
            // 899 gives 27, which is clamped to 26.
            if (index > letters.length - 1) {
                index = letters.length - 1;
            }
        }
        return index;
    }

    /**
     * 设置选中的索引
     */
    private void setHeaderTextAndscroll(MotionEvent event) {
        // A listener must be set before the first touch, because it is called with no null check.
        int currentIndex = indexForY((int) event.getY());

        selectedIndex = currentIndex;

        String letter = letters[selectedIndex];
        listener.onLetterChanged(letter);
        postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true on ACTION_DOWN keeps the rest of the gesture coming to this view.
        boolean handled = true;
        switch (event.getAction()) {
            //按下、移动、抬起
            case MotionEvent.ACTION_DOWN:
                setHeaderTextAndscroll(event);
                break;

            case MotionEvent.ACTION_UP:
                // Up and cancel only clear the view background; no letter is reported.
                setBackgroundColor(0x00000000);
                break;

            case MotionEvent.ACTION_MOVE:
                setHeaderTextAndscroll(event);
                break;

            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(0x00000000);
                break;
            default:
                handled = super.onTouchEvent(event);
                break;
        }
        return handled;
    }

    /**
     * 设置字母改变监听器
     */
    public void setOnLetterChangeListener(OnLetterChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 字母改变接囗
     */
    public interface OnLetterChangeListener {
        void onLetterChanged(String letter);
    }
}
