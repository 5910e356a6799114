/*
 * Checks by reflection that each static int field of the listed resource constant classes
 * resolves, in the linked package, to an entry of the same name, and that one pinned layout and
 * one pinned string really load. It runs under a plain Application, so no app start takes part.
 */
package app.res

import android.app.Application
import android.view.LayoutInflater
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.reflect.Modifier

/** The resource package that the build links serves every id that the constant classes pin, under their names. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PinnedResourcesTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun everyPinnedIdResolvesToItsName() {
        // Only these classes are checked; a new constant class is covered once it is added here.
        val classes = listOf(IdRes::class.java, LayoutRes::class.java, StringResources::class.java, ColorRes::class.java,
            DimenRes::class.java, DrawableRes::class.java, MenuRes::class.java, NavigationRes::class.java,
            StyleResources::class.java, XmlResources::class.java)
        var checked = 0
        for (type in classes) {
            // Only static int fields count, so other static members are skipped.
            for (field in type.declaredFields.filter { Modifier.isStatic(it.modifiers) && it.type == Int::class.javaPrimitiveType }) {
                val id = field.getInt(null)
                // getResourceEntryName throws for an unknown id, which also fails the test; a
                // style entry such as Theme.App is compared as Theme_App.
                assertEquals("${type.simpleName}.${field.name}", field.name, app.resources.getResourceEntryName(id).replace('.', '_'))
                checked++
            }
        }
        // Keeps the test from passing when the filter matches few or no fields.
        assertTrue(checked > 600)
    }

    @Test
    fun pinnedLayoutAndStringLoad() {
        val view = LayoutInflater.from(app).inflate(LayoutRes.spinner_item, null)
        assertTrue(view is TextView)
        assertTrue(app.getString(StringResources.app_name).isNotEmpty())
    }
}
