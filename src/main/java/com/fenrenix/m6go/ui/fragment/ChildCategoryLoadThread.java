/*
 * Writes one category's JSON to a file on a background thread.
 */
package com.fenrenix.m6go.ui.fragment;

import com.fenrenix.m6go.ui.util.LogUtils;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;

/**
 * 把刚取到的分类数据（TypeFragment.rootJson）写入以分类 id 命名的缓存文件，下次进入先显示缓存
 */
class ChildCategoryLoadThread extends Thread {
	private final int categoryId;
	private final String filePath;
	private final String json;

	ChildCategoryLoadThread(TypeFragment fragment, int categoryId, String filePath) {
		this.categoryId = categoryId;
		this.filePath = filePath;
		// rootJson is serialised in the constructor, on the creating thread. A later rootJson for
		// another category cannot change what this thread writes.
		this.json = fragment.rootJson.toString();
	}

	@Override
	public void run() {
		try {
			BufferedSink sink = Okio.buffer(Okio.sink(new File(filePath)));
			try {
				sink.writeUtf8(json);
			} finally {
				sink.close();
			}
		} catch (IOException e) {
			LogUtils.logDebugWithTag("TypeFragment", "cache " + categoryId + " not written: " + e);
		}
	}
}
