/*
 * Sorts a list in place by one named field, read by reflection from each element and compared as
 * text with a Simplified Chinese collator. The same list that was passed in is returned, so
 * callers can use either reference.
 */
package com.velviria.lorneto.lib_base.utils;

import java.lang.reflect.Field;
import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class CollatorSortUtils {
    public static <T> List<T> sortByField(List<T> lst,final String field) {
        try {
            // 使用Collections的sort方法进行排序,传入一个比较器,指定比较的属性和规则
            Collections.sort(lst,new Comparator<T>() {
                @Override
                public int compare(T o1, T o2) {
                    try {
                        // 通过反射找到要排序的属性
                        Field f1 = o1.getClass().getDeclaredField(field);

                        // 设置允许访问没有访问权限的字段.
                        f1.setAccessible(true);
                        String v1 = f1.get(o1).toString();

                        // Each element's field is looked up on its own class, so the two elements
                        // may be of different classes, but getDeclaredField does not search
                        // superclasses, so an inherited field is not found.
                        Field f2 = o2.getClass().getDeclaredField(field);
                        f2.setAccessible(true);
                        String v2 = f2.get(o2).toString();

                        // The collator orders Chinese text by Simplified Chinese rules rather than
                        // by raw char codes as String.compareTo would.
                        Collator instance = Collator.getInstance(Locale.SIMPLIFIED_CHINESE);
                        return instance.compare(v1,v2);

                    } catch (Exception e) {
                        System.out.println("排序失败，具体失败原因为：" + e.getLocalizedMessage());
                    }
                    // Any reflection or null failure makes the pair compare as equal, so the
                    // stable sort keeps those elements in their existing relative order.
                    return 0;
                }
            });

            return lst;
        } catch (Exception e) {
            System.out.println("排序失败，原因：" + e.getLocalizedMessage());
        }
        // null is returned only when the sort call itself throws.
        return null;
    }
}
