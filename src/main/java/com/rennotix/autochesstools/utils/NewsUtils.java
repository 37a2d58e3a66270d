package com.rennotix.autochesstools.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSONObject;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.community.PostForwardActivity;
import com.rennotix.autochesstools.act.login.LoginActivity;
import com.rennotix.autochesstools.adapter.news.NewsAdapter;
import com.rennotix.autochesstools.adapter.news.NewsVideoAdapter;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.GameConstant;
import com.rennotix.autochesstools.db.BlackListUtils;
import com.rennotix.autochesstools.db.BrowseHistoryUtils;
import com.rennotix.autochesstools.fragment.dialog.ShareDialogFragment;
import com.rennotix.autochesstools.model.mine.BrowserNewsModel;
import com.rennotix.autochesstools.model.news.NewsModel;
import com.rennotix.autochesstools.tools.IconTools;

/**
 * News helpers: hiding an article or video on this device, sharing and forwarding to the
 * community, browse history, and the file name an article body is stored under.
 */
public class NewsUtils {

    /** Share type of doShare: an article. */
    public static final int SHARE_ARTICLE = 1;

    /** Asks before hiding the article; a hidden row stays in the list as a short notice. */
    public static void showBlackDialog(FragmentActivity activity, FragmentManager fragmentManager, NewsAdapter adapter, int position) {
        if (activity == null || position < 0 || position >= adapter.getDatas().size()) {
            return;
        }
        NewsModel model = adapter.getDatas().get(position);
        new AlertDialog.Builder(activity)
                .setMessage(R.string.hh_news_black_confirm)
                .setNegativeButton(R.string.hh_news_cancel, null)
                .setPositiveButton(R.string.hh_news_black, (dialog, which) -> {
                    BlackListUtils.insert(model.getId(), model.getTitle());
                    model.setBlackStatus(1);
                    adapter.notifyItemChanged(position);
                })
                .show();
    }

    /** Asks before hiding the video; a hidden video leaves the grid. */
    public static void showVideoBlackDialog(FragmentActivity activity, FragmentManager fragmentManager, NewsVideoAdapter adapter, int position) {
        if (activity == null || position < 0 || position >= adapter.getDatas().size()) {
            return;
        }
        NewsModel model = adapter.getDatas().get(position);
        new AlertDialog.Builder(activity)
                .setMessage(R.string.hh_news_black_confirm)
                .setNegativeButton(R.string.hh_news_cancel, null)
                .setPositiveButton(R.string.hh_news_black, (dialog, which) -> {
                    BlackListUtils.insert(model.getId(), model.getTitle());
                    adapter.getDatas().remove(model);
                    adapter.notifyDataSetChanged();
                })
                .show();
    }

    /** Opens the forward editor for the article or video; a signed-out user logs in first. */
    public static void doForwardCommunity(FragmentActivity activity, NewsModel model) {
        if (TextUtils.isEmpty(CacheDataManage.getInstance().getSession())) {
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return;
        }
        Intent intent = new Intent(activity, PostForwardActivity.class);
        intent.putExtra(PostForwardActivity.MODEL, model);
        intent.putExtra(PostForwardActivity.TYPE, PostForwardActivity.TYPE_TOPIC);
        activity.startActivityForResult(intent, 1001);
    }

    /**
     * Share dialog of a detail page, with forwarding to the community.
     *
     * @param type SHARE_ARTICLE (1) for an article, 2 for a video
     */
    public static void doShare(FragmentManager fragmentManager, FragmentActivity activity, NewsModel model, int type) {
        if (model == null) {
            return;
        }
        String target = (type == SHARE_ARTICLE ? GameConstant.ShareArticle : GameConstant.ShareVideo) + model.getResourceCode()
                + "&language=" + CacheDataManage.getInstance().getLanguage() + "&gameSerialNo=" + model.getGameSerialNo();
        JSONObject json = new JSONObject();
        json.put("title", TextUtils.isEmpty(model.getTitle()) ? activity.getString(R.string.hh_share_no_title) : model.getTitle());
        json.put("desc", TextUtils.isEmpty(model.getUserName()) ? activity.getString(R.string.hh_share_no_title) : model.getUserName());
        json.put("target", target);
        json.put("imgPath", model.getImgList() != null && model.getImgList().size() > 0 ? String.valueOf(IconTools.getReaUrl(model.getImgList().get(0))) : "");
        ShareDialogFragment shareDialogFragment = new ShareDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ShareInfo", json.toJSONString());
        bundle.putBoolean("ShowShare", true);
        bundle.putBoolean("ShowOpView", true);
        bundle.putBoolean("ShowForward", true);
        shareDialogFragment.setArguments(bundle);
        shareDialogFragment.setOnForwardClickListener(() -> doForwardCommunity(activity, model));
        shareDialogFragment.show(fragmentManager, ShareDialogFragment.class.getSimpleName());
    }

    /**
     * Records the browse in this device's history; BaseActivity sends it to the server.
     *
     * @param type "1" article, "2" video
     */
    public static void loadHistory(Context context, NewsModel model, String type) {
        if (context == null || model == null) {
            return;
        }
        BrowserNewsModel history = new BrowserNewsModel();
        history.setResourceCode(model.getResourceCode());
        history.setTitle(model.getTitle());
        history.setAuthor(TextUtils.isEmpty(model.getUserName()) ? model.getAuthor() : model.getUserName());
        history.setType(type);
        history.setNum(String.valueOf(model.getPageView()));
        history.setBrowseTime(System.currentTimeMillis());
        history.setLanguage(CacheDataManage.getInstance().getLanguage());
        history.setPic(model.getImgList() != null && model.getImgList().size() > 0 ? model.getImgList().get(0) : model.getImg());
        history.setGameSerialNo(model.getGameSerialNo());
        BrowseHistoryUtils.insertData(context, history);
    }

    /** The last path segment of the address, without its query: ".../news-3.json?v=2" gives "news-3.json". */
    public static String geFileNameByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = url.contains("?") ? url.substring(0, url.indexOf('?')) : url;
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
