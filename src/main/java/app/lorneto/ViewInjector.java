/*
 * Fills an object's View-typed fields by reflection, finding each view through an id resource that
 * has the field's own name. The lookup runs under the given root view, or in the activity when the
 * root is null.
 */
package app.lorneto;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

public class ViewInjector {

	public static ViewInjector newInstance() {
		return new ViewInjector();
	}

	// 按字段名查找同名 id 的控件并赋值给字段
	public void injectViews(Object cls, View view, View.OnClickListener listener, Activity mContext) {
		// Only fields declared on the object's own class are scanned; inherited fields are not.
		Field[] fs = cls.getClass().getDeclaredFields();
		for (Field f : fs) {
			try {
				f.setAccessible(true);
				if (!f.getType().isPrimitive() && View.class.isAssignableFrom(f.getType())) {// 如果是控件
					// Field.toString ends with the class name and the field name, so the text
					// after the last dot is the simple field name.
					String nameString = f.toString().substring(f.toString().lastIndexOf(".") + 1);
					int id = mContext.getResources().getIdentifier(nameString, "id", mContext.getPackageName());
					// An unknown name makes getIdentifier return 0; whatever the lookup returns,
					// even null, still overwrites the field.
					View v = view == null ? mContext.findViewById(id) : view.findViewById(id);
					if (listener != null && v != null) {
						v.setOnClickListener(listener);
					}
					f.set(cls, v);
				}
			} catch (IllegalAccessException e) {
				new StringBuilder().append("reason:").append(e.getLocalizedMessage());
				e.printStackTrace();
			}
		}
	}

}
