/*
 * Formats prices for display. It pairs a price with a currency unit, trims numbers to at most two
 * decimals without needless zeros, takes the difference of two prices, and fills a current-price
 * and an original-price TextView. getPriceString(String) parses its text and delegates to the
 * double overload, which getPriceDeltaString also uses after normalizing both operands through
 * getPriceFloat. The setPointPrice overloads write straight into the given views and switch
 * between a points-price layout and a plain layout with a struck-through original price.
 */
package com.jalnelix.android.wdb.follow.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.TextView;

import com.fenvolin.lib.log.Logger;
import com.fenvolin.weidian.buyer.util.LogUtil;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.FollowPrice;

import java.math.BigDecimal;
import java.math.BigInteger;

public class FollowPriceUtil {

    private static Logger logger = LogUtil.getLogger();

    /**
     * Returns null for an empty price. Otherwise the unit is the first non-empty entry of origins,
     * falling back to the wdb_follow_rmb string resource when there is none.
     */
    public static FollowPrice mergerPrice(String price, String... origins) {
        if(TextUtils.isEmpty(price)) {
            return null;
        }
        String unit = null;
        if(origins!=null) {
            for (String origin : origins) {
                if (!TextUtils.isEmpty(origin)) {
                    unit = origin;
                    break;
                }
            }
        }
        if(TextUtils.isEmpty(unit)){
            unit = AppUtil.getAppContext().getResources().getString(R.string.wdb_follow_rmb);
        }
        return new FollowPrice(price, unit);
    }

    public static String getPriceString(String str) {
        try {
            if (!TextUtils.isEmpty(str)) {
                // Parsing as float limits precision to about seven significant digits before the
                // value is widened to double. Unparsable text is logged and yields "", like empty
                // text.
                double d = Float.parseFloat(str);
                return getPriceString(d);
            }
        } catch (NumberFormatException e) {
            logger.e("getPriceString", e);
        }
        return "";
    }

    private static float getPriceFloat(float f) {
        // Whole values come back unchanged; others are rounded to cents. For example, 3.456 gives
        // 346 cents and 3.46. When the cents end in 0 the division goes through tenths: 2.5 gives
        // 250, then 25, then 2.5.
        if (Math.ceil(f) == f) {
            return (int) f;
        } else {
            int cents = Math.round(f * 100);

            if (cents % 10 == 0) {
                return cents / 10 / 10.0f;
            } else {
                return cents / 100.0f;
            }
        }
    }

    // 保留两位小数
    public static String getPriceString(double f) {
        if (Math.ceil(f) == f) {
            // BigInteger prints whole values without a fractional part or an exponent, so 5.0
            // becomes "5" and 1.0E10 becomes "10000000000".
            BigDecimal bd = BigDecimal.valueOf(f);
            BigInteger bi = bd.toBigInteger();
            return bi.toString();
        } else {
            // Rounding to whole cents keeps at most two decimals: 7.256 gives 726 cents and
            // "7.26". 2.5 gives 250, a multiple of 10, so the result is 25 / 10.0, or "2.5".
            long cents = Math.round(f * 100);

            if (cents % 10 == 0) {
                return BigDecimal.valueOf(cents / 10 / 10.0).toString();
            } else {
                return BigDecimal.valueOf(cents / 100.0).toString();
            }
        }
    }

    /**
     * 两个价格的差值
     */
    public static String getPriceDeltaString(float f1, float f2) {
        // Both prices are scaled to hundredths before subtracting. For example, 10.5 and 3.25 give
        // 1050 - 325 = 725, then 7.25 and "7.25".
        float result = getPriceFloat(f1) * 100 - getPriceFloat(f2) * 100;
        result = result / 100f;
        return getPriceString(result);
    }

    /**
     * @param originalPrice 原价
     */
    public static void setPointPrice(TextView textView, TextView priceOriginTextView, String price, String originalPrice, String itemCoupon,
                                     int pointUsed, String ydRmb, boolean pointPriceShow, String pointMark) {
        //价格有变化,则显示最新的价格,
        //老价格显示原价
        //老价格只会在显示原价和最新价格的情况下显示
        //如果老价格为空或者和新价格相同,则隐藏
        if (pointPriceShow) {
            //积分价的情况
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
            // In points mode the text is ydRmb, then itemCoupon when present, then "+", pointUsed
            // and pointMark unless pointUsed is negative. The price argument is not used here, and
            // the view's visibility is left as it was.
            spanBuilder.append(ydRmb);
            if (!TextUtils.isEmpty(itemCoupon)) {
                spanBuilder.append(itemCoupon);
            }
            if (pointUsed >= 0) {
                spanBuilder.append("+").append(String.valueOf(pointUsed))
                        .append(pointMark);
            }
            textView.setText(spanBuilder.toString());
        } else {
            if (!TextUtils.isEmpty(price)) {
                //200.0000要显示成200
                BigDecimal bigDecimal = new BigDecimal(price);
                bigDecimal = bigDecimal.stripTrailingZeros();
                String priceStr = bigDecimal.toPlainString();

                SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
                spanBuilder.append(ydRmb).append(priceStr);

                textView.setText(spanBuilder);
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
        }

        //老价格只会在显示原价和最新价格的情况下显示
        //如果老价格为空或者和新价格相同,则隐藏
        if (priceOriginTextView != null) {
            // The original-price view is hidden when both prices are empty. In plain mode it is
            // also hidden when price and originalPrice are equal as strings, so "200" and "200.00"
            // count as different and both show as 200.
            if (TextUtils.isEmpty(originalPrice) && TextUtils.isEmpty(price)) {
                priceOriginTextView.setVisibility(View.GONE);
            } else if (pointPriceShow || !TextUtils.equals(price, originalPrice)) {
                String originShow;
                if (pointPriceShow) { //积分价的情况
                    if (TextUtils.isEmpty(originalPrice)) { //如果老价格为空就把新价格显示为老价格
                        originShow = price;
                    } else {
                        originShow = originalPrice;
                    }
                } else {
                    originShow = originalPrice;
                }
                // The literal text "null" is treated like an empty value and hides the view. Any
                // other originShow must be numeric for the BigDecimal below.
                if (TextUtils.isEmpty(originShow) || "null".equals(originShow)) {
                    priceOriginTextView.setVisibility(View.GONE);
                } else {
                    priceOriginTextView.setVisibility(View.VISIBLE);
                    priceOriginTextView.setText("");


                    StrikethroughSpan txtDeleteLine = new StrikethroughSpan();
                    SpannableStringBuilder originBuilder = new SpannableStringBuilder();
                    BigDecimal bigDecimal = new BigDecimal(originShow);
                    bigDecimal = bigDecimal.stripTrailingZeros();
                    String priceStr = bigDecimal.toPlainString();

                    originBuilder.append(ydRmb).append(priceStr);
                    //积分价不显示删除线
                    if (!pointPriceShow) { //显示删除线
                        // The strikethrough covers the whole built text, currency prefix included.
                        originBuilder.setSpan(txtDeleteLine, 0, originBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    priceOriginTextView.setText(originBuilder);

                    priceOriginTextView.setVisibility(View.VISIBLE);
                }
            } else {
                priceOriginTextView.setVisibility(View.GONE);
            }
        }
    }



    /**
     * Same as the full overload, with the fixed label "积分" passed as pointMark.
     */
    public static void setPointPrice(TextView textView, TextView priceOriginTextView, String price, String originalPrice, String itemCoupon,
                                     int pointUsed, String ydRmb, boolean pointPriceShow) {
        setPointPrice(textView, priceOriginTextView, price, originalPrice, itemCoupon,
                pointUsed, ydRmb, pointPriceShow, "积分");
    }
}
