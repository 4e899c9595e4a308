/*
 * Single-button voice recorder driven by a state machine on each click: NORMAL moves to TEMP, and
 * after 500 ms to RECORDING with a new MediaRecorder writing AMR to a timestamped file under the
 * app's files/audio directory. A click while RECORDING stops it, and a click in STOP releases the
 * recorder and hands the file to the listener. TEMP ignores clicks so the delayed start cannot be
 * queued twice. reset deletes the current file and returns to NORMAL.
 */
package com.rallaro.rallaro.chat.widgets;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rallaro.rallaro.R;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;

public class RecordButton extends FrameLayout {

  private Handler handler;
  private ImageView iv_record;
  private Status status;
  private File file;
  private MediaRecorder mMediaRecorder;

  private RecordListener listener;


  public RecordButton(Context context, AttributeSet attrs) {
    super(context, attrs);

    // Handler() binds to the constructing thread's looper, so the delayed start runs on that
    // thread.
    handler = new Handler();

    LayoutInflater.from(context).inflate(R.layout.layout_record_button, this);
    iv_record = (ImageView) findViewById(R.id.iv_record);

    iv_record.setImageResource(R.drawable.voice_control_wait_record);
    status = Status.NORMAL;

    iv_record.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // The file is passed even if recording failed, and is null when no audio directory could
        // be made.
        if (status == Status.STOP) {
          status = Status.NORMAL;
          iv_record.setImageResource(R.drawable.voice_control_wait_record);
          release();
          if (listener != null) listener.submitRecord(file);
        } else if (status == Status.NORMAL) {
          status = Status.TEMP;
          handler.postDelayed(new Runnable() {
            @Override
            public void run() {
              status = Status.RECORDING;
              startRecord();
              iv_record.setImageResource(R.drawable.voice_control_stop_record);
              if (listener != null) listener.startRecord();

            }
          }, 500);


        } else if (status == Status.RECORDING) {
          status = Status.STOP;
          stopRecord();
          if (listener != null) listener.stopRecord();

        } else if (status == Status.TEMP) {
          return;
        }
      }


    });
  }


  public interface RecordListener {
    void startRecord();

    void stopRecord();

    void submitRecord(File file);
  }

  public void setListener(RecordListener listener) {
    this.listener = listener;
  }

  private void startRecord() {

    // Each recording gets a new file; the previous reference is replaced, not deleted.
    file = getChatAudioPath();

    if (file == null) {
      Logger.d("无法获取文件目录");
    } else {

      mMediaRecorder = new MediaRecorder();
      mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

      mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
      mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
      mMediaRecorder.setOutputFile(file.getAbsolutePath());

      // If prepare or start fails, the recorder is released and nulled so stopRecord skips it,
      // while status is already RECORDING.
      try {
        mMediaRecorder.prepare();
        mMediaRecorder.start();
      } catch (Exception e) {
        e.printStackTrace();
        Logger.d(e.getMessage());
        mMediaRecorder.release();
        mMediaRecorder = null;
      }
    }
  }

  public File getRecordFile() {
    return file;
  }

  private void stopRecord() {
    if (mMediaRecorder != null) {
      try {
        // MediaRecorder.stop throws RuntimeException when no valid audio was captured, such as a
        // stop right after start; it is caught and logged.
        mMediaRecorder.stop();
      } catch (RuntimeException e) {
        e.printStackTrace();
        Logger.d(e.getMessage());
      }
    }

    iv_record.setImageResource(R.drawable.voice_control_finish_record);

  }


  /**
   * Returns null only when the audio directory neither exists nor can be created; names use the
   * current time in milliseconds.
   */
  private File getChatAudioPath() {
    File path = null;
    File dir = new File(getContext().getFilesDir(), "audio");
    if (dir.exists() || dir.mkdirs()) {

      String filename = "audio_" + System.currentTimeMillis() + ".amr";

      path = new File(dir, filename);
    }
    return path;
  }

  public void reset() {
    if (file != null && file.exists()) {
      file.delete();
    }

    status = Status.NORMAL;
    iv_record.setImageResource(R.drawable.voice_control_wait_record);

  }



  /**
   * Frees the recorder's native resources; the field keeps its reference.
   */
  public void release() {
    if (mMediaRecorder != null) mMediaRecorder.release();
  }


  /**
   * TEMP covers the 500 ms window between the first click and the start of recording.
   */
  enum Status {
    NORMAL,     //第一次点击
    RECORDING,  //开始录制
    STOP,       //记录停止
    TEMP        //临时态，不可点
  }


}
