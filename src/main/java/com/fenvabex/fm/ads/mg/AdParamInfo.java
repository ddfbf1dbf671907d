/*
 * Plain bean that Jackson fills from the stored control JSON in AdManagerService, with unknown
 * keys ignored. It groups three nested static sections, for SDK, API and channel settings, each
 * reached through a getter on the outer object. A section missing from the JSON stays null. Every
 * field has a public getter and setter, and Jackson binds JSON keys to fields through these
 * accessors during deserialization.
 */
package com.fenvabex.fm.ads.mg;

public class AdParamInfo {

    /**
     * Read by AbstractJNIHandler.adIsDisable; its ifAdOpen flag decides whether ads count as
     * disabled there.
     */
    private SDKManageInfo sdkManageInfo;

    private APIManageInfo apiManageInfo;

    private ChannelManageInfo channelManageInfo;

    public SDKManageInfo getSdkManageInfo() {
        return sdkManageInfo;
    }

    public void setSdkManageInfo(SDKManageInfo sdkManageInfo) {
        this.sdkManageInfo = sdkManageInfo;
    }

    public APIManageInfo getApiManageInfo() {
        return apiManageInfo;
    }

    public void setApiManageInfo(APIManageInfo apiManageInfo) {
        this.apiManageInfo = apiManageInfo;
    }

    public ChannelManageInfo getChannelManageInfo() {
        return channelManageInfo;
    }

    public void setChannelManageInfo(ChannelManageInfo channelManageInfo) {
        this.channelManageInfo = channelManageInfo;
    }

    /**
     * Per-format settings for splash, interstitial, banner and getFree ads, grouped by field-name
     * prefix. Numeric fields absent from the JSON stay 0, booleans false and strings null.
     */
    public static class ChannelManageInfo {

        /**
         * The priority values are kept as raw strings; this class does not split or parse them.
         */
        private String splashOriginPriority;
        private int splashCloseCountdown;

        private String interOriginPriority;
        private int interDelayCloseCountdown;
        private int interCloseCountdown;
        private int interNatiInterval;
        private int interInterDisInterval;
        private boolean banIfDisCloseButt;

        private String banOriginPriority;
        /**
         * The banner refresh settings are stored as given, with no bound or default beyond 0 and
         * false applied here.
         */
        private int banRefreshInterval;
        private boolean banIfClickRefresh;

        private String getFreeOriginPriority;
        private int getFreeEffectCountdown;
        private int getFreeDelayCloseCountdown;
        private int getFreeInterCloseCountdown;

        public String getGetFreeOriginPriority() {
            return getFreeOriginPriority;
        }

        public void setGetFreeOriginPriority(String getFreeOriginPriority) {
            this.getFreeOriginPriority = getFreeOriginPriority;
        }

        public int getGetFreeInterCloseCountdown() {
            return getFreeInterCloseCountdown;
        }

        public void setGetFreeInterCloseCountdown(int getFreeInterCloseCountdown) {
            this.getFreeInterCloseCountdown = getFreeInterCloseCountdown;
        }

        public boolean isBanIfDisCloseButt() {
            return banIfDisCloseButt;
        }

        public void setBanIfDisCloseButt(boolean banIfDisCloseButt) {
            this.banIfDisCloseButt = banIfDisCloseButt;
        }

        public boolean isBanIfClickRefresh() {
            return banIfClickRefresh;
        }

        public void setBanIfClickRefresh(boolean banIfClickRefresh) {
            this.banIfClickRefresh = banIfClickRefresh;
        }

        public int getInterInterDisInterval() {
            return interInterDisInterval;
        }

        public void setInterInterDisInterval(int interInterDisInterval) {
            this.interInterDisInterval = interInterDisInterval;
        }

        public String getInterOriginPriority() {
            return interOriginPriority;
        }

        public void setInterOriginPriority(String interOriginPriority) {
            this.interOriginPriority = interOriginPriority;
        }

        public int getBanRefreshInterval() {
            return banRefreshInterval;
        }

        public void setBanRefreshInterval(int banRefreshInterval) {
            this.banRefreshInterval = banRefreshInterval;
        }

        public int getSplashCloseCountdown() {
            return splashCloseCountdown;
        }

        public void setSplashCloseCountdown(int splashCloseCountdown) {
            this.splashCloseCountdown = splashCloseCountdown;
        }

        public String getBanOriginPriority() {
            return banOriginPriority;
        }

        public void setBanOriginPriority(String banOriginPriority) {
            this.banOriginPriority = banOriginPriority;
        }

        public int getInterNatiInterval() {
            return interNatiInterval;
        }

        public void setInterNatiInterval(int interNatiInterval) {
            this.interNatiInterval = interNatiInterval;
        }

        public int getInterCloseCountdown() {
            return interCloseCountdown;
        }

        public void setInterCloseCountdown(int interCloseCountdown) {
            this.interCloseCountdown = interCloseCountdown;
        }

        public String getSplashOriginPriority() {
            return splashOriginPriority;
        }

        public void setSplashOriginPriority(String splashOriginPriority) {
            this.splashOriginPriority = splashOriginPriority;
        }

        public int getInterDelayCloseCountdown() {
            return interDelayCloseCountdown;
        }

        public void setInterDelayCloseCountdown(int interDelayCloseCountdown) {
            this.interDelayCloseCountdown = interDelayCloseCountdown;
        }

        public int getGetFreeEffectCountdown() {
            return getFreeEffectCountdown;
        }

        public void setGetFreeEffectCountdown(int getFreeEffectCountdown) {
            this.getFreeEffectCountdown = getFreeEffectCountdown;
        }

        public int getGetFreeDelayCloseCountdown() {
            return getFreeDelayCloseCountdown;
        }

        public void setGetFreeDelayCloseCountdown(int getFreeDelayCloseCountdown) {
            this.getFreeDelayCloseCountdown = getFreeDelayCloseCountdown;
        }
    }

    /**
     * Its ifAdOpen flag is separate from the one in SDKManageInfo; adIsDisable in
     * AbstractJNIHandler reads only the SDK one.
     */
    public static class APIManageInfo {

        private int interInterval;

        /**
         * The shielded period, workdays and date stay raw strings; this class does not check their
         * format.
         */
        private String shieldedPeriod;

        private boolean ifAdOpen;

        private String shieldedWorkdays;

        private String shieldedDate;

        private boolean isWorkday;

        public int getInterInterval() {
            return interInterval;
        }

        public void setInterInterval(int interInterval) {
            this.interInterval = interInterval;
        }

        public String getShieldedPeriod() {
            return shieldedPeriod;
        }

        public void setShieldedPeriod(String shieldedPeriod) {
            this.shieldedPeriod = shieldedPeriod;
        }

        public boolean isIfAdOpen() {
            return ifAdOpen;
        }

        public void setIfAdOpen(boolean ifAdOpen) {
            this.ifAdOpen = ifAdOpen;
        }

        public String getShieldedWorkdays() {
            return shieldedWorkdays;
        }

        public void setShieldedWorkdays(String shieldedWorkdays) {
            this.shieldedWorkdays = shieldedWorkdays;
        }

        public boolean isWorkday() {
            return isWorkday;
        }

        /**
         * The boolean field isWorkday gives a getter isWorkday() and this setter setIsWorkday, so
         * Jackson reads the JSON key isWorkday through this setter.
         */
        public void setIsWorkday(boolean workday) {
            isWorkday = workday;
        }

        public String getShieldedDate() {
            return shieldedDate;
        }

        public void setShieldedDate(String shieldedDate) {
            this.shieldedDate = shieldedDate;
        }
    }

    /**
     * A single switch for the SDK path: when ifAdOpen is false, or missing from the JSON,
     * AbstractJNIHandler.adIsDisable reports ads as disabled.
     */
    public static class SDKManageInfo {

        private boolean ifAdOpen;

        public boolean isIfAdOpen() {
            return ifAdOpen;
        }

        public void setIfAdOpen(boolean ifAdOpen) {
            this.ifAdOpen = ifAdOpen;
        }
    }
}
