package com.rennedex.works.drive.ui.passwd;

import com.rennedex.works.drive.ui.BaseActivity;

/**
 * The base of PinNumberActivity: a BaseActivity, whose injection sets PinNumberActivity's @Inject fields from the app's
 * object graph along with its own.
 */
public abstract class PinNumberActivityInjector extends BaseActivity {
}
