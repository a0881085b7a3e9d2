package com.lanmelix.mobdoc.doc.bean;

/**
 * Holds a success flag, a message and the resulting data.
 * 
 * @param <T>
 *            type of the data
 */
public class Result<T> {

    /** Whether the operation succeeded. */
    private boolean success;

    /**
     * Message describing the result.
     */
    private String message;

    /**
     * Resulting data.
     */
    private T data;

    /**
     * 
     * @param success
     *            whether the operation succeeded
     * @param message
     *            message describing the result
     * @param data
     *            resulting data
     */
    public Result(boolean success, String message, T data) {

        // Values are set once and there are no setters, so a Result always keeps the same success
        // flag, message and data reference. message and data may be null.
        this.success = success;
        this.message = message;
        this.data = data;
    }

    @SuppressWarnings("javadoc")
    public boolean isSuccess() {
        return success;
    }

    @SuppressWarnings("javadoc")
    public String getMessage() {
        return message;
    }

    @SuppressWarnings("javadoc")
    public T getData() {
        return data;
    }
}
