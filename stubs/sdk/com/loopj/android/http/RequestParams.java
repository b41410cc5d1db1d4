/*
 * Stand-in for android-async-http's RequestParams.
 */
package com.loopj.android.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Request parameters: text fields, sent URL-encoded, and files, which make the body multipart.
 * A null value is left out; a collection is sent as one field per element.
 */
public class RequestParams {

    /** Each entry is {key, value}. */
    final List<String[]> fields = new ArrayList<>();

    /** Each entry is {key, File, content type}. */
    final List<Object[]> files = new ArrayList<>();

    /** Sets a field, replacing earlier values of the key. */
    public void put(String key, String value) {
        remove(key);
        add(key, value);
    }

    /** Sets a field from a number, boolean, JSON value or collection. */
    public void put(String key, Object value) {
        remove(key);
        if (value instanceof Collection) {
            for (Object item : (Collection<?>) value) {
                add(key, item == null ? null : String.valueOf(item));
            }
        } else if (value != null) {
            add(key, String.valueOf(value));
        }
    }

    /** Adds a file part. */
    public void put(String key, File file, String contentType) throws FileNotFoundException {
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getPath());
        }
        files.add(new Object[]{key, file, contentType});
    }

    /** Adds a field, keeping earlier values of the key (e.g. subtagIds=1&subtagIds=2). */
    public void add(String key, String value) {
        if (key != null && value != null) {
            fields.add(new String[]{key, value});
        }
    }

    private void remove(String key) {
        for (Iterator<String[]> it = fields.iterator(); it.hasNext(); ) {
            if (it.next()[0].equals(key)) {
                it.remove();
            }
        }
    }

    /** The fields as application/x-www-form-urlencoded text. */
    String encode() {
        StringBuilder sb = new StringBuilder();
        try {
            for (String[] field : fields) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(field[0], "UTF-8")).append('=')
                        .append(URLEncoder.encode(field[1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return encode();
    }
}
