/*
 * File and text helpers: path splitting, suffix-to-type codes, recursive deletion, an HTTP
 * reachability probe, and reading or writing file content. WordTxtOut turns a bracketed list of
 * byte values into a file through getByteArray. readWord extracts text from Word documents and
 * readTxt decodes GB2312 text, and both report failures as message strings rather than exceptions.
 * The readers that take a path delete the source file after reading, so a file can be read only
 * once. The write and read methods are instance methods; the rest are static.
 */
package com.common.util;

import com.common.log.Css3gLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.textmining.text.extraction.WordExtractor;

public class FileUtil {

	/**
	 * Platform line separator, appended after every line by readTxt(String).
	 */
	private static String line = System.getProperty("line.separator");

	protected static Css3gLogger logger = Css3gLogger.getLogger();

	/**
	 * Result codes of WordTxtOut: 0 when the file is written, -1 when anything throws.
	 */
	public final int TXT_WORD_SUPPORT = 0;

	public final int TXT_WORD_NOT_SUPPORT = -1;

	public static String getFileDir(String fileName) {
		// Keeps everything before the last "/", so "a/b/c.txt" gives "a/b". A name without "/"
		// makes lastIndexOf return -1, and substring then throws.
		return fileName.substring(0, fileName.lastIndexOf("/"));

	}

	public static String getFileName(String filePath) {
		// Starts at the first File.separator and keeps it: with "/" as separator, "dir/sub/x.txt"
		// gives "/sub/x.txt". A path without a separator throws.
		return filePath.substring(filePath.indexOf(File.separator),
				filePath.length());
	}

	public static boolean isConnect(String url, int connectCounts) {
		boolean isConnect = false;
		int counts = 0;
		if (null != url && url.length() > 0) {
			// Retries only when opening or reading the connection throws, up to connectCounts
			// attempts. Any response ends the loop, and only status 200 counts as connected. A
			// null or empty url, or connectCounts 0, gives false without sending a request.
			while (counts < connectCounts) {
				try {
					URL urlStr = new URL(url);
					HttpURLConnection connection = (HttpURLConnection) urlStr
							.openConnection();
					if (connection.getResponseCode() == 200) {
						isConnect = true;
					}
					break;
				} catch (Exception ex) {
					counts++;
					continue;
				}
			}
		}
		return isConnect;
	}

	public static String getFileSuffixName(String fileName) {
		String suffixName = null;
		// The dot must be past index 0, so ".profile" and "name" both give null. "a.tar.gz" gives
		// ".gz", with the dot included.
		if (fileName.lastIndexOf(".") > 0) {
			suffixName = fileName.substring(fileName.lastIndexOf("."));
		}
		return suffixName;
	}

	public static String getFilePreffixName(String fileName) {
		String preffixName = null;
		// Uses the same rule as the suffix: "a.tar.gz" gives "a.tar", and a leading or missing dot
		// gives null.
		if (fileName.lastIndexOf(".") > 0) {
			preffixName = fileName.substring(0, fileName.lastIndexOf("."));
		}
		return preffixName;
	}

	public static String getFileType(String fileSuffix) {
		String dataType = "-1";
		if (!StringUtil.isNull(fileSuffix)) {
			// The suffix is lowercased first, so ".JPG" gives "1". It must include its dot. Codes
			// are "2" for .mov, .3gp and .mp4, "1" for .jpg, .png and .gif, "3" for .amr, and "-1"
			// for anything else.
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

	public static boolean deleteFolderAndFiles(String folderName) {

		File file = new File(folderName);
		try {
			boolean isExist = false;
			// Only files are removed; the given directory and its subdirectories stay in place.
			// The first failed delete returns false at once and leaves later entries untouched.
			// The result is true only if something was deleted, so a missing path, an empty
			// directory or an empty subdirectory anywhere in the tree gives false.
			String[] content = file.list();

			if (null != content && content.length > 0) {
				for (int i = 0; i < content.length; i++) {
					String temp = content[i];
					String filepath = file.getPath() + File.separator + temp;
					File filePath = new File(filepath);
					if (filePath.exists() && filePath.isFile()) {
						if (!filePath.delete()) {
							return false;
						}
						isExist = true;
					} else if (filePath.exists() && filePath.isDirectory()) {
						if (!deleteFolderAndFiles(filePath.toString())) {
							return false;
						}
						isExist = true;
					}
				}
			} else if (file.isFile() && file.delete()) {
				isExist = true;
			}

			return isExist;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}

	public static boolean isExist(String filepath) {
		boolean isExists = false;
		// A path that StringUtil.isNull rejects gives false without touching the file system.
		if (!StringUtil.isNull(filepath)) {
			File file = new File(filepath);
			if (file.exists()) {
				isExists = true;
			}
		}
		return isExists;
	}

	public int WordTxtOut(String jsonbyte, String filedir, String filepath) {
		// Starts at the failure code, so any exception before the end leaves -1.
		int errorCode = TXT_WORD_NOT_SUPPORT;

		try {
			File f = new File(filepath);
			if (f.exists()) {
				f.delete();
			}
			if (!StringUtil.isNull(filedir)) {
				File word = new File(filedir);
				// mkdir creates only the last directory level, and its result is ignored. If the
				// parent is still missing, createNewFile throws and the method returns -1.
				word.mkdir();
			}
			f.createNewFile();
			FileOutputStream outf = new FileOutputStream(filepath);
			BufferedOutputStream bufferout = new BufferedOutputStream(outf);
			// A null from getByteArray makes write throw a NullPointerException, caught below as
			// TXT_WORD_NOT_SUPPORT. The streams are closed whether or not the write succeeds.
			try {
				bufferout.write(getByteArray(jsonbyte));
				bufferout.flush();
			} finally {
				bufferout.close();
				outf.close();
			}
			errorCode = TXT_WORD_SUPPORT;
		} catch (Exception e) {
			Css3gLogger.getLogger().e(e);
			errorCode = TXT_WORD_NOT_SUPPORT;
		}
		return errorCode;

	}

	// Parses a text such as "[1,2,3]" into the bytes it lists
	public byte[] getByteArray(String jsonbyte) {
		ByteArrayInputStream in = null;
		ByteArrayOutputStream out = null;
		byte[] byteArray = null;
		try {
			String[] byteString = jsonbyte.replace("[", "").replace("]", "")
					.split(",");

			byte[] bytes = new byte[byteString.length];
			for (int i = 0; i < byteString.length; i++) {
				// Each element goes through Byte parsing, so it must be a plain decimal in
				// -128..127. For example, "[1,-2]" gives {1,-2}, while "[1, 2]" with its space or
				// "[300]" throws and the method returns null. "[]" splits to one empty element and
				// also returns null.
				Byte b = new Byte(byteString[i]);
				bytes[i] = b;
			}

			in = new ByteArrayInputStream(bytes);
			out = new ByteArrayOutputStream();
			int len = -1;
			// The read buffer is the parsed array itself, so the first read copies the array onto
			// itself in full and the output equals the parsed bytes. The next read returns -1.
			byte[] buf = bytes;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			byteArray = out.toByteArray();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return byteArray;
	}

	/**
	 * The source file is closed, then deleted once its text is extracted, but not when extraction
	 * fails.
	 */
	public String readWord(String file) {
		// Any failure returns a fixed error message in place of the extracted text.
		String result = "";
		try {
			File f = new File(file);
			FileInputStream in = new FileInputStream(f);
			WordExtractor extractor = new WordExtractor();
			try {
				result = extractor.extractText(in);
			} finally {
				in.close();
			}
			f.delete();
		} catch (FileNotFoundException e) {
			result = "读取文件异常!";
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			result = "读取文件异常!";
		}
		return result;
	}

	public String readWord(InputStream in) {
		String result = "";
		try {
			WordExtractor extractor = new WordExtractor();
			result = extractor.extractText(in);
			// The stream is closed here only when extraction succeeds; on failure it stays open
			// for the caller.
			in.close();
		} catch (FileNotFoundException e) {
			result = "读取文件异常!";
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			result = "读取文件异常!";
		}
		return result;
	}

	public String readTxt(InputStream in) {

		String result = null;

		BufferedReader br = null;
		try {
			// Decodes as GB2312. If that charset is unavailable, br stays null and readLine below
			// throws a NullPointerException, which the IOException handler does not catch.
			br = new BufferedReader(new InputStreamReader(in, "gb2312"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		String tmp = null;
		try {
			// Only the first line is read, without its terminator, and an empty stream returns
			// null. The reader and the stream are both closed afterwards.
			if ((tmp = br.readLine()) != null) {
				result = tmp;
			}
		} catch (IOException e) {
			result = "读取数据异常";
			e.printStackTrace();
		} finally {
			try {
				if (br != null) {
					br.close();
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	public String readTxt(String file) {
		BufferedReader br = null;
		File f = new File(file);
		InputStream in = null;
		StringBuffer stringBuffer = new StringBuffer();
		try {
			in = new BufferedInputStream(new FileInputStream(f));
		} catch (FileNotFoundException e) {
			stringBuffer.append("读取数据异常");
			e.printStackTrace();
		}
		// A missing file returns the error message at once, and nothing is deleted.
		if (in == null) {
			return stringBuffer.toString();
		}
		try {
			br = new BufferedReader(new InputStreamReader(in, "gb2312"));
		} catch (UnsupportedEncodingException e) {
			stringBuffer.append("读取数据异常");
			e.printStackTrace();
		}

		try {
			String tmp = null;
			while ((tmp = br.readLine()) != null) {
				// The separator is appended after every line, the last one included: lines "a" and
				// "b" give "a", separator, "b", separator.
				stringBuffer.append(tmp).append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (br != null) {
					br.close();
				}
				if (in != null) {
					in.close();
				}
				// The delete sits in the finally block, so the file is removed even when reading
				// fails partway.
				f.delete();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return stringBuffer.toString();
	}

}
