/*
 * Declares the data-access contract for stored WorkSpec records: lookups by id, tag or name,
 * state, timing, output and stop-reason updates, counts and deletes. It also exposes observable
 * WorkInfo views, as LiveData for a given id list or as a parameterless Flow. Only signatures
 * appear here, so ordering, transactions and what each Int result counts depend on the
 * implementing class.
 */
package app.work.db

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.impl.model.WorkSpec
import kotlinx.coroutines.flow.Flow

/**
 * Suppresses the Android lint check that flags parameters and return types lacking nullability
 * annotations.
 */
@SuppressLint("UnknownNullness")
interface WorkSpecDao {

    fun getAllWorkSpecIds(): List<String>

    fun getRunningWorkSpecs(): List<WorkSpec>

    fun getUnfinishedWorkSpecs(): List<WorkSpec>

    fun getWorkSpecsForScheduling(maxLimit: Int): List<WorkSpec>

    fun setState(state: WorkInfo.State, id: String): Int

    fun markCompleted(id: String)

    fun setStartTime(id: String, startTime: Long): Int

    fun setLastEnqueueTime(id: String, enqueueTime: Long)

    fun getGeneration(id: String): Int

    fun insertWorkSpec(workSpec: WorkSpec)

    fun setOutput(id: String, output: Data)

    /**
     * Declared nullable, unlike the other single-id getters such as getState and getGeneration,
     * which return non-null values.
     */
    fun getWorkSpec(id: String): WorkSpec?

    fun getWorkSpecsByTag(name: String): List<WorkSpec>

    fun getWorkSpecIdsByTag(name: String): List<String>

    fun getEligibleWorkSpecs(schedulerLimit: Int): List<WorkSpec>

    fun getWorkSpecIdsByName(name: String): List<String>

    fun deleteWorkSpec(id: String)

    fun countRunningWork(): Int

    fun countAllWorkSpecs(): Int

    fun deleteAll()

    fun setStopReason(id: String, stopReason: Int)

    fun getStopReason(id: String): Int

    fun getRunAttemptCount(id: String): Int

    fun getState(id: String): WorkInfo.State

    fun setOverrideGeneration(id: String, overrideGeneration: Int)

    fun getWorkSpecsScheduledAfter(startingAt: Long): List<WorkSpec>

    fun getTagsForWorkSpec(id: String): List<String>

    fun getWorkInfoLiveData(ids: List<String>): LiveData<List<WorkInfo>>
    fun getWorkInfoFlow(): Flow<List<WorkInfo>>
}
