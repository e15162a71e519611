/*
 * Holds the device and app details that EventReporter gathers once per reporter instance. It has
 * only setters and a toString. The toString keys follow the JSON names used in uploads, such as
 * device_id, MAC and is_simulator, so the printed form matches the upload fields. No setter is
 * shown for cid, so it stays null unless assigned elsewhere in the class.
 */
package com.ralrovik.wallet;

/**
 * 基本信息
 */
public class BasicInfo {
    //基本流水信息
    private String model;
    private String brand;
    private String deviceId;
    private String imsi;
    private String macAddress;
    private String simulatorFlag;
    private String packageName;
    private String cid;

    public void setModel(String model) {
        this.model = model;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setSimulatorFlag(String simulatorFlag) {
        this.simulatorFlag = simulatorFlag;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        return "BasicInfo{" +
                "model='" + model + '\'' +
                ", brand='" + brand + '\'' +
                ", device_id='" + deviceId + '\'' +
                ", imsi='" + imsi + '\'' +
                ", MAC='" + macAddress + '\'' +
                ", is_simulator='" + simulatorFlag + '\'' +
                ", packageName='" + packageName + '\'' +
                ", cid='" + cid + '\'' +
                '}';
    }
}
