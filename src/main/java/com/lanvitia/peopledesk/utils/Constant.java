/*
 * Holds app-wide compile-time constants: package name, version label and code, a debug switch, the
 * build flavor and a geocoding key.
 */
package com.lanvitia.peopledesk.utils;

public class Constant {
    public static final String PACKAGE_NAME = "com.qcollect";
    public static final String APP_VERSION = "v1.0";
    public static final boolean debug = false;
    public static final int APP_VERSION_CODE = 1;
    public static final String FLAVOR = "prod";

    //GEO_CODING KEY
    public static final String GEO_CODING_KEY = "YOUR_GEO_CODING_API_KEY";
}
