/*
 * Runs a repeating background task: start() marks the manager RUNNING and launches a coroutine on
 * an IO scope that calls the subclass's onTick(), then waits one interval, for as long as the
 * status stays RUNNING.
 */
package com.caldazo.boat.manager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class BaseManager {
  private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
  private var job: Job? = null

  private var status = Status.INITAL
  /**
   * Delay in milliseconds, so ticks start about ten seconds apart plus whatever time onTick()
   * takes.
   */
  private val scheduleInterval: Long = 10000

  protected fun getStatus(): Status {
    return status
  }

  // Calls onTick() and then waits one interval, for as long as the manager is running
  private suspend fun schedule() = withContext(Dispatchers.IO) {
    while (getStatus() == Status.RUNNING) {
      onTick()
      delay(getScheduleInterval())
    }
  }

  fun getScheduleInterval() = scheduleInterval

  abstract suspend fun onTick()

  open fun start() {
    if (getStatus() == Status.RUNNING) return

    // Status has to be RUNNING before the launch, or the loop in schedule() would exit on its
    // first check.
    status = Status.RUNNING
    job = scope.launch { schedule() }
  }

  protected enum class Status {
    INITAL,
    RUNNING,
    STOP;
  }
}
