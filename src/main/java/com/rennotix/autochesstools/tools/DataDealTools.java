/*
 * Static helpers that turn the game data, profile data and server config held in the shared
 * CacheDataManage singleton into what screens show: filtered and looked-up chess, race, career,
 * equipment and monster models, rank badges and progress, notification and mention text, and
 * emoticon spans. Most lookups take a list plus an id and scan it in order. When nothing matches
 * they return a new empty model rather than null, so callers can read fields without checking.
 * initConfig and initGameData fill the cache and the GameConstant URLs, and the other helpers read
 * that state, so those two must run first for the cache-based lookups to find anything.
 */
package com.rennotix.autochesstools.tools;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.constant.GameConstant;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.model.ConfigModel;
import com.rennotix.autochesstools.model.CupModel;
import com.rennotix.autochesstools.model.EmoticonModel;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.UserLevelModel;
import com.rennotix.autochesstools.model.community.CommentModel;
import com.rennotix.autochesstools.model.community.MentionBean;
import com.rennotix.autochesstools.model.community.PlateModel;
import com.rennotix.autochesstools.model.community.ProblemModel;
import com.rennotix.autochesstools.model.mine.BindUserModel;
import com.rennotix.autochesstools.model.mine.MessageModel;
import com.rennotix.autochesstools.model.mine.PrivateMessageModel;
import com.rennotix.autochesstools.model.mine.UserMessageModel;
import com.rennotix.autochesstools.model.record.MatchDataModel;
import com.rennotix.autochesstools.model.record.SeasonRecordModel;
import com.rennotix.autochesstools.model.record.round.Contest;
import com.rennotix.autochesstools.model.tools.CareerModel;
import com.rennotix.autochesstools.model.tools.ChessHeaderModel;
import com.rennotix.autochesstools.model.tools.ChessModel;
import com.rennotix.autochesstools.model.tools.EquipModel;
import com.rennotix.autochesstools.model.tools.MonsterModel;
import com.rennotix.autochesstools.model.tools.RaceModel;
import com.rennotix.autochesstools.model.tools.RelationModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds no fields of its own. All shared state lives in CacheDataManage and GameConstant, so
 * results depend on what initConfig, initGameData and other callers have stored there.
 */
public class DataDealTools {

    /**
     * 过滤出羁绊棋子数据
     *
     * @param datas
     * @return
     */
    public static List<ChessModel> filterYokeChessModellList(List<ChessModel> datas) {
        // Swaps each entry for the full cached chess model that has the same chessId. It does not
        // check status. An id the cache lacks adds an empty ChessModel, so the output always has
        // the same size and order as the input; null input gives an empty list.
        List<ChessModel> list = new ArrayList<>();
        if (datas != null) {
            for (ChessModel model : datas) {
                list.add(getChessModelById(CacheDataManage.getInstance().getChessDatas(), model.getChessId()));
            }
        }
        return list;
    }

    /**
     * 过滤装备
     *
     * @param datas
     * @return
     */
    public static List<EquipModel> filterEquipModelList(List<EquipModel> datas) {
        // Keeps only equipment whose status is exactly "1"; a null or empty status drops the item.
        // The result is always a new list, and null input gives an empty one.
        List<EquipModel> list = new ArrayList<>();
        if (datas != null) {
            for (EquipModel model : datas) {
                if (!TextUtils.isEmpty(model.getStatus()) && model.getStatus().equals("1")) {
                    list.add(model);
                }
            }
        }
        return list;
    }

    /**
     * 过滤棋子
     *
     * @param datas
     * @return
     */
    public static List<ChessModel> filterChessModellList(List<ChessModel> datas) {
        // Uses the same status rule as the equipment filter: only status "1" survives.
        // getChessModelDatas calls this when isFilter is true.
        List<ChessModel> list = new ArrayList<>();
        if (datas != null) {
            for (ChessModel model : datas) {
                if (!TextUtils.isEmpty(model.getStatus()) && model.getStatus().equals("1")) {
                    list.add(model);
                }
            }
        }
        return list;
    }

    /**
     * 过滤种族
     *
     * @param datas
     * @return
     */
    public static List<RaceModel> filterRaceModellList(List<RaceModel> datas) {
        // Keeps races with status "1" and always returns a new list.
        List<RaceModel> list = new ArrayList<>();
        if (datas != null) {
            for (RaceModel model : datas) {
                if (!TextUtils.isEmpty(model.getStatus()) && model.getStatus().equals("1")) {
                    list.add(model);
                }
            }
        }
        return list;
    }

    /**
     * 过滤职业
     *
     * @param datas
     * @return
     */
    public static List<CareerModel> filterCareerModellList(List<CareerModel> datas) {
        // Keeps careers with status "1" and always returns a new list.
        List<CareerModel> list = new ArrayList<>();
        if (datas != null) {
            for (CareerModel model : datas) {
                if (!TextUtils.isEmpty(model.getStatus()) && model.getStatus().equals("1")) {
                    list.add(model);
                }
            }
        }
        return list;
    }

    /**
     * 通过id寻找装备数据
     *
     * @param equipDatas
     * @param id
     * @return
     */
    public static EquipModel getEquipById(List<EquipModel> equipDatas, String id) {
        // Returns the first equipment whose id equals the given id. It never returns null: a null
        // list or no match gives a blank EquipModel. A model whose own id is null would throw
        // here.
        if (equipDatas != null) {
            for (EquipModel model : equipDatas) {
                if (model.getId().equals(id)) {
                    return model;
                }
            }
        }
        return new EquipModel();
    }

    /**
     * 通过合成装备id数组内容寻找
     *
     * @param equipDatas
     * @param ids
     * @return
     */
    public static List<EquipModel> getChildEquipDatasById(List<EquipModel> equipDatas, String[] ids) {
        // Resolves each id in order with getEquipById, keeping duplicates. Ids with no match add
        // blank models, so the list length always equals ids.length; null or empty ids give an
        // empty list.
        List<EquipModel> list = new ArrayList<>();
        if (ids != null && ids.length > 0) {
            for (String id : ids) {
                list.add(getEquipById(equipDatas, id));
            }
        }

        return list;
    }

    /**
     * 查询筛选后的棋子数据
     *
     * @param chessDatas
     * @param rece_id
     * @param career_id
     * @param quality_id
     * @return
     */
    public static List<ChessModel> getChessModelDatas(List<ChessModel> chessDatas, String rece_id, String career_id, String quality_id, boolean isFilter) {
        // Applies the filters one after another as an AND: optional status filter, then race, then
        // career, then cost. Example: rece_id "3" and quality_id "5" keep only chess that list
        // race "3" and whose cost maps to tier 5. A null chessDatas gives an empty list.
        List<ChessModel> list = new ArrayList<>();
        if (chessDatas != null) {
            if (isFilter) {
                chessDatas = filterChessModellList(chessDatas);
            }
            // With no race, career or cost filter, the method hands back the incoming list object
            // itself (or the status-filtered copy), not a new list, so changes by the caller reach
            // that list.
            if (TextUtils.isEmpty(rece_id) && TextUtils.isEmpty(career_id) && TextUtils.isEmpty(quality_id)) {
                list = chessDatas;
            } else {
                if (!TextUtils.isEmpty(rece_id)) {
                    chessDatas = getChessModelsByReceId(chessDatas, rece_id);
                }
                // When career_id is empty, the race-filtered list passes straight through, so the
                // cost filter below always sees the output of the earlier steps.
                if (!TextUtils.isEmpty(career_id)) {
                    list = getChessModelsByCareerId(chessDatas, career_id);
                } else {
                    list = chessDatas;
                }
                if (!TextUtils.isEmpty(quality_id)) {
                    list = getChessModelsByQuality(list, quality_id);
                }
            }
        }
        return list;
    }

    /**
     * 按照种族id筛选
     *
     * @param datas
     * @param rece_id
     * @return
     */
    public static List<ChessModel> getChessModelsByReceId(List<ChessModel> datas, String rece_id) {
        // A chess is kept when its race id array contains rece_id as an exact string. Chess with a
        // null race id array are skipped rather than failing.
        List<ChessModel> list = new ArrayList<>();
        if (datas != null) {
            for (ChessModel model : datas) {
                if (model.getListRaceId() != null) {
                    if (Arrays.asList(model.getListRaceId()).contains(rece_id)) {
                        list.add(model);
                    }
                }
            }
        }
        return list;
    }

    /**
     * 通过职业Id筛选
     *
     * @param datas
     * @param career_id
     * @return
     */
    public static List<ChessModel> getChessModelsByCareerId(List<ChessModel> datas, String career_id) {
        // Same as the race filter but on the career id array; exact string match, null arrays
        // skipped.
        List<ChessModel> list = new ArrayList<>();
        if (datas != null) {
            for (ChessModel model : datas) {
                if (model.getListCareerId() != null) {
                    if (Arrays.asList(model.getListCareerId()).contains(career_id)) {
                        list.add(model);
                    }
                }
            }
        }
        return list;
    }

    /**
     * 按照费用筛选
     *
     * @param datas
     * @param quality_id
     * @return
     */
    public static List<ChessModel> getChessModelsByQuality(List<ChessModel> datas, String quality_id) {
        // Groups cost into tiers 1 to 5 and keeps chess whose tier string equals quality_id.
        List<ChessModel> list = new ArrayList<>();
        if (datas != null) {
            for (ChessModel model : datas) {
                // A chess with no cost value defaults to tier "1".
                String quality_str = "1";
                if (!TextUtils.isEmpty(model.getCardExpend())) {
                    // Any cost of 5 or more falls into tier "5". Example: cardExpend "7" becomes
                    // "5", "3" stays "3". A cost that is not an integer throws
                    // NumberFormatException, which this method does not catch.
                    if (Integer.parseInt(model.getCardExpend()) < 5) {
                        quality_str = model.getCardExpend();
                    } else {
                        quality_str = "5";
                    }
                }
                if (quality_str.equals(quality_id)) {
                    list.add(model);
                }
            }
        }
        return list;
    }

    /**
     * 通过棋子ID查询队列中的棋子数据model
     *
     * @param datas
     * @param id
     * @return
     */
    public static ChessModel getChessModelById(List<ChessModel> datas, String id) {
        // Returns the first chess with an equal chessId, or a new empty ChessModel if there is
        // none, so callers never get null.
        if (datas != null) {
            for (ChessModel model : datas) {
                if (model.getChessId().equals(id)) {
                    return model;
                }
            }
        }
        return new ChessModel();
    }

    /**
     * 通过ID列表获取数据
     *
     * @param ids
     * @return
     */
    public static List<ChessModel> getChessModelsByIds(List<String> ids) {
        // Looks each id up in the cached chess data, in order. Unknown ids add empty models, so
        // the output size always equals ids.size().
        List<ChessModel> list = new ArrayList<>();
        if (ids != null && ids.size() > 0) {
            for (String id : ids) {
                list.add((getChessModelById(CacheDataManage.getInstance().getChessDatas(), id)));
            }
        }
        return list;
    }

    /**
     * 通过contests获取棋子数据
     *
     * @param selfContest
     * @return
     */
    public static List<ChessModel> getChessModelsByContests(List<Contest> selfContest) {
        List<ChessModel> list = new ArrayList<>();
        if (selfContest != null && selfContest.size() > 0) {
            for (Contest contest : selfContest) {
                // A contest's numeric chessId is divided by 1000 with integer division to get the
                // base chess id. Example: 12003 / 1000 = 12, which is looked up as "12".
                // getChessHeaderModelById works with the full id instead.
                list.add((getChessModelById(CacheDataManage.getInstance().getChessDatas(), String.valueOf(contest.getChessId() / 1000))));
            }
        }
        return list;
    }


    /**
     * 通过ID查询种族数据
     *
     * @param models
     * @param id
     * @return
     */
    public static RaceModel getRaceModellById(List<RaceModel> models, String id) {
        // Returns the first race with an equal id, or a blank RaceModel.
        if (models != null) {
            for (RaceModel model : models) {
                if (model.getId().equals(id)) {
                    return model;
                }
            }
        }
        return new RaceModel();
    }

    /**
     * 通过ID获取职业数据
     *
     * @param models
     * @param id
     * @return
     */
    public static CareerModel getCareerModelById(List<CareerModel> models, String id) {
        // Returns the first career with an equal id, or a blank CareerModel.
        if (models != null) {
            for (CareerModel model : models) {
                if (model.getId().equals(id)) {
                    return model;
                }
            }
        }
        return new CareerModel();
    }

    /**
     * Finds a detail (header) entry by its full id. First it picks chess whose base id is a prefix
     * of the full id, then it searches that chess's detail list for an exact match. Example: id
     * "12003" checks chess "12" (and also "1", if that exists) and returns the detail whose
     * chessId is "12003". Returns a blank model if none matches.
     */
    public static ChessHeaderModel getChessHeaderModelById(List<ChessModel> models, String id) {
        if (models != null) {
            for (ChessModel model : models) {
                // A prefix match alone is not enough, because "1" is also a prefix of "12003". If
                // the exact detail is not found, the loop goes on to later chess instead of
                // returning.
                if (id.startsWith(model.getChessId())) {
                    for (ChessHeaderModel headerModel : model.getDetail()) {
                        if (headerModel.getChessId().equals(id)) {
                            return headerModel;
                        }
                    }
                }
            }
        }
        return new ChessHeaderModel();
    }

    /**
     * 数据筛选（取前6个数据）
     *
     * @param yokeData
     * @return
     */
    public static List<RelationModel> getYokeDatas(List<RelationModel> yokeData) {
        // Keeps at most the first six relations.
        List<RelationModel> list = new ArrayList<>();
        if (yokeData != null) {
            // With six or fewer, the input list object is returned as is, not copied; only longer
            // lists produce a new list.
            if (yokeData.size() <= 6) {
                list = yokeData;
            } else {
                for (int x = 0; x < yokeData.size(); x++) {
                    if (x < 6) {
                        list.add(yokeData.get(x));
                    }
                }
            }
        }
        return list;
    }

    /**
     * 通过ID获取怪物数据
     *
     * @param models
     * @param id
     * @return
     */
    public static MonsterModel getMonsterModellById(List<MonsterModel> models, String id) {
        // A null list or empty id skips the search and returns a blank MonsterModel. Otherwise it
        // matches on creepsID.
        if (models != null && !TextUtils.isEmpty(id)) {
            for (MonsterModel model : models) {
                if (model.getCreepsID().equals(id)) {
                    return model;
                }
            }
        }
        return new MonsterModel();
    }


    /**
     * 通过棋力获取等级名称与奖牌
     *
     * @param value
     * @return
     */
    public static CupModel getCupModelByValue(Context context, String value) {
        // Maps a rank value to a badge icon, a large icon, a sub-rank and a display name. Ranges:
        // under 1 default; 1–9 pawn; 10–18 knight; 19–27 bishop; 28–36 rook; 37–39 king; 40 and up
        // queen. Each band's sub-rank restarts at 1.
        CupModel cupModel = new CupModel();
        // Without a context the strings cannot be read, so an empty CupModel is returned.
        if (context == null) {
            return cupModel;
        }
        // If value is not an integer, parseInt throws and the catch below returns the model with
        // no fields set, because setCupName is only reached at the end of the try.
        try {
            int val = 0;
            if (!TextUtils.isEmpty(value)) {
                val = Integer.parseInt(value);
            }
            StringBuilder cupName = new StringBuilder();
            // Zero, negative and missing values get the default rank name with no sub-rank.
            if (val < 1) {
                cupModel.setImageurl(R.mipmap.ly_level_pawn);
                cupModel.setImageurlbig(R.mipmap.ly_level_pawn_big1);
                cupName.append(context.getString(R.string.hh_record_rank_default));
            } else if (val < 10) {
                cupModel.setImageurl(R.mipmap.ly_level_pawn);
                cupName.append(context.getString(R.string.hh_tools_level_pawn));
                int cupValue = (val) % 10;
                if (cupValue <= 3) {
                    cupModel.setImageurlbig(R.mipmap.ly_level_pawn_big1);
                } else if (cupValue <= 6) {
                    cupModel.setImageurlbig(R.mipmap.ly_level_pawn_big2);
                } else {
                    cupModel.setImageurlbig(R.mipmap.ly_level_pawn_big);
                }
                cupModel.setCupValue(cupValue + "");
                cupName.append(cupValue).append(context.getString(R.string.hh_tools_level_rank));
            } else if (val < 19) {
                cupModel.setImageurl(R.mipmap.ly_level_knight);
                cupModel.setImageurlbig(R.mipmap.ly_level_knight_big);
                cupName.append(context.getString(R.string.hh_tools_level_knight));
                // Each later band subtracts its lower bound minus one. Example: val 23 is in the
                // bishop band, 23 - 18 = 5, which is in the 4–6 group, so the name is bishop + "5"
                // + the rank suffix.
                int cupValue = (val - 9) % 10;
                if (cupValue <= 3) {
                    cupModel.setImageurlbig(R.mipmap.ly_level_knight_big1);
                } else if (cupValue <= 6) {
                    cupModel.setImageurlbig(R.mipmap.ly_level_knight_big2);
                } else {
                    cupModel.setImageurlbig(R.mipmap.ly_level_knight_big);
                }
                cupModel.setCupValue(cupValue + "");
                cupName.append(cupValue).append(context.getString(R.string.hh_tools_level_rank));
            } else if (val < 28) {
                cupModel.setImageurl(R.mipmap.ly_level_bishop);
                cupName.append(context.getString(R.string.hh_tools_level_bishop));
                int cupValue = (val - 18) % 10;
                if (cupValue <= 3) {
                    cupModel.setImageurlbig(R.mipmap.ly_level_bishop_big1);
                } else if (cupValue <= 6) {
                    cupModel.setImageurlbig(R.mipmap.ly_level_bishop_big2);
                } else {
                    cupModel.setImageurlbig(R.mipmap.ly_level_bishop_big);
                }
                cupModel.setCupValue(cupValue + "");
                cupName.append(cupValue).append(context.getString(R.string.hh_tools_level_rank));
            } else if (val < 37) {
                cupModel.setImageurl(R.mipmap.ly_level_rook);
                cupName.append(context.getString(R.string.hh_tools_level_rook));
                int cupValue = (val - 27) % 10;
                if (cupValue <= 3) {
                    cupModel.setImageurlbig(R.mipmap.ly_level_rook_big1);
                } else if (cupValue <= 6) {
                    cupModel.setImageurlbig(R.mipmap.ly_level_rook_big2);
                } else {
                    cupModel.setImageurlbig(R.mipmap.ly_level_rook_big);
                }
                cupModel.setCupValue(cupValue + "");
                cupName.append(cupValue).append(context.getString(R.string.hh_tools_level_rank));
            } else if (val < 40) {
                cupModel.setImageurl(R.mipmap.ly_level_king);
                cupName.append(context.getString(R.string.hh_tools_level_king));
                int cupValue = (val - 36) % 4;
                if (cupValue == 1) {
                    cupModel.setImageurlbig(R.mipmap.ly_level_king_big1);
                } else if (cupValue == 2) {
                    cupModel.setImageurlbig(R.mipmap.ly_level_king_big2);
                } else {
                    cupModel.setImageurlbig(R.mipmap.ly_level_king_big);
                }
                cupModel.setCupValue(cupValue + "");
                cupName.append(cupValue).append(context.getString(R.string.hh_tools_level_rank));
            } else {
                cupModel.setImageurl(R.mipmap.ly_level_queen);
                cupModel.setImageurlbig(R.mipmap.ly_level_queen_big);
                cupModel.setCupValue("1");
                cupName.append(context.getString(R.string.hh_tools_level_queen));
            }
            cupModel.setCupName(cupName.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return cupModel;
    }


    /**
     * 通过棋力获取段位进度
     *
     * @param value
     * @return
     */
    public static int[] getProgressByValue(String value) {
        // Returns {current, span} for a progress bar. An empty value or 0 gives an empty bar with
        // a span of 50.
        if (TextUtils.isEmpty(value)) {
            return new int[]{0, 50};
        }
        // Not guarded: a non-numeric value throws NumberFormatException to the caller.
        int valueInt = Integer.parseInt(value);
        if (valueInt == 0) {
            return new int[]{0, 50};
        } else if (valueInt <= 400) {
            // Up to 400 the span is 50. Example: 130 gives {30, 50}.
            return new int[]{valueInt % (50), 50};
        } else if (valueInt <= 3100) {
            // From 401 to 3100 the span is 100. Example: 450 gives {50, 100}.
            return new int[]{valueInt % 100, 100};
        } else if (valueInt <= 3700) {
            // From 3101 to 3700 progress counts from 3100 in steps of 200. Example: 3350 gives
            // {50, 200}.
            return new int[]{(valueInt - 3100) % 200, 200};
        } else if (valueInt <= 4000) {
            return new int[]{(valueInt - 3700) % 300, 300};
        }
        // Above 4000 the bar is shown as full: current and span are both the value.
        return new int[]{valueInt, valueInt};
    }


    /**
     * 获取赛季名称
     *
     * @param models
     * @return
     */
    public static String getSeasonName(List<SeasonRecordModel> models) {
        // Sorts the caller's list in place, newest season first, comparing seasons as numbers so
        // "10" comes before "9", and returns the top one. An empty list throws, and a season that
        // is not numeric makes Double.valueOf throw.
        Collections.sort(models, (dd1, dd2) -> Double.valueOf(dd2.getSeason()).compareTo(Double.valueOf(dd1.getSeason())));
        return models.get(0).getSeason();
    }

    /**
     * 获取最新赛季中模式为1的数据
     *
     * @param models
     * @return
     */
    public static MatchDataModel getMatchDataModel(List<SeasonRecordModel> models) {
        // Uses the same in-place numeric sort as getSeasonName, then scans only the newest
        // season's modes for mode "1".
        Collections.sort(models, (dd1, dd2) -> Double.valueOf(dd2.getSeason()).compareTo(Double.valueOf(dd1.getSeason())));
        for (MatchDataModel model : models.get(0).getModes()) {
            if (model.getMode().equals("1")) {
                return model;
            }
        }
        // Returns null when the newest season has no mode "1", even if an older season has one.
        return null;
    }

    /**
     * 根据屏幕宽高比获取显示的列数
     *
     * @return
     */
    public static int getLineNum(Context context) {
        // The ratio is taken long side over short side, so portrait and landscape give the same
        // answer.
        double screenHeight = DisplayUtils.getScreenHeight(context);
        double screenWidth = DisplayUtils.getScreenWidth(context);
        if (screenHeight > screenWidth) {
            // Ratios above 1.9 give 4 columns. Example: 2340×1080 is about 2.17, so 4; 1920×1080
            // is about 1.78, so 3.
            if ((screenHeight / screenWidth) > 1.9) {
                return 4;
            } else {
                return 3;
            }
        } else {
            if ((screenWidth / screenHeight) > 1.9) {

                return 4;
            } else {
                return 3;
            }
        }
    }

    public static List<CommentModel> FilterData(List<CommentModel> commentModelList) {
        // Removes comments by users in the cached blocked-user list. Null or empty input gives a
        // new empty list.
        if (commentModelList == null || commentModelList.size() == 0) {
            return new ArrayList<>();
        }
        // This is read on each call, so changes to the blocked list apply to the next filtering.
        List<String> uids = CacheDataManage.getInstance().getBlackUserIds();
        if (uids == null || uids.size() == 0) {
            // With no blocked users the input list object itself is returned, not a copy.
            return commentModelList;
        }
        List<CommentModel> list = new ArrayList<>();
        for (CommentModel commentModel : commentModelList) {
            if (!uids.contains(commentModel.getUserId())) {
                list.add(commentModel);
            }

        }
        return list;
    }

    /**
     * Same blocking rules as FilterData, applied to problem posts: empty input gives a new list,
     * no blocked ids returns the input unchanged.
     */
    public static List<ProblemModel> FilterProblem(List<ProblemModel> problemModelList) {
        if (problemModelList == null || problemModelList.size() == 0) {
            return new ArrayList<>();
        }
        List<String> uids = CacheDataManage.getInstance().getBlackUserIds();
        if (uids == null || uids.size() == 0) {
            return problemModelList;
        }
        List<ProblemModel> list = new ArrayList<>();
        for (ProblemModel problemModel : problemModelList) {
            if (!uids.contains(problemModel.getUserId())) {
                list.add(problemModel);
            }

        }
        return list;
    }

    /**
     * 通过游戏id获取用户的model
     *
     * @param gameId
     * @return
     */
    public static BindUserModel getUserModel(String gameId) {
        // Returns the first bound account whose gameId equals the argument, or null when there are
        // no bound accounts or no match.
        if (CacheDataManage.getInstance().getBindUserModels() != null && CacheDataManage.getInstance().getBindUserModels().size() > 0) {
            for (BindUserModel model : CacheDataManage.getInstance().getBindUserModels()) {
                if (model.getGameId().equals(gameId)) {
                    return model;
                }
            }
        }
        return null;
    }


    /**
     * 计算阵容的羁绊
     *
     * @param Ids
     * @return
     */
    public static List<RelationModel> getLineUpYokeDatas(List<String> Ids) {
        List<RelationModel> relationModel = new ArrayList<>();
        // Null or empty ids give an empty list without touching the cache.
        if (Ids == null || Ids.size() <= 0) {
            return relationModel;
        }
        // Ids resolve through the cached chess data, so unknown ids become empty ChessModel
        // entries in what YokeCalculator.getRelationShip receives.
        List<ChessModel> datas = getChessModelsByIds(Ids);
        relationModel = YokeCalculator.getRelationShip(datas);
        return relationModel;
    }

    /**
     * Turns a mode code into a display string: "0", "5", "7" and "custom" each have their own
     * resource; an empty mode shows the "all" label.
     */
    public static String getModelName(Context context, String mode) {
        if (TextUtils.isEmpty(mode)) {
            return context.getString(R.string.hh_choose_all);
        }
        if (mode.equals("0")) {
            return context.getString(R.string.hh_tools_compare_establish_house_type_single);
        }
        if (mode.equals("5")) {
            return context.getString(R.string.hh_tools_compare_establish_house_type_double);
        }
        if (mode.equals("7")) {
            return context.getString(R.string.hh_tools_compare_establish_house_type_triple);
        }
        if (mode.equals("custom")) {
            return context.getString(R.string.hh_tools_compare_establish_house_type_custom);
        }

        // Codes not listed above are returned unchanged, so the raw code appears in the UI.
        return mode;
    }

    /**
     * Names a rank tier only for the exact starting values 10, 19, 28, 37 and 40, which are the
     * band bounds used in getCupModelByValue.
     */
    public static String getCupName(Context context, String value) {
        if (TextUtils.isEmpty(value)) {
            return context.getString(R.string.hh_record_level_pawn);
        }
        if (value.equals("40")) {
            return context.getString(R.string.hh_record_level_queen);
        }
        if (value.equals("37")) {
            return context.getString(R.string.hh_record_level_king);
        }
        if (value.equals("28")) {
            return context.getString(R.string.hh_record_level_rook);
        }
        if (value.equals("19")) {
            return context.getString(R.string.hh_record_level_bishop);
        }
        if (value.equals("10")) {
            return context.getString(R.string.hh_record_level_knight);
        }

        // Every other value, such as "23" or "0", falls back to the pawn label, as an empty value
        // does.
        return context.getString(R.string.hh_record_level_pawn);
    }

    /**
     * 修改消息内容样式
     *
     * @param messageModel
     * @return
     */
    public static CharSequence parseNotificationContent(Context mContext, MessageModel messageModel) {
        // The raw message, with no extra text, is both the default result and what is returned
        // with no context, for official messages, or for an unknown action.
        CharSequence content = getMessage(messageModel.getMessage(), "");
        if (mContext == null) {
            return content;
        }
        // Official messages skip the action-based rewriting below.
        if (messageModel.getOfficial() == 1) { //官方消息直接显示原内容
            return content;
        }
        // follow, community and invite show only a fixed sentence; the message body is dropped.
        if ("follow".equals(messageModel.getAction())) {
            content = getMessage(mContext.getString(R.string.hh_word_notify_follow), "");
        } else if ("community".equals(messageModel.getAction())) {
            content = getMessage(mContext.getString(R.string.hh_word_notify_at_you), "");
        } else if ("invite".equals(messageModel.getAction())) {
            content = getMessage(mContext.getString(R.string.hh_word_notify_invite), "");
        } else if ("thumb".equals(messageModel.getAction())) {
            // Likes put the fixed text first and the HTML-encoded message after it via getMessage.
            // The type chooses the sentence; unknown types use the general like text.
            if ("community".equals(messageModel.getType()) || "recommendLineup".equals(messageModel.getType())) {
                content = getMessage(mContext.getString(R.string.hh_notify_thumb_commuinty), htmlEncodeText(messageModel.getMessage()));
            } else if ("comment".equals(messageModel.getType())) {
                content = getMessage(mContext.getString(R.string.hh_notify_thumb_comment), htmlEncodeText(messageModel.getMessage()));
            } else if ("reply".equals(messageModel.getType())) {
                content = getMessage(mContext.getString(R.string.hh_notify_thumb_reply), htmlEncodeText(messageModel.getMessage()));
            } else if ("topic".equals(messageModel.getType())) {
                //对你的内容点赞
                content = getMessage(mContext.getString(R.string.hh_notify_thumb_works, htmlEncodeText(messageModel.getTitle())), "");
            } else if ("answer".equals(messageModel.getType())) {
                // For "topic", the work title is formatted into the resource string itself; the
                // message body is not shown.
                content = getMessage(mContext.getString(R.string.hh_notify_thumb_answer), htmlEncodeText(messageModel.getMessage()));
            } else {
                content = getMessage(mContext.getString(R.string.hh_word_notify_thumb), htmlEncodeText(messageModel.getMessage()));
            }
        } else if ("reply".equals(messageModel.getAction())) {
            // Replies and comments use getMessage2, which swaps the two colours compared with
            // likes, so the quoted content is in the colour likes use for their fixed text.
            if ("answer".equals(messageModel.getType())) {
                content = getMessage2(mContext.getString(R.string.hh_notify_reply_answer), htmlEncodeText(messageModel.getMessage()));
            } else {
                content = getMessage2(mContext.getString(R.string.hh_notify_reply_comment), htmlEncodeText(messageModel.getMessage()));
            }
        } else if ("comment".equals(messageModel.getAction())) {
            // For topic and questionManage the encoded title goes into the format string and the
            // encoded message follows. Other types use the general comment text.
            if ("community".equals(messageModel.getType()) || "recommendLineup".equals(messageModel.getType())) {
                content = getMessage2(mContext.getString(R.string.hh_notify_comment_commuinty), htmlEncodeText(messageModel.getMessage()));
            } else if ("topic".equals(messageModel.getType())) {
                //评论了作品
                content = getMessage2(mContext.getString(R.string.hh_notify_comment_works, htmlEncodeText(messageModel.getTitle())), htmlEncodeText(messageModel.getMessage()));
            } else if ("questionManage".equals(messageModel.getType())) {
                //回复了问题
                content = getMessage2(mContext.getString(R.string.hh_notify_comment_problem, htmlEncodeText(messageModel.getTitle())), htmlEncodeText(messageModel.getMessage()));
            } else {
                content = getMessage2(mContext.getString(R.string.hh_word_notify_comment), htmlEncodeText(messageModel.getMessage()));
            }
        }
        return content;
    }

    /** User-written text made safe to put into HTML: markup shows as typed, line breaks stay. */
    public static String htmlEncodeText(String text) {
        return TextUtils.isEmpty(text) ? text : TextUtils.htmlEncode(text).replace("\n", "<br>");
    }

    /**
     * Builds HTML with typeStr in the first colour and contentStr in the second, then parses it
     * with Html.fromHtml. Both strings are inserted as markup, so any content must already be
     * encoded.
     */
    public static CharSequence getMessage(String typeStr, String contentStr) {
        // An empty content yields only the coloured type part, with no empty second span.
        if (TextUtils.isEmpty(contentStr)) {
            return Html.fromHtml("<font color='#403C34'>" + typeStr + "</font>");
        }
        return Html.fromHtml("<font color='#403C34'>" + typeStr + "</font>" + "<font color='#BDB9B0'>" + contentStr + "</font>");
    }

    public static CharSequence getMessage2(String typeStr, String contentStr) {
        // Same as getMessage but with the two colours swapped. An empty content again yields only
        // the type part.
        if (TextUtils.isEmpty(contentStr)) {
            return Html.fromHtml("<font color='#BDB9B0'>" + typeStr + "</font>");
        }
        return Html.fromHtml("<font color='#BDB9B0'>" + typeStr + "</font>" + "<font color='#403C34'>" + contentStr + "</font>");
    }

    /**
     * 根据游戏类型Id查找值
     *
     * @param key
     * @return
     */
    public static String getValueByKey(String key) {
        // Looks a key up in the cached game config JSON. It falls back to the key itself when the
        // config is empty, the entry is missing or empty, or parsing throws; the empty catch
        // relies on that fallback.
        String value = key;
        String str = CacheDataManage.getInstance().getGameConfigJson();
        try {
            // The JSON is parsed twice, once to test the value and once to read it; both parses
            // give the same result for the same string.
            if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(JSONObject.parseObject(str).getString(key))) {
                value = JSONObject.parseObject(str).getString(key);
            }
        } catch (Exception e) {
        }
        return value;
    }

    public static String getKeyByName(String value) {
        // Reverse of getValueByKey: returns the first key whose value equals the given name, or
        // the name itself if the value is empty, the config is empty, nothing matches or parsing
        // fails.
        String key = value;
        String str = CacheDataManage.getInstance().getGameConfigJson();
        if (TextUtils.isEmpty(value)) {
            return key;
        }
        if (TextUtils.isEmpty(str)) {
            return key;
        }
        try {
            Set<Map.Entry<String, Object>> entrys = JSONObject.parseObject(str).entrySet();
            for (Map.Entry<String, Object> entry : entrys) {
                // equals compares a String with the raw JSON value, so only string values can
                // match; a numeric entry such as 5 never equals "5". With duplicate values, which
                // key wins depends on the map's iteration order.
                if (value.equals(entry.getValue())) {
                    key = entry.getKey();
                    LogUtils.e("key值=" + key);
                    return key;
                }
            }
        } catch (Exception e) {
        }
        return key;
    }

    public static List<EmoticonModel> getEmoticonData(int number) {
        List<EmoticonModel> emoticonModels = new ArrayList<>();
        // Returns one emoticon page. Page 0 has emo401–emo419 (19), 1 has emo101–emo121 (21), 2
        // has emo201–emo218 (18), 3 has emo301–emo318 (18).
        if (number == 0) {
            // Each name must equal its drawable resource name, because getEmoticonContent finds
            // images by name through getIdentifier.
            emoticonModels.add(new EmoticonModel("emo401", R.drawable.emo401));
            emoticonModels.add(new EmoticonModel("emo402", R.drawable.emo402));
            emoticonModels.add(new EmoticonModel("emo403", R.drawable.emo403));
            emoticonModels.add(new EmoticonModel("emo404", R.drawable.emo404));
            emoticonModels.add(new EmoticonModel("emo405", R.drawable.emo405));
            emoticonModels.add(new EmoticonModel("emo406", R.drawable.emo406));
            emoticonModels.add(new EmoticonModel("emo407", R.drawable.emo407));
            emoticonModels.add(new EmoticonModel("emo408", R.drawable.emo408));
            emoticonModels.add(new EmoticonModel("emo409", R.drawable.emo409));
            emoticonModels.add(new EmoticonModel("emo410", R.drawable.emo410));
            emoticonModels.add(new EmoticonModel("emo411", R.drawable.emo411));
            emoticonModels.add(new EmoticonModel("emo412", R.drawable.emo412));
            emoticonModels.add(new EmoticonModel("emo413", R.drawable.emo413));
            emoticonModels.add(new EmoticonModel("emo414", R.drawable.emo414));
            emoticonModels.add(new EmoticonModel("emo415", R.drawable.emo415));
            emoticonModels.add(new EmoticonModel("emo416", R.drawable.emo416));
            emoticonModels.add(new EmoticonModel("emo417", R.drawable.emo417));
            emoticonModels.add(new EmoticonModel("emo418", R.drawable.emo418));
            emoticonModels.add(new EmoticonModel("emo419", R.drawable.emo419));
        } else if (number == 1) {
            emoticonModels.add(new EmoticonModel("emo101", R.drawable.emo101));
            emoticonModels.add(new EmoticonModel("emo102", R.drawable.emo102));
            emoticonModels.add(new EmoticonModel("emo103", R.drawable.emo103));
            emoticonModels.add(new EmoticonModel("emo104", R.drawable.emo104));
            emoticonModels.add(new EmoticonModel("emo105", R.drawable.emo105));
            emoticonModels.add(new EmoticonModel("emo106", R.drawable.emo106));
            emoticonModels.add(new EmoticonModel("emo107", R.drawable.emo107));
            emoticonModels.add(new EmoticonModel("emo108", R.drawable.emo108));
            emoticonModels.add(new EmoticonModel("emo109", R.drawable.emo109));
            emoticonModels.add(new EmoticonModel("emo110", R.drawable.emo110));
            emoticonModels.add(new EmoticonModel("emo111", R.drawable.emo111));
            emoticonModels.add(new EmoticonModel("emo112", R.drawable.emo112));
            emoticonModels.add(new EmoticonModel("emo113", R.drawable.emo113));
            emoticonModels.add(new EmoticonModel("emo114", R.drawable.emo114));
            emoticonModels.add(new EmoticonModel("emo115", R.drawable.emo115));
            emoticonModels.add(new EmoticonModel("emo116", R.drawable.emo116));
            emoticonModels.add(new EmoticonModel("emo117", R.drawable.emo117));
            emoticonModels.add(new EmoticonModel("emo118", R.drawable.emo118));
            emoticonModels.add(new EmoticonModel("emo119", R.drawable.emo119));
            emoticonModels.add(new EmoticonModel("emo120", R.drawable.emo120));
            emoticonModels.add(new EmoticonModel("emo121", R.drawable.emo121));
        } else if (number == 2) {
            emoticonModels.add(new EmoticonModel("emo201", R.drawable.emo201));
            emoticonModels.add(new EmoticonModel("emo202", R.drawable.emo202));
            emoticonModels.add(new EmoticonModel("emo203", R.drawable.emo203));
            emoticonModels.add(new EmoticonModel("emo204", R.drawable.emo204));
            emoticonModels.add(new EmoticonModel("emo205", R.drawable.emo205));
            emoticonModels.add(new EmoticonModel("emo206", R.drawable.emo206));
            emoticonModels.add(new EmoticonModel("emo207", R.drawable.emo207));
            emoticonModels.add(new EmoticonModel("emo208", R.drawable.emo208));
            emoticonModels.add(new EmoticonModel("emo209", R.drawable.emo209));
            emoticonModels.add(new EmoticonModel("emo210", R.drawable.emo210));
            emoticonModels.add(new EmoticonModel("emo211", R.drawable.emo211));
            emoticonModels.add(new EmoticonModel("emo212", R.drawable.emo212));
            emoticonModels.add(new EmoticonModel("emo213", R.drawable.emo213));
            emoticonModels.add(new EmoticonModel("emo214", R.drawable.emo214));
            emoticonModels.add(new EmoticonModel("emo215", R.drawable.emo215));
            emoticonModels.add(new EmoticonModel("emo216", R.drawable.emo216));
            emoticonModels.add(new EmoticonModel("emo217", R.drawable.emo217));
            emoticonModels.add(new EmoticonModel("emo218", R.drawable.emo218));
        } else if (number == 3) {
            emoticonModels.add(new EmoticonModel("emo301", R.drawable.emo301));
            emoticonModels.add(new EmoticonModel("emo302", R.drawable.emo302));
            emoticonModels.add(new EmoticonModel("emo303", R.drawable.emo303));
            emoticonModels.add(new EmoticonModel("emo304", R.drawable.emo304));
            emoticonModels.add(new EmoticonModel("emo305", R.drawable.emo305));
            emoticonModels.add(new EmoticonModel("emo306", R.drawable.emo306));
            emoticonModels.add(new EmoticonModel("emo307", R.drawable.emo307));
            emoticonModels.add(new EmoticonModel("emo308", R.drawable.emo308));
            emoticonModels.add(new EmoticonModel("emo309", R.drawable.emo309));
            emoticonModels.add(new EmoticonModel("emo310", R.drawable.emo310));
            emoticonModels.add(new EmoticonModel("emo311", R.drawable.emo311));
            emoticonModels.add(new EmoticonModel("emo312", R.drawable.emo312));
            emoticonModels.add(new EmoticonModel("emo313", R.drawable.emo313));
            emoticonModels.add(new EmoticonModel("emo314", R.drawable.emo314));
            emoticonModels.add(new EmoticonModel("emo315", R.drawable.emo315));
            emoticonModels.add(new EmoticonModel("emo316", R.drawable.emo316));
            emoticonModels.add(new EmoticonModel("emo317", R.drawable.emo317));
            emoticonModels.add(new EmoticonModel("emo318", R.drawable.emo318));
        } else {
            // Any number other than 0–3, including negative ones, gives this six-item page
            // emo501–emo506.
            emoticonModels.add(new EmoticonModel("emo501", R.drawable.emo501));
            emoticonModels.add(new EmoticonModel("emo502", R.drawable.emo502));
            emoticonModels.add(new EmoticonModel("emo503", R.drawable.emo503));
            emoticonModels.add(new EmoticonModel("emo504", R.drawable.emo504));
            emoticonModels.add(new EmoticonModel("emo505", R.drawable.emo505));
            emoticonModels.add(new EmoticonModel("emo506", R.drawable.emo506));
        }

        return emoticonModels;
    }

    /**
     * 将内容中的emoji文本换为表情
     *
     * @param content
     * @return
     */
    public static SpannableString getEmoticonContent(CharSequence content, Context context) {
        // Uses a default image size of 25 by 25 dp.
        return getEmoticonContent(content, context, 25, 25);
    }


    /**
     * 将内容中的emoji文本换为表情
     *
     * @param content
     * @return
     */
    public static SpannableString getEmoticonContent(CharSequence content, Context context, int width, int height) {
        // Empty content, or no context, gives an empty SpannableString instead of null.
        if (TextUtils.isEmpty(content)) {
            return new SpannableString("");
        }
        if (context == null) {
            return new SpannableString("");
        }
        SpannableString spannableString = new SpannableString(content);
        try {
            // The lazy pattern matches each bracketed token that starts with "emo", such as
            // "[emo101]", up to the first closing bracket, so two tokens in a row stay separate.
            Pattern pattern = Pattern.compile("\\[emo(.*?)]");
            Matcher matcher = pattern.matcher(spannableString);
            while (matcher.find()) {
                String group = matcher.group();
                // Removing the brackets leaves the resource name. Example: "[emo101]" becomes
                // "emo101".
                String emoticonName = group.substring(1, group.length() - 1);
                int drawableId = context.getResources().getIdentifier(emoticonName, "drawable", context.getPackageName());
                // getIdentifier returns 0 for an unknown name, and that token is left as plain
                // text.
                if (drawableId != 0) {
                    Drawable drawable = ContextCompat.getDrawable(context, drawableId);
                    // Bounds are set in pixels from the dp sizes; without bounds an ImageSpan
                    // drawable would not have a size to draw at.
                    drawable.setBounds(0, 0, DisplayUtils.dip2px(context, width), DisplayUtils.dip2px(context, height));
                    spannableString.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannableString;

    }

    /**
     * 输入框添加emoji表情
     *
     * @param context
     * @param emoticonModel
     * @param editText
     */
    public static void addEmoticon(Context context, EmoticonModel emoticonModel, EditText editText) {
        if (editText == null) {
            return;
        }
        if (context == null) {
            return;
        }
        try {
            // emoticonModel.getId() is used as a drawable resource id. If no drawable comes back,
            // the text is left unchanged.
            Drawable drawable = ContextCompat.getDrawable(context, emoticonModel.getId());
            if (drawable != null) {
                // Inserts the same "[name]" token that getEmoticonContent and getMaxNumber match,
                // so the text stays parseable after it is sent; the image span only changes how it
                // is shown.
                String emoticonStr = "[" + emoticonModel.getName() + "]";
                SpannableString spannableString = new SpannableString(emoticonStr);
                drawable.setBounds(0, 0, DisplayUtils.dip2px(context, 20), DisplayUtils.dip2px(context, 20));
                spannableString.setSpan(new ImageSpan(drawable), 0, emoticonStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                int start = editText.getSelectionEnd();
                Editable editable = editText.getText();
                // When the cursor is inside the text the token is inserted there; at or past the
                // end it is appended.
                if (start < editable.length()) {
                    editable.insert(start, spannableString);
                } else {
                    editable.append(spannableString);
                }
                // After setText the cursor is placed right after the token, capped at the text
                // length so setSelection cannot go out of range.
                editText.setText(editable);
                //光标移动到插入的表情之后
                editText.setSelection(Math.min((start + spannableString.length()), editText.getText().length()));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 计入emoji表情后的最大字数
     *
     * @param
     * @return
     */
    public static int getMaxNumber(CharSequence content, int maxNumber) {
        // Counts emoticon tokens with the same pattern getEmoticonContent uses.
        Pattern pattern = Pattern.compile("\\[emo(.*?)]");
        Matcher matcher = pattern.matcher(content);
        int i = 0;
        while (matcher.find()) {
            i++;
        }
        LogUtils.e("number==" + i);
        // Adds 7 to the limit for each token. Example: "[emo101]" is 8 characters, so with the
        // extra 7 it uses one unit of the limit; maxNumber 100 with 3 tokens gives 121.
        int number = maxNumber + i * 7;
        return number;
    }


    /**
     * 通过聊天数据model转换为私信model
     *
     * @param userMessageModel
     * @return
     */
    public static PrivateMessageModel assembleMessage(UserMessageModel userMessageModel) {
        // Copies fields into a new PrivateMessageModel: clientId goes to mid and timeStamp goes to
        // time; other fields of the source are not carried over.
        PrivateMessageModel privateMessageModel = new PrivateMessageModel();
        privateMessageModel.setId(userMessageModel.getId());
        privateMessageModel.setMid(userMessageModel.getClientId());
        privateMessageModel.setTime(userMessageModel.getTimeStamp());
        privateMessageModel.setContent(userMessageModel.getContent());
        privateMessageModel.setHasRead(userMessageModel.isHasRead());
        return privateMessageModel;
    }

    /**
     * 高亮内容的@文本
     *
     * @param contentString
     * @param toUserList
     * @return
     */
    public static SpannableStringBuilder getAtFormatContent(String specialText, String contentString, List<MentionBean> toUserList) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(contentString);
        // Only the first place where specialText appears is highlighted, since indexOf finds one
        // match.
        if (!TextUtils.isEmpty(specialText) && contentString.contains(specialText)) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFB003")),
                    contentString.indexOf(specialText),
                    contentString.indexOf(specialText) + specialText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // For each mentioned user, every "@nickname" in the content is replaced in place with a
        // coloured copy of the same text.
        for (MentionBean mentionBean : toUserList) {
            int startQueryIndex = 0;
            while (true) {
                SpannableString spannableString = new SpannableString("@" + mentionBean.getNickName());
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF3B62DD")), 0, spannableString.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search runs on the original string, not the builder. This works because each
                // replacement has the same length, so positions in the string and the builder stay
                // aligned.
                int startIndex = contentString.indexOf(spannableString.toString(), startQueryIndex);
                if (startIndex == -1)
                    break;
                spannableStringBuilder.replace(startIndex, startIndex + spannableString.length(), spannableString);
                // Moving the search start past the match is what ends the loop; without it indexOf
                // would find the same place forever.
                startQueryIndex = startIndex + spannableString.length();
            }
        }
        return spannableStringBuilder;
    }

    /**
     * 高亮内容的@文本
     *
     * @param contentString
     * @param toUserList
     * @return
     */
    public static SpannableStringBuilder getAtFormatContent(String contentString, List<MentionBean> toUserList) {
        // Same highlighting with no special text: a null specialText skips that step.
        return getAtFormatContent(null, contentString, toUserList);
    }

    public static List<PlateModel> getRealOrVirtualPlate(List<PlateModel> plates, boolean isReal) {
        List<PlateModel> newPlates = new ArrayList<>();
        if (plates != null && plates.size() > 0) {
            for (PlateModel plateModel : plates) {
                // isReal keeps plates whose virtual flag is anything other than 1, and false keeps
                // only those equal to 1, so each plate falls into exactly one of the two results.
                // Null or empty input gives a new empty list.
                if (isReal) {
                    if (plateModel.getVirtual() != 1) {
                        newPlates.add(plateModel);
                    }
                } else {
                    if (plateModel.getVirtual() == 1) {
                        newPlates.add(plateModel);
                    }
                }
            }
        }
        return newPlates;
    }

    /**
     * Looks the id up in the cached plate list.
     */
    public static String getPlateNameByid(String id) {
        if (!TextUtils.isEmpty(id)) {
            if (CacheDataManage.getInstance().getPlateModelList() != null && CacheDataManage.getInstance().getPlateModelList().size() > 0) {
                for (PlateModel plateModel : CacheDataManage.getInstance().getPlateModelList()) {
                    if (id.equals(plateModel.getId())) {
                        return plateModel.getName();
                    }
                }
            }

        }
        // An empty id, an empty cache or no match all give "", never null.
        return "";

    }

    public static String getLevelImageResources(int level) {
        // Returns "" when initConfig has not yet built the level map, or when it built an empty
        // one.
        if (CacheDataManage.getInstance().getLevelMap() == null || CacheDataManage.getInstance().getLevelMap().isEmpty()) {
            return "";
        }
        String url = CacheDataManage.getInstance().getLevelMap().get(String.valueOf(level));
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        // Levels not in the map use the "-1" entry, which initConfig sets to the icon of the
        // highest level. Example: level 99 with no entry gets the top level's icon. If the map has
        // no "-1" entry this returns null.
        return CacheDataManage.getInstance().getLevelMap().get("-1");
    }


    /**
     * 获取拍卖使用的绑定用户
     *
     * @return
     */
    public static BindUserModel getAuctionUserModel() {
        try {
            // A cached choice is returned first, so the selection below runs only until a choice
            // has been cached.
            if (CacheDataManage.getInstance().getAuctionUserModel() != null) {
                return CacheDataManage.getInstance().getAuctionUserModel();
            }
            List<BindUserModel> bindUserModels = CacheDataManage.getInstance().getBindUserModels();
            if (bindUserModels != null && bindUserModels.size() > 0) {
                // When the user has a shown-combat account, the bound account with the same gameId
                // is chosen and cached. If none matches, nothing is cached and null is returned,
                // so the next call tries again.
                if (CacheDataManage.getInstance().getLyUser() != null && CacheDataManage.getInstance().getLyUser().getShowCombat() != null) {
                    for (BindUserModel model : bindUserModels) {
                        if (CacheDataManage.getInstance().getLyUser().getShowCombat().getGameId().equals(model.getGameId())) {
                            CacheDataManage.getInstance().setAuctionUserModel(model);
                            return model;
                        }
                    }
                } else {
                    // Without a shown-combat account, the first bound account is chosen and
                    // cached.
                    CacheDataManage.getInstance().setAuctionUserModel(bindUserModels.get(0));
                    return bindUserModels.get(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached when there are no bound accounts, or when an exception is caught.
        return null;
    }

    /**
     * 获取当前游戏类型
     *
     * @return
     */
    public static String getGameType(Context mContext) {
        // The stored game type falls back to "1001" when none has been saved; that is also the
        // first code in getGameTypes.
        String gameType = (String) SPUtils.get(mContext, "gameType", "1001");
        return gameType;
    }

    /**
     * 初始化配置
     *
     * @param configModel
     */
    public static void initConfig(Context mContext, ConfigModel configModel) {
        // Each share URL is the server's share base plus a fixed path. These static fields are
        // overwritten on every call, so the latest config wins.
        GameConstant.ShareArticle = configModel.getShareUrl() + GameConstant.ShareArticlePath;
        GameConstant.ShareVideo = configModel.getShareUrl() + GameConstant.ShareVideoPath;
        GameConstant.ShareComment = configModel.getShareUrl() + GameConstant.ShareCommentPath;
        GameConstant.ShareReplyReport = configModel.getShareUrl() + GameConstant.ShareReplyReportPath;
        GameConstant.ShareLineUp = configModel.getShareUrl() + GameConstant.ShareLineUpPath;
        GameConstant.ShareProbleme = configModel.getShareUrl() + GameConstant.ShareProblemPath;
        GameConstant.DailyReport = configModel.getShareUrl() + GameConstant.DailyReportPath;
        GameConstant.WeeklyReport = configModel.getShareUrl() + GameConstant.WeeklyReportPath;
        GameConstant.ActionWeb = configModel.getTradeWebUrl();
        // The storage client is made only once: only if none is cached yet and the config has an
        // endpoint.
        if (CacheDataManage.getInstance().getOss() == null && configModel.getOssConfig() != null) {
            if (configModel.getOssConfig().getEndPoint() != null) {
                initOss(mContext, configModel.getOssConfig().getEndPoint());
            }
        }
        // The CSS is downloaded only while the cached style is empty. Since a failed download
        // leaves it empty, a later initConfig call tries again.
        if (TextUtils.isEmpty(CacheDataManage.getInstance().getCssStyle()) && configModel.getTypeStyleCssResponse() != null && !TextUtils.isEmpty(configModel.getTypeStyleCssResponse().getUrl())) {
            downLoadCssStyle(configModel.getTypeStyleCssResponse().getUrl());
        }
        // The level icon map is built only once; later configs do not replace it.
        if (CacheDataManage.getInstance().getLevelMap() == null) { //用户等级图标映射
            Map<String, String> map = new HashMap<>();
            if (configModel.getLevelDicts() != null && configModel.getLevelDicts().size() > 0) {
                // Sorts the config's own list by level, highest first, so that index 0 is the top
                // level used as the "-1" fallback in getLevelImageResources.
                Collections.sort(configModel.getLevelDicts(), (dd1, dd2) -> Double.compare(dd2.getLevel(), dd1.getLevel()));
                map.put("-1", configModel.getLevelDicts().get(0).getIconUrl());
                for (UserLevelModel model : configModel.getLevelDicts()) {
                    // Keys are the levels as strings, which is how getLevelImageResources looks
                    // them up.
                    map.put(String.valueOf(model.getLevel()), model.getIconUrl());
                }

            }
            CacheDataManage.getInstance().setLevelMap(map);
        }
        // The whole config is stored last, after the derived values above are set.
        CacheDataManage.getInstance().setConfigModel(configModel);
    }

    /**
     * 游戏数据（棋子、种族、职业、装备、野怪），随游戏配置下发
     *
     * @param configJson 游戏配置的 data
     */
    public static void initGameData(String configJson) {
        // Malformed JSON makes fastjson throw, and that is not caught here; a null parse result
        // leaves the cache unchanged.
        JSONObject json = JSON.parseObject(configJson);
        if (json == null) {
            return;
        }
        // Each array is read from a fixed key and replaces the matching cache list. The lookups,
        // filters and getChessModelsByIds above all read these lists.
        CacheDataManage.getInstance().setChessDatas(JSON.parseArray(json.getString("chessDatas"), ChessModel.class));
        CacheDataManage.getInstance().setRacerList(JSON.parseArray(json.getString("racerList"), RaceModel.class));
        CacheDataManage.getInstance().setCareerList(JSON.parseArray(json.getString("careerList"), CareerModel.class));
        CacheDataManage.getInstance().setEquipDatas(JSON.parseArray(json.getString("equipDatas"), EquipModel.class));
        CacheDataManage.getInstance().setMonsterModels(JSON.parseArray(json.getString("monsterModels"), MonsterModel.class));
    }

    public static void initOss(Context mContext, String endPoint) {
        try {
            LogUtils.e("初始化==initOss");
            // The client uses 15-second connect and socket timeouts, at most 5 requests at once,
            // and 2 retries after a failure.
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
            conf.setSocketTimeout(15 * 1000); // socket超时15秒
            conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
            conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
            // The SDK calls this signer for each request with the content to sign.
            OSSCustomSignerCredentialProvider provider = new OSSCustomSignerCredentialProvider() {
                @Override
                public String signContent(String content) {
                    // 优先使用服务端签名，失败时本地签名
                    RequestModel model = JSON.parseObject(NetUtils.doGetOssData(content), RequestModel.class);
                    // Only errno 200 counts as success, and then the server's data is the
                    // signature.
                    if (model.getErrno() == 200) {
                        return model.getData();
                    }
                    // Any other errno falls back to signing locally with OSSUtils.sign.
                    return OSSUtils.sign("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET", content);
                }
            };
            // The new client is stored in the cache, and initConfig checks that cache before
            // making another. If building it fails, the catch leaves the cache unset.
            CacheDataManage.getInstance().setOss(new OSSClient(mContext, endPoint, provider, conf));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载CSS样式
     *
     * @param url
     */
    public static void downLoadCssStyle(String url) {
        LogUtils.e("下载Css样式");
        // The request is asynchronous: this returns at once and the style arrives later through
        // the callback.
        NetUtils.doGetWithoutVerify(new HashMap<>(), url, new BaseNetUtils.NetCallback() {
            @Override
            public void reqYes(Object tag, String str) {
                // The response body is stored as is, as the CSS string.
                CacheDataManage.getInstance().setCssStyle(str);
            }

            @Override
            public void reqNo(Object tag, Exception e) {
                // Failures are only logged. The cached style stays empty, so the next initConfig
                // tries again.
                LogUtils.e(e);
            }
        });
    }

    public static List<String> getGameTypes(){
        // Arrays.asList gives a fixed-size list, so callers cannot add or remove codes; doing so
        // throws UnsupportedOperationException.
        return Arrays.asList("1001", "1003", "1004", "1005");
    }
}
