package states;

/**
 * What the debugger screen shows and shares: its state, log level, session times and zone, the
 * workspace, the SDK environment and the device's ids.
 */
public final class DebuggerInfo {

    public final String subject;
    public final String status;
    public final String log_level;
    public final String start_time;
    public final String end_time;
    public final String time_zone;
    public final String workspaceId;
    public final String sdk_environment;
    public final String deviceId;
    public final String uniqueId;

    public DebuggerInfo(String subject, String status, String log_level, String start_time, String end_time,
            String time_zone, String workspaceId, String sdk_environment, String deviceId, String uniqueId) {
        this.subject = subject;
        this.status = status;
        this.log_level = log_level;
        this.start_time = start_time;
        this.end_time = end_time;
        this.time_zone = time_zone;
        this.workspaceId = workspaceId;
        this.sdk_environment = sdk_environment;
        this.deviceId = deviceId;
        this.uniqueId = uniqueId;
    }
}
