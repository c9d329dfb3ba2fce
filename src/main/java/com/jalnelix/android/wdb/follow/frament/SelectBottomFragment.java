/*
 * Runs the bottom bar of a goods-selection screen. It shows how many goods are selected, closes
 * through the view model's listener, and can expand a panel with up to two rows of five selected
 * goods, each with a delete button. The state lives in FeedSelectGoodsViewModel, obtained from the
 * activity. This fragment observes the view model's selected-goods LiveData to update the count.
 * It rebinds the panel from the current value when the panel expands or a good is deleted. The
 * root view, its listeners and the observer are set up once and then reused.
 */
package com.jalnelix.android.wdb.follow.frament;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.jalnelix.android.wdb.business.common.base.DefaultFragment;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.listener.FollowAvoidDoubleClickListener;
import com.jalnelix.android.wdb.follow.model.FollowCommodityBean;
import com.jalnelix.android.wdb.follow.util.CollectionUtil;
import com.jalnelix.android.wdb.follow.view.FollowWeiShopUpdateDiscountView;
import com.jalnelix.android.wdb.follow.viewModel.FeedSelectGoodsViewModel;
import com.weidian.wdimage.imagelib.view.WdImageView;

import java.util.List;

// 底部弹窗 - 特有的结构
public class SelectBottomFragment extends DefaultFragment {

    private View rootView;
    // 已选择数量父布局 - 点击时 扩展数据
    private View selectLayout;
    // 完成
    private TextView selectOkView;
    // 已选择数量
    private TextView selectNumView;
    // 是否展开
    private ImageView arrowView;
    /**
     * The two rows of the expanded panel. The first holds goods one to five, and the second holds
     * anything after that.
     */
    private FollowWeiShopUpdateDiscountView firstGroupView;
    private FollowWeiShopUpdateDiscountView secondGroupView;
    private View cancelView;
    private View contentView;
    /**
     * Count format read from resources in initViews. The red span in the observer expects the
     * number to start at character 3 of the formatted text.
     */
    private String selectedNumFormat;
    private FeedSelectGoodsViewModel viewModel;
    /**
     * IDs of the five item slots inside each row. Its length sets how many goods a row shows and
     * where the list is split.
     */
    private final int[] itemIds = {R.id.item_one, R.id.item_two, R.id.item_three, R.id.item_four, R.id.item_five};


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so the fragment shares one selection with anything else that
        // gets this view model from the same activity.
        viewModel = ViewModelProviders.of(getActivity()).get(FeedSelectGoodsViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and wires everything only once. Later calls return the same view, so the
        // listeners and the LiveData observer are not registered twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.wdb_follow_select_goods_fragment_layout, container, false);
            initViews();
            observeCommodities();
        }
        return rootView;
    }

    private void initViews() {
        selectLayout = rootView.findViewById(R.id.ll_select_layout);
        selectOkView = rootView.findViewById(R.id.tv_select_ok);
        selectNumView = rootView.findViewById(R.id.tv_select_num);
        arrowView = rootView.findViewById(R.id.iv_select_arrow);
        firstGroupView = rootView.findViewById(R.id.item_layout_one);
        secondGroupView = rootView.findViewById(R.id.item_layout_two);
        cancelView = rootView.findViewById(R.id.cancel_view);
        contentView = rootView.findViewById(R.id.select_content_view);

        selectOkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is passed to whatever listener the view model holds. With no listener
                // set, the tap does nothing.
                if (viewModel.getGoodsListener() != null) {
                    viewModel.getGoodsListener().onClose();
                }
            }
        });

        selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected, the panel cannot be opened.
                if (CollectionUtil.isEmpty(viewModel.getSelectedGoodsLiveData().getValue())) {
                    return;
                }
                // The panel's current visibility decides the direction: if it is hidden, this tap
                // expands it.
                boolean isExpand = contentView.getVisibility() == View.GONE;
                rotateArrow(isExpand);
                toggleContent(isExpand);
            }
        });
        selectedNumFormat = getResources().getString(R.string.wdb_follow_selected_num);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapses the panel without touching the selection.
                toggleContent(false);
            }
        });

        rootView.findViewById(R.id.item_list_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swallows clicks on the item list
            }
        });

    }

    private void observeCommodities() {
        viewModel.getSelectedGoodsLiveData().observe(this, new Observer<List<FollowCommodityBean>>() {
            @Override
            public void onChanged(List<FollowCommodityBean> dataList) {
                // Both branches mark the done button as selected. Only the count text and its
                // color differ.
                if (dataList.isEmpty()) {
                    selectOkView.setSelected(true);
                    selectNumView.setTextColor(getResources().getColor(R.color.wdb_follow_gray32));
                    selectNumView.setText(String.format(selectedNumFormat, 0));
                } else {
                    selectOkView.setSelected(true);
                    selectNumView.setTextColor(getResources().getColor(R.color.wdb_follow_gray00));
                    SpannableStringBuilder span = new SpannableStringBuilder(String.format(selectedNumFormat, dataList.size()));
                    // Colors the number red, starting at offset 3 and ending at 3 plus its digit
                    // count. For example, with 12 selected, characters 3 and 4 are colored.
                    span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wdb_follow_red00)), 3, String.valueOf(dataList.size()).length() + 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    selectNumView.setText(span);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void rotateArrow(boolean isExpand) {
        if (isExpand) {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.wdb_follow_rotate_center);
            // setFillAfter keeps the arrow in its rotated position after the animation ends.
            animation.setFillAfter(true);
            arrowView.startAnimation(animation);
        } else {
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.wdb_follow_rotate_center_back);
            animation.setFillAfter(true);
            arrowView.startAnimation(animation);
        }
    }

    private void toggleContent(boolean isExpand) {
        if (isExpand) {
            contentView.setVisibility(View.VISIBLE);
            // Items are bound only when the panel expands, using the LiveData's value at that
            // moment.
            refreshItems();
        } else {
            contentView.setVisibility(View.GONE);
        }
    }

    private void refreshItems() {
        List<FollowCommodityBean> dataList = viewModel.getSelectedGoodsLiveData().getValue();
        // More than five goods are split: the first five go to the first row and the rest to the
        // second. For example, 7 goods become rows of 5 and 2. Each row shows at most five, so
        // goods past the tenth are not displayed.
        if (dataList.size() > itemIds.length) {
            bindItemGroup(firstGroupView, dataList.subList(0, itemIds.length), 1);
            bindItemGroup(secondGroupView, dataList.subList(itemIds.length, dataList.size()), 2);
        } else {
            bindItemGroup(firstGroupView, dataList, 1);
            secondGroupView.setVisibility(View.GONE);
        }
    }

    /**
     * @param viewGroup 是展示组(最多5条)
     * @param dataList  当个item list
     */
    private void bindItemGroup(FollowWeiShopUpdateDiscountView viewGroup, final List<FollowCommodityBean> dataList, int index) {
        // Sets the row up as five slots with a gap of 3, then shows one slot per good and hides
        // the rest. For example, a row with 2 goods hides slots three to five. A null list returns
        // early and leaves the row as it was.
        if (dataList == null) {
            return;
        }
        viewGroup.setVisibility(View.VISIBLE);
        viewGroup.setSpanCount(itemIds.length);
        viewGroup.setGap(3);
        viewGroup.applyPolicy(FollowWeiShopUpdateDiscountView.Policy.MULTIPLE_TEST_C, true);
        viewGroup.setSize(itemIds.length);

        for (int i = 0; i < itemIds.length; i++) {
            ViewGroup itemView = viewGroup.findViewById(itemIds[i]);
            if (i < dataList.size()) {
                itemView.setVisibility(View.VISIBLE);
                bindCommodityItem(itemView, dataList.get(i), index * i);
            } else {
                itemView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Loads the good's main picture and wires its delete button, whose handler is wrapped in
     * FollowAvoidDoubleClickListener. Deleting removes the good from the view model, then rebinds
     * both rows from the updated selection.
     */
    private void bindCommodityItem(ViewGroup viewGroup, final FollowCommodityBean commodityBean, int index) {
        WdImageView shopIcon = viewGroup.findViewById(R.id.item_img);
        View deleteView = viewGroup.findViewById(R.id.delete_img);
        shopIcon.load(commodityBean.getItemMainPic());
        deleteView.setOnClickListener(new FollowAvoidDoubleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.removeSelectedGoods(commodityBean);
                refreshItems();
            }
        }));
    }
}
