/*
 * Routes callbacks from several interfaces to app screens and helpers, with the integer kind
 * choosing the branch and target holding the object that branch casts and acts on. Each
 * constructor fixes kind once, while target is set at construction or assigned later through the
 * public field. Every method assumes target has the type its branch expects, so a mismatched kind
 * and target fails with a ClassCastException. onComplete, callNumber, handleView, construct and
 * toString branch on kind, while onCallStateChanged, onCallUpdate and onDataChange cast target to
 * one screen type without checking kind. onDataChange copies remote ad settings into MainActivity
 * and AppSettings, then configures and starts the ad managers from those values.
 */
package app.adapter

import androidx.core.content.ContextCompat
import androidx.core.app.ActivityCompat
import callbacks.ActionCallback
import com.google.gson.JsonIOException
import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.reflect.ReflectionHelper
import helpers.ContactHelper
import settings.AppSettings
import app.calllog.CallLogClickListener
import app.calllog.DialogAction
import databinding.AdContainerBinding
import app.calls.BackPressCallback
import app.calls.DelayedCallTask
import app.contacts2.CallFragment
import app.contacts2.ContactsFragment
import ads.AdManager
import ads.BackAdManager
import ads.BannerManager
import ads.NativeAdManager
import com.belvetia.contactinfoall.helper.AppOpenAdManager
import com.belvetia.contactinfoall.helper.CallHelper
import com.belvetia.contactinfoall.model.AdsData
import com.belvetia.contactinfoall.model.EmergencyContact
import com.belvetia.contactinfoall.service.CallNotificationService
import com.belvetia.contactinfoall.ui.activity.AddEmergencyContactActivity
import com.belvetia.contactinfoall.ui.activity.BlockedNumberActivity
import com.belvetia.contactinfoall.ui.activity.CallDialerActivity
import com.belvetia.contactinfoall.ui.activity.EmergencyContactActivity
import com.belvetia.contactinfoall.ui.activity.LanguageSelectionActivity
import com.belvetia.contactinfoall.ui.activity.MainActivity
import com.belvetia.contactinfoall.ui.activity.OutgoingCallActivity
import com.belvetia.contactinfoall.ui.activity.SelectContactActivity
import com.belvetia.contactinfoall.ui.activity.ThemeActivity
import com.belvetia.contactinfoall.ui.activity.ViewHistoryActivity
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.MobileAds
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import android.content.ClipData
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.telecom.Call
import android.view.ContentInfo
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.EnumMap

/**
 * One instance serves one role, chosen by kind, so a single object may be registered as a Firebase
 * listener, a Gson object constructor or an action callback depending on how it was built.
 */
class Dispatcher : ActionCallback, ValueEventListener, ObjectConstructor<Any> {

    /**
     * Chooses the branch in every method that switches on it; it is fixed at construction and
     * cannot change afterwards.
     */
    val kind: Int
    /**
     * Public and mutable so callers can attach the target after construction; each method casts it
     * to the type its branch needs.
     */
    @JvmField var target: Any? = null

    /**
     * target stays null here and must be assigned before use.
     */
    constructor(kind: Int, bool: Boolean) { this.kind = kind }
    /**
     * General form used when the caller already has the object the chosen kind will act on.
     */
    constructor(target: Any?, kind: Int) { this.kind = kind; this.target = target }

    /**
     * No kind gets a target here; it stays null for every kind.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            else -> this.target = null
        }
    }
    /**
     * Only the TextView is kept as target; the ConstraintLayout argument is not stored.
     */
    constructor(root: ConstraintLayout, textView: TextView) { this.kind = 3; this.target = textView }

    /**
     * Kind 19 is the only kind that toString formats specially, wrapping the stored ContentInfo.
     */
    constructor(target: ContentInfo) { this.kind = 19; this.target = target }

    /**
     * Only methodInvocation is kept as target; message and iobi are not stored.
     */
    constructor(message: String, methodInvocation: Any?, iobi: Any?) {
        this.kind = 27
        this.target = methodInvocation
    }

    /**
     * Runs the follow-up action for the current kind; most branches either finish a screen reached
     * through a BackPressCallback or start a new activity.
     */
    override fun onComplete() {
        when (kind) {
            // Opens the history screen for the tapped call log entry, passing its number under the
            // key contact_number.
            2 -> {
                val adapter = (target as CallLogClickListener).adapter
                val intent = Intent(adapter.context, ViewHistoryActivity::class.java)
                intent.putExtra("contact_number", (target as CallLogClickListener).item.getNumber())
                (target as CallLogClickListener).adapter.context.startActivity(intent)
            }
            // Syncs each contact's emergency flag with the stored emergency list, then closes the
            // screen; an empty contact list just closes it.
            4 -> {
                val activity = target as AddEmergencyContactActivity
                if (activity.contacts.isEmpty()) {
                    activity.finish()
                } else {
                    // Each contact is compared by id against the current emergency contacts:
                    // flagged and absent means insert, unflagged and present means delete, and the
                    // other two combinations leave the store unchanged.
                    activity.contacts.forEach { contact ->
                        val contactId = contact.id; val name = contact.nameFL; val phone = contact.phoneNumber; val photo = contact.photo; val isEmergency = contact.isEmergency
                        val emergencyContact = EmergencyContact(contactId, name, phone, photo, isEmergency)
                        var exists = false
                        // Linear scan per contact, so the loop costs contacts times
                        // emergencyContacts comparisons.
                        for (contactObj in activity.emergencyContacts) { if (contactObj.contactId == contactId) { exists = true; break } }
                        if (isEmergency && !exists) activity.viewModel.insert(emergencyContact) else if (!isEmergency && exists) activity.viewModel.delete(contactId)
                    }
                    // finish is called after all insert and delete calls have been issued; whether
                    // they have completed by then depends on the view model.
                    activity.finish()
                }
            }
            5 -> ((target as BackPressCallback).activity as BlockedNumberActivity).finish()
            8 -> ((target as BackPressCallback).activity as EmergencyContactActivity).finish()
            // Starts MainActivity from the language screen without finishing the language screen
            // itself.
            9 -> {
                val activity = target as LanguageSelectionActivity
                activity.startActivity(Intent(activity.activityContext, MainActivity::class.java))
            }
            12 -> ((target as BackPressCallback).activity as SelectContactActivity).finish()
            13 -> ((target as BackPressCallback).activity as ThemeActivity).finish()
            else -> {
                // Every kind not listed above reaches this branch, so target must then be a
                // ContactsFragment.
                val fragment = target as ContactsFragment
                fragment.startActivity(Intent(fragment.requireContext(), SelectContactActivity::class.java))
            }
        }
    }


    /**
     * Returns whether the view was handled; kind 16 always reports true, and every other kind uses
     * target as a SwipeDismissBehavior.
     */
    fun handleView(view: View): Boolean {
        if (kind == 16) {
            val nextPage = (view as ViewPager2).currentItem + 1
            return true
        } else {
            (target as SwipeDismissBehavior<View>).run {
                // When the check passes, the view is made fully transparent; it is not moved.
                return if (canSwipeDismissView(view)) {
                    val isRtl: Boolean = view.getLayoutDirection() == 1
                    view.setAlpha(0.0f)
                    true
                } else false
            }
        }
    }





    @Suppress("UNCHECKED_CAST")
    override fun construct(): Any {
        // Kind 21 builds an empty EnumMap for a declared type; every other kind treats target as a
        // no-argument Constructor.
        return if (kind == 21) {
            val type = target as Type
            // The type must carry generic arguments, for example EnumMap<Color, String>, so that
            // the key type can be read from them.
            if (type !is ParameterizedType) throw JsonIOException("Invalid EnumMap type: $type")
            val enumType = type.actualTypeArguments[0]
            // The first argument must be a concrete class; a wildcard or a type variable is
            // rejected with the same message.
            if (enumType !is Class<*>) throw JsonIOException("Invalid EnumMap type: $type")
            // The key type is only known at runtime, so the generic arguments are erased here
            EnumMap<Nothing, Any?>(enumType as Class<Nothing>)
        } else {
            val c = target as Constructor<*>
            // Each reflection failure is rethrown unchecked with the constructor's description, so
            // callers see one exception type.
            try {
                c.newInstance() as Any
            } catch (e: InstantiationException) {
                throw RuntimeException("Failed to invoke constructor '${ReflectionHelper.constructorToString(c)}' with no args", e)
            } catch (e: InvocationTargetException) {
                // The exception thrown inside the constructor is passed on as the cause instead of
                // its reflective wrapper.
                throw RuntimeException("Failed to invoke constructor '${ReflectionHelper.constructorToString(c)}' with no args", e.cause)
            } catch (e: IllegalAccessException) {
                throw RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.11.0). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e)
            }
        }
    }



    /**
     * Refreshes the outgoing call screen, then stores the new call on the activity before the
     * static update methods run.
     */
    fun onCallStateChanged(call: Call?) {
        val activity = target as OutgoingCallActivity
        activity.refreshViews()
        activity.call = call
        OutgoingCallActivity.updateCallDetails()
        OutgoingCallActivity.updateControls()
    }

    /**
     * Places a call only when both CALL_PHONE and ANSWER_PHONE_CALLS are granted; kind 7 acts on a
     * CallDialerActivity and every other kind on a CallFragment.
     */
    fun callNumber(modifiedNumber: String) {
        when (kind) {
            7 -> {
                val activity = target as CallDialerActivity
                // checkSelfPermission returns 0 for a granted permission, so both checks must pass
                // for the call to go through.
                if (ContextCompat.checkSelfPermission(activity.self, "android.permission.CALL_PHONE") == 0 && ContextCompat.checkSelfPermission(activity.self, "android.permission.ANSWER_PHONE_CALLS") == 0) {
                    ContactHelper.placeCall(activity.self, modifiedNumber)
                } else {
                    // If either permission is missing both are requested together with request
                    // code 1, and this method does not place the call in that branch.
                    ActivityCompat.requestPermissions(activity.self, arrayOf("android.permission.CALL_PHONE", "android.permission.ANSWER_PHONE_CALLS"), 1)
                }
            }
            else -> {
                val fragment = (target as CallFragment)
                if (ContextCompat.checkSelfPermission(fragment.requireContext(), "android.permission.CALL_PHONE") == 0 && ContextCompat.checkSelfPermission(fragment.requireContext(), "android.permission.ANSWER_PHONE_CALLS") == 0) {
                    ContactHelper.placeCall(fragment.requireContext(), modifiedNumber)
                } else {
                    // Permissions are requested through the fragment's host activity, so the
                    // result arrives there with request code 1.
                    ActivityCompat.requestPermissions(fragment.requireActivity(), arrayOf("android.permission.CALL_PHONE", "android.permission.ANSWER_PHONE_CALLS"), 1)
                }
            }
        }
    }

    /**
     * Updates the outgoing call screen for a state change; refreshViews runs even when call is
     * null, but everything after it is skipped for null.
     */
    fun onCallUpdate(call: Call?, state: Int) {
        val activity = target as OutgoingCallActivity
        activity.refreshViews()
        val callActivity = target as OutgoingCallActivity
        if (call != null) {
            // Holding the activity's lock keeps these updates from interleaving with other code
            // that synchronizes on the same object.
            synchronized(callActivity.lock) {
                // States 1, 2, 3 and 9 all show the call state, 4 hands the call to onCallActive,
                // 7 stops the notification service, and any other state only gets the shared
                // updates below.
                when (state) {
                    1 -> OutgoingCallActivity.showCallState(call)
                    2 -> OutgoingCallActivity.showCallState(call)
                    3 -> OutgoingCallActivity.showCallState(call)
                    4 -> callActivity.onCallActive(call)
                    7 -> callActivity.stopService(Intent(OutgoingCallActivity.context, CallNotificationService::class.java))
                    9 -> OutgoingCallActivity.showCallState(call)
                }
                OutgoingCallActivity.updateCallDetails()
                CallHelper.updateCallState()
                // Handler with no arguments binds to the calling thread's Looper, so this method
                // must run on a thread that has one; the task runs about 100 ms later.
                Handler().postDelayed(DelayedCallTask(0), 100)
            }
        }
    }

    /**
     * Always returns false, so no accessibility action is ever reported as handled.
     */
    fun handleAction(i: Int, i2: Int, bundle: Bundle?): Boolean = false


    /**
     * Database errors are ignored, so MainActivity keeps whatever ad settings it already had.
     */
    override fun onCancelled(databaseError: DatabaseError) {}


    /**
     * Applies remote ad settings: a snapshot that does not map to AdsData changes nothing,
     * otherwise values are copied to MainActivity, some are persisted, and the ad SDK starts when
     * isAdStart is true.
     */
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        val cachedAds = dataSnapshot.getValue(AdsData::class.java)
        if (cachedAds != null) {
            val activity = target as MainActivity
            activity.bannerId = cachedAds.bannerId
            activity.interId = cachedAds.interId
            activity.nativeId = cachedAds.nativeId
            activity.appOpenId = cachedAds.appOpenId
            activity.nativeType = cachedAds.nativeType
            activity.bannerChange = cachedAds.bannerChange
            // Only some values are persisted to AppSettings; the rest live only on the activity
            // instance.
            AppSettings.getInstance().putString("native_type", activity.nativeType)
            AppSettings.getInstance().putString("banner_change", activity.bannerChange)
            activity.isAdStart = cachedAds.isAdStart
            activity.isBannerPreload = cachedAds.isBannerPreload
            activity.isInterPreload = cachedAds.isInterPreload
            activity.isNativePreload = cachedAds.isNativePreload
            activity.isShowBanner = cachedAds.isShowBanner
            activity.isShowInter = cachedAds.isShowInter
            activity.isShowInterOnBack = cachedAds.isShowInterOnBack
            AppSettings.getInstance().putString("privacy_policy", cachedAds.privacyPolicy)
            activity.isShowNative = cachedAds.isShowNative
            activity.isAppOpenBackground = cachedAds.isAppOpenBackground
            activity.isAlternateInterAppOpen = cachedAds.isAlternateInterAppOpen
            activity.isInterAdDialog = cachedAds.isInterAdDialog
            activity.interAdCount = cachedAds.interAdCount
            activity.interAdCountOnBack = cachedAds.interAdCountOnBack
            activity.interDialogShowTime = cachedAds.interDialogShoeTime
            val languageSelectionActivity = cachedAds.languageSelectionActivity
            val mainActivity = cachedAds.mainActivity
            val viewContactActivity = cachedAds.viewContactActivity
            val recycleBinActivity = cachedAds.recycleBinActivity
            val emergencyContactActivity = cachedAds.emergencyContactActivity
            val themeActivity = cachedAds.themeActivity
            val viewHistoryActivity = cachedAds.viewHistoryActivity
            val callBackActivity = cachedAds.callBackActivity
            // Each per-screen block runs only when that screen's config is present, so a missing
            // screen leaves both the activity fields and its stored keys at their previous values.
            if (languageSelectionActivity != null) {
                activity.languageSelectionAdStart = languageSelectionActivity.isAdStart
                activity.languageSelectionAdType = languageSelectionActivity.adType
                AppSettings.getInstance().putBoolean("language_selection_activity_ad_start", activity.languageSelectionAdStart)
                AppSettings.getInstance().putString("language_selection_activity_ad_type", activity.languageSelectionAdType)
            }
            if (mainActivity != null) {
                activity.mainAdStart = mainActivity.isAdStart
                activity.mainAdType = mainActivity.adType
                activity.isAdaptiveBanner = mainActivity.isAdaptiveBanner
                AppSettings.getInstance().putBoolean("main_activity_ad_start", activity.mainAdStart)
                AppSettings.getInstance().putString("main_activity_ad_type", activity.mainAdType)
                AppSettings.getInstance().putBoolean("is_adaptive_banner", activity.isAdaptiveBanner)
            }
            if (viewContactActivity != null) {
                activity.viewContactAdStart = viewContactActivity.isAdStart
                activity.viewContactAdType = viewContactActivity.adType
                AppSettings.getInstance().putBoolean("view_contact_activity_ad_start", activity.viewContactAdStart)
                AppSettings.getInstance().putString("view_contact_activity_ad_type", activity.viewContactAdType)
            }
            if (recycleBinActivity != null) {
                activity.recycleBinAdStart = recycleBinActivity.isAdStart
                activity.recycleBinAdType = recycleBinActivity.adType
                AppSettings.getInstance().putBoolean("recycle_bin_activity_ad_start", activity.recycleBinAdStart)
                AppSettings.getInstance().putString("recycle_bin_activity_ad_type", activity.recycleBinAdType)
            }
            if (emergencyContactActivity != null) {
                activity.emergencyContactAdStart = emergencyContactActivity.isAdStart
                activity.emergencyContactAdType = emergencyContactActivity.adType
                AppSettings.getInstance().putBoolean("emergency_contact_activity_ad_start", activity.emergencyContactAdStart)
                AppSettings.getInstance().putString("emergency_contact_activity_ad_type", activity.emergencyContactAdType)
            }
            if (themeActivity != null) {
                activity.themeAdStart = themeActivity.isAdStart
                activity.themeAdType = themeActivity.adType
                AppSettings.getInstance().putBoolean("theme_activity_ad_start", activity.themeAdStart)
                AppSettings.getInstance().putString("theme_activity_ad_type", activity.themeAdType)
            }
            if (viewHistoryActivity != null) {
                activity.viewHistoryAdStart = viewHistoryActivity.isAdStart
                activity.viewHistoryAdType = viewHistoryActivity.adType
                AppSettings.getInstance().putBoolean("view_history_activity_ad_start", activity.viewHistoryAdStart)
                AppSettings.getInstance().putString("view_history_activity_ad_type", activity.viewHistoryAdType)
            }
            if (callBackActivity != null) {
                activity.callBackAdStart = callBackActivity.isAdStart
                activity.callBackAdType = callBackActivity.adType
                AppSettings.getInstance().putBoolean("call_back_activity_ad_start", activity.callBackAdStart)
                AppSettings.getInstance().putString("call_back_activity_ad_type", activity.callBackAdType)
            }
            // When isAdStart is false no ad manager is touched, even though the values above were
            // already copied and saved.
            if (activity.isAdStart) {
                // The Mobile Ads SDK is initialized before any manager loads an ad.
                MobileAds.initialize(activity.self)
                val bannerManager = BannerManager.getInstance()
                bannerManager.enabled = activity.isShowBanner
                bannerManager.preloadEnabled = activity.isBannerPreload
                bannerManager.adUnitId = activity.bannerId
                bannerManager.loadBanner(activity.self)
                val adManager = AdManager.getInstance()
                adManager.enabled = activity.isShowInter
                adManager.dialogEnabled = activity.isInterAdDialog
                adManager.preloadEnabled = activity.isInterPreload
                adManager.rotationEnabled = activity.isAlternateInterAppOpen
                // Frequency and counter start equal, for example 3 and 3 when interAdCount is 3.
                adManager.frequency = activity.interAdCount
                adManager.counter = activity.interAdCount
                // The dialog delay is assigned only when the dialog is enabled; otherwise the
                // manager keeps its earlier delay.
                if (activity.isInterAdDialog) {
                    adManager.delaySeconds = activity.interDialogShowTime
                }
                adManager.interstitialUnitId = activity.interId
                adManager.appOpenUnitId = activity.appOpenId
                adManager.preloadAd(activity.self)
                val backAdManager = BackAdManager.getInstance()
                backAdManager.adsEnabled = activity.isShowInterOnBack
                backAdManager.dialogEnabled = activity.isInterAdDialog
                backAdManager.preloadEnabled = activity.isInterPreload
                backAdManager.useSequence = activity.isAlternateInterAppOpen
                backAdManager.clickLimit = activity.interAdCountOnBack
                // The back-press manager is set up the same way as the interstitial manager, with
                // the on-back count used for both its limit and its starting count.
                backAdManager.clickCount = activity.interAdCountOnBack
                if (activity.isInterAdDialog) {
                    backAdManager.delaySeconds = activity.interDialogShowTime
                }
                backAdManager.interstitialId = activity.interId
                backAdManager.appOpenId = activity.appOpenId
                backAdManager.preloadAd(activity.self)
                val nativeAdManager = NativeAdManager.getInstance()
                nativeAdManager.nativeEnabled = activity.isShowNative
                nativeAdManager.reloadAfterShow = activity.isNativePreload
                nativeAdManager.adUnitId = activity.nativeId
                nativeAdManager.loadNativeAd(activity.self)
                // The app-open instance is created lazily and only for background app-open ads,
                // while enabled is set to true in every case.
                if (activity.isAppOpenBackground) {
                    if (AppOpenAdManager.instance == null) AppOpenAdManager.instance = AppOpenAdManager()
                    AppOpenAdManager.adUnitId = activity.appOpenId
                }
                AppOpenAdManager.enabled = true
                // These values are read back from preferences, so they reflect this snapshot only
                // if it held a main screen config; otherwise they come from an earlier save or the
                // defaults.
                val isAdStart = (AppSettings.getInstance().prefs as SharedPreferences).getBoolean("main_activity_ad_start", false)
                val adType = (AppSettings.getInstance().prefs as SharedPreferences).getString("main_activity_ad_type", "") ?: ""
                val isAdaptiveBanner = (AppSettings.getInstance().prefs as SharedPreferences).getBoolean("is_adaptive_banner", false)
                // An adaptive banner takes priority; the native ad is shown only when there is no
                // adaptive banner, the stored ad type is non-empty and main-screen ads are on.
                if (isAdaptiveBanner) {
                    val adContainer = activity.mainBinding.adContainer as AdContainerBinding
                    BannerManager.getInstance().showBanner(activity.self, adContainer.bannerContainer as LinearLayout, adContainer.bannerShimmer as ShimmerFrameLayout, adContainer.bannerView as View)
                } else if (!adType.isEmpty() && isAdStart) {
                    var shimmerFrameLayout: ShimmerFrameLayout? = null
                    val nativeAdContainerBinding = activity.mainBinding.adContainer as AdContainerBinding
                    // Matching ignores case, so Medium selects mediumShimmer; a value other than
                    // the four listed leaves the shimmer null and still requests the native ad.
                    if (adType.equals("large", ignoreCase = true)) shimmerFrameLayout = nativeAdContainerBinding.largeShimmer as ShimmerFrameLayout
                    else if (adType.equals("medium", ignoreCase = true)) shimmerFrameLayout = nativeAdContainerBinding.mediumShimmer as ShimmerFrameLayout
                    else if (adType.equals("small", ignoreCase = true)) shimmerFrameLayout = nativeAdContainerBinding.smallShimmer as ShimmerFrameLayout
                    else if (adType.equals("video", ignoreCase = true)) shimmerFrameLayout = nativeAdContainerBinding.videoShimmer as ShimmerFrameLayout
                    NativeAdManager.getInstance().showNativeAd(activity.self, nativeAdContainerBinding.nativeAdFrame as FrameLayout, shimmerFrameLayout, adType)
                }
            }
        }
    }


    /**
     * Kind 19 prints the wrapped ContentInfo inside ContentInfoCompat braces, and every other kind
     * uses the default object string.
     */
    override fun toString(): String {
        return when (kind) {
            19 -> "ContentInfoCompat{${target as ContentInfo}}"
            else -> super.toString()
        }
    }
}
