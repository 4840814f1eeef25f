// Stands in for Google Maps' SupportMapFragment (com.google.android.gms:play-services-maps), whose map needs Google
// Play services on the device: the fragment's view is a plain canvas that paints the GoogleMap's polygons and
// markers, projected from latitude/longitude onto the view (degrees scaled linearly around the camera's centre, with
// no tiles), and passes taps to the map's click listeners.
package com.google.android.gms.maps

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker

import kotlin.math.min
import kotlin.math.pow

open class SupportMapFragment : Fragment() {

    private val map = GoogleMap()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        MapCanvasView(inflater.context, map)

    /** Hands the map over on the main thread once the current message is done, as Maps does. */
    fun getMapAsync(callback: OnMapReadyCallback) {
        Handler(Looper.getMainLooper()).post { callback.onMapReady(map) }
    }
}

fun interface OnMapReadyCallback {
    fun onMapReady(googleMap: GoogleMap)
}

internal class MapCanvasView(context: Context, private val map: GoogleMap) : View(context) {

    /** The camera's centre and how many pixels one degree takes. */
    private class Frame(val latitude: Double, val longitude: Double, val scale: Double)

    private val density = resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        map.view = this
    }

    // Maps' scale: the world is 256 dp wide at zoom 0 and doubles with each level.
    private fun scaleAtZoom(zoom: Float) = 256 * 2.0.pow(zoom.toDouble()) / 360 * density

    private fun frame(): Frame {
        val camera = map.camera
        val bounds = camera.bounds ?: return Frame(camera.target.latitude, camera.target.longitude, scaleAtZoom(camera.zoom))
        val sw = bounds.southwest
        val ne = bounds.northeast
        val scale = min(
            (width - 2 * camera.padding).coerceAtLeast(1) / (ne.longitude - sw.longitude),
            (height - 2 * camera.padding).coerceAtLeast(1) / (ne.latitude - sw.latitude)
        )
        // A box around one point has no span: it is shown at street level.
        return Frame((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2, if (scale.isInfinite()) scaleAtZoom(15f) else scale)
    }

    private fun x(point: LatLng, frame: Frame) = (width / 2 + (point.longitude - frame.longitude) * frame.scale).toFloat()

    private fun y(point: LatLng, frame: Frame) = (height / 2 - (point.latitude - frame.latitude) * frame.scale).toFloat()

    private fun markerRect(marker: Marker, frame: Frame): RectF {
        val options = marker.options
        val w = options.bitmap?.bitmap?.width?.toFloat() ?: (MARKER_DP * density)
        val h = options.bitmap?.bitmap?.height?.toFloat() ?: (MARKER_DP * density)
        val left = x(options.point, frame) - options.anchorU * w
        val top = y(options.point, frame) - options.anchorV * h
        return RectF(left, top, left + w, top + h)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(LAND)
        val frame = frame()
        map.polygons.forEach { polygon ->
            val path = Path()
            polygon.options.points.forEachIndexed { i, point ->
                if (i == 0) path.moveTo(x(point, frame), y(point, frame)) else path.lineTo(x(point, frame), y(point, frame))
            }
            path.close()
            paint.style = Paint.Style.FILL
            paint.color = polygon.options.fill
            canvas.drawPath(path, paint)
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = 10f
            paint.color = polygon.options.stroke
            canvas.drawPath(path, paint)
        }
        paint.style = Paint.Style.FILL
        map.markers.forEach { marker ->
            val bitmap = marker.options.bitmap?.bitmap
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, markerRect(marker, frame), paint)
            } else {
                paint.color = MARKER_RED
                canvas.drawOval(markerRect(marker, frame), paint)
            }
        }
    }

    /** A tap ends on the topmost marker under the finger, or on the map at that point. */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val frame = frame()
            val hit = map.markers.lastOrNull { markerRect(it, frame).contains(event.x, event.y) }
            map.tap(hit, LatLng(frame.latitude - (event.y - height / 2) / frame.scale, frame.longitude + (event.x - width / 2) / frame.scale))
        }
        return true
    }

    private companion object {
        const val MARKER_DP = 24
        val LAND = Color.rgb(0xE8, 0xE6, 0xDF)
        val MARKER_RED = Color.rgb(0xEA, 0x43, 0x35)
    }
}
