/*
 * Static lookup tables for old ziwei orders. serverIds and serverFlags are parallel arrays, so the
 * flags of the bundle at index i are in serverFlags[i], and both arrays must keep the same length
 * and order (31 entries each). monthlyServerIds and the yearly list are separate service sets that
 * carry no flags. Every hex digit of a flag is 0 or 1, so each digit says whether that bundle
 * contains that reading.
 */
package api;

import java.util.Arrays;
import java.util.List;

/**
 * The ziwei (elrevan) services of old orders. A bundle's flags hold one hex digit per reading:
 * digit 0 marriage (103080019), 1 career (103080021), 2 wealth (103080022), 3 health (103080020),
 * 4 the master's advice (103080023); the bundles and their readings are those the ziwei order
 * recovery maps.
 */
public class ZiweiOrderCatalog {

    /** One, three and six months of monthly fortune. */
    public static final String[] monthlyServerIds = new String[]{
            "liuyue_detail_one_month",
            "liuyue_detail_three_month",
            "liuyue_detail_six_month",
    };

    /**
     * Order matters only because serverFlags is read at the same index, so adding or removing an
     * id means the same change in serverFlags. For example, index 0 has 0x00010010: counting hex
     * digits from the lowest, digits 1 and 4 are set, so that bundle holds career and the master's
     * advice. Index 27, 0x00011111, holds all five readings.
     */
    public static final String[] serverIds = new String[]{
            "shiyefazhandadaishizengyan",
            "jiankangzhuyidadaishizengyan",
            "caiyunzhuangkuangjiankangzhuyi",
            "shiyefazhancaiyunzhuangkuang",
            "hunyinganqingqingshiyefazhancaiyunzhuangkuang",
            "hunyinganqingqingcaiyunzhuangkuangdadaishizengyan",
            "hunyinganqingqingdadaishizengyan",
            "jiankangzhuyi",
            "caiyunzhuangkuang",
            "caiyunzhuangkuangdadaishizengyan",
            "dadaishizengyan",
            "hunyinganqingqing",
            "shiyefazhan",
            "shiyefazhancaiyunzhuangkuangjiankangzhuyi",
            "shiyefazhancaiyunzhuangkuangjiankangzhuyidadaishizengyan",
            "shiyefazhanjiankangzhuyi",
            "shiyefazhanjiankangzhuyidadaishizengyan",
            "shiyefazhancaiyunzhuangkuangdadaishizengyan",
            "hunyinganqingqingcaiyunzhuangkuangjiankangzhuyidadaishizengyan",
            "hunyinganqingqingcaiyunzhuangkuangjiankangzhuyi",
            "hunyinganqingqingcaiyunzhuangkuang",
            "hunyinganqingqingshiyefazhan",
            "hunyinganqingqingshiyefazhandadaishizengyan",
            "hunyinganqingqingjiankangzhuyi",
            "hunyinganqingqingjiankangzhuyidadaishizengyan",
            "hunyinganqingqingshiyefazhanjiankangzhuyi",
            "hunyinganqingqingshiyefazhancaiyunzhuangkuangjiankangzhuyi",
            "hunyinganqingqingshiyefazhancaiyunzhuangkuangjiankangzhuyidadaishizengyan",
            "hunyinganqingqingshiyefazhancaiyunzhuangkuangdadaishizengyan",
            "hunyinganqingqingshiyefazhanjiankangzhuyidadaishizengyan",
            "caiyunzhuangkuangjiankangzhuyidadaishizengyan",
    };

    /** Flags matching serverIds by index. */
    public static final long[] serverFlags = new long[]{
            0x00010010,
            0x00011000,
            0x00001100,
            0x00000110,
            0x00000111,
            0x00010101,
            0x00010001,
            0x00001000,
            0x00000100,
            0x00010100,
            0x00010000,
            0x00000001,
            0x00000010,
            0x00001110,
            0x00011110,
            0x00001010,
            0x00011010,
            0x00010110,
            0x00011101,
            0x00001101,
            0x00000101,
            0x00000011,
            0x00010011,
            0x00001001,
            0x00011001,
            0x00001011,
            0x00001111,
            0x00011111,
            0x00010111,
            0x00011011,
            0x00011100,
    };

    /** The yearly fortune services. */
    public static List<String> getYearlyServerIds() {
        // Builds a new fixed-size list on every call; Arrays.asList rejects add and remove, but
        // set works on the returned list.
        return Arrays.asList("liunian_future_year", "liunianyuncheng_single_year", "liunian_package_type1");
    }
}
