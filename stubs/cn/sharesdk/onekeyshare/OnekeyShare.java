/*
 * Stand-in for ShareSDK's one-key share panel: instead of ShareSDK's own panel it hands the title,
 * text, image and url to Android's share chooser, and reports to the callback, on the main looper,
 * whether the chooser could be shown.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {
    private String title;
    private String text;
    private String imagePath;
    private String url;
    private PlatformActionListener callback;

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The title url is dropped in this stub, unlike ShareSDK's OnekeyShare, which keeps it for the
     * share.
     */
    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Comments and site urls are dropped here too, whereas ShareSDK keeps them.
     */
    public void setComment(String comment) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/*");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text + " " + url);
        send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        Throwable error = null;
        try {
            context.startActivity(Intent.createChooser(send, title));
        } catch (RuntimeException e) {
            error = e;
        }
        final Throwable failure = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (failure == null) {
                    callback.onComplete(new Platform(), 0, new HashMap<String, Object>());
                } else {
                    callback.onError(new Platform(), 0, failure);
                }
            }
        });
    }
}
