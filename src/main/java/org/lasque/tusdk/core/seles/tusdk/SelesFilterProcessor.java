/*
 * Filters raw YUV camera frames in place on a dedicated handler thread. init creates that thread
 * and a frame-sized RGBA int buffer, and must run before processData or switchFilter, since both
 * post to its handler. processData blocks the caller while the thread converts the bytes to RGBA,
 * uploads them into a framebuffer texture, pushes that framebuffer through the targets, and writes
 * YUV from pixelBuffer back into the same byte array. switchFilter swaps the target filter on the
 * same thread, and onDestroy stops the thread before freeing buffers and the filter.
 */
package org.lasque.tusdk.core.seles.tusdk;

import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;

import java.nio.IntBuffer;
import java.util.concurrent.Semaphore;

import javax.microedition.khronos.egl.EGLContext;

import org.lasque.tusdk.core.secret.TuSdkNativeLibrary;
import org.lasque.tusdk.core.seles.SelesContext;
import org.lasque.tusdk.core.seles.SelesContext.SelesInput;
import org.lasque.tusdk.core.seles.SelesFramebuffer;
import org.lasque.tusdk.core.seles.SelesPixelBuffer;
import org.lasque.tusdk.core.seles.sources.SelesOutput;
import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.core.utils.ThreadHelper;
import org.lasque.tusdk.core.utils.image.ImageOrientation;

public final class SelesFilterProcessor extends SelesOutput {
   private SelesFramebuffer framebuffer;
   private HandlerThread handlerThread;
   private Handler handler;
   private EGLContext eglContext;
   private IntBuffer intBuffer;
   /**
    * Package-private, set by init and cleared by onDestroy.
    */
   TuSdkSize frameSize;
   private boolean needsNewFramebuffer = true;
   protected ImageOrientation mOutputRotation = ImageOrientation.Up;
   SelesPixelBuffer pixelBuffer;

    boolean filterChanging;
    protected FilterWrap mFilterWrap;

   /**
     * init instance
     *
     * @param size
     */
   public final void init(TuSdkSize size) {
       // Returns without effect for a null size, one that fails isSize, or a second call, since a
       // non-null intBuffer shows init already ran.
       if (size == null || !size.isSize() || intBuffer != null) return;

       frameSize = size;
       // One int per pixel holding four RGBA bytes; for example 640x480 gives 307200 ints.
       intBuffer = IntBuffer.allocate(frameSize.width * frameSize.height);
       handlerThread = new HandlerThread("org.lasque.selesFilterProcessor");
       handlerThread.start();
       // The handler posts onto this thread's looper, so all processor tasks run one at a time in
       // posting order.
       handler = new Handler(handlerThread.getLooper());

       // Queued first, so it runs before any frame or filter switch posted later.
       postToProcessorThread(new SelesFilterProcessor$1(this));
       // A null code picks the default filter, attached at slot 0 on the calling thread.
       mFilterWrap = FilterLocalPackage.shared().getFilterWrap(null);
       addTarget(mFilterWrap.getFilter(), 0);
   }

   public final boolean isFilterChanging() {
       return filterChanging;
   }

   private void releaseOutputFramebuffer() {
       if (framebuffer != null) {
           framebuffer.clearAllLocks();
           SelesContext.returnFramebufferToCache(framebuffer, eglContext);
           framebuffer = null;
       }
   }

   @Override
   protected final void onDestroy() {
       if (handlerThread != null) {
           // The quit runs as the last queued task, so pending frames finish and their callers
           // are released before the shared state below is torn down.
           handler.post(new Runnable() {
               @Override
               public void run() {
                   handlerThread.quit();
               }
           });
           // Joining from the processor thread itself would wait forever, so join runs only when
           // called from another thread.
           if (Thread.currentThread() != handlerThread) {
               try {
                   handlerThread.join();
               } catch (InterruptedException e) {
                   TLog.e(e, "onDestroy");
               }
           }
           handler = null;
       }
       releaseOutputFramebuffer();

       frameSize = null;
       if (intBuffer != null) {
           intBuffer.clear();
           intBuffer = null;
       }
       if (pixelBuffer != null) {
           pixelBuffer.destroy();
           pixelBuffer = null;
       }
       if (mFilterWrap != null) {
           mFilterWrap.destroy();
           mFilterWrap = null;
       }
   }

    private void postToProcessorThread(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * The caller's array is both input and output: after this returns it holds the filtered frame
     * in YUV. If the waiting thread is interrupted, it logs and returns while the posted task may
     * still be pending.
     */
    public final void processData(final byte[] data) {
        // Starts with zero permits, so acquire below blocks until the task releases one.
        final Semaphore semaphore = new Semaphore(0);
        postToProcessorThread(new Runnable() {
            @Override
            public void run() {
                // Writes into the heap array behind intBuffer, which IntBuffer.allocate provides.
                TuSdkNativeLibrary.YUVtoRBGA(data, frameSize.width, frameSize.height, intBuffer.array());

                // Built once on the first frame, sized to frameSize, and kept until
                // releaseOutputFramebuffer.
                if(needsNewFramebuffer){
                    if (framebuffer != null) {
                        releaseOutputFramebuffer();
                    }
                    SelesFramebuffer fb = new SelesFramebuffer(frameSize);
                    fb.disableReferenceCounting();
                    framebuffer = fb;
                    needsNewFramebuffer = false;
                }

                framebuffer.activateFramebuffer();

                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, framebuffer.getTexture());
                // Uploads the full frame as RGBA unsigned bytes into the framebuffer's texture.
                GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, frameSize.width, frameSize.height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, intBuffer);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

                    // First pass sets rotation, size and framebuffer on every enabled target;
                    // second pass tells them a frame is ready, with timestamp 0.
                    int count = mTargets.size();
                    for (int i = 0; i < count; i++) {
                        SelesInput currentTarget = mTargets.get(i);
                        if (currentTarget.isEnabled()) {
                            int textureIndex = mTargetTextureIndices.get(i);
                            currentTarget.setInputRotation(mOutputRotation, textureIndex);
                            if (currentTarget != getTargetToIgnoreForUpdates()) {
                                currentTarget.setInputSize(frameSize, textureIndex);
                                currentTarget.setCurrentlyReceivingMonochromeInput(currentTarget.wantsMonochromeInput());
                            }
                            currentTarget.setInputFramebuffer(framebuffer, textureIndex);
                        }
                    }

                    int n = mTargets.size();
                    for (int k = 0; k < n; k++) {
                        SelesInput currentTarget2 = mTargets.get(k);
                        if (currentTarget2.isEnabled() && currentTarget2 != getTargetToIgnoreForUpdates()) {
                            currentTarget2.newFrameReady(0L, mTargetTextureIndices.get(k));
                        }
                    }


                // Reads the rendered image from pixelBuffer and converts it back to YUV into the
                // caller's data array.
                IntBuffer imageBuffer = pixelBuffer.getImageBuffer();
                TuSdkNativeLibrary.RGBAtoYUV(data, frameSize.width, frameSize.height, imageBuffer.array());

                // Released only after the write-back, so the caller resumes with the finished
                // frame.
                semaphore.release();
            }
        });
        try {
            semaphore.acquire();
        } catch (InterruptedException e) {
            TLog.e(e, "processData");
        }
    }

   /**
    * Draw tasks go straight onto the processor thread instead of a queue drained per frame.
    */
   @Override
   protected final void runOnDraw(Runnable runnable) {
       postToProcessorThread(runnable);
   }

    /**
     * Same guards as the engine's switchFilter; here the new filter is only attached as a target,
     * and the swap runs on the processor thread.
     */
    public final void switchFilter(final String filterCode) {
        if (filterCode != null
                && !isFilterChanging()
                && (mFilterWrap == null || !mFilterWrap.equalsCode(filterCode))) {
            filterChanging = true;

            postToProcessorThread(new Runnable() {
                @Override
                public void run() {
                    if (mFilterWrap != null) {
                        removeTarget(mFilterWrap.getFilter());
                    }
                    FilterWrap filterWrap = FilterLocalPackage.shared().getFilterWrap(filterCode);
                    addTarget(filterWrap.getFilter(), 0);
                    filterWrap.processImage();
                    // The old filter is destroyed only after the new one is attached and has run
                    // once.
                    if (mFilterWrap != null) {
                        mFilterWrap.destroy();
                    }
                    mFilterWrap = filterWrap;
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
