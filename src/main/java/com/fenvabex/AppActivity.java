/*
 * Supplies a WJUtilsHW helper to the base activity, leaves ad setup empty, and in purchase setup
 * checks for updates, then registers the purchase and ID services.
 */
package com.fenvabex;

import wj.utils.WJUtilsHW;

public class AppActivity extends BaseActivity<WJUtilsHW> {


    @Override
    protected WJUtilsHW getWJUtilsInstance() {
        return new WJUtilsHW();
    }

    @Override
    protected void initAD(WJUtilsHW wjUtils) {

    }

    @Override
    protected void initIap(WJUtilsHW wjUtils) {
        wjUtils.hmsCheckUpdate(this);
        wjUtils.registerIap();
        wjUtils.registerIDService();
    }
}
