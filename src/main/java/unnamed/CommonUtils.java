/*
 * Static helpers used by the feed screens. They format counts, relative times and tagged content,
 * open share dialogs, check login, dim the window and test for null or empty values. One walks
 * from a View to its Activity. The class has no fields, so each method works only on its arguments
 * and the Android or app objects passed in.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jalnelix.android.wdb.business.common.helper.LoginHelper;
import com.jalnelix.android.wdb.share.view.ShareDialog;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

public class CommonUtils {

    /**
     * Only a non-null contentType changes the text. For feedType 2, contentType 3 prefixes "【tag】"
     * and contentType 4 replaces the content with the bare tag. For feedType 5, both 3 and 4
     * prefix "【tag】". Any other pair returns content unchanged. For example, (content "hi", tag
     * "x", 2, 3) gives "【x】hi". contentType is an Integer, so each == 3 test unboxes the value.
     */
    public static String prependTag(String content, String tag, int feedType, Integer contentType) {
        if (contentType != null) {
            if (feedType == 2) {
                if (contentType == 3) {
                    content = "【" + tag + "】" + content;
                }else if(contentType == 4){
                    content = tag;
                }
            } else if (feedType == 5) {
                if (contentType == 3 || contentType == 4) {
                    content = "【" + tag + "】" + content;
                }
            }
        }
        return content;
    }

    /**
     * 检查登录状态
     */
    public static boolean checkLogin(Context context, Handler handler) {
        return LoginHelper.checkLogin(context, handler);
    }

    /**
     * A count of 0 gives an empty string and counts below 10000 are printed as they are. Larger
     * counts are shown in units of 万 with at most one decimal digit.
     */
    public static String formatCount(long count) {
        if (count == 0) {
            return "";
        }
        if (count < 10000) {
            return String.valueOf(count);
        } else {
            // When the part below 10000 is under 1000, the result is a whole number of 万. For
            // example, 10500 % 10000 = 500, which gives "1万".
            if (count % 10000 < 1000) {
                return count / 10000 + "万";
            } else {
                // Integer division truncates before the decimal shift. For example, 12345 / 1000 =
                // 12, then 12 * 1.0 / 10 = 1.2, giving "1.2万". Likewise 19999 gives "1.9万".
                return count / 1000 * 1.0 / 10 + "万";
            }
        }
    }

    /**
     * time is the reference moment and myTime is the moment being described, and both are epoch
     * milliseconds. The result is "刚刚", "N分钟前", "N小时前", "昨天 H:mm" or "M月D日", chosen from the
     * elapsed span and the reference clock hour.
     */
    public static String formatTimeAgo(long time, long myTime) {
        try {
            long minute = (time - myTime) / 1000 / 60;
            long second = (time - myTime) / 1000;
            // A zero or negative gap, meaning myTime is at or after time, is also shown as "刚刚".
            if (second <= 0) {
                return "刚刚";
            }
            if (second >= 1 && second < 60) {
                return "刚刚";
            }
            if (minute >= 1 && minute < 60) {
                return minute + "分钟前";
            }
            long hour = minute / 60;
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(time));
            // cHour is the hour of day at the reference time. If more whole hours have passed than
            // the hours since that day's midnight, myTime falls on an earlier calendar day.
            long cHour = calendar.get(Calendar.HOUR_OF_DAY);
            if (hour >= 1 && hour < 24) {
                // A same-day case: a reference of 10:00 and a myTime of 07:30 give hour 2. Since
                // cHour 10 > 2, the result is "2小时前".
                if (cHour > hour) {
                    return hour + "小时前";
                }
            }
            long days = hour / 24;
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTime(new Date(myTime));
            // In the 24–47 hour range, a day-of-hour remainder below cHour also gives the "昨天"
            // form, using myTime's own clock time.
            if (days == 1) {
                if (cHour > (hour % 24)) {
                    long minutes2 = mCalendar.get(Calendar.MINUTE);
                    String minutesStr;
                    // Only the minutes are padded to two digits; the hour is not. For example,
                    // 7:05 prints as "昨天 7:05".
                    if (minutes2 == 0) {
                        minutesStr = "00";
                    } else if (minutes2 > 0 && minutes2 < 10) {
                        minutesStr = "0" + minutes2;
                    } else {
                        minutesStr = String.valueOf(minutes2);
                    }
                    return "昨天" + " " + mCalendar.get(Calendar.HOUR_OF_DAY) + ":" + minutesStr;
                }
            }
            // This catches a span under 24 hours that crosses midnight. For example, a reference
            // of 01:00 and a myTime of 22:00 the day before give hour 3 > cHour 1 and days 0, so
            // the result is "昨天 22:00".
            if (cHour < hour) {
                if (days == 0) {
                    long minutes2 = mCalendar.get(Calendar.MINUTE);
                    String minutesStr;
                    if (minutes2 == 0) {
                        minutesStr = "00";
                    } else if (minutes2 > 0 && minutes2 < 10) {
                        minutesStr = "0" + minutes2;
                    } else {
                        minutesStr = String.valueOf(minutes2);
                    }
                    return "昨天" + " " + mCalendar.get(Calendar.HOUR_OF_DAY) + ":" + minutesStr;
                }
            }
            // Calendar.MONTH counts from 0, so 1 is added; March 5 prints as "3月5日".
            return mCalendar.get(Calendar.MONTH) + 1 + "月" + mCalendar.get(Calendar.DATE) + "日";
        } catch (Exception e) {
            // Any exception in the calculation gives an empty string rather than propagating.
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Items 1–5 always fill slots 0–4. Items 6, 7 and 12 are packed after them in that order,
     * depending on the flags. The array of 8 holds all three optional items, and unused trailing
     * slots stay null. For example, with only qrCodeShow set, slot 5 holds item 12 and slots 6–7
     * are null.
     */
    public static void showShareDialog(Context context, ShareDialog.OnShareListener listener, boolean zoneShow, boolean zoneQrShow, boolean qrCodeShow) {
        ShareDialog.ShareItem[] shareItems = new ShareDialog.ShareItem[8];
        shareItems[0] = ShareDialog.getShareItem(1);
        shareItems[1] = ShareDialog.getShareItem(2);
        shareItems[2] = ShareDialog.getShareItem(3);
        shareItems[3] = ShareDialog.getShareItem(4);
        shareItems[4] = ShareDialog.getShareItem(5);
        int index = 5;
        if (zoneShow) {
            shareItems[index] = ShareDialog.getShareItem(6);
            index++;
        }
        if (zoneQrShow) {
            shareItems[index] = ShareDialog.getShareItem(7);
            index++;
        }
        if (qrCodeShow) {
            shareItems[index] = ShareDialog.getShareItem(12);
        }
        new ShareDialog(context, shareItems, listener).show();
    }

    /**
     * This builds the same layout as showShareDialog, except that items 13 and 17 take the first
     * two slots instead of 1 and 2.
     */
    public static void showFeedShareDialog(Context context, ShareDialog.OnShareListener listener, boolean zoneShow, boolean zoneQrShow, boolean qrCodeShow) {
        ShareDialog.ShareItem[] shareItems = new ShareDialog.ShareItem[8];
        shareItems[0] = ShareDialog.getShareItem(13);
        shareItems[1] = ShareDialog.getShareItem(17);
        shareItems[2] = ShareDialog.getShareItem(3);
        shareItems[3] = ShareDialog.getShareItem(4);
        shareItems[4] = ShareDialog.getShareItem(5);
        int index = 5;
        if (zoneShow) {
            shareItems[index] = ShareDialog.getShareItem(6);
            index++;
        }
        if (zoneQrShow) {
            shareItems[index] = ShareDialog.getShareItem(7);
            index++;
        }
        if (qrCodeShow) {
            shareItems[index] = ShareDialog.getShareItem(12);
        }
        new ShareDialog(context, shareItems, listener).show();
    }

    /**
     * Only an Activity context is changed; any other context is ignored. An alpha of exactly 1
     * removes the dim-behind flag, and any other value sets it.
     */
    public static void setWindowAlpha(float bgAlpha, Context context) {
        if (context instanceof Activity) {
            Window window = ((Activity) context).getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = bgAlpha;
            if (bgAlpha == 1) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            // The edited LayoutParams only take effect once they are passed back to the window.
            window.setAttributes(lp);
        }
    }

    /**
     * A null collection counts as empty, so callers need no separate null check.
     */
    public static <T extends Collection> boolean isCollectionEmpty(T list) {
        return null == list || list.isEmpty();
    }

    public static <T extends Map> boolean isMapEmpty(T map) {
        return null == map || map.isEmpty();
    }

    /**
     * A null or zero-length string counts as empty.
     */
    public static <T extends String> boolean isStringEmpty(T var) {
        return TextUtils.isEmpty(var);
    }

    // 根据View获取当前的Activity
    public static Activity findActivity(View view) {
        // This unwraps ContextWrapper layers until it reaches an Activity. It returns null when
        // the chain ends at a context that is not a wrapper. The view must be non-null.
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static <T> boolean isNull(T object) {
        return null == object;
    }

}
