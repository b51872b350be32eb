/*
 * Plain holder for the group id, file name, user data and unique id that describe a recording.
 */
package com.yuntongxun.ecsdk.core.base.im;

public class RecourProductInfo {

	private static final long serialVersionUID = 5951188831440290869L;

    public String groupId;
    
    public String fileName;
    
    public String userData;
    
    public String uniqueID;
}
