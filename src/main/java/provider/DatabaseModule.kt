/*
 * Builds Room databases: two on-disk DriveDatabase files under different names that share one
 * schema and migration list, and one in-memory InMemoryMemberDatabase. Every call constructs a new
 * instance, so callers must keep the result rather than call again. Each builder registers its own
 * JsonConverter backed by a fresh Gson.
 */
package provider

import android.content.Context
import androidx.room.Room
import com.google.gson.Gson
import com.rennedex.works.drive.database.DatabaseMigrations
import com.rennedex.works.drive.database.DriveDatabase
import com.rennedex.works.drive.database.InMemoryMemberDatabase
import converters.JsonConverter

object DatabaseModule {
    fun provideDriveDatabase(context: Context): DriveDatabase {
        return Room.databaseBuilder(
            context,
            DriveDatabase::class.java,
            "works-drive-database"
        )
            .addTypeConverter(JsonConverter(Gson()))
            .addMigrations(*DatabaseMigrations.migrations)
            .build()
    }

    fun provideInMemoryMemberDatabase(context: Context): InMemoryMemberDatabase {
        // No migrations are added here because the in-memory contents are gone once the instance
        // is closed.
        return Room.inMemoryDatabaseBuilder(context, InMemoryMemberDatabase::class.java)
            .addTypeConverter(JsonConverter(Gson()))
            .build()
    }

    fun provideOfflineDatabase(context: Context): DriveDatabase {
        return Room.databaseBuilder(
            context,
            DriveDatabase::class.java,
            "works-offline-database"
        )
            .addTypeConverter(JsonConverter(Gson()))
            .addMigrations(*DatabaseMigrations.migrations)
            .build()
    }
}
