package com.rennedex.works.drive.ui.notifications;

import com.rennedex.works.drive.ui.BaseActivity;

/**
 * The base of NotificationsActivity: a BaseActivity, whose injection sets NotificationsActivity's @Inject fields from the app's
 * object graph along with its own.
 */
public abstract class NotificationsActivityInjector extends BaseActivity {
}
