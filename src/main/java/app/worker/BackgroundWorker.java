package app.worker;

import androidx.annotation.WorkerThread;

/**
 * 工作线程任务执行接口。
 */
@WorkerThread
public interface BackgroundWorker {

  /**
   * 执行给定任务并返回其结果。
   */
  <T> T submit(WorkTask<T> task);

  /**
   * 任务执行体。
   */
  interface WorkTask<T> {

    /**
     * 执行任务逻辑并返回结果。
     */
    T execute();
  }
}
