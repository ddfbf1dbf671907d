/*
 * Declares a single no-argument close() operation for closable ad objects.
 */
package com.fenvabex.fm.ads.common;

public interface AdCloseable {
    void close();
}
