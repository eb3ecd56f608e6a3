/*
 * Collects report rows in one static list shared by every caller, plus a flag that a header sets
 * and a FAILED step clears; addTestResult reads that flag to pick the test case's result code.
 */
package com.dormelor.VTAF.reporter.persistance;

import java.util.ArrayList;

public class ReportData {
	private static ArrayList report = new ArrayList();
	private static boolean teststatus = false;

	public static void addReportHeader(String className, String methodName) {
		teststatus = true;
		ArrayList header = new ArrayList();
		header.add("HEADER");
		header.add(className);
		header.add(methodName);
		report.add(header);
	}

	public static void addstepResult(String step, String status, String message) {
		String stackTrace = "";
		if (status.equalsIgnoreCase("FAILED")) {
			teststatus = false;
			// The Throwable built here captures the current call stack, so the recorded frames are
			// those leading into this method.
			stackTrace = getSourceLines(new Throwable(message).getStackTrace());
		}

		ArrayList stepResult = new ArrayList();
		stepResult.add("STEP");
		stepResult.add(step);
		stepResult.add(status);
		stepResult.add(message);
		stepResult.add(stackTrace);
		report.add(stepResult);

	}

	private static String getSourceLines(StackTraceElement[] stackTrace) {

		String lines = "";

		for (int elementid = 0; elementid < stackTrace.length; elementid++) {
			// Frames run from most recent to oldest, so the three before an invoke0 frame are the
			// calls just above it, joined with "|".
			if (stackTrace[elementid].toString().indexOf("invoke0") != -1) {
				lines = lines + stackTrace[elementid - 1] + "|"
						+ stackTrace[elementid - 2] + "|"
						+ stackTrace[elementid - 3];
			}
		}
		return lines;
	}

	public static void addTestResult(boolean failedTC) {
		ArrayList testCase = new ArrayList();
		// Example: a header, a FAILED step, then addTestResult(false) gives SFAILED;
		// addTestResult(true) gives HFAILED whatever the steps said.
		if (failedTC) {
			testCase.add("TC-RES");
			testCase.add("HFAILED");
		} else {
			if (teststatus) {
				testCase.add("TC-RES");
				testCase.add("PASSED");
			} else {
				testCase.add("TC-RES");
				testCase.add("SFAILED");
			}
		}
		report.add(testCase);
	}

	public static ArrayList getReport() {
		return report;
	}

	public static void clearReport() {
		report.clear();
	}

}
