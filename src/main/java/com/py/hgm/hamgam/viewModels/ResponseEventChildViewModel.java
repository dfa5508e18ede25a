package com.py.hgm.hamgam.viewModels;

/**
 * IsRegistered is a primitive and reads false when it is absent.
 */
public class ResponseEventChildViewModel {
    public long ID;
    public String Name;
    public String Family;
    public int Sex;
    public boolean IsRegistered;
    /** Chosen for the order in this screen; not sent by the server. */
    public boolean Selected;
}
