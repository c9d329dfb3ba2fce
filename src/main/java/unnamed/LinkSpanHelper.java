/*
 * Turns URLs in text into clickable links, each shown as a link icon followed by display text.
 * linkify calls findLinks, which leaves any leading part already carrying ClickableSpans as it is
 * and scans only the rest for URLs. assembleText then rebuilds the text in a LinkTextBuilder,
 * calling appendLink for each URL to insert the icon and a click span. The span comes from the
 * caller's SpanFactory, or else defaults to LinkSpan, which opens the URL through Nav.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import com.fenvolin.Globals;
import com.fenvolin.nav.Nav;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.follow.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkSpanHelper {

    /**
     * @param content 需要替换链接的内容
     * @param fixedUrl   链接显示的文字，为空时显示内容中的链接
     */
    public static CharSequence linkify(CharSequence content, String fixedUrl, SpanFactory factory) {
        // findLinks returns null after an exception and an empty builder for empty input. In both
        // cases the caller gets the original content back.
        LinkTextBuilder text = findLinks(content, fixedUrl, factory);
        if (TextUtils.isEmpty(text)) {
            return content;
        }
        return text;
    }

    private static LinkTextBuilder findLinks(CharSequence content, String fixedUrl,
                                                 SpanFactory factory) {
        ArrayList<LinkRange> linkRanges = new ArrayList<>();
        ArrayList<String> urlList = new ArrayList<>();
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        LinkTextBuilder textBuilder = new LinkTextBuilder(content);
        // The ClickableSpans are looked up on a copy of the content, so the input itself is never
        // changed.
        ClickableSpan[] spanArray = textBuilder.getSpans(0, content.length(), ClickableSpan.class);
        CharSequence header = null;
        CharSequence link = null;
        int start = 0;
        int end = 0;
        try {
            if (spanArray.length > 0) {
                for (int i = 0; i < spanArray.length; i++) {
                    // start begins at 0, so Math.min keeps it at 0 and the header always starts at
                    // the beginning of the text. end becomes the furthest span end. For example,
                    // spans at [0,4) and [6,10) in 20 characters give a header of [0,10) and 10
                    // characters left to scan.
                    start = Math.min(start, textBuilder.getSpanStart(spanArray[i]));
                    end = Math.max(end, textBuilder.getSpanEnd(spanArray[i]));
                }

                link = content.subSequence(end, content.length());
                header = content.subSequence(start, end);
                // Only the text after the last existing link is scanned, so text already linked is
                // not linked twice. The offsets recorded below are relative to this shortened
                // content.
                content = link;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Pattern urlPattern = Pattern
                .compile("(https?|ftp|file)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]");
        Matcher url = urlPattern.matcher(content);
        while (url.find()) {
            LinkRange linkRange = new LinkRange();
            linkRange.start = url.start();
            linkRange.end = url.end();
            linkRange.url = url.group();
            // The display text is the matched URL unless fixedUrl is given, but the span's target
            // is always the matched URL stored in linkRange.url.
            if (TextUtils.isEmpty(fixedUrl)) {
                urlList.add(url.group());
            } else {
                urlList.add(fixedUrl);
            }
            linkRanges.add(linkRange);
        }
        return assembleText(header, content, urlList, linkRanges, factory);
    }

    private static LinkTextBuilder assembleText(CharSequence header, CharSequence content, List<String> urlList,
                                                   List<LinkRange> linkRanges,
                                                   SpanFactory factory) {
        LinkTextBuilder textBuilder;
        // The header, with any links it already has, goes first so it keeps its place in front of
        // the new links.
        textBuilder = header != null ? new LinkTextBuilder(header) : new LinkTextBuilder();
        // With no URL found, the scanned text is appended unchanged after the header.
        if (urlList.size() <= 0) {
            textBuilder.append(content);
        } else {
            if (urlList.size() == 1) {
                textBuilder.append(content.toString().substring(0, linkRanges.get(0).start));
                appendLink(textBuilder, urlList.get(0), linkRanges.get(0), factory);
                textBuilder.append(content.toString().substring(linkRanges.get(0).end));
            } else {
                for (int i = 0; i < urlList.size(); i++) {
                    if (i == 0) {
                        textBuilder.append(content.toString().substring(0, linkRanges.get(i).start));
                    }
                    if (i == urlList.size() - 1) {
                        appendLink(textBuilder, urlList.get(i), linkRanges.get(i), factory);
                        textBuilder.append(content.toString().substring(linkRanges.get(i).end));
                    }
                    if (i != urlList.size() - 1) {
                        appendLink(textBuilder, urlList.get(i), linkRanges.get(i), factory);
                        textBuilder.append(
                                content.toString().substring(linkRanges.get(i).end, linkRanges.get(i + 1).start));
                    }
                }
            }

        }
        return textBuilder;
    }

    private static void appendLink(LinkTextBuilder linkText, String content, LinkRange link,
                                   SpanFactory factory) {
        // The three spaces hold the icon: the ImageSpan covers only the middle character [1,2), so
        // one plain space stays on each side of the icon.
        SpannableString imgSpan = new SpannableString("   ");
        Drawable drawable =  Globals.getApplication().getResources().getDrawable(R.drawable.wdb_follow_icon_link_blue);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        imgSpan.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE) {
            @Override public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                                       int top, int y, int bottom, Paint paint) {
                // Other alignments use the standard drawing. For baseline alignment, transY puts
                // the drawable's bottom edge on the text baseline y.
                if (mVerticalAlignment != ALIGN_BASELINE) {
                    super.draw(canvas, text, start, end, x, top, y, bottom, paint);
                    return;
                }

                Drawable d = getDrawable();
                // save and restore keep the translation from shifting anything drawn after the
                // icon.
                canvas.save();
                int transY = y - d.getBounds().bottom;
                canvas.translate(x, transY);
                d.draw(canvas);
                canvas.restore();
            }
        }, 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        linkText.append(imgSpan);
        // The click span covers only the display text. Without a factory it is a LinkSpan in color
        // #4A90E2; with one, the factory builds the span from the URL.
        linkText.appendSpan(content, factory == null ? new LinkSpan(link.url,
                Color.parseColor("#4A90E2")) : factory.createSpan(link.url),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    /**
     * A span of one URL match within the scanned text; start and end come straight from the
     * Matcher, with end exclusive.
     */
    static class LinkRange {
        public int start;
        public int end;
        public String url;
    }

    /**
     * Lets a caller supply its own click span for each matched URL, in place of the default
     * LinkSpan.
     */
    public interface SpanFactory {
        ClickableSpan createSpan(String source);
    }

    static class LinkSpan extends ClickableSpan {
        private final String url;
        private final int    color;

        public LinkSpan(String url, int color) {
            this.url = url;
            this.color = color;
        }

        /**
         * A click opens the stored URL through Nav, using the app context rather than the clicked
         * view's context.
         */
        @Override public void onClick(View widget) {
            Nav.from(AppUtil.getAppContext()).toUri(url);
        }

        /**
         * The link text is drawn in the given color with no underline.
         */
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(color);
            ds.setUnderlineText(false);
        }
    }

    /**
     * A SpannableStringBuilder whose append methods skip empty text and can apply a span to just
     * the appended range.
     */
    static class LinkTextBuilder extends SpannableStringBuilder {

        /**
         * Routes three-argument append calls to appendSpan, so the span covers only the newly
         * added text.
         */
        @Override public SpannableStringBuilder append(CharSequence text, Object what, int flags) {
            return appendSpan(text, what, flags);
        }

        public LinkTextBuilder() {
            super("");
        }

        public LinkTextBuilder(CharSequence text) {
            super(text, 0, text.length());
        }

        /**
         * Empty or null text is skipped. Otherwise the text is inserted at the end through
         * replace, which returns this builder, so the cast holds.
         */
        @Override public LinkTextBuilder append(CharSequence text) {
            if (TextUtils.isEmpty(text)) return this;
            int start = length();
            int end = start;
            return (LinkTextBuilder) replace(start, end, text, 0, text.length());
        }

        /**
         * The appended range is measured before and after the append, and the span is set over
         * exactly that range. Empty text adds neither text nor span.
         */
        public LinkTextBuilder appendSpan(CharSequence text, Object what, int flags) {
            if (TextUtils.isEmpty(text)) return this;
            int start = length();
            append(text);
            int end = length();
            setSpan(what, start, end, flags);
            return this;
        }

    }
}
