package chart;

/** The week's wealth chart: the same line chart over the seven daily points. */
public class CaiyunChartNode extends YunshiChartNode {
}
