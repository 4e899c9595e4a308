/*
 * Turns an external OES texture id into a filtered texture id, one frame per processFrame call.
 * Each call first runs GL tasks queued through runOnDraw, then draws the input texture with a
 * pass-through shader into the engine's own framebuffer, hands that framebuffer to every enabled
 * target, and returns the texture of the surface-texture output at the end of the chain. The chain
 * is engine to current filter to surfaceOutput, and switchFilter rebuilds its middle link as a
 * queued task. Shader setup and filter swaps only run inside processFrame, so that call must come
 * from the thread that holds the GL context.
 */
package org.lasque.tusdk.core.seles.tusdk;

import android.annotation.TargetApi;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.FloatBuffer;
import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLContext;

import org.lasque.tusdk.core.seles.SelesContext;
import org.lasque.tusdk.core.seles.SelesContext.SelesInput;
import org.lasque.tusdk.core.seles.SelesEGLContextFactory;
import org.lasque.tusdk.core.seles.SelesFramebuffer;
import org.lasque.tusdk.core.seles.SelesGLProgram;
import org.lasque.tusdk.core.seles.filters.SelesFilter;
import org.lasque.tusdk.core.seles.output.SelesSurfaceTextureOutput;
import org.lasque.tusdk.core.seles.sources.SelesOutput;
import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.core.utils.ThreadHelper;
import org.lasque.tusdk.core.utils.image.ImageOrientation;

public class SelesFilterEngine extends SelesOutput {
    /**
     * Full-screen quad in clip space, corners in triangle-strip order: bottom-left, bottom-right,
     * top-left, top-right, drawn as four vertices with GL_TRIANGLE_STRIP.
     */
    private static final float[] vertexCoords = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f
    };
    /**
     * Paired with vertexCoords index by index, so clip corner (-1,-1) samples (0,0) and (1,1)
     * samples (1,1), with no flip or rotation.
     */
    private static final float[] textureCoords = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f
    };
    private EGLContext eglContext;
    /**
     * Filled by runOnDraw from any thread and drained at the start of each processFrame; every
     * access synchronizes on the queue itself.
     */
    private final Queue<Runnable> onDrawTasks = new LinkedList<>();
    /**
     * Filled by runOnDrawEnd and drained by runPendingOnDrawEndTasks, with the same locking as
     * onDrawTasks.
     */
    private final Queue<Runnable> onDrawEndTasks = new LinkedList<>();
    protected ImageOrientation mOutputRotation = ImageOrientation.Up;
    /**
     * True from the moment switchFilter accepts a code until the reset posted through ThreadHelper
     * runs; while true, later switchFilter calls are dropped, not queued.
     */
    boolean filterChanging;
    /**
     * Set only in the constructor and cleared once the first frame builds mOutputFramebuffer, so
     * the framebuffer keeps the size passed to the first processFrame.
     */
    private boolean needsNewFramebuffer;
    private SelesGLProgram shaderProgram;
    private SelesSurfaceTextureOutput surfaceOutput;
    private int inputTextureId;
    private int positionAttribIndex;
    private int texCoordAttribIndex;
    private int inputTextureUniformIndex;
    private FloatBuffer vertexBuffer;
    private FloatBuffer textureBuffer;
    protected FilterWrap mFilterWrap;

    /**
     * GLSurfaceView needs the client version and context factory set before its renderer is
     * attached, so this constructor must run before setRenderer is called on the view.
     */
    public SelesFilterEngine(GLSurfaceView glSurfaceView) {
         glSurfaceView.setEGLContextClientVersion(2);
        glSurfaceView.setEGLContextFactory(new SelesEGLContextFactory(2));

         needsNewFramebuffer = true;

        // The field is still null during construction, so this block runs every time.
        if (shaderProgram == null) {
            vertexBuffer = SelesFilter.buildBuffer(vertexCoords);
            textureBuffer = SelesFilter.buildBuffer(textureCoords);
            final String VERTEX_SHADER =
                    "attribute vec4 position;"
                            + "attribute vec4 inputTextureCoordinate;"
                            + "varying vec2 textureCoordinate;"
                            + "void main(){"
                            + "    gl_Position = position;"
                            + "    textureCoordinate = inputTextureCoordinate.xy;"
                            + "}";

            // The extension line needs its trailing newline because a preprocessor directive must
            // stand on its own line; samplerExternalOES is required to sample the external
            // textures that processFrame receives.
            final String FRAGMENT_SHADER =
                    "#extension GL_OES_EGL_image_external : require\n"
                            + "varying highp vec2 textureCoordinate;"
                            + "uniform samplerExternalOES inputImageTexture;"
                            + "void main(){"
                            + "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);"
                            + "}";

            // Queued rather than run now because no GL context is known to be current here; it
            // runs at the start of the first processFrame.
            runOnDraw(new Runnable() {
                @Override
                public void run() {
                    shaderProgram = SelesContext.program(VERTEX_SHADER, FRAGMENT_SHADER);
                    // Attribute names are registered before link only for a program that is not
                    // yet initialized; an initialized one skips straight to the index lookups.
                    if (!shaderProgram.isInitialized()) {
                        shaderProgram.addAttribute("position");
                        shaderProgram.addAttribute("inputTextureCoordinate");
                        if (!shaderProgram.link()) {
                            TLog.i("Program link log: %s", shaderProgram.getProgramLog());
                            TLog.i("Fragment shader compile log: %s", shaderProgram.getFragmentShaderLog());
                            TLog.i("Vertex link log: %s", shaderProgram.getVertexShaderLog());
                            // On link failure the program is dropped and the attribute and uniform
                            // indices keep their default of 0.
                            shaderProgram = null;
                            TLog.e("Filter shader link failed: %s", getClass());
                            return;
                        }
                    }
                    positionAttribIndex = shaderProgram.attributeIndex("position");
                    texCoordAttribIndex = shaderProgram.attributeIndex("inputTextureCoordinate");
                    inputTextureUniformIndex = shaderProgram.uniformIndex("inputImageTexture");
                    // The program is made active before its attribute arrays are enabled.
                    SelesContext.setActiveShaderProgram(shaderProgram);

                    GLES20.glEnableVertexAttribArray(positionAttribIndex);
                    GLES20.glEnableVertexAttribArray(texCoordAttribIndex);
                }
            });
        }

        surfaceOutput = new SelesSurfaceTextureOutput();
        // A null code asks the shared package for its default filter, which becomes the only
        // target at texture slot 0 and feeds surfaceOutput.
        mFilterWrap = FilterLocalPackage.shared()
                .getFilterWrap(null);
        addTarget(mFilterWrap.getFilter(), 0);
        mFilterWrap.getFilter().addTarget(surfaceOutput);
    }

    /**
     * Clears locks before handing the framebuffer back to the cache; nulling the field makes a
     * second call a no-op.
     */
    private void releaseOutputFramebuffer() {
        if (mOutputFramebuffer != null) {
            mOutputFramebuffer.clearAllLocks();
            SelesContext.returnFramebufferToCache(mOutputFramebuffer, eglContext);
            mOutputFramebuffer = null;
        }
    }

    /**
     * Holds the queue lock while running, so another thread calling runOnDraw waits until draining
     * ends; a task on the same thread can still enqueue, because Java monitors are reentrant, and
     * that new task runs in this same loop.
     */
    private static void drainTasks(Queue<Runnable> tasks) {
        synchronized (tasks) {
            while (!tasks.isEmpty()) {
                tasks.poll().run();
            }
        }
    }

    @Override
    public void addTarget(SelesInput newTarget, int textureLocation) {
        // A new target gets the current output rotation for its slot at once, not only on the next
        // frame.
        super.addTarget(newTarget, textureLocation);
        if (newTarget != null) newTarget.setInputRotation(mOutputRotation, textureLocation);
    }

    public void endProcessFrame() {
        surfaceOutput.destroyFrameBuffer();
    }

    public  boolean isFilterChanging() {
        return filterChanging;
    }

    @Override
    protected boolean isOnDrawTasksEmpty() {
        synchronized (onDrawTasks) {
            return onDrawTasks.isEmpty();
        }
    }

    @Override
    protected void onDestroy() {
        releaseOutputFramebuffer();
    }

    /**
     * For example a 1280x720 camera texture sets mInputTextureSize to 1280x720, runs queued tasks
     * (on the first call, shader setup), draws into the framebuffer, feeds targets, and returns
     * the output texture.
     */
    public int processFrame(int textureId, int width, int height) {
        mInputTextureSize = new TuSdkSize(width, height);
        inputTextureId = textureId;

        runPendingOnDrawTasks();
        processVideoSampleBufferOES();

        int count = mTargets.size();
        // First pass gives every enabled target its rotation, size and framebuffer, so all inputs
        // are set before any target is told to render in the second pass.
        for (int i = 0; i < count; i++) {
            SelesInput currentTarget = mTargets.get(i);
            if (currentTarget.isEnabled()) {
                int textureIndex = mTargetTextureIndices.get(i);
                currentTarget.setInputRotation(mOutputRotation, textureIndex);

                // The target returned by getTargetToIgnoreForUpdates still gets rotation and
                // framebuffer, but no size, monochrome flag or newFrameReady call.
                if (currentTarget != getTargetToIgnoreForUpdates()) {
                    currentTarget.setInputSize(mInputTextureSize, textureIndex);
                    currentTarget.setCurrentlyReceivingMonochromeInput(currentTarget.wantsMonochromeInput());
                }
                currentTarget.setInputFramebuffer(mOutputFramebuffer, textureIndex);
            }
        }

        int n = mTargets.size();
        for (int k = 0; k < n; k++) {
            SelesInput currentTarget2 = mTargets.get(k);
            if (currentTarget2.isEnabled() && currentTarget2 != getTargetToIgnoreForUpdates()) {
                // Frames are announced with a timestamp of 0.
                currentTarget2.newFrameReady(0L, mTargetTextureIndices.get(k));
            }
        }

        // The texture is read after the newFrameReady pass, which is what pushes the frame through
        // the filter into surfaceOutput.
        return surfaceOutput.framebufferForOutput().getTexture();
    }

    @TargetApi(15)
    protected void processVideoSampleBufferOES() {
        SelesContext.setActiveShaderProgram(shaderProgram);

        // The framebuffer is built once, sized from the current input, with reference counting
        // disabled because the engine keeps it across frames and frees it itself in
        // releaseOutputFramebuffer.
        if(needsNewFramebuffer){
            if (mOutputFramebuffer != null) {
                releaseOutputFramebuffer();
            }
            TLog.d("SelesFilterEngine build outputFBO");
            SelesFramebuffer framebuffer = new SelesFramebuffer(mInputTextureSize);
            framebuffer.disableReferenceCounting();
            mOutputFramebuffer = framebuffer;
            needsNewFramebuffer = false;
        }

        mOutputFramebuffer.activateFramebuffer();
        // Clears to opaque black before drawing.
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // The value 2 passed to glUniform1i below must match this GL_TEXTURE2 unit, or the sampler
        // reads a different texture.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, inputTextureId);

        GLES20.glUniform1i(inputTextureUniformIndex, 2);

        // Enabled again every frame rather than relying on the state left by the setup task.
        GLES20.glEnableVertexAttribArray(positionAttribIndex);
        GLES20.glEnableVertexAttribArray(texCoordAttribIndex);

        // Two floats per vertex with stride 0, that is, tightly packed pairs from the buffers
        // built in the constructor.
        GLES20.glVertexAttribPointer(positionAttribIndex, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glVertexAttribPointer(texCoordAttribIndex, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);

        // Four strip vertices form two triangles covering the viewport; the external texture is
        // unbound afterwards.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
    }

    @Override
    protected void runOnDraw(final Runnable runnable) {
        synchronized (onDrawTasks) {
            onDrawTasks.add(runnable);
        }
    }

    protected void runOnDrawEnd(final Runnable runnable) {
        synchronized (onDrawEndTasks) {
            onDrawEndTasks.add(runnable);
        }
    }

    protected void runPendingOnDrawEndTasks() {
        drainTasks(onDrawEndTasks);
    }

    @Override
    protected void runPendingOnDrawTasks() {
        drainTasks(onDrawTasks);
    }

    /**
     * Accepts only a non-null code that differs from the current filter while no switch is
     * pending. The flag is set at once on the calling thread; the actual swap runs at the next
     * processFrame.
     */
    public void switchFilter(final String filterCode) {
        if (filterCode != null
                && !isFilterChanging()
                && (mFilterWrap == null || !mFilterWrap.equalsCode(filterCode))) {
            filterChanging = true;

            runOnDraw(new Runnable() {
                @Override
                public void run() {
                    // The old filter is detached and the new one attached, run once and connected
                    // to surfaceOutput before the old one is destroyed, so the chain is never left
                    // without a filter.
                    if (mFilterWrap != null) {
                        removeTarget(mFilterWrap.getFilter());
                    }
                    FilterWrap filterWrap = FilterLocalPackage.shared().getFilterWrap(filterCode);
                    addTarget(filterWrap.getFilter(), 0);
                    filterWrap.processImage();
                    filterWrap.getFilter().addTarget(surfaceOutput);
                    if (mFilterWrap != null) {
                        mFilterWrap.destroy();
                    }
                    mFilterWrap = filterWrap;
                    // The reset is posted through ThreadHelper instead of being done here, so it
                    // happens after this swap task finishes.
                    ThreadHelper.post(new Runnable() {
                        @Override
                        public void run() {
                            filterChanging = false;
                        }
                    });
                }
            });
        }
    }
}
