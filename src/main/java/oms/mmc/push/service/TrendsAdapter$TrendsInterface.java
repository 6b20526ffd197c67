/*
 * Declares one accessor returning a Class typed as Class<Context>.
 */
package oms.mmc.push.service;

import android.content.Context;

public interface TrendsAdapter$TrendsInterface {
	public Class<Context> getMyClass();
}
