/*
 * Base for factories that turn a code and a display name into a span object.
 */
package app.fortune2;

public abstract class SpanFactory {

    public abstract Object createSpan(String code, String name);
}
