/*
 * Builds and sends a WeChat webpage share in two runs of the same Runnable class, selected by
 * state. A state 0 task downloads and downsamples a thumbnail, or draws the app icon when that
 * fails, then compresses it to a 96 by 96 JPEG. It posts a state 1 task carrying those bytes to
 * the controller's main handler. The state 1 task sends the request only while the controller
 * still expects it, and records shareInProgress or reports LAUNCH_FAILED.
 */
package vendor.push

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import channel.ChannelResultReporter
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import java.io.ByteArrayOutputStream
import java.io.Serializable
import java.net.HttpURLConnection
import java.net.URL

class WeChatShareTask : Runnable {
    val owner: QqShareController
    val request: ChannelResultReporter
    val scene: String
    val pageUrl: String
    val api: IWXAPI
    val title: String
    val description: String
    /**
     * Holds a String in state 0 tasks and the JPEG bytes in state 1 tasks; run casts it according
     * to state.
     */
    val thumb: Serializable
    // 0: load the thumbnail, then post a state 1 task; 1: send the share request
    val state: Int
    val thumbUrl: String

    constructor(
        owner: QqShareController,
        thumbUrl: String,
        request: ChannelResultReporter,
        pageUrl: String,
        api: IWXAPI,
        title: String,
        description: String,
        scene: String,
        thumb: String
    ) : super() {
        this.state = 0
        this.owner = owner
        this.thumbUrl = thumbUrl
        this.request = request
        this.pageUrl = pageUrl
        this.api = api
        this.title = title
        this.description = description
        this.scene = scene
        this.thumb = thumb
    }

    /**
     * Creates a state 1 task whose thumb already holds the finished JPEG bytes used as thumbData.
     */
    constructor(
        owner: QqShareController,
        request: ChannelResultReporter,
        thumbUrl: String,
        api: IWXAPI,
        pageUrl: String,
        title: String,
        description: String,
        thumb: ByteArray,
        scene: String
    ) : super() {
        this.state = 1
        this.owner = owner
        this.request = request
        this.thumbUrl = thumbUrl
        this.api = api
        this.pageUrl = pageUrl
        this.title = title
        this.description = description
        this.thumb = thumb
        this.scene = scene
    }

    override fun run() {
        when (state) {
            0 -> {
                // A URL rejected by isSafeHttpUrl skips the download and falls through to the app
                // icon below.
                val decoded: Bitmap? = if (!TrackingGlobals.isSafeHttpUrl(thumbUrl)) {
                    null
                } else {
                    // Any failure in connecting, reading or decoding is caught below and yields
                    // null, which also selects the icon.
                    try {
                        val connection = URL(thumbUrl).openConnection() as HttpURLConnection
                        try {
                            connection.connectTimeout = 5000
                            connection.readTimeout = 5000
                            connection.inputStream.use { input ->
                                val output = ByteArrayOutputStream()
                                val chunk = ByteArray(8192)
                                var total = 0
                                var read: Int
                                while (input.read(chunk).also { read = it } >= 0) {
                                    total += read
                                    // Reading aborts once more than 2,097,152 bytes have arrived,
                                    // which also ends in the icon fallback.
                                    if (total > 2 * 1024 * 1024) throw IllegalArgumentException("thumbnail too large")
                                    output.write(chunk, 0, read)
                                }
                                val bytes = output.toByteArray()
                                val bounds = BitmapFactory.Options()
                                bounds.inJustDecodeBounds = true
                                // With inJustDecodeBounds set, this pass only fills outWidth and
                                // outHeight and allocates no pixels.
                                BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
                                bounds.inSampleSize = 1
                                // Doubles the sample size until both sides fit within 192. For a
                                // 1000 by 600 image it goes 1, 2, 4, 8: at 4 the width is still
                                // 250, and at 8 it is 125 by 75.
                                while (bounds.outWidth / bounds.inSampleSize > 192 || bounds.outHeight / bounds.inSampleSize > 192) {
                                    bounds.inSampleSize *= 2
                                }
                                bounds.inJustDecodeBounds = false
                                // If the bytes cannot be decoded, this returns null and the icon
                                // fallback is used.
                                BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
                            }
                        } finally {
                            connection.disconnect()
                        }
                    } catch (_: Exception) {
                        null
                    }
                }
                // The fallback draws the app's icon onto a new 96 by 96 bitmap.
                val source = decoded ?: Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888).also { bitmap ->
                    val icon = owner.activity.applicationInfo.loadIcon(owner.activity.packageManager)
                    icon.setBounds(0, 0, 96, 96)
                    Canvas(bitmap).let { canvas -> icon.draw(canvas) }
                }
                // createScaledBitmap can return source itself when it is already 96 by 96, hence
                // the identity check before recycling source.
                val scaled = Bitmap.createScaledBitmap(source, 96, 96, true)
                val bytes = ByteArrayOutputStream().also { output ->
                    scaled.compress(Bitmap.CompressFormat.JPEG, 80, output)
                }
                if (scaled !== source) source.recycle()
                scaled.recycle()
                val result = bytes.toByteArray()
                // Hands the JPEG bytes to a new state 1 task on the controller's main handler.
                owner.mainHandler.post(WeChatShareTask(owner, request, thumb as String, api, pageUrl, title, description, result, scene))
            }
            else -> {
                val controller = owner
                // Sends only if the controller still holds this exact request object and its
                // pendingId equals this task's thumbUrl, and only while the activity is not
                // finishing; otherwise the task ends silently.
                if (controller.tencentCallback === request &&
                    (controller.pendingId == thumbUrl) &&
                    !controller.activity.isFinishing
                ) {
                    try {
                        val message = WXMediaMessage(WXWebpageObject().also { it.webpageUrl = pageUrl })
                        // The title is cut to 256 characters and the description to 512.
                        message.title = title.take(256)
                        message.description = description.take(512)
                        message.thumbData = thumb as ByteArray
                        val req = SendMessageToWX.Req()
                        // The transaction reuses thumbUrl, the same value checked against
                        // pendingId above.
                        req.transaction = thumbUrl
                        req.message = message
                        // "timeline" selects the timeline scene; any other value selects the chat
                        // session scene.
                        req.scene = if (scene == "timeline") SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession
                        // If sendReq returns false, shareInProgress is cleared and LAUNCH_FAILED
                        // is reported. A thrown exception reports the same failure without
                        // changing shareInProgress.
                        controller.shareInProgress = api.sendReq(req)
                        if (!controller.shareInProgress) controller.notifyFailure("LAUNCH_FAILED")
                    } catch (_: Exception) {
                        controller.notifyFailure("LAUNCH_FAILED")
                    }
                }
            }
        }
    }
}
