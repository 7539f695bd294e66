/*
 * A vertical A to Z and # index bar that reports the letter under the finger. onDraw lays the 27
 * letters out in the middle part of the view and stores listTop and letterHeight. letterIndexAt
 * reuses those stored values, so touch mapping follows the last drawn layout. Touch down and move
 * events send the letter to the listener.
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

public class Sidebar extends View
{
    private Paint paint;
    private int offset = 0;
    /**
     * Must be set before the first touch, since every down or move event calls it.
     */
    public LetterChangeListener listener;
    private String backgroundColor = "#d3d6db";
    private int listTop; // A~Z的top位置
    private int listBottom; // A~Z的bottom位置
    private float letterHeight; // 每个字符的高度
    private String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
            "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private Context context;

    public Sidebar(Context context)
    {
        super(context);
        initPaint();
    }

    public Sidebar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        initPaint();
    }

    private void initPaint()
    {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER); // 字体居中
        paint.setTextSize(20); // 字体大小
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        float centerX = getWidth() / 2; // x坐标居中
        // The letters run from one tenth of the height down to nine tenths. A height of 1000 gives
        // a listTop of 100 and a listBottom of 800.
        listTop = this.getHeight() / 10; // a~b~c在view的布局范围
        listBottom = listTop * 8;
        // This is integer division: 800 / 27 gives 29, so the letter band ends a little above
        // listBottom.
        letterHeight = listBottom / letters.length;
        paint.setColor(Color.parseColor(backgroundColor));
        Rect r = new Rect(0, 0, this.getWidth(), this.getHeight());
        // Fills the whole view with backgroundColor on every draw, covering any view background.
        canvas.drawRect(r, paint);
        Typeface typeFace = Typeface.create(Typeface.SANS_SERIF,
                Typeface.BOLD);
        // 设置字体
        paint.setTypeface(typeFace); // 设置字体风格
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setFakeBoldText(true);
        paint.setTextSize(21); // 字体大小

        for (int i = letters.length - 1; i > -1; i--)
        {
            // Letter i's baseline sits at letterHeight × (i + 1) + listTop. For a height of 1000,
            // "A" is at 129 and "#" at 883. offset stays 0.
            canvas.drawText(letters[i], centerX, letterHeight * (i + 1)
                    + listTop + offset, paint);
        }
    }

    // 返回给定y坐标的字符的索引
    private int letterIndexAt(float y)
    {
        // The result always lies in 0..26: above listTop gives "A", below the last letter slot gives "#".
        int index = 0;
        if (y < listTop)
            index = 0;
        else if (y > listTop + letterHeight * letters.length)
            index = (letters.length - 1);
        else
        {
            // Example: with a listTop of 100 and a letterHeight of 29, y 200 gives 3.4, which
            // truncates to 3, "D".
            index = (int) ((y - listTop) / letterHeight);
            index = index >= 0 ? index : 0;
            if (index > letters.length - 1)
            {
                index = (letters.length - 1);
            }
        }
        return index;
    }

    // 把触摸位置对应的字符通知给监听器
    private void setHeaderTextAndscroll(MotionEvent event)
    {
        String text;
        int index2;
        // The touch y is truncated to whole pixels before the mapping.
        index2 = letterIndexAt((int) event.getY());
        text = letters[index2];
        listener.onLetterChanged(text);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean flag = true;
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                setHeaderTextAndscroll(event);
                break;
            case MotionEvent.ACTION_UP:
                // Up and cancel events only change the view background. No letter is sent.
                setBackgroundColor(Color.TRANSPARENT);
                break;
            case MotionEvent.ACTION_MOVE:
                setHeaderTextAndscroll(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                break;
            default:
                flag = super.onTouchEvent(event);
                break;
        }
        // Returns true for down, move, up and cancel, so this view keeps the gesture. Other
        // actions go to View.
        return flag;
    }

    public interface LetterChangeListener
    {
        public void onLetterChanged(String letter);
    }

    public void setOnLetterChangeListener(LetterChangeListener listener)
    {
        this.listener = listener;
    }
}
