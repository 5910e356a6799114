/*
 * Builds one of many unrelated values chosen by index, acting as a no-argument function object.
 * Each call runs the chosen branch again and keeps no result in this class. Index 0 sizes and
 * builds a Coil disk cache in the system temp directory. Indexes 9 and 10 look up SQLite methods
 * by reflection and give null on failure. Other branches return view-model plumbing, JSON
 * serializer descriptors, empty service lists, data stores or analytics objects, and one always
 * throws.
 */
@file:OptIn(coil3.annotation.InternalCoilApi::class)

package app.storage

import analytics.Analytics
import analytics.AnalyticsEvents
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteTransactionListener
import android.os.CancellationSignal
import android.os.StatFs
import androidx.lifecycle.ViewModelStore
import app.json.serializer.JsonArraySerializer
import app.json.serializer.JsonLiteralSerializer
import app.json.serializer.JsonNullSerializer
import app.json.serializer.JsonObjectSerializer
import app.json.serializer.JsonPrimitiveSerializer
import app.sqlite.SqliteDatabaseWrapper
import com.fenvinia.sensor.ui.screen.history.reportDetails.HistoryReportDetailsActivity
import com.fenvinia.sensor.ui.screen.measurement.MeasurementActivity
import com.quanoria.android.apps.lifecycle.manager.lib.android.LifecycleManagerImpl
import com.quanoria.android.apps.recommendation.lib.android.more.MoreRecommendations
import datastore.DataStoreProvider
import logging.HaloLogger
import okio.FileSystem
import premium.PremiumClickAction
import savedstate.HandlesViewModel
import viewmodel.creation.InitializerViewModelFactoryBuilder
import java.util.Arrays
import java.util.ServiceConfigurationError
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Computes one of several lazily created values, selected by [index].
 */
class LazySingletonFactory(val index: Int) : () -> Any? {

  override fun invoke(): Any? = when (index) {
    0 -> {
      val fileSystem = FileSystem.SYSTEM
      val context = EmptyCoroutineContext
      val directory = FileSystem.SYSTEM_TEMPORARY_DIRECTORY / "coil3_disk_cache"
      // 10485760 bytes is the fallback size, kept when creating the directory or reading StatFs
      // throws.
      var maxSize = 10485760L
      try {
        val file = directory.toFile()
        file.mkdir()
        // For a 4 GiB volume, 0.02 × 4294967296 gives 85899345 bytes, inside the range and used as
        // is.
        val stats = StatFs(file.absolutePath)
        // 2% of the volume, kept between 10 MB and 250 MB.
        maxSize = (0.02 * (stats.blockSizeLong * stats.blockCountLong)).toLong()
          .coerceIn(10485760L, 262144000L)
      } catch (e: Exception) {
      }
      coil3.disk.DiskCache.Builder().directory(directory).fileSystem(fileSystem)
        .cleanupCoroutineContext(context).maxSizeBytes(maxSize).build()
    }
    1 -> {
      // The field is read and its value dropped; the branch yields Unit.
      HistoryReportDetailsActivity.defaultIndex
      Unit
    }
    2 -> ViewModelStore()
    3 -> InitializerViewModelFactoryBuilder(0).apply {
      // A builder with capacity argument 0 gets a default-sized map, and this single initializer
      // is registered before build.
      addInitializer(HandlesViewModel::class, PremiumClickAction(11) as (viewmodel.creation.CreationExtras) -> androidx.lifecycle.ViewModel)
    }.build()
    4 -> JsonPrimitiveSerializer.descriptor
    5 -> JsonNullSerializer.descriptor
    6 -> JsonLiteralSerializer.descriptor
    7 -> JsonObjectSerializer.descriptor
    8 -> JsonArraySerializer.descriptor
    9 -> try {
      // Any failure, including a missing method on this platform, yields null.
      val declaredMethod = SQLiteDatabase::class.java.getDeclaredMethod("getThreadSession")
      declaredMethod.isAccessible = true
      declaredMethod
    } catch (e: Throwable) {
      null
    }
    10 -> try {
      // The lookup runs on the return type of the thread-session method; if that method is null,
      // the result is null.
      SqliteDatabaseWrapper.threadSessionMethod.value?.returnType?.getDeclaredMethod(
        "beginTransaction",
        Int::class.java,
        SQLiteTransactionListener::class.java,
        Int::class.java,
        CancellationSignal::class.java
      )
    } catch (e: Throwable) {
      null
    }
    11 -> true
    12 -> {
      val iterator = try {
        // The array is empty, so the branch returns an empty list.
        Arrays.asList(*arrayOf<coil3.util.FetcherServiceLoaderTarget<*>>()).iterator()
      } catch (e: Throwable) {
        throw ServiceConfigurationError(e.message, e)
      }
      iterator.asSequence().toList()
    }
    13 -> {
      val iterator = try {
        Arrays.asList(*arrayOf<coil3.util.DecoderServiceLoaderTarget>()).iterator()
      } catch (e: Throwable) {
        throw ServiceConfigurationError(e.message, e)
      }
      iterator.asSequence().toList()
    }
    14 -> Unit
    15 -> {
      MeasurementActivity.defaultIndex
      Unit
    }
    16 -> MoreRecommendations()
    17 -> {
      // Throws IllegalArgumentException when no lifecycle manager instance is set.
      val lifecycleManager = requireNotNull(LifecycleManagerImpl.instance)
      DataStoreProvider.getDataStore(lifecycleManager.context, "billing-lib-android3")
    }
    18 -> {
      AnalyticsEvents
      // Both event names are registered before the shared instance is returned.
      Analytics.instance.register("SubscriptionPurchased")
      Analytics.instance.register("SubscriptionPurchaseId")
      Analytics.instance
    }
    // Index 19 always throws IllegalStateException with this message.
    19 -> error("CompositionLocal LocalLifecycleOwner not present")
    else -> HaloLogger()
  }
}
