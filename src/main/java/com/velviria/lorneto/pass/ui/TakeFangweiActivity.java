package com.velviria.lorneto.pass.ui;

/**
 * Take-direction screen (IntentRouter.startTakeFangwei, openModule "luopan"/"jiajv"/"shijing"…, order rows):
 * the compass tools as the luopan list hosts them; a confirm opens the home result for the direction read.
 */
public class TakeFangweiActivity extends FslpToolListActivity {
}
