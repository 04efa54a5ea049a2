/*
 * Holds four integer codes, numbered one to four, as shared constants.
 */
package com.telbevio.mobileapp.domains.constant;

public class AsyncTaskCodes {

	public static final int TASKCODE_ONE = 1, TASKCODE_TWO = 2, TASKCODE_THREE = 3, TASKCODE_FOUR = 4;

}
