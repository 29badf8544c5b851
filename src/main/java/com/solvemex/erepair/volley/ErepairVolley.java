/*
 * Holds one process-wide Volley request queue and an image loader backed by an LRU bitmap cache.
 * Both are created on the first getInstance call and kept for the life of the process.
 * addToRequestQueue gives requests a shared default tag unless they already have one, and
 * cancelAllRequest cancels by that tag. getProxyString separately reads a host and port from a
 * text file on external storage.
 */
package com.solvemex.erepair.volley;

import android.content.Context;
import android.os.Environment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class ErepairVolley {
    private RequestQueue mRequestQueue;
    private static ErepairVolley mInstance;
    private ErepairImageLoader mImageLoader;
    private Context mContext;

    private ErepairVolley(Context context) {
        // Keeps the application context so the singleton does not hold the caller's activity.
        mContext = context.getApplicationContext();
        mRequestQueue = getRequestQueue();
        mImageLoader = new ErepairImageLoader(context, mRequestQueue,
                new LruBitmapCache(mContext));
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; the context passed to
     * later calls is ignored.
     */
    public static synchronized ErepairVolley getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ErepairVolley(context);
        }
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mContext);
        }

        return mRequestQueue;
    }

    /**
     * Only the first line is read and split at its first colon, so "host : 8080" gives {"host",
     * "8080"}. Null is returned if the file is missing, the line is absent or has no colon, or
     * reading fails.
     */
    public static String[] getProxyString() {
        String filename = Environment.getExternalStorageDirectory() + "/proxy.txt";
        File file = new File(filename);
        if (!file.exists()) {
            return null;
        }
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            String s = br.readLine();
            if (s == null || s.indexOf(":") == -1) {
                return null;
            } else {
                String[] proxyString = new String[2];
                proxyString[0] = s.substring(0, s.indexOf(":")).trim();
                proxyString[1] = s.substring(s.indexOf(":") + 1).trim();
                // the port must be numeric
                Integer.parseInt(proxyString[1]);
                return proxyString;
            }
        } catch (IOException e) {
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Only untagged requests get the default tag, so requests tagged otherwise survive
        // cancelAllRequest.
        if (req.getTag() == null) {
            req.setTag("erepaire");
        }
        getRequestQueue().add(req);
    }

    public void cancelRequest(String tag) {
        getRequestQueue().cancelAll(tag);
    }

    public void cancelAllRequest() {
        getRequestQueue().cancelAll("erepaire");
    }

    public ErepairImageLoader getImageLoader() {
        return mImageLoader;
    }

}
