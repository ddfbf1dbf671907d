/*
 * Response model for a batch of ads: a result code, a count and a list of ad entries. Each entry
 * has its type, landing and deep links, download info, images, and the tracking URL lists for
 * impressions, clicks and install start and success. The class sets no field itself, so anything
 * not filled stays null, or 0 for the ints.
 */
package com.fenvabex.fm.ads.api;

import java.util.List;

/**
 * 讯飞广告数据。
 */
public class AdData {
    private static final int RC_SUCCESS = 70200;

    private int rc;
    private int batch_cnt;
    private List<BatchMaBean> batch_ma;

    /**
     * Success is an exact match on the one code in RC_SUCCESS; any other rc, including the 0 of an
     * unfilled object, counts as failure.
     */
    public boolean isSuccessful() {
        return rc == RC_SUCCESS;
    }

    public int getRc() {
        return rc;
    }

    public int getBatch_cnt() {
        return batch_cnt;
    }

    public List<BatchMaBean> getBatch_ma() {
        return batch_ma;
    }

    public static class BatchMaBean {
        private String adtype;
        private String deep_link;
        private String landing_url;
        private String package_name;
        private int download_type;
        private List<String> inst_downstart_url;
        private List<String> inst_downsucc_url;
        private String image;
        private String icon;
        private List<String> impr_url;
        private List<String> click_url;

        public String getAdtype() {
            return adtype;
        }

        public String getDeep_link() {
            return deep_link;
        }

        public String getLanding_url() {
            return landing_url;
        }

        public String getPackage_name() {
            return package_name;
        }

        public int getDownload_type() {
            return download_type;
        }

        public List<String> getInst_downstart_url() {
            return inst_downstart_url;
        }

        public List<String> getInst_downsucc_url() {
            return inst_downsucc_url;
        }

        public String getImage() {
            return image;
        }

        public String getIcon() {
            return icon;
        }

        public List<String> getImpr_url() {
            return impr_url;
        }

        public List<String> getClick_url() {
            return click_url;
        }
    }
}
