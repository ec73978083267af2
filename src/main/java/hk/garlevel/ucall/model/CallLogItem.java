/*
 * Immutable call record built from a system call log row or from a tracked callback call.
 */
package hk.garlevel.ucall.model;

/**
 * 通话记录一项(系统通话记录的一行，也是回拨通话的记录：开始、结束、被叫)
 */
public class CallLogItem {
	private final long id, date, duration;
	private final String name, number;
	private final int type;

	public CallLogItem(long id, String name, String number, long date, int type, long durationSec) {
		this.id = id;
		// A null name or number becomes an empty string, so the getters never return null.
		this.name = name == null ? "" : name;
		this.number = number == null ? "" : number;
		this.date = date;
		this.type = type;
		this.duration = durationSec;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public long getDate() {
		return date;
	}

	/** CallLog.Calls 类型：1 来电，2 去电，3 未接 */
	public int getType() {
		return type;
	}

	public long getStartTime() {
		return date;
	}

	public long getEndTime() {
		// duration is in seconds: a date of 1000000 with 65 seconds gives an end time of 1065000
		// milliseconds.
		return date + duration * 1000;
	}

	public String getCallee() {
		return number;
	}
}
