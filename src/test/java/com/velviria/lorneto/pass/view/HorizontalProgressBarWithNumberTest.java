/*
 * Draws the score bar at 400×60 with a max of 100 into a canvas that records each line's end x and
 * counts save and restore calls. The end of the reached line is then compared with the end of the
 * track line, and the save depth is checked to be back at zero.
 */
package com.velviria.lorneto.pass.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The score bar fills progress/max of its track and leaves the canvas balanced on every path. */
@RunWith(RobolectricTestRunner.class)
public class HorizontalProgressBarWithNumberTest {

    /**
     * save returns ++depth and restore lowers it without calling super, so depth is just the count
     * of unmatched saves; 0 after onDraw means every save had its restore.
     */
    static class RecordingCanvas extends Canvas {
        final List<Float> lineEnds = new ArrayList<>();
        int depth;

        RecordingCanvas() {
            super(Bitmap.createBitmap(400, 60, Bitmap.Config.ARGB_8888));
        }

        @Override
        public int save() {
            return ++depth;
        }

        @Override
        public void restore() {
            depth--;
        }

        @Override
        public void drawLine(float startX, float startY, float stopX, float stopY, Paint paint) {
            // Only stopX is kept, so the checks compare line ends only.
            lineEnds.add(stopX);
        }
    }

    private RecordingCanvas draw(int progress) {
        HorizontalProgressBarWithNumber bar = new HorizontalProgressBarWithNumber(
                RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        bar.setMax(100);
        bar.setProgress(progress);
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 400, 60);
        RecordingCanvas canvas = new RecordingCanvas();
        bar.onDraw(canvas);
        return canvas;
    }

    @Test
    public void reachedBarIsProgressOverMaxOfTheTrack() {
        RecordingCanvas five = draw(5);
        RecordingCanvas full = draw(100);
        assertEquals(full.lineEnds.get(0), full.lineEnds.get(1), 0.01f);
        // Index 0 is the track and index 1 the reached line: at a progress of 5, a track ending at
        // 400 gives a reached end of 400 × 0.05 = 20.
        assertEquals(five.lineEnds.get(0) * 0.05f, five.lineEnds.get(1), 0.01f);
        assertEquals(0, full.depth);
    }

    @Test
    public void zeroScoreDrawsOnlyTheTrackAndRestoresCanvas() {
        RecordingCanvas zero = draw(0);
        // At a progress of zero only the track line is drawn.
        assertEquals(1, zero.lineEnds.size());
        assertEquals(0, zero.depth);
    }
}
