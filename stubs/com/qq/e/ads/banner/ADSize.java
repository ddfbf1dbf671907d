// Stand-in for the GDT (Tencent ad SDK) banner size com.qq.e.ads.banner.ADSize.
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
