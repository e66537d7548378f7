package com.myyearbook.m.google.entity;

/**
 * An ad SDK's error, written by Gson into a crash log.
 */
public class AppException {

    /**
     * Gson writes these names as JSON keys, and the tests read errorCode, desc, appName and
     * appPackage from the crash log.
     */
    private int errorCode;
    private String desc;
    private String appName;
    private String appPackage;

    public AppException(int errorCode, String desc, String appName, String appPackage) {
        this.errorCode = errorCode;
        this.desc = desc;
        this.appName = appName;
        this.appPackage = appPackage;
    }
}
