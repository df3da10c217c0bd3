/*
 * Reads a whole asset file, named relative to the assets folder, into a String through the
 * application context held by FandouApplication, using the platform default charset.
 */
package com.velnoro.util;

import com.velnoro.application.FandouApplication;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtil {
	
	
	/**
	 * 获得本地资源文件
	 * @param txt 资源文件名
	 * @return 文件内容，读取失败时返回空字符串
	 */
	public static String getAssetTxTcontent(String txt) {
		InputStreamReader reader = null;
		InputStream in = null;
		try {
			in = FandouApplication.ApplicationContext.getAssets().open(txt);
			reader = new InputStreamReader(in);
			StringBuilder result = new StringBuilder();
			int lenth = -1;
			char[] buf = new char[1024];
			// read returns -1 only at end of stream. Appending just buf[0, lenth) keeps stale
			// characters from an earlier, longer chunk out of the result.
			while ((lenth = reader.read(buf)) != -1) {
				result.append(buf, 0, lenth);
			}
			return result.toString();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Reached only after an IOException, so a caller cannot tell a failed read from an empty
		// file.
		return "";
	}
}
