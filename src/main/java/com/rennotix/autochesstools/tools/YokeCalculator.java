/*
 * Works out line-up yokes from the race and career lists cached in CacheDataManage.
 * getRelationShip counts distinct pieces per race and per career id and turns each known id into a
 * RelationModel holding the levels that count reaches; getStatisticRelation keeps those with at
 * least one level. getRelationModelBylevel rebuilds one yoke from a stored id and level instead,
 * with an unlimited count and a cap on levels. Both paths use getActive, whose ascending sort
 * makes the cap keep the lowest levels.
 */
package com.rennotix.autochesstools.tools;

import android.text.TextUtils;

import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.model.tools.CareerModel;
import com.rennotix.autochesstools.model.tools.ChessModel;
import com.rennotix.autochesstools.model.tools.RaceModel;
import com.rennotix.autochesstools.model.tools.RelationModel;
import com.rennotix.autochesstools.model.tools.YokeSkillModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 羁绊计算：按场上不同棋子数统计每个种族与职业，激活人数达到的各级效果
 */
public class YokeCalculator {

    /**
     * 阵容中出现的全部羁绊（含未激活的），激活等级高的在前
     */
    public static List<RelationModel> getRelationShip(List<ChessModel> chessList) {
        // Insertion order keeps ids in the order first seen; since the later sort is stable, yokes
        // with equal level and count stay in that order, races before careers.
        Map<String, Set<String>> races = new LinkedHashMap<>();
        Map<String, Set<String>> careers = new LinkedHashMap<>();
        if (chessList != null) {
            for (ChessModel chess : chessList) {
                if (chess == null || TextUtils.isEmpty(chess.getChessId())) {
                    continue;
                }
                // Ids are collected as a set per yoke, so two copies of the same piece count once:
                // two of piece A plus one B, all of one race, give a count of 2.
                countIds(races, chess.getListRaceId(), chess.getChessId());
                countIds(careers, chess.getListCareerId(), chess.getChessId());
            }
        }
        List<RelationModel> list = new ArrayList<>();
        for (Map.Entry<String, Set<String>> entry : races.entrySet()) {
            RaceModel race = DataDealTools.getRaceModellById(CacheDataManage.getInstance().getRacerList(), entry.getKey());
            if (race.getId() != null) {
                // Integer.MAX_VALUE as the level cap lets through every level the count reaches.
                list.add(getRaceRelation(race, entry.getValue().size(), Integer.MAX_VALUE));
            }
        }
        for (Map.Entry<String, Set<String>> entry : careers.entrySet()) {
            CareerModel career = DataDealTools.getCareerModelById(CacheDataManage.getInstance().getCareerList(), entry.getKey());
            if (career.getId() != null) {
                list.add(getCareerRelation(career, entry.getValue().size(), Integer.MAX_VALUE));
            }
        }
        Collections.sort(list, (r1, r2) -> {
            // More active levels first, then more pieces: a yoke at level 2 precedes any at level
            // 1, and of two level-1 yokes the one with 4 pieces precedes the one with 3.
            int level = Integer.compare(getLevel(r2), getLevel(r1));
            return level != 0 ? level : Integer.compare(r2.getRealNumbers(), r1.getRealNumbers());
        });
        return list;
    }

    /**
     * 阵容中已激活的羁绊
     */
    public static List<RelationModel> getStatisticRelation(List<ChessModel> chessList) {
        List<RelationModel> list = new ArrayList<>();
        for (RelationModel model : getRelationShip(chessList)) {
            if (getLevel(model) > 0) {
                list.add(model);
            }
        }
        return list;
    }

    /**
     * 按羁绊id与等级取羁绊（战绩中的 "id=等级"），找不到该id时为 null
     */
    public static RelationModel getRelationModelBylevel(String id, String level) {
        int lv;
        try {
            lv = Integer.parseInt(level.trim());
        } catch (NumberFormatException e) {
            return null;
        }
        // Race ids are tried before career ids, so an id found in both lists resolves as a race;
        // the count is unlimited, so lv alone sets how many levels are kept.
        RaceModel race = DataDealTools.getRaceModellById(CacheDataManage.getInstance().getRacerList(), id);
        if (race.getId() != null) {
            return getRaceRelation(race, Integer.MAX_VALUE, lv);
        }
        CareerModel career = DataDealTools.getCareerModelById(CacheDataManage.getInstance().getCareerList(), id);
        if (career.getId() != null) {
            return getCareerRelation(career, Integer.MAX_VALUE, lv);
        }
        return null;
    }

    private static void countIds(Map<String, Set<String>> map, String[] ids, String chessId) {
        if (ids == null) {
            return;
        }
        for (String id : ids) {
            if (id == null || TextUtils.isEmpty(id.trim())) {
                continue;
            }
            Set<String> chessIds = map.get(id);
            if (chessIds == null) {
                chessIds = new HashSet<>();
                map.put(id, chessIds);
            }
            chessIds.add(chessId);
        }
    }

    private static RelationModel getRaceRelation(RaceModel race, int numbers, int maxLevel) {
        RelationModel model = new RelationModel();
        model.setId(race.getId());
        model.setName(race.getName());
        model.setIcon(race.getIcon_96());
        model.setSkills(getActive(race.getSkills(), numbers, maxLevel));
        // With a real count the model keeps it; from getRelationModelBylevel it instead holds the
        // pieces the top kept level needs, or 0 when none is kept, e.g. level 2 of levels needing
        // 2, 4 and 6 gives 4.
        model.setRealNumbers(numbers != Integer.MAX_VALUE ? numbers : getNeeded(model.getSkills()));
        return model;
    }

    private static RelationModel getCareerRelation(CareerModel career, int numbers, int maxLevel) {
        RelationModel model = new RelationModel();
        model.setId(career.getId());
        model.setName(career.getName());
        model.setIcon(career.getIcon_96());
        model.setEffects(getActive(career.getEffects(), numbers, maxLevel));
        model.setRealNumbers(numbers != Integer.MAX_VALUE ? numbers : getNeeded(model.getEffects()));
        return model;
    }

    /**
     * The levels whose piece count is reached, lowest first, at most maxLevel of them.
     */
    private static List<YokeSkillModel> getActive(List<YokeSkillModel> levels, int numbers, int maxLevel) {
        List<YokeSkillModel> active = new ArrayList<>();
        if (levels != null) {
            List<YokeSkillModel> sorted = new ArrayList<>(levels);
            // Sorting a copy leaves the caller's list untouched, and lowest first means the cap
            // drops the higher levels: needs 6, 2, 4 with 5 pieces give 2 and 4, and with a cap of
            // 1 only 2.
            Collections.sort(sorted, (s1, s2) -> Integer.compare(s1.getNum(), s2.getNum()));
            for (YokeSkillModel skill : sorted) {
                if (skill.getNum() <= numbers && active.size() < maxLevel) {
                    active.add(skill);
                }
            }
        }
        return active;
    }

    /**
     * 达到该等级所需的棋子数
     */
    private static int getNeeded(List<YokeSkillModel> active) {
        // The last kept level is the highest, since getActive returns them in ascending order.
        return active.isEmpty() ? 0 : active.get(active.size() - 1).getNum();
    }

    /**
     * The level is the number of kept levels, read from the effects list when it is set and
     * otherwise from the skills list, with 0 when neither is.
     */
    private static int getLevel(RelationModel model) {
        if (model.getEffects() != null) {
            return model.getEffects().size();
        }
        return model.getSkills() != null ? model.getSkills().size() : 0;
    }
}
