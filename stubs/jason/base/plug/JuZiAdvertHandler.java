// Stand-in for the JuZi ad network's banner (ad host service): no ad fills, so there is no advert view.
package jason.base.plug;

import android.app.Activity;
import android.os.Bundle;

import jason.base.plug.util.AdvertHandler;

public class JuZiAdvertHandler implements AdvertHandler<Object> {
	private final String advertId;

	public JuZiAdvertHandler(String advertId) {
		this.advertId = advertId;
	}

	@Override
	public void init() {
	}

	@Override
	public Object handle(Activity activity, Bundle arguments) {
		return null;
	}
}
