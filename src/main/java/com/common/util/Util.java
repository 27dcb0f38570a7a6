/*
 * Android helpers that check external storage, set an ImageView background from an array of
 * resource ids, show toasts, and map a file suffix to a report type code. The suffix and code
 * methods follow the same rules and codes as FileUtil.getFileSuffixName and FileUtil.getFileType.
 */
package com.common.util;

import android.content.Context;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.Toast;

import com.common.log.Css3gLogger;

public class Util {
	private final static Css3gLogger logger = Css3gLogger.getLogger();
	
	public static boolean checkSDCard() {
		// Only the exact MEDIA_MOUNTED state counts, so a read-only mount gives false.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}
	
	public static void setImageViewResource(ImageView imageview,int[] arrImg,int index){
		try {
			// An index outside arrImg or a null view throws. The error is logged, and the
			// background is left as it was.
			imageview.setBackgroundResource(arrImg[index]);
		} catch (Exception e) {
			logger.w(e.getMessage());
		}
	}
	
	public static void showToast(Context context,String content,boolean flag){
		// true selects LENGTH_LONG and false selects LENGTH_SHORT.
		int length = flag == true?Toast.LENGTH_LONG:Toast.LENGTH_SHORT;
		Toast.makeText(context,content,length).show();
	}
	
	public static String getFileSuffixName(String fileName){
		String suffixName = null;
		// Needs a dot past index 0: "a.tar.gz" gives ".gz", and ".profile" gives null.
		if (fileName.lastIndexOf(".") > 0) {
			suffixName = fileName.substring(fileName.lastIndexOf("."));
		}
		return suffixName;
	}
	
	public static String getMsgReportType(String fileSuffix) {
		String dataType = "-1";
		if (!StringUtil.isNull(fileSuffix)) {
			String suffix = fileSuffix.toLowerCase();
			if (suffix.equals(".MOV") || suffix.equals(".mov")
					|| suffix.equals(".3gp") || suffix.equals(".mp4")) {
				dataType = "2";
			} else if (suffix.equals(".jpg") || suffix.equals(".png")
					|| suffix.equals(".gif")) {
				dataType = "1";
			} else if (suffix.equals(".amr")) {
				dataType = "3";
			}
		}
		return dataType;
	}
}
