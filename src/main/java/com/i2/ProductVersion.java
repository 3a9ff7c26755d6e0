package com.i2;

/**
 * Read-only description of one product build. Every accessor returns a String, including the build
 * date and build number, so callers get no parsed values.
 */
public interface ProductVersion {

	/**
	 * Constant shared by every implementation through the interface. No accessor here returns it,
	 * so callers read it directly by this name.
	 */
	public static final String PRODUCT_UMBERLLA = "SRM";

	/**
	 * Name of the product
	 * 
	 * @return the Core product name
	 */
	public abstract String getProductName();

	/**
	 * Major release version number of the product
	 * 
	 * @return the Core major release version number
	 */
	public abstract String getMajorReleaseVersion();

	/**
	 * Maintenance version number of the product, possibly empty
	 * 
	 * @return the Core maintenance version number
	 */
	public abstract String getMaintenanceVersion();

	/**
	 * Service pack version number of the product, possibly empty
	 * 
	 * @return the Core service pack version number
	 */
	public abstract String getServicePackVersion();

	/**
	 * Interim fix version number of the product, possibly empty
	 * 
	 * @return the Core fix version number
	 */
	public abstract String getFixVersion();

	/**
	 * Label for the build of the product
	 * 
	 * @return the Core build label
	 */
	public abstract String getBuildLabel();

	/**
	 * Date and time of this build of the product
	 * 
	 * @return the Core build date
	 */
	public abstract String getBuildDate();

	/**
	 * Development build number of the product
	 * 
	 * @return the Core build number
	 */
	public abstract String getBuildNumber();

	/**
	 * Free text used to store additional version data
	 * 
	 * @return Version comment
	 */
	public abstract String getComment();
}
