// Stand-in for the maker's treasure-house advert (ad host service, "baoku_info"): it never fills, so it has no entry and a click opens nothing.
package jason.base.plug;

import android.app.Activity;
import android.os.Bundle;

import jason.base.plug.util.AdvertHandler;

public class BaokuAdvertHandler implements AdvertHandler<Object> {

	@Override
	public void init() {
	}

	@Override
	public Object handle(Activity activity, Bundle arguments) {
		return null;
	}
}
