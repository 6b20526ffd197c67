/*
 * Live wallpaper service whose engine is a WallpaperEngine built with this service and its
 * resources; it also holds 10x10 grid limits, two SmogSprite lists and static screen dimensions.
 */
package omc.mmc.benmingfo;

import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;

import java.util.ArrayList;

import omc.mmc.benmingfo.view.SmogSprite;

public class LiveWallpaper extends WallpaperService {
	int maxColumns = 10;
	int maxRows = 10;
	ArrayList<SmogSprite> smogList = new ArrayList<SmogSprite>();
	ArrayList<SmogSprite> smogPool = new ArrayList<SmogSprite>();
	static int screenWidth;
	static int screenHeightStatic;
	DisplayMetrics metrics;

	public Engine onCreateEngine() {
		return new WallpaperEngine(this, getResources());
	}
}
