/*
 * Robolectric supplies the Android context, and ShadowToast records each toast's text and duration
 * for checking. The helpers under test are file suffix lookup, the report type code for each
 * suffix, image choice by index, two-digit padding and the toast wrappers.
 */
package com.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.ImageView;
import android.widget.Toast;

import com.weldaren.babyweather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Util, NumberHelper and ToastUtil. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Test
	public void utilHelpers() {
		assertEquals(".jpg", Util.getFileSuffixName("photo.jpg"));
		// A name with no dot has no suffix and gives null.
		assertNull(Util.getFileSuffixName("photo"));
		// Matching ignores case, so ".3GP" maps to "2", and an empty suffix gives "-1".
		assertEquals("2", Util.getMsgReportType(".3GP"));
		assertEquals("1", Util.getMsgReportType(".gif"));
		assertEquals("3", Util.getMsgReportType(".amr"));
		assertEquals("-1", Util.getMsgReportType(""));
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		// Index 3 lies past the one-entry array, and the view is left with no background rather
		// than throwing.
		Util.setImageViewResource(view, new int[] { R.drawable.t_1 }, 3);
		assertNull(view.getBackground());
	}

	@Test
	public void leftPadsToTwoDigits() {
		assertEquals("05", NumberHelper.LeftPad_Tow_Zero(5));
		// Only values below 10 gain a zero; 123 passes through unchanged.
		assertEquals("123", NumberHelper.LeftPad_Tow_Zero(123));
	}

	@Test
	public void toastsShowTheMessage() {
		ToastUtil.showMsg(RuntimeEnvironment.getApplication(), R.string.share_success);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		ToastUtil.showMsg(RuntimeEnvironment.getApplication(), "晴", Toast.LENGTH_LONG);
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
		Util.showToast(RuntimeEnvironment.getApplication(), "雨", false);
		// The false flag selects the short duration.
		assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
	}
}
