/*
 * Records microphone audio into one raw segment file per recording run, then on stop joins the
 * segments into a single output file and can convert it to WAV. start() and resume() each call
 * doRecord(), which starts the AudioRecord on the main dispatcher and runs the blocking read loop
 * of writeFile() on a background executor. That loop runs only while state is RECORDING, so
 * pause() and stop() end it just by changing state through notifyStateChanged().
 * notifyStateChanged() also starts or stops the main-thread handler that reports progress and
 * enforces the duration and size limits. stop() joins recordJob before merging, so the last
 * segment is complete when it is read.
 */
package com.selvedex.foundation.media.record

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Build
import android.os.Looper
import android.os.SystemClock
import android.text.format.DateFormat
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.executors.BgThreadPoolExecutor
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.utils.MainThreadHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.lang.ref.WeakReference
import java.util.Calendar

/**
 * Shared through the lazy companion instance, so every caller uses the same state, segment list
 * and listener; the class is also its own audio focus listener.
 */
internal class SharedAudioRecord :
    AudioManager.OnAudioFocusChangeListener,
    RecordEngine {
    /**
     * Created by initRecorder on each start, reused across pause and resume, and released and set
     * to null by destroy.
     */
    private var audioRecord: AudioRecord? = null
    private var bufferSize = 0
    /**
     * Changed only through notifyStateChanged; the background write loop polls it to know when to
     * stop reading.
     */
    private var state = RecordState.IDLE
    /**
     * Peak of the latest buffer, written on the background thread by writeFile and read by
     * updateProgress.
     */
    var amplitude = 0    // 最大音量
        private set

    /**
     * stop() joins this job, so merging begins only after the read loop and audioRecord.stop()
     * have finished.
     */
    private var recordJob: Job? = null
    private var stopJob: Job? = null
    /**
     * Held weakly so the singleton does not keep a listener alive; each callback is skipped once
     * the listener is collected.
     */
    private var listenerRef: WeakReference<RecordListener>? = null
    private var audioFocusRequest: AudioFocusRequest? = null

    private var recordConfig = RecordConfig()

    override fun setConfig(config: RecordConfig) {
        recordConfig = config
    }

    /**
     * Segment files in recording order, one for each start or resume; mergeFiles concatenates them
     * in this order, then deletes them and clears the list.
     */
    private val files = ArrayList<File>()
    /**
     * Zero means no segment is being timed; accumulatedTime holds the time of finished segments
     * and fileSize the byte total of all segments.
     */
    private var segmentStartTime = 0L
    private var accumulatedTime = 0L
    private var fileSize = 0L

    private val handler: MainThreadHandler by lazy {
        MainThreadHandler(Looper.getMainLooper()) {
            updateProgress()
        }
    }
    private val audioManager: AudioManager? by lazy {
        val application = BaseApplication.getInstance()
        application.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
    }

    companion object {
        private const val TAG = "SharedAudioRecord"
        private const val HANDLER_DELAY_MS = 50L
        private const val CACHE_FOLDER_NAME = "voice_record"

        val instance by lazy {
            SharedAudioRecord()
        }
    }

    /**
     * Returns 0 after stop() has zeroed segmentStartTime, so time is not counted twice.
     */
    private fun getSegmentElapsed(): Long {
        return if (segmentStartTime != 0L) {
            SystemClock.elapsedRealtime() - segmentStartTime
        } else {
            0L
        }
    }

    private fun updateProgress() {
        // With accumulatedTime at 4000 ms and a segment started 1500 ms ago, duration is 5500; if
        // maxDuration is 5000, the check below reports MAX_DURATION_REACHED and stops. A limit of
        // 0 or less turns that check off.
        val duration = accumulatedTime + getSegmentElapsed()
        listenerRef?.get()?.onRecordProgress(duration, amplitude)

        if (recordConfig.maxDuration > 0 && accumulatedTime + getSegmentElapsed() > recordConfig.maxDuration) {
            Logger2.warn(TAG, "Exceeded maximum record time.")
            listenerRef?.get()?.onRecordError(RecordError.MAX_DURATION_REACHED)
            handler.stop()
            stop()
        }

        // fileSize covers every segment, so this limit applies across pauses and not to a single
        // segment.
        if (recordConfig.maxFileSize > 0 && fileSize >= recordConfig.maxFileSize) {
            Logger2.warn(TAG, "Exceeded maximum record file size.")
            listenerRef?.get()?.onRecordError(RecordError.MAX_FILESIZE_REACHED)
            handler.stop()
            stop()
        }
    }

    private suspend fun createOutputFile(): String {
        val filename = DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance())

        val context = BaseApplication.getInstance()
        val cacheFolder = File(context.cacheDir, CACHE_FOLDER_NAME)
        if (!cacheFolder.exists()) {
            cacheFolder.mkdirs()
        }

        // createTempFile adds random characters after the timestamp prefix, so two files made in
        // the same second get different names.
        val tempFile = File.createTempFile(filename.toString(), recordConfig.format.extension, cacheFolder)
        return tempFile.absolutePath
    }

    private fun initRecorder(config: RecordConfig) {
        // Clearing here drops segment paths left from an earlier recording; start() resets
        // fileSize and accumulatedTime itself.
        files.clear()
        amplitude = 0
        recordConfig = config

        // The minimum buffer size is also the size of every read and append in writeFile.
        bufferSize = AudioRecord.getMinBufferSize(recordConfig.sampleRate, recordConfig.channelIn, recordConfig.encoding)
        val audioSource = MediaRecorder.AudioSource.MIC

        audioRecord = AudioRecord(
            audioSource, recordConfig.sampleRate, recordConfig.channelIn, recordConfig.encoding, bufferSize
        )
    }

    /**
     * 合并文件并将最终目标文件保存到指定路径
     *
     * @param targetFile 最终合并后的目标文件
     * @param list       待合并的文件列表
     */
    private suspend fun mergeFiles(targetFile: File, list: MutableList<File>): Boolean {
        Logger2.info(TAG, "Enter")
        // fileSize is 0 when nothing was written, so there is nothing to merge and stop() reports
        // a failure.
        if (0L == fileSize) {
            return false
        }

        var success = false
        try {
            // Deleting first makes appendBytes start from an empty file when the target already
            // exists, as it can with a fixed recordConfig.filePath.
            targetFile.delete()

            for (file in list) {
                val fileBuffer: ByteArray = file.readBytes()
                targetFile.appendBytes(fileBuffer)
            }

            success = true
        } catch (e: Exception) {
            Logger2.error(TAG, "${e.message}", e)
        } finally {
            // Segments are deleted and the list is emptied even when copying failed.
            for (f in list) {
                f.delete()
            }
            list.clear()
        }

        return success
    }

    private fun notifyStateChanged(newState: RecordState) {
        Logger2.info(TAG, "RecordState: $newState")
        state = newState
        listenerRef?.get()?.onRecordStateChanged(state)

        when (newState) {
            // The progress handler runs only while recording, so PAUSE, STOP, FINISH and IDLE all
            // halt progress and limit checks.
            RecordState.RECORDING -> handler.start(HANDLER_DELAY_MS)
            else -> handler.stop()
        }
    }

    private suspend fun convertToWav(file: File): Boolean {
        Logger2.info(TAG, "Enter")
        return WavUtils.convertToWav(
            file,
            recordConfig.sampleRate,
            recordConfig.channelCount,
            recordConfig.bitsPerSample
        )
    }

    private fun requestAudioFocus() {
        audioManager?.let { am ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Built once and kept, because abandonAudioFocusRequest must receive the same
                // request object that was passed to requestAudioFocus.
                if (null == audioFocusRequest) {
                    val attr = AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .build()
                    audioFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                        .setAudioAttributes(attr)
                        .setOnAudioFocusChangeListener(this)
                        .build()
                }

                am.requestAudioFocus(audioFocusRequest!!)
            } else {
                // Before API 26, focus is requested and abandoned by passing this listener itself.
                am.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
            }
        }
    }

    private fun abandonAudioFocus() {
        audioManager?.let { am ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                audioFocusRequest?.let {
                    am.abandonAudioFocusRequest(it)
                }
            } else {
                am.abandonAudioFocus(this)
            }
        }
    }

    private suspend fun writeFile(path: String): Boolean {
        Logger2.debug(TAG, "Write file:$path")
        val file = File(path)
        // Added before the loop, so a segment that fails partway is still merged by stop().
        files.add(file)

        val byteData = ByteArray(bufferSize)
        try {
            while (state == RecordState.RECORDING) {
                val read = audioRecord?.read(byteData, 0, bufferSize) ?: 0
                // A buffer is skipped only when read reports ERROR_INVALID_OPERATION; otherwise
                // amplitude is updated and the whole buffer is appended.
                if (AudioRecord.ERROR_INVALID_OPERATION != read) {
                    amplitude = PcmAmplitude.getMaxAmplitude(byteData)
                    file.appendBytes(byteData)
                }

                // The total is summed over all segment files, so it includes earlier segments.
                fileSize = files.sumOf { it.length() }
            }
        } catch (e: Exception) {
            Logger2.error(TAG, "${e.message}", e)
            return false
        }

        return true
    }

    private fun doRecord() {
        recordJob = CoroutineScope(Dispatchers.Main).launch {
            audioRecord?.startRecording()
            Logger2.debug(TAG, "Start record, state: ${audioRecord?.recordingState}")
            // If the AudioRecord is missing or does not reach the recording state, the run ends
            // with MIC_UNAVAILABLE and state is left unchanged.
            if (null == audioRecord || AudioRecord.RECORDSTATE_RECORDING != audioRecord?.recordingState) {
                audioRecord?.stop()
                listenerRef?.get()?.onRecordError(RecordError.MIC_UNAVAILABLE)
                return@launch
            }

            // 一切正常，开始录音
            notifyStateChanged(RecordState.RECORDING)
            // Focus is requested only after recording has started successfully.
            requestAudioFocus()

            // Suspends until state leaves RECORDING or writing throws, which keeps blocking reads
            // off the main thread.
            val writeSuccess = withContext(BgThreadPoolExecutor.instance.asCoroutineDispatcher()) {
                writeFile(createOutputFile())
            }
            if (!writeSuccess) {
                // Write pcm file failed.
                listenerRef?.get()?.onRecordError(RecordError.UNKNOWN, "Write audio file failed.")
            }
            // Runs after the loop ends for pause or stop, so the same AudioRecord can be started
            // again by resume.
            audioRecord?.stop()

            // 录音结束后，释放音频焦点
            abandonAudioFocus()
        }
    }

    override fun setListener(listener: RecordListener) {
        this.listenerRef = WeakReference(listener)
    }

    override fun getState(): RecordState {
        return state
    }

    override fun destroy() {
        Logger2.info(TAG, "RecordState: ${getState()}")
        // Setting IDLE stops the write loop and the handler, and allows start() to be called
        // again.
        notifyStateChanged(RecordState.IDLE)

        audioRecord?.release()
        audioRecord = null

        handler.stop()
        recordJob?.cancel()
        stopJob?.cancel()
    }

    override fun onAudioFocusChange(focusChange: Int) {
        // Only permanent focus loss stops recording; transient losses are ignored.
        if (AudioManager.AUDIOFOCUS_LOSS == focusChange) {
            Logger2.debug(TAG, "Audio focus change to $focusChange, stop record.")
            // 录音被打断后，直接停止录音
            stop()
        }
    }

    override fun pause() {
        Logger2.info(TAG, "RecordState: ${getState()}")
        if (RecordState.RECORDING != getState()) {
            Logger2.warn(TAG, "State error, current state： ${getState().name}")
            return
        }

        // Banks the time of the ending segment so later progress includes it.
        accumulatedTime += getSegmentElapsed()
        segmentStartTime = SystemClock.elapsedRealtime()
        notifyStateChanged(RecordState.PAUSE)
    }

    override fun resume() {
        Logger2.info(TAG, "RecordState: ${getState()}")
        if (RecordState.PAUSE != getState()) {
            Logger2.warn(TAG, "State error, current state： ${getState().name}")
            return
        }

        // Starts timing again; doRecord then writes a new segment file that is appended to files.
        segmentStartTime = SystemClock.elapsedRealtime()
        doRecord()
    }

    override fun start() {
        Logger2.debug(TAG, "Enter")
        // A new recording may begin only from IDLE or FINISH, so a call made while recording,
        // paused or stopping is ignored.
        if (RecordState.IDLE != getState() && RecordState.FINISH != getState()) {
            Logger2.warn(TAG, "State error, current state： ${getState().name}")
            return
        }

        fileSize = 0L
        accumulatedTime = 0L
        segmentStartTime = SystemClock.elapsedRealtime()
        initRecorder(recordConfig)

        doRecord()
    }

    override fun stop() {
        Logger2.info(TAG, "RecordState: ${getState()}")
        if (RecordState.PAUSE != getState() && RecordState.RECORDING != getState()) {
            Logger2.warn(TAG, "State error, current state： ${getState().name}")
            return
        }

        stopJob = CoroutineScope(Dispatchers.Main).launch {
            // Time is added before STOP is set so the final segment is counted.
            accumulatedTime += getSegmentElapsed()
            segmentStartTime = 0L

            notifyStateChanged(RecordState.STOP)
            // Waits for the read loop to exit and the recorder to stop before the segments are
            // read.
            recordJob?.join()

            val success = withContext(BgThreadPoolExecutor.instance.asCoroutineDispatcher()) {
                // 将多个文件合并，或将pcm转换成wav格式并写入file中
                val targetPath = recordConfig.filePath ?: createOutputFile()
                val targetFile = File(targetPath)

                var result = mergeFiles(targetFile, files)
                // WAV conversion runs only when the merge succeeded.
                if (result && recordConfig.format == AudioFormat.WAV) {
                    result = convertToWav(targetFile)
                }

                result
            }
            if (!success) {
                // Merge pcm file failed.
                listenerRef?.get()?.onRecordError(RecordError.UNKNOWN, "Merge audio file failed.")
            }
            // FINISH is set even after a failed merge, so start() can run again.
            notifyStateChanged(RecordState.FINISH)
        }
    }
}
