/*
 * Holds three string fields for an ad event report (action type, picture id and ad source) on top
 * of the fields of BaseRequestBean, set and read through plain accessors.
 */
package com.fenvabex.statistics.bean;

/**
 * advertisement event report parameters.
 */
public class AdEventRequestBean extends BaseRequestBean {

    /** ad action type. */
    private String actionType;

    /** ad picture id. */
    private String pictureId;

    /** ad source. */
    private String adSource;

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getPictureId() {
        return pictureId;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    public String getAdSource() {
        return adSource;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    /**
     * None of the three fields added here appear in this text; it is whatever the base class
     * produces.
     */
    @Override
    public String toString() {
        return super.toString();
    }
}
