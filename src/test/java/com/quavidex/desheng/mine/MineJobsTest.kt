/*
 * Robolectric tests that drive the Main screen's tabs and the screens reached from the "Me" tab,
 * checking each result on screen and in the test server behind AppTestSupport.api. Most tests sign
 * a phone number in, build MainActivity, click a tab and then a row. follow() then turns the
 * Intent that click started into a set-up activity, so every screen in a chain is built from the
 * real intent and its extras. The app answers asynchronously, so the helpers poll with waitUntil;
 * toastShown, pick and answer each wait for a dialog fragment's view before reading or tapping it.
 * The server, the default MMKV store and the StarrySky player are shared across tests, so each
 * test signs in its own phone number, and the update test puts back the app version it changed.
 */
package com.quavidex.desheng.mine

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.provider.Settings
import androidx.fragment.app.DialogFragment
import com.quavidex.desheng.main.fragment.NewDevFragment
import java.net.URL
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.quavidex.desheng.AppTestSupport
import com.quavidex.desheng.DeshengApp
import com.quavidex.desheng.AppTestSupport.nextStarted
import com.quavidex.desheng.AppTestSupport.waitUntil
import com.quavidex.desheng.R
import com.quavidex.desheng.main.activity.MainActivity
import com.quavidex.desheng.main.fragment.MyFragment
import com.quavidex.desheng.main.fragment.WhiteNoiseFragment
import com.lzx.starrysky.StarrySky
import android.Manifest
import java.io.File
import com.quavidex.desheng.mine.activity.ShowAvatarFunctionActivity
import android.net.Uri
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import com.quavidex.desheng.main.fragment.ContentFragment
import com.quavidex.desheng.main.activity.SplashActivity
import com.quavidex.desheng.main.utils.DeviceManager
import android.webkit.WebView
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import com.quavidex.desheng.main.dialog.ToastDialog
import com.quavidex.desheng.main.dialog.ConfirmDialog
import com.quavidex.desheng.account.activity.WelcomeActivity
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.shadows.ShadowToast
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The Main screen's tab jobs; the "Me" tab's ones started from the fourth tab and followed through the app's screens. */
@RunWith(RobolectricTestRunner::class)
class MineJobsTest {

    @Before
    fun servers() {
        // The property is read only for its side effect, so it is set up before any screen is
        // built.
        AppTestSupport.api
        // Tests that build MainActivity directly never run the splash, so the status it would set
        // is set here.
        DeshengApp.instance().appStatus = 1 // as the splash leaves it
    }

    /** Signs [phone] in, opens Main, taps the "Me" tab, taps [row] and returns the screen it started. */
    private fun fromMe(phone: String, row: Int): Activity {
        AppTestSupport.signIn(phone)
        // setup() takes the activity through create, start and resume, so the tab views exist
        // before the click.
        return fromMe(Robolectric.buildActivity(MainActivity::class.java).setup().get(), row)
    }

    /** On [main], taps the "Me" tab, taps [row] and returns the screen it started. */
    private fun fromMe(main: MainActivity, row: Int): Activity {
        main.findViewById<View>(R.id.rl_my)!!.performClick()
        // The tab's fragment is found by its class name as tag. The click may commit it later, so
        // the test polls until its view exists before looking up the row.
        waitUntil { main.supportFragmentManager.findFragmentByTag(MyFragment::class.java.name)?.view != null }
        main.supportFragmentManager.findFragmentByTag(MyFragment::class.java.name)!!.requireView().findViewById<View>(row)!!.performClick()
        // The row's click only starts an Intent; follow() builds the screen it names.
        return follow()
    }

    /**
     * Builds an activity of the class named by the Intent that nextStarted returns, passing that
     * intent so its extras reach the new screen. The !! fails with a NullPointerException if
     * nothing was started. The unchecked cast holds as long as the started component is an
     * Activity.
     */
    private fun follow(): Activity {
        val next = nextStarted()!!
        // Class.forName loads the component class from its name string.
        return Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
    }

    /**
     * Polls the activity's fragments for the last ToastDialog and returns its message. The
     * captured var carries the value out of the waitUntil lambda. If none shows before waitUntil
     * gives up, null is returned, and the caller's assertEquals fails on it.
     */
    private fun toastShown(a: Activity): String? {
        var msg: String? = null
        waitUntil {
            msg = (a as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<ToastDialog>().lastOrNull()?.message
            msg != null
        }
        return msg
    }

    @Test
    fun nicknameIsSavedAndEmptyOneRefused() {
        // The avatar image on the Me tab opens the profile edit screen, and its nickname row
        // starts the nickname editor.
        val edit = fromMe("13600000001", R.id.img_avatar)
        edit.findViewById<View>(R.id.cl_nickname)!!.performClick()
        val nick = follow()
        // An empty name is refused with a toast, and the editor stays open for the second try.
        nick.findViewById<EditText>(R.id.edt_name)!!.setText("")
        nick.findViewById<View>(R.id.tv_right)!!.performClick()
        assertEquals("Nickname required", toastShown(nick))
        nick.findViewById<EditText>(R.id.edt_name)!!.setText("Lan")
        nick.findViewById<View>(R.id.tv_right)!!.performClick()
        // A non-empty name is saved and the editor finishes; the server's stored user is checked
        // only after the finish.
        assertTrue(waitUntil { nick.isFinishing })
        assertEquals("Lan", AppTestSupport.api.user("13600000001").nickName)
    }

    @Test
    fun languageRowOpensPickerWhichSavesAndRestartsMain() {
        val settings = fromMe("13600000002", R.id.cl_setting)
        settings.findViewById<View>(R.id.language)!!.performClick()
        val pick = follow()
        val rows = pick.findViewById<RecyclerView>(R.id.rv_functions)!!
        // The RecyclerView creates no view holders until it is measured and laid out, so this pass
        // is needed before position 1 can be found.
        rows.measure(0, 0); rows.layout(0, 0, 1000, 2000)
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick() // English
        pick.findViewById<View>(R.id.tv_right)!!.performClick()
        // Saving writes the choice to the default MMKV store under KEY_LANGUAGE and restarts Main.
        assertEquals("en_us", MMKV.defaultMMKV()!!.decodeString("KEY_LANGUAGE"))
        val restart = nextStarted()!!
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        // The restart must carry FLAG_ACTIVITY_CLEAR_TASK, which drops the old task's screens.
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        // Building Main from the restart intent must show the saved locale, both in its
        // configuration and on the settings row's label.
        val main = Robolectric.buildActivity(MainActivity::class.java, restart).setup().get()
        assertEquals("en", main.resources.configuration.locales[0].language)
        assertEquals(main.getString(R.string.us), fromMe(main, R.id.cl_setting).findViewById<TextView>(R.id.language_value)!!.text.toString())
    }

    /**
     * Taps a form row, waits for the picker registered under [tag] to have a view, then taps its
     * tv_confirm, accepting whatever the picker has selected.
     */
    private fun pick(a: Activity, row: Int, tag: String) {
        a.findViewById<View>(row)!!.performClick()
        waitUntil { (a as FragmentActivity).supportFragmentManager.findFragmentByTag(tag)?.view != null }
        (a as FragmentActivity).supportFragmentManager.findFragmentByTag(tag)!!.requireView().findViewById<View>(R.id.tv_confirm)!!.performClick()
    }

    @Test
    fun feedbackIsSentAfterThePickersAndAnEmptyFormIsStopped() {
        val form = fromMe("13600000003", R.id.cl_feedback)
        // Submitting before any picker is used is stopped with the "product first" message, and
        // the form stays open.
        form.findViewById<View>(R.id.tv_commit)!!.performClick()
        assertEquals(form.getString(R.string.feedback_product_first), toastShown(form))
        pick(form, R.id.cl_product, "product")
        pick(form, R.id.cl_classify, "classify")
        pick(form, R.id.cl_question, "des")
        form.findViewById<EditText>(R.id.edit_content)!!.setText("Left bud drops out")
        form.findViewById<EditText>(R.id.edt_name)!!.setText("Lan")
        form.findViewById<EditText>(R.id.edt_phone)!!.setText("13600000003")
        // The count taken before submitting gives the index of this test's entry in the server's
        // shared list, which earlier tests may already have added to.
        val before = AppTestSupport.api.feedbacks().size
        form.findViewById<View>(R.id.tv_commit)!!.performClick()
        assertTrue(waitUntil { form.isFinishing })
        // Success is reported as a system toast read through ShadowToast, not as a ToastDialog.
        assertEquals(form.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast())
        assertEquals("Left bud drops out", AppTestSupport.api.feedbacks()[before]["questionContent"])
    }

    @Test
    fun messageListOpensAMessagesPage() {
        // The message is put on the server before the list opens, so the list's first load
        // includes it.
        AppTestSupport.api.addMessage("Holiday hours", "Closed on Monday")
        val list = fromMe("13600000004", R.id.cl_message)
        val rows = list.findViewById<RecyclerView>(R.id.rcv)!!
        // The adapter is filled asynchronously. The layout must wait for it, or position 0 has no
        // holder.
        assertTrue(waitUntil { (rows.adapter?.itemCount ?: 0) > 0 })
        rows.measure(0, 0); rows.layout(0, 0, 1000, 2000)
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The row's click starts the message page with the body as the "content" extra; only the
        // intent is checked, and that screen is not built.
        assertEquals("Closed on Monday", nextStarted()!!.getStringExtra("content"))
    }

    @Test
    fun signOutEndsTheSessionAndReturnsToWelcome() {
        val settings = fromMe("13600000005", R.id.cl_setting) as FragmentActivity
        settings.findViewById<View>(R.id.sign_out)!!.performClick()
        // Sign-out asks for confirmation first; tv_right confirms it.
        answer(settings, R.id.tv_right)
        assertEquals(WelcomeActivity::class.java.name, nextStarted()!!.component!!.className)
    }

    @Test
    fun aboutOpensPrivacyAndAgreementPages() {
        val about = fromMe("13600000006", R.id.cl_about)
        about.findViewById<View>(R.id.privacy_policy)!!.performClick()
        // Each link starts a page carrying a URL from string resources under the "url" extra.
        assertEquals(about.getString(R.string.privacy_url), nextStarted()!!.getStringExtra("url"))
        about.findViewById<View>(R.id.user_protocol)!!.performClick()
        assertEquals(about.getString(R.string.user_protocol_url), nextStarted()!!.getStringExtra("url"))
    }

    /**
     * The fixed 360x640 dp xhdpi screen gives the tab-bar check a known window: 360 dp at xhdpi's
     * 2x density is 720 px wide.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun contentTabLoadsTheContentPageWithTheToken() {
        val token = AppTestSupport.signIn("13600000007")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.rl_content)!!.performClick()
        waitUntil { main.supportFragmentManager.findFragmentByTag(ContentFragment::class.java.name)?.view != null }
        for (id in listOf(R.id.rl_content, R.id.rl_index, R.id.rl_my, R.id.rl_white_noise)) { // each tab within the window
            val tab = main.findViewById<View>(id)!!
            val at = IntArray(2).also { tab.getLocationInWindow(it) }
            // Each tab must have a non-zero width and end at or before the decor view's right
            // edge.
            assertTrue(tab.width > 0 && at[0] + tab.width <= main.window.decorView.width)
        }
        // The chosen tab's label is tinted main_color_blue.
        assertEquals(main.getColor(R.color.main_color_blue), main.findViewById<TextView>(R.id.tv_content)!!.currentTextColor) // chosen
        val web = main.supportFragmentManager.findFragmentByTag(ContentFragment::class.java.name)!!.requireView().findViewById<WebView>(R.id.webview)!!
        // The page's URL is the content_url format string filled in with the session token
        // returned by signIn.
        assertEquals(main.getString(R.string.content_url, token), shadowOf(web).lastLoadedUrl)
        main.findViewById<View>(R.id.rl_index)!!.performClick()
        val renewed = AppTestSupport.signIn("13600000007") // signed in again meanwhile: a new token
        main.findViewById<View>(R.id.rl_content)!!.performClick()
        // Returning to the tab must reload the page with the renewed token, not the one it first
        // opened with.
        assertTrue(waitUntil { shadowOf(web).lastLoadedUrl == main.getString(R.string.content_url, renewed) })
    }

    @Test
    fun firstStartCountsOneDownloadAndConnectedTimeIsReportedEveryTenMinutes() {
        // The server counts calls to app/download; the value before this start is the baseline.
        val downloads = AppTestSupport.api.count("app/download")
        Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        // other tests' starts share the server, so count from the moment this start's own report is answered
        assertTrue(waitUntil { MMKV.defaultMMKV().getBoolean("downloadAdd", false) })
        assertTrue(AppTestSupport.api.count("app/download") > downloads)
        val counted = AppTestSupport.api.count("app/download")
        // The second start finds downloadAdd already set in MMKV.
        val again = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // the next start reports its use, and no download
        assertTrue(waitUntil { again.splashVm.useAddResultLd.value == "" })
        // The use report answers with an empty string, and the download count must still equal the
        // value taken after the first start.
        assertEquals(counted, AppTestSupport.api.count("app/download"))

        AppTestSupport.signIn("13600000008")
        val clock = TestScheduler()
        // Routing RxJava's computation scheduler to a TestScheduler lets the ten-minute interval
        // be advanced by hand instead of waited out.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        try {
            DeviceManager.report() // as a device's SPP connection does
            // Twenty virtual minutes fire two ten-minute reports, after which the server's
            // onlineSeconds for this user is expected to read 20.
            clock.advanceTimeBy(20, TimeUnit.MINUTES)
            assertTrue(waitUntil { AppTestSupport.api.user("13600000008").onlineSeconds == 20 })
        } finally {
            // Resetting the handler in finally keeps the virtual clock out of later tests, even
            // when the assertion fails.
            RxJavaPlugins.setComputationSchedulerHandler(null)
        }
    }

    /** Signs [phone] in, opens Main's white-noise tab once its built-in tracks are listed, and returns the tab. */
    private fun whiteNoiseTab(phone: String): WhiteNoiseFragment {
        AppTestSupport.signIn(phone)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.rl_white_noise)!!.performClick()
        waitUntil { main.supportFragmentManager.findFragmentByTag(WhiteNoiseFragment::class.java.name)?.view != null }
        val player = StarrySky.with()
        // More than two tracks must be listed; the list test's tap on position 2 depends on it.
        assertTrue(waitUntil { player.playList.size > 2 })
        player.playList.forEach { // the raw tracks, as the device's media player would find them
            // Each track URI is registered with ShadowMediaPlayer as a 60000 ms medium with no
            // preparation delay. Without this the shadow player does not know the source and
            // cannot prepare it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(main, Uri.parse(it.songUrl)), ShadowMediaPlayer.MediaInfo(60000, 0))
        }
        return main.supportFragmentManager.findFragmentByTag(WhiteNoiseFragment::class.java.name) as WhiteNoiseFragment
    }

    @Test
    fun whiteNoiseTabPlaysChangesAndPausesTheBuiltInTracks() {
        val tab = whiteNoiseTab("13600000009").requireView()
        val player = StarrySky.with()
        // The centre button toggles playback: the first tap starts a track, image_right moves to
        // another, and the second centre tap pauses.
        tab.findViewById<View>(R.id.image_center)!!.performClick()
        assertTrue(waitUntil { player.isPlaying })
        val first = player.nowPlayingSongId
        tab.findViewById<View>(R.id.image_right)!!.performClick()
        assertTrue(waitUntil { player.nowPlayingSongId != first && player.isPlaying })
        tab.findViewById<View>(R.id.image_center)!!.performClick()
        assertTrue(waitUntil { !player.isPlaying })
    }

    @Test
    fun avatarPickedOnTheAvatarScreenIsUploadedAndSet() {
        val edit = fromMe("13600000010", R.id.img_avatar)
        // Camera and image-read permissions are granted first, so the avatar tap starts the picker
        // screen checked below.
        shadowOf(edit.application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES)
        edit.findViewById<View>(R.id.avatar)!!.performClick()
        val pick = nextStarted()!!
        assertEquals(ShowAvatarFunctionActivity::class.java.name, pick.component!!.className)
        // A 64-byte file of the bytes 0 to 63 in the cache directory serves as the picked photo.
        val photo = File(edit.cacheDir, "me.jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        // receiveResult delivers a result to the edit screen as if the picker had returned, with
        // request code 10001 and the photo path under INTENT_AVATAR.
        shadowOf(edit).receiveResult(pick, 10001, Intent().putExtra("INTENT_AVATAR", photo.path))
        // The upload is done once the server's stored avatar contains "upload-".
        assertTrue(waitUntil { AppTestSupport.api.user("13600000010").avatar?.contains("upload-") == true })
    }

    /** Taps [button] (tv_left: cancel, tv_right: confirm) on the ConfirmDialog [a] shows. */
    private fun answer(a: FragmentActivity, button: Int) {
        waitUntil { a.supportFragmentManager.fragments.any { it is ConfirmDialog && it.view != null } }
        a.supportFragmentManager.fragments.last { it is ConfirmDialog }.requireView().findViewById<View>(button)!!.performClick()
        // Waits until every ConfirmDialog has left the manager, so the next step sees the dialog's
        // outcome.
        waitUntil { a.supportFragmentManager.fragments.none { it is ConfirmDialog } }
    }

    @Test
    fun settingsClearsTheCacheWhenConfirmedAndOpensAppPermissions() {
        AppTestSupport.signIn("13610000001")
        val app = DeshengApp.instance()
        // 1536 bytes is 1.5 × 1024, which the settings row shows as 1.5KB.
        val cached = File(app.externalCacheDir, "img/a.jpg").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(1536)) }
        val settings = fromMe("13610000001", R.id.cl_setting) as FragmentActivity
        assertEquals("1.5KB", settings.findViewById<TextView>(R.id.cache_value)!!.text)
        settings.findViewById<View>(R.id.clear_cache)!!.performClick()
        answer(settings, R.id.tv_left) // changed their mind: the cache stays
        assertTrue(cached.exists())
        settings.findViewById<View>(R.id.clear_cache)!!.performClick()
        answer(settings, R.id.tv_right)
        // Clearing deletes the files but keeps the img directory itself.
        assertTrue(!cached.exists() && cached.parentFile!!.isDirectory)
        assertEquals("0B", settings.findViewById<TextView>(R.id.cache_value)!!.text)

        settings.findViewById<View>(R.id.permissions_management)!!.performClick()
        val perms = nextStarted()!!
        // The permissions row opens the system's app-details page, addressed by a package: URI of
        // this app.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, perms.action)
        assertEquals("package:" + app.packageName, perms.dataString)
        settings.findViewById<View>(R.id.img_back)!!.performClick()
        // The back button finishes the settings screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).resultCode)
    }

    @Test
    fun aboutShowsTheCompanyPdf() {
        val about = fromMe("13610000002", R.id.cl_about)
        about.findViewById<View>(R.id.introduce)!!.performClick()
        val company = follow()
        assertEquals(company.getString(R.string.about_introduce), company.findViewById<TextView>(R.id.tv_tile)!!.text)
        // The bundled company.pdf must start with the five-byte PDF signature.
        assertTrue(company.assets.open("company.pdf").use { String(it.readNBytes(5)) } == "%PDF-")
        // the page list is in place once the file is read; PdfRenderer has no native code under Robolectric, so no page images
        val pdf = company.findViewById<ViewGroup>(R.id.webview)!!
        assertTrue(waitUntil { pdf.childCount > 0 })
    }

    @Test
    fun aNewerAppOnTheServerIsOfferedAtStartAndItsApkOpened() {
        val apk = ByteArray(256) { (it * 7).toByte() }
        AppTestSupport.api.putApp("Android", "1.0", apk) // the installed version: nothing to offer
        try {
            AppTestSupport.signIn("13610000003")
            var main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            var devTab = main.supportFragmentManager.findFragmentByTag(NewDevFragment::class.java.name)!!
            // The condition never holds, so this simply waits the full 1000 ms, giving the version
            // check time to run before checking that no dialog appeared.
            waitUntil(1000) { false }
            assertTrue(devTab.childFragmentManager.fragments.none { it is ConfirmDialog })

            AppTestSupport.api.putApp("Android", "1.2.1", apk)
            main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            devTab = main.supportFragmentManager.findFragmentByTag(NewDevFragment::class.java.name)!!
            // The update offer is a ConfirmDialog in the dev tab's child fragment manager, not in
            // the activity's.
            assertTrue(waitUntil { devTab.childFragmentManager.fragments.any { it is ConfirmDialog && it.view != null } })
            devTab.childFragmentManager.fragments.first { it is ConfirmDialog }.requireView().findViewById<View>(R.id.tv_right)!!.performClick()
            val view = nextStarted()!!
            assertEquals(Intent.ACTION_VIEW, view.action)
            // The started ACTION_VIEW intent's data is a URL whose bytes must match the APK put on
            // the server.
            assertTrue(URL(view.dataString).readBytes().contentEquals(apk))
            main.findViewById<View>(R.id.rl_my)!!.performClick() // the "Me" tab's version row shows the new-version dot
            assertTrue(waitUntil { main.findViewById<View>(R.id.img_new)?.visibility == View.VISIBLE })
        } finally {
            AppTestSupport.api.putApp("Android", "1.0", apk) // other tests' starts find nothing newer
        }
    }

    @Test
    fun whiteNoiseListPicksATrackToPlay() {
        val tab = whiteNoiseTab("13610000004")
        val player = StarrySky.with()
        tab.requireView().findViewById<View>(R.id.image_menu)!!.performClick()
        var list: DialogFragment? = null
        // The track list is a DialogFragment of the tab; the lambda stores it in list while
        // waiting for its dialog to show.
        assertTrue(waitUntil { list = tab.childFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull(); list?.dialog?.isShowing == true })
        val rows = list!!.dialog!!.findViewById<RecyclerView>(R.id.rv_music_list)!!
        rows.measure(0, 0); rows.layout(0, 0, 1000, 2000)
        // Position 2 exists because whiteNoiseTab waited for more than two tracks.
        rows.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertTrue(waitUntil { player.isPlaying && player.nowPlayingSongId == player.playList[2].songId })
        // Picking a track also dismisses the list.
        assertTrue(waitUntil { tab.childFragmentManager.fragments.none { it is DialogFragment } })
    }
}
