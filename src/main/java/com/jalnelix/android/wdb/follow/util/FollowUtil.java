/*
 * Helpers for the follow screens: the app-wide LocalBroadcastManager, the installed version name,
 * a login check, compact count labels and relative-time labels, and sharing. The share methods
 * build an array of ShareDialog items and show the dialog. The shareJump variants hand a
 * ShareUtil.ShareInfo to ShareJump, first rewriting the description through shareDesc and, for
 * channels 13 and 17, setting the video flag. The class itself holds no mutable fields.
 */
package com.jalnelix.android.wdb.follow.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jalnelix.android.wdb.business.common.helper.LoginHelper;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.ShareUtil;
import com.weidian.share.ShareJump;
import com.weidian.share.interfaces.OnFinishShareCallbackListener;
import com.weidian.share.interfaces.OnShareCallbackListener;
import com.weidian.share.view.ShareDialog;

import java.util.Calendar;
import java.util.Date;

public class FollowUtil {
    public static final String FOLLOW_CPM_CARD_CLOSE_KEY = "follow_cpm_card_close_key";

    public static LocalBroadcastManager getLocalBroadcastManager() {
        return LocalBroadcastManager.getInstance(AppUtil.getAppContext());
    }

    /**
     * Returns null when context is null or the package lookup fails. The stack trace is printed
     * rather than rethrown.
     */
    public static final String getAppVersion(Context context) {
        String version = null;
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                version = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return version;
    }

    /**
     * A null fromPage returns desStr unchanged. Channel 2 with fromPage 3, and channel 5 with
     * fromPage 3 or 4, put the title in 【】 before the description, so title "Shop" and desc "New"
     * give "【Shop】New". Channel 2 with fromPage 4 returns the title alone. Every other pair
     * returns desStr.
     */
    public static String shareDesc(String desStr, String title, int channel, Integer fromPage) {
        if (fromPage == null) {
            return desStr;
        }
        if (channel == 2) {
            if (fromPage == 3) {
                return "【" + title + "】" + desStr;
            } else if (fromPage == 4) {
                return title;
            }
        } else if (channel == 5) {
            if (fromPage == 3 || fromPage == 4) {
                return "【" + title + "】" + desStr;
            }
        }
        return desStr;
    }

    public static boolean checkLogin(Context context, Handler handler) {
        return LoginHelper.checkLogin(context, handler);
    }

    /**
     * 0 gives an empty label, and values below 10000, negatives included, are printed as they are.
     * Larger values are shown in units of ten thousand, followed by the suffix character. For
     * 30500 the remainder 500 is below 1000, so integer division gives "3". For 25000 the
     * remainder is 5000, so 25000 / 1000 = 25, and 25 * 1.0 / 10 gives "2.5".
     */
    public static String getCommonNum(long like) {
        String praiseNum;
        if (like == 0) {
            praiseNum = "";
        } else if (like < 10000) {
            praiseNum = String.valueOf(like);
        } else {
            long ten_like = like % 10000;
            if (ten_like < 1000) {
                praiseNum = like / 10000 + "\u4e07";
            } else {
                praiseNum = like / 1000 * 1.0 / 10 + "\u4e07";
            }
        }
        return praiseNum;
    }

    public static String getInterval(long currentSystemTime, long operateTime) {
        String result;
        try {
            // Both times are in milliseconds, since the difference is divided by 1000. A negative
            // difference, zero, and anything under 60 seconds all give "刚刚".
            long ss = (currentSystemTime - operateTime) / 1000;
            // <0 表示当前系统时间小于操作时间; =0 表示刚刚 [1,60)表示刚刚
            if (ss <= 0 || (ss >= 1 && ss < 60)) {
                result = "刚刚";
            } else {
                long mi = ss / 60;
                // Reached only when ss is at least 60, so mi is at least 1. For example, 90
                // seconds gives "1分钟前".
                if (mi >= 1 && mi < 60) {
                    result = mi + "分钟前";
                } else {
                    long hh = mi / 60;
                    Calendar calendar = Calendar.getInstance();
                    Date currentDate = new Date(currentSystemTime);
                    calendar.setTime(currentDate);
                    // The current hour of day decides whether hh hours back still falls today. At
                    // 10:00, an operation 2 hours earlier gives hh 2 < 10, so "2小时前". Both
                    // calendars use the default time zone.
                    long hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
                    if (hh >= 1 && hh < 24 && hourOfDay > hh) {
                        result = hh + "小时前";
                    } else {
                        long dd = hh / 24;
                        Calendar multiCalendar = Calendar.getInstance();
                        Date multiDate = new Date(operateTime);
                        multiCalendar.setTime(multiDate);
                        // Two cases count as yesterday. At 02:00, an operation at 20:00 the day
                        // before gives hh 6 and dd 0, with 2 < 6. At 10:00, an operation 30 hours
                        // earlier gives dd 1, with 10 > 30 % 24 = 6. The label uses the
                        // operation's hour unpadded and its minutes padded to two digits, e.g. "昨天
                        // 9:05".
                        if ((dd == 1 && hourOfDay > hh % 24) || (hourOfDay < hh && dd == 0)) {
                            long minutesOfDay = multiCalendar.get(Calendar.MINUTE);
                            String minutes;
                            if (minutesOfDay == 0) {
                                minutes = "00";
                            } else if (minutesOfDay > 0 && minutesOfDay < 10) {
                                minutes = "0" + minutesOfDay;
                            } else {
                                minutes = String.valueOf(minutesOfDay);
                            }
                            result = "昨天 " + multiCalendar.get(Calendar.HOUR_OF_DAY) + ":" + minutes;
                        } else {
                            // Older operations show the operation's month and day. Calendar.MONTH
                            // is zero-based, hence the +1.
                            result = (multiCalendar.get(Calendar.MONTH) + 1) + "月" + multiCalendar.get(Calendar.DAY_OF_MONTH) + "日";
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception during the calculation yields an empty label.
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * 三方分享
     *
     * @param onShareListener 事件
     * @param isCopyLink      是否有复制链接方式
     */
    @SuppressWarnings("all")
    public static void share(Context context, ShareDialog.OnShareListener onShareListener, boolean isCopyLink) {
        // The array always has four slots: items 1, 2 and 3, plus item 7 in the last slot only
        // when isCopyLink is true. Otherwise that slot is passed to the dialog as null.
        ShareDialog.ShareItem[] shareList = new ShareDialog.ShareItem[4];
        shareList[0] = ShareDialog.getShareItem(1);
        shareList[1] = ShareDialog.getShareItem(2);
        shareList[2] = ShareDialog.getShareItem(3);
        if (isCopyLink) {
            shareList[3] = ShareDialog.getShareItem(7);
        }
        new ShareDialog(context, shareList, onShareListener).show();
    }

    public static void shareJump(ShareUtil.ShareInfo shareInfo, int shareChannel) {
        // Neither a listener nor the video flag is set here, unlike in the shareJumpListener
        // variants.
        ShareJump.share(AppUtil.getAppContext(), shareInfo.title,
                FollowUtil.shareDesc(shareInfo.desc, shareInfo.title, shareChannel, Integer.valueOf(shareInfo.fromPage)),
                shareInfo.imageUrl, shareInfo.jumpUrl, shareChannel,
                shareInfo.reportType, shareInfo.reportMore, shareInfo.reportId);
    }

    public static void shareJumpListener(ShareUtil.ShareInfo shareInfo, int shareChannel, OnShareCallbackListener onShareCallbackListener) {
        // Channel 5 goes through shareCallWeibo, passes fromPage to shareDesc without
        // Integer.valueOf, and leaves the video flag untouched. Other channels set the flag for 13
        // and 17, the two items shareVideo puts first. In both branches the listener is registered
        // before sharing starts.
        if (shareChannel == 5) {
            ShareJump.setOnShareCallbackListener(onShareCallbackListener);
            ShareJump.shareCallWeibo(AppUtil.getAppContext(), shareInfo.title,
                    FollowUtil.shareDesc(shareInfo.desc, shareInfo.title, shareChannel, shareInfo.fromPage),
                    shareInfo.imageUrl, shareInfo.jumpUrl, shareChannel,
                    shareInfo.reportType, shareInfo.reportMore, shareInfo.reportId);
        } else {
            ShareJump.setOnShareCallbackListener(onShareCallbackListener);
            ShareJump.setVideo(shareChannel == 17 || shareChannel == 13);
            ShareJump.share(AppUtil.getAppContext(), shareInfo.title,
                    FollowUtil.shareDesc(shareInfo.desc, shareInfo.title, shareChannel, Integer.valueOf(shareInfo.fromPage)),
                    shareInfo.imageUrl, shareInfo.jumpUrl, shareChannel,
                    shareInfo.reportType, shareInfo.reportMore, shareInfo.reportId);
        }
    }

    public static void shareJumpListener(ShareUtil.ShareInfo shareInfo, int shareChannel, OnFinishShareCallbackListener onFinishShareCallbackListener) {
        // Same as the non-5 branch of the other overload, but it registers a finish listener, and
        // channel 5 also goes through ShareJump.share.
        ShareJump.setOnFinishShareCallbackListener(onFinishShareCallbackListener);
        ShareJump.setVideo(shareChannel == 17 || shareChannel == 13);
        ShareJump.share(AppUtil.getAppContext(), shareInfo.title,
                FollowUtil.shareDesc(shareInfo.desc, shareInfo.title, shareChannel, Integer.valueOf(shareInfo.fromPage)),
                shareInfo.imageUrl, shareInfo.jumpUrl, shareChannel,
                shareInfo.reportType, shareInfo.reportMore, shareInfo.reportId);
    }

    /**
     * 三方分享 - 可带复制链接、多图分享和二维码
     *
     * @param onShareListener 事件
     * @param isCopyLink      是否有复制链接方式
     * @param isMapShare      是否有多图方式
     * @param isH5Code        是否有二维码方式
     */
    @SuppressWarnings("all")
    public static void share(Context context, ShareDialog.OnShareListener onShareListener, boolean isCopyLink, boolean isMapShare, boolean isH5Code) {
        // Eight slots: five fixed items, then items 7, 6 and 12 appended in that order for
        // isCopyLink, isMapShare and isH5Code. With only isH5Code set, item 12 lands in slot 5.
        // Unused trailing slots stay null.
        ShareDialog.ShareItem[] shareList = new ShareDialog.ShareItem[8];
        shareList[0] = ShareDialog.getShareItem(1);
        shareList[1] = ShareDialog.getShareItem(2);
        shareList[2] = ShareDialog.getShareItem(3);
        shareList[3] = ShareDialog.getShareItem(4);
        shareList[4] = ShareDialog.getShareItem(5);
        int shareListSize = 5;
        if (isCopyLink) {
            shareList[shareListSize++] = ShareDialog.getShareItem(7);
        }
        if (isMapShare) {
            shareList[shareListSize++] = ShareDialog.getShareItem(6);
        }

        if (isH5Code) {
            shareList[shareListSize++] = ShareDialog.getShareItem(12);
        }
        new ShareDialog(context, shareList, onShareListener).show();
    }


    //分享视频
    public static void shareVideo(Context context, ShareDialog.OnShareListener onShareListener, boolean isCopyLink, boolean isMapShare, boolean isH5Code) {
        ShareDialog.ShareItem[] shareList = new ShareDialog.ShareItem[8];
        // Same layout as the eight-slot share, except that items 13 and 17 take the first two
        // slots in place of 1 and 2. These are the channels the shareJumpListener methods flag as
        // video.
        shareList[0] = ShareDialog.getShareItem(13);
        shareList[1] = ShareDialog.getShareItem(17);
        shareList[2] = ShareDialog.getShareItem(3);
        shareList[3] = ShareDialog.getShareItem(4);
        shareList[4] = ShareDialog.getShareItem(5);

        int shareListSize = 5;
        if (isCopyLink) {
            shareList[shareListSize++] = ShareDialog.getShareItem(7);
        }
        if (isMapShare) {
            shareList[shareListSize++] = ShareDialog.getShareItem(6);
        }

        if (isH5Code) {
            shareList[shareListSize++] = ShareDialog.getShareItem(12);
        }
        new ShareDialog(context, shareList, onShareListener).show();
    }

    /** 记下发布页已从首次入口（先选图）打开过 */
    public static void markFirstIn() {
        unnamed.FollowPrefs.putBoolean(AppUtil.getAppContext(), "release_first_in", false);
    }
}
