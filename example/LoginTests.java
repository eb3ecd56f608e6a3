import com.dormelor.VTAF.reporter.reader.ReportBase;

/**
 * Example: two test cases of the suite LoginTests, one that passes and one with a FAILED step.
 * Run after the build with: java -cp target/classes example/LoginTests.java
 */
public class LoginTests extends ReportBase {

	public static void main(String[] args) {
		LoginTests tests = new LoginTests();

		tests.startReporter("LoginTests", "validLogin");
		tests.reportResult("open page", "PASSED", "login page shown");
		tests.reportResult("submit", "PASSED", "welcome page shown");
		tests.endResultReporting(false);

		tests.startReporter("LoginTests", "wrongPassword");
		tests.reportResult("open page", "PASSED", "login page shown");
		tests.reportResult("submit", "FAILED", "bad password");
		tests.endResultReporting(false);

		tests.recordResult();
	}
}
