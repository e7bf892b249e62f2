/*
 * Names shared by CLI template and configuration-view code: job titles and filter keys, all fixed
 * strings with no behaviour.
 */
package net.jalnero.jmp.cems.shared.configManager.clitemplate.util;

public final class CliTemplateConstants {

	private CliTemplateConstants() {

	}

	public static final String EXECUTE_CLI_TEMPLATE_JOB = "Execute CLI Template";
	public static final String APPLY_CLI_TEMPLATE_JOB = "Apply CLI Configlet";
	public static final String VALIDATE_CLI_TEMPLATE_JOB = "Validate CLI Configlet";
	/**
	 * The three FilterBy keys are filter names, unlike the job titles above and below, which are
	 * display titles for jobs.
	 */
	public static final String FILTERBY_CATEGORY_FILTER = "FilterByCategory";
	public static final String FILTERBY_DEVICE_FAMILY_FILTER = "FilterByDeviceFamily";
	public static final String FILTERBY_NAME_FILTER = "FilterByName";
	public static final String CLI_TEMPLATE_EXPORT_JOB = "Export CLI Configlet";
	public static final String CONFIGURATION_VIEW_EXPORT_JOB = "Export Configuration Views";
	
}
