/*
 * Reads the first type argument of the subclass's generic superclass. A subclass must extend
 * TypeHolder directly with a concrete argument, or the ParameterizedType cast fails.
 */
package generic;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/** Captures a generic type through an anonymous subclass: new TypeHolder<List<X>>() {}.getType(). */
public abstract class TypeHolder<T> {
    public Type getType() {
        return ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
