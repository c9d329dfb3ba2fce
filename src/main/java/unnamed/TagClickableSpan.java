/*
 * Clickable span for a tag name: a click notifies the optional listener, then opens the feed tag
 * detail through WDBRoute with the tag name in a Bundle.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.route.WDBRoute;

/**
 *  <pre>
 *    Class Description: 点击事件Span
 *  </pre>
 */

public class TagClickableSpan extends ClickableSpan {
    private final TagClickListener clickListener;
    private final String tagName;
    private final int tagColor;

    public TagClickableSpan(String tagName, int tagColor, TagClickListener clickListener) {
        this.tagName = tagName;
        this.tagColor = tagColor;
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View widget) {
        // A null listener only skips the callback; navigation still happens.
        if (clickListener != null) {
            clickListener.onTagClicked();
        }

        Bundle bundle = new Bundle();
        bundle.putString("tagName", tagName);
        WDBRoute.feedTagDetail(AppUtil.getAppContext(), bundle);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // super sets underline and the link color; both are replaced with no underline and the
        // given tag color.
        ds.setUnderlineText(false);
        ds.setColor(tagColor);
    }

    public interface TagClickListener {
        void onTagClicked();
    }
}
