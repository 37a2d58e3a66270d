/*
 * Collects device and app details as five plain strings. Each stays null until its setter is
 * called.
 */
package com.rennotix.autochesstools.model;

/**
 * 登录时上报的设备信息
 */
public class LoginCommonModel {

    private String apkVersion;//应用版本
    private String brand;//机型
    private String manufacturer;//厂商
    private String packageId;//包名
    /**
     * Nothing in this class creates or checks the id. It is whatever string the setter last
     * received, or null.
     */
    private String deviceId;//设备id

    public String getApkVersion() {
        return apkVersion;
    }

    public void setApkVersion(String apkVersion) {
        this.apkVersion = apkVersion;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
