/*
 * Holds the state shared by list item view holders: the context taken from the item view, the
 * action listener, the bound data and its position. The constructor calls the subclass's initViews
 * once. Each bind call records the position and listener but replaces the held data only when the
 * new data is non-null, so a null bind keeps the previous item.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;

/**
 * Base itemView
 *
 * @param <ItemDataType> 对应的数据model
 */
public abstract class BaseItemViewHolder<ItemDataType> extends BaseViewHolder {


    protected CardActionListener listener;

    protected Context context;
    /**
     * 当前布局中用到的item数据
     */
    protected ItemDataType itemData;

    protected int position;

    public BaseItemViewHolder(View view) {
        super(view);
        context = view.getContext();
        initViews(view);
    }

    public abstract void initViews(View convertView);

    public String getPositionText() {
        return String.valueOf(position);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * 绑定数据，没有data不会赋值
     */
    public void bind(int position, View convertView, ViewGroup parent, ItemDataType data, CardActionListener listener) {
        setPosition(position);
        this.listener = listener;
        if (data != null) {
            this.itemData = data;
        }
    }
}
