// Stand-in for the sign-in SDK's user profile model (host service).
package com.velviria.talvavan.login.http;

import java.io.Serializable;

public class TalvavanUserInFo implements Serializable {
    private String userCenterId;
    private boolean vip;

    public String getUserCenterId() {
        return userCenterId;
    }

    public boolean isVip() {
        return vip;
    }
}
