// Stand-in for ObservableBleManager of Nordic's ble-livedata (not served by any registry here):
// the base type of the app's GATT managers, on top of the served no.nordicsemi.android:ble
// 2.2.0-beta03. Callers observe the connection through the inherited (final)
// setConnectionObserver, so this class adds no state of its own.
package no.nordicsemi.android.ble.livedata

import android.content.Context
import android.os.Handler
import no.nordicsemi.android.ble.BleManager

abstract class ObservableBleManager : BleManager {

    /**
     * Connection events are delivered on the main thread.
     */
    constructor(context: Context) : super(context)

    /**
     * Connection events are delivered on the given handler's thread.
     */
    constructor(context: Context, handler: Handler) : super(context, handler)
}
