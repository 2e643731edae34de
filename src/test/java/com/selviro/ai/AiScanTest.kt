/*
 * Goes from Settings to QR scanning. The switch-licence tip is confirmed, and a typed code without
 * its three parts is refused with ai_license_format_error. A generated QR picture is then returned
 * as a gallery pick; the scan activity decodes it and finishes with a result, which is handed back
 * to Settings. Settings shows a dialog about the device, then the licence-invalid refusal naming
 * the scanned licence. qrPicture and the GalleryPicture shadow work as a pair: one writes a PNG
 * with ImageIO, the other reads it back into an ARGB_8888 Bitmap.
 */
package com.selviro.ai

import android.Manifest
import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.quavidex.desheng.AppTestSupport
import com.selviro.ai.ui.QRCodeScanActivity
import com.selviro.ai.ui.SettingsActivity
import com.selviro.ai.ui.dialog.EditDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** QR scan from a picture: Settings → switch licence → scan → a licence code picked from the gallery,
 *  decoded, and sent to the licence server, which refuses it. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AiScanTest.GalleryPicture::class])
class AiScanTest {

    /** MediaStore's picture reading, decoding the picture's pixels (Robolectric's own shadow hands back a
     *  blank picture, and its bitmaps are not decoded from files). */
    @Implements(MediaStore.Images.Media::class)
    class GalleryPicture {
        companion object {
            @JvmStatic
            @Implementation
            fun getBitmap(cr: ContentResolver, url: Uri): Bitmap {
                // ImageIO decodes the PNG on the JVM; use closes the stream.
                val image = cr.openInputStream(url)!!.use { ImageIO.read(it) }
                // With offset 0 and a scan width equal to the image width, getRGB returns a
                // row-major ARGB array, as createBitmap expects; for a 240 by 240 picture that is
                // 57600 ints.
                val pixels = image.getRGB(0, 0, image.width, image.height, null, 0, image.width)
                return Bitmap.createBitmap(pixels, image.width, image.height, Bitmap.Config.ARGB_8888)
            }
        }
    }

    @Test
    fun licenceCodeReadFromAPictureIsRefused() {
        AppTestSupport.ai
        // CAMERA is granted on top of the permissions phoneOnlineWithHeadset grants.
        AiJobs.phoneOnlineWithHeadset()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        // Gives the module a current device id and auth info before Settings opens.
        FeatureAi.getInstance().setDeviceId("00:11:22:33:52:31").setDeviceAuthInfo("39", "12", "LIC-001122335231")
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.findViewById<View>(R.id.ll_switch_license)!!.performClick()
        // The tip must be ai_switch_license_tip; confirming it starts the scan activity, whose
        // intent is captured next.
        AiJobs.ok(settings, R.string.ai_switch_license_tip)
        val scanIntent = AppTestSupport.started(QRCodeScanActivity::class.java)
        // Built from the captured intent, so the scan screen gets the same extras Settings sent.
        val scan = Robolectric.buildActivity(QRCodeScanActivity::class.java, scanIntent).setup().get()

        scan.findViewById<View>(R.id.tv_manual_input)!!.performClick() // a code without its three parts
        // The edit dialog is a fragment added later, so the test waits for it; single() fails if
        // more than one is present.
        AppTestSupport.waitUntil { scan.supportFragmentManager.fragments.any { it is EditDialogFragment } }
        val edit = scan.supportFragmentManager.fragments.filterIsInstance<EditDialogFragment>().single().dialog!!
        edit.findViewById<EditText>(R.id.tv_msg)!!.setText("QR-1352")
        edit.findViewById<View>(R.id.tv_ok)!!.performClick()
        AiJobs.ok(scan, R.string.ai_license_format_error)

        scan.findViewById<View>(R.id.tv_photo_pick)!!.performClick()
        // The picker's intent is kept, so the result below answers that same request.
        val pick = shadowOf(scan).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // Delivers the generated picture's Uri as the gallery's RESULT_OK reply.
        shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(qrPicture("39,12,QR-LICENCE-1352")))
        assertTrue(AppTestSupport.waitUntil { scan.isFinishing })
        // Each activity here is built on its own, so the scan's result code and intent are passed
        // to Settings by hand.
        shadowOf(settings).receiveResult(scanIntent, shadowOf(scan).resultCode, shadowOf(scan).resultIntent)
        AiJobs.ok(settings) // the device the licence is for
        val refusal = AiJobs.msg(settings).orEmpty()
        // The refusal must start with the invalid-licence text and contain the licence part of the
        // scanned code.
        assertTrue(refusal, refusal.startsWith(settings.getString(R.string.ai_activation_failed_license_invalid)) && refusal.contains("QR-LICENCE-1352"))
    }

    /** A picture of a QR code holding [text], as the gallery hands it over. */
    private fun qrPicture(text: String): Uri {
        // ZXing may return a matrix larger than the size requested, so the image below is sized
        // from the matrix, not from 240.
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240)
        val image = BufferedImage(matrix.width, matrix.height, BufferedImage.TYPE_INT_RGB)
        // Set modules become black (0) and all others white (0xFFFFFF).
        for (y in 0 until matrix.height) for (x in 0 until matrix.width) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
        // A fixed file in cacheDir, overwritten on each call; Uri.fromFile gives a file Uri that
        // the ContentResolver can open.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "licence-qr.png")
        ImageIO.write(image, "png", file)
        return Uri.fromFile(file)
    }
}
