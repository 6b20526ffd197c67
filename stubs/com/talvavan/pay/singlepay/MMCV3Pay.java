// Stand-in for the maker's single-pay SDK (pay host service) MMCV3Pay: only the pay ways a web page may name.
package com.talvavan.pay.singlepay;

public class MMCV3Pay {
    public enum PayWay {
        ALIPAY, WEIXIN
    }
}
