/*
 * Checks launcher favorites tables for a shortcut with a given title.
 */
package com.fenvabex.sdk.promo.shortcut;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * 快捷方式工具
 */
public class ShortcutUtil {
    private static final String[] LAUNCHER_AUTHORITIES = {"com.android.launcher3.settings", "com.android.launcher2.settings"};

    /**
     * 在桌面的快捷方式表中查找同名的快捷方式
     */
    public static boolean isShortCutExist(Context context, String name) {
        // Each authority is tried in order, and the first one with a matching row returns true. A
        // query that throws or returns no cursor moves on to the next authority, and false means
        // neither matched.
        for (String authority : LAUNCHER_AUTHORITIES) {
            Uri uri = Uri.parse("content://" + authority + "/favorites?notify=true");
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"title"}, "title=?", new String[]{name}, null)) {
                if (cursor != null && cursor.getCount() > 0) {
                    return true;
                }
            } catch (Exception e) {
                // 桌面不提供该表
            }
        }
        return false;
    }
}
