/*
 * Plain bean for the install and activity report, holding os, mnc, udid, devicetype, version,
 * orientation and resolution with a getter and setter each, on top of the fields of
 * BaseRequestBean.
 */
package com.fenvabex.statistics.bean;

/**
 * user install/active report parameters.
 */
public class UserActiveRequestBean extends BaseRequestBean {

    private String os;
    private String mnc;
    private String udid;
    private String devicetype;
    private String version;

    /** ActivityInfo screen orientation: 0 landscape, 1 portrait. */
    private int orientation;

    /** "widthxheight". */
    private String resolution;

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getMnc() {
        return mnc;
    }

    public void setMnc(String mnc) {
        this.mnc = mnc;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * No check is made, so any int is stored, not just 0 or 1.
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getResolution() {
        return resolution;
    }

    /**
     * Stored as given, e.g. "1080x1920" for a screen 1080 wide and 1920 high.
     */
    public void setResolution(String resolution) {
        this.resolution = resolution;
    }
}
