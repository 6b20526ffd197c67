/*
 * Holds two texts that are set once in the constructor and never change. Nothing checks either of
 * them for null.
 */
package geju;

/** One related palace's block: its main text and its extra text. */
public class ResultPair {

    private final CharSequence mainText;
    private final CharSequence extraText;

    public ResultPair(CharSequence mainText, CharSequence extraText) {
        this.mainText = mainText;
        this.extraText = extraText;
    }

    public CharSequence getMainText() {
        return mainText;
    }

    public CharSequence getExtraText() {
        return extraText;
    }
}
