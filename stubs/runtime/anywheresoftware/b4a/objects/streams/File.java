// Stand-in of B4A's File: folders, text files, assets, and the stream wrappers the app uses.
package anywheresoftware.b4a.objects.streams;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class File {
	static final String ASSETS = "AssetsDir";

	public static String getDirAssets() {
		return ASSETS;
	}

	public static InputStream OpenInput(String dir, String file) throws IOException {
		if (ASSETS.equals(dir))
			return BA.applicationContext.getAssets().open(file);
		return new FileInputStream(new java.io.File(dir, file));
	}

	public static void MakeDir(String parent, String dir) {
		new java.io.File(parent, dir).mkdirs();
	}

	public static void WriteString(String dir, String file, String text) throws IOException {
		Files.write(new java.io.File(dir, file).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * A directory of File.DirAssets is read here as a plain folder path, unlike B4A, which reads
	 * the file from the assets.
	 */
	public static String ReadString(String dir, String file) throws IOException {
		return new String(Files.readAllBytes(new java.io.File(dir, file).toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * File.DirAssets is checked as a folder path here and not in the assets, unlike B4A, whose
	 * Exists also finds asset files.
	 */
	public static boolean Exists(String dir, String file) {
		return new java.io.File(dir, file).exists();
	}

	public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {
		public void InitializeToBytesArray(int initialSize) {
			setObject(new ByteArrayOutputStream(Math.max(32, initialSize)));
		}

		public byte[] ToBytesArray() {
			return ((ByteArrayOutputStream) getObject()).toByteArray();
		}
	}

	public static class TextWriterWrapper {
		private BufferedWriter writer;

		public void Initialize2(OutputStream out, String encoding) throws IOException {
			writer = new BufferedWriter(new OutputStreamWriter(out, encoding));
		}

		public void WriteLine(String text) throws IOException {
			writer.write(text + "\n");
		}

		public void Flush() throws IOException {
			writer.flush();
		}
	}
}
