/*
 * Declares a final subclass of GmBase that adds no members of its own.
 */
package lorneto;

import com.velviria.lorneto.lib_base.gm.GmBase;

public final class LorneToEmptyPage extends GmBase {

}
