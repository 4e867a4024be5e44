/*
 * Runs deferred bulk operations on tasks, notes and objects as WorkManager background work. doWork
 * reads the work id from the input data, takes that operation's arguments from the same data, and
 * passes them to one private helper. Each helper calls one repository method on the IO dispatcher
 * and destructures its result. A non-null second component becomes Result.failure() and a null one
 * becomes Result.success(). The companion constants are the keys and work ids that callers must
 * put into the input data so the right branch runs.
 */
package com.jalrodex.android.worker

import android.content.Context
import android.net.Uri

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.jalrodex.android.app.AppDispatchers
import com.jalrodex.android.data.repository.notes.NotesRepositoryContract
import com.jalrodex.android.data.repository.objects.ObjectsRepositoryContract
import com.jalrodex.android.data.repository.tasks.TasksRepositoryContract

import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime

import java.io.InputStream

import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * A CoroutineWorker, so doWork is a suspend function. It also implements KoinComponent so its
 * dependencies are injected by property delegation rather than through the constructor that
 * WorkManager calls.
 */
class DeferredWorker(context: Context, private val params: WorkerParameters) :
    CoroutineWorker(context, params), KoinComponent {

    /**
     * Resolved from Koin lazily on first access, which happens inside the helpers called by
     * doWork.
     */
    private val appDispatchers: AppDispatchers by inject()
    private val objectsRepository: ObjectsRepositoryContract by inject()
    private val tasksRepository: TasksRepositoryContract by inject()
    private val notesRepository: NotesRepositoryContract by inject()

    /**
     * Dispatches on the value under EXTRA_WORK_ID. In most branches a missing required extra ends
     * the work with failure before any repository call.
     */
    override suspend fun doWork(): Result {
        val workId = inputData.getString(EXTRA_WORK_ID)
        return when (workId) {
            WORK_ID_COMPLETE_TASK -> {
                // Copies the input map so that, once the ids and the work id are removed, every
                // other extra the caller set is forwarded to completeTasks as task data.
                val map = inputData.keyValueMap.toMutableMap()
                val taskIds = map.remove(EXTRA_IDS) as Array<String>
                map.remove(EXTRA_WORK_ID)
                completeTasks(taskIds, map as Map<String, String?>)
            }

            WORK_ID_RESCHEDULE_TASKS -> {
                val taskIds = inputData.getStringArray(EXTRA_IDS)
                    ?: return@doWork Result.failure()
                val epochTimeString = inputData.getString(EXTRA_EPOCH_TIME)
                    ?: return@doWork Result.failure()
                rescheduleTasks(taskIds, epochTimeString)
            }

            WORK_ID_CANCEL_TASKS -> {
                val taskIds = inputData.getStringArray(EXTRA_IDS)
                    ?: return@doWork Result.failure()
                cancelTasks(taskIds)
            }

            WORK_ID_DELETE_OBJECT -> {
                val collectionId = inputData.getString(EXTRA_COLLECTION_ID)
                    ?: return@doWork Result.failure()
                val ids = inputData.getStringArray(EXTRA_IDS)
                    ?: return@doWork Result.failure()
                deleteObjects(collectionId, ids)
            }

            WORK_ID_DELETE_NOTES -> {
                val ids = inputData.getStringArray(EXTRA_IDS)
                    ?: return@doWork Result.failure()
                deleteNotes(ids)
            }

            WORK_ID_REASSIGN_TASKS -> {
                val taskIds = inputData.getStringArray(EXTRA_IDS)
                    ?: return@doWork Result.failure()
                val assigneeId = inputData.getString(EXTRA_ASSIGNEE_ID)
                    ?: return@doWork Result.failure()
                reassignTasks(taskIds, assigneeId)
            }

            WORK_ID_REOPEN_TASKS -> {
                val taskIds = inputData.getStringArray(EXTRA_IDS)
                    ?: return@doWork Result.failure()
                reopenTasks(taskIds)
            }

            // Unlike the other branches, nulls are passed through here and rejected inside
            // uploadProfileImage.
            WORK_ID_UPLOAD_PROFILE_IMAGE -> {
                val collectionId = inputData.getString(EXTRA_COLLECTION_ID)
                // Only the first id of the array is used, and an empty array gives a null id.
                val objectId = inputData.getStringArray(EXTRA_IDS)?.firstOrNull()
                val imageUri = inputData.getString(EXTRA_IMAGE_URI)
                uploadProfileImage(collectionId, objectId, imageUri)
            }

            WORK_ID_REMOVE_RELATIONSHIP -> {
                val collectionId = inputData.getString(EXTRA_COLLECTION_ID)
                    ?: return@doWork Result.failure()
                val ids = inputData.getStringArray(EXTRA_IDS)
                    ?: return@doWork Result.failure()
                val externalKey = inputData.getString(EXTRA_EXTERNAL_KEY)
                    ?: return@doWork Result.failure()
                deleteObjectRelationship(collectionId, ids, externalKey)
            }

            else -> {
                // An unknown or absent work id is treated as nothing to do and reported as
                // success, so WorkManager does not retry it.
                Result.success()
            }
        }
    }

    /**
     * The error component alone decides the outcome, and the first component of the repository
     * result is ignored.
     */
    private suspend fun deleteNotes(ids: Array<String>): Result {
        val (_, e) = withContext(appDispatchers.io) {
            notesRepository.deleteNotes(ids.toList())
        }

        return if (e != null) {
            Result.failure()
        } else {
            Result.success()
        }
    }

    /**
     * Follows the same pattern as deleteNotes, passing the ids as a list to the task repository.
     */
    private suspend fun cancelTasks(taskIds: Array<String>): Result {
        val (_, e) = withContext(appDispatchers.io) {
            tasksRepository.cancelTasks(taskIds.toList())
        }

        return if (e != null) {
            Result.failure()
        } else {
            Result.success()
        }
    }

    /**
     * data holds the leftover input extras from doWork, so a key such as EXTRA_OUTCOME_ID reaches
     * the repository as a plain map entry if the caller set it.
     */
    private suspend fun completeTasks(taskIds: Array<String>, data: Map<String, String?>): Result {
        val (_, e) = withContext(appDispatchers.io) {
            tasksRepository.completeTasks(taskIds.toList(), data)
        }

        return if (e != null) {
            Result.failure()
        } else {
            Result.success()
        }
    }

    private suspend fun reopenTasks(taskIds: Array<String>): Result {
        val (_, e) = withContext(appDispatchers.io) {
            tasksRepository.reopenTasks(taskIds.toList())
        }

        return if (e != null) {
            Result.failure()
        } else {
            Result.success()
        }
    }

    /**
     * Every listed task is given the same assignee id.
     */
    private suspend fun reassignTasks(taskIds: Array<String>, assigneeId: String): Result {
        val (_, e) = withContext(appDispatchers.io) {
            tasksRepository.reassignTasks(taskIds.toList(), assigneeId)
        }

        return if (e != null) {
            Result.failure()
        } else {
            Result.success()
        }
    }

    private suspend fun rescheduleTasks(taskIds: Array<String>, epochTime: String): Result {
        // The string is parsed as whole seconds since the epoch, not milliseconds, and turned into
        // a date-time in the device's default time zone before it goes to the repository. For
        // example, "3600" becomes the instant one hour after the epoch, expressed in local time.
        val date = ZonedDateTime.ofInstant(
            Instant.ofEpochSecond(epochTime.toLong()),
            ZoneId.systemDefault()
        )

        val (_, e) = withContext(appDispatchers.io) {
            tasksRepository.rescheduleTasks(taskIds.toList(), date)
        }

        return if (e != null) {
            Result.failure()
        } else {
            Result.success()
        }
    }

    /**
     * The parameters are nullable because doWork forwards them unchecked. Any null fails the work
     * without touching the repository.
     */
    private suspend fun uploadProfileImage(
        collectionId: String?,
        objectId: String?,
        imageUri: String?
    ): Result {
        if (collectionId == null || objectId == null || imageUri == null) {
            return Result.failure()
        }

        val (_, e) = withContext(appDispatchers.io) {
            // The URI string is parsed and opened through the application context's content
            // resolver rather than the file system directly.
            val inputStream: InputStream? = applicationContext.contentResolver
                .openInputStream(Uri.parse(imageUri))

            // use closes the stream after readBytes, and the whole image is held in memory as one
            // byte array before upload.
            objectsRepository.uploadProfileImage(collectionId, objectId, inputStream!!.use { it.readBytes() })
        }

        return if (e != null) {
            Result.failure()
        } else {
            Result.success()
        }
    }

    /**
     * Deletes the given object ids within the single collection named by collectionId.
     */
    private suspend fun deleteObjects(collectionId: String, ids: Array<String>): Result {
        val (_, e) = withContext(appDispatchers.io) {
            objectsRepository.deleteObjects(collectionId, ids.toList())
        }

        return if (e != null) {
            Result.failure()
        } else {
            Result.success()
        }
    }

    /**
     * externalKey names the field to overwrite, and the same value is written to that field on
     * every listed object.
     */
    private suspend fun deleteObjectRelationship(
        collectionId: String,
        ids: Array<String>,
        externalKey: String
    ): Result {
        // The relationship is removed by setting the linking field to "0"
        val (_, e) = withContext(appDispatchers.io) {
            objectsRepository.updateObjectsField(collectionId, ids.toList(), externalKey, "0")
        }

        return if (e != null) {
            Result.failure()
        } else {
            Result.success()
        }
    }

    /**
     * Work ids are the values stored under EXTRA_WORK_ID to select a branch in doWork, and the
     * EXTRA_ keys name the input data entries each branch reads. Each work id is a distinct
     * string, so a single lookup selects exactly one operation.
     */
    companion object {
        const val WORK_ID_RESCHEDULE_TASKS = "Jalrodex:RESCHEDULE_TASK"
        const val WORK_ID_REOPEN_TASKS = "Jalrodex:REOPEN_TASK"
        const val WORK_ID_REASSIGN_TASKS = "Jalrodex:REASSIGN_TASK"
        const val WORK_ID_COMPLETE_TASK = "Jalrodex:COMPLETE_TASK"
        const val WORK_ID_CANCEL_TASKS = "Jalrodex:CANCEL_TASK"
        const val WORK_ID_DELETE_OBJECT = "Jalrodex:DELETE_OBJECT"
        const val WORK_ID_DELETE_NOTES = "Jalrodex:DELETE_NOTES"
        const val WORK_ID_REMOVE_RELATIONSHIP = "Jalrodex:REMOVE_RELATIONSHIP"
        const val WORK_ID_UPLOAD_PROFILE_IMAGE = "Jalrodex:UPLOAD_PROFILE_IMAGE"
        const val EXTRA_WORK_ID = "Jalrodex:WORK_ID"
        const val EXTRA_IDS = "Jalrodex:IDS"
        const val EXTRA_COLLECTION_ID = "Jalrodex:COLLECTION_ID"
        const val EXTRA_ASSIGNEE_ID = "Jalrodex:ASSIGNEE_ID"
        const val EXTRA_OUTCOME_ID = "Jalrodex:OUTCOME_ID"
        const val EXTRA_EPOCH_TIME = "Jalrodex:EPOCH_TIME"
        const val EXTRA_IMAGE_URI = "Jalrodex:IMAGE_URI"
        const val EXTRA_EXTERNAL_KEY = "Jalrodex:EXTERNAL_KEY"
    }
}
