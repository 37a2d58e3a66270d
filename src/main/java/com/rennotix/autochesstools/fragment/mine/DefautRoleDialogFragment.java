package com.rennotix.autochesstools.fragment.mine;

import com.rennotix.autochesstools.fragment.record.UserChooseDialogFragment;

/**
 * 选择展示战绩的默认角色：已绑定账号的选择框，点选后回调
 */
public class DefautRoleDialogFragment extends UserChooseDialogFragment {
}
