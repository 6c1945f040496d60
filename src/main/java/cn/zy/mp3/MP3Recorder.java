/*
 * start() opens the output file, configures a LAME encoder for 16 kHz mono at 32 kbit/s, starts
 * AudioRecord and spawns a thread that reads PCM blocks, encodes them and appends the MP3 bytes.
 * stop() clears the volatile flag and joins that thread, which then flushes the encoder's last
 * frames and releases the recorder, the encoder and the file. Each start must be matched by a stop
 * before the next start, because audioRecord and recordThread are overwritten.
 */
package cn.zy.mp3;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import de.sciss.jump3r.mp3.BitStream;
import de.sciss.jump3r.mp3.GainAnalysis;
import de.sciss.jump3r.mp3.ID3Tag;
import de.sciss.jump3r.mp3.Lame;
import de.sciss.jump3r.mp3.LameGlobalFlags;
import de.sciss.jump3r.mp3.MPEGMode;
import de.sciss.jump3r.mp3.Presets;
import de.sciss.jump3r.mp3.Quantize;
import de.sciss.jump3r.mp3.QuantizePVT;
import de.sciss.jump3r.mp3.Reservoir;
import de.sciss.jump3r.mp3.Takehiro;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mp3.Version;
import de.sciss.jump3r.mpg.Common;
import de.sciss.jump3r.mpg.Interface;
import de.sciss.jump3r.mpg.MPGLib;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records the microphone with AudioRecord (16 kHz, mono, 16-bit PCM) on its own thread and
 * encodes it to MP3 (jump3r, a Java port of LAME, 32 kbit/s) into the file given to the
 * constructor.
 */
public class MP3Recorder {

	/**
	 * Used as both the input and the output rate, so LAME does no resampling.
	 */
	private static final int SAMPLE_RATE = 16000;
	/**
	 * In kbit/s, set as the encoder's constant bitrate.
	 */
	private static final int BIT_RATE = 32;

	private final String path;
	private AudioRecord audioRecord;
	private Thread recordThread;
	/**
	 * Volatile so the recording thread sees stop()'s write without locking.
	 */
	private volatile boolean isRecording;

	public MP3Recorder(String path) {
		this.path = path;
	}

	/**
	 * Opens (and empties) the file, then records until stop().
	 */
	public void start() throws IOException {
		// Opened first, so a bad path throws IOException before recording starts.
		final FileOutputStream out = new FileOutputStream(path);
		final Lame lame = newLame();
		final LameGlobalFlags flags = lame.lame_init();
		flags.num_channels = 1;
		flags.in_samplerate = SAMPLE_RATE;
		flags.out_samplerate = SAMPLE_RATE;
		flags.mode = MPEGMode.MONO;
		flags.brate = BIT_RATE;
		// No ID3 tag is added automatically, so the file holds only MP3 frames.
		flags.write_id3tag_automatic = false;
		// Must run after all flags are set, since it derives the encoder's internal settings from
		// them.
		lame.lame_init_params(flags);
		// The size is in bytes; with 16-bit samples that is half as many shorts.
		final int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2);
		audioRecord.startRecording();
		isRecording = true;
		recordThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Holds bufferSize bytes as 16-bit samples; for example, a minimum of 1280 bytes
				// gives 640 samples per read.
				short[] buffer = new short[bufferSize / 2];
				// The same array is later passed as both left and right channel, since the stream
				// is mono.
				int[] pcm = new int[buffer.length];
				// LAME's worst case: 1.25 * samples + 7200 bytes
				byte[] mp3 = new byte[buffer.length * 5 / 4 + 7200];
				try {
					while (isRecording) {
						// Blocks until samples arrive. A negative error code skips both the copy
						// loop and the write.
						int read = audioRecord.read(buffer, 0, buffer.length);
						// For example, sample 1000 becomes 65536000 and -1 becomes -65536.
						for (int i = 0; i < read; i++) {
							// lame_encode_buffer_int takes samples scaled to the full int range
							pcm[i] = buffer[i] << 16;
						}
						if (read > 0) {
							// The encoder may return 0 while it collects a full frame; writing 0
							// bytes does nothing.
							out.write(mp3, 0, lame.lame_encode_buffer_int(flags, pcm, pcm, read, mp3, 0, mp3.length));
						}
					}
					// After the loop, the flush emits the frames still held in the encoder;
					// without it the end of the recording would be missing.
					out.write(mp3, 0, lame.lame_encode_flush(flags, mp3, 0, mp3.length));
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Also runs after an IOException, so the microphone is released even when a
					// write fails.
					lame.lame_close(flags);
					audioRecord.stop();
					audioRecord.release();
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		});
		recordThread.start();
	}

	/**
	 * Ends the recording and waits until the file is complete.
	 */
	public void stop() {
		// The thread sees this only after its current read returns, so stop() may wait up to one
		// buffer of audio.
		isRecording = false;
		try {
			// Waits so the caller gets a finished file; start() must have run first, because
			// recordThread is null before that.
			recordThread.join();
		} catch (InterruptedException e) {
			// Restores the interrupt flag for the caller; the file may not be finished in that
			// case.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * The encoder's modules, wired as jump3r's own LameEncoder does (that front end needs
	 * javax.sound, which Android lacks).
	 */
	private static Lame newLame() {
		// All setModules calls finish here, before start() calls lame_init, so the encoder has its
		// collaborators in place.
		Lame lame = new Lame();
		GainAnalysis ga = new GainAnalysis();
		BitStream bs = new BitStream();
		Presets p = new Presets();
		QuantizePVT qupvt = new QuantizePVT();
		Quantize qu = new Quantize();
		VBRTag vbr = new VBRTag();
		Version ver = new Version();
		ID3Tag id3 = new ID3Tag();
		Reservoir rv = new Reservoir();
		Takehiro tak = new Takehiro();
		MPGLib mpg = new MPGLib();
		Common common = new Common();
		Interface intf = new Interface();
		lame.setModules(ga, bs, p, qupvt, qu, vbr, ver, id3, mpg);
		bs.setModules(ga, mpg, ver, vbr);
		id3.setModules(bs, ver);
		p.setModules(lame);
		qu.setModules(bs, rv, qupvt, tak);
		// Uses lame.enc.psy, which is created inside Lame, rather than a new instance.
		qupvt.setModules(tak, rv, lame.enc.psy);
		rv.setModules(bs);
		tak.setModules(qupvt);
		vbr.setModules(lame, bs, ver);
		mpg.setModules(intf, common);
		intf.setModules(vbr, common);
		return lame;
	}
}
