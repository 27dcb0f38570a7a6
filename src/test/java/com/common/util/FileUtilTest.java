/*
 * Checks FileUtil under Robolectric against real files in a temporary folder and a local HTTP
 * server. It covers the path and suffix helpers, the HTTP reachability check, recursive folder
 * emptying and writing a bracketed byte list to a file. It also covers reading Word and GB2312
 * text files, where the readers that take a path delete the file once it is read.
 */
package com.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

	/**
	 * readTxt ends each line with the platform line separator, so the expected text is built with
	 * it.
	 */
	private static final String SEP = System.getProperty("line.separator");

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void nameHelpers() {
		assertEquals("a/b", FileUtil.getFileDir("a/b/c.txt"));
		// getFileName keeps everything from the first slash, slash included, so "a/b/c.txt" gives
		// "/b/c.txt".
		assertEquals("/b/c.txt", FileUtil.getFileName("a/b/c.txt"));
		// The suffix starts at the last dot, and a name whose only dot is its first character,
		// such as ".profile", gives null.
		assertEquals(".mp4", FileUtil.getFileSuffixName("a.b.mp4"));
		assertNull(FileUtil.getFileSuffixName(".profile"));
		// The prefix is what comes before the last dot, and a name with no dot gives null.
		assertEquals("a.b", FileUtil.getFilePreffixName("a.b.mp4"));
		assertNull(FileUtil.getFilePreffixName("readme"));
		// getFileType maps suffixes to type codes, matching upper-case suffixes too: ".MOV" gives
		// "2", ".PNG" gives "1" and ".amr" gives "3", while any other suffix or null gives "-1".
		assertEquals("2", FileUtil.getFileType(".MOV"));
		assertEquals("1", FileUtil.getFileType(".PNG"));
		assertEquals("3", FileUtil.getFileType(".amr"));
		assertEquals("-1", FileUtil.getFileType(".txt"));
		assertEquals("-1", FileUtil.getFileType(null));
	}

	@Test
	public void isConnectNeedsA200() throws Exception {
		// The server answers 200 on /ok and 404 on any other path, always with an empty body.
		HttpServer server = LoopbackServer.start((exchange, body) -> new Object[] {
				exchange.getRequestURI().getPath().equals("/ok") ? 200 : 404, "" });
		assertTrue(FileUtil.isConnect(LoopbackServer.url(server, "/ok"), 3));
		assertFalse(FileUtil.isConnect(LoopbackServer.url(server, "/gone"), 3));
		// Once the server stops, the refused connection gives false rather than an exception, and
		// so does an empty URL.
		server.stop(0);
		assertFalse(FileUtil.isConnect(LoopbackServer.url(server, "/ok"), 3));
		assertFalse(FileUtil.isConnect("", 3));
	}

	@Test
	public void deleteFolderAndFilesEmptiesTheFolder() throws Exception {
		File folder = tmp.newFolder("f");
		new File(folder, "sub").mkdir();
		new File(folder, "a.txt").createNewFile();
		new File(folder, "sub/b.txt").createNewFile();
		assertTrue(FileUtil.isExist(folder + "/sub/b.txt"));
		// Removes the files and the sub-folder inside but keeps the folder itself, and gives false
		// for a path that does not exist.
		assertTrue(FileUtil.deleteFolderAndFiles(folder.getPath()));
		assertFalse(FileUtil.isExist(folder + "/a.txt"));
		assertFalse(FileUtil.isExist(folder + "/sub/b.txt"));
		assertTrue(folder.exists());
		assertFalse(FileUtil.deleteFolderAndFiles(new File(folder, "none").getPath()));
		assertFalse(FileUtil.isExist(""));
	}

	@Test
	public void wordTxtOutWritesTheListedBytes() throws Exception {
		File dir = new File(tmp.getRoot(), "word");
		String path = dir + "/out.bin";
		// The folder does not exist yet; WordTxtOut makes it, writes the listed bytes and returns
		// 0. -1 fits in a byte but 300 does not, so getByteArray gives null and WordTxtOut returns
		// -1.
		assertEquals(0, new FileUtil().WordTxtOut("[65,66,-1]", dir.getPath(), path));
		assertArrayEquals(new byte[] { 65, 66, -1 }, Files.readAllBytes(Paths.get(path)));
		assertNull(new FileUtil().getByteArray("[65, 300]"));
		assertEquals(-1, new FileUtil().WordTxtOut("[65, 300]", dir.getPath(), path));
	}

	@Test
	public void readWordGivesTheTextAndDeletesTheFile() throws Exception {
		File doc = tmp.newFile("sample.doc");
		// Works on a copy because readWord deletes the file it reads.
		Files.copy(Paths.get("src/test/resources/testdata/sample.doc"), doc.toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		assertTrue(new FileUtil().readWord(doc.getPath()).contains("Word test"));
		assertFalse(doc.exists());
		// Reading the deleted path again returns the error text instead of throwing.
		assertEquals("读取文件异常!", new FileUtil().readWord(doc.getPath()));
		// The stream form reads the same document straight from the resource.
		assertTrue(new FileUtil().readWord(new FileInputStream("src/test/resources/testdata/sample.doc"))
				.contains("Word test"));
	}

	@Test
	public void readTxtDecodesGb2312() throws Exception {
		File txt = tmp.newFile("a.txt");
		// The text is written in GB2312, the charset that readTxt decodes.
		Files.write(txt.toPath(), "第一行\n第二行".getBytes("GB2312"));
		assertEquals("第一行" + SEP + "第二行" + SEP, new FileUtil().readTxt(txt.getPath()));
		assertFalse(txt.exists());
		assertEquals("读取数据异常", new FileUtil().readTxt(txt.getPath()));
		// The stream form returns only the first line, and null for an empty stream.
		assertEquals("第一行", new FileUtil().readTxt(new ByteArrayInputStream("第一行\n第二行".getBytes("GB2312"))));
		assertNull(new FileUtil().readTxt(new ByteArrayInputStream(new byte[0])));
	}
}
