/*
 * Runs one licence check from the command line and prints the result. It takes the key file path,
 * module name, minimum version and an optional application name, then prints the sorted module
 * names of the key base.
 */
package ilog.license;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;
import java.util.TreeSet;

/**
 * Does a calling product's part: checks a module against a key file and lists its modules.
 * Arguments: key file path, module name, minimum version, and an optional application name.
 */
@SuppressWarnings("nls")
final class Example {
	private Example() {
	}

	public static void main(String[] args) throws JlmRegisterApplicationException {
		LogMessages.setConfigName(args[0]);
		// Registration only happens when a fourth argument is given, so that the check below sees
		// the application name.
		if (args.length > 3)
			LogMessages.registerApplication(new Throwable(), 0, "Example", args[3]);
		// Formatting the current date as yyyyMMdd and parsing it gives the same eight-digit int
		// form that keys use for maintenance ends.
		int today = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));
		JlmResult result = LogMessages.checkLicense(args[1], Double.parseDouble(args[2]), today, false, null);
		if (result instanceof JlmError) {
			JlmError error = (JlmError) result;
			System.out.println("JlmError: code 0x" + Long.toHexString(error.errorCode) + ", details " + error.details
					+ ", search flag " + error.searchFlag + ", application " + error.applicationName);
		} else if (result instanceof JlmSuccess) {
			JlmSuccess success = (JlmSuccess) result;
			System.out.println("JlmSuccess: " + success.daysLeft + " days left, maintenance " + success.maintenanceDaysLeft
					+ " days, applications " + success.applicationNames + ", logo allowed " + success.logoAllowed);
		} else {
			System.out.println("JlmDeploySuccess: application " + ((JlmDeploySuccess) result).applicationName);
		}
		// A TreeSet prints the collected names sorted and drops duplicates; the result returned by
		// collectModuleNames is ignored here.
		Set<String> modules = new TreeSet<String>();
		LogMessages.collectModuleNames(modules, null);
		System.out.println("Modules: " + modules);
	}
}
