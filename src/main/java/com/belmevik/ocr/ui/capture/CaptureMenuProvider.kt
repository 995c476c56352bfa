/*
 * Supplies the capture screen's options menu and turns the camera torch on and off from its flash
 * item. onCreateMenu inflates the menu and sends clicks on the flash item's custom action-view
 * image back into onMenuItemSelected, so they follow the same path as a normal selection. The
 * camera comes from setCameraView. While it is null, the flash item is still reported as handled
 * but changes nothing. After each toggle, the icon is swapped to match the new flash state.
 */
package com.belmevik.ocr.ui.capture

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.core.view.MenuProvider
import com.belmevik.ocr.ui.R
import com.otaliastudios.cameraview.CameraView
import com.otaliastudios.cameraview.controls.Flash

class CaptureMenuProvider : MenuProvider {

    /**
     * Null until setCameraView is called.
     */
    private var cameraView: CameraView? = null

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // Clearing first keeps repeated onCreateMenu calls from stacking duplicate items.
        menu.clear()
        menuInflater.inflate(R.menu.capture_menu, menu)
        // Returns early when the inflated menu lacks the flash item, so no click listener is
        // attached.
        val flashMenu = menu.findItem(R.id.menu_flash) ?: return
        flashMenu.actionView
            ?.findViewById<ImageView>(R.id.flash_image)
            ?.setOnClickListener {
                onMenuItemSelected(flashMenu)
            }
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            R.id.menu_flash -> {
                cameraView?.let { cameraView ->
                    if( cameraView.flash == Flash.TORCH ) {
                        cameraView.flash = Flash.OFF
                        menuItem
                            .actionView
                            ?.findViewById<ImageView>(R.id.flash_image)
                            ?.setImageResource(R.drawable.ic_flash_off)
                    } else {
                        cameraView.flash = Flash.TORCH
                        menuItem.actionView
                            ?.findViewById<ImageView>(R.id.flash_image)
                            ?.setImageResource(R.drawable.ic_flash_on)
                    }
                }
                // Reported as handled even when no camera is set, so the event is consumed either
                // way.
                true
            }

            else -> {
                false
            }
        }

    }

    fun setCameraView(cameraView: CameraView?) {
        this.cameraView = cameraView
    }

}
