/*
 * A task row that can travel in a Bundle or Intent as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must handle the sixteen fields in the same order and the same encoding:
 * booleans as ints, and the seven nullable Longs as tagged values so that null survives. Adding or
 * moving a field means changing both in step, or every later field is read from the wrong place.
 */
package com.dortato.alarmamore.database.task

import android.os.Parcel
import android.os.Parcelable

/**
 * A row of the Task table; the constructor takes the sixteen columns in the table's order.
 */
data class Task(
    var taskId: Long,
    val name: String?,
    var done: Boolean = false,
    val type: Int = 0,
    var positionOnList: Int = 0,
    val tabId: Long,
    var startTime: Long? = null,
    val originalStartTime: Long? = null,
    val lastTime: Long? = null,
    val repeatTime: Long? = null,
    var repeatCount: Long? = null,
    val interval: Long? = null,
    val originalRepeatCount: Long? = null,
    var shouldRepeat: Boolean = false,
    var shouldNotify: Boolean = false,
    val notifyTonePath: String? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(taskId)
        parcel.writeString(name)
        // Read back as readInt() == 1, so only 1 becomes true.
        parcel.writeInt(if (done) 1 else 0)
        parcel.writeInt(type)
        parcel.writeInt(positionOnList)
        parcel.writeLong(tabId)
        // writeValue tags each value with its type, so a null startTime is written as a null
        // marker and read back as null rather than 0.
        for (value in listOf(startTime, originalStartTime, lastTime, repeatTime, repeatCount, interval, originalRepeatCount)) {
            parcel.writeValue(value)
        }
        parcel.writeInt(if (shouldRepeat) 1 else 0)
        parcel.writeInt(if (shouldNotify) 1 else 0)
        parcel.writeString(notifyTonePath)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Task> {
            override fun createFromParcel(parcel: Parcel): Task {
                // Each call reads the next tagged value; the seven calls below match the seven
                // values of the loop in writeToParcel, in the same order.
                fun nullableLong() = parcel.readValue(Long::class.java.classLoader) as Long?
                return Task(
                    parcel.readLong(), parcel.readString(), parcel.readInt() == 1, parcel.readInt(),
                    parcel.readInt(), parcel.readLong(), nullableLong(), nullableLong(), nullableLong(),
                    nullableLong(), nullableLong(), nullableLong(), nullableLong(),
                    parcel.readInt() == 1, parcel.readInt() == 1, parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Task?> = arrayOfNulls(size)
        }
    }
}
