package com.rennedex.works.drive.ui.viewer

/**
 * The base of SimpleViewerActivity, the viewer of one file.
 */
abstract class BaseSimpleViewerActivity : BaseViewerActivity()
