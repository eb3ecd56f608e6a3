/*
 * Turns the report rows into one XML suite file. Each row starts with a marker: HEADER opens a
 * TestCase, STEP adds a step to it, and TC-RES sets its Status and attaches it under the TestSuite
 * root. A TestCase is attached only when its TC-RES row is read, so rows must come in that order.
 * The root then gets a name and an overall status, and the DOM is written with indentation.
 */
package com.dormelor.VTAF.reporter.io;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class WriteTestResults {

	public static void createSuiteResult(ArrayList resultsList)
			throws ParserConfigurationException, TransformerException {

		String suitename = "";

		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

		boolean failedonce = false;

		// root elements
		Document doc = docBuilder.newDocument();
		// Gives STEP and TC-RES rows read before any HEADER a parent element; it reaches the
		// output only through a TC-RES row.
		Element testCase = doc.createElement("TestCase");

		Element rootElement = doc.createElement("TestSuite");
		doc.appendChild(rootElement);

		Iterator iter = resultsList.iterator();
		while (iter.hasNext()) {
			ArrayList row = (ArrayList) iter.next();
			Iterator rowIter = row.iterator();

			// only the first recognised marker of each entry is processed
			while (rowIter.hasNext()) {
				String value = (String) rowIter.next();
				if (value.equalsIgnoreCase("HEADER")) {
					// Row layout is [HEADER, class, method]; the class becomes the suite name, so
					// with several headers the last one names the suite and the file.
					suitename = row.get(1).toString();
					testCase = doc.createElement("TestCase");
					testCase.setAttribute("Name", row.get(2).toString());
					break;
				} else if (value.equalsIgnoreCase("STEP")) {

					Element step = doc.createElement("STEP");
					// Row layout is [STEP, name, result, message, stack trace], read here from
					// index 4 down to 1.
					step.setAttribute("StackTrace", row.get(4).toString());
					step.setAttribute("Message", row.get(3).toString());
					step.setAttribute("Result", row.get(2).toString());
					step.setAttribute("Name", row.get(1).toString());
					testCase.appendChild(step);
					break;

				} else if (value.equalsIgnoreCase("TC-RES")) {

					// Only an HFAILED row marks the whole suite FAILED; SFAILED marks just its own
					// test case, and any other code leaves Status unset but still attaches the
					// case.
					if (row.get(1).toString().equalsIgnoreCase("HFAILED")) {
						failedonce = true;
						testCase.setAttribute("Status", "FAILED");
					} else if (row.get(1).toString().equalsIgnoreCase(
							"PASSED")) {
						testCase.setAttribute("Status", "PASSED");
					} else if (row.get(1).toString().equalsIgnoreCase(
							"SFAILED")) {
						testCase.setAttribute("Status", "STEP-FAILED");
					}
					rootElement.appendChild(testCase);
					break;
				}
			}

		}
		rootElement.setAttribute("Name", suitename);

		// Example: test cases ending PASSED and STEP-FAILED give a PASSED suite; one HFAILED case
		// makes it FAILED.
		if (!failedonce) {
			rootElement.setAttribute("Status", "PASSED");
		} else {
			rootElement.setAttribute("Status", "FAILED");
		}

		// write the content into xml file
		TransformerFactory transformerFactory = TransformerFactory
				.newInstance();
		Transformer transformer = transformerFactory.newTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING, "utf-8");
		transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		// Sets the indent width through the Apache XSLT extension key, since OutputKeys.INDENT
		// alone does not say how many spaces.
		transformer
				.setOutputProperty(
						"{http://xml.apache.org/xslt}indent-amount",
						"2");
		DOMSource source = new DOMSource(doc);
		// Suite "LoginTests" gives test-output/TestResults-LoginTests.xml, relative to the working
		// directory; test-output/ is created when missing.
		new File("test-output").mkdirs();
		StreamResult result = new StreamResult(new File("test-output/TestResults-"
				+ suitename + ".xml"));

		transformer.transform(source, result);

		System.out.println("File saved!");
	}
}
