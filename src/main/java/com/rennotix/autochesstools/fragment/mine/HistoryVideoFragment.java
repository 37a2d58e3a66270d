package com.rennotix.autochesstools.fragment.mine;

/**
 * 浏览历史中的视频：the videos (type "2") of the browse history, shown as HistorytNewsFragment
 * shows articles.
 */
public class HistoryVideoFragment extends HistorytNewsFragment {

    @Override
    protected boolean isType(String type) {
        return "2".equals(type);
    }
}
