/*
 * Resolves a file name to a resource id in the app's own package, then loads it as a bitmap, a
 * drawable or an inflated view. Every loader goes through getId, and the get methods are aliases
 * of the load ones.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 按文件名加载资源: "bf_float_logo.png" is the drawable bf_float_logo, "bf_float_ball_view.xml"
 * the layout bf_float_ball_view, found by name in the app's resources.
 */
public class ResourceLoader {
    public final Context context;

    public ResourceLoader(Context context) {
        this.context = context;
    }

    /**
     * A loader is only a context, so each caller gets one for its own context.
     */
    public static ResourceLoader getInstance(Context context) {
        return new ResourceLoader(context);
    }

    public int getId(String fileName, String type) {
        // Only the last dot is cut: "a.b.png" looks up "a.b", and a name with no dot is used
        // whole.
        int dot = fileName.lastIndexOf('.');
        String name = dot < 0 ? fileName : fileName.substring(0, dot);
        // Yields 0 when no resource of that name and type exists; the loaders pass that 0 on
        // unchanged.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public Bitmap loadBitmap(String fileName) {
        return BitmapFactory.decodeResource(context.getResources(), getId(fileName, "drawable"));
    }

    public Bitmap getBitmap(String fileName) {
        return loadBitmap(fileName);
    }

    public Bitmap loadScaledBitmap(String fileName, int width, int height) {
        // Filtering is set to true so the resized bitmap is smoothed.
        return Bitmap.createScaledBitmap(loadBitmap(fileName), width, height, true);
    }

    public Drawable loadDrawable(String fileName) {
        return context.getResources().getDrawable(getId(fileName, "drawable"), context.getTheme());
    }

    public View loadLayout(String fileName) {
        // With a null parent, the layout_ attributes on the XML root are not applied, so the
        // caller must set layout params itself.
        return LayoutInflater.from(context).inflate(getId(fileName, "layout"), null);
    }

    public View getLayout(String fileName) {
        return loadLayout(fileName);
    }
}
