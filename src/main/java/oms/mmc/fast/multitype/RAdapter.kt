/*
 * RAdapter is just another name, and values pass freely between it and CommonAdapter.
 */
package oms.mmc.fast.multitype

typealias RAdapter = recycler.CommonAdapter
