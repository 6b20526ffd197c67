/*
 * Holds eighteen final ints, two per palace, set once through the constructor and read back
 * through one getter per value; nothing is computed or checked here.
 */
package com.velviria.lorneto.pass.module.bean;

/**
 * Mountain (shan) and facing (xiang) stars of the nine palaces, in the order the stars fly:
 * centre, east, south, west, north, south-east, south-west, north-east, north-west.
 */
public class ShanXingAndXiangXingBean {
    /**
     * Fields run palace by palace, shanxing before xiangxing, so each palace's pair sits side by
     * side.
     */
    private final int shanxingZhong, xiangxingZhong, shanxingEast, xiangxingEast, shanxingSouth, xiangxingSouth,
            shanxingWeast, xiangxingWeast, shanxingNorth, xiangxingNorth, shanxingSouthEast, xiangxingSouthEast,
            shanxingSouthWeast, xiangxingSouthWeast, shanxingNorthEast, xiangxingNorthEast, shanxingNorthWeast, xiangxingNorthWeast;

    /**
     * Arguments follow the same order: the fifth and sixth are shanxingSouth and xiangxingSouth,
     * and the thirteenth and fourteenth are shanxingSouthWeast and xiangxingSouthWeast. All
     * eighteen are int, so a swapped pair or a shifted palace compiles and yields the wrong stars.
     * FeixingResultBean puts south first and zhong last, so values cannot be passed across in the
     * same order.
     */
    public ShanXingAndXiangXingBean(int shanxingZhong, int xiangxingZhong, int shanxingEast, int xiangxingEast,
                                    int shanxingSouth, int xiangxingSouth, int shanxingWeast, int xiangxingWeast,
                                    int shanxingNorth, int xiangxingNorth, int shanxingSouthEast, int xiangxingSouthEast,
                                    int shanxingSouthWeast, int xiangxingSouthWeast, int shanxingNorthEast, int xiangxingNorthEast,
                                    int shanxingNorthWeast, int xiangxingNorthWeast) {
        // No value is range-checked; the ints the caller computed are kept as given.
        this.shanxingZhong = shanxingZhong;
        this.xiangxingZhong = xiangxingZhong;
        this.shanxingEast = shanxingEast;
        this.xiangxingEast = xiangxingEast;
        this.shanxingSouth = shanxingSouth;
        this.xiangxingSouth = xiangxingSouth;
        this.shanxingWeast = shanxingWeast;
        this.xiangxingWeast = xiangxingWeast;
        this.shanxingNorth = shanxingNorth;
        this.xiangxingNorth = xiangxingNorth;
        this.shanxingSouthEast = shanxingSouthEast;
        this.xiangxingSouthEast = xiangxingSouthEast;
        this.shanxingSouthWeast = shanxingSouthWeast;
        this.xiangxingSouthWeast = xiangxingSouthWeast;
        this.shanxingNorthEast = shanxingNorthEast;
        this.xiangxingNorthEast = xiangxingNorthEast;
        this.shanxingNorthWeast = shanxingNorthWeast;
        this.xiangxingNorthWeast = xiangxingNorthWeast;
    }

    /**
     * Read a palace's pair together, for example getShanxingEast and getXiangxingEast for the east
     * palace.
     */
    public int getShanxingZhong() { return shanxingZhong; }
    public int getXiangxingZhong() { return xiangxingZhong; }
    public int getShanxingEast() { return shanxingEast; }
    public int getXiangxingEast() { return xiangxingEast; }
    public int getShanxingSouth() { return shanxingSouth; }
    public int getXiangxingSouth() { return xiangxingSouth; }
    public int getShanxingWeast() { return shanxingWeast; }
    public int getXiangxingWeast() { return xiangxingWeast; }
    public int getShanxingNorth() { return shanxingNorth; }
    public int getXiangxingNorth() { return xiangxingNorth; }
    public int getShanxingSouthEast() { return shanxingSouthEast; }
    public int getXiangxingSouthEast() { return xiangxingSouthEast; }
    public int getShanxingSouthWeast() { return shanxingSouthWeast; }
    public int getXiangxingSouthWeast() { return xiangxingSouthWeast; }
    public int getShanxingNorthEast() { return shanxingNorthEast; }
    public int getXiangxingNorthEast() { return xiangxingNorthEast; }
    public int getShanxingNorthWeast() { return shanxingNorthWeast; }
    public int getXiangxingNorthWeast() { return xiangxingNorthWeast; }
}
