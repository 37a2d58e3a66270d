package com.rennotix.autochesstools.fragment.news;

/**
 * Told the number of new posts in the followed community, for the follow tab's badge.
 */
public interface FollowCommunityInterface {

    void onChangeNumber(int number);
}
