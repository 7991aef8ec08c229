/*
 * Collects log records from any thread into a lock-free queue and echoes them to Logcat. On its
 * single scheduler thread it moves them into an in-memory list, appends them as JSON lines to a
 * dated file under filesDir/sglogs, and hands them to LogUploader in batches of 50. WARN, ERROR
 * and FATAL trigger this flush at most once per 500 ms, and a five-minute cycle does it
 * regardless. init should run first, because it sets the log directory and app version, trims old
 * files, and starts the periodic flush and the crash-log uploads.
 */
package app.diagnostics

import android.content.Context
import android.util.Log
import com.chat.base.config.ConfigHolder
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * 诊断日志核心
 *
 * 记录方式：
 * - 内存队列缓冲（ConcurrentLinkedQueue） → 定期写入磁盘文件
 * - 日志文件按日期分割：log_yyyyMMdd.txt，单文件上限 5MB
 * - 同时通过 android.util.Log 输出到 Android Logcat
 * - WARN/ERROR/FATAL 触发刷盘 + 上传
 * - INFO/DEBUG 缓存到 pending 列表，5 分钟定时批量上传
 *
 * 上传队列：
 * - pendingQueue: 入站队列（record 写入）
 * - recentLogs: 刷盘队列（从入站转移）
 * - 定时任务或 WARN+ 触发 → flushToDisk()
 * - flushToDisk 后 → uploadPending（批量上传）
 */
object Logger {

    private const val TAG = "SGLogger"
    private const val MAX_FILE_SIZE = 5 * 1024 * 1024 // 5MB
    private const val UPLOAD_INTERVAL = 5 * 60 * 1000L // 5 分钟定时上传
    /**
     * Once more than 400 records wait in pendingQueue, record asks the scheduler to drain it
     * without writing or uploading.
     */
    private const val DRAIN_THRESHOLD = 400 // 入站队列积压阈值

    // ===== 上传队列 =====
    private val pendingQueue = ConcurrentLinkedQueue<LogModel>()
    /**
     * recentLogs and unsentLogs are plain lists. They are touched through drainQueue, flushToDisk
     * and uploadPending, which the scheduler tasks run one at a time.
     */
    private val recentLogs = mutableListOf<LogModel>() // 刷盘队列（用于写入文件）
    private val unsentLogs = mutableListOf<LogModel>()  // 未送达服务端的日志
    /**
     * Tracks the queue length without calling ConcurrentLinkedQueue.size(), which walks the whole
     * queue. It rises by one per record and falls by the number moved in each drain.
     */
    private val pendingCount = AtomicInteger(0)
    /**
     * Volatile so the throttle in scheduleFlush sees the last schedule time written by any calling
     * thread.
     */
    @Volatile private var lastScheduleMillis: Long = 0L
    /**
     * Every flush, drain, upload and crash-upload task runs on this one thread, in submission
     * order.
     */
    private val scheduler = Executors.newSingleThreadScheduledExecutor()

    private var appVersion = ""
    private var appBuild = 0
    private var logDir: File? = null
    /**
     * The writer stays open across flushes and is replaced only when the date changes or the file
     * passes MAX_FILE_SIZE.
     */
    private var logWriter: FileWriter? = null
    private var currentDate: String? = null

    /**
     * 初始化。
     */
    fun init(context: Context) {
        DeviceInfo.init(context)

        // Log files live in app-private storage, in the sglogs directory.
        logDir = File(context.filesDir, "sglogs").apply { if (!exists()) mkdirs() }
        try {
            val pkg = context.packageManager.getPackageInfo(context.packageName, 0)
            // versionCode is deprecated from API 28. If package lookup fails, the version stays
            // empty and the build stays 0.
            @Suppress("DEPRECATION")
            appBuild = pkg.versionCode
            appVersion = pkg.versionName ?: ""
        } catch (_: Exception) {
        }

        // 清理旧日志
        trimOldFiles()

        // 定时任务：每 5 分钟刷盘 + 上传
        scheduler.scheduleWithFixedDelay({ flushPeriodic() }, UPLOAD_INTERVAL, UPLOAD_INTERVAL, TimeUnit.MILLISECONDS)
        // A JVM shutdown hook runs only on an orderly exit, so this final flush happens when one
        // occurs and not when the process is killed.
        Runtime.getRuntime().addShutdownHook(Thread { flushOnShutdown() })

        // Pending crash logs are handed to CrashHandler.uploadPending twice: once right away on
        // the scheduler and again after 15 seconds.
        Log.i(TAG, "SGLogger v2 initialized, dir=${logDir?.absolutePath}")

        // 启动时上传待报告的崩溃日志
        scheduler.execute { uploadPendingCrashes(context) }

        // 15 秒后再次上传
        scheduler.schedule(Runnable { uploadCrashLogs(context) }, 15L, TimeUnit.SECONDS)
    }

    // ===== 简化入口 =====

    fun info(tag: String, msg: String) = record("INFO", tag, msg, "", "")

    /**
     * extraInfo here, as for every level, is merged with device details by
     * DeviceInfo.mergeExtraInfo inside record.
     */
    fun infoWithExtra(tag: String, msg: String, extraInfo: String) =
        record("INFO", tag, msg, "", extraInfo)

    fun warn(tag: String, msg: String) = record("WARN", tag, msg, "", "")

    fun warnWithExtra(tag: String, msg: String, extraInfo: String) =
        record("WARN", tag, msg, "", extraInfo)

    fun debug(tag: String, msg: String) = record("DEBUG", tag, msg, "", "")

    fun error(tag: String, msg: String) = record("ERROR", tag, msg, "", "")

    fun errorWithExtra(tag: String, msg: String, extraInfo: String) =
        record("ERROR", tag, msg, "", extraInfo)

    /**
     * record has already asked for a throttled flush, but this also submits flushAll directly, so
     * a FATAL is written and uploaded even within the 500 ms throttle window.
     */
    fun fatal(tag: String, msg: String, stackTrace: String, extraInfo: String) {
        record("FATAL", tag, msg, stackTrace, extraInfo)
        // FATAL 立即刷盘 + 上传
        scheduler.execute { flushAll() }
    }

    // ===== 核心记录 =====

    private fun record(
        level: String, tag: String, message: String,
        stackTrace: String, extraInfo: String,
    ) {
        // appVersion, appBuild and userId are read when the record is made, so records made before
        // init or without a user carry empty values.
        val model = LogModel(
            level = level,
            tag = tag,
            message = message,
            appVersion = appVersion,
            appBuild = appBuild,
            userId = getUserId(),
            stackTrace = stackTrace,
            extraInfo = DeviceInfo.mergeExtraInfo(extraInfo),
            clientTime = System.currentTimeMillis(),
        )

        // 入内存队列
        pendingQueue.offer(model)
        // Returns the new count so the backlog check below needs no second read.
        val count = pendingCount.incrementAndGet()

        // 积压过多时立即搬运队列
        if (count > DRAIN_THRESHOLD) {
            // Every record made while the count exceeds 400 submits another drain task until one
            // runs and lowers the count; the later tasks find the queue empty.
            scheduler.execute { drainQueueAsync() }
        }

        // 额外输出到 Logcat
        when (level) {
            "INFO" -> Log.i(tag, message)
            "WARN" -> Log.w(tag, message)
            "DEBUG" -> Log.d(tag, message)
            "ERROR" -> Log.e(tag, message)
            "FATAL" -> Log.e(tag, message)
        }

        // WARN/ERROR/FATAL 刷盘 + 立即上传
        if (level == "WARN" || level == "ERROR" || level == "FATAL") {
            // INFO and DEBUG records only sit in the queue until a drain, a higher-level record or
            // the five-minute cycle moves them.
            scheduleFlush()
        }
    }

    /** 调度一次刷盘 + 上传（节流 500ms 避免高频 flush） */
    private fun scheduleFlush() {
        val now = System.currentTimeMillis()
        // With calls at 0, 300 and 600 ms, flushes are scheduled at 0 and 600. The record at 300
        // waits for the flush at 600 or, failing that, the five-minute cycle.
        if (now - lastScheduleMillis < 500) return
        lastScheduleMillis = now
        scheduler.execute { flushAll() }
    }

    /** 刷盘 + 上传（从 pendingQueue 到磁盘到网络） */
    private fun flushAll() {
        // Order matters: draining puts new records into recentLogs, flushToDisk moves them to
        // unsentLogs, and uploadPending sends them.
        drainQueue()
        flushToDisk()
        uploadPending()
    }

    /** 从 pendingQueue 搬到 recentLogs */
    private fun drainQueue() {
        // pendingCount is lowered only once, after the loop, so during a drain it reads higher
        // than the real queue length.
        var count = 0
        while (true) {
            val item = pendingQueue.poll() ?: break
            recentLogs.add(item)
            count++
            if (recentLogs.size > 200) {
                // Writing whenever the list passes 200 keeps it at 201 entries or fewer while a
                // long backlog drains.
                flushToDisk() // 保持队列上限
            }
        }
        pendingCount.addAndGet(-count)
    }

    /** 异步：仅搬运队列 */
    private fun drainQueueAsync() {
        // Only moves records into recentLogs; they reach disk and the network on the next flush.
        drainQueue()
    }

    /** 将内存队列的日志写入当前日志文件 */
    fun flushToDisk() {
        if (recentLogs.isEmpty()) return
        // Entries join unsentLogs before the write, so they are still queued for upload when the
        // file write throws.
        val snapshot = recentLogs.toList()
        unsentLogs.addAll(snapshot) // 记录为待送达日志
        recentLogs.clear()
        try {
            // May roll over to a new day's file or rotate an oversized one before returning the
            // writer.
            val writer = openLogWriter()
            snapshot.forEach { log ->
                writer.write(log.toJson().toString())
                writer.write("\n")
            }
            writer.flush()
        } catch (e: Exception) {
            Log.e(TAG, "flush to disk error", e)
        }
    }

    /** 定时任务：每 5 分钟一次 */
    private fun flushPeriodic() {
        // Runs the same drain, write and upload steps as flushAll, every five minutes after an
        // initial five-minute delay.
        drainQueue()
        flushToDisk()
        uploadPending()
    }

    /** shutdown hook */
    private fun flushOnShutdown() {
        drainQueue()
        flushToDisk()
        // Nothing is uploaded here, so entries still in unsentLogs at exit are not sent.
        logWriter?.close()
    }

    // ===== 上传 =====

    /** 上传待发送日志到服务端（每批 50 条） */
    fun uploadPending() {
        // The loop runs until unsentLogs is empty, so one call hands every unsent entry to
        // LogUploader.
        while (unsentLogs.isNotEmpty()) {
            val batch = unsentLogs.take(50)
            // The sent entries are removed before the upload succeeds. For example, with 120 unsent,
            // all go now in batches of 50, 50 and 20.
            unsentLogs.subList(0, batch.size).clear()
            LogUploader.enqueueUpload(batch)
        }
    }

    // ===== 辅助 =====

    private fun openLogWriter(): FileWriter {
        // The date uses the device's default time zone. The fixed locale keeps the formatted
        // digits ASCII for the file name.
        val dateStr = SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date())
        // On a new day, or on the first call, the old writer is closed and the day's file is
        // opened for appending.
        if (dateStr != currentDate) {
            logWriter?.close()
            currentDate = dateStr
            val logFile = File(logDir, "log_$dateStr.txt")
            logWriter = FileWriter(logFile, true)
        }
        val logFile = File(logDir, "log_$currentDate.txt")
        // The size is checked before the write, so a file can grow past 5 MB by one batch. It is
        // then renamed to log_<date>_<millis>.txt and a new file with the plain dated name is
        // opened.
        if (logFile.exists() && logFile.length() > MAX_FILE_SIZE) {
            logWriter?.close()
            val rotated = File(logDir, "log_${currentDate}_${System.currentTimeMillis()}.txt")
            if (!logFile.renameTo(rotated)) {
                Log.e(TAG, "rename log file failed: $logFile -> $rotated")
            }
            currentDate = dateStr
            logWriter = FileWriter(File(logDir, "log_$dateStr.txt"), true)
        }
        return logWriter!!
    }

    /**
     * Runs only from init. It keeps the seven most recently modified log_ files and deletes the
     * rest. Rotated size files count toward the seven, so a heavy day can push out older days.
     */
    private fun trimOldFiles() {
        val dir = logDir ?: return
        val files = dir.listFiles()
            ?.filter { it.name.startsWith("log_") }
            ?.sortedByDescending { it.lastModified() }
            ?: return
        // 保留最近修改的 7 个文件
        if (files.size > 7) {
            files.subList(7, files.size).forEach { it.delete() }
        }
    }

    /**
     * A null id or any exception from ConfigHolder gives an empty string.
     */
    private fun getUserId(): String {
        return try {
            ConfigHolder.instance.getUserId() ?: ""
        } catch (_: Exception) {
            ""
        }
    }

    /** 启动时上传待报告的崩溃日志 */
    private fun uploadPendingCrashes(context: Context) {
        try {
            // Failures are logged, so a crash upload that throws does not stop the scheduler
            // thread's later tasks.
            CrashHandler.uploadPending(context)
        } catch (e: Exception) {
            Log.e(TAG, "upload pending crash", e)
        }
    }

    /** 延迟再次上传崩溃日志 */
    private fun uploadCrashLogs(context: Context) {
        // Same call as uploadPendingCrashes, but failures are dropped without a log line.
        try {
            CrashHandler.uploadPending(context)
        } catch (_: Exception) {
        }
    }
}
