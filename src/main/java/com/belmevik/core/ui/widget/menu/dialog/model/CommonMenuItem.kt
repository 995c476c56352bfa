/*
 * Defines the closed set of entries a common menu dialog can show, where each entry builds its own
 * view component and can be written to and rebuilt from an Android Parcel. A caller passes a
 * context, the entry's position, the menu style and an optional action listener to
 * createComponent, and the entry picks a concrete component; some entries choose the component by
 * style and others ignore it. Each writeToParcel writes its fields in a fixed order, and the
 * matching CREATOR reads them back in that same order. A nullable value is written as an int flag,
 * 0 for null or 1 followed by the value. Callback properties declared in class bodies are neither
 * parcelled nor part of data class equality or copy, so any entry rebuilt from a parcel has them
 * null.
 */
package com.belmevik.core.ui.widget.menu.dialog.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.belmevik.core.ui.widget.menu.dialog.component.CommonMenuComponent
import com.belmevik.core.ui.widget.menu.dialog.component.bottomsheet.CommonMenuBottomSheetButton
import com.belmevik.core.ui.widget.menu.dialog.component.bottomsheet.CommonMenuBottomSheetDescription
import com.belmevik.core.ui.widget.menu.dialog.component.bottomsheet.CommonMenuBottomSheetGuide
import com.belmevik.core.ui.widget.menu.dialog.component.bottomsheet.CommonMenuBottomSheetItem
import com.belmevik.core.ui.widget.menu.dialog.component.bottomsheet.CommonMenuBottomSheetTitle
import com.belmevik.core.ui.widget.menu.dialog.component.common.CommonMenuGroup
import com.belmevik.core.ui.widget.menu.dialog.component.common.CommonMenuItemPicker
import com.belmevik.core.ui.widget.menu.dialog.component.common.CommonMenuLine
import com.belmevik.core.ui.widget.menu.dialog.component.common.CommonMenuToggle
import com.belmevik.core.ui.widget.menu.dialog.component.common.DialPickerComponent
import com.belmevik.core.ui.widget.menu.dialog.component.contextmenu.CommonMenuContextMenuItem
import com.belmevik.core.ui.widget.menu.dialog.component.contextmenu.CommonMenuContextMenuTitle
import com.belmevik.core.ui.widget.menu.dialog.listener.CommonMenuActionListener
import com.belmevik.core.ui.widget.view.picker.DialPickerData

/**
 * Being sealed, every subclass lives in this file, so a when over CommonMenuItem can be
 * exhaustive; each subclass supplies createComponent, the Parcelable methods and a static CREATOR
 * for Android to rebuild it.
 */
sealed class CommonMenuItem : Parcelable {

  /**
   * Subclasses use only the arguments they need: itemIndex reaches only the Toggle, ItemPicker and
   * GroupMenu components, and onActionListener reaches those plus Menu and Buttons.
   */
  abstract fun createComponent(
    context: Context,
    itemIndex: Int,
    style: CommonMenuStyle,
    onActionListener: CommonMenuActionListener?
  ): CommonMenuComponent

  /**
   * One shared instance with no fields; its component needs only the context and the style.
   */
  object Line : CommonMenuItem() {
    override fun createComponent(
      context: Context,
      itemIndex: Int,
      style: CommonMenuStyle,
      onActionListener: CommonMenuActionListener?
    ): CommonMenuComponent = CommonMenuLine(context, style)

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
      // Writes a filler int so a Line still occupies a slot in the parcel, and createFromParcel
      // consumes it to stay aligned with whatever follows.
      parcel.writeInt(1)
    }

    @JvmField
    val CREATOR: Parcelable.Creator<Line> = object : Parcelable.Creator<Line> {
      override fun createFromParcel(parcel: Parcel): Line {
        // Discards the filler int and returns the singleton instead of building a new object.
        parcel.readInt()
        return Line
      }

      override fun newArray(size: Int): Array<Line?> {
        return arrayOfNulls(size)
      }
    }
  }

  data class Title(
    val title: String? = null,
    val titleResourceId: Int? = null,
    val accessoryResourceId: Int? = null,
    val accessoryTint: Int? = null
  ) : CommonMenuItem() {

    /**
     * Declared in the body, so it is left out of equals, hashCode and copy, and it is never
     * written to the parcel.
     */
    var onAccessoryButtonClick: ((CommonMenuSender) -> Unit)? = null

    override fun createComponent(
      context: Context,
      itemIndex: Int,
      style: CommonMenuStyle,
      onActionListener: CommonMenuActionListener?
    ): CommonMenuComponent {
      // The when has no else branch, so it must cover every CommonMenuStyle value; each style gets
      // its own title component.
      return when (style) {
        CommonMenuStyle.BOTTOM_SHEET -> {
          CommonMenuBottomSheetTitle(context, this)
        }
        CommonMenuStyle.CONTEXT_MENU -> {
          CommonMenuContextMenuTitle(context, this)
        }
      }
    }

    /**
     * Example: Title("A", null, 5, null) writes the string "A", then 0, then 1 and 5, then 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.writeString(title)
      if (titleResourceId == null) parcel.writeInt(0) else {
        parcel.writeInt(1)
        parcel.writeInt(titleResourceId)
      }
      if (accessoryResourceId == null) parcel.writeInt(0) else {
        parcel.writeInt(1)
        parcel.writeInt(accessoryResourceId)
      }
      if (accessoryTint == null) parcel.writeInt(0) else {
        parcel.writeInt(1)
        parcel.writeInt(accessoryTint)
      }
    }

    override fun describeContents(): Int = 0

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<Title> = object : Parcelable.Creator<Title> {
        override fun createFromParcel(parcel: Parcel): Title {
          val title = parcel.readString()
          // The flag is read first and the value is read only when the flag is non-zero, which
          // mirrors the write side; reordering these lines would shift every later read.
          val titleresourceId = if (parcel.readInt() == 0) null else parcel.readInt()
          val accessoryresourceId = if (parcel.readInt() == 0) null else parcel.readInt()
          val accessorytint = if (parcel.readInt() == 0) null else parcel.readInt()
          return Title(title, titleresourceId, accessoryresourceId, accessorytint)
        }

        override fun newArray(size: Int): Array<Title?> {
          return arrayOfNulls(size)
        }
      }
    }
  }

  data class Description(
    val description: String? = null,
    val descriptionResourceId: Int? = null,
    val accessoryResourceId: Int? = null,
    val accessoryTint: Int? = null
  ) : CommonMenuItem() {

    /**
     * Held outside the constructor like the other body callbacks, so a copied or parcel-rebuilt
     * Description starts with no accessory handler.
     */
    var onAccessoryButtonClick: ((CommonMenuSender) -> Unit)? = null

    override fun createComponent(
      context: Context,
      itemIndex: Int,
      style: CommonMenuStyle,
      onActionListener: CommonMenuActionListener?
    ): CommonMenuComponent {
      // The style is ignored, so a Description always renders as the bottom sheet component, even
      // in a context menu.
      return CommonMenuBottomSheetDescription(context, this)
    }

    /**
     * Uses the same layout as Title, with description in place of title.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.writeString(description)
      if (descriptionResourceId == null) parcel.writeInt(0) else {
        parcel.writeInt(1)
        parcel.writeInt(descriptionResourceId)
      }
      if (accessoryResourceId == null) parcel.writeInt(0) else {
        parcel.writeInt(1)
        parcel.writeInt(accessoryResourceId)
      }
      if (accessoryTint == null) parcel.writeInt(0) else {
        parcel.writeInt(1)
        parcel.writeInt(accessoryTint)
      }
    }

    override fun describeContents(): Int = 0

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<Description> = object : Parcelable.Creator<Description> {
        override fun createFromParcel(parcel: Parcel): Description {
          val description = parcel.readString()
          val descriptionresourceId = if (parcel.readInt() == 0) null else parcel.readInt()
          val accessoryresourceId = if (parcel.readInt() == 0) null else parcel.readInt()
          val accessorytint = if (parcel.readInt() == 0) null else parcel.readInt()
          return Description(description, descriptionresourceId, accessoryresourceId, accessorytint)
        }

        override fun newArray(size: Int): Array<Description?> {
          return arrayOfNulls(size)
        }
      }
    }
  }

  /**
   * isOn and selectedIndex are var constructor properties, so changing them changes equals and
   * hashCode, and their current values are what gets parcelled.
   */
  data class Toggle(
    val style: Style,
    val title: String?,
    val titleResourceId: Int?,
    val options: List<String>,
    var isOn: Boolean,
    var selectedIndex: Int
  ) : CommonMenuItem() {

    /**
     * Neither callback is parcelled or part of equality.
     */
    var onStatusChange: ((Boolean) -> Unit)? = null
    var onItemChange: ((Int) -> Unit)? = null

    override fun createComponent(
      context: Context,
      itemIndex: Int,
      style: CommonMenuStyle,
      onActionListener: CommonMenuActionListener?
    ): CommonMenuComponent {
      // Inside this method the style parameter shadows the Style property, so the menu style is
      // passed on; the component can still read the toggle Style through the item.
      return CommonMenuToggle(context, itemIndex, style, this, onActionListener)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
      // The enum is stored by name and read back with valueOf, so a name that matches no Style
      // constant throws when the item is rebuilt.
      parcel.writeString(style.name)
      parcel.writeString(title)
      if (titleResourceId == null) parcel.writeInt(0) else {
        parcel.writeInt(1)
        parcel.writeInt(titleResourceId)
      }
      // The whole list is written with its size, so createStringArrayList on the read side returns
      // a non-null list.
      parcel.writeStringList(options)
      // The Boolean is written as 1 or 0, and the read side treats any non-zero value as true.
      parcel.writeInt(if (isOn) 1 else 0)
      parcel.writeInt(selectedIndex)
    }

    override fun describeContents(): Int = 0

    enum class Style {
      SWITCH,
      OPTION
    }

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<Toggle> = object : Parcelable.Creator<Toggle> {
        // The arguments are evaluated left to right and match the write order: style name, title,
        // flagged titleResourceId, options, isOn, selectedIndex.
        override fun createFromParcel(parcel: Parcel): Toggle {
          return Toggle(
            Style.valueOf(parcel.readString()!!),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.createStringArrayList()!!,
            parcel.readInt() != 0,
            parcel.readInt()
          )
        }

        override fun newArray(size: Int): Array<Toggle?> {
          return arrayOfNulls(size)
        }
      }
    }
  }

  /**
   * items and selectedIndexes are written with separate sizes, and nothing here ties the two
   * lengths together.
   */
  data class ItemPicker(
    val items: List<List<String>> = ArrayList(),
    val selectedIndexes: List<Int> = ArrayList(),
    val bothDirection: Boolean? = null,
  ) : CommonMenuItem() {

    /**
     * The callback receives the picker itself rather than a single index.
     */
    var onItemChange: ((ItemPicker) -> Unit)? = null

    /**
     * Runs the primary constructor first and then stores the callback, which is not a constructor
     * property and would otherwise stay null.
     */
    constructor(
      items: List<List<String>> = ArrayList(),
      selectedIndexes: List<Int> = ArrayList(),
      bothDirection: Boolean? = null,
      onItemChange: ((ItemPicker) -> Unit)? = null
    ) : this(items, selectedIndexes, bothDirection) {
      this.onItemChange = onItemChange
    }

    override fun createComponent(
      context: Context,
      itemIndex: Int,
      style: CommonMenuStyle,
      onActionListener: CommonMenuActionListener?
    ): CommonMenuComponent {
      return CommonMenuItemPicker(context, itemIndex, this, onActionListener)
    }

    override fun describeContents(): Int {
      return 0
    }

    /**
     * Example: items [["a","b"],["c"]], selectedIndexes [1,0] and bothDirection true write 2, the
     * two lists, then 2, 1, 0, then 1, 1.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {

      parcel.writeInt(items.size)
      items.forEach { parcel.writeStringList(it) }

      parcel.writeInt(selectedIndexes.size)
      selectedIndexes.forEach { parcel.writeInt(it) }

      if (bothDirection == null) parcel.writeInt(0) else {
        parcel.writeInt(1)
        parcel.writeInt(if (bothDirection) 1 else 0)
      }
    }

    companion object {
      @JvmField
      val CREATOR = object : Parcelable.Creator<ItemPicker> {
        override fun createFromParcel(parcel: Parcel): ItemPicker {
          val size = parcel.readInt()
          // List(size) calls the lambda once per index in order, so the lists are read in the
          // sequence they were written.
          val items = List(size) { parcel.createStringArrayList()!! }

          val indexSize = parcel.readInt()
          val selectedIndexes = List(indexSize) { parcel.readInt() }

          // The nullable Boolean takes two ints: a presence flag, then 1 or 0.
          val bothDirection = if (parcel.readInt() == 0) null else (parcel.readInt() != 0)

          return ItemPicker(items, selectedIndexes, bothDirection)
        }

        override fun newArray(size: Int): Array<ItemPicker?> {
          return arrayOfNulls(size)
        }
      }
    }
  }

  /**
   * Holds only Menu entries; selectedIndex is a var constructor property, so it is part of
   * equality and is parcelled.
   */
  data class GroupMenu(
    val items: List<Menu>,
    var selectedIndex: Int
  ) : CommonMenuItem() {

    var onSelectedIndexChange: ((Int) -> Unit)? = null

    override fun createComponent(
      context: Context,
      itemIndex: Int,
      style: CommonMenuStyle,
      onActionListener: CommonMenuActionListener?
    ): CommonMenuComponent {
      return CommonMenuGroup(context, itemIndex, style, this, onActionListener)
    }

    /**
     * Nested menus are written back to back with no type tag, because every element is a Menu; the
     * read side depends on Menu.CREATOR consuming exactly what Menu.writeToParcel wrote.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
      dest.writeInt(items.size)
      items.forEach { it.writeToParcel(dest, flags) }
      dest.writeInt(selectedIndex)
    }

    override fun describeContents(): Int = 0

    companion object {
      @JvmField
      val CREATOR = object : Parcelable.Creator<GroupMenu> {
        override fun createFromParcel(parcel: Parcel): GroupMenu {
          val size = parcel.readInt()
          // The count is read first, and selectedIndex is read only after all nested menus,
          // matching the write order.
          val items = List(size) { Menu.CREATOR.createFromParcel(parcel) }
          val selectedIndex = parcel.readInt()
          return GroupMenu(items, selectedIndex)
        }

        override fun newArray(size: Int): Array<GroupMenu?> {
          return arrayOfNulls(size)
        }
      }
    }
  }

  /**
   * Each text has a literal and a resource id form, and every nullable field is encoded with the
   * 0/1 flag scheme.
   */
  data class Menu(
    val style: Style,
    val title: String?,
    val titleResourceId: Int?,
    val description: String?,
    val descriptionResourceId: Int?,
    val state: String?,
    val stateResourceId: Int?,
    val resourceId: Int?,
    val customMenuIcon: CustomMenuIcon?,
    val checkMarkPadding: Int?
  ) : CommonMenuItem() {

    /**
     * Not parcelled, so menus rebuilt inside a GroupMenu also lose their click handlers.
     */
    var onClick: (() -> Unit)? = null

    override fun createComponent(
      context: Context,
      itemIndex: Int,
      style: CommonMenuStyle,
      onActionListener: CommonMenuActionListener?
    ): CommonMenuComponent {
      // The style parameter shadows Menu.style here, so this when switches on the menu
      // presentation and not on the item Style.
      return when (style) {
        CommonMenuStyle.BOTTOM_SHEET -> {
          CommonMenuBottomSheetItem(context, this, onActionListener)
        }
        CommonMenuStyle.CONTEXT_MENU -> {
          CommonMenuContextMenuItem(context, this, onActionListener)
        }
      }
    }

    /**
     * Write order, which the CREATOR must repeat: style name, title, flagged titleResourceId,
     * description, flagged descriptionResourceId, state, flagged stateResourceId, flagged
     * resourceId, flagged icon, flagged checkMarkPadding.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.writeString(style.name)
      parcel.writeString(title)
      if (titleResourceId == null) parcel.writeInt(0) else {
        parcel.writeInt(1)
        parcel.writeInt(titleResourceId)
      }
      parcel.writeString(description)
      if (descriptionResourceId == null) parcel.writeInt(0) else {
        parcel.writeInt(1)
        parcel.writeInt(descriptionResourceId)
      }
      parcel.writeString(state)
      if (stateResourceId == null) parcel.writeInt(0) else {
        parcel.writeInt(1)
        parcel.writeInt(stateResourceId)
      }
      if (resourceId == null) parcel.writeInt(0) else {
        parcel.writeInt(1)
        parcel.writeInt(resourceId)
      }
      if (customMenuIcon == null) parcel.writeInt(0) else {
        parcel.writeInt(1)
        // The icon's own fields follow its flag inline, so its layout becomes part of the Menu
        // layout.
        customMenuIcon.writeToParcel(parcel, flags)
      }
      if (checkMarkPadding == null) parcel.writeInt(0) else {
        parcel.writeInt(1)
        parcel.writeInt(checkMarkPadding)
      }
    }

    override fun describeContents(): Int = 0

    enum class Style {
      NORMAL,
      DESTRUCTIVE,
      CUSTOM,
      STATE
    }

    /**
     * Every field is optional, and each is written with the same flag scheme except url, which
     * writeString stores as nullable directly.
     */
    data class CustomMenuIcon(
      val backgroundColor: Int? = null,
      val resourceId: Int? = null,
      val tint: Int? = null,
      val url: String? = null
    ) : Parcelable {
      override fun describeContents(): Int = 0

      override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (backgroundColor == null) parcel.writeInt(0) else {
          parcel.writeInt(1)
          parcel.writeInt(backgroundColor)
        }

        if (resourceId == null) parcel.writeInt(0) else {
          parcel.writeInt(1)
          parcel.writeInt(resourceId)
        }

        if (tint == null) parcel.writeInt(0) else {
          parcel.writeInt(1)
          parcel.writeInt(tint)
        }

        parcel.writeString(url)
      }

      companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CustomMenuIcon> = object : Parcelable.Creator<CustomMenuIcon> {
          override fun createFromParcel(parcel: Parcel): CustomMenuIcon {
            // Named arguments are evaluated in the order they appear at the call site, which
            // matches the write order here.
            return CustomMenuIcon(
              backgroundColor = if (parcel.readInt() == 0) null else parcel.readInt(),
              resourceId = if (parcel.readInt() == 0) null else parcel.readInt(),
              tint = if (parcel.readInt() == 0) null else parcel.readInt(),
              url = parcel.readString()
            )
          }

          override fun newArray(size: Int): Array<CustomMenuIcon?> {
            return arrayOfNulls(size)
          }
        }
      }
    }

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<Menu> = object : Parcelable.Creator<Menu> {
        override fun createFromParcel(parcel: Parcel): Menu {
          return Menu(
            Style.valueOf(parcel.readString()!!),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            if (parcel.readInt() == 0) null else CustomMenuIcon.CREATOR.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else parcel.readInt()
          )
        }

        override fun newArray(size: Int): Array<Menu?> {
          return arrayOfNulls(size)
        }
      }
    }
  }

  /**
   * image is a non-null Int, so it is always written without a flag, as the last field.
   */
  data class Guide(
    val title: String?,
    val titleResourceId: Int?,
    val desc: String?,
    val descResourceId: Int?,
    val image: Int
  ) : CommonMenuItem() {
    override fun createComponent(
      context: Context,
      itemIndex: Int,
      style: CommonMenuStyle,
      onActionListener: CommonMenuActionListener?
    ): CommonMenuComponent {
      // All arguments except context are ignored.
      return CommonMenuBottomSheetGuide(context, this)
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.writeString(title)
      if (titleResourceId == null) parcel.writeInt(0) else {
        parcel.writeInt(1)
        parcel.writeInt(titleResourceId)
      }

      parcel.writeString(desc)
      if (descResourceId == null) parcel.writeInt(0) else {
        parcel.writeInt(1)
        parcel.writeInt(descResourceId)
      }

      parcel.writeInt(image)
    }

    override fun describeContents(): Int = 0

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<Guide> = object : Parcelable.Creator<Guide> {
        override fun createFromParcel(parcel: Parcel): Guide {
          return Guide(
            title = parcel.readString(),
            titleResourceId = if (parcel.readInt() == 0) null else parcel.readInt(),
            desc = parcel.readString(),
            descResourceId = if (parcel.readInt() == 0) null else parcel.readInt(),
            image = parcel.readInt()
          )
        }

        override fun newArray(size: Int): Array<Guide?> {
          return arrayOfNulls(size)
        }
      }
    }
  }

  /**
   * isExist is the only parcelled field; the two click callbacks are body properties and are lost
   * on copy or parcelling.
   */
  data class Buttons(
    val isExist: Boolean? = null
  ) : CommonMenuItem() {

    var onCancelClick: (() -> Unit)? = null
    var onConfirmClick: (() -> Unit)? = null

    /**
     * Delegates to the primary constructor with isExist left null, and then stores the two
     * callbacks.
     */
    constructor(
      onCancelClick: (() -> Unit)?,
      onConfirmClick: (() -> Unit)?
    ) : this() {
      this.onCancelClick = onCancelClick
      this.onConfirmClick = onConfirmClick
    }

    override fun createComponent(
      context: Context,
      itemIndex: Int,
      style: CommonMenuStyle,
      onActionListener: CommonMenuActionListener?
    ): CommonMenuComponent {
      return CommonMenuBottomSheetButton(context, this, onActionListener)
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) {
      if (isExist == null) parcel.writeInt(0) else {
        parcel.writeInt(1)
        parcel.writeInt(if (isExist) 1 else 0)
      }
    }

    override fun describeContents(): Int = 0

    companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<Buttons> = object : Parcelable.Creator<Buttons> {
        override fun createFromParcel(parcel: Parcel): Buttons {
          // Reads the presence flag and then the 1 or 0 value, which mirrors writeToParcel.
          return Buttons(if (parcel.readInt() == 0) null else (parcel.readInt() != 0))
        }

        override fun newArray(size: Int): Array<Buttons?> {
          return arrayOfNulls(size)
        }
      }
    }
  }

  /**
   * The parcel content of this item is exactly pickerData's own data, with nothing added before or
   * after it.
   */
  data class DialPickerMenuItem(val pickerData: DialPickerData) : CommonMenuItem() {
    override fun createComponent(
      context: Context,
      itemIndex: Int,
      style: CommonMenuStyle,
      onActionListener: CommonMenuActionListener?
    ): CommonMenuComponent {
      // Only the context and pickerData reach the component, so itemIndex, style and the action
      // listener are dropped.
      return DialPickerComponent(context, pickerData)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
      // DialPickerData.CREATOR must read back exactly what this writes.
      pickerData.writeToParcel(dest, flags)
    }

    companion object {
      @JvmField
      val CREATOR = object : Parcelable.Creator<DialPickerMenuItem> {
        override fun createFromParcel(parcel: Parcel): DialPickerMenuItem {
          return DialPickerMenuItem(DialPickerData.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<DialPickerMenuItem?> {
          return arrayOfNulls(size)
        }
      }
    }
  }

}
