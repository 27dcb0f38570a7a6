/* The host's part of a start (Robolectric stands in for the Android device): starts the weather
 * stand-in on loopback with the sample weather of stubs/weather, points weather.url at it, launches
 * BabyWeatherActivity as the launcher would, runs its main looper until the weather has loaded,
 * and prints what the main screen shows. Run with: mvn -q test -Dtest=AppStart */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.weldaren.babyweather.BabyWeatherActivity;
import com.weldaren.babyweather.R;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		WeatherServer weather = new WeatherServer(new File("stubs/weather"));
		System.setProperty("weather.url", weather.url());
		final BabyWeatherActivity activity = Robolectric.buildActivity(BabyWeatherActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		runUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(activity, R.id.txt_city).length() > 0 || ShadowToast.getLatestToast() != null;
			}
		});
		weather.stop();

		System.out.println("title:       " + text(activity, R.id.txt_title));
		System.out.println("city:        " + text(activity, R.id.txt_city));
		System.out.println("date:        " + text(activity, R.id.txt_date) + " " + text(activity, R.id.txt_week));
		System.out.println("weather:     " + text(activity, R.id.weather_text));
		System.out.println("day/night:   " + text(activity, R.id.txt_temperature_day) + " / "
				+ text(activity, R.id.txt_temperature_night));
		System.out.println("clothes:     " + text(activity, R.id.txt_about_clothes));
		System.out.println("digits:      " + image(activity, R.id.img_low) + " "
				+ image(activity, R.id.img_temperature_01) + " " + image(activity, R.id.img_temperature_02));
		System.out.println("images:      " + image(activity, R.id.img_weather_icon) + " "
				+ image(activity, R.id.img_clothes));
		System.out.println("last notice: " + ShadowToast.getTextOfLatestToast());
	}

	/** Runs the main looper, as the device would, until done answers true (10 s at most). */
	public static void runUntil(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static String text(BabyWeatherActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The drawable a view shows ("-" when it is hidden), by resource name. */
	public static String image(BabyWeatherActivity activity, int id) {
		View view = activity.findViewById(id);
		Drawable drawable = view.getBackground();
		if (view.getVisibility() != View.VISIBLE || drawable == null) {
			return "-";
		}
		int resId = shadowOf(drawable).getCreatedFromResId();
		return resId == 0 ? "?" : activity.getResources().getResourceEntryName(resId);
	}
}
