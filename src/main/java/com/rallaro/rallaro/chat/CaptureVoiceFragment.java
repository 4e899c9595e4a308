/*
 * Drives the chat's voice panel around a RecordButton that does the recording itself. The button's
 * three callbacks move the panel from the start hint to a live timer, then to playback with reset,
 * and finally post SendAudioEvent. Playback runs a MediaPlayer on the button's record file, while
 * a Visualizer feeds waveform bytes to the wave view. stopPlaying is the one place both are
 * released and the play icon reset, and the close button and onDestroyView both go through
 * discardRecording.
 */
package com.rallaro.rallaro.chat;

import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.orhanobut.logger.Logger;
import com.rallaro.rallaro.R;
import com.rallaro.rallaro.base.MrFragment;
import com.rallaro.rallaro.chat.event.CancelRecordEvent;
import com.rallaro.rallaro.chat.event.SendAudioEvent;
import com.rallaro.rallaro.chat.visualizers.RendererFactory;
import com.rallaro.rallaro.chat.widgets.RecordButton;
import com.rallaro.rallaro.databinding.FrCaptureVoiceBinding;
import com.selsatec.ext.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;

/**
 * Voice panel of the chat. The record button records (tap to start, tap to stop, tap again to
 * send); while recording the elapsed time is shown. A stopped recording can be played back, with
 * its waveform drawn as it plays, or thrown away with reset. Sending posts SendAudioEvent, the
 * close button CancelRecordEvent; ChatActivity handles both.
 */
public class CaptureVoiceFragment extends MrFragment {

    private FrCaptureVoiceBinding binding;
    /**
     * Created with the fragment, so ticks run on the looper of the thread that made it.
     */
    private final Handler handler = new Handler();
    /**
     * Times from elapsedRealtime, which wall-clock changes do not move.
     */
    private long recordStart;
    private long recordLength;
    /** True from the start of a recording until it is sent or thrown away. */
    private boolean hasRecording;
    /**
     * True only between startRecord and stopRecord; once it is false the ticker stops
     * rescheduling.
     */
    private boolean recording;
    private MediaPlayer player;
    private Visualizer visualizer;

    public static MrFragment newInstance() {
        return new CaptureVoiceFragment();
    }

    /**
     * Rewrites the elapsed time once a second while recording, and ends itself when recording
     * stops or the view is gone.
     */
    private final Runnable recordTicker = new Runnable() {
        @Override
        public void run() {
            if (recording && binding != null) {
                long elapsed = SystemClock.elapsedRealtime() - recordStart;
                binding.tvRecording.setText(getString(R.string.chat_recording, StringUtils.getTimeShort(elapsed)));
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fr_capture_voice, container, false);

        binding.playwave.setRenderer(new RendererFactory().createSimpleWaveformRender(
                getResources().getColor(R.color.color_333333), Color.WHITE));
        showHint();

        binding.btnRecord.setListener(new RecordButton.RecordListener() {
            @Override
            public void startRecord() {
                hasRecording = true;
                recording = true;
                recordStart = SystemClock.elapsedRealtime();
                binding.tvStartRecord.setVisibility(View.GONE);
                binding.tvRecording.setVisibility(View.VISIBLE);
                // Posted without delay so the time appears at once, not a second later.
                handler.post(recordTicker);
            }

            @Override
            public void stopRecord() {
                recording = false;
                handler.removeCallbacks(recordTicker);
                // The length is fixed here and shown as the playback time. The waveform stays
                // cleared until playback draws one.
                recordLength = SystemClock.elapsedRealtime() - recordStart;
                binding.layoutRecordHint.setVisibility(View.GONE);
                binding.layoutPlay.setVisibility(View.VISIBLE);
                binding.btnReset.setVisibility(View.VISIBLE);
                binding.tvPlayTime.setText(StringUtils.getTimeShort(recordLength));
                binding.playwave.setWaveform(null);
            }

            @Override
            public void submitRecord(File file) {
                // Playback stops first, so the player no longer holds the file being sent.
                stopPlaying();
                hasRecording = false;
                // A missing file is sent as null, leaving ChatActivity to handle the empty case.
                EventBus.getDefault().post(new SendAudioEvent(file != null && file.exists() ? file : null));
            }
        });

        binding.btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button stops a running player, and otherwise starts playback from the
                // record file.
                if (player != null && player.isPlaying()) {
                    stopPlaying();
                } else {
                    startPlaying(binding.btnRecord.getRecordFile());
                }
            }
        });

        binding.btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopPlaying();
                binding.btnRecord.release();
                binding.btnRecord.reset();
                hasRecording = false;
                showHint();
            }
        });

        binding.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recording is discarded before the cancel event, so nothing is left playing
                // when the panel closes.
                discardRecording();
                EventBus.getDefault().post(new CancelRecordEvent());
            }
        });
        return binding.getRoot();
    }

    /**
     * Returns the panel to its start state: the hint and start text show, the timer, playback and
     * reset are hidden, and the play icon and waveform are cleared.
     */
    private void showHint() {
        binding.layoutRecordHint.setVisibility(View.VISIBLE);
        binding.tvStartRecord.setVisibility(View.VISIBLE);
        binding.tvRecording.setVisibility(View.GONE);
        binding.layoutPlay.setVisibility(View.GONE);
        binding.btnReset.setVisibility(View.GONE);
        binding.btnPlay.setImageResource(R.drawable.audio_state_play);
        binding.playwave.setWaveform(null);
    }

    private void startPlaying(File file) {
        // A missing file is ignored, which also covers play being tapped before anything was
        // recorded.
        if (file == null || !file.exists()) {
            return;
        }
        // Any earlier player is released first, so at most one plays at a time.
        stopPlaying();
        player = new MediaPlayer();
        try {
            player.setDataSource(file.getAbsolutePath());
            // prepare is synchronous. On failure the half-made player is released and the panel
            // stays idle.
            player.prepare();
        } catch (IOException | RuntimeException e) {
            Logger.d("cannot play " + file + ": " + e.getMessage());
            player.release();
            player = null;
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlaying();
            }
        });
        // Attached to the player's session before start, so the waveform follows from the first
        // samples.
        attachVisualizer(player.getAudioSessionId());
        player.start();
        binding.btnPlay.setImageResource(R.drawable.audio_state_pause);
    }

    /** Feeds the waveform view with what the player plays; without a visualizer it stays flat. */
    private void attachVisualizer(int audioSessionId) {
        try {
            visualizer = new Visualizer(audioSessionId);
            // Uses the smallest capture size and half the maximum capture rate, and asks only for
            // waveform data, not FFT.
            visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[0]);
            visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
                @Override
                public void onWaveFormDataCapture(Visualizer v, byte[] waveform, int samplingRate) {
                    if (binding != null) {
                        binding.playwave.setWaveform(waveform);
                    }
                }

                @Override
                public void onFftDataCapture(Visualizer v, byte[] fft, int samplingRate) {
                }
            }, Visualizer.getMaxCaptureRate() / 2, true, false);
            visualizer.setEnabled(true);
        } catch (RuntimeException | LinkageError e) {
            // No audio effects on this device (or not allowed): the waveform stays flat.
            Logger.d("no visualizer: " + e.getMessage());
            visualizer = null;
        }
    }

    private void stopPlaying() {
        // The visualizer is released before the player whose session it watches.
        if (visualizer != null) {
            try {
                visualizer.setEnabled(false);
                visualizer.release();
            } catch (RuntimeException ignored) {
            }
            visualizer = null;
        }
        if (player != null) {
            try {
                // isPlaying throws IllegalStateException in the player's error state, and release
                // still follows.
                if (player.isPlaying()) {
                    player.stop();
                }
            } catch (IllegalStateException ignored) {
            }
            player.release();
            player = null;
        }
        if (binding != null) {
            binding.btnPlay.setImageResource(R.drawable.audio_state_play);
            binding.playwave.setWaveform(null);
        }
    }

    /** Stops a running recording and deletes its file. */
    private void discardRecording() {
        stopPlaying();
        handler.removeCallbacks(recordTicker);
        // The record button is touched only when a recording was started and the view still
        // exists.
        if (hasRecording && binding != null) {
            binding.btnRecord.release();
            binding.btnRecord.reset();
        }
        hasRecording = false;
        recording = false;
    }

    @Override
    public void onDestroyView() {
        // Runs before binding is cleared, because discardRecording reaches the record button
        // through it.
        discardRecording();
        super.onDestroyView();
        binding = null;
    }
}
