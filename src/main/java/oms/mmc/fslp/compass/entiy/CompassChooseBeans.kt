/*
 * Plain row holders, one class per row type, that the chooser's adapter tells apart by class to
 * pick each row's binder. Each list is stored as given.
 */
package oms.mmc.fslp.compass.entiy

import com.velviria.lorneto.pass.module.bean.CompassBackgroundImageBean
import com.velviria.lorneto.pass.module.bean.CompassBean

/** Rows of the compass chooser: a section title, then the section's compasses or backgrounds. */
class CompassChooseTitleBean(val title: String)

class CompassChooseHdBean(val list: List<CompassBean>)

class CompassChooseNormalBean(val list: List<CompassBean>)

class CompassChooseBackgroundBean(val list: List<CompassBackgroundImageBean>)
