package com.rennotix.autochesstools.fragment.mine;

/**
 * 收藏的视频：the favourites of type "2", shown as CollectNewsFragment shows articles.
 */
public class CollectVideoFragment extends CollectNewsFragment {

    @Override
    protected String getType() {
        return "2";
    }
}
