package com.rennedex.works.drive.ui.link;

import com.rennedex.works.drive.ui.BaseActivity;

/**
 * The base of LinkActivity: a BaseActivity, whose injection sets LinkActivity's @Inject fields from the app's
 * object graph along with its own.
 */
public abstract class LinkActivityInjector extends BaseActivity {
}
