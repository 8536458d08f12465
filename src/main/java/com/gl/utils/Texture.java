/*
 * Wraps a single GL 2D texture whose name lives in textures[0]. Each constructor generates that
 * name, sets linear filtering and clamp-to-edge wrapping, and uploads pixels from a drawable
 * resource, an asset, a camera IntBuffer or a Bitmap. It then throws if the name is still 0.
 * setFilter and setWrap bind the texture before setting parameters, and that binding is what lets
 * the following upload target the new texture. Every method issues GL calls, so it must run on the
 * thread whose GL context is current, and dispose frees the name.
 */
package com.gl.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.IntBuffer;
import java.text.Format;

public class Texture implements Disposable {
    /**
     * 0 is never a name that glGenTextures generates, so checkTextureError treats it as a failed
     * load.
     */
    public final int NO_TEXTURE = 0;
    /**
     * After construction this equals textures[0], and dispose does not reset it.
     */
    int textureHandle = NO_TEXTURE;
    /*******************Variables******************/
    int textures[] = new int[1];
    /**
     * Only the Bitmap-based paths set these, so the camera IntBuffer constructor leaves both at 0.
     */
    int width, height;
    private final String TAG = "Texture";
    //filters
    private TextureFilter minFilter;
    private TextureFilter magFilter;
    private TextureWrap uWrap;
    private TextureWrap vWrap;

    public boolean updateTexture = false;

    /******************Constructors********************/
    public Texture(Context context, int resId, boolean recylce) {
        textureHandle = loadTexture(context, resId, recylce);
    }

    public Texture(Context context, String name, boolean recycle) {

        textureHandle = loadTexture(context, name, recycle);
    }

    public Texture(Context context, IntBuffer pixels, Camera.Size previewSize) {
        // pixels must hold previewSize.width * previewSize.height RGBA values of 4 bytes each.
        textureHandle = loadTexture(pixels, previewSize);
    }

    public Texture(Bitmap bitmap, boolean recycle) {
        assignDimensions(bitmap);
        textureHandle = loadTexture(bitmap, recycle);
    }

    public Texture(int width, int height, Format format) {
        // The blank bitmap exists only to size the upload, so it is recycled straight after (true
        // below).
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        assignDimensions(bitmap);

        textureHandle = loadTexture(bitmap, true);
    }

    private int loadTexture(IntBuffer pixels, Camera.Size previewSize) {
        GLES20.glGenTextures(1, textures, 0);
        // This bind is what makes the glTexImage2D call below fill the new texture rather than
        // whatever texture was bound before.
        setFilter(TextureFilter.Linear, TextureFilter.Linear);
        setWrap(TextureWrap.ClampToEdge, TextureWrap.ClampToEdge);

        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, previewSize.width, previewSize.height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        checkTextureError(textures[0]);
        return textures[0];
    }

    private int loadTexture(Bitmap bitmap, boolean recylce) {

        GLES20.glGenTextures(1, textures, 0);
        setFilter(TextureFilter.Linear, TextureFilter.Linear);
        setWrap(TextureWrap.ClampToEdge, TextureWrap.ClampToEdge);
        // GLUtils picks the GL format and type from the bitmap's own config.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        // By this point GL holds its own copy of the pixels, so recycling is safe here; with false
        // the caller keeps the bitmap.
        if (recylce)
            bitmap.recycle();
        checkTextureError(textures[0]);
        return textures[0];
    }

    private int loadTexture(Context context, int resourseID, boolean recylce) {
        GLES20.glGenTextures(textures.length, textures, 0);
        //Decode the bitmap
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Turning off density scaling keeps the decoded size equal to the file's size, so the
        // power-of-two check sees the real dimensions.
        options.inScaled = false;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourseID, options);
        assignDimensions(bitmap);
        //LOAD BITMAP INTO TEXTURE
        setFilter(TextureFilter.Linear, TextureFilter.Linear);
        setWrap(TextureWrap.ClampToEdge, TextureWrap.ClampToEdge);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

        if (recylce)
            bitmap.recycle();

        checkTextureError(textures[0]);
        return textures[0];
    }

    /**
     * Check whether an error has occurred loading textures
     */
    private void checkTextureError(int texture) {
        if (texture == NO_TEXTURE) {
            Log.e(TAG, "Error in loading Texture");
            // Throwing makes the constructor fail instead of leaving an object that holds texture
            // 0.
            throw new RuntimeException("Error loading texture...");
        }
    }

    private int loadTexture(Context context, String name, boolean recylce) {
        AssetManager manager = context.getAssets();

        try {
            InputStream inputStream = manager.open(name);
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            //GET WIDTH AND HEIGHT OF BITMAP SET MEMBER VARIABLE
            assignDimensions(bitmap);
            GLES20.glGenTextures(textures.length, textures, 0);

            //LOAD BITMAP INTO TEXTURE
            setFilter(TextureFilter.Linear, TextureFilter.Linear);
            setWrap(TextureWrap.ClampToEdge, TextureWrap.ClampToEdge);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

            if (recylce)
                bitmap.recycle();

        } catch (IOException e) {

            // Any IOException here comes from open or close, both before glGenTextures, so
            // textures[0] is still 0 and the check below throws.
            e.printStackTrace();
        }

        checkTextureError(textures[0]);
        return textures[0];
    }

    public void bind(int texUnit) {
        // The unit is an offset from GL_TEXTURE0; for example, 2 selects GL_TEXTURE2, and that
        // unit stays active after the call.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + texUnit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
    }

    public void bind() {
        // Binds on whichever texture unit is currently active.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
    }

    public void setFilter(TextureFilter minFilter, TextureFilter magFilter) {
        this.minFilter = minFilter;
        this.magFilter = magFilter;

        // Parameters apply to the bound texture, so binding first makes them affect this texture;
        // it stays bound afterwards.
        bind();

        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, minFilter.getGLEnum());
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, magFilter.getGLEnum());
    }

    public void setWrap(TextureWrap u, TextureWrap v) {
        this.uWrap = u;
        this.vWrap = v;
        bind();
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, u.getGLEnum());
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, v.getGLEnum());
    }

    public TextureFilter getMinFilter() {
        return minFilter;
    }

    public TextureFilter getMagFilter() {
        return magFilter;
    }

    public TextureWrap getuWrap() {
        return uWrap;
    }

    public TextureWrap getvWrap() {
        return vWrap;
    }

    public int getTextureHandle() {
        return textureHandle;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public void dispose() {

        //delete the gl texture
        GLES20.glDeleteTextures(textures.length, textures, 0);
    }

    //GET WIDTH AND HEIGHT OF BITMAP SET MEMBER VARIABLE
    private void assignDimensions(Bitmap bitmap) {
        width = bitmap.getWidth();
        height = bitmap.getHeight();

        // The result is ignored, so a non-power-of-two size is only logged and loading goes on.
        checkPowerofTwo();
    }

    private boolean checkPowerofTwo() {
        boolean validWidth = MathUtils.isPowerOfTwo(getWidth());
        boolean validHeight = MathUtils.isPowerOfTwo(getHeight());

        if (!validWidth || !validHeight) {
            Log.e(TAG, "Texture is not int he power of 2^n");
            return false;
        }

        return true;
    }

    /*
     * Texture filter
     */
    public enum TextureFilter {
        /**
         * Each constant carries the GL value that setFilter passes to glTexParameterf.
         */
        Nearest(GLES20.GL_NEAREST),
        Linear(GLES20.GL_LINEAR),
        MipMap(GLES20.GL_LINEAR_MIPMAP_LINEAR),
        MipMapNearestNearest(GLES20.GL_NEAREST_MIPMAP_NEAREST),
        MipMapLinearNearest(GLES20.GL_LINEAR_MIPMAP_NEAREST),
        MipMapNearestLinear(GLES20.GL_NEAREST_MIPMAP_LINEAR),
        MipMapLinearLinear(GLES20.GL_LINEAR_MIPMAP_LINEAR),;
        final int glEnum;

        TextureFilter(int glEnum) {
            this.glEnum = glEnum;
        }

        public boolean isMipMap() {
            // True for every constant except Nearest and Linear.
            return glEnum != GLES20.GL_NEAREST && glEnum != GLES20.GL_LINEAR;
        }

        public int getGLEnum() {
            return glEnum;
        }
    }

    /*
     * Texture wrap
     */
    public enum TextureWrap {
        /**
         * Each constant carries the GL value applied to the S or T wrap parameter.
         */
        MirroredRepeat(GLES20.GL_MIRRORED_REPEAT),
        ClampToEdge(GLES20.GL_CLAMP_TO_EDGE),
        Repeat(GLES20.GL_REPEAT);

        final int glEnum;

        TextureWrap(int glEnum) {
            this.glEnum = glEnum;
        }

        public int getGLEnum() {
            return glEnum;
        }
    }
}
