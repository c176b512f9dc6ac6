/*
 * Base page that inflates the layout from getLayoutId and then calls initKotlinWidget once its
 * view exists.
 */
package com.qualevio.xuan.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Name: BaseFragment
 * Des: 页面基类，布局来自 getLayoutId，视图建好后调用 initKotlinWidget
 */
public abstract class BaseFragment extends Fragment {

    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view is created, so subclasses may call requireView here, as
        // SettingFragment does.
        initKotlinWidget();
    }

    protected void initKotlinWidget() {
    }
}
