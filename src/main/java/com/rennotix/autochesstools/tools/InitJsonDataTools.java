/*
 * Two helpers: one fetches the blacklisted user ids and stores them in CacheDataManage, the other
 * wraps HTML content in a page carrying the cached CSS.
 */
package com.rennotix.autochesstools.tools;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.model.RequestModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单与新闻页样式
 */
public class InitJsonDataTools {

    /**
     * 请求黑名单用户id，存入 CacheDataManage
     */
    public static void dealBlackList() {
        NetUtils.doGetBlackId(new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object response, String msg) {
                // The raw text msg, not response, is parsed. Only errno 200 replaces the stored
                // list, so any other reply or a failed request leaves the earlier list in place.
                RequestModel model = JSON.parseObject(msg, RequestModel.class);
                if (model != null && model.getErrno() == 200) {
                    List<String> ids = JSON.parseArray(model.getData(), String.class);
                    // A null parse result stores an empty list, so this call never stores null.
                    CacheDataManage.getInstance().setBlackUserIds(ids != null ? new ArrayList<>(ids) : new ArrayList<>());
                }
            }

            @Override
            public void reqNo(Object errorMsg, Exception e) {
                LogUtils.e(e);
            }
        });
    }

    /**
     * 给 html 内容加上配置下发的 css 样式（DataDealTools.downLoadCssStyle 下载）
     */
    public static String getCssUrl(String content) {
        String css = CacheDataManage.getInstance().getCssStyle();
        // The viewport meta makes a WebView lay the page out at device width; null content and
        // empty CSS become empty strings.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"/>"
                + "<style>" + (TextUtils.isEmpty(css) ? "" : css) + "</style></head><body>"
                + (content == null ? "" : content) + "</body></html>";
    }
}
