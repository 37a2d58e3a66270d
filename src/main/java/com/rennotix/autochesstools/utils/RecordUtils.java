package com.rennotix.autochesstools.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.fragment.app.FragmentManager;

import com.rennotix.autochesstools.fragment.record.RecordYokeDialogFragment;
import com.rennotix.autochesstools.model.record.RecordData;
import com.rennotix.autochesstools.model.record.RecordYokeData;
import com.rennotix.autochesstools.model.tools.RelationModel;
import com.rennotix.autochesstools.tools.DisplayUtils;
import com.rennotix.autochesstools.tools.YokeCalculator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 战绩页面共用的方法
 */
public class RecordUtils {

    /**
     * The title bar fades in as the page scrolls: alpha 0 at the top, 1 from 120dp down.
     */
    public static void changeTitleStatus(Context context, int scrollY, ImageView ivTitle) {
        if (context == null || ivTitle == null) {
            return;
        }
        float max = DisplayUtils.dip2px(context, 120);
        ivTitle.setAlpha(Math.max(0f, Math.min(1f, scrollY / max)));
    }

    /**
     * The chosen mode's button in bold and larger, the other three plain.
     */
    public static void changeTextStyle(RadioButton selected, RadioButton other1, RadioButton other2, RadioButton other3) {
        selected.setTypeface(Typeface.DEFAULT_BOLD);
        selected.setTextSize(16);
        for (RadioButton button : new RadioButton[]{other1, other2, other3}) {
            button.setTypeface(Typeface.DEFAULT);
            button.setTextSize(14);
        }
    }

    /**
     * Fills each game's yoke list from its relation text ("id=level&id=level"). Null gives an
     * empty list.
     */
    public static List<RecordData> setYokeDataByRecord(List<RecordData> datas) {
        if (datas == null) {
            return new ArrayList<>();
        }
        for (RecordData data : datas) {
            data.setYokeList(parseRelation(data.getRelation()));
        }
        return datas;
    }

    /**
     * Fills each common yoke's list from its relation text, as setYokeDataByRecord does.
     */
    public static List<RecordYokeData> setYokeDataByYoke(List<RecordYokeData> datas) {
        if (datas == null) {
            return new ArrayList<>();
        }
        for (RecordYokeData data : datas) {
            data.setYokeList(parseRelation(data.getRelation()));
        }
        return datas;
    }

    /**
     * Yokes the game config knows, in the order given; unknown ids and malformed parts are left out.
     */
    private static List<RelationModel> parseRelation(String relation) {
        List<RelationModel> yokes = new ArrayList<>();
        if (relation == null || relation.isEmpty()) {
            return yokes;
        }
        for (String yoke : relation.split("&")) {
            String[] idLevel = yoke.split("=");
            if (idLevel.length > 1) {
                RelationModel model = YokeCalculator.getRelationModelBylevel(idLevel[0], idLevel[1]);
                if (model != null) {
                    yokes.add(model);
                }
            }
        }
        return yokes;
    }

    /**
     * Shows the yokes of a game or a common line-up with their active effects.
     */
    public static void showYokeDialogFragment(FragmentManager fragmentManager, List<RelationModel> yokeList) {
        if (fragmentManager == null || yokeList == null || yokeList.isEmpty()) {
            return;
        }
        RecordYokeDialogFragment dialogFragment = new RecordYokeDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", (Serializable) yokeList);
        dialogFragment.setArguments(bundle);
        dialogFragment.show(fragmentManager, RecordYokeDialogFragment.class.getSimpleName());
    }
}
