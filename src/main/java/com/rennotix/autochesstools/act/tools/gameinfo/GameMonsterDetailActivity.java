/*
 * Shows the details of one monster, found in the cached monster list by the "CreepsID" intent
 * extra. onCreate must set monsterModel before initView, because every fill step reads it. The
 * header shows a grayscale background image, a rounded icon, the name, round, level and blood
 * value, and a horizontal list of race and career bonds. The attribute section shows the stats and
 * an optional skill text; a help icon opens a dialog fragment for the same monster. Scrolling
 * fades the toolbar title in over the first 120dp.
 */
package com.rennotix.autochesstools.act.tools.gameinfo;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.BaseActivity;
import com.rennotix.autochesstools.adapter.tools.gameinfo.ChessYokeAdapter;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.fragment.tools.MonsterHelpDialogFragment;
import com.rennotix.autochesstools.model.tools.CareerModel;
import com.rennotix.autochesstools.model.tools.ChessDetailYokeModel;
import com.rennotix.autochesstools.model.tools.MonsterModel;
import com.rennotix.autochesstools.model.tools.RaceModel;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.DecimalTools;
import com.rennotix.autochesstools.tools.DisplayUtils;
import com.rennotix.autochesstools.tools.IconTools;
import com.rennotix.autochesstools.tools.StatusBarUtil;
import com.rennotix.autochesstools.view.RoundedCornersTransform;

import java.util.ArrayList;
import java.util.List;

public class GameMonsterDetailActivity extends BaseActivity {
    private TextView rl_toolbar_title;
    private ImageView iv_title;
    private MonsterHelpDialogFragment monsterHelpDialogFragment;
    /**
     * Looked up once in onCreate; every fill method and the help dialog read it.
     */
    private MonsterModel monsterModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarTransparent(this);
        // The same key that GameMonsterInfoActivity puts on its intent.
        String id = getIntent().getStringExtra("CreepsID");
        monsterModel = DataDealTools.getMonsterModellById(CacheDataManage.getInstance().getMonsterModels(), id);
        initView();
    }


    @Override
    protected int getLayout() {
        return R.layout.heihe_act_game_monster_detail;
    }


    private void initView() {
        findViewById(R.id.rl_toolbar_back).setOnClickListener(view -> finish());
        // Both fill steps share one try. An exception while filling the header skips the attribute
        // section too, and the error is only printed.
        try {
            initMonsterBaseInformation();
            initMonsterAttrInformation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initMonsterAttrInformation() {
        ImageView help = findViewById(R.id.iv_help);
        help.setOnClickListener(v -> showYokeDialogFragment());
        TextView textView = findViewById(R.id.monster_attackpower);//攻击力
        textView.setText(monsterModel.getATK());
        TextView textView1 = findViewById(R.id.monster_attackSpeed);//攻速
        textView1.setText(monsterModel.getATKSpeed());
        TextView textView2 = findViewById(R.id.monster_attackDistance);//攻距
        textView2.setText(monsterModel.getATKRange());
        TextView textView3 = findViewById(R.id.monster_hp);//生命
        textView3.setText(monsterModel.getHP());
        TextView textView4 = findViewById(R.id.monster_mp);//法力
        textView4.setText(monsterModel.getMP());
        TextView textView5 = findViewById(R.id.monster_armor);//护甲
        textView5.setText(monsterModel.getArmor());
        TextView textView6 = findViewById(R.id.monster_magicResistance);//法抗
        textView6.setText(monsterModel.getMagicResist());

        TextView textView7 = findViewById(R.id.monster_attackeffect);//技能描述
        LinearLayout linearLayout = findViewById(R.id.ll_skill_layout);
        // The skill block is visible only when the attack effect text is non-empty.
        if (!TextUtils.isEmpty(monsterModel.getAttackEffect())) {
            linearLayout.setVisibility(View.VISIBLE);
            textView7.setText(monsterModel.getAttackEffect());
        } else {
            linearLayout.setVisibility(View.GONE);
        }

    }

    private void showYokeDialogFragment() {
        // Any earlier fragment is dismissed if its dialog is still showing, then dropped. Each tap
        // therefore shows a fresh fragment that carries the current monster under the "data"
        // argument key.
        if (monsterHelpDialogFragment != null) {
            if (monsterHelpDialogFragment.getDialog() != null && monsterHelpDialogFragment.getDialog().isShowing()) {
                monsterHelpDialogFragment.dismiss();
            }
            monsterHelpDialogFragment = null;
        }
        monsterHelpDialogFragment = new MonsterHelpDialogFragment();
        Bundle dataBundle = new Bundle();
        dataBundle.putSerializable("data",monsterModel);
        monsterHelpDialogFragment.setArguments(dataBundle);
        monsterHelpDialogFragment.show(getSupportFragmentManager(), MonsterHelpDialogFragment.class.getSimpleName());
    }


    private void initMonsterBaseInformation() {
        NestedScrollView scrollView =findViewById(R.id.scrollView);
            // Every scroll change recomputes the toolbar title's alpha.
            scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    changeTitleStatus(scrollY);
                }
            });
        RelativeLayout bm = findViewById(R.id.detail_title_layout);
        // The status bar height is added to 194dp because the status bar was made transparent in
        // onCreate, so the header extends underneath it.
        bm.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                StatusBarUtil.getStatusBarHeight(this) + DisplayUtils.dip2px(this, 194)));

        RelativeLayout tool_bar = findViewById(R.id.rl_title);
        // The toolbar also grows by the status bar height, so its content sits below the
        // transparent status bar.
        tool_bar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                StatusBarUtil.getStatusBarHeight(this) + (int)getResources().getDimension(R.dimen.toolbar_height)));


        iv_title = findViewById(R.id.iv_title);
        rl_toolbar_title = findViewById(R.id.rl_toolbar_title);
        ImageView imageView = findViewById(R.id.iv_bg_monster_bg);
        ColorMatrix colorMatrix = new ColorMatrix();
        // A saturation of 0 renders the background image in grayscale.
        colorMatrix.setSaturation(0);
        ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);
        imageView.setColorFilter(colorMatrixColorFilter);
        // Icon paths go through IconTools.getReaUrl before Glide loads them, here and for the head
        // icon below.
        Glide.with(application.getApplicationContext()).load(IconTools.getReaUrl(monsterModel.getBodyIcon())).into(imageView);
        ImageView monsterimage = findViewById(R.id.monster_image);
        RoundedCornersTransform roundedCornersTransform = new RoundedCornersTransform(this, DisplayUtils.dip2px(this, 7));
        // 7dp rounding is applied to all four corners of the monster icon.
        roundedCornersTransform.setNeedCorner(true, true, true, true);
        RequestOptions options = new RequestOptions().transform(roundedCornersTransform);
        Glide.with(application.getApplicationContext()).asBitmap().load(IconTools.getReaUrl(monsterModel.getHeaderIcon())).apply(options).into(monsterimage);
        TextView monsterName = findViewById(R.id.monster_name);
        monsterName.setText(monsterModel.getCreeps());
        TextView monsterRound = findViewById(R.id.monster_round);
        monsterRound.setText(getString(R.string.hh_tools_monster_round, monsterModel.getROUND()));
        TextView monsterGrade = findViewById(R.id.monster_grade);
        monsterGrade.setText(getString(R.string.hh_tools_monster_grade, monsterModel.getLevel()));
        TextView monsterBlood = findViewById(R.id.monster_blood);
        monsterBlood.setText(getString(R.string.hh_tools_monster_blood, monsterModel.getBloodtransfusion()));
        RecyclerView rvMonsterYoke = findViewById(R.id.rv_monster_yoke);
        List<ChessDetailYokeModel> chessYokeDatas = getYokeDatas();
        ChessYokeAdapter adapter = new ChessYokeAdapter(this, chessYokeDatas);
        rvMonsterYoke.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvMonsterYoke.setAdapter(adapter);
    }

    /**
     * Builds the bond entries with races first, then careers. Race entries carry skills and the
     * race model, with effects and career model set to null. Career entries carry effects and the
     * career model, with skills and race model set to null. For example, race ids ["a"," "] and
     * career ids ["b"] give two entries: race a, then career b.
     */
    private List<ChessDetailYokeModel> getYokeDatas() {
        List<ChessDetailYokeModel> chessDetailYokeModels = new ArrayList<>();
        if(monsterModel.getListRaceId() !=null && monsterModel.getListRaceId().length>0){
            for (int i = 0; i < monsterModel.getListRaceId().length; i++) {
                // The trim check skips ids that are only spaces, but the lookup uses the untrimmed
                // id.
                if (!TextUtils.isEmpty(monsterModel.getListRaceId()[i].trim())) {
                    RaceModel raceModel = DataDealTools.getRaceModellById(CacheDataManage.getInstance().getRacerList(), monsterModel.getListRaceId()[i]);
                    ChessDetailYokeModel yokeModel = new ChessDetailYokeModel();
                    yokeModel.setImageurl(raceModel.getIcon_96());
                    yokeModel.setName(raceModel.getName());
                    yokeModel.setExplain(raceModel.getRacialSkills());
                    yokeModel.setSkills(raceModel.getSkills());
                    yokeModel.setEffects(null);
                    yokeModel.setRaceModel(raceModel);
                    yokeModel.setCareerModel(null);
                    chessDetailYokeModels.add(yokeModel);
                }
            }
        }
        if(monsterModel.getListCareerId()!=null && monsterModel.getListCareerId().length>0){
            for (int i = 0; i < monsterModel.getListCareerId().length; i++) {
                if (!TextUtils.isEmpty(monsterModel.getListCareerId()[i].trim())) {
                    CareerModel careerModel = DataDealTools.getCareerModelById(CacheDataManage.getInstance().getCareerList(), monsterModel.getListCareerId()[i]);
                    ChessDetailYokeModel yokeModel = new ChessDetailYokeModel();
                    yokeModel.setImageurl(careerModel.getIcon_96());
                    yokeModel.setName(careerModel.getName());
                    yokeModel.setExplain(careerModel.getCareerEffect());
                    yokeModel.setSkills(null);
                    yokeModel.setEffects(careerModel.getEffects());
                    yokeModel.setRaceModel(null);
                    yokeModel.setCareerModel(careerModel);
                    chessDetailYokeModels.add(yokeModel);
                }
            }
        }

        return chessDetailYokeModels;
    }

    /**
     * Maps the scroll offset to an alpha between 0 and 1 over the first 120dp of scroll.
     */
    private void changeTitleStatus(double scroolY) {

        double max = DisplayUtils.dip2px(this, 120);
        float alpha = 0.0F;
        if (scroolY <= 0) {
            alpha = 0.0F;
        } else if (scroolY >= max) {
            alpha = 1.0F;
        } else {
            // The ratio is kept to two decimal places. For example, if 120dp is 360 px, scrollY 90
            // gives 0.25.
            alpha = DecimalTools.div(scroolY, max, 2);
        }
        Log.e("TAG","alpha=="+alpha);
        rl_toolbar_title.setAlpha(alpha);
        iv_title.setAlpha(alpha);
    }
}
