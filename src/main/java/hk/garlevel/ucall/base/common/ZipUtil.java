/*
 * Extracts every file entry of a zip archive into the archive's own folder, dropping each entry's
 * directory part.
 */
package hk.garlevel.ucall.base.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 解压工具
 */
public final class ZipUtil {
	/** 把所有文件平铺解压到压缩包所在目录 */
	public static void unzip(String zipPath) throws IOException {
		File dir = new File(zipPath).getParentFile();
		ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath));
		try {
			byte[] buf = new byte[8192];
			for (ZipEntry entry; (entry = in.getNextEntry()) != null;) {
				if (entry.isDirectory())
					continue;
				// Only the last name segment is used, so same-named entries from different folders
				// overwrite one another in archive order.
				FileOutputStream out = new FileOutputStream(new File(dir, new File(entry.getName()).getName()));
				try {
					// read returns -1 at the end of the current entry, which ends this copy before
					// the next entry is opened.
					for (int n; (n = in.read(buf)) > 0;)
						out.write(buf, 0, n);
				} finally {
					out.close();
				}
			}
		} finally {
			in.close();
		}
	}
}
