// Stand-in for the pay (zhifu) SDK's start-up (pay host service): nothing to set up here.
package oms.mmc.component;

import android.app.Application;

public class ZhifuInitializer {

	public ZhifuInitializer(Application application) {
	}
}
