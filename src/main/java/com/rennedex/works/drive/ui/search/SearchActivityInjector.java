package com.rennedex.works.drive.ui.search;

import com.rennedex.works.drive.ui.BaseActivity;

/**
 * The base of SearchActivity: a BaseActivity, whose injection sets SearchActivity's @Inject fields from the app's
 * object graph along with its own.
 */
public abstract class SearchActivityInjector extends BaseActivity {
}
