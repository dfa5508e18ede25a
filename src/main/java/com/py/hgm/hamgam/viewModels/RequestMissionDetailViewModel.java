/*
 * Request payload of two long IDs, which are written as 0 when never set.
 */
package com.py.hgm.hamgam.viewModels;

public class RequestMissionDetailViewModel extends RequestBase {
    public long MissionID;
    public long PackageID;
}
