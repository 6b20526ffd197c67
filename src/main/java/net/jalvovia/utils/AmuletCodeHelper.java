package net.jalvovia.utils;

public class AmuletCodeHelper {

    public static <T> T checkNotNull(T object, String message) {
        if (object == null) throw new NullPointerException(message);
        return object;
    }
}
