package com.selnolia.dcm.util;

/**
 * Build manager to be used to get the current Build Number and Product Version. 
 */
public final class BuildManager {

	/**
	 * Method to get the singleton instance of the Build Manager
	 * @return (BuildManager) The build manager that can be used to get build details.
	 */
	public static BuildManager getBuildManager() { return m_BuildManager; }
	
	/**
	 * Method used to get the Current Product Version.
	 * @return (String) String containing product version for current build.
	 */
	public String getProductVersion() { return m_CurrentProductVersion; }
	
	/**
	 * Method used to get the Current Build number.
	 * @return (String) String containing build number for current build.
	 */
	public String getBuildNumber() { return m_CurrentBuild; }
	
	
	/**
	 * Private so that getBuildManager is the only source of an instance.
	 */
	private BuildManager() {
	}

	/**
	 * Returned as-is by the getters, so changing a version means rebuilding this class.
	 */
	private static final String m_CurrentProductVersion	= "0.1";
	private static final String m_CurrentBuild			= "20210610-0542";
	
	/**
	 * Created eagerly when the class initializes, so getBuildManager never returns null and needs
	 * no locking.
	 */
	private static BuildManager m_BuildManager 			= new BuildManager();

}
