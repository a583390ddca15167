/*
 * Displays the bitmap held in CapturedImageHolder, lets a drag mark a rectangle that a selection
 * view outlines, and on the crop button cuts the bitmap to that rectangle. Touch coordinates are
 * in the image view's space, so the crop maps them back through the inverse of the view's image
 * matrix and then clips them to the bitmap. The cut bitmap replaces the holder's bitmap and is
 * written as a timestamped PNG in an app-named folder under external storage.
 */
package com.obroria.goodmorningimage;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.festival.images.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Shows ShowImage's capture; the user drags out a rectangle on it, and Crop cuts the capture to
 * that rectangle, shows the result and saves it as a PNG in the folder ShowImage saves to.
 */
public class CropActivity extends AppCompatActivity implements View.OnTouchListener, View.OnClickListener {

    ImageView image;
    View selection;
    /** The marked rectangle, in the image view's coordinates. */
    final RectF marked = new RectF();
    float startX, startY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        image = (ImageView) findViewById(R.id.crop_image);
        image.setImageBitmap(CapturedImageHolder.bitmap);
        image.setOnTouchListener(this);
        selection = findViewById(R.id.crop_selection);
        findViewById(R.id.crop).setOnClickListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only touch-down resets the anchor; later events stretch the rectangle from it, and
        // min/max keep it normalised whichever way the finger moves.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startX = event.getX();
            startY = event.getY();
        }
        marked.set(Math.min(startX, event.getX()), Math.min(startY, event.getY()),
                Math.max(startX, event.getX()), Math.max(startY, event.getY()));
        ViewGroup.LayoutParams params = selection.getLayoutParams();
        params.width = (int) marked.width();
        params.height = (int) marked.height();
        selection.setLayoutParams(params);
        selection.setX(marked.left);
        selection.setY(marked.top);
        selection.setVisibility(View.VISIBLE);
        return true;
    }

    /** Crop: cuts the capture to the marked rectangle, shows it and saves it. */
    @Override
    public void onClick(View v) {
        Matrix toBitmap = new Matrix();
        // The image matrix takes bitmap pixels to view pixels by scale and centring offset, so its
        // inverse takes the marked view rectangle back to bitmap pixels; with scale 2 and no
        // offset, view 40..440 becomes bitmap 20..220.
        image.getImageMatrix().invert(toBitmap);
        RectF area = new RectF(marked);
        toBitmap.mapRect(area);
        Rect cut = new Rect();
        area.round(cut);
        Bitmap capture = CapturedImageHolder.bitmap;
        // intersect clips the cut to the bitmap and returns false when they do not overlap, so an
        // untouched or zero-size mark crops nothing and saves nothing.
        if (!cut.intersect(0, 0, capture.getWidth(), capture.getHeight()) || cut.isEmpty()) {
            return;
        }
        CapturedImageHolder.bitmap = Bitmap.createBitmap(capture, cut.left, cut.top, cut.width(), cut.height());
        image.setImageBitmap(CapturedImageHolder.bitmap);
        marked.setEmpty();
        selection.setVisibility(View.GONE);
        File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        folder.mkdirs();
        File file = new File(folder, "image" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            CapturedImageHolder.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            Toast.makeText(this, "Image Saved to SD Card", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Logger.log("crop not saved: " + e);
        }
    }
}
