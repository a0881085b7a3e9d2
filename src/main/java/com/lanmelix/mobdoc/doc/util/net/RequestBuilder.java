/*
 * Posts request bodies over HttpURLConnection and returns the answer text; the body is either a
 * UTF-8 JSON string or a multipart form built with MultipartEntityBuilder, and both paths meet in
 * post. post sets 20-second connect and read timeouts, writes the body, accepts only HTTP 200,
 * reads the whole stream as UTF-8 and disconnects in finally. Network, URL and status failures
 * come back as RuntimeException with a Chinese message. buildCacheKey derives a key from the same
 * form parts without sending anything.
 */
package com.lanmelix.mobdoc.doc.util.net;

import com.lanmelix.mobdoc.doc.bean.FormPart;
import com.lanmelix.mobdoc.doc.util.LogUtil;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.StringBody;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;

/**
 * 发送请求: 以 POST 方式把请求体送到服务器(HTTPS), 返回应答正文; 出错时抛出 RuntimeException
 */
public final class RequestBuilder {

    /**
     * Used for both connecting and reading; the read timeout applies to each read, not to the
     * whole body.
     */
    private static final int TIMEOUT = 20 * 1000;
    private static final java.nio.charset.Charset UTF8 = java.nio.charset.Charset.forName("UTF-8");

    private RequestBuilder() {
    }

    /**
     * 发送 JSON 请求体
     */
    public static String buildRequest(String url, String body) throws RuntimeException {
        LogUtil.debug("http_request", String.format("url : %s\nbody : %s", url, body));
        // A null body sends an empty POST instead of failing.
        byte[] bytes = body == null ? new byte[0] : body.getBytes(UTF8);
        return post(url, "application/json; charset=utf-8", bytes, null);
    }

    /**
     * 以 multipart/form-data 发送表单各部分(文本、文件或字节)
     */
    public static String buildRequest(String url, List<? extends FormPart> parts) throws RuntimeException {
        LogUtil.debug("http_request", String.format("url : %s", url));
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        if (parts != null) {
            // Parts are added in list order; a null list yields an empty multipart body.
            for (FormPart part : parts) {
                builder.addPart(part.getName(), part.getBody());
            }
        }
        HttpEntity entity = builder.build();
        // Content-Type is taken from the entity so it carries the generated boundary.
        return post(url, entity.getContentType().getValue(), null, entity);
    }

    /**
     * 缓存键: 地址加上按顺序拼接的文本部分, 例如 url?id=1&sign=ab; 文件部分不计入
     */
    public static String buildCacheKey(String url, List<? extends FormPart> parts) {
        // A null url starts the key empty.
        StringBuilder key = new StringBuilder(url == null ? "" : url);
        if (parts != null) {
            char separator = '?';
            for (FormPart part : parts) {
                // Only StringBody parts count; file or byte bodies are skipped and leave the
                // separator unchanged.
                if (!(part.getBody() instanceof StringBody)) {
                    continue;
                }
                ByteArrayOutputStream value = new ByteArrayOutputStream();
                try {
                    part.getBody().writeTo(value);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                // For url a/b with text parts x=2 and y=z the key is a/b?x=2&y=z; values are not
                // URL-encoded.
                key.append(separator).append(part.getName()).append('=').append(new String(value.toByteArray(), UTF8));
                separator = '&';
            }
        }
        return key.toString();
    }

    private static String post(String url, String contentType, byte[] body, HttpEntity entity) {
        HttpURLConnection conn = null;
        try {
            // https 地址得到 HttpsURLConnection, 证书由系统信任库校验
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            // Output must be enabled before getOutputStream below.
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", contentType);
            OutputStream out = conn.getOutputStream();
            if (entity != null) {
                entity.writeTo(out);
            } else {
                // body is non-null here, since the JSON overload substitutes an empty array for
                // null.
                out.write(body);
            }
            out.close();
            int status = conn.getResponseCode();
            // Any status other than 200 counts as failure, including other 2xx codes; for example,
            // 201 throws.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new RuntimeException(String.format("请求失败,状态码 : %d", status));
            }
            String response = read(conn.getInputStream());
            LogUtil.debug("http_response", response);
            return response;
        } catch (SocketTimeoutException e) {
            // Timeouts and malformed URLs are IOException subclasses, so these catches must come
            // before the general IOException one.
            throw new RuntimeException("网速不给力，请稍后再访问", e);
        } catch (MalformedURLException e) {
            throw new RuntimeException("请求地址格式不正确", e);
        } catch (IOException e) {
            throw new RuntimeException("网络不给力，请检查网络设置", e);
        } finally {
            if (conn != null) {
                // Released on success and after exceptions alike.
                conn.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8 * 1024];
        int count;
        // Copies the stream in 8 KB chunks until it ends.
        while ((count = in.read(buf)) != -1) {
            out.write(buf, 0, count);
        }
        in.close();
        // Decoding happens after all bytes are read, so multi-byte characters split across chunks
        // stay intact.
        return new String(out.toByteArray(), "UTF-8");
    }
}
