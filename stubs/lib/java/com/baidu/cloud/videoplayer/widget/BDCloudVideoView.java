// Stand-in for Baidu Cloud's BDCloudVideoView: decodes no video. start() requests the
// path with the headers on a background thread; a 2xx answer counts as playing, anything else reports
// an error. The view draws the path and its state as text.
package com.baidu.cloud.videoplayer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class BDCloudVideoView extends View {
    private enum PlayerState { IDLE, PREPARING, PLAYING, ERROR }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String path;
    private Map<String, String> headers = new HashMap<>();
    private PlayerState state = PlayerState.IDLE;
    private int generation;
    private MediaPlayer.OnErrorListener onErrorListener;

    public BDCloudVideoView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        paint.setColor(Color.WHITE);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Headers sent with each later start() until set again. */
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setVideoPath(String path) {
        this.path = path;
        setState(PlayerState.IDLE);
    }

    /** Listener gets null for the MediaPlayer, what = MEDIA_ERROR_UNKNOWN, extra = HTTP status or MEDIA_ERROR_IO. */
    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    public void start() {
        final int gen = ++generation;
        final String url = path;
        final Map<String, String> sent = headers;
        setState(PlayerState.PREPARING);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = MediaPlayer.MEDIA_ERROR_IO;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    for (Map.Entry<String, String> e : sent.entrySet()) {
                        conn.setRequestProperty(e.getKey(), e.getValue());
                    }
                    code = conn.getResponseCode();
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final int result = code;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (gen == generation) {
                            finish(result);
                        }
                    }
                });
            }
        }, "BDCloudVideoView").start();
    }

    private void finish(int code) {
        if (code >= 200 && code < 300) {
            setState(PlayerState.PLAYING);
        } else {
            setState(PlayerState.ERROR);
            if (onErrorListener != null) {
                onErrorListener.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, code);
            }
        }
    }

    /**
     * Here this only makes a pending answer be ignored and resets the drawn state; the stub has no
     * decoder to release, unlike a real video view.
     */
    public void stopPlayback() {
        generation++;
        setState(PlayerState.IDLE);
    }

    public boolean isPlaying() {
        return state == PlayerState.PLAYING;
    }

    private void setState(PlayerState s) {
        state = s;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float line = paint.getTextSize() * 1.4f;
        canvas.drawText(state.name(), line / 2, line, paint);
        if (path != null) {
            canvas.drawText(path, line / 2, line * 2, paint);
        }
    }
}
