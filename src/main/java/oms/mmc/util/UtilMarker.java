package oms.mmc.util;

/** Marks a class of static helpers (IntentRouter, LorneToHelper, DirectionUtils). */
public interface UtilMarker {
}
