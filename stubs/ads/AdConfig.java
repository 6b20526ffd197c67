// Stands in for the ad configuration service (remote ad slots): ads never fill, so no slot has content.
package ads;

import android.content.Context;

import com.velviria.huangli.bean.AdData;

public class AdConfig {

    public static AdData getAd(Context context, String slot) {
        return null;
    }
}
