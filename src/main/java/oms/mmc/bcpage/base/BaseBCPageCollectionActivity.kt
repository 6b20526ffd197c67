package oms.mmc.bcpage.base

/**
 * A collection page: a BCPage screen that gathers the blocks of one ad page id; its config comes from
 * setupBCPageConfig like any BCPage screen.
 */
abstract class BaseBCPageCollectionActivity : BaseBCPageActivity()
