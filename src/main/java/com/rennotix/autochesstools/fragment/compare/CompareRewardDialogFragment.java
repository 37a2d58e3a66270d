/*
 * Dialog showing a reward pool and what each rank receives from it. It reads the pool and currency
 * type from the arguments, shows the total, then adds one row for each entry in the "data" list.
 * The sure button closes it.
 */
package com.rennotix.autochesstools.fragment.compare;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.rennotix.autochesstools.R;

import java.util.List;

/**
 * 赏金房的奖池与各名次奖励。Arguments: "data" the rank rewards (percent of the pool, first place
 * first), "totalMonty" the pool, "type" the currency (1 candy, 2 doughnut).
 */
public class CompareRewardDialogFragment extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.heihe_dialog_compare_reward, container, false);
        Bundle args = requireArguments();
        long total = args.getLong("totalMonty");
        int type = args.getInt("type");
        // Type 2 shows doughnut; any other value, including a missing type read as 0, shows candy.
        String currency = getString(type == 2 ? R.string.hh_tools_compare_currency_doughnut : R.string.hh_tools_compare_currency_candy);
        ((TextView) view.findViewById(R.id.tv_reward)).setText(getString(R.string.hh_tools_compare_reward_total, String.valueOf(total), currency));
        LinearLayout llRank = view.findViewById(R.id.ll_rank);
        List<Integer> rewards = (List<Integer>) args.getSerializable("data");
        // Without a data list, only the total is shown.
        if (rewards != null) {
            for (int i = 0; i < rewards.size(); i++) {
                TextView tvRank = (TextView) inflater.inflate(R.layout.heihe_item_compare_reward, llRank, false);
                // Each share is pool times percent divided by 100 in long integer math, rounded
                // down. A pool of 1000 with 35 gives 350, and 999 with 33 gives 329. Ranks are
                // numbered from 1.
                tvRank.setText(getString(R.string.hh_tools_compare_reward_rank, i + 1, String.valueOf(total * rewards.get(i) / 100), currency));
                llRank.addView(tvRank);
            }
        }
        view.findViewById(R.id.tv_dialog_sure).setOnClickListener(v -> dismiss());
        return view;
    }
}
