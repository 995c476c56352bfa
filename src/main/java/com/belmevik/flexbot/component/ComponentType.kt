/*
 * Maps each component type name to the class it is built as. getComponentByName scans all
 * constants in declaration order and compares names exactly. It returns UNKNOWN when nothing
 * matches, and UNKNOWN maps to Text, so an unrecognised name still yields the Text class.
 */
package com.belmevik.flexbot.component

enum class ComponentType(val typeName: String) {
    BOX("box") {
        // The cast to Class<T> is unchecked, so the caller's chosen T is not verified here.
        override fun <T> getClassName(): Class<T> {
            return Box::class.java as Class<T>
        }
    },
    BUTTON("button") {
        override fun <T> getClassName(): Class<T> {
            return Button::class.java as Class<T>
        }
    },
    FILLER("filler") {
        override fun <T> getClassName(): Class<T> {
            return Filler::class.java as Class<T>
        }
    },
    ICON("icon") {
        override fun <T> getClassName(): Class<T> {
            return Icon::class.java as Class<T>
        }
    },
    IMAGE("image") {
        override fun <T> getClassName(): Class<T> {
            return Image::class.java as Class<T>
        }
    },
    SEPARATOR("separator") {
        override fun <T> getClassName(): Class<T> {
            return Separator::class.java as Class<T>
        }
    },
    TEXT("text") {
        override fun <T> getClassName(): Class<T> {
            return Text::class.java as Class<T>
        }
    },
    SPACER("spacer") {
        override fun <T> getClassName(): Class<T> {
            return Spacer::class.java as Class<T>
        }
    },
    /**
     * The name "unKnown" itself also matches, which gives the same result as any miss.
     */
    UNKNOWN("unKnown") {
        override fun <T> getClassName(): Class<T> {
            return Text::class.java as Class<T>
        }
    };

    abstract fun <T> getClassName(): Class<T>

    companion object {
        @JvmStatic
        fun getComponentByName(typeName: String): ComponentType {
            // Example: "image" returns IMAGE, while "Image" matches no constant and falls through
            // to UNKNOWN.
            for (type in values()) {
                if (type.typeName == typeName) {
                    return type
                }
            }
            return UNKNOWN
        }
    }
}
