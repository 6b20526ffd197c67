/*
 * Interface of an advert source, typed by what it returns. getInfo has a default that returns
 * null, so a source with no entry need not override it.
 */
package jason.base.plug.util;

import android.app.Activity;
import android.os.Bundle;

/**
 * An advert source: init sets it up once; handle runs one advert action (arguments "action": onCreate
 * gives the advert view, onDestroy releases it).
 */
public interface AdvertHandler<T> {
	void init();

	T handle(Activity activity, Bundle arguments);

	/** The advert's entry to show (a Bundle with "title" and a drawable "iconId"), or null when it has none. */
	default T getInfo(Activity activity) {
		return null;
	}
}
