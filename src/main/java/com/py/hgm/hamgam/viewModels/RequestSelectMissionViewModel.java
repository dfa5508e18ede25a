/*
 * Request payload of package, child and mission IDs plus an int Order, all primitives that are
 * sent as 0 when unset.
 */
package com.py.hgm.hamgam.viewModels;

public class RequestSelectMissionViewModel extends RequestBase {
    public long PackageID;
    public long ChildID;
    public long MissionID;
    public int Order;
}
