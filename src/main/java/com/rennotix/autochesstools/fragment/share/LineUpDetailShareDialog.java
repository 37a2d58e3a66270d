/*
 * Builds a lineup card from the "model" argument and saves it as an image on confirm. The card
 * holds the title, a six-column chess grid and a five-column grid of yoke icons worked out from
 * the chess ids. Saving draws the laid-out card into a bitmap the size of the card and writes it
 * as a PNG named after the lineup id into the app's external Pictures folder. Saving the same
 * lineup again overwrites that file. On success a toast shows the full path and the dialog closes.
 * On failure a toast reports it and the dialog stays open for another try.
 */
package com.rennotix.autochesstools.fragment.share;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.adapter.tools.lineup.LineUpChessAdapter;
import com.rennotix.autochesstools.adapter.tools.lineup.LineUpYokeIconAdapter;
import com.rennotix.autochesstools.model.tools.RecomentLineUpModel;
import com.rennotix.autochesstools.tools.DataDealTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 阵容保存：把阵容卡片（标题、棋子与羁绊，参数 "model"）画成图片，存到应用的图片目录。
 */
public class LineUpDetailShareDialog extends DialogFragment {

    private View cardView;
    /**
     * Kept so save can name the file after the lineup id; null when the argument is absent, which
     * makes save do nothing.
     */
    private RecomentLineUpModel model;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.heihe_dialog_lineup_save, container, false);
        cardView = view.findViewById(R.id.ll_lineup_card);
        model = getArguments() == null ? null : (RecomentLineUpModel) getArguments().getSerializable("model");
        if (model != null) {
            ((TextView) view.findViewById(R.id.tv_lineup_title)).setText(model.getTitle());
            RecyclerView rvChess = view.findViewById(R.id.rv_lineup_chess);
            // Six chess per grid row.
            rvChess.setLayoutManager(new GridLayoutManager(getContext(), 6));
            rvChess.setAdapter(new LineUpChessAdapter(getContext(), model.getChessInfos()));
            RecyclerView rvYoke = view.findViewById(R.id.rv_lineup_yoke);
            rvYoke.setLayoutManager(new GridLayoutManager(getContext(), 5));
            // Yoke icons are derived from the chess ids, not read from the model.
            rvYoke.setAdapter(new LineUpYokeIconAdapter(getContext(), DataDealTools.getLineUpYokeDatas(model.getChessIds())));
        }
        view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_dialog_sure).setOnClickListener(v -> save());
        return view;
    }

    /** Draws the card into a PNG in the app's Pictures folder and tells where it went. */
    private void save() {
        // A width or height of zero means the card has not been laid out, and createBitmap would
        // throw for a zero size, so the click is ignored.
        if (getContext() == null || model == null || cardView.getWidth() == 0 || cardView.getHeight() == 0) {
            return;
        }
        // ARGB_8888 takes four bytes a pixel, so a 1080 by 1500 card needs about 6.5 MB.
        Bitmap bitmap = Bitmap.createBitmap(cardView.getWidth(), cardView.getHeight(), Bitmap.Config.ARGB_8888);
        cardView.draw(new Canvas(bitmap));
        // getExternalFilesDir returns null when shared storage is not available; that case is
        // caught just below.
        File dir = getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File file = new File(dir, "lineup_" + model.getId() + ".png");
        try {
            // A null folder, or one that cannot be created, is turned into an IOException so it
            // reaches the same failure toast.
            if (dir == null || (!dir.exists() && !dir.mkdirs())) {
                throw new IOException("cannot create " + dir);
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality value of 100 has no effect; try-with-resources
                // closes the stream even when writing fails.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getContext(), R.string.hh_lineup_save_fail, Toast.LENGTH_SHORT).show();
            return;
        }
        Toast.makeText(getContext(), getString(R.string.hh_lineup_save_success, file.getAbsolutePath()), Toast.LENGTH_LONG).show();
        dismiss();
    }
}
