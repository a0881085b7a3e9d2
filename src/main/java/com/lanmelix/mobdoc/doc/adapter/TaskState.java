/*
 * Four task states, whose ordinals follow the declared order.
 */
package com.lanmelix.mobdoc.doc.adapter;

public enum TaskState {
    PENDING, RUNNING, FINISHED, HOLDING;
}
