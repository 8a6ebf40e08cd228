// Stand-in for cn.trinea.android.common.entity.FailedReason (trinea android-common): why an image download failed.
package cn.trinea.android.common.entity;

public class FailedReason {

    private final Throwable cause;

    public FailedReason(Throwable cause) {
        this.cause = cause;
    }

    @Override
    public String toString() {
        return String.valueOf(cause);
    }
}
