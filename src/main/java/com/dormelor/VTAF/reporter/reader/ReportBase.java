/*
 * Gives tests an instance-level front over the static ReportData, so all ReportBase objects feed
 * one shared report; a test calls startReporter, reportResult per step, then endResultReporting,
 * and recordResult writes everything gathered as one suite file.
 */
package com.dormelor.VTAF.reporter.reader;

import com.dormelor.VTAF.reporter.io.WriteTestResults;
import com.dormelor.VTAF.reporter.persistance.ReportData;

import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

public class ReportBase {

	public void startReporter(String classname, String methodName){
		ReportData.addReportHeader(classname, methodName);
	}
	
	public void reportResult(String step, String result, String message){				
		ReportData.addstepResult(step, result, message);
	}
	
	public void endResultReporting(boolean testResult){
		try {
			ArrayList report = ReportData.getReport();
			if(report.size() > 0){
				ArrayList lastRow = (ArrayList)report.get(report.size()-1);
				// Adds the result only if the last row is not already a TC-RES, so a repeated call
				// adds no second one; an empty report gets none.
				if(!lastRow.contains("TC-RES")){
					ReportData.addTestResult(testResult);			
				}				
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}						
	}
	
	public void recordResult(){
		try {
			WriteTestResults.createSuiteResult(ReportData.getReport());
			// Cleared only after a successful write; on failure the rows stay, to be written
			// again next time, and the caller gets the error.
			ReportData.clearReport();
		} catch (ParserConfigurationException e) {
			throw new RuntimeException("Result file not written", e);
		} catch (TransformerException e) {
			throw new RuntimeException("Result file not written", e);
		}		
	}
}
