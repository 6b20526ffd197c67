/*
 * An empty GmCallback that adds no methods of its own, passed to AppInitializer.onEvent during
 * tracker setup.
 */
package com.velviria.lorneto.pass;

import callback.GmCallback;

public final class NoOpGmCallback implements GmCallback
{
}
