package com.rennedex.works.drive.ui.scheme.upload;

import com.rennedex.works.drive.ui.BaseActivity;

/**
 * The base of SchemeUploadListActivity: a BaseActivity, whose injection sets SchemeUploadListActivity's @Inject fields from the app's
 * object graph along with its own.
 */
public abstract class SchemeUploadListActivityInjector extends BaseActivity {
}
