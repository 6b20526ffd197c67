/*
 * Draws a line chart of yearly scores on a white scene. onCreate reads the int array extra
 * "yunshi_piont" and a margin, then builds a grid inset by the margin. It then adds a child node
 * that places one dot per score and joins the dots with a line. The grid must exist first, because
 * the child positions every point through chartShape.
 */
package app.lorneto;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.velviria.lorneto.pass.view.DotShape;

import app.guide.ElementGroup;
import app.guide.GuideNode;
import shape.GridShape;
import shape.PathShape;

public class YunshiChartView extends ElementGroup {
    private GridShape chartShape;
    private int margin;
    //流年运势指数数组
    private int[] yunshiPoints;

    @Override
    protected void onCreate() {
        super.onCreate();
        getScene().setBackgroundColor(Color.WHITE);

        yunshiPoints = (int[]) getScene().getExtra("yunshi_piont");
        // With no scores, margin stays 0, no grid or child is created, and only the white
        // background remains.
        if (yunshiPoints == null) {
            return;
        }
        //边距
        margin = getScene().getInteger("margin", 0);

        initChartLayer();
        initPolygonLayer();

    }

    private void initPolygonLayer() {
        GuideNode guideNode = new GuideNode() {
            PathShape lineShape;

            DotShape[] points;

            @Override
            protected void onCreate() {
                super.onCreate();

                Path polygonPath = new Path();
                Path linePath = new Path();
                lineShape = new PathShape(linePath);

                // Creates one DotShape per score with radius 0.8 times the margin, so margin 10
                // gives radius 8.
                points = new DotShape[yunshiPoints.length];

                getScene().addShape(lineShape);

                for (int i = 0; i < yunshiPoints.length; i++) {
                    points[i] = new DotShape();
                    points[i].setRadius(margin * 0.8f);
                    points[i].setStyle(Paint.Style.FILL);

                    points[i].setColor(0xffd2a871);

                    getScene().addShape(points[i]);
                }
                float x1 = chartShape.getX(0);
                float y1 = chartShape.getY(0);

                polygonPath.moveTo(x1, y1);
                for (int i = 0; i < yunshiPoints.length; i++) {
                    float x = chartShape.getX(i);
                    // x comes from the index and y from the score, both through chartShape. The
                    // first point also starts linePath with moveTo.
                    float y = chartShape.getY(yunshiPoints[i]);

                    polygonPath.lineTo(x, y);

                    if (i == 0) {
                        linePath.moveTo(x, y);
                    }

                    linePath.lineTo(x, y);
                    points[i].setX(x);
                    points[i].setY(y);

                }

                float x5 = chartShape.getX(yunshiPoints.length - 1);
                float y5 = chartShape.getY(0);

                polygonPath.lineTo(x5, y5);

                polygonPath.close();

                lineShape.setColor(0xffd2a871);
                lineShape.setStyle(Paint.Style.STROKE);
                // margin / 4 is integer division, done before the call, so margin 10 gives 2 and
                // any margin below 4 gives 0.
                lineShape.setStrokeWidth(margin / 4);

            }

            @Override
            protected void onDestroy() {

            }
        };

        addChild(guideNode);
    }

    /**
     * 初始化表格图层
     */
    private void initChartLayer() {
        chartShape = new GridShape(margin, margin, getScene().getWidth() - margin, getScene().getHeight() - margin);
        chartShape.setRowCount(5);
        chartShape.setColumnCount(6);

        // Line width uses float division, so margin 14 gives 2.0. The grid is inset by margin on
        // all four sides of the scene.
        chartShape.setLineWidth(margin / 7f);
        chartShape.setLineColor(0xffcfd0cd);

        getScene().addShape(chartShape);
    }
}
