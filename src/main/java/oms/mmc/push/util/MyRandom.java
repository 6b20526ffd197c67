/*
 * Each draw seeds a new Random from a shared counter that steps by 734196 per draw and is reseeded
 * randomly once it reaches 9999999.
 */
package oms.mmc.push.util;

import java.util.Random;

/**
 * 全局共用的随机数，每次取值前改变种子
 */
public class MyRandom {
	private static int maxran = 9999999;
	private static int ran = new Random().nextInt(maxran);

	private static void changeRan() {
		if (ran < maxran) {
			ran += 734196;// 每次递增734196以改变种子
		} else {
			ran = new Random().nextInt(maxran);
		}
	}
	
	public static final int nextInt(int width) {
		changeRan();
		return new Random(ran).nextInt(width);
	}
	
	public static final long nextLong(long min, long max) {
		changeRan();
		// abs makes the remainder non-negative, so the result lies in [min, max-1].
		return Math.abs(new Random(ran).nextLong() % (max - min)) + min;
	}
}
