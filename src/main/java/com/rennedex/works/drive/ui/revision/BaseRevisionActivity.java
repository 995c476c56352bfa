package com.rennedex.works.drive.ui.revision;

import com.rennedex.works.drive.ui.BaseActivity;

/**
 * The base of RevisionActivity: a BaseActivity, whose injection sets its fields from the app's object graph; the
 * screen's RevisionViewModel comes from the same graph.
 */
public abstract class BaseRevisionActivity extends BaseActivity {
}
