/*
 * Static helpers for an ad layer. They look up resources by name in the app's own package and
 * build a NinePatchDrawable from a compiled nine-patch image, reading its padding from the raw
 * chunk. They locate the activity's root FrameLayout and the view tagged "main_view" inside it.
 * They also test whether the current local time falls in configured time-of-day windows or date
 * ranges. Both time checks normalise "now" through the same static formatters as their bounds.
 */
package com.fenvabex.fm.ads.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenvabex.utils.LogUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class AdUtils {

    private AdUtils() {
    }

    private static final String TAG_MAIN_VIEW = "main_view";

    private static final DateFormat PERIOD_FORMAT = new SimpleDateFormat("HH:mm", Locale.ROOT);
    private static final DateFormat DAY_FORMAT = new SimpleDateFormat("yyyy/MM/dd", Locale.ROOT);

    public static int findResIDByName(Context context, String resName, String resType) {
        // getIdentifier returns 0 when no resource of that name and type exists in this package.
        return context.getResources().getIdentifier(resName,
                resType,
                context.getPackageName());
    }

    public static NinePatchDrawable res2NinePatchDrawable(Context context, String resName, String resType) {
        int id = context.getResources().getIdentifier(resName,
                resType,
                context.getPackageName());
        return res2NinePatchDrawable(context, id);
    }

    public static NinePatchDrawable res2NinePatchDrawable(Context context, int id) {
        NinePatchDrawable result = null;

        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
        // Only images compiled as nine-patch carry a chunk; a plain bitmap fails the check below,
        // and the method logs and returns null.
        byte[] chunk = bitmap.getNinePatchChunk();
        if (NinePatch.isNinePatchChunk(chunk)) {
            Rect padding = new Rect();
            readPaddingFromChunk(chunk, padding);
            // The padding parsed from the chunk is passed in so the drawable reports the content
            // insets drawn into the image.
            result = new NinePatchDrawable(context.getResources(), bitmap, chunk, padding, null);
        } else
            LogUtils.W("is not 9.png");

        return result;
    }

    // Padding values are 32-bit ints at byte offsets 12..24 of the nine-patch chunk
    private static void readPaddingFromChunk(byte[] chunk, Rect padding) {
        // The ints are read in the device's native byte order, and the chunk stores them as left,
        // right, top, bottom.
        ByteBuffer buffer = ByteBuffer.wrap(chunk).order(ByteOrder.nativeOrder());
        padding.left = buffer.getInt(12);
        padding.right = buffer.getInt(16);
        padding.top = buffer.getInt(20);
        padding.bottom = buffer.getInt(24);
    }

    public static FrameLayout getActivityRootViewGroup(Activity activity) {
        // android.R.id.content hosts the layout set by setContentView. Its first child must be a
        // FrameLayout or the cast throws.
        ViewGroup root = activity.findViewById(android.R.id.content);
        return (FrameLayout) root.getChildAt(0);
    }

    public static ViewGroup getGameActivityMainViewGroup(Activity gameActivity) {
        ViewGroup contentView = gameActivity.findViewById(android.R.id.content);
        FrameLayout root = (FrameLayout) contentView.getChildAt(0);
        // Searches the root and its descendants for a view whose tag equals "main_view"; null if
        // none has it.
        return (ViewGroup) root.findViewWithTag(TAG_MAIN_VIEW);
    }

    /**
     * The period is one or more "HH:mm-HH:mm" windows joined by "|"; true if any window holds now,
     * with start inclusive and end exclusive. When start is later than end, the window crosses
     * midnight: in "22:00-02:00", 23:30 matches because it is not before 22:00, and 01:00 matches
     * because it is before 02:00. Equal bounds never match.
     */
    public static boolean matchPeriod(String period) {
        if (period != null) {
            String[] timeLimits = period.split("\\|");
            for (String s : timeLimits) {
                try {
                    String[] timeScope = s.split("\\-");
                    if (timeScope.length == 2) {
                        // Formatting then parsing drops the date, so now is compared on the same
                        // base day as the parsed bounds.
                        Date nowDate = PERIOD_FORMAT.parse(PERIOD_FORMAT.format(new Date()));
                        Date startDate = PERIOD_FORMAT.parse(timeScope[0]);
                        Date endDate = PERIOD_FORMAT.parse(timeScope[1]);
                        if (startDate.after(endDate) ? !nowDate.before(startDate) || nowDate.before(endDate)
                                : !nowDate.before(startDate) && nowDate.before(endDate)) {
                            return true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Expects "yyyy/MM/dd-yyyy/MM/dd", inclusive at both ends, so today matches when it equals the
     * start day or the end day. Dates must use "/" because "-" separates the bounds; anything not
     * splitting into exactly two parts returns false.
     */
    public static boolean matchDay(String dayTime) {
        if (dayTime != null) {
            String[] timeLimits = dayTime.split("\\-");
            if (timeLimits.length == 2) {
                try {
                    // Round-tripping through the day format truncates now to midnight, so the time
                    // of day cannot push it past the end day.
                    Date nowDate = DAY_FORMAT.parse(DAY_FORMAT.format(new Date()));
                    Date startDate = DAY_FORMAT.parse(timeLimits[0]);
                    Date endDate = DAY_FORMAT.parse(timeLimits[1]);
                    boolean isAfterOrAfterEqualStart = nowDate.equals(startDate) || nowDate.after(startDate);
                    boolean isBeforeOrBeforeEqualEnd = nowDate.equals(endDate) || nowDate.before(endDate);
                    if (isAfterOrAfterEqualStart && isBeforeOrBeforeEqualEnd) {
                        return true;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
