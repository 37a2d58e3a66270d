package com.rennotix.autochesstools.tools;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.model.community.CommuityRankModel;
import com.rennotix.autochesstools.model.mine.UserAvatarFrameModel;
import com.rennotix.autochesstools.model.mine.UserRoleModel;
import com.rennotix.autochesstools.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区排行榜：按分数排序，前三名放在领奖台（名次图标、头像、头像框、身份），其余进列表
 */
public class CommunityRankTools {

    /** The podium shows this many; the list below starts after them. */
    public static final int PODIUM_SIZE = 3;

    /**
     * Highest score first; a score that is not a number counts as 0. Never null.
     */
    public static List<CommuityRankModel> sortRankData(List<CommuityRankModel> models) {
        List<CommuityRankModel> sorted = models == null ? new ArrayList<>() : new ArrayList<>(models);
        sorted.sort((a, b) -> Long.compare(score(b), score(a)));
        return sorted;
    }

    private static long score(CommuityRankModel model) {
        try {
            return Long.parseLong(model.getScore());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The entries below the podium.
     */
    public static List<CommuityRankModel> FilterDatas(List<CommuityRankModel> models) {
        if (models == null || models.size() <= PODIUM_SIZE) {
            return new ArrayList<>();
        }
        return new ArrayList<>(models.subList(PODIUM_SIZE, models.size()));
    }

    /**
     * The medal of the place (1 to 3); a place without an entry keeps its space empty.
     */
    public static void setRankImageView(int rank, ImageView imageView, boolean hasData) {
        if (rank == 1) {
            imageView.setImageResource(R.mipmap.ly_record_detail_icon_rank1);
        } else if (rank == 2) {
            imageView.setImageResource(R.mipmap.ly_record_detail_icon_rank2);
        } else {
            imageView.setImageResource(R.mipmap.ly_record_detail_icon_rank3);
        }
        imageView.setVisibility(hasData ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The user's identity icons in one row.
     */
    public static void setActorsView(Context context, RecyclerView recyclerView, List<UserRoleModel> actors) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(UIHelper.getUserRoleAdapter(context, recyclerView, actors));
    }

    public static void setFrameView(SimpleDraweeView frameView, UserAvatarFrameModel frame) {
        if (frame == null || TextUtils.isEmpty(frame.getUrl())) {
            frameView.setVisibility(View.GONE);
        } else {
            frameView.setVisibility(View.VISIBLE);
            frameView.setImageURI(String.valueOf(IconTools.getReaUrl(frame.getUrl())));
        }
    }

    public static void setAvatarView(CircleImageView avatarView, String avatar) {
        IconTools.LoadAvatarImage(avatarView, avatar);
    }

    /**
     * A place without an entry: its name, number and identities are hidden but keep their space,
     * the frame goes and the avatar shows the placeholder.
     */
    public static void setEmptyView(LinearLayout contentView, SimpleDraweeView frameView, CircleImageView avatarView) {
        contentView.setVisibility(View.INVISIBLE);
        frameView.setVisibility(View.GONE);
        avatarView.setImageResource(R.drawable.hh_default_avatar);
    }
}
