package constraint

import android.content.Context
import android.util.AttributeSet
import org.xmlpull.v1.XmlPullParser

/** The constraints of a constraint set, by view id. */
class ConstraintSetData {
    val constraints = HashMap<Int, ConstraintEntry>()

    companion object {
        /** Starts the entry of one view from its tag's attributes. */
        @JvmStatic
        fun fromAttributes(context: Context, attrs: AttributeSet, override: Boolean): ConstraintEntry {
            val entry = ConstraintEntry(override)
            // Resource id from android:id; -1 when the tag has none, the same as ConstraintEntry's
            // default.
            entry.viewId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "id", -1)
            // Only the Layout section is filled from these attributes; properties, transform and
            // motion stay empty.
            entry.layout.loadLayout(context, attrs)
            return entry
        }
    }
}

/** The attributes of one section (Layout, PropertySet, Transform, Motion) of an entry. */
class ConstraintSection {
    val values = HashMap<String, String>()
    var isGuideline = false
    var helperType = 0

    private fun load(attrs: AttributeSet) {
        for (i in 0 until attrs.attributeCount) {
            // Values stay raw strings, and a repeated name keeps the last value.
            values[attrs.getAttributeName(i)] = attrs.getAttributeValue(i)
        }
    }

    /**
     * The context is unused; all four sections store every attribute the same way.
     */
    fun loadLayout(context: Context, attrs: AttributeSet) = load(attrs)
    fun loadProperties(context: Context, attrs: AttributeSet) = load(attrs)
    fun loadTransform(context: Context, attrs: AttributeSet) = load(attrs)
    fun loadMotion(context: Context, attrs: AttributeSet) = load(attrs)
}

/** The constraints of one view. */
class ConstraintEntry(val isOverride: Boolean) {
    var viewId = -1
    val layout = ConstraintSection()
    val properties = ConstraintSection()
    val transform = ConstraintSection()
    val motion = ConstraintSection()
    val customAttributes = HashMap<String, String>()
}

object CustomAttributes {
    /** Reads a CustomAttribute or CustomMethod tag: its attributeName and its value. */
    @JvmStatic
    fun parse(context: Context, parser: XmlPullParser, into: HashMap<String, String>) {
        var name: String? = null
        var value: String? = null
        for (i in 0 until parser.attributeCount) {
            val attr = parser.getAttributeName(i)
            // attributeName and methodName fill the same key; if both appear, the later one wins.
            if (attr == "attributeName" || attr == "methodName") name = parser.getAttributeValue(i)
            else if (attr.startsWith("custom")) value = parser.getAttributeValue(i)
        }
        // A tag without a name stores nothing; a tag without a custom value stores an empty
        // string.
        if (name != null) into[name] = value ?: ""
    }
}
