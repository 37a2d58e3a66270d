/*
 * Builds a record card from the arguments and shares it as an image through the system share
 * sheet. The card shows the account name, server and cup rank from "gameInfo", the mode name from
 * "type", and the recent ranks from "record". It also shows chess names from "chess", looked up in
 * the cached chess list, and yoke names with counts from "yoke". A missing argument leaves its
 * part empty or at the layout's text. Sharing draws the laid-out card into a PNG with a fixed name
 * in a Download folder under the app's external files. Each share overwrites the last one. The
 * file is then offered to other apps through a FileProvider content URI.
 */
package com.rennotix.autochesstools.fragment.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.constant.CacheDataManage;
import com.rennotix.autochesstools.model.record.HeroPickData;
import com.rennotix.autochesstools.model.record.MineGameInfoModel;
import com.rennotix.autochesstools.model.record.RecordData;
import com.rennotix.autochesstools.model.record.RecordYokeData;
import com.rennotix.autochesstools.model.tools.RelationModel;
import com.rennotix.autochesstools.tools.DataDealTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 战绩分享：把战绩卡片（账号、段位、最近排名、常用棋子与羁绊）生成图片，交给系统分享。
 * Arguments: "gameInfo" (may be null), "record", "chess", "yoke" and the mode "type".
 */
public class RecordShareDialog extends DialogFragment {

    private View cardView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.heihe_dialog_record_share, container, false);
        cardView = view.findViewById(R.id.ll_share_card);
        // An empty bundle stands in for missing arguments so every lookup below returns null or
        // its default instead of throwing.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        MineGameInfoModel gameInfo = (MineGameInfoModel) args.getSerializable("gameInfo");
        // Without game info, the name, server and rank views keep whatever the layout gives them.
        if (gameInfo != null) {
            ((TextView) view.findViewById(R.id.tv_share_name)).setText(gameInfo.getUsername());
            ((TextView) view.findViewById(R.id.tv_share_server)).setText(gameInfo.getServerName());
            ((TextView) view.findViewById(R.id.tv_share_rank)).setText(
                    DataDealTools.getCupModelByValue(getContext(), gameInfo.getCup()).getCupName());
        }
        ((TextView) view.findViewById(R.id.tv_share_mode)).setText(getModeName(args.getInt("type", 1)));
        // Ranks are joined by single spaces and the trailing one is trimmed, so ranks 1, 3 and 8
        // give "1 3 8".
        StringBuilder ranks = new StringBuilder();
        // Unchecked cast of the serialized list, and likewise for the chess and yoke lists below.
        List<RecordData> records = (List<RecordData>) args.getSerializable("record");
        if (records != null) {
            for (RecordData record : records) {
                ranks.append(record.getRank()).append(' ');
            }
        }
        ((TextView) view.findViewById(R.id.tv_share_records)).setText(ranks.toString().trim());
        StringBuilder chessNames = new StringBuilder();
        List<HeroPickData> chess = (List<HeroPickData>) args.getSerializable("chess");
        if (chess != null) {
            for (HeroPickData hero : chess) {
                // The name comes from the cached chess list by id; appendName drops empty names.
                appendName(chessNames, DataDealTools.getChessModelById(CacheDataManage.getInstance().getChessDatas(), hero.getChessId()).getName());
            }
        }
        ((TextView) view.findViewById(R.id.tv_share_chess)).setText(chessNames);
        StringBuilder yokeNames = new StringBuilder();
        List<RecordYokeData> yokes = (List<RecordYokeData>) args.getSerializable("yoke");
        if (yokes != null) {
            for (RecordYokeData yoke : yokes) {
                // Each record yoke entry holds its own list of relations, and a null one is
                // skipped.
                if (yoke.getYokeList() != null) {
                    for (RelationModel relation : yoke.getYokeList()) {
                        // Name and count are joined with no separator, so name X with count 3
                        // gives X3.
                        appendName(yokeNames, relation.getName() + relation.getRealNumbers());
                    }
                }
            }
        }
        ((TextView) view.findViewById(R.id.tv_share_yoke)).setText(yokeNames);
        view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_dialog_sure).setOnClickListener(v -> share());
        return view;
    }

    /**
     * Puts two spaces only between names and skips null or empty ones, so A, empty and B give "A
     * B".
     */
    private static void appendName(StringBuilder names, String name) {
        if (!TextUtils.isEmpty(name)) {
            names.append(names.length() > 0 ? "  " : "").append(name);
        }
    }

    /**
     * Type 6 is double, 7 is three and 16 is group; any other value, including the default 1, is
     * single.
     */
    private String getModeName(int type) {
        switch (type) {
            case 6:
                return getString(R.string.hh_record_type_double);
            case 7:
                return getString(R.string.hh_record_type_three);
            case 16:
                return getString(R.string.hh_record_type_group);
            default:
                return getString(R.string.hh_record_type_single);
        }
    }

    /**
     * Draws the card into a PNG under the app's Download files folder and offers it to the
     * system's share sheet.
     */
    private void share() {
        // A card not yet laid out has zero size, which createBitmap would reject, so the click is
        // ignored.
        if (getContext() == null || cardView.getWidth() == 0 || cardView.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(cardView.getWidth(), cardView.getHeight(), Bitmap.Config.ARGB_8888);
        cardView.draw(new Canvas(bitmap));
        File dir = new File(getContext().getExternalFilesDir(null), "Download");
        // The fixed name means each share replaces the previous image.
        File file = new File(dir, "record_share.png");
        try {
            // A folder that cannot be created becomes an IOException and shows the failure toast,
            // leaving the dialog open.
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getContext(), R.string.hh_record_share_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        // The authority must match a FileProvider declared for this package with a path covering
        // this folder, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content URI without storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.hh_record_share)));
        // Closes only after the chooser has been started; the failure paths above return before
        // this.
        dismiss();
    }
}
