/*
 * A TextView that draws its own text line by line. It spaces characters out so that wrapped lines
 * fill the measured width. onDraw stores the measured width and a running baseline in fields,
 * walks the layout's lines and advances the baseline by one line height each time. It passes
 * stretchable lines to drawJustifiedLine, which reads both fields. The last layout line, and any
 * line ending in a newline, are drawn plain at the left edge.
 */
package com.talvavan.pay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class JustifyTextView extends TextView {

    private int baseline;
    private int measuredWidth;

    private void drawJustifiedLine(Canvas canvas, int lineStart, String parsedText, float lineWidth) {
        float dx = 0.0f;
        float realCharsTotalWidthForLine;

        //缩进
        if (hasIndent(lineStart, parsedText)) {
            // Two ASCII spaces at the start are drawn together at the left edge, then cut from the
            // string, so no gap is added after them.
            String indent = "  ";
            canvas.drawText(indent, dx, baseline, getPaint());
            dx += Layout.getDesiredWidth(indent, getPaint());

            parsedText = parsedText.substring(indent.length());
        }

        String parsedText_copy = parsedText;

        int firstTwoCharacterNumber = parsedText_copy.length();
        realCharsTotalWidthForLine = lineWidth;

        int startIndex = 0; // 设定文字开始绘制位置的索引值

        if (parsedText.length() > 2 && parsedText.charAt(0) == '　' && parsedText.charAt(1) == '　') { // 如果前两个字符皆为中文全角空格，则绘制时，起始索引进行偏移
            String firstTwoCharacters = parsedText.substring(0, 2); // 取出前两个字符（皆为中文全角空格），单独进行宽度计算，然后累加到dx
            // 计算前两个字符占的实际宽度
            float len = Layout.getDesiredWidth(firstTwoCharacters, getPaint());
            // 绘制要缩进的两个字符
            canvas.drawText(firstTwoCharacters, dx, baseline, getPaint());

            dx += len;
            startIndex = 2;
        }

        // 计算每个字间的平均间隔
        float d = (measuredWidth - realCharsTotalWidthForLine) / (firstTwoCharacterNumber - 1);

        // Each character is measured alone and drawn at dx, then dx moves on by its own width plus
        // the gap d.
        for (int i = startIndex; i < parsedText.length(); i++) {
            String c = String.valueOf(parsedText.charAt(i));
            float cw = Layout.getDesiredWidth(c, getPaint());
            canvas.drawText(c, dx, baseline, getPaint());
            dx += cw + d;
        }
    }

    private boolean hasIndent(int lineStart, String parsedText) {
        // True only for lines longer than three characters that start with two ASCII spaces;
        // lineStart is not read.
        return parsedText.length() > 3 && (parsedText.charAt(0) == ' ' && parsedText.charAt(1) == ' ');
    }

    private boolean shouldJustify(String parsedText) {
        // Null, empty or newline-ending lines are not stretched; a paragraph's last line ends in
        // '\n', so it stays left-aligned.
        return !(null == parsedText || parsedText.length() == 0 || (parsedText.charAt(parsedText.length() - 1) == '\n'));
    }

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint tp = getPaint();
        tp.setColor(getCurrentTextColor());
        tp.drawableState = getDrawableState();
        // measuredWidth and baseline live in fields so drawJustifiedLine can use them. The first
        // baseline is set to the text size rather than taken from font metrics.
        measuredWidth = getMeasuredWidth();

        String text = getText().toString();
        baseline = 0;
        baseline += getTextSize();

        Layout layout = getLayout();
        if (layout == null) {
            return;
        }

        Paint.FontMetrics fm = tp.getFontMetrics();
        int textHeight = (int) (Math.ceil(fm.descent - fm.ascent));
        // The line advance is the ceiling of descent minus ascent, times the spacing multiplier,
        // plus the extra spacing. A 40-pixel font box with multiplier 1.2 and add 0 gives 48.
        textHeight = (int) ((textHeight * layout.getSpacingMultiplier()) + layout.getSpacingAdd());

        int lineCount = layout.getLineCount();

        for (int i = 0; i < lineCount; i++) {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            float width = Layout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
            String line = text.substring(lineStart, lineEnd);
            // The final layout line is never stretched, even if it doesn't end in a newline.
            if (shouldJustify(line) && i < (lineCount - 1)) {
                drawJustifiedLine(canvas, lineStart, line, width);
            } else {
                canvas.drawText(line, 0.0F, baseline, tp);
            }

            baseline += textHeight;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
