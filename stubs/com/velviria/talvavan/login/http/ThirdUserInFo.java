// Stand-in for the sign-in SDK's third-party account model (host service).
package com.velviria.talvavan.login.http;

import java.io.Serializable;

public class ThirdUserInFo implements Serializable {
}
