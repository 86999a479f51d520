/*
 * Checks under Robolectric that each generated resource id maps back to the type and entry name of
 * its field and loads with the accessor for that type. It then checks that the app's themes point
 * their color attributes at the expected resources, and that the application info carries the
 * expected label, icons and theme. Both tests share one application context and its Resources.
 */
package com.callavio.safety;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.util.TypedValue;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RTest {
  private final Context context = RuntimeEnvironment.getApplication();
  private final Resources resources = context.getResources();

  @Test
  public void everyIdResolvesToItsResourceAndLoadsByType() throws Exception {
    // Each nested class of R is one resource type, and each of its static int fields is read with
    // getInt(null).
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field field : type.getDeclaredFields()) {
        int id = field.getInt(null);
        String name = field.getName();
        assertEquals(name, type.getSimpleName(), resources.getResourceTypeName(id));
        // Style entry names use dots where the field uses underscores, so Theme_App_SplashScreen
        // is expected back as Theme.App.SplashScreen.
        assertEquals(type == R.style.class ? name.replace('_', '.') : name,
            resources.getResourceEntryName(id));
        switch (type.getSimpleName()) {
          case "color": resources.getColor(id, null); break;
          case "drawable": case "mipmap": assertNotNull(name, context.getDrawable(id)); break;
          case "integer": resources.getInteger(id); break;
          // Opening and closing the stream is the whole check, since a missing raw resource
          // throws.
          case "raw": try (InputStream in = resources.openRawResource(id)) {} break;
          case "string": resources.getString(id); break;
          // Any type not named above is applied to a fresh theme as a style.
          default: resources.newTheme().applyStyle(id, true);
        }
      }
    }
    assertThemeRefers(R.style.AppTheme, android.R.attr.colorPrimary, R.color.colorPrimary);
    assertThemeRefers(R.style.Theme_App_SplashScreen,
        android.R.attr.windowSplashScreenBackground, R.color.splashscreen_background);
  }

  private void assertThemeRefers(int style, int attr, int expected) {
    Resources.Theme theme = resources.newTheme();
    theme.applyStyle(style, true);
    TypedValue value = new TypedValue();
    // Passing false leaves references unresolved, so value.data holds the color resource id rather
    // than the color itself.
    theme.resolveAttribute(attr, value, false);
    assertEquals(expected, value.data);
  }

  @Test
  public void hostLoadsTheAppWithItsLabelIconsAndTheme() throws Exception {
    ApplicationInfo info = context.getApplicationInfo();
    assertEquals(resources.getString(R.string.app_name), info.loadLabel(context.getPackageManager()));
    assertEquals(R.mipmap.ic_launcher, info.icon);
    // roundIconRes is looked up by name through reflection, and getField throws if the field is
    // absent.
    assertEquals(R.mipmap.ic_launcher_round, ApplicationInfo.class.getField("roundIconRes").getInt(info));
    assertEquals(R.style.AppTheme, info.theme);
  }
}
