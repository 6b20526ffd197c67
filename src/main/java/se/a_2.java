/*
 * Abstract base that stores a constructor-given key in the final field a.
 */
package se;

import le.o_2;

public abstract class a_2<K, T> extends o_2<T> {
   final K a;

   protected a_2(K key) {
      super();
      this.a = key;
   }
}
