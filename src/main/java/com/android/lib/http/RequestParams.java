package com.android.lib.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * Parameters of one request: text values, lists of text values sent as the same key repeated
 * (e.g. "member_name[]"), and files. Without files the entity is form-urlencoded UTF-8; with any
 * file it is multipart/form-data with one part per value and per file.
 */
public class RequestParams {
	private static final String ENCODING = "UTF-8";
	private static final String BOUNDARY = "----RequestParamsBoundary7MA4YWxkTrZu0gW";

	private final Map<String, String> urlParams = new LinkedHashMap<String, String>();
	private final Map<String, ArrayList<String>> urlParamsWithArray = new LinkedHashMap<String, ArrayList<String>>();
	private final Map<String, ArrayList<FileWrapper>> fileParams = new LinkedHashMap<String, ArrayList<FileWrapper>>();

	/**
	 * A file part: its stream, the file name sent with it and its content type, where null means
	 * application/octet-stream.
	 */
	public static class FileWrapper {
		public InputStream inputStream;
		public String fileName;
		public String contentType;

		public FileWrapper(InputStream inputStream, String fileName, String contentType) {
			this.inputStream = inputStream;
			this.fileName = fileName;
			this.contentType = contentType;
		}
	}

	public RequestParams() {
	}

	/**
	 * A later value under the same key replaces the earlier one; a null key or value is ignored.
	 */
	public void put(String key, String value) {
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	public void put(String key, ArrayList<String> values) {
		if (key != null && values != null) {
			urlParamsWithArray.put(key, values);
		}
	}

	/**
	 * The file is opened here, so a missing file fails at once.
	 */
	public void put(String key, File file) throws FileNotFoundException {
		ArrayList<FileWrapper> files = new ArrayList<FileWrapper>();
		files.add(new FileWrapper(new FileInputStream(file), file.getName(), null));
		putFile(key, files);
	}

	public void putFile(String key, ArrayList<FileWrapper> files) {
		if (key != null && files != null) {
			fileParams.put(key, files);
		}
	}

	/**
	 * The text values url-encoded as "a=1&b=2", for a query string.
	 */
	public String getParamString() {
		return URLEncodedUtils.format(getParamsList(), ENCODING);
	}

	/**
	 * The body for POST and PUT. The file streams are read and closed here, so the entity can be
	 * built once.
	 */
	public HttpEntity getEntity() {
		try {
			if (fileParams.isEmpty()) {
				return new UrlEncodedFormEntity(getParamsList(), ENCODING);
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			for (NameValuePair pair : getParamsList()) {
				writePartHeader(body, "form-data; name=\"" + pair.getName() + "\"", "text/plain; charset=" + ENCODING);
				body.write(pair.getValue().getBytes(ENCODING));
				body.write("\r\n".getBytes(ENCODING));
			}
			for (Map.Entry<String, ArrayList<FileWrapper>> entry : fileParams.entrySet()) {
				for (FileWrapper file : entry.getValue()) {
					writePartHeader(body, "form-data; name=\"" + entry.getKey() + "\"; filename=\"" + file.fileName + "\"",
							file.contentType != null ? file.contentType : "application/octet-stream");
					copy(file.inputStream, body);
					body.write("\r\n".getBytes(ENCODING));
				}
			}
			body.write(("--" + BOUNDARY + "--\r\n").getBytes(ENCODING));
			ByteArrayEntity entity = new ByteArrayEntity(body.toByteArray());
			entity.setContentType("multipart/form-data; boundary=" + BOUNDARY);
			return entity;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private List<NameValuePair> getParamsList() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> entry : urlParams.entrySet()) {
			list.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		for (Map.Entry<String, ArrayList<String>> entry : urlParamsWithArray.entrySet()) {
			for (String value : entry.getValue()) {
				list.add(new BasicNameValuePair(entry.getKey(), value));
			}
		}
		return list;
	}

	private static void writePartHeader(ByteArrayOutputStream body, String disposition, String contentType)
			throws IOException {
		body.write(("--" + BOUNDARY + "\r\nContent-Disposition: " + disposition + "\r\nContent-Type: "
				+ contentType + "\r\n\r\n").getBytes(ENCODING));
	}

	private static void copy(InputStream in, ByteArrayOutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} finally {
			in.close();
		}
	}
}
