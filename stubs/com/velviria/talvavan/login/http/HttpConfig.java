// Stand-in for the sign-in SDK's server switch (host service).
package com.velviria.talvavan.login.http;

public class HttpConfig {
    public static boolean isSandbox = false;
}
