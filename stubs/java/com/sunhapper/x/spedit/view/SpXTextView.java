package com.sunhapper.x.spedit.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Stand-in for SpEdit's SpXTextView (com.sunhapper.x.spedit), which no registry serves: a
 * TextView that shows the mention and emoticon spans of the text it is given as they are.
 */
public class SpXTextView extends AppCompatTextView {

    public SpXTextView(Context context) {
        super(context);
    }

    public SpXTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
