package cn.caltelio.okhttp.request;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A POST request: a form body, or a multipart body once a file is added.
 */
public class PostRequest extends BaseRequest<PostRequest> {

	private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

	private final List<FilePart> files = new ArrayList<>();

	public PostRequest(String url) {
		super(url);
	}

	/**
	 * A file part named after the file.
	 */
	public PostRequest params(String key, File file) {
		return params(key, file, file.getName(), OCTET_STREAM);
	}

	public PostRequest params(String key, File file, String fileName, MediaType contentType) {
		files.add(new FilePart(key, fileName, RequestBody.create(contentType, file)));
		return this;
	}

	public PostRequest params(String key, byte[] bytes, String fileName, MediaType contentType) {
		files.add(new FilePart(key, fileName, RequestBody.create(contentType, bytes)));
		return this;
	}

	@Override
	protected Request buildRequest(Map<String, String> commonHeaders) {
		RequestBody body;
		if (files.isEmpty()) {
			FormBody.Builder form = new FormBody.Builder();
			for (Map.Entry<String, String> param : params.entrySet()) {
				form.add(param.getKey(), param.getValue());
			}
			body = form.build();
		} else {
			MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
			for (Map.Entry<String, String> param : params.entrySet()) {
				multipart.addFormDataPart(param.getKey(), param.getValue());
			}
			for (FilePart part : files) {
				multipart.addFormDataPart(part.key, part.fileName, part.body);
			}
			body = multipart.build();
		}
		return newBuilder(commonHeaders).url(url).post(body).build();
	}

	private static class FilePart {
		final String key;
		final String fileName;
		final RequestBody body;

		FilePart(String key, String fileName, RequestBody body) {
			this.key = key;
			this.fileName = fileName;
			this.body = body;
		}
	}
}
