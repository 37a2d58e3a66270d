/*
 * Screen for creating a room in an official mode, and home of the shared establish routine that
 * the custom-map screen also calls. onCreateView fills three radio groups from fixed key arrays
 * through CompareSettingDialogFragment.addChoices, with mode, cup and number labels, and Create
 * reads the checked keys. establish checks the name, shows a loading dialog and sends the room
 * request with the "openid" argument. On success it opens the room as its creator and finishes the
 * current activity.
 */
package com.rennotix.autochesstools.fragment.compare;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.rennotix.autochesstools.R;
import com.rennotix.autochesstools.act.compare.CompareRoomActivity;
import com.rennotix.autochesstools.constant.BaseNetUtils;
import com.rennotix.autochesstools.constant.ErrorCode;
import com.rennotix.autochesstools.constant.NetUtils;
import com.rennotix.autochesstools.fragment.BaseFragment;
import com.rennotix.autochesstools.model.RequestModel;
import com.rennotix.autochesstools.model.compare.CompareRoomModel;
import com.rennotix.autochesstools.tools.DataDealTools;
import com.rennotix.autochesstools.tools.LogUtils;
import com.rennotix.autochesstools.tools.UIHelper;

/**
 * 创建官方模式房间：名称、模式、段位限制、人数。Argument "openid": the bound game account.
 */
public class CompareEstablishOfficialFragment extends BaseFragment {

    /**
     * Mode keys in the form DataDealTools.getModelName reads. There is no empty "any" choice, and
     * with "" as the preselect the first key starts checked.
     */
    private static final String[] MODES = {"0", "5", "7"};
    /**
     * Cup keys for the level limit, labelled by DataDealTools.getCupName; the first key is
     * preselected.
     */
    private static final String[] CUPS = {"0", "10", "19", "28", "37", "40"};
    private static final String[] NUMBERS = {"2", "3", "4", "5", "6", "7", "8"};

    @Override
    protected String getFragmentName() {
        return CompareEstablishOfficialFragment.class.getSimpleName();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.heihe_frag_compare_establish_official, container, false);
        EditText etName = view.findViewById(R.id.et_name);
        RadioGroup rgMode = view.findViewById(R.id.rg_mode);
        RadioGroup rgLevel = view.findViewById(R.id.rg_level);
        RadioGroup rgNumber = view.findViewById(R.id.rg_number);
        CompareSettingDialogFragment.addChoices(rgMode, MODES, CompareSettingDialogFragment.modeNames(requireContext(), MODES), "");
        String[] cupNames = new String[CUPS.length];
        for (int i = 0; i < CUPS.length; i++) {
            cupNames[i] = DataDealTools.getCupName(requireContext(), CUPS[i]);
        }
        CompareSettingDialogFragment.addChoices(rgLevel, CUPS, cupNames, "");
        CompareSettingDialogFragment.addChoices(rgNumber, NUMBERS, CompareSettingDialogFragment.numberNames(requireContext(), NUMBERS), "8");
        // Official rooms pass customRoom 0 and empty map ids.
        view.findViewById(R.id.tv_establish).setOnClickListener(v -> establish(this, etName.getText().toString().trim(),
                CompareSettingDialogFragment.checkedKey(rgMode), CompareSettingDialogFragment.checkedKey(rgLevel),
                CompareSettingDialogFragment.checkedKey(rgNumber), 0, "", ""));
        return view;
    }

    /**
     * Creates the room and opens it as its creator. The room screen takes over this screen's place,
     * so its result (a dismissed room) goes back to the hall.
     */
    static void establish(BaseFragment fragment, String name, String mode, String cup, String number,
                          int customRoom, String mapId, String mapSubId) {
        // An empty trimmed name stops here with a hint, before any request or loading dialog.
        if (TextUtils.isEmpty(name)) {
            fragment.showToast(fragment.getString(R.string.hh_tools_compare_establish_name_hint));
            return;
        }
        // Activity and openId are taken before the request; requireActivity and requireArguments
        // throw if the fragment is detached or has no arguments.
        FragmentActivity activity = fragment.requireActivity();
        String openId = fragment.requireArguments().getString(CompareRoomActivity.OPENID);
        UIHelper.showLoadingDialog(activity);
        // The remaining fixed arguments (two empty strings, false, 0, 0) are the same for every
        // room created here.
        NetUtils.doEstablishRoom(openId, name, mode, cup, number, customRoom, "", "", mapId, mapSubId, false, 0, 0,
                new BaseNetUtils.NetCallback() {
                    @Override
                    public void reqYes(Object object, String response) {
                        LogUtils.e("doEstablishRoom：" + response);
                        RequestModel requestModel = JSON.parseObject(response, RequestModel.class);
                        // The loading dialog closes on the UI thread whatever the errno is.
                        activity.runOnUiThread(() -> {
                            UIHelper.closeLoadingDialog();
                            if (requestModel.getErrno() == 200) {
                                Intent intent = new Intent(activity, CompareRoomActivity.class);
                                intent.putExtra(CompareRoomActivity.ROOMMODEL, JSON.parseObject(requestModel.getData(), CompareRoomModel.class));
                                intent.putExtra(CompareRoomActivity.TYPE, CompareRoomActivity.CREAT);
                                intent.putExtra(CompareRoomActivity.OPENID, openId);
                                // This flag needs the current activity to finish right after, as
                                // it does below, so the room screen takes its place in the result
                                // chain.
                                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                                activity.startActivity(intent);
                                activity.finish();
                            } else {
                                ErrorCode.parseErrorCode(activity, requestModel);
                            }
                        });
                    }

                    @Override
                    public void reqNo(Object object, Exception e) {
                        // On failure the dialog closes and the exception is reported; the screen
                        // stays open for another try.
                        activity.runOnUiThread(UIHelper::closeLoadingDialog);
                        ErrorCode.parseException(activity, e);
                    }
                });
    }
}
