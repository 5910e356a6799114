package naming

/** Names the use cases (1 preview, 2 video capture, 4 image capture) a target bit set holds. */
object TargetNames {
    @JvmStatic
    fun nameOf(target: Int): String {
        val names = ArrayList<String>()
        // Image capture comes first in the text, whatever its bit. So 5 gives
        // "IMAGE_CAPTURE|PREVIEW" and 0 an empty string.
        if (target and 4 != 0) names.add("IMAGE_CAPTURE")
        if (target and 1 != 0) names.add("PREVIEW")
        if (target and 2 != 0) names.add("VIDEO_CAPTURE")
        return names.joinToString("|")
    }
}
