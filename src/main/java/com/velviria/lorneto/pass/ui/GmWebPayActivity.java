package com.velviria.lorneto.pass.ui;

import com.talvavan.pay.PayActivity;

/** The pay page the app's web pages pay their orders on. */
public class GmWebPayActivity extends PayActivity {
}
