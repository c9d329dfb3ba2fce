/*
 * A follow-success card shown as a dialog, filled from a FollowFocusToastModel with title,
 * description, shop logo and shop name. The OK button runs the caller's listener and then
 * dismisses. The close icon goes through the base dialog's click handling. Outside touches do not
 * cancel the card.
 */
package com.jalnelix.android.wdb.follow.dialog;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnelix.android.wdb.business.tool.WDBOutLine;
import com.jalnelix.android.wdb.follow.R;
import com.jalnelix.android.wdb.follow.model.FollowFocusToastModel;
import com.weidian.wdimage.imagelib.view.WdImageView;

/**
 * @des 关注功能的toast(dialog实现)
 */
public class FollowFocusDialog extends FollowBaseToUpDialog {

    public FollowFocusDialog(Context context, FollowFocusToastModel model, final View.OnClickListener clickListener) {
        super(context, R.layout.wdb_follow_focus_dialog);
        initView(model, clickListener);
    }

    private void initView(FollowFocusToastModel model, final View.OnClickListener clickListener) {
        // With a null model no text is set and no listener is attached, not even on the close
        // icon.
        if (model==null) return;
        setCanceledOnTouchOutside(false);
        TextView tvTitle = (TextView) findViewById(R.id.title);
        TextView tvDesc = (TextView) findViewById(R.id.desc);
        FrameLayout btnOk = (FrameLayout) findViewById(R.id.btn_ok);
        WdImageView shopLogo = (WdImageView)findViewById(R.id.shop_logo);
        TextView shopName= (TextView)findViewById(R.id.shop_name);
        ImageView ivCLoseCardBtn = (ImageView) findViewById(R.id.close);

        tvTitle.setText(model.getTitle());
        tvDesc.setText(model.getDesc());
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener!=null){
                    clickListener.onClick(v);
                }
                dismiss();
            }
        });
        shopLogo.load(model.getShopLogo());
        shopName.setText(model.getShopName());
        ivCLoseCardBtn.setOnClickListener(this);

        // setOutlineProvider exists only from API 21, so older devices get no outline shadow.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View mShadowLayout = findViewById(R.id.shadow_layout);
            mShadowLayout.setOutlineProvider(new WDBOutLine.OutlineBackground(0.2f));
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onClick(View v) {
        // The close icon is wired to this handler, which only forwards to the base class.
        super.onClick(v);
    }

}
