package com.rennedex.works.drive.ui.viewer

/**
 * The base of ViewerActivity, the viewer that pages through a folder's files.
 */
abstract class BaseListViewerActivity : BaseViewerActivity()
