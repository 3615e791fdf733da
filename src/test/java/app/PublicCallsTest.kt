package app

import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.graphics.Region
import android.os.Looper
import android.os.Message
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import app.analytics.components.AnalyticsComponentFactory
import app.handler.HandlerFactory
import app.shape.CornerSize
import app.shape.ShadowShapeDrawable
import app.shape.ShapeAppearance
import app.shape.ShapePathBuilder
import app.util.ActivityClickListener
import com.google.android.material.shape.CornerTreatment
import com.google.android.material.shape.PathListener
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import components.MainBinding
import input.PasswordToggle
import input.SearchField
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
class PublicCallsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun handlerPostsAsynchronousMessagesToItsLooper() {
        val handler = HandlerFactory.createHandler(Looper.getMainLooper())
        var ran = false
        val message = Message.obtain(handler) { ran = true }
        handler.sendMessage(message)
        assertTrue(message.isAsynchronous)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ran)
    }

    @Test
    fun analyticsFactoryReturnsWhatTheRegistrarBuildsForTheContainer() {
        val container = object : MainBinding {}
        val connector = AnalyticsComponentFactory.INSTANCE.create(container) as AnalyticsConnectorRegistrar.Connector
        assertSame(container, connector.container)
    }

    private fun outline(cornerSize: Float, listener: PathListener? = null): Path {
        val corner = CornerTreatment()
        val size = CornerSize(cornerSize)
        val path = Path()
        ShapePathBuilder().appendCornerPath(ShapeAppearance(corner, corner, corner, corner, size, size, size, size), 1f, RectF(0f, 0f, 100f, 50f), listener, path)
        return path
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun outlineFillsTheBoundsWithSharpCornersAndCutsThemOtherwise() {
        val bounds = RectF()
        outline(0f).computeBounds(bounds, true)
        assertEquals(RectF(0f, 0f, 100f, 50f), bounds)

        val cut = outline(10f)
        assertTrue(PathMeasure(cut, false).isClosed)
        cut.computeBounds(bounds, true)
        assertTrue(RectF(0f, 0f, 100f, 50f).contains(bounds))
        val region = Region().apply { setPath(cut, Region(0, 0, 100, 50)) }
        assertTrue(region.contains(50, 25))
        for ((x, y) in listOf(1 to 1, 98 to 1, 98 to 48, 1 to 48)) assertFalse(region.contains(x, y))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun listenerDrawableReceivesEightShadowOperations() {
        val drawable = ShadowShapeDrawable()
        drawable.shadowOpFlags.set(0, 8)
        outline(10f, PathListener(drawable))
        assertTrue(drawable.shadowOpFlags.isEmpty)
        assertEquals(8, (drawable.edgeShadowOperations + drawable.cornerShadowOperations).count { it != null && it.operations.isNotEmpty() })
    }

    @Test
    fun clickModesClearTheSearchCallTheHandlerAndTogglePasswordMask() {
        val search = EditText(context).apply { setText("кроссовки") }
        val clearButton = View(context)
        ActivityClickListener(1, SearchField(search, clearButton)).onClick(clearButton)
        assertEquals("", search.text.toString())
        assertEquals(View.GONE, clearButton.visibility)

        var clicks = 0
        ActivityClickListener(2, input.ActionHandler { clicks++ }).onClick(null)
        assertEquals(1, clicks)

        val password = EditText(context).apply { setText("secret"); transformationMethod = PasswordTransformationMethod.getInstance(); setSelection(3) }
        val toggleButton = View(context)
        val toggle = ActivityClickListener(3, PasswordToggle(password, toggleButton))
        toggle.onClick(toggleButton)
        assertFalse(password.transformationMethod is PasswordTransformationMethod)
        assertTrue(toggleButton.isActivated)
        assertEquals(3, password.selectionEnd)
        toggle.onClick(toggleButton)
        assertTrue(password.transformationMethod is PasswordTransformationMethod)
        assertFalse(toggleButton.isActivated)
        assertEquals(3, password.selectionEnd)
    }
}
