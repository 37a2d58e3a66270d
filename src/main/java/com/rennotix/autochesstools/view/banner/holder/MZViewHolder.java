package com.rennotix.autochesstools.view.banner.holder;

import android.content.Context;
import android.view.View;

/**
 * One banner page: makes its view once, then binds each item shown in it.
 */
public interface MZViewHolder<T> {

    View createView(Context context);

    void onBind(Context context, int position, T data);
}
