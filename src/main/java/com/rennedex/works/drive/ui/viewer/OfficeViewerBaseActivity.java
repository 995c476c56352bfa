package com.rennedex.works.drive.ui.viewer;

import com.rennedex.works.drive.ui.BaseActivity;

/**
 * The base of OfficeViewerActivity: a BaseActivity, whose injection sets OfficeViewerActivity's @Inject fields
 * (its TransferManager) from the app's object graph along with its own.
 */
public abstract class OfficeViewerBaseActivity extends BaseActivity {
}
