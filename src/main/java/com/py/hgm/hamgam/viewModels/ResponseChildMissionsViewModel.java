/*
 * Reply model that links a mission to a child GuID; Rate is an Integer, so it is null when absent.
 */
package com.py.hgm.hamgam.viewModels;

public class ResponseChildMissionsViewModel {
    public long ID;
    public long MissionID;
    public String MissionTitle;
    public String ChildGuId;
    public Integer Rate;
    public String Status;
}
