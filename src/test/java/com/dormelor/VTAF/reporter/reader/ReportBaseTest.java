/*
 * Unit tests for ReportBase that use the test class itself as the reporter: each test starts
 * cases, reports steps, ends cases, then writes the suite with recordResult and parses
 * test-output/TestResults-<suite>.xml to check names, statuses and steps. Rows are kept through
 * static ReportData calls, so they outlive a single test instance and must be cleared before each
 * test.
 */
package com.dormelor.VTAF.reporter.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.dormelor.VTAF.reporter.persistance.ReportData;

/**
 * Drives the report as a test class does, by extending ReportBase, and reads the written file back.
 */
public class ReportBaseTest extends ReportBase {

	/**
	 * Without this reset, rows left by one test would show up in the next test's recorded file and
	 * counts.
	 */
	@Before
	public void clearReport() {
		ReportData.clearReport();
	}

	/** Records the suite, after removing any file left by an earlier run, and parses what was written. */
	private Element record(String suitename) throws Exception {
		File file = new File("test-output/TestResults-" + suitename + ".xml");
		// Deleting first means a file from an earlier run cannot be parsed by mistake if
		// recordResult writes nothing.
		file.delete();
		recordResult();
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
				.getDocumentElement();
	}

	/**
	 * getElementsByTagName searches all descendants in document order, so index 0 is the first
	 * TestCase written.
	 */
	private static Element testCase(Element suite, int index) {
		return (Element) suite.getElementsByTagName("TestCase").item(index);
	}

	@Test
	public void startReporterNamesSuiteFromLastHeaderAndTestCaseFromMethod() throws Exception {
		// The two cases name different suites, yet the test expects both in the StartSuite file
		// under the name StartSuite.
		startReporter("FirstSuite", "firstCase");
		endResultReporting(false);
		startReporter("StartSuite", "secondCase");
		endResultReporting(false);

		Element suite = record("StartSuite");
		assertEquals("StartSuite", suite.getAttribute("Name"));
		assertEquals("firstCase", testCase(suite, 0).getAttribute("Name"));
		assertEquals("secondCase", testCase(suite, 1).getAttribute("Name"));
	}

	@Test
	public void reportResultWritesStepsAndFailedStepKeepsSourceLines() throws Exception {
		startReporter("StepSuite", "login");
		reportResult("open page", "PASSED", "ok");
		reportResult("submit", "FAILED", "bad password");
		endResultReporting(false);

		Element suite = record("StepSuite");
		// A FAILED step only marks its case STEP-FAILED; the suite still reads PASSED because the
		// case was ended with false.
		assertEquals("PASSED", suite.getAttribute("Status"));
		Element login = testCase(suite, 0);
		assertEquals("STEP-FAILED", login.getAttribute("Status"));
		NodeList steps = login.getElementsByTagName("STEP");
		Element passed = (Element) steps.item(0);
		assertEquals("open page", passed.getAttribute("Name"));
		assertEquals("PASSED", passed.getAttribute("Result"));
		assertEquals("ok", passed.getAttribute("Message"));
		assertEquals("", passed.getAttribute("StackTrace"));
		Element failed = (Element) steps.item(1);
		assertEquals("submit", failed.getAttribute("Name"));
		assertEquals("FAILED", failed.getAttribute("Result"));
		assertEquals("bad password", failed.getAttribute("Message"));
		// The stack trace is stored as frames joined by "|". A failed step is expected to keep
		// exactly three: the calling test method, then ReportBase.reportResult, then
		// ReportData.addstepResult.
		String[] lines = failed.getAttribute("StackTrace").split("\\|");
		assertEquals(3, lines.length);
		assertTrue(lines[0], lines[0].startsWith(getClass().getName()
				+ ".reportResultWritesStepsAndFailedStepKeepsSourceLines("));
		assertTrue(lines[1], lines[1].startsWith(ReportBase.class.getName() + ".reportResult("));
		assertTrue(lines[2], lines[2].startsWith(ReportData.class.getName() + ".addstepResult("));
	}

	@Test
	public void endResultReportingHardFailureFailsCaseAndSuite() throws Exception {
		startReporter("EndSuite", "broken");
		reportResult("submit", "FAILED", "timeout");
		endResultReporting(true);
		startReporter("EndSuite", "clean");
		reportResult("open page", "PASSED", "ok");
		endResultReporting(false);

		Element suite = record("EndSuite");
		assertEquals("FAILED", suite.getAttribute("Status"));
		assertEquals("FAILED", testCase(suite, 0).getAttribute("Status"));
		assertEquals("PASSED", testCase(suite, 1).getAttribute("Status"));
	}

	@Test
	public void endResultReportingAddsNoRowWhenRepeatedOrEmpty() {
		// Ending before any start must add no rows.
		endResultReporting(false);
		assertEquals(0, ReportData.getReport().size());

		// One started case leaves two rows, and the later endResultReporting(true) must not add a
		// third.
		startReporter("RepeatSuite", "once");
		endResultReporting(false);
		endResultReporting(true);
		assertEquals(2, ReportData.getReport().size());
	}

	@Test
	public void recordResultWritesIntoTestOutputAndClearsRows() throws Exception {
		startReporter("RecordSuite", "loginTest");
		reportResult("open page", "PASSED", "ok");
		endResultReporting(false);

		Element suite = record("RecordSuite");
		assertEquals("RecordSuite", suite.getAttribute("Name"));
		assertEquals("loginTest", testCase(suite, 0).getAttribute("Name"));
		assertTrue(ReportData.getReport().isEmpty());
	}

	@Test
	public void recordResultLeavesOutCaseThatWasNeverEnded() throws Exception {
		startReporter("OpenSuite", "ended");
		endResultReporting(false);
		// This case is started and given a step but never ended.
		startReporter("OpenSuite", "neverEnded");
		reportResult("open page", "PASSED", "ok");

		// Only the ended case is written, and none of the unended case's steps appear.
		Element suite = record("OpenSuite");
		assertEquals(1, suite.getElementsByTagName("TestCase").getLength());
		assertEquals("ended", testCase(suite, 0).getAttribute("Name"));
		assertEquals(0, suite.getElementsByTagName("STEP").getLength());
	}

	@Test
	public void recordResultKeepsRowsWhenTheWriteFails() {
		// The slash in the suite name puts the output file under test-output/TestResults-missing/,
		// so the write is expected to fail.
		startReporter("missing/folder", "kept");
		endResultReporting(false);

		// Any RuntimeException from the failed write is swallowed so that the test can check that
		// both rows are still kept for a later attempt.
		try {
			recordResult();
		} catch (RuntimeException e) {
		}
		assertEquals(2, ReportData.getReport().size());
	}
}
