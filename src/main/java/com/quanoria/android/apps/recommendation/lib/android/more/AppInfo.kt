/*
 * Holds one recommended app's details, checked on construction and written to a Parcel by hand.
 * Unparceling calls the constructor, so the init checks also run on data read back from a Parcel.
 */
package com.quanoria.android.apps.recommendation.lib.android.more

import android.os.Parcel
import android.os.Parcelable

data class AppInfo(val domain: String,
                   val imageUrl: String,
                   val name: String,
                   val description: String,
                   val rating: Double?) :
    Parcelable {

    init {
        require(domain.isNotBlank()) { "Domain cannot be blank" }
        require(imageUrl.isNotBlank()) { "ImageUrl cannot be blank" }
        require(name.isNotBlank()) { "Name cannot be blank" }
        require(description.isNotBlank()) { "Description cannot be blank" }
        // The range is inclusive: 1.0 and 5.0 pass, 0.5 throws IllegalArgumentException, and null
        // means no rating.
        require(rating == null || rating in 1.0..5.0) { "Rating has to be between 1 and 5" }
    }

    override fun describeContents() = 0

    /**
     * The write order must match the reads in createFromParcel: four strings, an int flag, then
     * the rating only when present. So a null rating writes just 0, and 4.5 writes 1 followed by
     * 4.5.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(domain)
        writeString(imageUrl)
        writeString(name)
        writeString(description)
        if (rating == null) writeInt(0) else {
            writeInt(1)
            writeDouble(rating)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AppInfo> = object : Parcelable.Creator<AppInfo> {
            // A null string in the parcel fails the non-null assertion before validation runs.
            override fun createFromParcel(source: Parcel) = AppInfo(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                // A leading flag tells whether a rating follows.
                if (source.readInt() == 0) null else source.readDouble(),
            )

            override fun newArray(size: Int) = arrayOfNulls<AppInfo>(size)
        }
    }
}
