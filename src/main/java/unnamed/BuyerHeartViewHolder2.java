/*
 * A list row that shows one buyer's post: the author header, a like counter, a title, expandable
 * text with tappable links and an image grid. bind() keeps the feed, its id and the author and
 * viewer info in fields, and the click handlers and the message subscriber read them later, so
 * bind() must run before any tap. The like count is stored as a Long in the tag of likeHeartText,
 * and the liked state is the selected flag of tweetLayout. updateLike() is the single place that
 * writes both and copies them back into the feed and viewer models. The constructor registers the
 * holder with WDMessager, so onFeedTweetEvent() can receive like changes made on other screens.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.fenvolin.nav.Nav;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.WDSubscribe;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.business.ui.WDNineImgView;
import com.jalnelix.android.wdb.business.ui.adapter.NineImgAdapter;
import com.jalnelix.android.wdb.business.ui.text.ClickLinkMovementMethod;
import com.jalnelix.android.wdb.business.ui.text.OnNoSpanTextClick;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.event.FeedTweetEvent;
import com.jalnelix.android.wdb.follow.model.BuyerHeartFeedFlowBean;
import com.jalnelix.android.wdb.follow.model.VapFeedShopInfoBean;
import com.jalnelix.android.wdb.follow.model.VapFeedUserInfo;
import com.jalnelix.android.wdb.follow.view.MoreTextView2;
import com.jalnelix.android.wdb.route.RouteUtils;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;
import com.jalnelix.login.WdLogin;
import com.weidian.wdimage.imagelib.view.WdImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyerHeartViewHolder2 extends BaseViewHolder {
	private WdImageView authorHeadImage;
	private TextView authorNameText;
	private TextView authorTagText;
	private TextView createTimeText;
	
	private View tweetLayout;
	private TextView likeHeartText;
	private TextView titleText;
	private MoreTextView2 contentText;
	private WDNineImgView imageGrid;
	
	/**
	 * Set by bind(). feed and currentUserInfo are then changed in place by updateLike(), so the
	 * list's data keeps the like state shown on screen.
	 */
	private VapFeedShopInfoBean authorInfo;
	private VapFeedUserInfo currentUserInfo;
	private BuyerHeartFeedFlowBean.BuyerHeartFeed feed;
	
	/**
	 * Compared with incoming event ids in onFeedTweetEvent() to ignore other posts.
	 */
	private String feedId;
	/**
	 * Called on a logged-in like tap with the target state, the feed id, the author id and the
	 * count from before the tap.
	 */
	private StateChangeListener likeListener;
	
	public BuyerHeartViewHolder2(View itemView) {
		super(itemView);
		// The finally block registers with the messager even when view lookup or listener setup
		// throws.
		try {
			bindViews();
			bindActions();
		} finally {
			WDMessager.getInstance().register(this);
		}
	}
	
	public void setLikeListener(StateChangeListener likeListener) {
		this.likeListener = likeListener;
	}
	
	private void bindActions() {
		tweetLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (WdLogin.getInstance().isLogin()) {
					// This must run before onLikeClicked(), because that method changes the tag
					// and the selection that this call reads to report the old count and the new
					// state.
					likeListener.onStateChanged(!tweetLayout.isSelected(), feedId, authorInfo.authorId, (Long) likeHeartText.getTag());
					onLikeClicked();
				} else {
					WdLogin.getInstance().jumpToLoginPage(v.getContext());
				}
			}
		});
		itemView.findViewById(R.id.user_card_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map map = new NullMap(2);
				map.put("authorId", authorInfo.authorId);
				map.put("feedId", feedId);
				WDUT.trackClickEvent("koubeiPortrait", map);
				HashMap<String, String> params = new HashMap<>(1);
				params.put("userId", authorInfo.authorId);
				RouteUtils.route(v.getContext(), RouteUtils.getRouteURL("seller_profile", params));
			}
		});
		contentText.setOnExpandStateChangeListener(new MoreTextView2.ExpandStateChangeListener() {
			@Override
			public void onExpandStateChanged(boolean open) {
				// Tracking fires only when the callback reports false.
				if (!open) {
					WDUT.trackClickEvent("open");
				}
			}
		});
	}
	
	private void bindViews() {
		authorHeadImage = (WdImageView) itemView.findViewById(R.id.mp_tips_head_iv);
		authorNameText = (TextView) itemView.findViewById(R.id.mp_feed_tips_author_name);
		authorTagText = (TextView) itemView.findViewById(R.id.mp_feed_tips_author_tag);
		createTimeText = (TextView) itemView.findViewById(R.id.mp_feed_tips_create_time);
		tweetLayout = itemView.findViewById(R.id.feed_tweet_layout);
		likeHeartText = (TextView) itemView.findViewById(R.id.tv_like_heart);
		
		titleText = (TextView) itemView.findViewById(R.id.dync_detail_content_title);
		contentText = (MoreTextView2) itemView.findViewById(R.id.dync_detail_content);
		imageGrid = (WDNineImgView) itemView.findViewById(R.id.dync_detail_nine_grid);
	}
	
	public void bind(BuyerHeartFeedFlowBean item) {
		itemView.setVisibility(View.VISIBLE);
		feed = item.getFeed();
		feedId = feed.getFeedId();
		authorInfo = item.authorInfo;
		currentUserInfo = item.currentUserInfo;
		
		bindHeader(feed);
		// Any non-zero isLike counts as liked.
		updateLike(feed.likeNum, hasValue(currentUserInfo.isLike));
		bindContent(feed.buyerExper.title, feed.buyerExper.content, feed.buyerExper.pics);
	}
	
	private void bindHeader(BuyerHeartFeedFlowBean.BuyerHeartFeed item) {
		authorHeadImage.load(authorInfo.authorLogo);
		authorNameText.setText(authorInfo.authorName);
		// Counts above 1 go into the formatted label; 0, 1 and negative counts all show the plain
		// label.
		if (item.buyNum > 1) {
			authorTagText.setText(String.format("买过%s次", CommonUtils.formatCount(item.buyNum)));
		} else {
			authorTagText.setText("买过");
		}
		authorTagText.setVisibility(View.VISIBLE);
		// INVISIBLE keeps the view's space, so rows without a time keep the same layout. The
		// visibility checks skip calls that would change nothing.
		if (item.showTime <= 0) {
			if (createTimeText.getVisibility() != View.INVISIBLE) {
				createTimeText.setVisibility(View.INVISIBLE);
			}
		} else {
			long time = item.showTime;
			createTimeText.setText(CommonUtils.formatTimeAgo(System.currentTimeMillis(), time));
			if (createTimeText.getVisibility() != View.VISIBLE) {
				createTimeText.setVisibility(View.VISIBLE);
			}
		}
	}
	
	private void onLikeClicked() {
		// Unboxes the Long that updateLike() always stores, so this cast matches what is in the
		// tag.
		long newNum = (long) likeHeartText.getTag();
		boolean like = tweetLayout.isSelected();
		// Toggle example: with tag 5 and the layout selected, the result is 4 and unliked; with
		// tag 5 and not selected, it is 6 and liked.
		if (like) {
			newNum += -1;
			like = false;
		} else {
			newNum += 1;
			like = true;
		}
		// The tracked type is 1 for a like and 0 for an unlike.
		int i = like ? 1 : 0;
		Map map = new NullMap(3);
		map.put("authorId", authorInfo.authorId);
		map.put("feedId", feedId);
		map.put("type", i);
		WDUT.trackClickEvent("like", map);
		updateLike(newNum, like);
	}
	
	private void updateLike(long num, boolean like) {
		// Counts of zero or below clamp to 0 in the tag and the model; for example, -1 shows the
		// text label and stores 0.
		if (num <= 0) {
			likeHeartText.setText("喜欢");
			likeHeartText.setTag((long) 0);
			feed.likeNum = 0;
		} else {
			likeHeartText.setText(String.format("%s", CommonUtils.formatCount(num)));
			likeHeartText.setTag(num);
			feed.likeNum = num;
		}
		if (like) {
			tweetLayout.setSelected(true);
			likeHeartText.setSelected(true);
		} else {
			tweetLayout.setSelected(false);
			likeHeartText.setSelected(false);
		}
		// Stored back as 1/0 so that a later bind() of the same item brings back this state
		// through hasValue().
		currentUserInfo.isLike = boolToInt(like);
	}
	
	private void bindContent(String title, String content, List<String> imageList) {
		if (TextUtils.isEmpty(title)) {
			titleText.setVisibility(View.GONE);
		} else {
			titleText.setText(title);
			titleText.setVisibility(View.VISIBLE);
		}
		
		// The factory gives every link the helper makes a LinkSpan in a fixed color.
		CharSequence charSequence = LinkSpanHelper.linkify(content, "链接", new LinkSpanHelper.SpanFactory() {
			@Override
			public ClickableSpan createSpan(String url) {
				return new LinkSpan(url, Color.parseColor("#4A90E2"));
			}
		});
		contentText.setText(charSequence);
		// A new movement method is set on each bind. Taps on text outside a link toggle the
		// expanded state, and taps on a link go to its span.
		ClickLinkMovementMethod linkMovementMethod = new ClickLinkMovementMethod();
		//点击链接以外的文字时切换展开状态
		linkMovementMethod.setOnNoSpanTextClick(new OnNoSpanTextClick() {
			@Override
			public void onNoSpanClickListener(View view) {
				contentText.toggle();
			}
		});
		contentText.getTextView().setMovementMethod(linkMovementMethod);
		// Long clicks are turned off on the inner text view.
		contentText.getTextView().setLongClickable(false);
		
		// A null or empty image list hides the grid.
		if (imageList == null || imageList.size() == 0) {
			imageGrid.setVisibility(View.GONE);
		} else {
			imageGrid.setVisibility(View.VISIBLE);
			// The list is copied into an ArrayList because Bundle.putStringArrayList needs one.
			// The adapter's methods read this copy.
			final ArrayList<String> urls = new ArrayList<>();
			urls.addAll(imageList);
			
			NineImgAdapter<String> adapter = new NineImgAdapter<String>() {
				@Override
				public void ItemClick(Context context, WdImageView imgView, int pos, Object obj) {
					onImageClick(context, imgView, pos, (String) obj);
				}
				
				@Override
				public void defineImg(Context context, WdImageView imgView, Object obj) {
					loadImage(context, imgView, (String) obj);
				}
				
				public void loadImage(Context context, WdImageView imgView, String url) {
					imgView.setCornersRadius(AppUtil.DensityUtil.dip2px(context, 3));
					imgView.setBackgroundColor(Color.TRANSPARENT);
					imgView.setPlaceHolderImg(itemView.getResources().getDrawable(R.drawable.wdb_follow_default_place_holder));
					imgView.load(url);
				}
				
				public void onImageClick(Context context, WdImageView imgView, int pos, String url) {
					// Only an in-range position is tracked, but the viewer opens for any position.
					if (pos >= 0 && pos < urls.size()) {
						Map map = new NullMap(1);
						map.put("picId", urls.get(pos));
						WDUT.trackClickEvent("koubeiPIcClick", map);
					}
					Bundle bundle = new Bundle();
					bundle.putStringArrayList("listUrl", urls);
					bundle.putInt("position", pos);
					WDBRoute.commentImage(itemView.getContext(), bundle);
				}
			};
			imageGrid.setAdapter(adapter);
			imageGrid.setImgData(urls);
		}
	}
	
	public void setBottomLineVisible(boolean visible) {
		View view = itemView.findViewById(R.id.other_rec_bottom_line);
		if (visible) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Receives every message posted on this route. Events whose feedId differs from this row's are
	 * dropped.
	 */
	@WDSubscribe(route = "main_feed_tab_tweet_message")
	public void onFeedTweetEvent(WDMessage event) {
		Log.w("onFeedTweetEvent", event.toString());
		FeedTweetEvent entry = (FeedTweetEvent) event.getValue();
		if (!TextUtils.equals(entry.feedId, feedId)) {
			return;
		}
		// A negative likeNum becomes 0 before the view and the models are updated.
		updateLike(entry.likeNum >= 0 ? entry.likeNum : 0, entry.isTweet);
	}

	
	
	/**
	 * Converts the model's int flag: any non-zero value means true.
	 */
	private boolean hasValue(int val) {
		return val != 0;
	}
	
	private int boolToInt(boolean val) {
		return val ? 1 : 0;
	}
	
	/**
	 * Draws a link in the given color with no underline. A tap records a tracking event and opens
	 * the URL through Nav with the application context.
	 */
	class LinkSpan extends ClickableSpan {
		private final String url;
		private final int color;
		
		LinkSpan(String url, int color) {
			this.url = url;
			this.color = color;
		}
		
		@Override
		public void onClick(View widget) {
			WDUT.trackClickEvent("link");
			Nav.from(AppUtil.getAppContext()).toUri(url);
		}
		
		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setColor(color);
			ds.setUnderlineText(false);
		}
	}
}
