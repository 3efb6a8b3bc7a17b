/*
 * Overrides three GLES20 calls so a test can see what each draw used. A three-component vertex
 * pointer is copied when it is set, and the last bound texture id is kept. Each glDrawElements
 * appends both of these. The lists are static and keep growing until clear.
 */
package az.elmar.games.AGT_0;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Test shadow: Robolectric's GLES20 that also records each glDrawElements with the vertices and
 * the texture bound for it.
 */
@Implements(GLES20.class)
public class RecordingGLES20 extends ShadowGLES20 {
    public static final List<float[]> drawnVertices = new ArrayList<>();
    public static final List<Integer> drawnTextures = new ArrayList<>();
    private static float[] vertices;
    private static int texture;

    public static void clear() {
        drawnVertices.clear();
        drawnTextures.clear();
    }

    @Implementation
    protected static void glVertexAttribPointer(int indx, int size, int type, boolean normalized, int stride, Buffer ptr) {
        // Only the three-component position pointers are copied; two-component uv pointers are
        // skipped.
        if (size == 3) {
            // The duplicate is read without moving the caller's position, and the copy keeps this
            // call's vertices even if the buffer is rewritten later.
            FloatBuffer fb = ((FloatBuffer) ptr).duplicate();
            vertices = new float[fb.remaining()];
            fb.get(vertices);
        }
    }

    @Implementation
    protected static void glBindTexture(int target, int id) {
        texture = id;
    }

    @Implementation
    protected static void glDrawElements(int mode, int count, int type, Buffer indices) {
        // Adds the last copied array, so a draw without a new position pointer records the
        // previous vertices again.
        drawnVertices.add(vertices);
        drawnTextures.add(texture);
    }
}
