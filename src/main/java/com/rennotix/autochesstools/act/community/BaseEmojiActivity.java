/*
 * Abstract base for input screens that pair a text box with an emoticon panel. After
 * super.onCreate, initEmoticonView looks up the panel views, wires the two toggle buttons, and
 * builds a seven-column grid adapter over the shared emoticons list. It then adds one tab per
 * group and opens group 0. Tapping a tab refills that list in place and rebinds the grid, and
 * tapping an emoticon hands it with selectEt to DataDealTools.addEmoticon. Subclasses assign
 * selectEt.
 */
package com.rennotix.autochesstools.act.community;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.model.EmoticonModel;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 带表情面板的输入页面。布局里需有 iv_emo（打开表情）、iv_text（回到键盘）和
 * 表情面板 ll_emoticon（include heihe_layout_emoticon）；选中的表情插入 selectEt。
 */
public abstract class BaseEmojiActivity extends BaseActivity {

    /**
     * 表情组数：DataDealTools.getEmoticonData 的 0 到 4
     */
    private static final int EMOTICON_GROUPS = 5;

    //当前输入框，表情插入这里
    protected EditText selectEt;
    //打开表情面板
    protected View iv_emo;
    //收起表情面板，回到键盘
    protected View iv_text;
    //表情面板
    protected LinearLayout ll_emoticon;

    /**
     * This is the one list the adapter reads, and selectEmoticonGroup clears and refills this same
     * instance, so it must not be reassigned.
     */
    private final List<EmoticonModel> emoticons = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> emoticonAdapter;
    private LinearLayout ll_emoticon_tab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, because the lookups below need a layout that already
        // holds these ids.
        initEmoticonView();
    }

    private void initEmoticonView() {
        iv_emo = findViewById(R.id.iv_emo);
        iv_text = findViewById(R.id.iv_text);
        ll_emoticon = findViewById(R.id.ll_emoticon);
        iv_emo.setOnClickListener(v -> showEmoticon());
        iv_text.setOnClickListener(v -> intInputView());

        RecyclerView rv_emoticon = findViewById(R.id.rv_emoticon);
        emoticonAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView icon = new ImageView(parent.getContext());
                // Each cell is a plain ImageView 44dp tall with 6dp padding on every side, which
                // leaves about 32dp for the icon; the grid column sets the width.
                int pad = DisplayUtils.dip2px(BaseEmojiActivity.this, 6);
                icon.setPadding(pad, pad, pad, pad);
                icon.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(BaseEmojiActivity.this, 44)));
                return new RecyclerView.ViewHolder(icon) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                EmoticonModel model = emoticons.get(position);
                ((ImageView) holder.itemView).setImageResource(model.getId());
                // The listener is reset on every bind because recycled cells change position, and
                // it captures the model at this position.
                holder.itemView.setOnClickListener(v -> DataDealTools.addEmoticon(BaseEmojiActivity.this, model, selectEt));
            }

            @Override
            public int getItemCount() {
                return emoticons.size();
            }
        };
        // With seven columns, a group of 30 emoticons fills four full rows (28) and a fifth row
        // with 2.
        rv_emoticon.setLayoutManager(new GridLayoutManager(this, 7));
        rv_emoticon.setAdapter(emoticonAdapter);

        // 每组一个标签，显示该组的第一个表情
        ll_emoticon_tab = findViewById(R.id.ll_emoticon_tab);
        int size = DisplayUtils.dip2px(this, 44);
        int pad = DisplayUtils.dip2px(this, 8);
        for (int i = 0; i < EMOTICON_GROUPS; i++) {
            ImageView tab = new ImageView(this);
            tab.setPadding(pad, pad, pad, pad);
            tab.setBackgroundResource(R.drawable.hh_emoticon_tab_bg);
            // get(0) needs every group from 0 to EMOTICON_GROUPS - 1 to hold at least one
            // emoticon.
            tab.setImageResource(DataDealTools.getEmoticonData(i).get(0).getId());
            // Each pass makes a fresh copy for the lambda, since it cannot capture the changing
            // loop variable i.
            int group = i;
            tab.setOnClickListener(v -> selectEmoticonGroup(group));
            ll_emoticon_tab.addView(tab, new LinearLayout.LayoutParams(size, size));
        }
        selectEmoticonGroup(0);
    }

    private void selectEmoticonGroup(int group) {
        // The tapped tab is marked selected and every other child unselected.
        for (int i = 0; i < ll_emoticon_tab.getChildCount(); i++) {
            ll_emoticon_tab.getChildAt(i).setSelected(i == group);
        }
        emoticons.clear();
        emoticons.addAll(DataDealTools.getEmoticonData(group));
        // The adapter keeps no copy of its own, so this rebind is what puts the new group on
        // screen.
        emoticonAdapter.notifyDataSetChanged();
    }

    /**
     * 收起键盘，显示表情面板
     */
    protected void showEmoticon() {
        // The keyboard is hidden first, then iv_emo and iv_text swap visibility so only one toggle
        // shows at a time.
        hideInput();
        iv_emo.setVisibility(View.GONE);
        iv_text.setVisibility(View.VISIBLE);
        ll_emoticon.setVisibility(View.VISIBLE);
    }

    /**
     * 收起表情面板，当前输入框获得焦点并弹出键盘
     */
    protected void intInputView() {
        iv_emo.setVisibility(View.VISIBLE);
        iv_text.setVisibility(View.GONE);
        ll_emoticon.setVisibility(View.GONE);
        if (selectEt != null) {
            selectEt.requestFocus();
            showInput(selectEt);
        }
    }
}
