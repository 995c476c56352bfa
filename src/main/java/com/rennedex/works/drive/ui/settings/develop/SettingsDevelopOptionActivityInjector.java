package com.rennedex.works.drive.ui.settings.develop;

import com.rennedex.works.drive.ui.BaseActivity;

/**
 * The base of SettingsDevelopOptionActivity: a BaseActivity, whose injection sets SettingsDevelopOptionActivity's @Inject fields from the app's
 * object graph along with its own.
 */
public abstract class SettingsDevelopOptionActivityInjector extends BaseActivity {
}
