/*
 * Abstract base activity that routes context, lifecycle, theme and activity-start calls through a
 * PluginPresenter, adds swipe-to-go-back touch handling through SwipeWindowHelper, and offers a
 * lazily built, non-cancelable progress dialog. The presenter is created in the constructor
 * because attachBaseContext needs it before onCreate runs. The swipe helper is created in onCreate
 * and is then used by dispatchTouchEvent and onDestroy.
 */
package com.fenvolin.videolib.recorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvolin.videolib.R;
import com.jalnelix.swipeback.ISwipeBack;
import com.jalnelix.swipeback.util.SwipeWindowHelper;
import com.weidian.framework.bundle.PluginPresenter;

public abstract class BaseRecorderActivity extends AppCompatActivity implements ISwipeBack{
    public Activity mContext;
    PluginPresenter mPluginPresenter;
    private SwipeWindowHelper mSwipeWindowHelper;
    private TextView tvProgress;
    private AlertDialog progressDialog;

    public boolean supportSlideBack() {
        return true;
    }

    public BaseRecorderActivity(){
        mPluginPresenter = new PluginPresenter(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        mPluginPresenter.onCreate();

        super.onCreate(savedInstanceState);

        mContext = this;

        //如果不需要实现侧滑退出，可以去掉
        mSwipeWindowHelper = new SwipeWindowHelper(this, this);
    }


    /**
     * 显示进度对话框
     */
    public void showProgressDialog(String msg){
        // The dialog is built on the first call and reused; later calls only replace the hint text
        // and show it again if it is hidden.
        if(progressDialog == null){
            initProgressDialog();
        }
        if (tvProgress != null) {
            tvProgress.setText(msg);
        }
        if(!progressDialog.isShowing()){
            progressDialog.show();
        }
    }

    private void initProgressDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        View contentView = View.inflate(this, R.layout.recorder_dialog_loading, null);
        builder.setView(contentView);
        ViewGroup mContainer = (ViewGroup) contentView.findViewById(R.id.pb_loading);
        tvProgress = (TextView) contentView.findViewById(R.id.tv_hint);
        // On Lollipop and newer, the theme attribute is resolved without following references, so
        // typedValue.data holds the layout id to inflate into the pb_loading container.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(R.attr.wdvideo_loadingView, typedValue, false);
            LayoutInflater.from(this).inflate(typedValue.data, mContainer, true);
        }
        // This default text is replaced right away by the msg passed to showProgressDialog, which
        // calls this method.
        tvProgress.setText("视频编译中");
        progressDialog = builder.create();
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 关闭进度框
     */
    public void closeProgressDialog(){
        // Any exception from dismiss is printed rather than thrown, so closing never fails the
        // caller.
        try{
            if(progressDialog != null){
                progressDialog.dismiss();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(mPluginPresenter.createContext(newBase));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the swipe helper consumes the event, normal dispatch to the views is skipped.
        return mSwipeWindowHelper.processTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    /**
     * 避免在{@link #dispatchTouchEvent(MotionEvent)} 中带来死循环
     */
    public void superEventDispatch(MotionEvent ev){
        // Calls the parent dispatch directly, without the swipe helper check in the override, so
        // an event can be forwarded without entering processTouchEvent again.
        super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        mSwipeWindowHelper.destroy();

        super.onDestroy();
        mPluginPresenter.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPluginPresenter.onPause();
    }

    @Override
    public void setTheme(int resid) {
        // A result of 0 means the presenter supplies no replacement theme, so the requested resid
        // is applied unchanged.
        int result = mPluginPresenter.getTheme(resid);
        if (0 != result) {
            super.setTheme(result);
        } else {
            super.setTheme(resid);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Only the intent is passed to the presenter, before the start; the requestCode is passed
        // only to super.
        mPluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        mPluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode, options);
    }
}
