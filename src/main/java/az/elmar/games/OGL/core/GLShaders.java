/*
 * Builds the one GL program for images. Its vertex shader multiplies each position by uMVPMatrix
 * and passes the uv on, and its fragment shader multiplies the texel by the v_diff colour.
 * createPrograms needs a current context, so it runs in onSurfaceCreated on the GL thread.
 */
package az.elmar.games.OGL.core;

import android.opengl.GLES20;
import android.util.Log;

/**
 * The GL programs; sp_Image draws a textured quad tinted by a diffuse colour.
 */
public class GLShaders {
    /**
     * 0 until createPrograms runs.
     */
    public static int sp_Image;

    private static final String vs_Image =
            "uniform mat4 uMVPMatrix;" +
            "attribute vec4 vPosition;" +
            "attribute vec2 a_texCoord;" +
            "varying vec2 v_texCoord;" +
            "void main() {" +
            "  gl_Position = uMVPMatrix * vPosition;" +
            "  v_texCoord = a_texCoord;" +
            "}";

    private static final String fs_Image =
            "precision mediump float;" +
            "varying vec2 v_texCoord;" +
            "uniform sampler2D s_texture;" +
            "uniform vec4 v_diff;" +
            "void main() {" +
            "  gl_FragColor = texture2D(s_texture, v_texCoord) * v_diff;" +
            "}";

    /**
     * Compiles and links sp_Image; needs a current GL context.
     */
    public static void createPrograms() {
        sp_Image = GLES20.glCreateProgram();
        GLES20.glAttachShader(sp_Image, loadShader(GLES20.GL_VERTEX_SHADER, vs_Image));
        GLES20.glAttachShader(sp_Image, loadShader(GLES20.GL_FRAGMENT_SHADER, fs_Image));
        GLES20.glLinkProgram(sp_Image);
        int[] status = new int[1];
        GLES20.glGetProgramiv(sp_Image, GLES20.GL_LINK_STATUS, status, 0);
        // A link failure is only logged under the tag logic, and sp_Image keeps the program id.
        if (status[0] != GLES20.GL_TRUE)
            Log.e("logic", "Program sp_Image not linked: " + GLES20.glGetProgramInfoLog(sp_Image));
    }

    /**
     * Returns the id even if compilation failed; the error is logged and the program's link then
     * fails too.
     */
    private static int loadShader(int type, String code) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, code);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE)
            Log.e("logic", "Shader not compiled: " + GLES20.glGetShaderInfoLog(shader));
        return shader;
    }
}
