/*
 * Turns a flex message JSON string into a Container tree in two passes. Gson first deserializes
 * the whole bubble or carousel. Then org.json walks the same text and rebuilds each block's
 * contents list by hand, dispatching on every element's type field. Boxes recurse through
 * getBoxComponent, so nested boxes are rebuilt at any depth, while Text spans and pixel icon sizes
 * get extra handling after Gson. getContainer is the public entry point, and an exception anywhere
 * in the parse ends in an empty Container.
 */
package com.belmevik.flexbot.support

import android.util.Log

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.belmevik.flexbot.component.Box
import com.belmevik.flexbot.component.Component
import com.belmevik.flexbot.component.ComponentType
import com.belmevik.flexbot.component.Icon
import com.belmevik.flexbot.component.Span
import com.belmevik.flexbot.component.Text
import com.belmevik.flexbot.container.Bubble
import com.belmevik.flexbot.container.Carousel
import com.belmevik.flexbot.container.Container
import com.belmevik.flexbot.enums.BlockType
import com.belmevik.flexbot.enums.size.IconSize

import org.json.JSONObject

class FlexBotParserManager {
    companion object{
        private const val BUBBLE = "bubble"
        private const val CAROUSEL = "carousel"
        private const val CONTAINER_TYPE = "type"
        private const val PX = "px"
        private const val SIZE = "size"
        private const val CONTENTS = "contents"
        private const val CONTENT_TYPE = "type"
    }

    /**
     * Reads the block under key as a string and rebuilds its component list. A missing key or an
     * empty string gives an empty list, while a block without a contents array throws from
     * getBoxComponent up to getContainer.
     */
    private fun getBlockContents(key: String,messageObject: JSONObject):List<Component>{
        return if(messageObject.has(key)) {
            val blockString = messageObject.getString(key)
            when(blockString.isEmpty()){
                true -> {arrayListOf()}
                false -> {getBoxComponent(blockString,messageObject)}
            }
        } else {
            arrayListOf()
        }
    }

    /**
     * Replaces the Gson-built contents of each block already present on the bubble, and blocks
     * Gson left null stay null. The hero is only rebuilt when its type is box, so any other hero
     * keeps what Gson produced.
     */
    private fun setBubbleContents(bubble: Bubble, messageObject: JSONObject) {
        bubble.apply {
            header?.contents = getBlockContents(BlockType.HEADER.typeName,messageObject)
            if(hero?.type == ComponentType.BOX.typeName) {
                hero?.contents = getBlockContents(BlockType.HERO.typeName,messageObject)
            }
            body?.contents = getBlockContents(BlockType.BODY.typeName,messageObject)
            footer?.contents = getBlockContents(BlockType.FOOTER.typeName,messageObject)
        }
    }

    /**
     * Gson fills the box's own properties, then its contents are replaced by a recursive
     * getBoxComponent pass over the same JSON object.
     */
    private fun boxComponentParsing(gson: Gson,contentMessageJSONObject:JSONObject,messageObject: JSONObject):Component{
        val box = gson.fromJson(contentMessageJSONObject.toString(),Box::class.java)
        box.contents = getBoxComponent(contentMessageJSONObject.toString(),messageObject)
        return box
    }

    private fun otherComponentParsing(gson: Gson,contentMessageJSONObject:JSONObject,contentType:String):Component{
        // The target class is looked up from ComponentType by the type name, so the runtime class
        // of the result follows the JSON type.
        val component = gson.fromJson(contentMessageJSONObject.toString(),ComponentType.getComponentByName(contentType).getClassName<Component>())
        when(contentType){
            ComponentType.TEXT.typeName -> {
                if(contentMessageJSONObject.has(CONTENTS)) {
                    val contents = contentMessageJSONObject.getJSONArray(CONTENTS)
                    // A TypeToken keeps the List<Span> element type, which Gson cannot recover
                    // from a plain class literal.
                    val spanListType = object : TypeToken<List<Span>>() {}.type
                    (component as Text).contents = gson.fromJson(contents.toString(),spanListType)
                }
            }
            ComponentType.ICON.typeName -> {
                if(contentMessageJSONObject.has(SIZE)){
                    // A size that is not a string leaves the icon exactly as Gson built it.
                    val sizeWithPx = contentMessageJSONObject[SIZE] as? String ?: return component
                    // Only a pixel value that Gson left unset is converted: "24px" becomes 24 with
                    // size SPECIFIED, while "1.5px" or "px24" fail toInt, get logged and leave
                    // size null.
                    if(sizeWithPx.contains(PX) && (component as? Icon?)?.size == null) {
                        try {
                            val size = sizeWithPx.removeSuffix(PX).toInt()
                            (component as? Icon?)?.size = IconSize.SPECIFIED
                            (component as? Icon?)?.specifiedSize = size
                        }catch (
                            e:Exception) {
                            Log.e("Json Parsing","Icon Size Parsing Error ",e)
                        }
                    }
                }
            }
        }
        return component
    }

    private fun getBoxComponent(
        contentMessage:String,
        messageObject: JSONObject,
    ):List<Component> {
        val componentList = arrayListOf<Component>()
        val contentMessageJSONObject = JSONObject(contentMessage)
        val contentsJSONArray = contentMessageJSONObject.getJSONArray(CONTENTS)
        // A lenient Gson is built on every call, including each recursive call for a nested box.
        val gson = GsonBuilder().setLenient().create()
        // Components are added in array order, and an element without a type field throws and
        // aborts the whole container parse.
        for (indexNum in 0 until contentsJSONArray.length()){
            val contentMessageJSONObject = contentsJSONArray.getJSONObject(indexNum)
            val contentType = contentMessageJSONObject.getString(CONTENT_TYPE)
            when(contentType){
                ComponentType.BOX.typeName -> {
                    boxComponentParsing(
                        gson,
                        contentMessageJSONObject,
                        messageObject
                    )
                }
                else -> {
                    otherComponentParsing(
                        gson,contentMessageJSONObject,contentType
                    )
                }
            }?.let {
                componentList.add(it)
            }
        }
        return componentList
    }

    /**
     * Parses the text twice, once with Gson to build the container and once into a JSONObject for
     * the manual content passes. A type other than bubble or carousel yields an empty Container
     * without logging.
     */
    fun getContainer(jsonString: String):Container {
        return try {
            val gson = GsonBuilder().setLenient().create()
            val json = JSONObject(jsonString)
            val type = json.getString(CONTAINER_TYPE)
            when(type){
                BUBBLE -> {
                    gson.fromJson(
                        jsonString, Bubble::class.java
                    ).also {container->
                        setBubbleContents(container as Bubble,json)
                    }
                }
                CAROUSEL -> {
                    gson.fromJson(
                        jsonString,Carousel::class.java
                    ).also {container->
                        val bubbleJson = json.getJSONArray(CONTENTS)
                        // Each bubble JSON object is paired by index with the Gson-built bubble at
                        // the same position, so both lists must line up. An index past the Gson
                        // list throws and lands in the catch.
                        for(i in 0 until bubbleJson.length()){
                            val messageObject = bubbleJson.getJSONObject(i)
                            (container as Carousel).contents[i].apply {
                                setBubbleContents(this,messageObject)
                            }
                        }
                    }
                }
                else -> Container()
            }
        }catch (e:Exception) {
            // Malformed JSON, a missing type, a failed cast or any error from the content passes
            // all fall back to an empty Container.
            Log.e("Json Parsing","extMessage parsing error",e)
            Container()
        }
    }
}
