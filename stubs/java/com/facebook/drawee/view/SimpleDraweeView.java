/*
 * Stand-in for Fresco's SimpleDraweeView (com.facebook.fresco:drawee). The served Fresco 2.6.0
 * initializes and inflates under Robolectric, but its image pipeline needs its native library
 * (libimagepipeline) and never delivers an image on the JVM, so this small view takes its place:
 * it loads the image at the given URI with Glide, which is on the class path. Only the members
 * that the app calls are here.
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class SimpleDraweeView extends ImageView {

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the image at the URI; an empty or null one clears the view.
     */
    public void setImageURI(String uriString) {
        setImageURI(TextUtils.isEmpty(uriString) ? null : Uri.parse(uriString));
    }

    @Override
    public void setImageURI(Uri uri) {
        if (uri == null) {
            Glide.with(this).clear(this);
            setImageDrawable(null);
            return;
        }
        Glide.with(this).load(uri).into(this);
    }
}
