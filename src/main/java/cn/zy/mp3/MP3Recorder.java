package cn.zy.mp3;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records the microphone with AudioRecord (16 kHz, mono, 16-bit PCM) on its own thread into the
 * file given to the constructor. No MP3 encoder is part of the build, so the file holds the PCM
 * as a WAV (RIFF) file whatever its name; MediaPlayer recognises it by its content.
 */
public class MP3Recorder {

	private static final int SAMPLE_RATE = 16000;
	private static final int WAV_HEADER_SIZE = 44;

	private final String path;
	private AudioRecord audioRecord;
	private Thread recordThread;
	private volatile boolean isRecording;

	public MP3Recorder(String path) {
		this.path = path;
	}

	/**
	 * Opens (and empties) the file, then records until stop().
	 */
	public void start() throws IOException {
		final RandomAccessFile file = new RandomAccessFile(path, "rw");
		file.setLength(0);
		// Room for the header, which is written once the data length is known.
		file.write(new byte[WAV_HEADER_SIZE]);
		final int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2);
		audioRecord.startRecording();
		isRecording = true;
		recordThread = new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] buffer = new byte[bufferSize];
				int dataLength = 0;
				try {
					while (isRecording) {
						int read = audioRecord.read(buffer, 0, buffer.length);
						if (read > 0) {
							file.write(buffer, 0, read);
							dataLength += read;
						}
					}
					file.seek(0);
					file.write(wavHeader(dataLength));
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					audioRecord.stop();
					audioRecord.release();
					try {
						file.close();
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
		isRecording = false;
		try {
			recordThread.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * 44-byte RIFF/WAVE header for mono 16-bit PCM at SAMPLE_RATE, little-endian.
	 */
	private static byte[] wavHeader(int dataLength) {
		byte[] header = new byte[WAV_HEADER_SIZE];
		putText(header, 0, "RIFF");
		putInt(header, 4, 36 + dataLength);
		putText(header, 8, "WAVE");
		putText(header, 12, "fmt ");
		putInt(header, 16, 16);
		putShort(header, 20, 1); // PCM
		putShort(header, 22, 1); // channels
		putInt(header, 24, SAMPLE_RATE);
		putInt(header, 28, SAMPLE_RATE * 2); // byte rate
		putShort(header, 32, 2); // block align
		putShort(header, 34, 16); // bits per sample
		putText(header, 36, "data");
		putInt(header, 40, dataLength);
		return header;
	}

	private static void putText(byte[] b, int offset, String text) {
		for (int i = 0; i < text.length(); i++) {
			b[offset + i] = (byte) text.charAt(i);
		}
	}

	private static void putInt(byte[] b, int offset, int value) {
		for (int i = 0; i < 4; i++) {
			b[offset + i] = (byte) (value >> (8 * i));
		}
	}

	private static void putShort(byte[] b, int offset, int value) {
		b[offset] = (byte) value;
		b[offset + 1] = (byte) (value >> 8);
	}
}
