/*
 * Throws with the given message on null and otherwise returns the argument, so a call can sit
 * inline in an expression.
 */
package net.jalvovia.utils;

public class Preconditions {

    public static <T> T checkNotNull(T object, String message) {
        if (object == null) throw new NullPointerException(message);
        return object;
    }
}
