/*
 * Base screen that sets the layout from getContentViewId, binds ButterKnife views and then calls
 * init. It also offers short tip dialogs, one loading dialog and a permission request. Subclasses
 * supply the layout and init, and override permissionSuc to act once every requested permission is
 * granted.
 */
package com.qualevio.xuan.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.List;

import butterknife.ButterKnife;

/**
 * Name: BaseActivity
 * Des: 页面基类，设置布局、绑定控件后调用 init
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Activity activity;
    protected Context mContext;
    private QMUITipDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        mContext = this;
        // The layout must be set before ButterKnife binds, and binding comes before init so that
        // init can use the bound views.
        setContentView(getContentViewId());
        ButterKnife.bind(this);
        init();
    }

    protected abstract int getContentViewId();

    protected abstract void init();

    protected void showSuccessTip(View view, String text) {
        showTip(view, text, QMUITipDialog.Builder.ICON_TYPE_SUCCESS);
    }

    protected void showErrorTip(View view, String text) {
        showTip(view, text, QMUITipDialog.Builder.ICON_TYPE_FAIL);
    }

    /**
     * Each tip is a new dialog, dismissed 1500 ms later through a task posted on the given view.
     */
    private void showTip(View view, String text, int iconType) {
        QMUITipDialog dialog = new QMUITipDialog.Builder(this).setIconType(iconType).setTipWord(text).create();
        dialog.show();
        view.postDelayed(dialog::dismiss, 1500);
    }

    /**
     * The field holds only the latest loading dialog, so hideLoading dismisses that one;
     * hideLoading before any showLoading does nothing.
     */
    protected void showLoading(String text) {
        loadingDialog = new QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(text).create();
        loadingDialog.show();
    }

    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    // 申请权限，全部授予后调用 permissionSuc
    protected void getPermission(String... permissions) {
        XXPermissions.with(this).permission(permissions).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean all) {
                // permissionSuc runs only when all requested permissions are granted; a partial
                // grant only shows a toast.
                if (all) {
                    permissionSuc();
                } else {
                    Toast.makeText(mContext, "部分权限未授予", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onDenied(List<String> denied, boolean never) {
                Toast.makeText(mContext, "权限被拒绝", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Empty by default; subclasses override it to go on after permissions are granted.
     */
    protected void permissionSuc() {
    }
}
