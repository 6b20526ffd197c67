/*
 * Holds the nine palace stars of a period chart as final ints, one per palace with zhong the
 * centre, set once through the constructor.
 */
package com.velviria.lorneto.pass.module.bean;

/** The nine palace stars of a flying-star period chart (LorneToDirection.getFeixingResult). */
public class FeixingResultBean {
    private final int south, north, east, weast, southEast, southWeast, northEast, northWeast, zhong;

    /**
     * Arguments run south, north, east, weast, southEast, southWeast, northEast, northWeast, then
     * zhong, unlike ShanXingAndXiangXingBean's zhong-first order; because all are int, a swap
     * compiles without notice.
     */
    public FeixingResultBean(int south, int north, int east, int weast, int southEast, int southWeast, int northEast, int northWeast, int zhong) {
        this.south = south;
        this.north = north;
        this.east = east;
        this.weast = weast;
        this.southEast = southEast;
        this.southWeast = southWeast;
        this.northEast = northEast;
        this.northWeast = northWeast;
        this.zhong = zhong;
    }

    public int getSouth() { return south; }
    public int getNorth() { return north; }
    public int getEast() { return east; }
    public int getWeast() { return weast; }
    public int getSouthEast() { return southEast; }
    public int getSouthWeast() { return southWeast; }
    public int getNorthEast() { return northEast; }
    public int getNorthWeast() { return northWeast; }
    public int getZhong() { return zhong; }
}
