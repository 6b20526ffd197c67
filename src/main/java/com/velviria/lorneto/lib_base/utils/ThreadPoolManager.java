/*
 * A lazily created singleton whose constructor builds four executors at once: fixed with five
 * threads, single-thread, cached, and scheduled with four core threads. Only the fixed pool has a
 * getter, and that getter swaps in a new pool once the old one is shut down.
 */
package com.velviria.lorneto.lib_base.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ThreadPoolManager {

  private ExecutorService fixedThreadPool;
  private ExecutorService singleThreadPool;
  private ExecutorService cachedThreadPool;
  private ScheduledExecutorService scheduledThreadPool;

  /**
   * 创建缓存线程池
   */
  private ExecutorService createCachedThreadPool(){
    return Executors.newCachedThreadPool();
  }

  /**
   * 创建固定大小线程池
   */
  private ExecutorService createFixedThreadPool(){
    // At most five tasks run at once, and extra tasks wait in an unbounded queue.
    return Executors.newFixedThreadPool(5);
  }

  /**
   * 创建支持定时及周期性任务执行的线程池
   */
  private ScheduledExecutorService createScheduledThreadPool(){
    return Executors.newScheduledThreadPool(4);
  }

  /**
   * 创建单线程的线程池
   */
  private ExecutorService createSingleThreadPool(){
    return Executors.newSingleThreadExecutor();
  }

  private ThreadPoolManager() {
    fixedThreadPool = createFixedThreadPool();
    singleThreadPool = createSingleThreadPool();
    cachedThreadPool = createCachedThreadPool();
    scheduledThreadPool = createScheduledThreadPool();
  }

  //声明一个私有的静态单例对象;
  private static ThreadPoolManager instance;

  /**
   * 获取单例对象;
   */
  public static ThreadPoolManager getInstance() {
    // The null check is repeated inside the lock, so two threads that both pass the first check
    // still construct only one manager.
    if (instance == null) {
      synchronized (ThreadPoolManager.class) {
        if (instance == null) {
          instance = new ThreadPoolManager();
        }
      }
    }
    return instance;
  }

  /**
   * 获取fixedThreadPool线程池
   */
  public ExecutorService getFixedThreadPool() {
    // Once a caller has shut the pool down, a new five-thread pool is created and stored, and
    // later calls get that pool.
    if (fixedThreadPool == null || fixedThreadPool.isShutdown()) {
      fixedThreadPool = createFixedThreadPool();
    }
    return fixedThreadPool;
  }
}
