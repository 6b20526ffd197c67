/*
 * Holds one pattern result as settable fields, all null until set. The content is a CharSequence,
 * so styled text can be kept, and the names and tip are plain strings.
 */
package geju;

/** The patterns (格局) found in the life palace: auspicious and inauspicious names, the tip and the text. */
public class GeJuResult {

    private CharSequence content;
    private String jiJu;
    private String xiongJu;
    private String tips;

    public CharSequence getContent() {
        return content;
    }

    public void setContent(CharSequence content) {
        this.content = content;
    }

    public String getJiJu() {
        return jiJu;
    }

    public void setJiJu(String jiJu) {
        this.jiJu = jiJu;
    }

    public String getXiongJu() {
        return xiongJu;
    }

    public void setXiongJu(String xiongJu) {
        this.xiongJu = xiongJu;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
