/*
 * Holds the numeric result code that stands for success, zero.
 */
package hk.garlevel.ucall.data;

public final class ResultCode {
	public static final int SUCCESS = 0;
}
