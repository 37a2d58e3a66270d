package com.sunhapper.x.spedit.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.rennotix.autochesstools.model.community.MentionBean;

/**
 * Stand-in for SpEdit's SpXEditText (com.sunhapper.x.spedit), which no registry serves: an
 * EditText whose text keeps the mention spans (the app's MentionBean) inserted into it; a mention
 * that an edit breaks into is removed whole, so each span left always covers its "@nickname".
 */
public class SpXEditText extends AppCompatEditText {

    public SpXEditText(Context context) {
        super(context);
        init();
    }

    public SpXEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                for (MentionBean span : s.getSpans(0, s.length(), MentionBean.class)) {
                    int spanStart = s.getSpanStart(span);
                    int spanEnd = s.getSpanEnd(span);
                    if (!("@" + span.getNickName()).contentEquals(s.subSequence(spanStart, spanEnd))) {
                        s.removeSpan(span);
                        s.delete(spanStart, spanEnd);
                        return;
                    }
                }
            }
        });
    }
}
