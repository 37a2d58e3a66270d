package com.obrelin.mqttv3.msg.global;

import android.app.Activity;

public class Constant {

    /**
     * The activity that started the IM login, set by LYIMLoginManager.initIM.
     */
    public static Activity activity;
}
