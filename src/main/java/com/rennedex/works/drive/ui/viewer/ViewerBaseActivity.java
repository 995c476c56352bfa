package com.rennedex.works.drive.ui.viewer;

import com.rennedex.works.drive.ui.BaseActivity;

/**
 * The base of EmlViewerActivity: a BaseActivity, whose injection sets EmlViewerActivity's @Inject fields from the
 * app's object graph along with its own.
 */
public abstract class ViewerBaseActivity extends BaseActivity {
}
