package com.fr.schedule.output;

/**
 * 邮件发送失败
 */
public class EmailException extends Exception {

    private static final long serialVersionUID = 1L;

    public EmailException(String message) {
        super(message);
    }

    public EmailException(Exception cause) {
        super(cause.getMessage(), cause);
    }
}
