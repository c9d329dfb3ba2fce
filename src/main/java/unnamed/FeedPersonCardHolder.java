/*
 * A list card for one author: a horizontal strip of that author's other works, a follow button and
 * a rebound layout. Dragging that layout past its edge reveals a tip and, if the drag goes far
 * enough, opens the seller profile. bind() stores the author and viewer info, fills the strip's
 * adapter and sets up the follow button. The follow button's listener logs UI toggles; when the
 * server answers, it writes the result into currentUserInfo and posts a shop-collect message. The
 * click and bounce handlers read authorInfo, so they rely on bind() having run. Each strip item
 * holds ids from its own bind and opens the feed detail page when tapped.
 */
package unnamed;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.messager.WDMessager;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.business.ui.collect.CommonCollectBtn;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.BaseFeedBean;
import com.jalnelix.android.wdb.follow.model.BaseFeedContent;
import com.jalnelix.android.wdb.follow.model.BaseFollowCardFeedBean;
import com.jalnelix.android.wdb.follow.model.FeedVideoBeanVap;
import com.jalnelix.android.wdb.follow.model.ReferenceFeedFlowBeanVap;
import com.jalnelix.android.wdb.follow.model.VapFeedFlowPicInfo;
import com.jalnelix.android.wdb.follow.model.VapFeedShopInfoBean;
import com.jalnelix.android.wdb.follow.model.VapFeedUserInfo;
import com.jalnelix.android.wdb.follow.model.VapFlowFeedBean;
import com.jalnelix.android.wdb.follow.view.InterruptRecyclerView;
import com.jalnelix.android.wdb.follow.view.rebound.ReBoundLayout;
import com.jalnelix.android.wdb.route.RouteUtils;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;
import com.weidian.wdimage.imagelib.view.WdImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedPersonCardHolder extends BaseViewHolder {
  /**
   * Laid out horizontally. Its interrupt helper is pointed at the outer parentView with a ratio of
   * 0.9.
   */
  private final InterruptRecyclerView personList;
  private final PersonAdapter personAdapter;
  private final CommonCollectBtn followButton;
  private final View leftFlipTip;
  private final ReBoundLayout reBoundLayout;
  private VapFeedShopInfoBean authorInfo;
  private VapFeedUserInfo currentUserInfo;
  /**
   * Defaults to false, so both bounce callbacks return at once until bind() turns it on.
   */
  private boolean bounceEnabled = false;

  public FeedPersonCardHolder(View itemView, ViewGroup parentView) {
    super(itemView);
    personList = (InterruptRecyclerView) itemView.findViewById(R.id.author_card_person_list);
    personList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
    personList.getRollViewInterruptHelper().setDisallowTarget(parentView);
    personList.getRollViewInterruptHelper().setRatio(0.9f);
    personAdapter = new PersonAdapter();
    personList.setAdapter(personAdapter);
    personList.addItemDecoration(new PersonItemDecoration());
    followButton = (CommonCollectBtn) itemView.findViewById(R.id.author_card_follow);
    leftFlipTip = itemView.findViewById(R.id.left_flip_tip);
    reBoundLayout = (ReBoundLayout) itemView.findViewById(R.id.author_card_rebound);
    reBoundLayout.setNeedReset(true);
    reBoundLayout.setOnBounceDistanceChangeListener(new HeartPositionListener() {
      @Override
      public void onSizeChanged(int i, int i1) {
        if (!bounceEnabled) return;
        // Only callbacks whose second argument is 1 move the tip; other values are ignored.
        if (i1 == 1) {
          // Up to 54dp the tip slides by 50dp minus the distance, so at 54dp it ends 4dp past its
          // base position. Past that, it grows to the drag width with right padding of the excess;
          // a 70dp drag gives width 70dp and padding 16dp.
          if (i <= AppUtil.DensityUtil.dip2px(itemView.getContext(), 54)) {
            leftFlipTip.setVisibility(View.VISIBLE);
            leftFlipTip.setTranslationX(AppUtil.DensityUtil.dip2px(itemView.getContext(), 50) - i);
          } else {
            leftFlipTip.setVisibility(View.VISIBLE);
            leftFlipTip.getLayoutParams().width = i;
            leftFlipTip.setPadding(0, 0, i - AppUtil.DensityUtil.dip2px(itemView.getContext(), 54), 0);
          }
        }
      }

      @Override
      public void onSizeSettled(int i, int i1) {
        if (!bounceEnabled) return;
        if (i1 == 1) {
          // 回弹距离够大时进入主页，然后复位提示
          if (i >= AppUtil.DensityUtil.dip2px(itemView.getContext(), 75)) {
            openSellerProfile();
          }
          leftFlipTip.setTranslationX(0);
          leftFlipTip.setVisibility(View.GONE);
          leftFlipTip.getLayoutParams().width = AppUtil.DensityUtil.dip2px(itemView.getContext(), 54);
          leftFlipTip.setPadding(0, 0, 0, 0);
        }
      }
    });
    // This button logs a tracking event before opening the profile. A tap anywhere else on the
    // card opens the profile without logging.
    itemView.findViewById(R.id.ta_homepage).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NullMap nullMap = new NullMap(1);
        nullMap.put("authorId", authorInfo.authorId);
        WDUT.trackClickEvent("hisHomepage", nullMap);
        openSellerProfile();
      }
    });
    itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openSellerProfile();
      }
    });

    // Assigned here because the field, declared further down, is final. It is passed to the follow
    // button on every bind().
    collectStatusListener = new CommonCollectBtn.CollectStatusListener() {
      @Override
      public void onUiCallback(String key, boolean collect) {
        NullMap nullMap = new NullMap(3);
        nullMap.put("userId", authorInfo.authorId);
        nullMap.put("actionName", "go_follow");
        nullMap.put("followType", collect ? "1" : "0");
        WDUT.trackClickEvent("authorInformationFollow", nullMap);
      }

      @Override
      public void onServerCallback(String key, boolean success) {
        // 服务端返回后，更新数据
        currentUserInfo.followUser = success;
        currentUserInfo.isCollectShop = success ? 1 : 0;
        WDMessager.getInstance().post("shop_collect_from_Shop", FeedCardUtil.createShopCollectEvent(authorInfo.shopId, success));
      }
    };
  }

  private void openSellerProfile() {
    HashMap<String, String> params = new HashMap<>(1);
    params.put("userId", authorInfo.authorId);
    RouteUtils.route(itemView.getContext(), RouteUtils.getRouteURL("seller_profile", params));
  }

  /**
   * A null feed returns early, so the previous author, list and button state stay in place.
   */
  public void bind(BaseFollowCardFeedBean feed, List<BaseFollowCardFeedBean> recommendList, boolean bounceEnabled) {
    if (feed == null) {
      return;
    }
    this.authorInfo = feed.authorInfo;
    this.currentUserInfo = feed.currentUserInfo;
    this.bounceEnabled = bounceEnabled;
    personAdapter.setItems(recommendList);
    // Shop cards take the button state from isCollected(); all other cards take it from
    // isFollowUser().
    followButton.setUserId(authorInfo.authorId)
      .setCollectStatusListener(collectStatusListener)
      .setStatus(feed.isShopCard() ? currentUserInfo.isCollected() : currentUserInfo.isFollowUser());
  }

  private final CommonCollectBtn.CollectStatusListener collectStatusListener;

  class PersonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<BaseFollowCardFeedBean> items = new ArrayList<>();

    /**
     * The items are copied into the adapter's own list, and a null or empty input just clears it.
     */
    public void setItems(List<BaseFollowCardFeedBean> items) {
      if (items == null || items.size() == 0) {
        this.items.clear();
        notifyDataSetChanged();
        return;
      }
      this.items.clear();
      this.items.addAll(items);
      notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Inflated with no parent, so the item's root layout params are not built against the strip.
      return new PersonViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wdb_follow_vh_dync_content_person_feed, null, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      if (holder instanceof PersonViewHolder) {
        ((PersonViewHolder) holder).bindData(items.get(position));
      }
    }

    @Override
    public int getItemCount() {
      return items.size();
    }
  }

  class PersonViewHolder extends RecyclerView.ViewHolder {
    private final WdImageView imageView;
    private final TextView watchText;
    private final TextView descText;
    /**
     * A feedId of 0 or an empty authorId means the item has no target, and the tap listener does
     * nothing.
     */
    private long feedId;
    private String authorId;
    private String videoId;
    private String videoUrl;

    public PersonViewHolder(View itemView) {
      super(itemView);
      imageView = (WdImageView) itemView.findViewById(R.id.person_feed_iv);
      watchText = (TextView) itemView.findViewById(R.id.person_feed_watch_tv);
      descText = (TextView) itemView.findViewById(R.id.person_feed_desc_tv);
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (feedId == 0 || TextUtils.isEmpty(authorId)) {
            return;
          }
          // The map is sized for 5 entries but gets 3. videoId is null for image items.
          NullMap nullMap = new NullMap(5);
          nullMap.put("authorId", authorId);
          nullMap.put("feedId", feedId);
          nullMap.put("videoId", videoId);
          WDUT.trackClickEvent("more_works", nullMap);

          HashMap<String, String> params = new HashMap<>(3);
          params.put("feedId", String.valueOf(feedId));
          params.put("authorId", authorId);
          params.put("videoUrl", videoUrl);
          WDBRoute.navToFeedDetail(v.getContext(), params);
        }
      });
    }

    public void bindData(BaseFollowCardFeedBean item) {
      if (item == null) {
        return;
      }
      authorId = item.authorInfo.authorId;
      feedId = item.getFeed().feedId;
      // Video items show the play icon, load the thumbnail and keep the video id and URL.
      // Dynamic-message items hide the icon, clear both video fields and load the first image, or
      // clear the image view if there are none. Any other frontType leaves the icon, the image and
      // the video fields as they were.
      switch (item.frontType) {
        case BaseFeedBean.FOLLOW_VIDEO_CARD_VDIMG:
          itemView.findViewById(R.id.person_feed_play_iv).setVisibility(View.VISIBLE);
          imageView.load(((FeedVideoBeanVap.VideoContent) ((FeedVideoBeanVap) item).feed).thumbnail);
          this.videoId = ((FeedVideoBeanVap.VideoContent) ((FeedVideoBeanVap) item).feed).videoId;
          this.videoUrl = ((FeedVideoBeanVap.VideoContent) ((FeedVideoBeanVap) item).feed).url;
          break;
        case BaseFeedBean.BABY_DYNAMIC_MESSAGE_VIEW_TYPE:
          itemView.findViewById(R.id.person_feed_play_iv).setVisibility(View.GONE);
          this.videoId = null;
          this.videoUrl = null;
          ReferenceFeedFlowBeanVap bean = (ReferenceFeedFlowBeanVap) item;
          List<VapFeedFlowPicInfo> list = ((VapFlowFeedBean) bean.feed).feedImg;
          if (list != null && list.size() > 0) {
            imageView.load(list.get(0).url);
          } else {
            imageView.clear();
          }
          break;
      }
      // The description is hidden when the content is empty; it is also set to empty text when
      // hidden.
      if (!TextUtils.isEmpty(((BaseFeedContent) item.feed).feedContent)) {
        descText.setText(((BaseFeedContent) item.feed).feedContent);
        descText.setVisibility(View.VISIBLE);
      } else {
        descText.setText("");
        descText.setVisibility(View.GONE);
      }
      // A view count of 0 hides the label; any other value, negatives included, is formatted and
      // shown.
      if (item.getFeed().viewCount == 0) {
        watchText.setVisibility(View.GONE);
      } else {
        watchText.setText(CommonUtils.formatCount(item.getFeed().viewCount));
        watchText.setVisibility(View.VISIBLE);
      }
    }
  }

  class PersonItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      int padding = AppUtil.DensityUtil.dip2px(view.getContext(), 15);
      int space = AppUtil.DensityUtil.dip2px(view.getContext(), 5);
      int position = parent.getChildAdapterPosition(view);
      if (position == 0) {
        outRect.set(padding, 0, space, 0);
      } else if (position == parent.getAdapter().getItemCount() - 1) {
        outRect.set(space, 0, padding, 0);
      } else {
        outRect.set(space, 0, space, 0);
      }
    }
  }
}
