package com.melrodor.android.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Plain HTTP helper: a GET of the URL, or a POST of the added params as a form. The response is
 * read as UTF-8 and is null after a failed Execute.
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
        response = null;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (method == RequestMethod.POST) {
                StringBuilder body = new StringBuilder();
                for (String[] param : params) {
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    body.append(URLEncoder.encode(param[0], CHARSET)).append('=')
                            .append(param[1] == null ? "" : URLEncoder.encode(param[1], CHARSET));
                }
                byte[] bytes = body.toString().getBytes(CHARSET);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
                OutputStream out = connection.getOutputStream();
                out.write(bytes);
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
