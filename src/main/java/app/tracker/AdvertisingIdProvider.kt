/*
 * Reads the advertising id and limit-ad-tracking flag by binding to the identifier service in the
 * GOOGLE_GMS_PACKAGE app and sending raw Binder transactions to it. getAdvertisingInfo checks the
 * thread and that GOOGLE_PLAY_PACKAGE is installed, then binds with an AdServiceConnection. It
 * blocks in awaitBinder until onServiceConnected passes the binder through a one-slot queue, then
 * queries it through AdInterfaceProxy and unbinds. Every failure path returns null.
 */
package app.tracker

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.IInterface
import android.os.Looper
import android.os.Parcel
import java.util.concurrent.LinkedBlockingQueue

object AdvertisingIdProvider {
    private val TAG = AdvertisingIdProvider::class.java.simpleName

    private const val GOOGLE_GMS_PACKAGE = "com.google.android.gms"
    private const val GOOGLE_PLAY_PACKAGE = "com.android.vending"
    private const val GOOGLE_GMS_INTENT = GOOGLE_GMS_PACKAGE + ".ads.identifier.service.START"
    private const val GOOGLE_GMS_AD_INTERFACE =
        GOOGLE_GMS_PACKAGE + ".ads.identifier.internal.IAdvertisingIdService"

    class AdInfo internal constructor(
        val id: String,
        private val limitAdTrackingEnabled: Boolean
    )

    fun getAdvertisingInfo(context: Context?): AdInfo? {
        if (context == null) {
            return null
        }

        /**
         * awaitBinder blocks until the connection callback arrives, and that callback is delivered
         * on the main thread, so waiting there would never end.
         */
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw IllegalStateException("Cannot be called from the main thread");
        }

        try {
            // Used only as a presence check: a missing package throws, which ends the lookup with
            // null.
            context.packageManager.getPackageInfo(GOOGLE_PLAY_PACKAGE, 0)
        } catch (e: Exception) {
            TrackerLog.error(TAG, GOOGLE_PLAY_PACKAGE + " is not exist. " + e.message)
            return null
        }

        val adInterface = AdServiceConnection()
        val intent = Intent(GOOGLE_GMS_INTENT).apply { setPackage(GOOGLE_GMS_PACKAGE) }

        try {
            // A false result means no connection will come, so the wait is skipped; exceptions
            // from binding, waiting or the transactions are swallowed and also lead to null.
            if (context.bindService(intent, adInterface, Context.BIND_AUTO_CREATE)) {
                try {
                    val proxy = AdInterfaceProxy(adInterface.awaitBinder())
                    // The adId getter runs twice here, each time a separate transaction on the
                    // same binder, before the unbind in finally.
                    return AdInfo(if (proxy.adId != "00000000-0000-0000-0000-000000000000") proxy.adId else "", proxy.isLimitAdTrackingEnabled())
                } finally {
                    context.unbindService(adInterface)
                }
            }
        } catch (e: Exception) {
            // empty
        }

        return null
    }

    @JvmStatic
    fun getAdInterfaceName(): String = GOOGLE_GMS_AD_INTERFACE

    private class AdServiceConnection :
        ServiceConnection {

        /**
         * Holds at most one binder; take in awaitBinder blocks without a timeout until put
         * supplies it.
         */
        private val queue = LinkedBlockingQueue<IBinder>(1)
        private var connected = false

        fun awaitBinder(): IBinder {
            if (connected) {
                throw IllegalStateException()
            }
            connected = true
            return queue.take()
        }

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            try {
                queue.put(service)
            } catch (e: InterruptedException) {
                // empty
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
        }
    }

    private class AdInterfaceProxy(private val binder: IBinder) : IInterface {
        override fun asBinder(): IBinder = binder

        /**
         * readException rethrows a remote failure before anything is read; a null reply string
         * becomes the text "null" through toString.
         */
        val adId: String
            get() {
                val data = Parcel.obtain()
                val reply = Parcel.obtain()
                try {
                    data.writeInterfaceToken(GOOGLE_GMS_AD_INTERFACE)
                    binder.transact(1, data, reply, 0)
                    reply.readException()

                    return reply.readString().toString()
                } finally {
                    // Parcels are recycled even when transact or readException throws.
                    reply.recycle()
                    data.recycle()
                }
            }

        fun isLimitAdTrackingEnabled(): Boolean {
            val data = Parcel.obtain()
            val reply = Parcel.obtain()
            try {
                data.writeInterfaceToken(GOOGLE_GMS_AD_INTERFACE)
                data.writeInt(1)
                binder.transact(2, data, reply, 0)
                reply.readException()

                return reply.readInt() != 0
            } finally {
                reply.recycle()
                data.recycle()
            }
        }
    }
}
