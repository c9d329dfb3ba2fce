/*
 * Holds new and total counts of buyer experiences and returning-customer comments for a shop, and
 * turns them into a prompt line, a badge count and an emptiness check. getPraiseText picks one of
 * four phrasings from the two new counts and colours the number with a colour resource looked up
 * through the given Context. getNewPraiseCount and hasPraiseContent only add counts together.
 * Nothing is cached, so each call reads the current field values.
 */
package com.jalnelix.android.wdb.follow.model;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.jalnelix.android.wdb.follow.R;

import java.io.Serializable;

public class ShopPraiseCountDo implements Serializable {

    private int newBuyerExperienceCount;
    private int newFamiliarSayCount;
    private int totalBuyerExperienceCount;
    private int totalFamiliarSayCount;

    public int getNewBuyerExperienceCount() {
        return newBuyerExperienceCount;
    }

    public void setNewBuyerExperienceCount(int newBuyerExperienceCount) {
        this.newBuyerExperienceCount = newBuyerExperienceCount;
    }

    public int getNewFamiliarSayCount() {
        return newFamiliarSayCount;
    }

    public void setNewFamiliarSayCount(int newFamiliarSayCount) {
        this.newFamiliarSayCount = newFamiliarSayCount;
    }

    public int getTotalBuyerExperienceCount() {
        return totalBuyerExperienceCount;
    }

    public void setTotalBuyerExperienceCount(int totalBuyerExperienceCount) {
        this.totalBuyerExperienceCount = totalBuyerExperienceCount;
    }

    public int getTotalFamiliarSayCount() {
        return totalFamiliarSayCount;
    }

    public void setTotalFamiliarSayCount(int totalFamiliarSayCount) {
        this.totalFamiliarSayCount = totalFamiliarSayCount;
    }

    /**
     * Picks the text from the two new counts: only buyer experiences above 0, only comments above
     * 0, or both above 0. Otherwise the two totals are summed into a "共有N个口碑" line. A count at or
     * below 0 is treated as absent. Each coloured span starts at index 2, just after the
     * two-character prefix, except in the second half of the mixed case.
     */
    public SpannableStringBuilder getPraiseText(Context context) {

        if (getNewBuyerExperienceCount() > 0 && getNewFamiliarSayCount() <= 0) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append("新增").append(String.valueOf(getNewBuyerExperienceCount())).append("个买家心得，分享让更多人跟着买");

            // For 7 new experiences the text is "新增7个买家心得，…" and the span covers indices 2 to 3,
            // which is exactly the digit. The end index grows with the number of digits.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.wdb_follow_red00)), 2, 2 + String.valueOf(getNewBuyerExperienceCount()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableStringBuilder;

        } else if (getNewBuyerExperienceCount() <= 0 && getNewFamiliarSayCount() > 0) {

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append("新增").append(String.valueOf(getNewFamiliarSayCount())).append("个回头客说，分享让更多人跟着买");

            spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.wdb_follow_red00)), 2, 2 + String.valueOf(getNewFamiliarSayCount()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableStringBuilder;

        } else if (getNewBuyerExperienceCount() > 0 && getNewFamiliarSayCount() > 0) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

            // Example: 12 experiences and 5 comments give a first part whose red span is 2 to 4.
            // The second part starts with "5", and its red span is 0 to 1, counted within that
            // part.
            int start_temp = 2 + String.valueOf(getNewBuyerExperienceCount()).length();
            spannableStringBuilder.append("新增").append(String.valueOf(getNewBuyerExperienceCount())).append("个买家心得，");
            spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.wdb_follow_red00)), 2, start_temp, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder();
            int start_temp2 = String.valueOf(getNewFamiliarSayCount()).length();
            spannableStringBuilder2.append(String.valueOf(getNewFamiliarSayCount())).append("个回头客说，分享让更多人跟着买");
            spannableStringBuilder2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.wdb_follow_red00)), 0, start_temp2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Copying into a new builder keeps the first part's span. Appending the second builder
            // carries its span along, shifted past the end of the first part.
            return new SpannableStringBuilder(spannableStringBuilder).append(spannableStringBuilder2);

        } else {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append("共有").append(String.valueOf(getTotalBuyerExperienceCount() + getTotalFamiliarSayCount())).append("个口碑，分享让更多人跟着买");
            spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.wdb_follow_red00)), 2, 2 + String.valueOf(getTotalBuyerExperienceCount() + getTotalFamiliarSayCount()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableStringBuilder;
        }
    }

    /**
     * Sums both new counts. A sum of 0 gives null, a sum above 99 gives "99+", and any other sum,
     * including a negative one, gives its plain digits.
     */
    public String getNewPraiseCount() {
        int count = getNewBuyerExperienceCount() + getNewFamiliarSayCount();
        if (count == 0) {
            return null;
        } else if (count > 99) {
            return "99+";
        } else {
            return String.valueOf(count);
        }
    }

    /**
     * True only when the sum of all four counts is positive.
     */
    public boolean hasPraiseContent() {
        return (getTotalFamiliarSayCount() + getTotalBuyerExperienceCount() + getNewFamiliarSayCount() + getNewBuyerExperienceCount()) > 0;
    }
}
