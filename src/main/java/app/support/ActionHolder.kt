/*
 * Wraps one value whose type depends on an integer kind, and serves many unrelated interface
 * callbacks by casting that value to whatever type each method needs. Each secondary constructor
 * picks a kind and builds the backing value: a preference store, fling calculator, arc table,
 * container, executor or spring spec. Every later method assumes that type, so calling a method
 * that doesn't match how the holder was built throws a ClassCastException. The value is mutable
 * and shared by all members, and produceChanges, removeAll, put and addHeader change the backing
 * container in place. A synchronized companion keeps one process-wide instance built from the
 * application context.
 */
package app.support

import android.content.Context
import android.content.res.Resources
import android.graphics.Region
import android.os.Build
import android.os.Parcel
import android.os.SystemClock
import android.text.TextUtils
import android.text.method.KeyListener
import android.text.method.NumberKeyListener
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.view.autofill.AutofillManager

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import animation.AnimationVector
import animation.Animations
import animation.Arc
import animation.FloatAnimationSpec
import animation.FloatDecayAnimationSpec
import animation.FloatSpringSpec
import animation.VectorizedAnimationSpec

import arrays.ContainerHelpers

import auth.AuthClient
import auth.AuthServiceProxy

import authcallback.AuthResultCallback

import authrequest.AuthRequest

import collection.LongSparseArray
import collection.SparseArrayMarkers

import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.identitycredentials.GetCredentialRequest

import common.Facade

import compat.AnimatedVectorDrawable

import component.ComponentConfig

import credentials.CredentialCallback
import credentials.CredentialClient
import credentials.CredentialServiceProxy

import dependency.DependencyProvider

import emoji.EmojiCompat
import emoji.EmojiMetadata
import emoji.EmojiProcessCallback

import emojiwidget.BasicAuthenticator
import emojiwidget.EmojiKeyListener

import fling.FlingCalculator
import fling.FlingConstants
import fling.FlingFriction
import fling.FlingSpline

import fragment.DialogFragment

import gmsapi.RemoteCall

import gmsservice.ApiClient
import gmsservice.ParcelHelper
import gmsservice.ResultCallback
import gmsservice.ServiceProxy

import graphics.Color
import graphics.ColorProducer

import http.Headers

import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import json.JsonElement
import json.JsonObject

import kotlin.concurrent.withLock

import menu.CascadingMenuInfo
import menu.CascadingMenuPopup
import menu.MenuBuilder
import menu.MenuItemImpl
import menu.MenuPresenterCallback
import menu.SubMenuBuilder
import menu.SubMenuHoverRunnable

import node.NodeHelpers

import org.json.JSONException

import platform.PositionCalculator

import pointer.PointerInputChange
import pointer.PointerInputData
import pointer.PointerInputEventData

import requests.ApiRequest

import ripple.ContentColorLocals
import ripple.RippleConfiguration
import ripple.RippleLocals
import ripple.RippleNode

import si.velmelio.app.MainActivity
import si.velmelio.app.R

import springs.SpringAnimations

import tasks.TaskCompletionSource

import threads.WorkerThreadFactory

import unit.Density

import util.Preconditions

import vectorized.VectorizedFloatAnimationSpec

import widget.ActionMenuPresenter
import widget.AppCompatEditText
import widget.MenuItemHoverListener
import widget.PopupCallback

/**
 * kind is read only by accept to choose a remote call; everywhere else it just records which
 * constructor ran, and value holds the object that every method casts.
 */
open class ActionHolder(
    open val kind: Int,
    open var value: Any?,
) : RemoteCall,
    MenuItemHoverListener,
    MenuPresenterCallback,
    PopupCallback,
    EmojiProcessCallback,
    Observer<LifecycleOwner?>,
    FloatDecayAnimationSpec,
    Animations,
    VectorizedAnimationSpec,
    ColorProducer {

    /**
     * The dependency provider becomes the value under the given kind; the config argument is not
     * stored.
     */
    constructor(config: ComponentConfig, dependency: DependencyProvider, kind: Int) : this(kind, dependency)

    /**
     * The SharedPreferenceStore becomes the value. The default account id is read, and then the
     * options saved under a key built from that id. A JSONException while parsing those options is
     * swallowed, and the constructor keeps no parsed result.
     */
    constructor(context: Context) : this(0, SharedPreferenceStore.getInstance(context)) {
        val store = value as SharedPreferenceStore
        store.getSavedDefaultAccount()
        val accountId = store.getFromStore("defaultGoogleSignInAccount")
        if (!TextUtils.isEmpty(accountId)) {
            val optionsJson = store.getFromStore(SharedPreferenceStore.storeKey("googleSignInOptions", accountId))
            if (optionsJson != null) {
                try {
                    GoogleSignInOptions.b(optionsJson)
                } catch (e: JSONException) {
                    // Unreadable stored options are ignored.
                }
            }
        }
    }

    /**
     * Kind 21 holds a FlingCalculator with platform friction at this density. It backs the Float
     * overloads getDurationNanos, getTargetValue, getValueFromNanos and getVelocityFromNanos.
     */
    constructor(density: Density) : this(21, FlingCalculator(FlingFriction.PLATFORM, density))

    /**
     * Kind 23 builds one Arc array per interval between consecutive time points, so n time points
     * give n-1 intervals. Rows json[i] and json[i+1] hold the start and end coordinates of
     * interval i as x,y pairs. intArray needs at least n-1 entries and json at least n rows.
     */
    constructor(intArray: IntArray, timePoints: FloatArray, json: Array<FloatArray>) : this(23, null) {
        val floats = timePoints.size - 1
        val depths = arrayOfNulls<Array<Arc?>>(floats)
        var lastMode = 1
        var curveType = 1
        for (curve in 0 until floats) {
            // Mode 3 alternates between modes 1 and 2; unknown modes keep the previous one.
            when (intArray[curve]) {
                // Mode 0 sets curve type 3 without touching lastMode, so a later mode 3 still
                // alternates from the last explicit 1 or 2.
                0 -> curveType = 3
                1 -> {
                    lastMode = 1
                    curveType = lastMode
                }
                2 -> {
                    lastMode = 2
                    curveType = lastMode
                }
                3 -> {
                    // Starting from lastMode 1, a run of mode 3 entries yields 2, 1, 2. After an
                    // explicit 2, the next mode 3 yields 1.
                    lastMode = if (lastMode != 1) 1 else 2
                    curveType = lastMode
                }
                4 -> curveType = 4
                5 -> curveType = 5
            }
            val start = json[curve]
            val end = json[curve + 1]
            val startTime = timePoints[curve]
            val endTime = timePoints[curve + 1]
            val curvePrim = start.size / 2
            // count is size/2, plus one when size is odd. A row of 4 floats gives 2 arcs, built
            // from indices 0,1 and 2,3.
            val count = start.size % 2 + curvePrim
            val arcs = arrayOfNulls<Arc>(count)
            for (index in 0 until count) {
                val offset = index * 2
                arcs[index] = Arc(curveType, startTime, endTime, start[offset], start[offset + 1], end[offset], end[offset + 1])
            }
            depths[curve] = arcs
        }
        // Replaces the null passed to the primary constructor with the per-interval arc table.
        value = depths
    }

    /**
     * Kind 16 holds a Facade over the edit text. Any other kind holds a nested kind-16 holder,
     * which is the shape setEnabled reads through value.value.
     */
    constructor(editText: AppCompatEditText, kind: Int) : this(
        kind,
        when (kind) {
            16 -> Facade(editText)
            else -> ActionHolder(editText, 16)
        },
    )

    // The kind decides which container backs this holder.
    constructor(kind: Int) : this(
        kind,
        when (kind) {
            // Kind 5 is the insertion-ordered map that put fills and buildHeaders wraps.
            5 -> LinkedHashMap<String?, JsonElement>()
            6 -> null
            // Kind 14 is the flat name/value list used by addHeader, removeAll and
            // buildHeaderArray. The 20 is only its starting capacity.
            14 -> ArrayList<String>(20)
            19 -> LinkedHashSet<Any?>()
            22 -> Region()
            else -> LongSparseArray(null)
        },
    )

    /**
     * Kind 17 uses an executor with no core threads and no upper bound. Each task handed over the
     * SynchronousQueue runs at once, on an idle thread or a new one, and idle threads end after 60
     * seconds.
     */
    constructor(threadFactory: WorkerThreadFactory) : this(
        17,
        ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, TimeUnit.SECONDS, SynchronousQueue(), threadFactory),
    )

    /**
     * Kind 25 is a vectorized spring used by the AnimationVector overloads. Without a visibility
     * threshold, the per-dimension source is a nested kind-24 holder whose get returns the same
     * FloatSpringSpec for every index.
     */
    constructor(dampingRatio: Float, stiffness: Float, visibilityThreshold: AnimationVector?) : this(
        25,
        VectorizedFloatAnimationSpec(
            if (visibilityThreshold != null) {
                SpringAnimations(dampingRatio, stiffness, visibilityThreshold)
            } else {
                ActionHolder(dampingRatio, stiffness)
            },
        ),
    )

    /**
     * Kind 24 wraps a single FloatSpringSpec, which get hands out for every index.
     */
    constructor(dampingRatio: Float, stiffness: Float) : this(24, FloatSpringSpec(dampingRatio, stiffness, 0.01f))

    /**
     * Turns one pointer event into PointerInputChange entries keyed by pointer id, pairing each
     * pointer's current sample with the one remembered from the previous call. The value must be
     * the default LongSparseArray, and it is updated so that only pointers still down remain in
     * it. Returns a kind-3 Facade holding the changes and the original event.
     */
    fun produceChanges(event: Facade, positionCalculator: PositionCalculator): Facade {
        val previousData = value as LongSparseArray
        val pointers = event.data as List<*>
        val changes = LongSparseArray(pointers.size)
        val size = pointers.size
        for (index in 0 until size) {
            val pointer = pointers[index] as PointerInputEventData
            val id = pointer.id
            // Searches the sorted key array directly, so a slot that an earlier remove marked
            // DELETED counts as absent rather than as data.
            val slot = ContainerHelpers.binarySearch(previousData.keys, previousData.size, id)
            var stored: Any? = null
            if (slot >= 0) {
                stored = previousData.values[slot]
                if (stored === SparseArrayMarkers.DELETED) {
                    stored = null
                }
            }
            val previous = stored as PointerInputData?
            val previousTime: Long
            val previousPosition: Long
            val previousDown: Boolean
            // For a pointer seen for the first time, its current time and position serve as the
            // previous ones and previousDown is false. A first sample that is down therefore reads
            // as a press with no movement.
            if (previous == null) {
                previousTime = pointer.uptime
                previousPosition = pointer.position
                previousDown = false
            } else {
                previousTime = previous.uptime
                previousDown = previous.down
                // The remembered position is in screen coordinates, so it is mapped into the
                // current local frame to share a coordinate space with pointer.position.
                previousPosition = positionCalculator.screenToLocal(previous.positionOnScreen)
            }
            val changeId = pointer.id
            changes.put(
                changeId,
                PointerInputChange(
                    changeId,
                    pointer.uptime,
                    pointer.position,
                    pointer.down,
                    pointer.pressure,
                    previousTime,
                    previousPosition,
                    previousDown,
                    pointer.type,
                    pointer.historical,
                    pointer.scrollDelta,
                    pointer.originalEventPosition,
                ),
            )
            val down = pointer.down
            // Only pointers that are down are remembered. On release the id is removed, so that
            // id's next sample goes through the first-seen branch above.
            if (down) {
                previousData.put(id, PointerInputData(pointer.uptime, pointer.positionOnScreen, down))
            } else {
                previousData.remove(id)
            }
        }
        return Facade(3, changes, event)
    }

    /**
     * Returns the element previously stored under the key, or null if there was none.
     */
    fun put(element: JsonElement, key: String?): JsonElement? {
        return (value as LinkedHashMap<String?, JsonElement>).put(key, element)
    }

    /**
     * Names sit at even indices and values at odd ones. On a case-insensitive match, both entries
     * are removed and i steps back 2, so the following +2 re-checks the pair that slid into slot
     * i. Example: [a,1,b,2,A,3] with name a ends as [b,2].
     */
    fun removeAll(name: String) {
        val namesAndValues = value as ArrayList<String>
        var i = 0
        while (i < namesAndValues.size) {
            if (name.equals(namesAndValues[i], ignoreCase = true)) {
                namesAndValues.removeAt(i)
                namesAndValues.removeAt(i)
                i -= 2
            }
            i += 2
        }
    }

    /**
     * Expects the nesting built by the AppCompatEditText constructor with a kind other than 16.
     * Does nothing if the flag already matches. Otherwise a pending init callback is first removed
     * from EmojiCompat under its write lock, the flag is stored, and enabling restarts processing
     * with EmojiCompat's current load state.
     */
    fun setEnabled(enabled: Boolean) {
        val token = ((value as ActionHolder).value as Facade).network as BasicAuthenticator
        if (token.enabled != enabled) {
            if (token.token != null) {
                val emojiCompat = EmojiCompat.get()
                val callback = token.token
                Preconditions.checkNotNull(callback, "initCallback cannot be null")
                val initLock = emojiCompat.initLock
                initLock.writeLock().lock()
                try {
                    emojiCompat.initCallbacks.remove(callback)
                } finally {
                    initLock.writeLock().unlock()
                }
            }
            token.enabled = enabled
            if (enabled) {
                BasicAuthenticator.start(token.editText, EmojiCompat.get().loadState())
            }
        }
    }

    /**
     * Switches the activity to the theme named by postSplashScreenTheme. A resource id of 0 means
     * no theme was resolved, so nothing is applied.
     */
    fun applySplashTheme(theme: Resources.Theme, outValue: TypedValue) {
        if (theme.resolveAttribute(R.attr.postSplashScreenTheme, outValue, true)) {
            val themeId = outValue.resourceId
            if (themeId != 0) {
                (value as MainActivity).setTheme(themeId)
            }
        }
    }

    /**
     * Holds both this holder's monitor and the store's prefsLock. apply() clears the in-memory
     * preferences at once and writes to disk in the background.
     */
    @Synchronized
    fun clearPreferences() {
        val db = (value as SharedPreferenceStore)
        db.prefsLock.withLock {
            db.prefs.edit().clear().apply()
        }
    }

    override fun isInfinite(): Boolean {
        return false
    }

    /**
     * Kinds 3 and 6 build the Binder transaction by hand: interface token, callback binder, a 1
     * that marks a non-null parcelable, then the request. Transaction code 1 is sent without the
     * oneway flag, so the call waits for the reply, and readException rethrows any exception the
     * service reported. Both parcels are recycled in finally, even when transact throws. Every
     * other kind sends an ApiRequest through ServiceProxy. In each case the callback wraps the
     * TaskCompletionSource passed in as source.
     */
    override fun accept(client: Any?, source: Any?) {
        when (kind) {
            3 -> {
                val authClient = client as AuthClient
                val completionSource = source as TaskCompletionSource
                val callback = AuthResultCallback(completionSource)
                val service = authClient.service as AuthServiceProxy
                val request = value as AuthRequest
                val data = Parcel.obtain()
                data.writeInterfaceToken(service.descriptor)
                data.writeStrongBinder(callback)
                data.writeInt(1)
                request.writeToParcel(data, 0)
                val reply = Parcel.obtain()
                try {
                    service.remote.transact(1, data, reply, 0)
                    reply.readException()
                } finally {
                    data.recycle()
                    reply.recycle()
                }
            }
            6 -> {
                val request = value as GetCredentialRequest
                val credentialClient = client as CredentialClient
                val completionSource = source as TaskCompletionSource
                val callback = CredentialCallback(completionSource)
                val service = credentialClient.service as CredentialServiceProxy
                val data = Parcel.obtain()
                data.writeInterfaceToken("com.google.android.gms.identitycredentials.internal.IIdentityCredentialService")
                data.writeStrongBinder(callback)
                data.writeInt(1)
                request.writeToParcel(data, 0)
                val reply = Parcel.obtain()
                try {
                    service.remote.transact(1, data, reply, 0)
                    reply.readException()
                } finally {
                    data.recycle()
                    reply.recycle()
                }
            }
            else -> {
                val apiClient = client as ApiClient
                val completionSource = source as TaskCompletionSource
                val callback = ResultCallback(completionSource, 1)
                val service = apiClient.service as ServiceProxy
                val request = value as ApiRequest
                val data = service.obtainData()
                data.writeStrongBinder(callback)
                ParcelHelper.writeTypedObject(data, request)
                service.transact(data, 1)
            }
        }
    }

    /**
     * Forwards to the kind-25 VectorizedFloatAnimationSpec, as do the other AnimationVector
     * overloads below.
     */
    override fun getDurationNanos(
        initialValue: AnimationVector,
        targetValue: AnimationVector,
        initialVelocity: AnimationVector,
    ): Long {
        return (value as VectorizedFloatAnimationSpec).getDurationNanos(initialValue, targetValue, initialVelocity)
    }

    /**
     * Closing a submenu first closes its whole root menu, then the event is forwarded to the
     * presenter's callback if one is set.
     */
    override fun onCloseMenu(menu: MenuBuilder, allMenusAreClosing: Boolean) {
        if (menu is SubMenuBuilder) {
            menu.parentMenu.getRootMenu().close(false)
        }
        val callback = (value as ActionMenuPresenter).callback
        if (callback != null) {
            callback.onCloseMenu(menu, allMenusAreClosing)
        }
    }

    /**
     * Cancels every pending hover runnable, then looks for the hovered menu among the showing
     * ones. If it isn't showing, nothing is posted. Otherwise a SubMenuHoverRunnable carrying the
     * next menu in the stack, or null when the hovered menu is last, runs 200 ms later with the
     * menu as its token.
     */
    override fun onItemHoverEnter(menu: MenuBuilder, item: MenuItemImpl) {
        val popup = value as CascadingMenuPopup
        val handler = popup.subMenuHoverHandler
        handler.removeCallbacksAndMessages(null)
        val showingMenus = popup.showingMenus
        val size = showingMenus.size
        var menuIndex = 0
        while (true) {
            if (menuIndex >= size) {
                menuIndex = -1
                break
            }
            if (menu === (showingMenus[menuIndex] as CascadingMenuInfo).menu) {
                break
            }
            menuIndex++
        }
        if (menuIndex == -1) {
            return
        }
        menuIndex++
        val nextInfo = if (menuIndex < showingMenus.size) showingMenus[menuIndex] as CascadingMenuInfo else null
        handler.postAtTime(SubMenuHoverRunnable(this, nextInfo, item, menu), menu, SystemClock.uptimeMillis() + 200L)
    }

    /**
     * The holder itself is the result.
     */
    override fun getResult(): Any {
        return this
    }

    override fun produceColor(): Long {
        val node = value as RippleNode
        val userColor = node.color.produceColor()
        // 16L marks an unspecified color; fall back to the configured one, then the content color.
        if (userColor != 16L) {
            return userColor
        }
        val configuration = NodeHelpers.currentValueOf(node, RippleLocals.LocalRippleConfiguration) as RippleConfiguration?
        if (configuration != null) {
            val configuredColor = configuration.color
            if (configuredColor != 16L) {
                return configuredColor
            }
        }
        return (NodeHelpers.currentValueOf(node, ContentColorLocals.LocalContentColor) as Color).value
    }

    /**
     * Removes only runnables posted with this menu as token, which matches the token used in
     * onItemHoverEnter.
     */
    override fun onItemHoverExit(menu: MenuBuilder, item: MenuItem) {
        (value as CascadingMenuPopup).subMenuHoverHandler.removeCallbacksAndMessages(menu)
    }

    /**
     * index is ignored; all dimensions share the one spring spec.
     */
    override operator fun get(index: Int): FloatAnimationSpec {
        return value as FloatSpringSpec
    }

    override fun getValueFromNanos(
        playTimeNanos: Long,
        initialValue: AnimationVector,
        targetValue: AnimationVector,
        initialVelocity: AnimationVector,
    ): AnimationVector {
        return (value as VectorizedFloatAnimationSpec).getValueFromNanos(playTimeNanos, initialValue, targetValue, initialVelocity)
    }

    /**
     * value is the text to match. Only an emoji whose span equals it has its metadata cache bits
     * rewritten. Example: a cacheState of 11 becomes 7. Returning true lets processing continue
     * for non-matching spans.
     */
    override fun handleEmoji(charSequence: CharSequence, start: Int, end: Int, metadata: EmojiMetadata): Boolean {
        if (TextUtils.equals(charSequence.subSequence(start, end), value as String)) {
            // Keeps the two low bits, sets bit 4 and stops processing.
            metadata.cacheState = metadata.cacheState and 3 or 4
            return false
        }
        return true
    }

    override fun getDurationNanos(initialVelocity: Float): Long {
        // The duration in milliseconds is exp(deceleration / (rate - 1)) * 1000, truncated to
        // whole milliseconds before being scaled to nanoseconds.
        return (Math.exp((value as FlingCalculator).getSplineDeceleration(initialVelocity) / (FlingConstants.DECELERATION_RATE - 1.0)) * 1000.0).toLong() * 1000000L
    }

    override fun absVelocityThreshold(): Float {
        return 0.0f
    }

    /**
     * Returns false when the submenu is the presenter's own menu or when no callback is set;
     * otherwise the callback decides.
     */
    override fun onOpenSubMenu(subMenu: MenuBuilder): Boolean {
        val presenter = value as ActionMenuPresenter
        if (subMenu === presenter.menu) {
            return false
        }
        val callback = presenter.callback
        if (callback != null) {
            return callback.onOpenSubMenu(subMenu)
        }
        return false
    }

    /**
     * Distance is friction * physicalCoefficient * exp(rate / (rate - 1) * deceleration), added in
     * the direction of the velocity's sign. A zero velocity gives signum 0, so initialValue is
     * returned unchanged.
     */
    override fun getTargetValue(initialValue: Float, initialVelocity: Float): Float {
        val calculator = value as FlingCalculator
        val deceleration = calculator.getSplineDeceleration(initialVelocity)
        val rate = FlingConstants.DECELERATION_RATE
        val coefficient = calculator.friction * calculator.physicalCoefficient
        val distance = (Math.exp(rate / (rate - 1.0) * deceleration) * coefficient).toFloat()
        return Math.signum(initialVelocity) * distance + initialValue
    }

    override fun getVelocityFromNanos(
        playTimeNanos: Long,
        initialValue: AnimationVector,
        targetValue: AnimationVector,
        initialVelocity: AnimationVector,
    ): AnimationVector {
        return (value as VectorizedFloatAnimationSpec).getVelocityFromNanos(playTimeNanos, initialValue, targetValue, initialVelocity)
    }

    override fun getVelocityFromNanos(initialVelocity: Float, playTimeNanos: Long): Float {
        // Integer division truncates to whole milliseconds; 250,999,999 ns becomes 250 ms.
        val playTimeMillis = playTimeNanos / 1000000L
        val info = (value as FlingCalculator).flingInfo(initialVelocity)
        val duration = info.duration
        // Progress is elapsed milliseconds over the fling duration, or 1 when the duration isn't
        // positive. Multiplying the spline velocity coefficient by distance/duration and by 1000
        // gives units per second.
        val velocityCoefficient = FlingSpline.deceleration(if (duration > 0L) playTimeMillis.toFloat() / duration else 1.0f).velocityCoefficient
        return Math.signum(info.initialVelocity) * velocityCoefficient * info.distance / duration * 1000.0f
    }

    override fun getValueFromNanos(initialValue: Float, initialVelocity: Float, playTimeNanos: Long): Float {
        val playTimeMillis = playTimeNanos / 1000000L
        val info = (value as FlingCalculator).flingInfo(initialVelocity)
        val duration = info.duration
        // 250 ms into a 500 ms fling gives progress 0.5. The position is initialValue plus the
        // signed distance times the spline's distance coefficient at that progress.
        val progress = if (duration > 0L) playTimeMillis.toFloat() / duration else 1.0f
        val distance = info.distance
        return Math.signum(info.initialVelocity) * distance * FlingSpline.deceleration(progress).distanceCoefficient + initialValue
    }

    override fun onChanged(lifecycleOwner: LifecycleOwner?) {
        val fragment = value as DialogFragment
        // A lifecycle owner that appears while the fragment shows a dialog means its view is ready,
        // and the view becomes the dialog's content. A missing view is reported as an error.
        if (lifecycleOwner != null && fragment.showsDialog) {
            val view = fragment.view
            if (view == null) {
                throw IllegalStateException(
                    "Fragment " + fragment +
                        " did not return a View from onCreateView() or this was called before onCreateView()."
                )
            }
            // If the fragment has no dialog, nothing is set.
            fragment.dialog?.setContentView(view)
        }
    }

    override fun getEndVelocity(
        initialValue: AnimationVector,
        targetValue: AnimationVector,
        initialVelocity: AnimationVector,
    ): AnimationVector {
        return (value as VectorizedFloatAnimationSpec).getEndVelocity(initialValue, targetValue, initialVelocity)
    }

    /**
     * The parameter value shadows the property, hence this.value. The name and the trimmed value
     * are appended as two adjacent entries, which keeps the even/odd pairing that removeAll and
     * buildHeaderArray rely on.
     */
    fun addHeader(name: String, value: String) {
        (this.value as java.util.ArrayList<String>).addAll(listOf(name.toString(), value.trim().toString()))
    }

    fun buildHeaders(): JsonObject {
        // Wraps the map filled by put.
        return JsonObject(value as LinkedHashMap<String?, JsonElement>)
    }

    fun buildHeaderArray(): Headers {
        // Produces a flat array in the same alternating name, value order.
        return Headers((value as ArrayList<String>).toTypedArray())
    }

    /**
     * Returns null for null and leaves a NumberKeyListener or an existing EmojiKeyListener
     * unchanged. Any other listener is wrapped once, so repeated calls don't stack wrappers.
     */
    fun wrapKeyListener(listener: KeyListener?): KeyListener? {
        if (listener !is NumberKeyListener) {
            if (listener is EmojiKeyListener) {
                return listener
            }
            if (listener == null) {
                return null
            }
            if (listener is NumberKeyListener) {
                return listener
            }
            return EmojiKeyListener(listener)
        }
        return listener
    }

    /**
     * Resolves the splash attributes in turn into one shared TypedValue. Only the animated icon's
     * result is used here, loaded as an animated vector drawable. The final step reuses the same
     * outValue to resolve postSplashScreenTheme.
     */
    fun applySplashWindowTheme() {
        val outValue = TypedValue()
        val activity: Context = value as MainActivity
        val theme = activity.theme
        theme.resolveAttribute(R.attr.windowSplashScreenBackground, outValue, true)
        if (theme.resolveAttribute(R.attr.windowSplashScreenAnimatedIcon, outValue, true)) {
            AnimatedVectorDrawable.loadDrawable(activity, outValue.resourceId)
        }
        theme.resolveAttribute(R.attr.splashScreenIconSize, outValue, true)
        applySplashTheme(theme, outValue)
    }

    fun notifyVisibility(child: View?, cameraAnimFpsRange: Int, appeared: Boolean) {
        // The notifyViewVisibilityChanged overload with a virtual id exists only from API 27, so
        // older versions skip the call. The !! throws if child is null.
        if (Build.VERSION.SDK_INT >= 27) {
            (value as AutofillManager).notifyViewVisibilityChanged(child!!, cameraAnimFpsRange, appeared)
        }
    }

    companion object {
        /**
         * Set by getInstance; as a public mutable field, it can also be replaced directly.
         */
        @JvmField
        var instance: ActionHolder? = null

        /**
         * Creates the holder lazily from the application context, so no activity is kept alive,
         * and returns the same object afterwards. Creation runs the Context constructor, which
         * reads the saved sign-in data.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): ActionHolder {
            val applicationContext = context.applicationContext
            synchronized(ActionHolder::class.java) {
                var holder = instance
                if (holder == null) {
                    holder = ActionHolder(applicationContext)
                    instance = holder
                }
                return holder
            }
        }
    }
}
