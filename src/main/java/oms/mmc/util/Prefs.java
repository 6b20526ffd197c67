package oms.mmc.util;

/** Marks a class that keeps or shows the user's saved settings (the amulet wallpaper node); it declares no members. */
public interface Prefs {
}
