package app.crash;

import java.io.Serializable;
import nelo.log.LogRecord;

/**
 * Stand-in for the log SDK's crash details that the crash handler hands to the crash-report dialog
 * in an Intent extra: the throwable, its crash record, and the dialog's icon, title and text.
 */
public class BrokenInfo implements Serializable {
    private Throwable throwable;
    private LogRecord log;
    private int icon;
    private String title;
    private String message;

    public void setThrowable(Throwable throwable) { this.throwable = throwable; }
    public Throwable getThrowable() { return throwable; }
    public void setCrashLog(LogRecord log) { this.log = log; }
    public LogRecord getLog() { return log; }
    public void setIconResId(int icon) { this.icon = icon; }
    public int getIcon() { return icon; }
    public void setTitle(String title) { this.title = title; }
    public String getTitle() { return title; }
    public void setText(String message) { this.message = message; }
    public String getMessage() { return message; }
}
