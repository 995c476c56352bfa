package com.rennedex.works.drive.ui.scheme;

import com.rennedex.works.drive.ui.BaseActivity;

/**
 * The base of SchemeActivity: a BaseActivity, whose injection sets SchemeActivity's @Inject fields from the app's
 * object graph along with its own.
 */
public abstract class SchemeActivityInjector extends BaseActivity {
}
