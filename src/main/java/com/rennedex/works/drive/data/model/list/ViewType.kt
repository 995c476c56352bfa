/*
 * Two layout modes: list or grid.
 */
package com.rennedex.works.drive.data.model.list

enum class ViewType {
    LIST, GRID
}
