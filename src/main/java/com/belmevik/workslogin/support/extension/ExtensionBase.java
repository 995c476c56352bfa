/*
 * An abstract class with no members, so subclasses inherit only this type.
 */
package com.belmevik.workslogin.support.extension;

public abstract class ExtensionBase {
}
