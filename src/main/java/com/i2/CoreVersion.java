package com.i2;

/**
 * Base for product version descriptions. Subclasses supply the product name, build label and build
 * date, and the other values default here.
 */
public abstract class CoreVersion implements ProductVersion {

	/* (non-Javadoc)
	 * @see com.i2.ProductVersion#getProductName()
	 */
	@Override
    public abstract String getProductName();

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.i2.ProductVersion#getMajorReleaseVersion()
	 */
	@Override
	public String getMajorReleaseVersion() {
		// This release version is fixed for every subclass that does not override it.
		return "9.1.9.1";
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.i2.ProductVersion#getMaintenanceVersion()
	 */
	@Override
	public String getMaintenanceVersion() {
		return "";
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.i2.ProductVersion#getServicePackVersion()
	 */
	@Override
	public String getServicePackVersion() {
		return "";
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.i2.ProductVersion#getFixVersion()
	 */
	@Override
	public String getFixVersion() {
		return "";
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.i2.ProductVersion#getBuildLabel()
	 */
	@Override
    public abstract String getBuildLabel();

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.i2.ProductVersion#getBuildDate()
	 */
	@Override
    public abstract String getBuildDate();

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.i2.ProductVersion#getBuildNumber()
	 */
	@Override
	public String getBuildNumber() {
		return "";
	}
	
	/**
	 * (non-Javadoc)
	 * 
	 * @see com.i2.ProductVersion#getComment()
	 */
	@Override
	public String getComment() {
		// Placeholder text, returned unless a subclass overrides it.
		return "This is a core template";
	}
}
