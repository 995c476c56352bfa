package app.crash;

import android.os.Parcel;
import android.os.Parcelable;
import nelo.log.LogRecord;

/**
 * Stand-in for the log SDK's crash details that the crash handler hands to the crash-report dialog
 * in an Intent extra (a Parcelable, as the dialog reads it): the throwable, its crash record, and the
 * dialog's icon, title and text.
 */
public class BrokenInfo implements Parcelable {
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

    public BrokenInfo() {
    }

    private BrokenInfo(Parcel in) {
        throwable = (Throwable) in.readSerializable();
        log = (LogRecord) in.readSerializable();
        icon = in.readInt();
        title = in.readString();
        message = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeSerializable(throwable);
        out.writeSerializable(log);
        out.writeInt(icon);
        out.writeString(title);
        out.writeString(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BrokenInfo> CREATOR = new Creator<BrokenInfo>() {
        @Override
        public BrokenInfo createFromParcel(Parcel in) {
            return new BrokenInfo(in);
        }

        @Override
        public BrokenInfo[] newArray(int size) {
            return new BrokenInfo[size];
        }
    };
}
