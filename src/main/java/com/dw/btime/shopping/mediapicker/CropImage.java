/*
 * Decodes the source at a reduced size near the requested output, cuts the centred area once, and
 * shows it above Cancel and OK buttons built in code with no layout file. OK scales the cut to
 * exactly outputX by outputY when both are positive, and writes a quality-90 JPEG. For file Uris
 * it writes through a FileOutputStream; for any other Uri it goes through the ContentResolver. A
 * missing source, missing output or failed decode ends the screen before any view is built.
 */
package com.dw.btime.shopping.mediapicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crop screen. The caller passes the picture as the intent data and the extras aspectX/aspectY (the
 * shape of the cut), outputX/outputY (the size written) and output (EXTRA_OUTPUT, where the JPEG
 * goes). The largest centred area of that shape is shown; OK writes it at the output size and
 * returns RESULT_OK, Cancel or an unreadable picture returns RESULT_CANCELED.
 */
public class CropImage extends Activity {

    /**
     * Made once in onCreate and reused by save, so the cut is fixed before the screen is shown.
     */
    private Bitmap mCropped;
    private Uri mOutput;
    private int mOutputX;
    private int mOutputY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri source = intent.getData();
        mOutput = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        int aspectX = intent.getIntExtra("aspectX", 1);
        int aspectY = intent.getIntExtra("aspectY", 1);
        // A value of 0 means no output size: the decode then uses no subsampling, and save writes
        // the cut at its decoded size.
        mOutputX = intent.getIntExtra("outputX", 0);
        mOutputY = intent.getIntExtra("outputY", 0);

        // The larger of the two output sides is the target for subsampling.
        Bitmap bitmap = source == null ? null : decode(source, Math.max(mOutputX, mOutputY));
        if (bitmap == null || mOutput == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        mCropped = centreCrop(bitmap, aspectX, aspectY);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView preview = new ImageView(this);
        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        preview.setImageBitmap(mCropped);
        // Height 0 with weight 1 lets the preview take all the space above the button row.
        root.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(this);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The output Uri is returned even when writing fails, together with
                // RESULT_CANCELED.
                setResult(save() ? RESULT_OK : RESULT_CANCELED, new Intent().setData(mOutput));
                finish();
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(buttons);
        setContentView(root);
    }

    /** Decodes the picture, halving it while it stays at least twice the wanted size. */
    private Bitmap decode(Uri source, int wanted) {
        // Any failure, including an OutOfMemoryError on a large picture, gives null, which
        // onCreate treats as an unreadable picture.
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first pass reads only the dimensions. The stream is opened again for the real
            // decode because the bounds pass has used it up.
            opts.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(source);
            BitmapFactory.decodeStream(in, null, opts);
            in.close();
            int sample = 1;
            int shorter = Math.min(opts.outWidth, opts.outHeight);
            // Doubles the sample while the shorter side would still be at least wanted after the
            // next halving. For example, shorter 3000 and wanted 600: 1500 and 750 pass, 375
            // fails, so the sample is 4 and the shorter side decodes at about 750.
            while (wanted > 0 && shorter / (sample * 2) >= wanted) {
                sample *= 2;
            }
            opts = new BitmapFactory.Options();
            opts.inSampleSize = sample;
            in = getContentResolver().openInputStream(source);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, opts);
            in.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** The largest centred part of the bitmap with the shape aspectX:aspectY. */
    static Bitmap centreCrop(Bitmap bitmap, int aspectX, int aspectY) {
        // A non-positive aspect skips cropping and returns the same bitmap.
        if (aspectX <= 0 || aspectY <= 0) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Rect r;
        // Compares w/h with aspectX/aspectY by cross-multiplying in long, which avoids division
        // and int overflow. For example, 4000x3000 at 1:1: 4000 > 3000, so the width is cut to
        // 3000 starting at x 500.
        if ((long) w * aspectY > (long) h * aspectX) {
            int cw = (int) ((long) h * aspectX / aspectY);
            r = new Rect((w - cw) / 2, 0, (w - cw) / 2 + cw, h);
        } else {
            int ch = (int) ((long) w * aspectY / aspectX);
            r = new Rect(0, (h - ch) / 2, w, (h - ch) / 2 + ch);
        }
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }

    private boolean save() {
        Bitmap out = mCropped;
        // Scales to exactly outputX by outputY, whatever the shape of the cut.
        if (mOutputX > 0 && mOutputY > 0) {
            out = Bitmap.createScaledBitmap(mCropped, mOutputX, mOutputY, true);
        }
        try {
            OutputStream os = "file".equals(mOutput.getScheme())
                    ? new FileOutputStream(mOutput.getPath()) : getContentResolver().openOutputStream(mOutput);
            boolean ok = out.compress(Bitmap.CompressFormat.JPEG, 90, os);
            os.close();
            return ok;
        } catch (Exception e) {
            return false;
        }
    }
}
