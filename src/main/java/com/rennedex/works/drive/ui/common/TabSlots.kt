/*
 * File-private enum that names three layout slots: tabs, divider and indicator.
 */
package com.rennedex.works.drive.ui.common

private enum class TabSlots {
    Tabs,
    Divider,
    Indicator
}
