package com.rennedex.works.drive.ui.settings;

import com.rennedex.works.drive.ui.BaseActivity;

/**
 * The base of SettingUpdateInfoActivity: a BaseActivity, whose injection sets SettingUpdateInfoActivity's @Inject fields from the app's
 * object graph along with its own.
 */
public abstract class Hilt_SettingUpdateInfoActivity extends BaseActivity {
}
