package com.melrodor.android.util;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Plain HTTP helper: a GET of the URL, a POST of the added params as a form, or a POST of a
 * prepared body such as a multipart form. The response is read as UTF-8 and is null after a
 * failed Execute.
 */
public class RestClient {

    private static final String CHARSET = "UTF-8";

    private final String url;
    private final List<String[]> params = new ArrayList<>();
    private String response;

    public RestClient(String url) {
        this.url = url;
    }

    public void AddParam(String name, String value) {
        params.add(new String[]{name, value});
    }

    public void Execute(RequestMethod method) throws Exception {
        if (method == RequestMethod.POST) {
            StringBuilder body = new StringBuilder();
            for (String[] param : params) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(param[0], CHARSET)).append('=')
                        .append(param[1] == null ? "" : URLEncoder.encode(param[1], CHARSET));
            }
            Execute(new StringEntity(body.toString(), ContentType.APPLICATION_FORM_URLENCODED.withCharset(CHARSET)));
        } else {
            Execute((HttpEntity) null);
        }
    }

    /** POSTs the body, or GETs when it is null. */
    public void Execute(HttpEntity body) throws Exception {
        response = null;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", body.getContentType().getValue());
                OutputStream out = connection.getOutputStream();
                body.writeTo(out);
                out.close();
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                data.write(buffer, 0, n);
            }
            in.close();
            response = data.toString(CHARSET);
        } finally {
            connection.disconnect();
        }
    }

    public String getResponse() {
        return response;
    }
}
