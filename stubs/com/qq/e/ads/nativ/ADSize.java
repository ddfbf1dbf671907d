// Stand-in for the GDT (Tencent ad SDK) native express size com.qq.e.ads.nativ.ADSize (dp; -2 = auto height).
package com.qq.e.ads.nativ;

public class ADSize {
    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
