/*
 * A plain subclass of the AppCompat check box that adds only the two standard constructors, so all
 * checking and listener behaviour is inherited.
 */
package com.rennotix.autochesstools.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * 设置页的开关：一个勾选框，点按切换，setChecked 改变状态时同样通知监听
 */
public class CheckBoxView extends AppCompatCheckBox {

    public CheckBoxView(Context context) {
        super(context);
    }

    public CheckBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
