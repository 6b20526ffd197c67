package theme;

/** App-wide theme values set at start. */
public class ThemeConfig {
    private static int topBarColor;

    public static void setTopBarColor(int color) {
        topBarColor = color;
    }

    public static int getTopBarColor() {
        return topBarColor;
    }
}
