package degree;

import com.velviria.lorneto.lib_base.impl.CommonData.FangXiang;

/** Compass degrees to the eight directions. */
public class DegreeUtils {

    /** 45-degree sectors centred on north, north-east, ...; outside 0..360 gives INVALID. */
    public static FangXiang fromDegree(float degree) {
        if (!(degree >= 0 && degree <= 360)) {
            return FangXiang.INVALID;
        }
        int sector = (int) ((degree + 22.5f) / 45f) % 8;
        return FangXiang.valueOf(sector + 1);
    }
}
