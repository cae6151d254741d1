/*
 * Carries six strings describing one install. All are final, set only by the constructor, with no
 * getters or setters, so the values cannot change after the object is built.
 */
package com.norrofen.shared.repository.bean;

/**
 * One install, sent as JSON to the install endpoint.
 */
public class InstallLogBean {
    private final String packageName;
    private final String app;
    private final String versionName;
    private final String os;
    private final String deviceModel;
    private final String flavor;

    /**
     * All six parameters are Strings, so swapping two of them still compiles. They must be passed
     * in the order declared here.
     */
    public InstallLogBean(String packageName, String app, String versionName, String os, String deviceModel, String flavor) {
        this.packageName = packageName;
        this.app = app;
        this.versionName = versionName;
        this.os = os;
        this.deviceModel = deviceModel;
        this.flavor = flavor;
    }
}
