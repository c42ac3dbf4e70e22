/*
 * Base class for call screens that makes each subclass's window wake the device and appear over
 * the lock screen as soon as it is created.
 */
package com.selvedex.ui.phone.common;

import android.os.Bundle;
import android.view.WindowManager;

import com.selvedex.uikit.base.activity.AbstractBaseActivity;

public abstract class AbstractBaseCallActivity extends AbstractBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs from onCreate, so the flags are in place before the window is first shown.
        addWindowFlags();
    }

    private void addWindowFlags() {
        // 设置常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 点亮屏幕
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // 在锁屏上显示
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        // 解锁锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    @Override
    protected int getThemeType() {
        return 0;
    }
}
