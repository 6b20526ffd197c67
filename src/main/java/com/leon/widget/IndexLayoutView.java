/*
 * Vertical strip of letter TextViews that turns a touch's Y position into a letter index and
 * reports it to an OnLetterChangedListener. setLetters builds one equally weighted child per
 * string, and onMeasure derives the per-item height from the measured height. onTouchEvent divides
 * the touch Y by that height to pick the index. updateColors repaints the new child and restores
 * the old one, while mCurrentIndex holds the selection shared by setCurrentIndex and the touch
 * path.
 */
package com.leon.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.leon.ResColor;
import com.leon.ResDimen;
import com.leon.ResDrawable;

/**
 * 一个层叠显示的索引布局，用于显示索引条
 */
public class IndexLayoutView extends LinearLayout {

    /**
     * 索引字符列表
     */
    private String[] mLetters = null;

    /**
     * TextView行高
     */
    private int mItemHeight = 0;

    /**
     * 当前选择的项目的索引，从0开始，-1表示尚未选择
     */
    private int mCurrentIndex = -1;

    /**
     * 正常状态下的文本颜色
     */
    private int mNormalColor;

    /**
     * 选中时的文本颜色
     */
    private int mSelectedColor;

    /**
     * 字体大小
     */
    private float mTextSize;

    /**
     * 正常状态下的背景
     */
    private Drawable mNormalBackground;

    /**
     * 触摸时的背景
     */
    private Drawable mSelectedBackground;
    
    /**
     * 字符改变监听器
     */
    private OnLetterChangedListener mOnLetterChangedListener;
    
    /**
     * 构造函数
     * 
     * @param context Context
     */
    public IndexLayoutView(Context context) {
        super(context);
        init();
    }
    
    /**
     * 构造函数
     * 
     * @param context Context
     * @param attrs AttributeSet
     */
    public IndexLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 取出颜色、尺寸等基本内容
     */
    private void init() {
        // Vertical orientation is required, because the touch index is computed from Y alone.
        this.setOrientation(LinearLayout.VERTICAL);
        
        mTextSize = this.getResources().getDimension(ResDimen.index_text_size);
        mNormalColor = this.getResources().getColor(ResColor.index_normal);
        mSelectedColor = this.getResources().getColor(ResColor.index_selected);
        
        mNormalBackground = this.getResources().getDrawable(ResDrawable.index_background);
        mSelectedBackground = this.getResources().getDrawable(ResDrawable.index_background_pressed);
        
        this.setBackgroundDrawable(mNormalBackground);

    }
    

    
    /**
     * 根据更改后的索引，更新颜色。大小是通过布局自动控制的。
     * 
     * @param to 新的索引
     * @param from 原始的索引。-1代表没有原始索引
     */
    private void updateColors(int to, int from) {
        // If to has no child, neither view is recolored, so an out-of-range index changes no
        // colors. A from of -1 skips only the restore.
        TextView toView = (TextView) this.getChildAt(to);
        if (toView != null) {
            toView.setTextColor(mSelectedColor);
            if (from != -1) {
                TextView fromTextView = (TextView) this.getChildAt(from);
                if (fromTextView != null) {
                    fromTextView.setTextColor(mNormalColor);
                }
            }
        }
    }

    /**
     * 设置当前选择的索引位置
     * 
     * @param index 索引位置
     */
    public final void setCurrentIndex(int index) {
        // Changes colors and the stored index without notifying the listener; only touches produce
        // callbacks.
        if (index != mCurrentIndex) {
            updateColors(index, mCurrentIndex);
            mCurrentIndex = index;
        }
    }

    /**
     * 设置字符出现变化时的监听器
     * 
     * @param listener Listener实现
     */
    public final void setOnLetterChangedListener(OnLetterChangedListener listener) {
        this.mOnLetterChangedListener = listener;
    }

    /**
     * 设置字符列表。重建界面
     * 
     * @param letters 字符列表
     */
    public final void setLetters(String[] letters) {
        // Each letter gets weight 1 with WRAP_CONTENT height, so the strip's height is shared
        // evenly and matches the division in onMeasure. letters must not be null.
        this.mLetters = letters;
        this.removeAllViews();
        for (int i = 0; i < letters.length; i++) {
            TextView letterTv = new TextView(this.getContext());
            letterTv.setText(letters[i]);
            letterTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            letterTv.getPaint().setFakeBoldText(true);
            letterTv.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1F));
            letterTv.setTextColor(mNormalColor);
            letterTv.setGravity(Gravity.CENTER);
            this.addView(letterTv);
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Adds 10 px of horizontal padding on each side; it is set before measuring so the
        // measured width includes it.
        this.setPadding(10, 0, 10, 0);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        // For example, a measured height of 520 with 26 letters gives 20 px per item. With no
        // letters the item height is 0, which makes the touch path fall back to index 0.
        mItemHeight = (mLetters == null || mLetters.length == 0) ? 0 : this.getMeasuredHeight() / mLetters.length;
    }

    /**
     * 触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 取触摸的Y
        float eventY = event.getY();
        int index = 0;
        // The index stays 0 for a touch exactly at Y 0 or when the item height is 0. Otherwise Y
        // 95 with 20 px rows gives 4, a point past the last row is clamped to the last letter, and
        // Y -25 gives -1, which is clamped to 0.
        if (eventY != 0 && mItemHeight != 0) {
            index = (int) eventY / mItemHeight;
            if (index >= mLetters.length) {
                index = mLetters.length - 1;
            } else if (index < 0) {
                index = 0;
            }
        }
        
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // On press, the strip switches to the pressed background and the selection is
                // updated here. That makes the check after the switch see no change, so a press
                // reports onLetterPressed but not onLetterChanged.
                this.setBackgroundDrawable(mSelectedBackground);
                if (index != mCurrentIndex) {
                    updateColors(index, mCurrentIndex);
                    mCurrentIndex = index;
                }

                if (mOnLetterChangedListener != null) {
                    mOnLetterChangedListener.onLetterPressed(mLetters[index]);
                }
                break;
            // Moves need no work in the switch; a change of row is caught by the check after it.
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                // Release restores the normal background and tells the listener the finger is up.
                this.setBackgroundDrawable(mNormalBackground);
                if (mOnLetterChangedListener != null) {
                    mOnLetterChangedListener.onReleased();
                }
                break;
            default:
                break;
        }
        
        // Handles row changes from MOVE and UP events: the recolor, the index update and
        // onLetterChanged with the new letter.
        if (index != mCurrentIndex) {
            updateColors(index, mCurrentIndex);
            mCurrentIndex = index;
            if (mOnLetterChangedListener != null) {
                this.getChildAt(index);
                mOnLetterChangedListener.onLetterChanged(mLetters[index]);
            }
        }

        // Always consuming the event keeps the following MOVE and UP events coming to this view.
        return true;
    }
}
