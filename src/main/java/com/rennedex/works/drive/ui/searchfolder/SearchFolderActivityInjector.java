package com.rennedex.works.drive.ui.searchfolder;

import com.rennedex.works.drive.ui.BaseActivity;

/**
 * The base of SearchFolderActivity: a BaseActivity, whose injection sets SearchFolderActivity's @Inject fields from the app's
 * object graph along with its own.
 */
public abstract class SearchFolderActivityInjector extends BaseActivity {
}
