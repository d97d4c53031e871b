/*
 * A checked exception with a fixed message about calling get() before execution.
 */
package com.veltavia.yoga.util.async;

public class TaskNotExecutedException extends Exception {
    public TaskNotExecutedException() {
        super("Task not executed before calling get()");
    }
}
