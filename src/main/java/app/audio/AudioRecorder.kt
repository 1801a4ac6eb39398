package app.audio

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import androidx.core.content.ContextCompat
import app.coroutines.DispatcherProviderImpl
import java.io.File
import java.io.RandomAccessFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Records the microphone into [outputFile] as a WAV file (16-bit PCM, mono, [Config.sampleRate]):
 * [startRecording] runs until [stopRecording], which completes the file's header.
 */
class AudioRecorder(private val outputFile: String, private val dispatcher: DispatcherProviderImpl?) {

    class Config {
        var sampleRate: Int = 44100
    }

    val config = Config()

    private var job: Job? = null

    @Volatile
    private var recording = false

    /** Starts recording on [scope] (the microphone needs RECORD_AUDIO, asked for through [context]'s app). */
    fun startRecording(scope: CoroutineScope, context: Context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) return
        recording = true
        job = scope.launch(dispatcher?.io ?: kotlinx.coroutines.Dispatchers.IO) { record() }
    }

    @Suppress("MissingPermission")
    private suspend fun record() {
        val bufferSize = AudioRecord.getMinBufferSize(config.sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
            .coerceAtLeast(config.sampleRate / 10 * 2)
        val recorder = AudioRecord(MediaRecorder.AudioSource.MIC, config.sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize)
        val buffer = ByteArray(bufferSize)
        RandomAccessFile(File(outputFile), "rw").use { file ->
            file.setLength(0)
            file.write(ByteArray(HEADER_SIZE))
            try {
                recorder.startRecording()
                while (recording && kotlinx.coroutines.currentCoroutineContext().isActive) {
                    val read = recorder.read(buffer, 0, buffer.size)
                    // Nothing came yet (or the microphone failed): wait a little before asking again
                    if (read > 0) file.write(buffer, 0, read) else delay(10)
                }
            } finally {
                if (recorder.recordingState == AudioRecord.RECORDSTATE_RECORDING) recorder.stop()
                recorder.release()
                writeHeader(file, (file.length() - HEADER_SIZE).toInt())
            }
        }
    }

    /** The RIFF/WAVE header of [dataSize] bytes of 16-bit mono PCM. */
    private fun writeHeader(file: RandomAccessFile, dataSize: Int) {
        val byteRate = config.sampleRate * 2
        val header = java.nio.ByteBuffer.allocate(HEADER_SIZE).order(java.nio.ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()); putInt(36 + dataSize); put("WAVE".toByteArray())
            put("fmt ".toByteArray()); putInt(16); putShort(1); putShort(1); putInt(config.sampleRate); putInt(byteRate); putShort(2); putShort(16)
            put("data".toByteArray()); putInt(dataSize)
        }
        file.seek(0)
        file.write(header.array())
    }

    /** Stops recording and gives the file once its header is written. */
    suspend fun stopRecording(): File {
        recording = false
        job?.join()
        return File(outputFile)
    }

    private companion object {
        const val HEADER_SIZE = 44
    }
}
